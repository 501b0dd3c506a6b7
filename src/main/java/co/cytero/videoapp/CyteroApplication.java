/*
 * Sets up the process-wide application object. On creation it stores itself as the shared
 * instance, loads channel definitions from resources, creates the session, builds the dependency
 * graph, mutes three log tags and records a launch. recreateComponent can run again later: each
 * run replaces the MainDisposable, builds a new graph bound to it, injects this object's fields,
 * passes the graph to analytics, the data provider and the paywall factory, and then initialises
 * ads. Other code reads the graph and the remote settings through the getters.
 */
package co.cytero.videoapp;

import co.cytero.core.BaseCyteroApplication;
import co.cytero.core.analytics.AnalyticsHelper;
import co.cytero.core.api.model.Channel;
import co.cytero.core.util.DPLog;
import co.cytero.di.AppComponent;
import co.cytero.di.DaggerAppComponent;
import co.cytero.extenstions.rx2.MainDisposable;
import co.cytero.videoapp.data.DataProvider;
import co.cytero.videoapp.data.Session;
import co.cytero.videoapp.paywall.di.PayWallComponentFactory;
import co.cytero.videoapp.remote.config.IRemoteConfig;
import co.cytero.videoapp.remote.config.Settings;
import co.cytero.videoapp.util.LogTags;

import javax.inject.Inject;

import tv.powr.banner.api.AdsSdk;

public class CyteroApplication extends BaseCyteroApplication {

    /**
     * Returns the object stored in onCreate, and null before onCreate has run.
     */
    public static CyteroApplication getInstance() {
        return instance;
    }

    private static CyteroApplication instance;

    private MainDisposable mainDisposable;

    @Inject
    IRemoteConfig remoteConfig;

    @Inject
    AdsSdk adsSdk;

    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        DPLog.checkpoint(LogTags.LIFECYCLE);

        // Stored before the graph is built, so any later step in onCreate that calls getInstance
        // gets this object and not null.
        instance = this;

        Channel.initChannels(getResources());

        // Created before the graph and read back at the end of onCreate to record the launch.
        Session.createInstance(getApplicationContext());

        recreateComponent();

        DPLog.ignoreTag(LogTags.WHEEL);
        DPLog.ignoreTag(LogTags.WHEEL_EVEN_DYNAMICS);
        DPLog.ignoreTag(LogTags.NAVIGATION_DRAWER);

        Session.getInstance().trackApplicationLaunched();
    }

    public void recreateComponent() {
        // Null only on the first call. On later calls the old graph's disposable is disposed
        // before a new one is made.
        if (mainDisposable != null) {
            mainDisposable.dispose();
        }
        mainDisposable = new MainDisposable();

        appComponent = DaggerAppComponent.factory().create(this, mainDisposable);
        // Fills remoteConfig and adsSdk. The adsSdk.init call below depends on this having run.
        appComponent.inject(this);

        setUpDependencies(appComponent);

        PayWallComponentFactory.INSTANCE.setDependency(appComponent);


        adsSdk.init(this);
    }

    private void setUpDependencies(AppComponent component) {
        AnalyticsHelper.setPlaybackAnalytics(this, component.providePlaybackAnalytics());

        // Reloads data after playback analytics is set and before screen analytics is set.
        DataProvider.getInstance().reload();

        //create screen analytics
        AnalyticsHelper.setScreenAnalytics(this, component.provideScreenAnalytics());
    }


    public AppComponent getAppComponent() {
        return appComponent;
    }

    public Settings getRemoteSettings() {
        return remoteConfig.getData();
    }
}
