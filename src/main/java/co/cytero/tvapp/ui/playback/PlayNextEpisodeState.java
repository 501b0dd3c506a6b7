/*
 * Steps through a series in order: the constructor finds where the selected episode sits in the
 * season list, and each playNext call moves one episode on, skipping null entries and rolling into
 * the next season. It then hands that episode to the queue handler, or reports the queue finished.
 * The two index fields are the only state kept between calls.
 */
package co.cytero.tvapp.ui.playback;

import co.cytero.core.api.model.Season;
import co.cytero.core.api.model.VideoItem;

import java.util.List;

public class PlayNextEpisodeState extends PlayNextState {

    private final List<Season> mSeasons;
    /**
     * Position of the last episode handed out. Both stay 0 if the selected uid is not found, so
     * the first playNext goes to episode 1 of season 0.
     */
    private int mCurrentSeason = 0;
    private int mCurrentEpisode = 0;

    public PlayNextEpisodeState(final IVideoQueueHandler videoQueueHandler,
                                final VideoItem series,
                                final List<Season> allEpisodes,
                                final VideoItem selectedEpisode) {
        super(videoQueueHandler);

        mSeasons = allEpisodes;

        refreshEpisodeIndexes(series, selectedEpisode);
    }

    @Override
    public void playNext() {
        playNextEpisode();
    }

    private void refreshEpisodeIndexes(final VideoItem series,
                                       final VideoItem selectedEpisode) {

        if (mSeasons != null && !mSeasons.isEmpty()) {

            // The label lets a match leave both loops, so the first matching uid in season order
            // wins.
            finder:
            for (int i = 0; i < mSeasons.size(); i++) {
                List<VideoItem> episodes = mSeasons.get(i).getEpisodes();
                for (int j = 0; j < episodes.size(); j++) {
                    VideoItem episode = episodes.get(j);
                    if (episode != null && episode.getUid().equals(selectedEpisode.getUid())) {
                        mCurrentSeason = i;
                        mCurrentEpisode = j;
                        break finder;
                    }
                }
            }

        }
    }

    private void playNextEpisode() {
        // Step past the current episode first, because getNextEpisode treats the indexes as the
        // first candidate.
        mCurrentEpisode++;

        VideoItem nextEpisode = getNextEpisode();

        if (nextEpisode != null) {
            mVideoQueueHandler.initRequired(nextEpisode);
        } else {
            mVideoQueueHandler.onQueueCompleted();
        }
    }

    private VideoItem getNextEpisode() {
        VideoItem episode = null;

        if (mSeasons != null && !mSeasons.isEmpty()) {
            finder:
            while (mCurrentSeason < mSeasons.size()) {
                List<VideoItem> episodes = mSeasons.get(mCurrentSeason).getEpisodes();
                while (mCurrentEpisode < episodes.size()) {
                    episode = episodes.get(mCurrentEpisode);
                    if (episode != null) {
                        break finder;
                    }
                    mCurrentEpisode++;
                }
                mCurrentEpisode = 0;
                mCurrentSeason++;
            }
        }

        // Only a non-null episode breaks out, so null here means nothing is left.
        return episode;
    }


}
