/*
 * Maps each screen that analytics records to two strings: a readable action name from toAction and
 * a path-like page from toPage. A screen that needs a title or ids is a data class built with
 * those values. A fixed screen is an object with constant strings. Neither method changes state,
 * so callers can read both strings in any order, as often as they like, and get the same result.
 * Because the hierarchy is sealed, a `when` over Screen can be checked for exhaustiveness at
 * compile time.
 */
package co.cytero.core.analytics.core

import android.net.Uri

/**
 * Analytics action and page values for any Screens in the app.
 */
sealed class Screen {

    /**
     * The properties are private, so the values can be read only through the two strings. As a
     * data class, equality and hashCode still compare all three, so two instances with equal ids
     * but different titles are unequal.
     */
    data class MovieInfo(
        private val title: String,
        private val id: String,
        private val channelId: String,
    ) : Screen() {

        override fun toAction(): String = "Movie Details - $title"
        /**
         * Only the ids go into the page, and the title goes only into the action. Example:
         * MovieInfo("Up", "42", "7") gives "Movie Details - Up" and
         * "/details/channels/7/movies/42". Values are inserted as given, so an empty id leaves a
         * trailing slash.
         */
        override fun toPage(): String = "/details/channels/$channelId/movies/$id"
    }

    data class SeriesInfo(
        private val title: String,
        private val id: String,
        private val channelId: String,
    ) : Screen() {

        override fun toAction(): String = "Series Details - $title"
        override fun toPage(): String = "/details/channels/$channelId/series/$id"
    }

    data class VideoInfo(
        private val title: String,
        private val id: String,
        private val channelId: String,
    ) : Screen() {

        /**
         * VideoInfo shares the "Video Info" action with PlaylistVideoInfo, so only the page tells
         * a channel video from a playlist video.
         */
        override fun toAction(): String = "Video Info - $title"
        override fun toPage(): String = "/details/channels/$channelId/videos/$id"
    }

    data class PlaylistVideoInfo(
        private val title: String,
        private val id: String,
        private val playlistId: String,
    ) : Screen() {

        override fun toAction(): String = "Video Info - $title"
        /**
         * This path is keyed by playlist and has no channel segment, unlike the other detail
         * pages.
         */
        override fun toPage(): String = "/details/playlists/$playlistId/videos/$id"
    }

    data class LiveEventFuture(
        private val title: String,
        private val id: String,
        private val channelId: String,
    ) : Screen() {
        override fun toAction(): String = "Live Event in Future - $title"
        override fun toPage(): String = "/details/channels/$channelId/live/$id/future"
    }

    data class LiveEventEnd(
        private val title: String,
        private val id: String,
        private val channelId: String,
    ) : Screen() {
        override fun toAction(): String = "Live Event Ended - $title"
        /**
         * LiveEventFuture and LiveEventEnd share the path up to the id and differ only in the
         * final "future" or "ended" segment. Playback.LiveEvent uses the same stem under
         * "/playback" with no suffix.
         */
        override fun toPage(): String = "/details/channels/$channelId/live/$id/ended"
    }

    data class ChannelDetails(private val title: String, private val id: String) : Screen() {
        override fun toAction(): String = "Channel Details - $title"
        /**
         * With channel id "7" this gives "/details/channels/7", which is the stem of every
         * channel-scoped detail page above.
         */
        override fun toPage(): String = "/details/channels/$id"
    }

    data class Directory(private val title: String, private val id: String) : Screen() {
        override fun toAction(): String = "Directory - $title"
        override fun toPage(): String = "/details/directory/$id"
    }

    // The nested playback screens extend Screen directly, not Playback.
    sealed class Playback : Screen() {
        data class PlaylistVideo(
            private val title: String,
            private val id: String,
            private val playlistId: String,
        ) : Screen() {
            /**
             * PlaylistVideo and ChannelVideo both produce "Watch Video - title". Only their pages,
             * keyed by playlist or by channel, keep them apart.
             */
            override fun toAction(): String = "Watch Video - $title"
            override fun toPage(): String = "/playback/playlists/$playlistId/videos/$id"
        }

        data class Movie(private val title: String, private val id: String, private val channelId: String) : Screen() {
            override fun toAction(): String = "Watch Movie - $title"
            override fun toPage(): String = "/playback/channels/$channelId/movies/$id"
        }

        data class Episode(
            private val title: String,
            private val id: String,
            private val channelId: String,
            private val seriesId: String,
            private val seriesTitle: String,
        ) : Screen() {
            override fun toAction(): String = "Watch Episode - $seriesTitle - $title"
            /**
             * Example: Episode("Pilot", "e1", "c1", "s1", "Show") gives "Watch Episode - Show -
             * Pilot" and "/playback/channels/c1/series/s1/episodes/e1". The seriesTitle appears
             * only in the action.
             */
            override fun toPage(): String = "/playback/channels/$channelId/series/$seriesId/episodes/$id"
        }

        data class ChannelVideo(private val title: String, private val id: String, private val channelId: String) : Screen() {
            override fun toAction(): String = "Watch Video - $title"
            override fun toPage(): String = "/playback/channels/$channelId/videos/$id"
        }

        data class LiveEvent(private val title: String, private val id: String, private val channelId: String) : Screen() {
            override fun toAction(): String = "Watch Live Event - $title"
            override fun toPage(): String = "/playback/channels/$channelId/live/$id"
        }
    }

    /**
     * Grouping the four edit screens under ProfileEdit lets one `is Screen.ProfileEdit` check
     * match all of them. Each is a singleton with constant strings.
     */
    sealed class ProfileEdit : Screen() {
        object Details : ProfileEdit() {
            override fun toAction() = "Edit Profile"
            override fun toPage(): String = "/profile/edit"
        }

        object Email : ProfileEdit() {
            override fun toAction() = "Edit Email"
            override fun toPage(): String = "/profile/editemail"
        }

        object Name : ProfileEdit() {
            override fun toAction() = "Edit Name"
            override fun toPage(): String = "/profile/editname"
        }

        object Password : ProfileEdit() {
            override fun toAction() = "Edit Password"
            override fun toPage(): String = "/profile/editpassword"
        }
    }

    /**
     * One `is Screen.Search` check matches all five search screens. Their pages share the
     * "/search/" prefix followed by the content type.
     */
    sealed class Search : Screen() {
        object LiveEvents : Search() {
            override fun toAction() = "Search events"
            override fun toPage(): String = "/search/events"
        }

        object Episodes : Search() {
            override fun toAction() = "Search episodes"
            override fun toPage(): String = "/search/episodes"
        }

        object Movies : Search() {
            override fun toAction() = "Search movies"
            override fun toPage(): String = "/search/movies"
        }

        object Videos : Search() {
            override fun toAction() = "Search videos"
            override fun toPage(): String = "/search/videos"
        }

        object Series : Search() {
            override fun toAction() = "Search series"
            override fun toPage(): String = "/search/series"
        }
    }

    data class DiscoverCategory(private val title: String, private val id: String) : Screen() {
        override fun toAction() = "Discover - $title"
        /**
         * The id forms the path and the title forms the action, so renaming a category changes the
         * action but not the page.
         */
        override fun toPage(): String = "/discover/$id"
    }

    data class LiveSchedule(private val title: String, private val assetId: String) : Screen() {
        override fun toAction() = "Live Schedule - $title"
        /**
         * This page is keyed by assetId rather than a channel or category id.
         */
        override fun toPage(): String ="/live-schedule/$assetId"
    }

    data class InAppUrl(private val url: String) : Screen() {
        override fun toAction() = "In-app URL - $url"
        override fun toPage(): String = "/in_app_url/${Uri.encode(url, "utf-8")}"
    }

    /**
     * Screens without parameters are objects, so each has a single instance and takes no arguments
     * that could change its strings.
     */
    object MutedList : Screen() {
        override fun toAction() = "Mute List"
        override fun toPage(): String = "/mutelist"
    }

    object Downloads : Screen() {
        override fun toAction() = "Downloads"
        override fun toPage(): String = "/downloads"
    }

    object ParentalGate : Screen() {
        override fun toAction() = "Parental Gate"
        override fun toPage(): String = "/parental_gate"
    }

    object ResetPasswordRequired : Screen() {
        override fun toAction() = "Reset Password Required"
        override fun toPage(): String = "/reset_password_required"
    }

    object Settings : Screen() {
        override fun toAction() = "Settings"
        override fun toPage(): String = "/settings"
    }

    object Subscription : Screen() {
        override fun toAction() = "Subscribe"
        override fun toPage(): String = "/subscribe"
    }

    object ConfirmSubscription : Screen() {
        override fun toAction() = "Confirm Subscription"
        /**
         * This page nests under Subscription's "/subscribe" path.
         */
        override fun toPage(): String = "/subscribe/confirm"
    }

    object Profile : Screen() {
        override fun toAction() = "Profile"
        override fun toPage(): String = "/profile"
    }

    object Login : Screen() {
        override fun toAction() = "Email Login"
        /**
         * The action says "Email Login" while the page is just "/login", so analytics queries must
         * use the exact string for each.
         */
        override fun toPage(): String = "/login"
    }

    object SecondScreenLogin : Screen() {
        override fun toAction() = "Second Screen Login"
        override fun toPage(): String = "/secondscreenlogin"
    }

    object MyLibrary : Screen() {
        override fun toAction() = "Library"
        override fun toPage(): String = "/library"
    }

    object Epg : Screen() {
        override fun toAction() = "Live Guide"
        override fun toPage(): String = "/epg"
    }

    object ForgotPassword : Screen() {
        override fun toAction() = "Reset Password"
        /**
         * The page spellings vary, as in "/resetpassword", "/resetpasswordrequested" and
         * "/reset_password_required", so queries must match each exact string.
         */
        override fun toPage(): String = "/resetpassword"
    }

    object ResetPasswordRequested : Screen() {
        override fun toAction() = "Reset Password Requested"
        override fun toPage(): String = "/resetpasswordrequested"
    }

    object Signup : Screen() {
        override fun toAction() = "Email Signup"
        override fun toPage(): String = "/signup"
    }

    object Welcome : Screen() {
        override fun toAction() = "Welcome"
        /**
         * Welcome's action and page both come from the same word, and like every object here they
         * never vary.
         */
        override fun toPage(): String = "/welcome"
    }

    /**
     * This is a human-readable action name. ex: "Search movies"
     */
    abstract fun toAction(): String
    /**
     * This is a URI-friendly representation that is used as an analytics path. ex: "/search/movies"
     */
    abstract fun toPage(): String

}
