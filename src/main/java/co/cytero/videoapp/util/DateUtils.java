package co.cytero.videoapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date forms the API uses.
 */
public final class DateUtils {

    /**
     * The user's birth date as the profile routes send it ("dob"): digits only, e.g. 19900131.
     */
    public static final SimpleDateFormat USER_DETAILS_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);

    private DateUtils() {
    }

    /**
     * Reads an API timestamp in UTC ("2024-05-31T18:00:00.000Z"); null when it is not one.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return FormatUtil.getInputSimpleDateFormat().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
