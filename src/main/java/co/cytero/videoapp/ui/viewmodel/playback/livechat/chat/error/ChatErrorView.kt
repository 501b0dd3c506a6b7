package co.cytero.videoapp.ui.viewmodel.playback.livechat.chat.error

import android.view.ViewGroup
import android.widget.Button
import co.cytero.extenstions.find
import co.cytero.videoapp.R
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

/**
 * The chat's error state: a message and a retry button.
 */
class ChatErrorView(root: ViewGroup) : ChatError.View {
    private val retryButton = root.find<Button>(R.id.retry)

    override val retryClicks: Observable<Unit> = retryButton.clicks().share()
}
