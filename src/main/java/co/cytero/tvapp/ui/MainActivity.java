/*
 * Hosts the main TV screen and turns context-menu and task events into navigation and playback.
 * Unless the task is being recreated, onCreate injects dependencies and places MainFragment in the
 * frame container. onStart subscribes to the menu router's show, close and event streams and to
 * failure reports of the continue-watching removal task, all on the main thread and gathered in
 * one CompositeDisposable that onStop clears and onDestroy disposes. Menu events lead to details
 * screens, the auth screen or playVideo, which caches the item and channel and starts the video
 * activity with their ids.
 */
package co.cytero.tvapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.GuidedStepSupportFragment;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.IDataRepository;
import co.cytero.common.data.LoadUrlException;
import co.cytero.core.analytics.FailedReason;
import co.cytero.core.analytics.PlaybackAnalytics;
import co.cytero.core.api.model.Channel;
import co.cytero.core.api.model.Season;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.api.model.progress.SeriesProgressState;
import co.cytero.core.ui.viewmodel.bundles.BundleArgs;
import co.cytero.core.ui.viewmodel.bundles.ContentMetadata;
import co.cytero.tvapp.domain.bundle.BundleTvDelegate;
import co.cytero.tvapp.ui.activity.BundlesActivity;
import co.cytero.tvapp.ui.activity.InactiveLiveEventActivity;
import co.cytero.tvapp.ui.activity.base.NonRecoverableActivity;
import co.cytero.tvapp.ui.contextmenu.ContextMenuGuidedFragment;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.data.Session;
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository;
import co.cytero.videoapp.ui.IRouter;
import co.cytero.videoapp.ui.IRouterActivity;
import co.cytero.videoapp.ui.MainRouter;
import co.cytero.videoapp.ui.MainRouterTVImpl;
import co.cytero.videoapp.ui.util.AlertHelper;
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter;
import co.cytero.videoapp.ui.viewmodel.contextmenu.tasks.RemoveFromContinueWatchingTask;
import co.cytero.videoapp.ui.viewmodel.worker.TaskScheduler;
import co.cytero.videoapp.ui.viewmodel.worker.TaskStatus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class MainActivity extends NonRecoverableActivity implements IRouterActivity<IRouter> {
	/**
	 * Built at field initialisation with this activity, before onCreate runs, and handed out by
	 * getRouter.
	 */
	private final MainRouter mRouter = new MainRouterTVImpl(this);

	/**
	 * Holds every subscription from onStart plus the episode lookups started by Play and Resume
	 * events, so clearing it also cancels an episode fetch still in flight.
	 */
	private final CompositeDisposable disposables = new CompositeDisposable();

	@Inject public ICacheRepository mCacheRepository;
	@Inject public IDataRepository mDataRepository;
	@Inject public BundleTvDelegate bundleTvDelegate;
	@Inject MenuRouter menuRouter;
	@Inject TaskScheduler taskScheduler;
	@Inject IHistoryProgressRepository historyProgressRepository;
	@Inject PlaybackAnalytics playbackAnalytics;

	public MainActivity() {
		// The layout given here must contain frame_container, which onCreate fills with
		// MainFragment.
		super(R.layout.tv_activity_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Leaves before injection and before any fragment is added, so in this case the injected
		// fields stay unset.
		if (isTaskRecreating()) {
			return;
		}

		// Runs after super.onCreate, and the @Inject fields are null until this line.
		CyteroApplication.getInstance().getAppComponent().inject(this);
		final MainFragment fragment = MainFragment.newInstance();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.frame_container, fragment)
				.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// All four subscriptions are rebuilt on each start to match onStop's clear, so events are
		// handled only while the activity is started.
		disposables.addAll(this.menuRouter.getShowMenu()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(unit -> GuidedStepSupportFragment.add(getSupportFragmentManager(), ContextMenuGuidedFragment.newInstance())),
				this.menuRouter.getClose()
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe((unit) -> {
							// Looks up the guided step now shown and pops the back stack to that
							// same fragment's class.
							GuidedStepSupportFragment guidedStepSupportFragment = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(getSupportFragmentManager());
							guidedStepSupportFragment.popBackStackToGuidedStepSupportFragment(guidedStepSupportFragment.getClass(), 1);
						}),
				Observable.wrap(this.menuRouter)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(event -> {
							if (event instanceof MenuRouter.Event.ShowAuth) {
								this.mRouter.showAuthScreen("browse", false, 1098);
							} else if (event instanceof MenuRouter.Event.ShowInfo) {
								MenuRouter.Event.ShowInfo showInfo = (MenuRouter.Event.ShowInfo) event;
								VideoItem videoItem = showInfo.getVideo().getVideoItem();
								// The menu video's group is cast to Channel, so the events handled
								// here need a Channel group.
								Channel channel = (Channel) showInfo.getVideo().getGroup();

								final Intent intent = new Intent(MainActivity.this, DetailsActivity.class);

								// Movies and series open DetailsActivity with the same three
								// extras, differing only in itemType; live events are cached and
								// opened by uid and channel code instead, and any other item type
								// does nothing.
								if (videoItem.isMovie()) {
									intent.putExtra("channel", channel);
									intent.putExtra("itemType", "movie");
									intent.putExtra("item", videoItem);
									this.startActivity(intent);
								} else if (videoItem.isSeries()) {
									intent.putExtra("channel", channel);
									intent.putExtra("itemType", "series");
									intent.putExtra("item", videoItem);
									this.startActivity(intent);
								} else if (videoItem.isLiveEvent()) {
									this.mCacheRepository.putItem(videoItem);
									this.mCacheRepository.putItem(channel);
									InactiveLiveEventActivity.Companion.show(MainActivity.this, videoItem.getUid(), channel.code);
								}
							} else if (event instanceof MenuRouter.Event.Play) {
								MenuRouter.Event.Play play = (MenuRouter.Event.Play) event;
								VideoItem videoItem = play.getVideo().getVideoItem();
								Channel channel = (Channel) play.getVideo().getGroup();

								if (play.getVideo().isSeries()) {
									this.disposables.add(this.mDataRepository.getSeriesEpisodes(videoItem.getUid())
											.map(data -> {
												VideoItem item = null;
												for (Season season : data) {
													 if (item != null) {
													 	break;
													 }

													 for (VideoItem episode : season.getEpisodes()) {
													 	item = episode;
													 	break;
													 }
												}
												return item;
											})
											.observeOn(AndroidSchedulers.mainThread())
											.subscribe(
													videoItemEpisode -> playVideo(channel, videoItemEpisode),
													throwable -> AlertHelper.toast(this, R.string.something_went_wrong)
											));
								} else {
									playVideo(channel, videoItem);
								}
							} else if (event instanceof MenuRouter.Event.Resume) {
								MenuRouter.Event.Resume resume = (MenuRouter.Event.Resume) event;
								VideoItem videoItem = resume.getVideo().getVideoItem();
								Channel channel = (Channel)resume.getVideo().getGroup();

								if (resume.getVideo().isSeries()) {
									// The cast expects the repository to return a
									// SeriesProgressState for a series; null means there is no
									// saved progress.
									SeriesProgressState progressState = (SeriesProgressState) this.historyProgressRepository.getProgressState(videoItem);

									// Resumes the episode saved in the progress state, or the first episode without one
									this.disposables.add(this.mDataRepository.getSeriesEpisodes(videoItem.getUid())
											.map(data -> {
												VideoItem item = null;
												for (Season season : data) {
													if (item != null) {
													 	break;
													}

													for (VideoItem episode : season.getEpisodes()) {
														// With saved progress, episodes whose uid differs
														// from its id are skipped, so the scan crosses
														// seasons until it finds the match: for id "b" and
														// seasons [a] and [b, c], it returns b. If nothing
														// matches, item stays null and the error toast
														// appears.
														if (progressState != null && !progressState.getId().equals(episode.getUid())) {
															continue;
														}

													 	item = episode;
													 	break;
													}
												}
												return item;
											})
											.observeOn(AndroidSchedulers.mainThread())
											.subscribe(
												videoItemEpisode -> this.playVideo(channel, videoItemEpisode),
												throwable -> AlertHelper.toast(this, R.string.something_went_wrong)
											)
									);
								} else {
									playVideo(channel, videoItem);
								}
							}
						}),
				this.taskScheduler.subscribeForTaskInfo(RemoveFromContinueWatchingTask.class)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe((info) -> {
							// Only Failed statuses produce a toast; every other status is ignored.
							TaskStatus status = info.getTaskStatus();
							if (status instanceof TaskStatus.Failed) {
								Toast.makeText(MainActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
							}
						}));
	}

	@Override
	protected void onStop() {
		// Unlike dispose, clear leaves the container usable, so the next onStart can add new
		// subscriptions.
		this.disposables.clear();

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// After dispose, the container disposes anything added to it at once, so no later
		// subscription outlives the activity.
		this.disposables.dispose();

		super.onDestroy();
	}

	@Override
	public IRouter getRouter() {
		return mRouter;
	}

	public void onLiveEventSelected(@NonNull Channel channel, @NonNull VideoItem videoItem) {
		// Live events take the same path as any other playback.
		playVideo(channel, videoItem);
	}

	public void playVideo(Channel group, VideoItem video) {
		// For a login-only item and an anonymous session, the failure is recorded with reason
		// PRIVATE, and the video activity is still started below.
		if ("requires login".equalsIgnoreCase(video.getAccessType()) && Session.getInstance().isAnonymous()) {
			playbackAnalytics.trackVideoFailed(video, group, FailedReason.PRIVATE);
		}
		startVideoActivity(group, video);
	}

	public void startVideoActivity(Channel group, VideoItem video) {
		// Both objects go into the cache, while the intent carries only ids and the thumbnail.
		mCacheRepository.putItem(video);
		mCacheRepository.putItem(group);

		Intent intent = new Intent(this, VideoExampleActivity.class);

		// isVideo is only ever set to true, for plain videos or dynamic groups; otherwise the
		// extra is absent.
		if (video.isVideo() || group.isDynamic()) {
			intent.putExtra("isVideo", true);
		}
		if (video.isEpisode()) {
			intent.putExtra("seriesUid", video.getSeriesUid());
		}
		intent.putExtra("videoUid", video.getUid());
		intent.putExtra("channelId", group.getChannelId());
		intent.putExtra("thumbnail", video.getThumbnail());
		startActivity(intent);
	}

	public void showSubscriptionScreen(@NonNull LoadUrlException.PaymentRequired.Bundle paymentRequired, @Nullable VideoItem videoItem) {
		// Does nothing unless the bundle delegate reports that it can handle the error.
		if (bundleTvDelegate.canHandleBundledVideoError()) {
			String title = null;
			// Movies and live events use their own title, and episodes use the series title or ""
			// when series data is missing; a null item or any other type leaves the title null.
			if (videoItem != null) {
				if (videoItem.isMovie() || videoItem.isLiveEvent()) {
					title = videoItem.getTitle();
				} else if (videoItem.isEpisode()) {
					title = videoItem.getSeriesData() != null ? videoItem.getSeriesData().getTitle() : "";
				}
			}

			BundlesActivity.Companion.show(
				this,
				new BundleArgs(
					paymentRequired.getBundleIds(),
					paymentRequired.getRecommendedBundleId(),
					paymentRequired.getProductIds(),
					paymentRequired.getPlayableId(),
					new ContentMetadata(title)
				));
		}
	}
}
