/*
 * Drives the Leanback transport controls for an ExoPlayer-backed player shown in a
 * VideoConsumptionExampleFragment. It adds 15-second rewind and fast forward, a closed captions
 * entry and a watch later toggle. Clicks and D-pad keys for these actions are routed through
 * dispatchAction instead of the base glue. Watch later clicks are only emitted on the given
 * Subject for its subscribers to handle. For a live channel the seek actions are left out, and the
 * row hides its progress and time views in favour of a live label.
 */
package co.cytero.tvapp.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.media.PlaybackBaseControlGlue;
import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.PlaybackRowPresenter;
import androidx.leanback.widget.PlaybackTransportRowPresenter;
import androidx.leanback.widget.RowPresenter;

import co.cytero.videoapp.R;

import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter;

import io.reactivex.subjects.Subject;

public class VideoPlayerGlue extends PlaybackTransportControlGlue<LeanbackPlayerAdapter> {

    /**
     * Values emitted on the actionClicked subject. WATCH_LATER is the only one.
     */
    public enum ActionClicked {
        WATCH_LATER
    }

    /**
     * Seek step in milliseconds.
     */
    private static final long FIFTEEN_SECONDS = 15000;

    private final VideoConsumptionExampleFragment mFragment;
    private final PlaybackControlsRow.FastForwardAction mFastForwardAction;
    private final PlaybackControlsRow.RewindAction mRewindAction;
    private final PlaybackControlsRow.ClosedCaptioningAction mClosedCaptionAction;
    private final WatchLaterAction watchLaterAction;
    private final Subject<ActionClicked> actionClicked;
    private final boolean mIsLiveChannel;
    /**
     * The primary actions adapter, set only in onCreatePrimaryActions. The visibility and state
     * setters below use it, so that call must have happened first.
     */
    private ArrayObjectAdapter adapter;

    private OnProgressChangedListener mOnProgressChangedListener = null;

    /**
     * Base class with an empty callback, so a listener overrides only what it needs.
     */
    public static class OnProgressChangedListener {
        /**
         * Progress changed callback with current playback position in milliseconds.
         */
        public void onProgressChanged(long currentPos) {
        }

    }

    public VideoPlayerGlue(VideoConsumptionExampleFragment fragment, LeanbackPlayerAdapter leanbackPlayerAdapter,
                           Subject<ActionClicked> actionClicked, boolean isLiveChannel) {
        // requireContext throws if the fragment is not attached, so the glue can only be built for
        // an attached fragment.
        super(fragment.requireContext(), leanbackPlayerAdapter);
        Context context = fragment.requireContext();
        mFragment = fragment;
        mFastForwardAction = new PlaybackControlsRow.FastForwardAction(context);
        mRewindAction = new PlaybackControlsRow.RewindAction(context);
        mClosedCaptionAction = new PlaybackControlsRow.ClosedCaptioningAction(context);
        watchLaterAction = new WatchLaterAction(R.id.watch_later, context, R.styleable.lbPlaybackControlsActionIcons_watch_later,
                R.styleable.lbPlaybackControlsActionIcons_watch_later_outline);
        this.actionClicked = actionClicked;
        mIsLiveChannel = isLiveChannel;
    }

    @Override
    protected void onCreatePrimaryActions(ArrayObjectAdapter primaryActionsAdapter) {
        // Live channels get neither the base primary actions nor rewind and fast forward here.
        if (!mIsLiveChannel) {
            super.onCreatePrimaryActions(primaryActionsAdapter);
            primaryActionsAdapter.add(mRewindAction);
            primaryActionsAdapter.add(mFastForwardAction);
        }
        adapter = primaryActionsAdapter;
    }

    public void setWatchLaterVisibility(final boolean visible) {
        if (visible) {
            // Checked first so repeated calls never add the action twice. Removing an absent
            // action changes nothing.
            if (!adapter.unmodifiableList().contains(watchLaterAction)) {
                adapter.add(watchLaterAction);
            }
        } else {
            adapter.remove(watchLaterAction);
        }
    }

    public void setWatchLaterState(final boolean active) {
        if (active) {
            // Index 0 is the solid icon labelled remove from watch later, and index 1 is the
            // outline labelled add. Active true sets 0 and false sets 1, while an index already
            // right is left alone. The adapter is notified either way so the row redraws.
            if (watchLaterAction.getIndex() == 1)
                watchLaterAction.setIndex(0);
        } else {
            if (watchLaterAction.getIndex() == 0)
                watchLaterAction.setIndex(1);
        }
        notifyActionChanged(watchLaterAction, adapter);
    }

    public void setClosedCaptionsVisibility(boolean visible) {
        if (visible) {
            // Compares by identity to avoid adding the captions action a second time, returning
            // early when it is found.
            for (int i = 0; i < adapter.size(); i++) {
                if (adapter.get(i) == mClosedCaptionAction) {
                    return;
                }
            }
            adapter.add(mClosedCaptionAction);
        } else {
            adapter.remove(mClosedCaptionAction);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key down runs the seek. The matching key up and all other keys go to the base glue.
        if (mFastForwardAction.respondsToKeyCode(keyCode) && event.getAction() == KeyEvent.ACTION_DOWN) {
            dispatchAction(mFastForwardAction);
            return true;
        } else if (mRewindAction.respondsToKeyCode(keyCode) && event.getAction() == KeyEvent.ACTION_DOWN) {
            dispatchAction(mRewindAction);
            return true;
        }
        return super.onKey(v, keyCode, event);
    }

    @Override
    public void onActionClicked(Action action) {
        // The four custom actions bypass the base click handling. Everything else, such as play
        // and pause, goes to super.
        if (shouldDispatchAction(action)) {
            dispatchAction(action);
        } else {
            super.onActionClicked(action);
        }
    }

    // Should dispatch actions that the super class does not supply callbacks for.
    private boolean shouldDispatchAction(Action action) {
        return action == mRewindAction
                || action == mFastForwardAction
                || action == mClosedCaptionAction
                || action == watchLaterAction;
    }

    private void dispatchAction(Action action) {
        // The identity checks must stay ahead of the MultiAction test, because rewind, fast
        // forward, captions and watch later are all MultiActions.
        if (action == mRewindAction) {
            rewind();
        } else if (action == mFastForwardAction) {
            fastForward();
        } else if (action == mClosedCaptionAction) {
            closedCapture();
        } else if (action == watchLaterAction) {
            actionClicked.onNext(ActionClicked.WATCH_LATER);
        } else if (action instanceof PlaybackControlsRow.MultiAction) {
            PlaybackControlsRow.MultiAction multiAction = (PlaybackControlsRow.MultiAction) action;
            multiAction.nextIndex();
            // Notify adapter action changed.
            notifyActionChanged(multiAction, (ArrayObjectAdapter) getControlsRow().getSecondaryActionsAdapter());
        }
    }

    private void notifyActionChanged(PlaybackControlsRow.MultiAction multiAction, ArrayObjectAdapter adapter) {
        if (adapter != null) {
            // A null adapter, or an action not in it, is skipped. Otherwise only the one changed
            // position is rebound.
            int index = adapter.indexOf(multiAction);
            if (index >= 0) {
                adapter.notifyArrayItemRangeChanged(index, 1);
            }
        }
    }

    @Override
    protected void onUpdateProgress() {
        super.onUpdateProgress();
        if (mOnProgressChangedListener != null) {
            mOnProgressChangedListener.onProgressChanged(getCurrentPosition());
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mOnProgressChangedListener = listener;
    }

    private void rewind() {
        // Clamped at zero: from 10000 ms a rewind gives -5000 and seeks to 0.
        long newPosition = getCurrentPosition() - FIFTEEN_SECONDS;
        newPosition = (newPosition < 0) ? 0 : newPosition;
        getPlayerAdapter().seekTo(newPosition);
    }

    private void fastForward() {
        // Seeks only when the duration is 0 or more. The target is capped at the duration, so from
        // 50000 ms in a 60000 ms video it seeks to 60000.
        if (getDuration() > -1) {
            long newPosition = getCurrentPosition() + FIFTEEN_SECONDS;
            newPosition = (newPosition <= getDuration()) ? newPosition : getDuration();
            getPlayerAdapter().seekTo(newPosition);
        }
    }

    private void closedCapture() {
        // Opens PlayerSettingsDialog in the fragment's own container on the activity's fragment
        // manager. The back stack entry lets back remove it.
        mFragment.requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(mFragment.getId(), new PlayerSettingsDialog())
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected PlaybackRowPresenter onCreateRowPresenter() {
        AbstractDetailsDescriptionPresenter detailsPresenter =
                new AbstractDetailsDescriptionPresenter() {
                    @Override
                    protected void onBindDescription(ViewHolder vh, Object item) {
                        PlaybackBaseControlGlue glue = (PlaybackBaseControlGlue) item;
                        vh.getTitle().setText(glue.getTitle());
                        vh.getSubtitle().setText(glue.getSubtitle());
                    }
                };
        PlaybackTransportRowPresenter playbackRowPresenter = new PlaybackTransportRowPresenter() {
            @Override
            protected void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
                super.onBindRowViewHolder(vh, item);
                // The row forwards its key events to this glue's onKey while bound. The listener
                // is cleared on unbind so the row does not keep it.
                vh.setOnKeyListener(VideoPlayerGlue.this);
                // For live channels, the progress bar and time labels are hidden and the live
                // label is shown each time the row binds.
                if (mIsLiveChannel) {
                    vh.view.findViewById(R.id.playback_progress).setVisibility(View.GONE);
                    vh.view.findViewById(R.id.separate_time).setVisibility(View.GONE);
                    vh.view.findViewById(R.id.current_time).setVisibility(View.GONE);
                    vh.view.findViewById(R.id.total_time).setVisibility(View.GONE);
                    vh.view.findViewById(R.id.live_label).setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onUnbindRowViewHolder(RowPresenter.ViewHolder vh) {
                super.onUnbindRowViewHolder(vh);
                vh.setOnKeyListener(null);
            }
        };

        playbackRowPresenter.setDescriptionPresenter(detailsPresenter);
        return playbackRowPresenter;
    }

    private static class WatchLaterAction extends PlaybackControlsRow.ThumbsAction {
        public WatchLaterAction(int id, Context context, int solidIconIndex, int outlineIconIndex) {
            super(id, context, solidIconIndex, outlineIconIndex);
            // Labels follow the icon indexes: slot 0 goes with the solid icon and slot 1 with the
            // outline.
            String[] labels = new String[getActionCount()];
            labels[0] = context.getString(R.string.remove_from_watch_later);
            labels[1] = context.getString(R.string.add_to_watch_later);
            setLabels(labels);
        }
    }
}
