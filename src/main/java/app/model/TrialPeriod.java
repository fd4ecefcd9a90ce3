package app.model;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import util.Localizer;

/**
 * The app's trial period: its length in days from the first start, whether the app closes once it
 * has expired, and the key of the message shown then.
 */
public class TrialPeriod {

    private final boolean enabled;
    private final int length;
    private final boolean blocking;
    private final String messageKey;

    public TrialPeriod(boolean enabled, int length, boolean blocking, String messageKey) {
        this.enabled = enabled;
        this.length = length;
        this.blocking = blocking;
        this.messageKey = messageKey;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isBlocking() {
        return blocking;
    }

    /**
     * Returns the message shown once the period has expired, in the interface language.
     */
    public String getMessage() {
        return Localizer.INSTANCE.translate(messageKey);
    }

    /**
     * Returns whether the period that began at the start date is over at the end date.
     */
    public boolean isExpired(Calendar startDate, Calendar endDate) {
        // toDays drops the remainder. For example, 29 days and 23 hours count as 29, so a 30-day
        // period is not over yet.
        long days = TimeUnit.MILLISECONDS.toDays(endDate.getTimeInMillis() - startDate.getTimeInMillis());
        // A length of 0 is over at once. An end date before the start gives a negative count,
        // which is not over for any positive length.
        return days >= length;
    }
}
