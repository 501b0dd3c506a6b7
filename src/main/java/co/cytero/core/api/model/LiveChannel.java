/*
 * Holds one live channel mapped from JSON, including its program guide, thumbnails and site
 * options. Guide entries carry start and stop as date-time strings that are parsed to epoch
 * milliseconds on first use and then cached, while Space is a gap interval with fixed times.
 * getCurrentEntry scans the guide's modifiedEntries, which can mix entries and spaces, for the
 * interval containing the current time, and getCurrentProgramName returns a title only when that
 * interval is a real entry.
 */
package co.cytero.core.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * All required data about particular Live channel.
 */
public class LiveChannel {
    public interface IntervalEntry {
        long getStartTime();

        long getStopTime();
    }

    public static class Space implements IntervalEntry {
        public final long startTime, stopTime;

        public Space(final long startTime, final long stopTime) {
            this.startTime = startTime;
            this.stopTime = stopTime;
        }

        @Override
        public long getStartTime() {
            return startTime;
        }

        @Override
        public long getStopTime() {
            return stopTime;
        }
    }

    public static class Entry implements IntervalEntry {
        public String start, stop, title, category, description;
        private long startTime, stopTime;

        @Override
        public long getStartTime() {
            // Zero means not yet parsed, so the string is parsed once and then reused; a start
            // exactly at the epoch would be parsed on each call, and malformed text makes
            // DateTime.parse throw.
            if (0 == startTime) {
                startTime = DateTime.parse(start).getMillis();
            }

            return startTime;
        }

        @Override
        public long getStopTime() {
            if (0 == stopTime) {
                stopTime = DateTime.parse(stop).getMillis();
            }

            return stopTime;
        }

        /**
         * Setting a nonzero value makes getStartTime skip parsing the start string.
         */
        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStopTime(long stopTime) {
            this.stopTime = stopTime;
        }
    }

    public static class Epg {
        public String stop;
        public ArrayList<Entry> entries;
        /**
         * getCurrentEntry reads only this list, not entries; when it is null there is no current
         * entry.
         */
        public ArrayList<IntervalEntry> modifiedEntries;
    }

    public static class Thumbnails {
        public String light, dark;

        /**
         * Prefers the light variant and falls back to dark only when light is null.
         */
        public String get() {
            return null == light ? dark : light;
        }
    }

    public static class SiteOptions {
        public ArrayList<String> categories;
        public Integer channelNumber;
    }

    @SerializedName("_id")
    public String channelId;
    public String accessType;
    public Epg epg;
    public String name;
    public Thumbnails thumbnails;
    public SiteOptions siteOptions;

    public boolean lastViewed;

    public IntervalEntry getCurrentEntry() {
        if (null == epg || null == epg.modifiedEntries) {
            return null;
        }

        // Both bounds are inclusive and the first match in list order wins, so at a time shared by
        // two intervals the earlier one in the list is returned.
        final long current = System.currentTimeMillis();
        for (final IntervalEntry entry : epg.modifiedEntries) {
            if (entry.getStartTime() <= current && entry.getStopTime() >= current) {
                return entry;
            }
        }

        return null;
    }

    public String getCurrentProgramName() {
        final IntervalEntry current = getCurrentEntry();
        // A Space or no matching interval yields null.
        if (!(current instanceof LiveChannel.Entry)) {
            return null;
        }

        return ((LiveChannel.Entry) current).title;
    }
}
