/*
 * Sets up process-wide state when the application starts. It installs a global RxJava error
 * handler that drops I/O and interruption errors, keeps a static reference to the instance, and
 * sets a default cookie manager that accepts every cookie. Debug logging is turned on only when
 * the app is debuggable. A static flag also records whether an activity is visible, toggled by
 * activityResumed and activityPaused.
 */
package co.cytero.core;

import android.app.Application;
import android.content.Context;

import co.cytero.core.util.AppUtil;
import co.cytero.core.util.DPLog;
import co.cytero.core.util.RemoteLog;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.util.List;

public class BaseCyteroApplication extends CoreApplication
{
    private static BaseCyteroApplication mBaseInstance;
    private CookieManager cookieManager;
    private static boolean activityVisible;

    /**
     * Gets the singleton instance of the application
     * @return the BaseCyteroApplication singleton
     */
    public static BaseCyteroApplication getBaseInstance()
    {
        return mBaseInstance;
    }

    /**
     * Casts the application context, so it throws ClassCastException if the running application is
     * not this class.
     */
    public static BaseCyteroApplication get(Context context)
    {
        return (BaseCyteroApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        RxJavaPlugins.setErrorHandler(e -> {
            // An UndeliverableException is unwrapped to its cause, so an IOException wrapped
            // inside one is also ignored.
            Throwable cause = e;
            if (e instanceof UndeliverableException && e.getCause() != null)
                cause = e.getCause();
            if ((cause instanceof IOException) || (cause instanceof InterruptedException))
            {
                // I/O errors and interruptions are ignored
                return;
            }
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.currentThread().getUncaughtExceptionHandler();
            if (uncaughtExceptionHandler == null)
            {
                // Without a thread handler, the original exception rather than the unwrapped cause
                // is rethrown, wrapped in a plain Exception.
                throw new Exception(e);
            }
            else
            {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), cause);
            }
        });

        mBaseInstance = this;
        final boolean debuggable = AppUtil.isDebuggable(this);

        RemoteLog.logMessage("Fabric initialized");

        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        // Installing it as the default lets java.net connections such as HttpURLConnection store
        // and send cookies through it.
        CookieHandler.setDefault(cookieManager);

        DPLog.setEnabled(debuggable);
    }

    public static boolean isActivityVisible()
    {
        return activityVisible;
    }

    public static void activityResumed()
    {
        activityVisible = true;
    }

    public static void activityPaused()
    {
        activityVisible = false;
    }

    public CookieManager getCookieManager()
    {
        return cookieManager;
    }

    public boolean hasCookies()
    {
        final List<HttpCookie> cookies = cookieManager.getCookieStore().getCookies();
        return cookies.size() > 0;
    }
}
