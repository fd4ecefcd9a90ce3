package app.util;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static Date now() {
        return new Date();
    }

    /**
     * Returns the time from the first date to the second in the given unit.
     */
    public static long difference(Date from, Date to, TimeUnit unit) {
        // Truncates toward zero and is negative when to is before from: 90 000 ms in MINUTES gives
        // 1.
        return unit.convert(to.getTime() - from.getTime(), TimeUnit.MILLISECONDS);
    }
}
