/*
 * Keeps an in-memory history of playback progress per item, grouped into movies, live channels,
 * episodes, series and videos, and syncs it with the server. A save updates the local copy at
 * once, then posts the progress to the API. Each successful post, each successful removal and each
 * change to a user with an id refetches the whole history, replaces the local copy and emits on
 * the reloaded stream. Reads answer from that local copy, except VOD live events, whose state is
 * built from the live event itself. Save requests for the same item id share one in-flight call
 * through a lock-guarded map.
 */
package co.cytero.videoapp.repositories.progress;

import android.content.Context;

import co.cytero.common.cache.ICacheRepository;
import co.cytero.common.data.UrlUtilsKt;
import co.cytero.core.api.model.EpisodeData;
import co.cytero.core.api.model.LiveEvent;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.api.model.progress.HistoryProgress;
import co.cytero.core.api.model.progress.IProgressState;
import co.cytero.core.api.model.progress.ProgressState;
import co.cytero.core.api.model.progress.SeriesProgressState;
import co.cytero.core.api.model.request.ProgressInfoRequest;
import co.cytero.core.util.AppUtil;
import co.cytero.core.util.DPLog;
import co.cytero.extenstions.rx2.GlobalDisposable;
import co.cytero.videoapp.api.CyteroApi;
import co.cytero.videoapp.data.Session;
import co.cytero.videoapp.util.AppSettings;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.Unit;

public class HistoryProgressRepository implements IHistoryProgressRepository {
    /**
     * Emits Unit after each successful history fetch; as a PublishSubject it replays nothing, so
     * subscribers only see reloads that happen after they subscribe.
     */
    private final PublishSubject<Object> reloaded = PublishSubject.create();
    private final ICacheRepository cacheRepository;
    private final CyteroApi mCyteroApi;
    private final Context context;
    private final GlobalDisposable disposables;
    /**
     * Null until the first fetch or save; fetches replace it wholesale, while saves edit its lists
     * in place.
     */
    private HistoryProgress historyProgress;
    /**
     * Slack before the end: progress within the last 60 seconds of the duration counts as
     * finished.
     */
    private static final long TIME_PERIOD_TO_FINISH_IN_SEC = 60L;
    private final Object lock = new Object();
    /**
     * In-flight save requests keyed by item uid, read and written only while holding lock.
     */
    private final Map<String, Single<Object>> ongoingRequests = new HashMap<>();

    @Inject
    public HistoryProgressRepository(Context context,
                                     ICacheRepository cacheRepository,
                                     CyteroApi cyteroApi,
                                     GlobalDisposable disposables) {
        this.context = context;
        this.cacheRepository = cacheRepository;
        this.mCyteroApi = cyteroApi;
        this.disposables = disposables;
        // Refetches history whenever the session emits a user that differs from the previous one
        // and has an id; users without an id trigger nothing.
        disposables.plusAssign(
                Session.getInstance()
                        .onUserInfoChanged()
                        .distinctUntilChanged()
                        .subscribe(user -> {
                            if (user.getId() != null) {
                                loadingProgresses();
                            }
                        }, DPLog::e));
    }

    @Override
    public Observable<Object> reloaded() {
        return reloaded;
    }

    @Override
    public void saveProgress(VideoItem contentItem, long progressInSec, boolean checkUrlExistence) {
        // When the check is requested, items without a playable URL are neither stored nor sent.
        if (checkUrlExistence && !UrlUtilsKt.hasCorrectUrl(contentItem)) {
            return;
        }
        // The local update comes first so getProgressState reflects the new position before the
        // server answers; the refetch on success then overwrites it.
        saveLocally(contentItem, progressInSec);
        disposables.plusAssign(
                sendSaveHistoryRequest(contentItem.getUid(), contentItem.getVideoType(), progressInSec)
                        .subscribeOn(Schedulers.io())
                        .subscribe(o -> loadingProgresses(), DPLog::e));
    }

    @Override
    public Single<Boolean> removeProgress(VideoItem contentItem) {
        // Success triggers a refetch and yields true; any error yields false instead of failing
        // the Single, and the local copy is left as is.
        return mCyteroApi.removeFromHistory(getMicrosite(), contentItem.getUid())
                .subscribeOn(Schedulers.io())
                .doOnSuccess(o -> loadingProgresses())
                .map(o -> true)
                .onErrorReturn(e -> false);
    }

    @Override
    public IProgressState getProgressState(VideoItem contentItem) {
        // VOD live events never consult history, so their state is available even before history
        // loads.
        if (contentItem.isLiveEvent() && contentItem.getLiveEvent() != null && contentItem.isVODLiveEvent()) {
            return bindVODLiveEventProgressState(contentItem.getUid(), contentItem.getLiveEvent());
        }
        // Without loaded history the answer is null. Branch order matters: an item counts as a
        // movie only if it has no series, and an item that is not a movie, live event or episode
        // but has series is looked up in the series list by getId rather than getUid.
        if (historyProgress != null) {
            if (!contentItem.hasSeries() && contentItem.isMovie()) {
                return findState(contentItem.getUid(), historyProgress.getMovies());
            } else if (contentItem.isLiveEvent()) {
                return findState(contentItem.getUid(), historyProgress.getLiveChannels());
            } else if (contentItem.isEpisode()) {
                return findState(contentItem.getUid(), historyProgress.getEpisodes());
            } else if (contentItem.isSeries() || contentItem.hasSeries()) {
                return findState(contentItem.getId(), historyProgress.getSeries());
            } else {
                return findState(contentItem.getUid(), historyProgress.getVideos());
            }
        }
        return null;
    }


    private Single<Object> sendSaveHistoryRequest(String itemId, String contentType, Long progressInSec) {
        // defer moves the map lookup to subscription time, so the shared request is chosen when
        // the caller subscribes, not when this method runs.
        return Single.defer(() -> {
            synchronized (lock) {
                Single<Object> existingRequest = ongoingRequests.get(itemId);
                // A save for an id already in flight joins that request, so this call's progress
                // value is not sent separately.
                if (existingRequest != null) {
                    return existingRequest;
                } else {
                    Single<Object> newRequest = createRequest(itemId, contentType, progressInSec);
                    ongoingRequests.put(itemId, newRequest);
                    return newRequest;
                }
            }
        });
    }

    private Single<Object> createRequest(String uid, String contentType, Long progressInSec) {
        // cache() lets joined subscribers share one API call and its result; doFinally drops the
        // map entry when it ends, so the next save for this uid starts a fresh call.
        return mCyteroApi.sendProgressInfo(AppUtil.getSource(context), getMicrosite(), contentType, uid, new ProgressInfoRequest(progressInSec))
                .cache()
                .doFinally(() -> removeFromOngoing(uid));
    }

    private void removeFromOngoing(String uid) {
        synchronized (lock) {
            ongoingRequests.remove(uid);
        }
    }

    /**
     * Fetches the full history for the current microsite on the io scheduler; on error it only
     * logs, and the previous copy stays in place.
     */
    private void loadingProgresses() {
        disposables.plusAssign(
                mCyteroApi.getHistoryProgress(getMicrosite())
                        .subscribeOn(Schedulers.io())
                        .subscribe(response -> {
                            // Stores before emitting so listeners that read state on reload see
                            // the new copy.
                            setProgress(response);
                            reloaded.onNext(Unit.INSTANCE);
                        }, DPLog::e));
    }

    private void setProgress(HistoryProgress historyProgress) {
        this.historyProgress = historyProgress;
    }

    /**
     * Creates the history and the item's category list if missing, then updates or appends the
     * item's entry. The list cannot be null here because the history was just ensured and the
     * creation flag is true.
     */
    private void saveLocally(VideoItem contentItem, long progressInSec) {
        if (historyProgress == null) {
            historyProgress = new HistoryProgress();
        }
        List<ProgressState> states = getProgressStatesList(contentItem, true);
        IProgressState state = findState(contentItem.getUid(), states);
        if (state != null) {
            state.setProgressInSec(progressInSec);
        } else {
            state = new ProgressState(contentItem.getUid(), progressInSec);
            if (states != null) {
                states.add((ProgressState) state);
            }
        }

        // Episodes also move their parent series entry; this runs before the finished flag is set
        // on the episode's own state.
        if (contentItem.isEpisode()) {
            refreshSeriesStateByEpisode(contentItem, progressInSec);
        }

        // Duration is in milliseconds: 600000 ms gives 600 s and a threshold of 540, so progress
        // 541 is finished and 540 is not. A duration under 60 s makes the threshold negative, so
        // even progress 0 counts as finished.
        boolean isFinished = progressInSec > contentItem.getDuration() / 1000L - TIME_PERIOD_TO_FINISH_IN_SEC;
        state.setFinished(isFinished);
        // Finished items are stored at position 0 so playback restarts from the beginning.
        if (isFinished) {
            state.setProgressInSec(0);
        }
    }

    /**
     * Points the series entry at the episode to resume. A finished episode whose series is cached
     * moves the entry to the next episode found by getSeasonWithPositionByProgress, at position 0.
     * If no next episode is found, the entry is removed. Otherwise the entry takes this episode
     * and its progress and is marked unfinished.
     */
    private void refreshSeriesStateByEpisode(VideoItem contentItem, long progressInSec) {
        boolean needForRemove = false;
        String episodeId;
        if (contentItem.getEpisodeData() != null) {
            episodeId = contentItem.getEpisodeData().getId();
            boolean isFinishedEpisode = progressInSec > contentItem.getDuration() / 1000L - TIME_PERIOD_TO_FINISH_IN_SEC;

            Pair<List<VideoItem>, Integer> seasonWithPosition = null;
            EpisodeData episodeData = contentItem.getEpisodeData();
            if (episodeData != null) {
                String seasonUid = episodeData.getSeriesUid();
                if (seasonUid != null) {
                    VideoItem seriesObject = cacheRepository.getItemByUid(seasonUid);
                    if (isFinishedEpisode && seriesObject != null) {
                        seasonWithPosition = seriesObject.getSeasonWithPositionByProgress(cacheRepository.getSeriesEpisodes(contentItem.getUid()), contentItem.getUid(), true);
                        if (seasonWithPosition != null) {
                            contentItem = seasonWithPosition.getFirst().get(seasonWithPosition.getSecond());
                            progressInSec = 0;
                            needForRemove = false;
                        } else {
                            needForRemove = true;
                        }
                    }
                }
            }

            // refresh parent series state
            if (historyProgress.getSeries() == null) {
                historyProgress.setSeries(new ArrayList<>());
            }
            // The series entry is matched against the episode data's id through getSearchId.
            SeriesProgressState seriesProgressState = (SeriesProgressState) findState(episodeId, historyProgress.getSeries());
            if (needForRemove) {
                if (seriesProgressState != null) {
                    historyProgress.getSeries().remove(seriesProgressState);
                }
            } else if (seriesProgressState == null) {
                seriesProgressState = new SeriesProgressState(contentItem.getUid(), progressInSec, episodeId);
                historyProgress.getSeries().add(seriesProgressState);
            } else {
                seriesProgressState.setId(contentItem.getUid());
                seriesProgressState.setProgressInSec(progressInSec);
                // reset finished flag
                seriesProgressState.setFinished(false);
            }
        }
    }

    /**
     * Picks the category list for a save by type, in the order movie, live event, episode, else
     * videos; there is no series branch. With isNotExists true, a missing list is created and
     * attached. Returns null only when history is null.
     */
    private List<ProgressState> getProgressStatesList(VideoItem contentItem, boolean
            isNotExists) {
        if (historyProgress != null) {
            if (contentItem.isMovie()) {
                if (historyProgress.getMovies() == null && isNotExists) {
                    historyProgress.setMovies(new ArrayList<>());
                }
                return historyProgress.getMovies();
            } else if (contentItem.isLiveEvent()) {
                if (historyProgress.getLiveChannels() == null && isNotExists) {
                    historyProgress.setLiveChannels(new ArrayList<>());
                }
                return historyProgress.getLiveChannels();
            } else if (contentItem.isEpisode()) {
                if (historyProgress.getEpisodes() == null && isNotExists) {
                    historyProgress.setEpisodes(new ArrayList<>());
                }
                return historyProgress.getEpisodes();
            } else {
                if (historyProgress.getVideos() == null && isNotExists) {
                    historyProgress.setVideos(new ArrayList<>());
                }
                return historyProgress.getVideos();
            }
        }
        return null;
    }

    private IProgressState bindVODLiveEventProgressState(String id, LiveEvent liveEvent) {
        ProgressState state = new ProgressState();
        state.setId(id);
        state.setFinished(liveEvent.getEnded());
        // The event gives VOD progress in milliseconds, and integer division cuts it to whole
        // seconds, so 90500 gives 90.
        state.setProgressInSec(liveEvent.getProgressForVOD() / 1000L);
        return state;
    }

    /**
     * Linear scan that returns the first entry whose getSearchId equals id. Null entries and
     * entries without a search id are skipped; a null list or a null id gives no match.
     */
    private IProgressState findState(String id, List<? extends IProgressState> progressStatesList) {
        if (progressStatesList != null) {
            for (IProgressState progressState : progressStatesList) {
                if (progressState != null && progressState.getSearchId() != null && progressState.getSearchId().equals(id)) {
                    return progressState;
                }
            }
        }
        return null;
    }


    /**
     * API calls and history fetches are scoped to the microsite from AppSettings, which is read
     * again on each call.
     */
    private String getMicrosite() {
        return AppSettings.getMicrosite();
    }
}
