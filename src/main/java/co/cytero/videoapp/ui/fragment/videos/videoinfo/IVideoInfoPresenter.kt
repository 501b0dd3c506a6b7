/*
 * Presenter contract for the video info screen, declaring no members beyond IPresenter<IRouter>.
 */
package co.cytero.videoapp.ui.fragment.videos.videoinfo

import co.cytero.videoapp.ui.IRouter
import co.cytero.videoapp.ui.base.IPresenter

interface IVideoInfoPresenter : IPresenter<IRouter> {
}
