package co.cytero.core.util;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's logcat log. It writes nothing until setEnabled(true), which the application does only
 * in debuggable builds. Messages are String.format patterns, formatted only when there are
 * arguments, so a plain message may hold '%'. Methods ending in "t" take a tag made by createTag;
 * the others use the default tag.
 */
public final class DPLog {

    private static final String TAG_PREFIX = "DP.";
    private static final String DEFAULT_TAG = "DP";

    private static volatile boolean sEnabled = false;
    private static final Set<String> sIgnoredTags = new CopyOnWriteArraySet<>();

    private DPLog() {
    }

    public static String createTag(String name) {
        return TAG_PREFIX + name;
    }

    /**
     * Messages with exactly this tag are dropped from then on.
     */
    public static void ignoreTag(String tag) {
        sIgnoredTags.add(tag);
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    /**
     * Short identity of an object for log lines, e.g. "DiscoverFragment@1a2b3c".
     */
    public static String asString(Object object) {
        if (object == null) {
            return "null";
        }
        return object.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }

    // region checkpoint

    /**
     * Logs the class, method and line it is called from.
     */
    public static void checkpoint() {
        if (isLoggable(DEFAULT_TAG)) {
            Log.d(DEFAULT_TAG, callerFrames(1));
        }
    }

    public static void checkpoint(String tag) {
        if (isLoggable(tag)) {
            Log.d(tag, callerFrames(1));
        }
    }

    // endregion

    // region verbose

    public static void vt(String tag, String format, Object... args) {
        if (isLoggable(tag)) {
            Log.v(tag, format(format, args));
        }
    }

    // endregion

    // region debug

    public static void d(String format, Object... args) {
        if (isLoggable(DEFAULT_TAG)) {
            Log.d(DEFAULT_TAG, format(format, args));
        }
    }

    public static void dt(String tag, String format, Object... args) {
        if (isLoggable(tag)) {
            Log.d(tag, format(format, args));
        }
    }

    /**
     * Logs the message followed by the given number of calling frames, nearest first.
     */
    public static void dtrace(int depth, String format, Object... args) {
        if (isLoggable(DEFAULT_TAG)) {
            Log.d(DEFAULT_TAG, format(format, args) + trace(depth));
        }
    }

    // endregion

    // region info

    public static void i(String format, Object... args) {
        if (isLoggable(DEFAULT_TAG)) {
            Log.i(DEFAULT_TAG, format(format, args));
        }
    }

    public static void it(String tag, String format, Object... args) {
        if (isLoggable(tag)) {
            Log.i(tag, format(format, args));
        }
    }

    public static void itrace(String tag, int depth, String format, Object... args) {
        if (isLoggable(tag)) {
            Log.i(tag, format(format, args) + trace(depth));
        }
    }

    // endregion

    // region warning

    public static void w(String format, Object... args) {
        if (isLoggable(DEFAULT_TAG)) {
            Log.w(DEFAULT_TAG, format(format, args));
        }
    }

    public static void w(String message, Throwable throwable) {
        if (isLoggable(DEFAULT_TAG)) {
            Log.w(DEFAULT_TAG, message, throwable);
        }
    }

    public static void w(Throwable throwable) {
        if (isLoggable(DEFAULT_TAG)) {
            Log.w(DEFAULT_TAG, throwable);
        }
    }

    public static void wt(String tag, String format, Object... args) {
        if (isLoggable(tag)) {
            Log.w(tag, format(format, args));
        }
    }

    public static void wt(String tag, Throwable throwable) {
        if (isLoggable(tag)) {
            Log.w(tag, throwable);
        }
    }

    // endregion

    // region error

    public static void e(String format, Object... args) {
        if (isLoggable(DEFAULT_TAG)) {
            Log.e(DEFAULT_TAG, format(format, args));
        }
    }

    public static void e(Throwable throwable) {
        if (isLoggable(DEFAULT_TAG)) {
            Log.e(DEFAULT_TAG, String.valueOf(throwable), throwable);
        }
    }

    public static void e(Throwable throwable, String format, Object... args) {
        if (isLoggable(DEFAULT_TAG)) {
            Log.e(DEFAULT_TAG, format(format, args), throwable);
        }
    }

    public static void et(String tag, Throwable throwable) {
        if (isLoggable(tag)) {
            Log.e(tag, String.valueOf(throwable), throwable);
        }
    }

    public static void et(String tag, Throwable throwable, String format, Object... args) {
        if (isLoggable(tag)) {
            Log.e(tag, format(format, args), throwable);
        }
    }

    // endregion

    private static boolean isLoggable(String tag) {
        return sEnabled && !sIgnoredTags.contains(tag);
    }

    /**
     * A pattern that does not fit its arguments is logged as is, followed by the arguments, so a
     * bad log line never throws.
     */
    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (IllegalFormatException | NullPointerException e) {
            StringBuilder builder = new StringBuilder(String.valueOf(format));
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
            return builder.toString();
        }
    }

    private static String trace(int depth) {
        if (depth <= 0) {
            return "";
        }
        return "\n" + callerFrames(depth);
    }

    /**
     * The given number of frames above the DPLog method that was called, one per line.
     */
    private static String callerFrames(int count) {
        StackTraceElement[] frames = new Throwable().getStackTrace();
        String ownClass = DPLog.class.getName();
        int first = 0;
        while (first < frames.length && ownClass.equals(frames[first].getClassName())) {
            first++;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = first; i < frames.length && i < first + count; i++) {
            if (builder.length() > 0) {
                builder.append('\n');
            }
            StackTraceElement frame = frames[i];
            String className = frame.getClassName();
            builder.append(className.substring(className.lastIndexOf('.') + 1))
                    .append('.')
                    .append(frame.getMethodName())
                    .append(':')
                    .append(frame.getLineNumber());
        }
        return builder.toString();
    }
}
