/*
 * Single-method callback, usable as a lambda, that receives a download whose result is to be
 * reported.
 */
package tv.powr.downloads.domail.notifier

import tv.powr.downloads.domail.Download

fun interface DownloadsResultNotifier {

    fun notify(download: Download)
}
