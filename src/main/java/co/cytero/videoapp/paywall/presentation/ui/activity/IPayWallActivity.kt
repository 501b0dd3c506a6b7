package co.cytero.videoapp.paywall.presentation.ui.activity

/**
 * Host of the paywall screen: finishes it with the given activity result.
 */
interface IPayWallActivity {
    fun onPayWallResult(result: Int)
}
