package co.cytero.tvapp.domain.bundle

/**
 * How the TV app treats content that needs a bundle purchase.
 */
interface BundleTvDelegate {

    /**
     * True when a bundle payment error opens the bundles screen; otherwise the error message is
     * shown.
     */
    fun canHandleBundledVideoError(): Boolean

    /**
     * Whether the sign-in screen opened before the bundle list offers Skip.
     */
    fun hasAuthSkipButton(): Boolean

    /**
     * Called when no bundle can be offered: either showEmpty shows the empty state, or cancel
     * ends the bundle flow.
     */
    fun handleEmptyState(showEmpty: () -> Unit, cancel: () -> Unit)
}
