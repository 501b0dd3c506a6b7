/*
 * A leanback guided-step fragment that lists closed-caption options as radio-style actions. onInit
 * builds a view model from the caption service in the settings component and observes it. Each
 * emitted list replaces all actions with a non-focusable title followed by one checkable action
 * per setting. Clicking an option sends its setting to the view model and closes the guided steps,
 * and so does the back stream. Subscriptions are added to the view model, which is returned as the
 * Disposable that the owning holder disposes.
 */
package co.cytero.tvapp.ui.closedCaptionSettingsDialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.GuidedAction
import android.content.Context
import co.cytero.core.data.platform.StringResources
import co.cytero.core.util.FragmentHolder
import co.cytero.di.AppComponent
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.ui.viewmodel.epg.contextMenu.ClosedCaptionDialogViewModel
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.playback.settings.captions.CaptionSettingViewData
import io.reactivex.disposables.Disposable
import java.util.Locale
import kotlin.properties.Delegates
import tv.powr.core.android.fragment.BaseGuideFragment

class ClosedCaptionSettingsDialog : BaseGuideFragment() {

    private var viewModel: ClosedCaptionDialogViewModel? = null

    /**
     * get() is forced non-null, so first use throws if the factory has no component stored.
     */
    private val settingsComponent: ClosedCaptionSettingsComponent by lazy { ClosedCaptionDialogComponentFactory.get()!! }

    override fun onCreateBackgroundView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        super.onCreateBackgroundView(inflater, container, savedInstanceState).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }

    override fun onInit(fragmentHolder: FragmentHolder, component: AppComponent): Disposable {
        return ClosedCaptionDialogViewModel(
            stringResources = StringResources.Impl(requireContext()),
            captionsSettingService = settingsComponent.captionsSettingService(),
            schedulersSet = component.provideSchedulersSet()
        ).also {
            viewModel = it
            // The subscriptions made here are attached to the view model, so disposing the
            // returned view model also ends them.
            observeViewModel(it, fragmentHolder)
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        super.onGuidedActionClicked(action)
        // The title row is a plain GuidedAction, so it is ignored here; only option rows select a
        // caption and close the dialog.
        if (action is SettingsGuidedAction) {
            viewModel?.selectClosedCaption(action.value.item)
            finishGuidedStepSupportFragments()
        }
    }

    private fun observeViewModel(
        viewModel: ClosedCaptionDialogViewModel,
        fragmentHolder: FragmentHolder
    ) {
        viewModel += viewModel.closedCaptions.subscribeNoErrors { captionsSetting ->
            setCaptionsSettings(captionsSetting)
        }
        viewModel += fragmentHolder.onBackPressed.subscribeNoErrors {
            finishGuidedStepSupportFragments()
        }
    }

    /**
     * Rebuilds the whole list on each emission. For example, [Off selected, English] becomes
     * title, "OFF" checked with the selected icon, then "ENGLISH" unchecked.
     */
    fun setCaptionsSettings(settings: List<CaptionSettingViewData>) {
        val captionsSettingViews = ArrayList<GuidedAction>()

        val title = getString(R.string.player_settings_closed_captions)
        captionsSettingViews.add(createTitle(title))
        val collection = settings.map {
            createAction(
                item = Item(it.title, it),
                selected = it.selected
            )
        }
        captionsSettingViews.addAll(collection)
        actions = captionsSettingViews
    }

    private fun createTitle(title: String): GuidedAction {
        return GuidedAction.Builder(requireContext()).title(title).focusable(false).build()
    }

    private fun createAction(item: Item, selected: Boolean): GuidedAction {
        return SettingsGuidedAction.Builder(requireContext(), item)
            .title(item.title.uppercase(Locale.ROOT))
            .checked(selected)
            .icon(
                if (selected) R.drawable.radio_button_square_selected else R.drawable.radio_button_square_unselected
            )
            .build()
    }

    class SettingsGuidedAction : GuidedAction() {
        /**
         * notNull makes reading value before it is assigned throw IllegalStateException, so
         * instances should come only from Builder.
         */
        var value: Item by Delegates.notNull()

        class Builder(context: Context, private val value: Item) : GuidedAction.Builder(context) {

            override fun build(): GuidedAction {
                val action = SettingsGuidedAction()
                // applyValues copies the builder's title, checked state and icon onto the new
                // instance; value is set afterward because it is not part of the base builder.
                applyValues(action)

                action.value = value
                return action
            }
        }
    }

    data class Item(val title: String, val item: CaptionSettingViewData)

}
