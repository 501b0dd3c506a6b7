package tv.powr.downloads.domail

/**
 * The answer to a download request.
 */
sealed class DownloadResult {

    /**
     * The download was handed to the download manager; its progress comes as DownloadStatus.
     */
    object Started : DownloadResult()

    sealed class Error : DownloadResult() {
        /**
         * Downloads need a signed-in user and the session is anonymous.
         */
        object RequiresLogin : Error()
        object General : Error()
    }
}
