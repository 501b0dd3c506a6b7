package co.cytero.videoapp.ui.welcome

import co.cytero.videoapp.R
import co.cytero.videoapp.remote.config.Settings

/**
 * The welcome slides: one text page per remote welcome message, in the device's language, or in
 * English where a message has no text for it.
 */
class WelcomeResourcesFactory(private val lang: String, private val settings: Settings) {

    fun getItemCount(): Int = createStrings().size

    fun createLayouts(): IntArray = IntArray(getItemCount()) { R.layout.page_welcome }

    fun createStrings(): List<String> =
        settings.welcomeScreenMessages.mapNotNull { it[lang] ?: it["en"] }
}
