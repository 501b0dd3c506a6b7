/*
 * Millisecond durations: 30 × 60 × 1000 = 1,800,000 for half an hour and 60 × 1000 = 60,000 for a
 * minute.
 */
package co.cytero.videoapp.util;

public class Constants {

    public static final long HALF_HOUR = 30 * 60 * 1000;
    public static final long MINUTE = 60 * 1000;

}
