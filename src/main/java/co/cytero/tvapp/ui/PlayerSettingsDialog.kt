/*
 * Shows a closed-captions picker over the player as a leanback guided step, listing a
 * non-focusable heading, an "off" choice and one choice per caption track from the shared
 * closed-captions view model. The view model is read once while the actions are built, and the
 * currently suitable track gets the selected radio icon. A click on a choice passes its caption
 * item back to the same view model and then closes the dialog through the activity's back
 * handling.
 */
package co.cytero.tvapp.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.ViewModelProviders

import co.cytero.common.viewmodels.ClosedCaptionsViewModel
import co.cytero.videoapp.R

import io.reactivex.disposables.CompositeDisposable

class PlayerSettingsDialog : GuidedStepSupportFragment() {

    private lateinit var closedCaptionsViewModel: ClosedCaptionsViewModel
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate because the base class builds its actions during
        // onCreate, and onCreateActions reads this lateinit field. The view model is scoped to the
        // activity, so the player shares the same instance.
        closedCaptionsViewModel =
            ViewModelProviders.of(requireActivity()).get(ClosedCaptionsViewModel::class.java)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateBackgroundView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The default background is kept but made transparent, so whatever is behind the dialog
        // stays visible.
        return super.onCreateBackgroundView(inflater, container, savedInstanceState).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        super.onCreateActions(actions, savedInstanceState)
        val ccCategoryTitle = getString(R.string.player_settings_closed_captions)
        actions.add(createTitle(title = ccCategoryTitle))
        val lastClosedCaptions = closedCaptionsViewModel.getLastClosedCaptions()

        // The "off" choice exists only while a context is attached, and it wraps a caption item
        // whose first and last fields are null.
        val ccOffItem = context?.getString(R.string.player_settings_closed_captions_off)?.let {
            Item(
                title = it,
                item = ClosedCaptionsViewModel.Item(null, "OFF", null)
            )
        }
        if (ccOffItem != null) {
            actions.add(
                createAction(
                    item = ccOffItem,
                    checked = lastClosedCaptions.getSuitableItem() == null
                )
            )
        }
        lastClosedCaptions.getItems().forEach {
            // Tracks are matched to the suitable one by equality, so at most the equal entries
            // show as selected.
            val chosen = lastClosedCaptions.getSuitableItem() == it
            actions.add(createAction(
                item = Item(
                    title = it.label,
                    item = it
                ),
                checked = chosen
            ))
        }

    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        super.onGuidedActionClicked(action)
        (action as? SettingsGuidedAction)?.let {
            closedCaptionsViewModel.changeCCSettings(it.value.item)
        }
        activity?.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    private fun createTitle(title: String): GuidedAction {
        return GuidedAction.Builder(context)
            .title(title)
            .focusable(false)
            .build()
    }

    /**
     * A null title becomes an empty string, and titles are upper-cased. The checked flag only
     * chooses the icon.
     */
    private fun createAction(item: Item, checked: Boolean): GuidedAction {
        return SettingsGuidedAction
            .Builder(context, item)
            .title(item.title?.uppercase() ?: "")
            .icon(if (checked) R.drawable.radio_button_square_selected else R.drawable.radio_button_square_unselected)
            .build()
    }

    /**
     * Ties a GuidedAction to the Item it represents, so a click can be mapped back to a caption
     * choice.
     */
    class SettingsGuidedAction : GuidedAction() {

        lateinit var value: Item
            private set

        class Builder(context: Context?, private val value: Item) :
            GuidedAction.Builder(context) {

            override fun build(): GuidedAction {
                val guidedAction = SettingsGuidedAction()
                // applyValues copies the builder's title and icon first. The Item is attached
                // afterwards, so only actions built here have a value.
                applyValues(guidedAction)
                guidedAction.value = value
                return guidedAction
            }
        }

    }

    data class Item(val title: String?, val item: ClosedCaptionsViewModel.Item)
}
