package co.cytero.tvapp.ui.settings

import androidx.leanback.widget.DiffCallback

/**
 * Menu items are the same entry when they are of the same kind; Version differs in content when
 * its version text changes.
 */
class SettingDiffCallback : DiffCallback<SettingsViewModel.MenuItem>() {

    override fun areItemsTheSame(oldItem: SettingsViewModel.MenuItem, newItem: SettingsViewModel.MenuItem): Boolean =
        oldItem::class == newItem::class

    override fun areContentsTheSame(oldItem: SettingsViewModel.MenuItem, newItem: SettingsViewModel.MenuItem): Boolean =
        oldItem == newItem
}
