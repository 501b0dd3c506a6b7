/*
 * Keeps the user's credentials, advertising id, client info and small flags in the "cytero_prefs"
 * preferences through a DPStorage wrapper, so they outlive the process. createInstance must run
 * before getInstance, which returns null until then. The constructor reads the stored values and
 * passes them through the overriding setters, which write each value back to storage. Generated
 * ids are created on first read and reused afterwards.
 */
package co.cytero.videoapp.data;

import android.content.Context;
import android.content.SharedPreferences;

import co.cytero.core.BaseSession;
import co.cytero.core.api.model.ClientInfo;
import co.cytero.core.api.model.User;
import co.cytero.core.util.CyteroIdsGenerator;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.util.AppSettings;

import com.google.gson.Gson;

import java.util.UUID;

public class Session extends BaseSession {

    /** Interface for id identification adapters */
    interface UserIdentificationAdapter {
        String generateNewId();
    }

    // Deprecated
    private static final String KEY_DEVICE_ID = "DEVICE_ID";
    private static final String KEY_ANONYMOUS_USER_ID = "KEY_ANONYMOUS_USER_ID";

    private static final String KEY_GAID = "GAID";
    private static final String KEY_LIMIT_AD_TRACKING = "LIMIT_AD_TRACKING";
    private static final String KEY_CLIENT_INFO = "CLIENT_INFO";

    private static final String KEY_IS_ANONYMOUS = "IS_ANONYMOUS";

    private static Session mInstance = null;

    private ClientInfo mClientInfo;

    private final DPStorage mStorage;

    /**
     * Replaces any existing instance, and each call rereads everything from preferences.
     */
    public static void createInstance(Context context) {
        mInstance = new Session(context);
    }

    public static Session getInstance() {
        return mInstance;
    }

    private Session(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cytero_prefs", Context.MODE_PRIVATE);
        mStorage = new DPStorage(prefs);

        String gaid = mStorage.getString(KEY_GAID);
        setGAID(gaid);

        boolean limitAdTracking = mStorage.getBoolean(KEY_LIMIT_AD_TRACKING);
        setLimitAdTracking(limitAdTracking);

        Gson gson = new Gson();
        String clientInfoString = mStorage.getString(KEY_CLIENT_INFO);
        // Client info is kept as Gson JSON, and with nothing stored mClientInfo stays null.
        if (clientInfoString != null) {
            // This local variable shadows the field; setClientInfo is what assigns the field and
            // writes the JSON back.
            ClientInfo mClientInfo = gson.fromJson(clientInfoString, ClientInfo.class);
            setClientInfo(mClientInfo);
        }
    }

    @Override
    public void setGAID(String gaid) {
        super.setGAID(gaid);
        // Persists getGAID() rather than the argument, so storage holds whatever the base class
        // keeps.
        mStorage.putString(KEY_GAID, getGAID());
    }

    @Override
    public void setLimitAdTracking(boolean limit) {
        super.setLimitAdTracking(limit);
        mStorage.putBoolean(KEY_LIMIT_AD_TRACKING, isLimitAdTracking());
    }

    @Override
    public void setUserInfo(User userInfo) {
        // The flag is stored before the base setter runs, which gives isAnonymous a fallback when
        // user info is null; a null userInfo throws here before anything changes.
        mStorage.putBoolean(KEY_IS_ANONYMOUS, userInfo.isAnonymous());
        super.setUserInfo(userInfo);
    }

    public void setClientInfo(ClientInfo clientInfo) {
        mClientInfo = clientInfo;
        // A null clientInfo stores null under the key rather than removing it.
        String cinString = clientInfo != null? new Gson().toJson(clientInfo) : null;
        mStorage.putString(KEY_CLIENT_INFO, cinString);
    }

    public void saveAuthorization(String email, String password) {
        mStorage.putString(Keys.EMAIL, email);
        mStorage.putString(Keys.PASSWORD, password);
        // A new login clears the tutorial-learned flag.
        mStorage.remove(Keys.TUTORIAL_LEARNED);
    }

    public void saveNewEmail(String email) {
        mStorage.putString(Keys.EMAIL, email);
        // Keeps the in-memory user's email in step, and going through setUserInfo stores the
        // anonymous flag again too.
        User userInfo = getUserInfo();
        if (userInfo != null) {
            userInfo.setEmail(email);
            setUserInfo(userInfo);
        }
    }

    public void saveNewPassword(String password) {
        mStorage.putString(Keys.PASSWORD, password);
    }

    public ClientInfo getClientInfo() {
        return mClientInfo;
    }

    public String getUserId() {
        // Throws NullPointerException when no user info is set.
        return getUserInfo().getId();
    }

    public String getEmail() {
        return mStorage.getString(Keys.EMAIL);
    }

    public String getPassword() {
        return mStorage.getString(Keys.PASSWORD);
    }

    /**
     * Use this instead of #{@link User#isAnonymous()}.  #{@link User} might be null at the moment
     * it should be called, so the flag is also kept in session and falls back to anonymous.
     */
    public boolean isAnonymous() {
        User userInfo = getUserInfo();
        // With no user info and no stored flag, the default true makes the session anonymous.
        return userInfo!=null? userInfo.isAnonymous() : mStorage.getBoolean(KEY_IS_ANONYMOUS, true);
    }

    public boolean shouldShowRate() {
        return !mStorage.getBoolean(Keys.RATE_DONT_SHOW_AGAIN, false);
    }

    public void setDontShowRateAgain() {
        mStorage.putBoolean(Keys.RATE_DONT_SHOW_AGAIN, true);
    }

    @Override
    public void clearSession() {
        CyteroApplication.getInstance().getCookieManager().getCookieStore().removeAll();
        // The replacement user carries the stored anonymous id, which is generated and saved on
        // first use, so the same id comes back after every logout.
        setUserInfo(new User(getAnonymousUserId()));
        mStorage.remove(Keys.EMAIL, Keys.PASSWORD, Keys.TUTORIAL_LEARNED);
    }

    @Deprecated
    public String getAnonymousUserId() {
        return getId(KEY_ANONYMOUS_USER_ID,
                () -> CyteroIdsGenerator.createAnonymousId(AppSettings.getMicrosite()));
    }

    @Deprecated
    public String getDeviceId() {
        return getId(KEY_DEVICE_ID, () -> UUID.randomUUID().toString());
    }

    /**
     * Returns the id stored under key, or generates one through the adapter, stores it and reads
     * it back, so the result is what storage now holds.
     */
    private String getId(String key, UserIdentificationAdapter adapter) {
        String id = mStorage.getString(key, null);
        if (id == null) {
            mStorage.putString(key, adapter.generateNewId());
            id = mStorage.getString(key, null);
        }
        return id;
    }

    public void trackApplicationLaunched() {
        int applicationLaunchesCount = mStorage.getInt(Keys.APPLICATION_LAUNCHES_COUNT, 0);
        // For example, a stored count of 4 becomes 5, and with no count stored the default 0 makes
        // the first launch store 1.
        mStorage.putInt(Keys.APPLICATION_LAUNCHES_COUNT, applicationLaunchesCount+1);
    }

    public int getApplicationLaunchesCount() {
        return mStorage.getInt(Keys.APPLICATION_LAUNCHES_COUNT, 0);
    }

    public void trackTutorialNotificationShown() {
        mStorage.putBoolean(Keys.TUTORIAL_NOTIFICATION_SHOWN, true);
    }

    public boolean wasTutorialNotificationShown() {
        return mStorage.getBoolean(Keys.TUTORIAL_NOTIFICATION_SHOWN, false);
    }

    /**
     * Preference keys that the methods above use directly; the KEY_ constants cover the rest.
     */
    private static class Keys {
        static final String EMAIL = "email";
        static final String PASSWORD = "password";
        static final String APPLICATION_LAUNCHES_COUNT = "application_launches_count";
        static final String TUTORIAL_NOTIFICATION_SHOWN = "tutorial_shown";
        static final String TUTORIAL_LEARNED = "tutorial_learned";
        static final String RATE_DONT_SHOW_AGAIN = "rate_dont_show_again";
    }
}
