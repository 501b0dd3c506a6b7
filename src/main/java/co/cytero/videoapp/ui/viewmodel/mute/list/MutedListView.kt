/*
 * Binds the muted-users screen to a root layout holding a list and a progress bar. Row unmute
 * clicks from MutedUserAdapter are pushed into one PublishSubject, exposed as onUnmuteClicked.
 * Lists given to setUsers are diffed off the main path by the adapter using muteViewDataDiff.
 */
package co.cytero.videoapp.ui.viewmodel.mute.list

import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import co.cytero.common.patterns.AsyncCompositeDelegateAdapter
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisibilityWithFade
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.mute.user.unmute.Unmute

import io.reactivex.subjects.PublishSubject

class MutedListView(
    private val root: ViewGroup
) : MutedList.View {
    private val recyclerView = root.find<RecyclerView>(R.id.list)

    private val progress = root.find<ProgressBar>(R.id.progress)

    override val onUnmuteClicked = PublishSubject.create<MuteViewData>()

    private val adapter = AsyncCompositeDelegateAdapter(
        muteViewDataDiff,
        MutedUserAdapter(onUnmuteClicked::onNext)
    )

    init {
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }

    /**
     * Each unmute view receives the same subject the adapter feeds, so row clicks reach it without
     * a separate listener.
     */
    override fun createUnmuteView(): Unmute.View = MutedListUnmuteView(root, onUnmuteClicked)

    override fun setProgressVisibility(isVisible: Boolean) {
        progress.setVisibilityWithFade(isVisible)
    }

    override fun setUsers(users: List<MuteViewData>) {
        adapter.submitList(users)
    }
}
