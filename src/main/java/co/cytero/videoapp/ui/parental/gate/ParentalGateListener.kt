package co.cytero.videoapp.ui.parental.gate

/**
 * Host of the parental gate: told whether the challenge was answered (true) or skipped (false).
 */
interface ParentalGateListener {
    fun onCompleted(context: android.content.Context, isCompleted: Boolean)
}
