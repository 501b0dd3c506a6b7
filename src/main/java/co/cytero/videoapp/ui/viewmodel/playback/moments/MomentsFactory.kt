/*
 * Builds every view model of the moments widget from MomentsDependencies, an activity holder and
 * an ads controller. createMoments hands the widget this same factory, so the rows, input fields
 * and duration pickers it creates later share the factory's lazily made list factory and share URL
 * provider. All rows receive the caller's selectedMoment stream. createMomentsSelection turns a
 * stream of timestamps into player seeks and returns the subscription to the caller.
 */
package co.cytero.videoapp.ui.viewmodel.playback.moments

import co.cytero.core.CoreApplication
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.entity.VideoInfoEntity
import co.cytero.core.data.moments.MomentShareUrlProvider
import co.cytero.core.data.moments.MomentViewData
import co.cytero.core.data.playback.ads.AdsController
import co.cytero.core.ui.viewmodels.BaseList
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.emailAuth.EmailAuthParameters
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import tv.powr.videoplayer.VideoPlayer

/**
 * Creates the moments widget and the view models it is made of.
 */
interface MomentsFactory {

    /**
     * openLogin is passed to the widget unchanged.
     */
    fun createMoments(
        view: Moments.View,
        video: PlayingVideoEntity,
        isInTouchMode: Observable<Boolean>,
        videoPlayer: VideoPlayer,
        openLogin: (EmailAuthParameters) -> Unit
    ): Moments.ViewModel

    /**
     * Each row compares selectedMoment against its own timestamp, so giving one stream to all rows
     * marks the matching rows together.
     */
    fun createMoment(
        item: MomentViewData,
        entity: PlayingVideoEntity,
        selectedMoment: Observable<MomentViewData>
    ): Moment.ViewModel

    /**
     * Seeks the player to each timestamp (in milliseconds) that selectedMoment emits.
     */
    fun createMomentsSelection(
        selectedMoment: Observable<Long>,
        player: VideoPlayer
    ): Disposable

    /**
     * Unlike createDurationPicker, this takes the player's progress as a live stream, along with a
     * stream of request-error flags.
     */
    fun createInputField(
        v: MomentsInputField.View,
        video: VideoInfoEntity,
        requestError: Observable<Boolean>,
        playerProgress: Observable<VideoPlayer.Progress>,
        openLogin: (EmailAuthParameters) -> Unit
    ): MomentsInputField.ViewModel

    /**
     * progress is a single snapshot rather than a stream. The picker reports its result through
     * onPositive as a Long, or ends through onCancel.
     */
    fun createDurationPicker(
        view: MomentsDurationPicker.View,
        progress: VideoPlayer.Progress,
        onPositive: (Long) -> Unit,
        onCancel: () -> Unit
    ): MomentsDurationPicker.ViewModel

    class Impl(
        private val dependencies: MomentsDependencies,
        private val activityHolder: ActivityHolder,
        private val adsController: AdsController
    ) : MomentsFactory {

        /**
         * Built on first use and kept for the factory's lifetime, so every moments list made here
         * shares one instance.
         */
        private val listFactory: BaseList.Factory by lazy {
            BaseList.Factory.Impl(dependencies.provideSchedulersSet())
        }

        /**
         * Created when the first row view model is made and reused by every later row. The base
         * domain is read from the config at that time.
         */
        private val shareUrlProvider: MomentShareUrlProvider by lazy {
            MomentShareUrlProvider.Impl(
                dependencies.provideStringResources(),
                CoreApplication.config.baseDomain
            )
        }

        /**
         * Passes this factory as momentsFactory, so the widget builds its rows and input field
         * through the same instance.
         */
        override fun createMoments(
            view: Moments.View,
            video: PlayingVideoEntity,
            isInTouchMode: Observable<Boolean>,
            videoPlayer: VideoPlayer,
            openLogin: (EmailAuthParameters) -> Unit
        ): Moments.ViewModel =
            Moments.ViewModel.Impl(
                view = view,
                listFactory = listFactory,
                momentsFactory = this,
                momentsSourceFactory = dependencies.provideMomentsSourceFactory(),
                touchExplorationStateProvider = dependencies.provideTouchExplorationStateProvider(),
                schedulers = dependencies.provideSchedulersSet(),
                entity = video,
                touchModeState = isInTouchMode,
                videoPlayer = videoPlayer,
                openLogin = openLogin
            )

        override fun createMoment(
            item: MomentViewData,
            entity: PlayingVideoEntity,
            selectedMoment: Observable<MomentViewData>
        ): Moment.ViewModel =
            Moment.ViewModel.Impl(
                item = item,
                entity = entity,
                selectedMoment = selectedMoment,
                shareUrlProvider = shareUrlProvider,
                schedulers = dependencies.provideSchedulersSet()
            )

        /**
         * The returned subscription is not stored here, so the caller must dispose it to stop
         * seeking. Seeks run on the main scheduler.
         */
        override fun createMomentsSelection(
            selectedMoment: Observable<Long>,
            player: VideoPlayer
        ): Disposable =
            selectedMoment
                .observeOn(dependencies.provideSchedulersSet().main)
                .subscribeNoErrors(player::seekTo)

        /**
         * Touch events come from the activity holder rather than from the field's own view.
         */
        override fun createInputField(
            v: MomentsInputField.View,
            video: VideoInfoEntity,
            requestError: Observable<Boolean>,
            playerProgress: Observable<VideoPlayer.Progress>,
            openLogin: (EmailAuthParameters) -> Unit
        ): MomentsInputField.ViewModel =
            MomentsInputField.ViewModel.Impl(
                view = v,
                onTouchEvent = activityHolder.onTouchEvent,
                stringResources = dependencies.provideStringResources(),
                momentsFactory = this,
                apiService = dependencies.provideMomentsApiService(),
                adsController = adsController,
                userIdSource = dependencies.provideUserIdSource(),
                sessionSource = dependencies.provideSessionTypeSource(),
                schedulers = dependencies.provideSchedulersSet(),
                entity = video,
                momentsRequestFailed = requestError,
                progress = playerProgress,
                openLogin = openLogin
            )

        /**
         * The same ads controller goes to every input field and picker this factory builds.
         */
        override fun createDurationPicker(
            view: MomentsDurationPicker.View,
            progress: VideoPlayer.Progress,
            onPositive: (Long) -> Unit,
            onCancel: () -> Unit
        ): MomentsDurationPicker.ViewModel =
            MomentsDurationPicker.ViewModel.Impl(
                view = view,
                progress = progress,
                adsController = adsController,
                schedulers = dependencies.provideSchedulersSet(),
                positiveClicked = onPositive,
                cancelClicked = onCancel
            )
    }
}
