package co.cytero.tvapp.domain.bundle

/**
 * Bundles are bought on the TV: a payment error opens the bundles screen, buying needs a signed-in
 * user, and an empty offer is shown as such.
 */
class BundleTvDelegateImpl : BundleTvDelegate {

    override fun canHandleBundledVideoError(): Boolean = true

    override fun hasAuthSkipButton(): Boolean = false

    override fun handleEmptyState(showEmpty: () -> Unit, cancel: () -> Unit) {
        showEmpty()
    }
}
