/*
 * Holds per-session data, including the current user. The user is kept in a BehaviorSubject, so
 * subscribers get the latest user at once and then every later change.
 */
package co.cytero.core;

import co.cytero.core.api.model.User;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class BaseSession
{
    private static BaseSession mBaseInstance;
    private final BehaviorSubject<User> mUserSubject;
    private boolean mLimitAdTracking;
    private String mGAID;

    protected BaseSession()
    {
        mUserSubject = BehaviorSubject.create();

        // Each construction replaces the static instance, so getBaseInstance returns the most
        // recently built session.
        mBaseInstance = this;
    }

    public static BaseSession getBaseInstance()
    {
        return mBaseInstance;
    }

    public boolean isLimitAdTracking()
    {
        return mLimitAdTracking;
    }

    public void setLimitAdTracking(final boolean limitAdTracking)
    {
        this.mLimitAdTracking = limitAdTracking;
    }

    public String getGAID()
    {
        return mGAID;
    }

    public void setGAID(final String gaid)
    {
        this.mGAID = gaid;
    }

    public void setUserInfo(final User user)
    {
        mUserSubject.onNext(user);
    }

    public User getUserInfo()
    {
        // Returns null until setUserInfo has been called. RxJava 2 subjects reject null, so a user
        // cannot be cleared by passing null.
        return mUserSubject.getValue();
    }

    public Observable<User> onUserInfoChanged()
    {
        return mUserSubject;
    }

    public abstract void clearSession();
}
