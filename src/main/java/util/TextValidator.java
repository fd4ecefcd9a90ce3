package util;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Text helpers shared by the whole app: emptiness checks, number parsing and formatting,
 * and the ids of the links that the HTML pages hand back.
 */
public final class TextValidator {

    private TextValidator() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Returns whether the text holds anything but white space.
     */
    public static boolean hasText(String text) {
        // trim strips only characters up to U+0020, so a no-break space still counts as text.
        return text != null && !text.trim().isEmpty();
    }

    /**
     * Words match in any case after trimming, digits only as exactly "1" or "0"; null and anything
     * else, such as "2" or "on", give the default.
     */
    public static boolean parseBoolean(String value, boolean defaultValue) {
        if (value != null) {
            String text = value.trim();
            if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("yes") || text.equals("1")) {
                return true;
            }
            if (text.equalsIgnoreCase("false") || text.equalsIgnoreCase("no") || text.equals("0")) {
                return false;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the number in the text, or 0 when it holds none.
     */
    public static int parseInt(String text) {
        // Null, blank and out-of-range text all land in the catch, so callers never see an
        // exception.
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Returns the list index in the text, or -1 when it holds none.
     */
    public static int parseIndex(String text) {
        // The sentinel is -1 rather than 0 because 0 is a valid index.
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * Returns the id at the end of a content URI (the last path segment), or -1.
     */
    public static long parseId(String uri) {
        try {
            return Long.parseLong(uri.substring(uri.lastIndexOf('/') + 1).trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static int toInt(String text) {
        return parseInt(text);
    }

    /**
     * Formats the number with leading zeros to the given count of digits.
     */
    public static String formatNumber(int value, int digits) {
        return String.format("%0" + digits + "d", value);
    }

    /**
     * Pads the text on the left with zeros to the given length.
     */
    public static String pad(String text, int length) {
        StringBuilder builder = new StringBuilder(text);
        while (builder.length() < length) {
            builder.insert(0, '0');
        }
        return builder.toString();
    }

    /**
     * Returns the first part of the text: its length divided by the given factor.
     */
    public static String shorten(String text, int factor) {
        // Both bounds keep at least one character and treat a factor below 1 as 1: "abcdef" with 2
        // gives "abc", and with 0 it gives the whole text.
        return text.substring(0, Math.max(1, text.length() / Math.max(1, factor)));
    }

    public static String join(List<String> lines, String separator) {
        return String.join(separator, lines);
    }

    /**
     * Returns a clicked link decoded and trimmed.
     */
    public static String normalize(String link) {
        if (link == null) {
            return "";
        }
        try {
            // URLDecoder turns '+' into a space, so a literal plus is escaped first;
            // "tel:+15550100" keeps its plus.
            return URLDecoder.decode(link.replace("+", "%2B"), StandardCharsets.UTF_8.name()).trim();
        } catch (Exception e) {
            // A malformed escape such as "%zz" fails decoding; the raw link is then kept, trimmed.
            return link.trim();
        }
    }

    /**
     * Returns the id of a clicked page link: its last path segment, decoded.
     */
    public static String getLinkId(String link) {
        String text = normalize(link);
        // With no slash the whole text is the id; a null link gives "".
        return text.substring(text.lastIndexOf('/') + 1);
    }
}
