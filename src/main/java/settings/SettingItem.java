package settings;

import java.util.ArrayList;
import java.util.List;

import util.TextValidator;

/**
 * An entry on the settings page: the preference key it is stored under, its kind, the keys of its
 * translated title and summary, its choices (a list) and its current value.
 */
public class SettingItem {

    private final String key;
    private final SettingType type;
    private final String titleKey;
    private final String summaryKey;
    private final List<String> choices = new ArrayList<>();
    private String value;

    public SettingItem(String key, SettingType type, String titleKey, String summaryKey, String value) {
        this.key = key;
        this.type = type;
        this.titleKey = titleKey;
        this.summaryKey = summaryKey;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public SettingType getType() {
        return type;
    }

    public String getTitleKey() {
        return titleKey;
    }

    /**
     * Decided by TextValidator.hasText, not by a null check alone.
     */
    public boolean hasSummaryKey() {
        return TextValidator.hasText(summaryKey);
    }

    public String getSummaryKey() {
        return summaryKey;
    }

    /**
     * The live list is returned, and choices are added to it directly.
     */
    public List<String> getChoices() {
        return choices;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A checkbox value is stored as the text "true" or "false"; a null value reads as unchecked.
     */
    public boolean isChecked() {
        return TextValidator.parseBoolean(value, false);
    }

    public void setChecked(boolean checked) {
        // Writes the same text that isChecked parses.
        value = Boolean.toString(checked);
    }

    /**
     * Returns the chosen value of a list entry.
     */
    public String getListValue() {
        // All three kinds of entry share the one value string; each getter only reads it.
        return value;
    }

    /**
     * Returns the time of a time entry as "HH:mm".
     */
    public String getTimeText() {
        return value;
    }
}
