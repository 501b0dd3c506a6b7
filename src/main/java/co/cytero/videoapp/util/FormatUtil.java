/*
 * Builds display strings for the video UI: live-event start times, a "date | duration" second line
 * for video items, absolute dates, clock-style and compact durations, and relative "time ago"
 * labels. API timestamps are parsed as UTC with a fixed ISO-style pattern, then shown with
 * Android's medium date and time formats, which follow the device locale, zone and 12/24-hour
 * setting. Duration helpers split seconds into hours, minutes and seconds by integer division and
 * format them with the first preferred locale. The time-ago path picks the largest unit whose
 * rounded count is positive and resolves it to a plural string resource.
 */
package co.cytero.videoapp.util;

import android.content.res.Resources;

import androidx.core.os.LocaleListCompat;

import co.cytero.core.api.model.LiveEvent;
import co.cytero.core.api.model.VideoContentDetails;
import co.cytero.core.api.model.VideoItem;
import co.cytero.core.util.DPLog;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;

import com.google.android.gms.common.util.Strings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class FormatUtil {

    /**
     * Returns a fresh formatter on each call, since SimpleDateFormat keeps mutable parse state and
     * is not safe to share between threads; the UTC zone makes input ending in a literal Z read as
     * UTC time.
     */
    public static SimpleDateFormat getInputSimpleDateFormat(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf;
    }

    /**
     * Reads ISO-style timestamps with a milliseconds field and a literal Z suffix, interpreted as
     * UTC by the overload above.
     */
    public static SimpleDateFormat getInputSimpleDateFormat() {
        return getInputSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    public static String formatExtraInfoForLiveEvent(VideoItem videoItem) {
        CyteroApplication application = CyteroApplication.getInstance();
        SimpleDateFormat sdf = getInputSimpleDateFormat();
        DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(application);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(application);
        String extraInfoText = "";

        LiveEvent liveEvent = videoItem.getLiveEvent();
        // Yields empty text when the item has no live event or its start time is null, empty or
        // whitespace.
        if (liveEvent != null && !Strings.isEmptyOrWhitespace(liveEvent.getStartTime())) {
            try {
                Date date = sdf.parse(liveEvent.getStartTime());
                long time = date != null ? date.getTime() : 0;
                // A start time at or before the epoch (0 ms or negative) is treated like a missing
                // one; otherwise the result is the medium date, a comma and a space, then the time
                // in the device zone.
                if (time > 0) {
                    extraInfoText = dateFormat.format(date.getTime());
                    extraInfoText += ", " + timeFormat.format(date.getTime());
                }
            } catch (ParseException e) {
                DPLog.e(e, "Cannot parse live event start date");
            }
        }
        return extraInfoText;
    }

    public static String formatExtraInfo(VideoItem videoItem) {
        // Formats a duration as a time of day in a zero-offset zone, so a duration in milliseconds
        // since the epoch reads directly as H:mm:ss; for example, 3725 s gives 1:02:05.
        SimpleDateFormat durationFormat = new SimpleDateFormat("H:mm:ss", Locale.getDefault());
        TimeZone utcZone = new SimpleTimeZone(0, "Out Timezone");
        durationFormat.setTimeZone(utcZone);

        DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(CyteroApplication.getInstance());

        String secondLine;

        String duration = "";
        VideoContentDetails contentDetails = videoItem.getMContentDetails();
        if (contentDetails != null && contentDetails.mDurationInSec != null) {
            int millis = contentDetails.mDurationInSec * 1000;

            Calendar durationCalendar = Calendar.getInstance(utcZone);
            durationCalendar.setTimeInMillis(millis);

            duration = durationFormat.format(durationCalendar.getTimeInMillis());

            // Drop the leading hour part for durations under an hour
            if (durationCalendar.get(Calendar.HOUR_OF_DAY) == 0) {
                // Worked example: 125 s formats as 0:02:05 and becomes 02:05; replaceFirst removes
                // only the first 0: match, which is the hour prefix, so the minutes stay
                // zero-padded.
                duration = duration.replaceFirst("0:", "");
            }
        }

        String calendarTimeStamp = "";
        // The publish date is added only when the app setting allows it and never for live events;
        // a null or non-positive creation time leaves it empty.
        if (AppSettings.showPublishDate() && !videoItem.isLiveEvent()) {
            Date date = videoItem.getCreationDate();
            if (date != null) {
                long creationMillis = date.getTime();
                if (creationMillis > 0) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(creationMillis);
                    calendarTimeStamp = dateFormat.format(cal.getTimeInMillis());
                }
            }
        }

        // With both parts present the line reads "date | duration"; with only one, that part
        // stands alone, and with neither the result is an empty string.
        if (!duration.isEmpty() && !calendarTimeStamp.isEmpty())
            secondLine = String.format("%s | %s", calendarTimeStamp, duration);
        else if (!calendarTimeStamp.isEmpty())
            secondLine = calendarTimeStamp;
        else if (!duration.isEmpty())
            secondLine = duration;
        else secondLine = "";
        return secondLine;
    }

    /**
     * Takes epoch milliseconds; with showTime the locale's time follows the medium date after a
     * literal " at " separator, and otherwise only the date is returned.
     */
    public static String parseToDefaultDateFormat(long date, boolean showTime) {
        Date d = new Date(date);
        DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(CyteroApplication.getInstance());
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(CyteroApplication.getInstance());
        String dataString = dateFormat.format(d);
        if (showTime) {
            dataString = dataString + " at " + timeFormat.format(d);
        }
        return dataString;
    }

    /**
     * Clock-style duration: 3725 gives 1:02:05, 125 gives 2:05 and 0 gives 0:00; the hour field
     * appears only from one full hour on, and minutes are zero-padded only in that case.
     */
    public static String formatTimeInSec(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        Locale locale = getDefaultLocale();
        return hours > 0 ? String.format(locale, "%d:%02d:%02d", hours, minutes, seconds) : String.format(locale, "%d:%02d", minutes, seconds);
    }

    /**
     * Compact label that drops smaller units as the length grows: 3725 gives 1h 2m, 725 gives 12m
     * because seconds are dropped from ten minutes on, 125 gives 2m 5s and 45 gives 45s.
     */
    public static String formatSecondsToVideoInfoTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        Locale locale = getDefaultLocale();

        if (hours > 0) {
            return String.format(locale, "%dh %dm", hours, minutes);
        } else if (minutes >= 10) {
            return String.format(locale, "%dm", minutes);
        } else if(minutes > 0){
            return String.format(locale, "%dm %ds", minutes, seconds);
        } else {
            return String.format(locale, "%ds", seconds);
        }
    }

    private static Locale getDefaultLocale() {
        return LocaleListCompat.getDefault().get(0);
    }

    /**
     * Milliseconds are truncated to whole seconds first, so 1999 ms shows as 0:01.
     */
    public static String formatTimeInMs(long milliseconds) {
        return formatTimeInSec(milliseconds / 1000);
    }

    /**
     * The delta is now minus the timestamp, both in epoch milliseconds, so a future timestamp
     * gives a negative delta.
     */
    public static String formatTimestampAsTimeAgo(Resources res, long timestamp) {
        return formatTimeAgoForDelta(res, System.currentTimeMillis() - timestamp);
    }

    /**
     * Checks units from years down to minutes, dividing the delta by each unit and rounding to
     * nearest, and the first positive count wins, so half a unit already counts as one: 183 days
     * gives one year, 20 days one month, 4 days one week, 12 hours one day. A negative rounded
     * count also ends the cascade because each later block needs zero, so any future timestamp and
     * any delta under 30 seconds fall through to just now.
     */
    private static String formatTimeAgoForDelta(Resources res, long timeDelta) {
        int inTimeAgo = 0;

        if (inTimeAgo == 0) {
            inTimeAgo = Math.round(timeDelta / (float) TimeUnit.DAYS.toMillis(365L));
            if (inTimeAgo > 0) {
                if (inTimeAgo == 1) {
                    return res.getString(R.string.one_year_ago);
                }
                return res.getQuantityString(R.plurals.years_ago, inTimeAgo, inTimeAgo);
            }
        }

        if (inTimeAgo == 0) {
            inTimeAgo = Math.round(timeDelta / (float) TimeUnit.DAYS.toMillis(30L));
            if (inTimeAgo > 0) {
                return res.getQuantityString(R.plurals.months_ago, inTimeAgo, inTimeAgo);
            }
        }

        if (inTimeAgo == 0) {
            inTimeAgo = Math.round(timeDelta / (float) TimeUnit.DAYS.toMillis(7L));
            if (inTimeAgo > 0) {
                return res.getQuantityString(R.plurals.weeks_ago, inTimeAgo, inTimeAgo);
            }
        }

        if (inTimeAgo == 0) {
            inTimeAgo = Math.round(timeDelta / (float) TimeUnit.DAYS.toMillis(1L));
            if (inTimeAgo > 0) {
                return res.getQuantityString(R.plurals.days_ago, inTimeAgo, inTimeAgo);
            }
        }

        if (inTimeAgo == 0) {
            inTimeAgo = Math.round(timeDelta / (float) TimeUnit.HOURS.toMillis(1L));
            if (inTimeAgo > 0) {
                return res.getQuantityString(R.plurals.hours_ago, inTimeAgo, inTimeAgo);
            }
        }

        if (inTimeAgo == 0) {
            inTimeAgo = Math.round(timeDelta / (float) TimeUnit.MINUTES.toMillis(1L));
            if (inTimeAgo > 0) {
                if (inTimeAgo == 1L) {
                    return res.getString(R.string.one_minute_ago);
                } else if(inTimeAgo == 30) {
                    return res.getString(R.string.half_hour_ago);
                }
                return res.getQuantityString(R.plurals.minutes_ago, inTimeAgo, inTimeAgo);
            }
        }

        return res.getString(R.string.just_now);
    }
}
