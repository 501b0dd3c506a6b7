/*
 * Formats EPG timestamps as short local times, optionally prefixed by the abbreviated weekday and
 * a space.
 */
package co.cytero.videoapp.ui.fragment.epg;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class TimesUtils {
  /**
   * The pattern EEE gives the abbreviated day name in the default locale.
   */
  private final static SimpleDateFormat dayOfTheWeek = new SimpleDateFormat("EEE");

  public static String formatEpgTime(long timestamp) {
    return DateFormat.getTimeInstance(DateFormat.SHORT).format(timestamp);
  }

  public static String formatEpgCurrentTime(long timestamp) {
    return dayOfTheWeek.format(timestamp) + " " + DateFormat.getTimeInstance(DateFormat.SHORT).format(timestamp);
  }
}
