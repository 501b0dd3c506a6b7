/*
 * Holds a user profile that Gson fills from the JSON keys named in the SerializedName annotations,
 * plus an anonymous-info object built from the id given to the constructor. Setting the first or
 * last name through its setter recomputes the display name, so the display name follows those two
 * fields whenever they change this way. Only id, email, date of birth, gender and the two names
 * have setters; the picture and verified flag come only from JSON.
 */
package co.cytero.core.api.model;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("id")
    private String mId;

    @SerializedName("displayName")
    private String mDisplayName;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("picture")
    @SuppressWarnings("unused")
    private String mPicture;

    @SerializedName("dob")
    private String mDateOfBirth;

    @SerializedName("firstName")
    private String mFirstName;

    @SerializedName("lastName")
    private String mLastName;

    @SerializedName("gender")
    private String mGender;

    @SerializedName("verified")
    private boolean isVerified;

    @SerializedName("anon")
    private final AnonymousInfo mAnonymousInfo;

    /**
     * Only the anonymous info is set here; every other field keeps its default until Gson or a
     * setter fills it.
     */
    public User(String anonymousId) {
        mAnonymousInfo = new AnonymousInfo(anonymousId);
    }

    public String getId() {
        return mId;
    }

    @Deprecated
    public void setId(String id) {
        this.mId = id;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getGender() {
        return mGender;
    }

    public String getDateOfBirth() {
        return mDateOfBirth;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
        refreshDisplayName();
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
        refreshDisplayName();
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.mDateOfBirth = dateOfBirth;
    }

    public void setGender(String gender) {
        this.mGender = gender;
    }

    /**
     * Joins the names with a space and trims, treating null as empty: "Ann" and "Lee" give "Ann
     * Lee", "Ann" and null give "Ann", and two nulls give "".
     */
    private void refreshDisplayName() {
        mDisplayName = ((mFirstName == null ? "" : mFirstName) + " "
                + (mLastName == null ? "" : mLastName)).trim();
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public boolean isAnonymous() {
        // Anonymous exactly when the anonymous info is present and carries an id.
        return mAnonymousInfo != null && mAnonymousInfo.getId() != null;
    }

    public boolean isVerified() {
        return isVerified;
    }

    /**
     * Lists every field except the verified flag.
     */
    @Override
    public String toString() {
        return "User{" +
                "mId='" + mId + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mPicture='" + mPicture + '\'' +
                ", mDateOfBirth='" + mDateOfBirth + '\'' +
                ", mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mGender='" + mGender + '\'' +
                ", mAnonymousInfo=" + mAnonymousInfo +
                '}';
    }
}
