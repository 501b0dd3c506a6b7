/*
 * Keeps several horizontally scrolling EPG rows aligned and tracks a six-hour window that starts
 * at the last half hour. Each registered RecyclerView gets an AutoScrollListener, and a user
 * scroll on one row updates the shared offset xDelta and replays the same dx on the other rows.
 * The offset and the time elapsed since the window start place a "now" arrow view, whose
 * visibility also depends on the subclass's isTimelineVisible. Five seconds after the last scroll,
 * if the arrow sits left of the time panel, the first row is scrolled so the arrow shows again.
 * modifyList turns a channel's programme list into gap-free intervals across the window.
 */
package co.cytero.videoapp.ui.fragment.epg;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import co.cytero.core.api.model.LiveChannel;
import co.cytero.videoapp.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public abstract class EpgRefresher {
  /**
   * Each user scroll emits here, and the debounce in the constructor waits for five quiet seconds
   * on this stream.
   */
  public final BehaviorSubject<Object> onLastScrollAction = BehaviorSubject.create();
  private final CompositeDisposable compositeDisposable = new CompositeDisposable();
  private final int halfHourWidth;
  private final int currentTimePanelWidth;
  private final int halfArrowLtWidth;
  private final int placeForArrowLtWidth;
  private final ArrayList<AutoScrollListener> autoScrollListeners = new ArrayList<>();
  private View arrowLt = null;
  private Calendar startCalendar;
  private Calendar endCalendar;
  /**
   * Total horizontal scroll in pixels shared by all rows; onScrolled keeps it at 0 or above.
   */
  private BehaviorSubject<Integer> xDelta;

  public EpgRefresher(Context context) {
    this.halfHourWidth = context.getResources().getDimensionPixelSize(R.dimen.epg_half_hour_width);
    this.currentTimePanelWidth = context.getResources().getDimensionPixelSize(R.dimen.epg_timeline_column_width);
    this.halfArrowLtWidth = context.getResources().getDimensionPixelSize(R.dimen.epg_time_arrow_width) / 2;
    // Screen width to the right of the time panel; 20% of it is the margin used when scrolling the
    // arrow back into view.
    this.placeForArrowLtWidth = context.getResources().getDisplayMetrics().widthPixels - this.currentTimePanelWidth;

    // xDelta and startCalendar must exist before the debounce pipeline or any arrow method reads
    // them.
    recreateXDelta();
    refreshStartAndEndDates();

    // Once scrolling has stopped for a while and the time arrow is off screen, scroll back so it is visible again
    compositeDisposable.add(
        onLastScrollAction
            .debounce(5, TimeUnit.SECONDS)
            .map(o -> {
              final float progressWidth = getProgressWidth();
              // Uses the same arrow x formula as refreshArrowPosition, computed from the offset at
              // the moment the debounce fires.
              return (int)((xDelta.getValue() * -1) + currentTimePanelWidth + progressWidth - halfArrowLtWidth);
            })
            .filter(integer -> integer < currentTimePanelWidth - halfArrowLtWidth)
            .map(integer -> (int)((currentTimePanelWidth - halfArrowLtWidth - integer + placeForArrowLtWidth * .2)) * -1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(integer -> {
              if (autoScrollListeners.size() > 0) {
                // Only the first row is scrolled; its onScrolled callback then mirrors the move to
                // the other rows and updates xDelta.
                autoScrollListeners.get(0).recyclerView.scrollBy(integer, 0);
              }
            })
    );
  }

  public void dispose() {
    compositeDisposable.dispose();
  }

  private void recreateXDelta() {
    xDelta = BehaviorSubject.createDefault(0);
  }

  public void addArrowComponent(View arrowLt) {
    this.arrowLt = arrowLt;
    // arrowLt starts null, so both refreshArrowPosition overloads need this call first.
    refreshArrowPosition();
  }

  public void refreshArrowPosition() {
    refreshArrowPosition(xDelta.getValue());
  }

  public void refreshArrowPosition(int xDelta) {
    final float progressWidth = getProgressWidth();
    // Example: offset 0, panel 100 px, progress 300 px and half arrow 10 px give x = 390. After a
    // 400 px scroll x is -10, below 90, so the arrow is hidden.
    int arrowXValue = (int)((xDelta * -1) + currentTimePanelWidth + progressWidth - halfArrowLtWidth);
    arrowLt.setTranslationX(arrowXValue);
    if (arrowXValue < currentTimePanelWidth - halfArrowLtWidth) {
      arrowLt.setVisibility(View.INVISIBLE);
    } else if (isTimelineVisible()) {
      arrowLt.setVisibility(View.VISIBLE);
    }
  }

  private float getProgressWidth() {
    // Milliseconds since the window start, divided by half an hour, times the half-hour width: 45
    // minutes at 200 px per half hour gives 1.5 × 200 = 300 px.
    return (System.currentTimeMillis() - startCalendar.getTimeInMillis()) / 1_800_000f * halfHourWidth;
  }

  public AutoScrollListener addScrollListener(final RecyclerView recyclerView) {
    AutoScrollListener autoScrollListener = new AutoScrollListener(recyclerView);
    recyclerView.addOnScrollListener(autoScrollListener);
    autoScrollListeners.add(autoScrollListener);
    // Rewinds the new row to offset 0 through scroll, which suppresses the callback, then moves it
    // to the shared offset so it lines up with the rows already present.
    while (recyclerView.computeHorizontalScrollOffset() > 0) {
      autoScrollListener.scroll(recyclerView.computeHorizontalScrollOffset() * -1);
    }
    autoScrollListener.scroll(xDelta.getValue());
    return autoScrollListener;
  }

  public void removeScrollListener(AutoScrollListener autoScrollListener) {
    autoScrollListener.recyclerView.removeOnScrollListener(autoScrollListener);
    autoScrollListeners.remove(autoScrollListener);
  }

  public void clearXDelta() {
    // Only resets the stored offset; no row is scrolled here.
    recreateXDelta();
  }

  // Clips programs to the displayed time range and fills the gaps between them with spaces
  public ArrayList<LiveChannel.IntervalEntry> modifyList(ArrayList<LiveChannel.Entry> arrayEntry) throws ParseException {
    ArrayList<LiveChannel.IntervalEntry> fixedArrayEntry = new ArrayList<>();
    long maxStartTime = 0;
    LiveChannel.Entry lastEntry = null;
    long maxStopTime = 0;
    // Entries are handled in list order and gaps are measured from the previous kept entry, so the
    // result only tiles the window when the input is sorted by start time. Clipping changes the
    // caller's entry objects in place.
    for (LiveChannel.Entry entry : arrayEntry) {
      long eventStartTime = entry.getStartTime();
      long eventStopTime = entry.getStopTime();
      // Programmes that ended at or before the window start are dropped; one that straddles the
      // start is clipped to it.
      if ((entry.getStopTime() <= startCalendar.getTimeInMillis())) {
        continue;
      } else if (eventStartTime < startCalendar.getTimeInMillis()) {
        entry.setStartTime(startCalendar.getTimeInMillis());
      }
      if (maxStartTime > eventStartTime) {
        maxStartTime = eventStartTime;
      }
      if (maxStopTime < eventStopTime) {
        maxStopTime = eventStopTime;
      }
      // eventStartTime was read before clipping, so a clipped first entry gets no leading space.
      if (lastEntry == null && eventStartTime > startCalendar.getTimeInMillis()) {
        fixedArrayEntry.add(new LiveChannel.Space(startCalendar.getTimeInMillis(), eventStartTime));
      } else if (lastEntry != null && eventStartTime > lastEntry.getStopTime()) {
        fixedArrayEntry.add(new LiveChannel.Space(lastEntry.getStopTime(), eventStartTime));
      }
      fixedArrayEntry.add(entry);
      lastEntry = entry;
      // The first entry that reaches the window end is clipped to it and ends the scan; later
      // entries are ignored.
      if (entry.getStopTime() >= endCalendar.getTimeInMillis()) {
        entry.setStopTime(endCalendar.getTimeInMillis());
        break;
      }
    }
    // Example: window 10:00–16:00 with 9:30–10:15 and 10:30–11:00 gives 10:00–10:15, space
    // 10:15–10:30, 10:30–11:00, space 11:00–16:00. An empty or fully past list gives one space
    // over the whole window.
    if (fixedArrayEntry.size() == 0) {
      fixedArrayEntry.add(new LiveChannel.Space(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis()));
    } else if (lastEntry.getStopTime() < endCalendar.getTimeInMillis()) {
      fixedArrayEntry.add(new LiveChannel.Space(lastEntry.getStopTime(), endCalendar.getTimeInMillis()));
    }
    return fixedArrayEntry;
  }

  public void refreshStartAndEndDates() {
    startCalendar = Calendar.getInstance();
    // Rounds down to the half hour, so 14:47:12 becomes 14:30:00.000 and the end is 20:30.
    if (startCalendar.get(Calendar.MINUTE) >= 30) {
      startCalendar.set(Calendar.MINUTE, 30);
    } else {
      startCalendar.set(Calendar.MINUTE, 0);
    }
    startCalendar.set(Calendar.SECOND, 0);
    startCalendar.set(Calendar.MILLISECOND, 0);
    endCalendar = Calendar.getInstance();
    endCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
    endCalendar.add(Calendar.HOUR_OF_DAY, 6);
  }

  public ArrayList<Long> getTimes() {
    ArrayList<Long> timeList = new ArrayList<>();

    long hourTimestamp = startCalendar.getTimeInMillis();
    while (hourTimestamp < endCalendar.getTimeInMillis()) {
      // One label per half hour from the start up to but not including the end, which is twelve
      // for the six-hour window.
      timeList.add(hourTimestamp);
      hourTimestamp += 1_800_000;
    }
    // Moves the end to the first slot not added; this equals the old end when the span is a whole
    // number of half hours.
    endCalendar.setTimeInMillis(hourTimestamp);

    return timeList;
  }

  public long getStartTime() {
    return startCalendar.getTimeInMillis();
  }

  protected abstract boolean isTimelineVisible();

  public class AutoScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerView recyclerView;
    private boolean ignoreNextScroll = false;

    AutoScrollListener(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // scroll() sets the flag only for the length of its scrollBy, so it swallows the callback
      // that scrollBy makes, if any.
      if (ignoreNextScroll) {
        ignoreNextScroll = false;
        return;
      }
      // The scrolling row's dx is added to the shared offset, and a result below 0 is clamped to
      // 0.
      int targetXDelta = xDelta.getValue() + dx;
      if (targetXDelta < 0) {
        targetXDelta = 0;
      }
      xDelta.onNext(targetXDelta);
      onLastScrollAction.onNext(new Object());
      // Other rows are moved through scroll, which suppresses their own callbacks, so the move is
      // not broadcast back.
      for (AutoScrollListener listener : autoScrollListeners) {
        if (listener.recyclerView != recyclerView) {
          listener.scroll(dx);
        }
      }

      refreshArrowPosition(targetXDelta);
    }

    private void scroll(int dx) {
      ignoreNextScroll = true;
      recyclerView.scrollBy(dx, 0);
      ignoreNextScroll = false;
    }
  }
}
