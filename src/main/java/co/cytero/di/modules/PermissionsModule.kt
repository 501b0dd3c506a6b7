/*
 * Dagger bindings for runtime permissions. One SelfManagedCodesPermissionsRequester is created and
 * bound both as the PermissionsRequester and as the PermissionsResultConsumer, so results fed to
 * the consumer reach the same object that issued the requests. The PermissionsService combines
 * that requester with the grant-state provider. Each view model factory shares these singletons.
 */
package co.cytero.di.modules

import android.content.Context

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.platform.permissions.PermissionGrantStateProvider
import co.cytero.core.platform.permissions.PermissionsService
import co.cytero.core.platform.permissions.PreGrantedCheckPermissionsService
import co.cytero.core.platform.permissions.internal.PermissionsViewModel
import co.cytero.core.platform.permissions.requester.PermissionsRequester
import co.cytero.core.platform.permissions.requester.PermissionsResultConsumer
import co.cytero.core.platform.permissions.requester.SelfManagedCodesPermissionsRequester

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Singleton

import kotlin.jvm.JvmName
import kotlin.jvm.JvmStatic

@Module
object PermissionsModule {

    @Provides
    @Singleton
    @JvmStatic
    fun providePermissionGrantStateProvider(context: Context): PermissionGrantStateProvider =
        PermissionGrantStateProvider.Impl(context)

    @Provides
    @Singleton
    @JvmStatic
    @JvmName("providePermissionsRequesterImpl")
    internal fun providePermissionsRequesterImpl(): SelfManagedCodesPermissionsRequester =
        SelfManagedCodesPermissionsRequester()

    /**
     * Returns its argument unchanged. Both this binding and the consumer binding take the concrete
     * singleton, so the two interfaces resolve to one object.
     */
    @Provides
    @Singleton
    @JvmStatic
    @JvmName("providePermissionsRequester")
    internal fun providePermissionsRequester(requester: SelfManagedCodesPermissionsRequester): PermissionsRequester =
        requester


    @Provides
    @Singleton
    @JvmStatic
    @JvmName("providePermissionsConsumer")
    internal fun providePermissionsConsumer(requester: SelfManagedCodesPermissionsRequester): PermissionsResultConsumer =
        requester

    @Provides
    @Singleton
    @JvmStatic
    fun providePermissionsService(
        permissionsRequester: PermissionsRequester,
        permissionGrantStateProvider: PermissionGrantStateProvider
    ): PermissionsService =
        PreGrantedCheckPermissionsService(permissionGrantStateProvider, permissionsRequester)

    /**
     * Not scoped, so every injection builds a new factory with its own CompositeDisposable, and
     * schedulers.main is the scheduler handed to it.
     */
    @Provides
    @JvmStatic
    @JvmName("providePermissionsViewModelFactory")
    internal fun providePermissionsViewModelFactory(
        permissionsRequester: PermissionsRequester,
        permissionsResultConsumer: PermissionsResultConsumer,
        schedulers: SchedulersSet
    ): PermissionsViewModel.Factory =
        PermissionsViewModel.Factory(
            permissionsRequester,
            permissionsResultConsumer,
            CompositeDisposable(),
            schedulers.main
        )
}
