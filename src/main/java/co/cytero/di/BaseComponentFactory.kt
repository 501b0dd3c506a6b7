/*
 * Lazily builds and caches a component from a dependency object. setDependency must come before
 * getInstance, which keeps returning the cached component until clear drops it.
 */
package co.cytero.di

abstract class BaseComponentFactory<COMPONENT, DEPENDENCY>(
    private val factory: (DEPENDENCY) -> COMPONENT
) {
    private var component: COMPONENT? = null
    private var dependencies: DEPENDENCY? = null

    /**
     * Throws IllegalStateException when no dependency has been set.
     */
    fun getInstance() : COMPONENT {
        val dependency = dependencies
        if (dependency != null) {
            // Reuse the cached component or create it from the dependency
            val instance = with(component ?: factory(dependency)) {
                component = this
                this
            }
            if (instance != null) return instance
        }
        error("$this component must have a dependency")
    }

    fun setDependency(dependency: DEPENDENCY) { dependencies = dependency }

    fun clear() { component = null }
}
