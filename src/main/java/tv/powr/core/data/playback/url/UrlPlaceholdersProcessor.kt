package tv.powr.core.data.playback.url

/**
 * Implementations differ in whether values are URL-encoded. Tokens with no supplied value stay in
 * the URL unchanged.
 */
interface UrlPlaceholdersProcessor {

    /**
     * Replaces all possible placeholders by their corresponding values and returns new url string.
     *
     * @param url url that may contain placeholders.
     * @param additionalPlaceholders placeholders that should be replaced along with those that are collected/read by default.
     *
     * @return url with all possible placeholders processed.
     */
    fun process(
        url: String,
        additionalPlaceholders: Map<UrlPlaceholder, String> = emptyMap(),
    ): String

}
