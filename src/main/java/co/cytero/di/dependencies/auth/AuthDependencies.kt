package co.cytero.di.dependencies.auth

import co.cytero.tvapp.domain.auth.AuthInteractorTv

/**
 * What the TV sign-in by code takes from the app graph.
 */
interface AuthDependencies {

    fun provideAuthHelperTv(): AuthInteractorTv
}
