package co.cytero.videoapp.paywall.di

import co.cytero.videoapp.paywall.expose.dependencies.di.PayWallDependencies

/**
 * Holds the paywall component for the app's current graph. The app hands in its dependencies each
 * time it builds its graph; the component is made on first use after that.
 */
object PayWallComponentFactory {

    private var dependencies: PayWallDependencies? = null
    private var component: PayWallComponent? = null

    @Synchronized
    fun setDependency(dependencies: PayWallDependencies) {
        this.dependencies = dependencies
        component = null
    }

    @Synchronized
    @JvmStatic
    fun getInstance(): PayWallComponent =
        component ?: DaggerPayWallComponent.factory()
            .create(checkNotNull(dependencies) { "PayWall dependencies are not set" })
            .also { component = it }
}
