package co.cytero.common.data

/**
 * What a video's url says about playing it: a real url, or one of the placeholders written when
 * the play url could not be had.
 */
enum class UrlCheckState {
    CORRECT, UNPLAYBLE, GEOBLOCKING, PRIVATE
}
