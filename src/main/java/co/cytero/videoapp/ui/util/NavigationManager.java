/*
 * Tracks which screen or overlay is current, as a stack of State values held in one shared
 * instance. Event methods push, remove or replace states, and the head of the list is the current
 * state. Pushes and pops notify the single listener with the new top and a related state, while
 * removals on their own send nothing.
 */
package co.cytero.videoapp.ui.util;

import androidx.annotation.Nullable;

import co.cytero.core.util.DPLog;
import co.cytero.videoapp.util.LogTags;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Navigation manager. Keeps a stack of navigation states and notifies a listener when it changes.
 */
public class NavigationManager {
    private static final String TAG = LogTags.NAVIGATION;

    private static final NavigationManager mInstance = new NavigationManager();
    private final LinkedList<State> mStateStack = new LinkedList<>();

    private StateChangedListener mStateChangedListener;

    private NavigationManager() {
    }

    public static NavigationManager getInstance() {
        return mInstance;
    }

    /**
     * push adds at the front of the list, so the head is the top and index 1 is the state just
     * below it.
     */
    @Nullable
    public State getCurrentState() {
        return mStateStack.isEmpty() ? null : mStateStack.getFirst();
    }

    @Nullable
    public State getPreviousState() {
        return mStateStack.size() < 2 ? null : mStateStack.get(1);
    }

    public void setStateChangedListener(StateChangedListener stateChangedListener) {
        mStateChangedListener = stateChangedListener;
    }

    /**
     * Sends the new state together with the one it now covers, which is null if the stack was
     * empty.
     */
    private void pushState(State state) {
        mStateStack.push(state);
        DPLog.it(TAG, "Push state [%s], current stack %s", state, mStateStack);
        sendStackChanged(state, getPreviousState());
    }

    /**
     * Sends the new top together with the state just removed. Popping an empty stack only logs a
     * warning.
     */
    public void popState() {
        if (!mStateStack.isEmpty()) {
            State currentState = mStateStack.pop();
            DPLog.it(TAG, "Pop state [%s], current stack %s", currentState, mStateStack);
            sendStackChanged(getCurrentState(), currentState);
        } else {
            DPLog.wt(TAG, "Navigation stack is empty");
        }
    }

    private void sendStackChanged(@Nullable State topState, @Nullable State prevState) {
        if (mStateChangedListener != null) {
            mStateChangedListener.onNavigationStateChanged(topState, prevState);
        }
    }

    /**
     * Drops any LEFT_MENU and CONTENT_MENU entries before pushing. From [LEFT_MENU, VIDEOS] the
     * stack becomes [CONTENT_MENU, VIDEOS], and the listener receives (CONTENT_MENU, VIDEOS).
     */
    public void onContentMenuOpen() {
        removeStates(State.LEFT_MENU);
        pushOnlyState(State.CONTENT_MENU);
    }

    public void onSearchQueryOpen() {
        pushState(State.SEARCH_QUERY);
    }

    public void onVideoInfoOpen() {
        pushOnlyState(State.INFO);
    }

    /**
     * Removing every copy first keeps at most one instance of the state, which is now on top.
     */
    private void pushOnlyState(State state) {
        removeStates(state);
        pushState(state);
    }

    public void onChannelSelected() {
        pushState(State.VIDEOS);
    }

    public void onUnspecifiedFragmentAdded() {
        pushState(State.OTHER);
    }

    public void onAdsPlaying() {
        pushState(State.ADS);
    }

    /**
     * Closing removes every LEFT_MENU entry wherever it sits, with no notification.
     */
    public void onLeftMenuToggle(boolean isOpened) {
        if (isOpened) {
            pushState(State.LEFT_MENU);
        } else {
            removeStates(State.LEFT_MENU);
        }
    }

    /**
     * Uses the iterator's remove so that entries can be dropped during the scan.
     */
    private void removeStates(State... states) {
        final Iterator<State> iterator = mStateStack.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isOneOf(states)) {
                iterator.remove();
            }
        }
    }

    /**
     * Replaces any VIDEOS and SEARCH_QUERY entries with a single VIDEOS on top.
     */
    public void onSearchResultsDisplayed() {
        removeStates(State.VIDEOS, State.SEARCH_QUERY);
        pushState(State.VIDEOS);
    }

    public void onMovieInfoSelected() {
        pushState(State.MOVIE_INFO);
    }

    public interface StateChangedListener {
        void onNavigationStateChanged(@Nullable State state, @Nullable State prevState);
    }

    public enum State {
        LEFT_MENU,
        CONTENT_MENU,
        SEARCH_QUERY,
        INFO,
        VIDEOS,
        ADS,
        MOVIE_INFO,
        OTHER;

        /**
         * Compares by identity; with no arguments it returns false.
         */
        public boolean isOneOf(State... states) {
            for (State state : states) {
                if (state == this) {
                    return true;
                }
            }
            return false;
        }
    }
}
