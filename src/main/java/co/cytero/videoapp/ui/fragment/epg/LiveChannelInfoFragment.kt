/*
 * Inflates the live-channel info layout and builds the dialog's view model from AppComponent
 * services and the fragment arguments. The view model is returned from onInit as the Disposable
 * for this screen.
 */
package co.cytero.videoapp.ui.fragment.epg

import android.os.Bundle
import android.view.View
import co.cytero.core.BaseFragment
import co.cytero.core.util.FragmentHolder
import co.cytero.di.AppComponent
import co.cytero.extenstions.find
import co.cytero.videoapp.R
import io.reactivex.disposables.Disposable

class LiveChannelInfoFragment : BaseFragment(R.layout.dialog_live_channel_info) {
    override fun onInit(
            view: View,
            fragmentHolder: FragmentHolder,
            component: AppComponent
    ): Disposable {
        // Missing "EPG_ID" or "VIDEO_ITEM_UID" arguments become empty strings and are passed to
        // the repository as they are.
        return LiveChannelInfoDialog.ViewModel.Impl(
                LiveChannelInfoDialog.View.Impl(view.find(R.id.horizontal_info_lt)),
                component.provideEpgFormatter(),
                component.provideEpgRepository(),
                component.provideSchedulersSet(),
                epgId = arguments?.getString("EPG_ID") ?: "",
                channelId = arguments?.getString("VIDEO_ITEM_UID") ?: ""
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(extras: Bundle): LiveChannelInfoFragment {
            return LiveChannelInfoFragment().apply {
                // The extras are copied into a fresh Bundle, so later changes to the caller's
                // bundle do not alter this fragment's arguments.
                arguments = Bundle().apply { putAll(extras) }
            }
        }
    }
}
