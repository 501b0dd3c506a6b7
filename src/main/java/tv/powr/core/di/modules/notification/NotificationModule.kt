/*
 * Binds NotificationTopicsSubscriber to a Firebase-backed implementation held as a singleton. Its
 * microsite data, string resources and schedulers all come from the graph.
 */
package tv.powr.core.di.modules.notification

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.MicrositeProvider
import co.cytero.core.data.platform.StringResources
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.extenstions.rx2.newChildDisposable
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import tv.powr.notifications.FirebaseTopicsSubscriber
import tv.powr.notifications.NotificationTopicsSubscriber

@Module
object NotificationModule {
    @Provides
    @Singleton
    @JvmStatic
    fun provideNotificationTopicsSubscriber(
        globalDisposable: GlobalDisposable,
        micrositeProvider: MicrositeProvider,
        stringResources: StringResources,
        schedulers: SchedulersSet
    ): NotificationTopicsSubscriber {
        // newChildDisposable gives the subscriber its own child of the global disposable to hold
        // its subscriptions.
        return FirebaseTopicsSubscriber(
            globalDisposable.newChildDisposable(),
            micrositeProvider,
            stringResources,
            schedulers
        )
    }
}
