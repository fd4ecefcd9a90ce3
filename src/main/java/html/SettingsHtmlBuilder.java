/*
 * Turns the setting list into one page for the app's web view and rewrites the whole buffer on
 * each call. An entry's index is the setting's position in the list. The same number ties together
 * the link, the checkbox id and the summary id, so the host can map a clicked link back to its
 * setting and patch that entry with a script.
 */
package html;

import app.session.AppHolder;
import settings.SettingItem;
import settings.SettingList;
import util.Localizer;
import util.TextValidator;

/**
 * Builds the settings page: one entry a setting, each a link "I-&lt;index&gt;" with its title and
 * summary, and the page scripts changeCheckbox(index, value) and changeSummary(index, text) that
 * update an entry in place.
 */
public class SettingsHtmlBuilder extends HtmlBuilder {

    private final AppHolder holder;

    public SettingsHtmlBuilder(AppHolder holder) {
        super(OutputFormat.APP);
        this.holder = holder;
    }

    public String buildHtml() {
        Localizer texts = Localizer.INSTANCE;
        // The buffer is shared across calls, so it must be cleared before writing.
        reset();
        writeDocumentStart();
        writeHeadStart();
        writeMetaTag();
        writeLine("<script>");
        writeLine("function changeCheckbox(index, value) { document.getElementById('C-' + index).checked = value; }");
        writeLine("function changeSummary(index, text) { document.getElementById('S-' + index).innerHTML = text; }");
        writeLine("</script>");
        writeHeadEnd();
        writeBodyStart("settings");

        SettingList items = holder.getSettingList();
        for (int index = 0; index < items.size(); index++) {
            SettingItem item = items.get(index);
            // Link "I-3" stands for items.get(3), so reordering the list changes what each link
            // means.
            writeLine("<a href=\"I-" + index + "\" class=\"settings-item\"><div>");
            writeLine("<div class=\"settings-title\">" + texts.translate(item.getTitleKey()) + "</div>");
            String summary;
            switch (item.getType()) {
                case CHECKBOX:
                    // The box shows the state at build time; later changes come through
                    // changeCheckbox.
                    writeLine("<input type=\"checkbox\" id=\"C-" + index + "\"" + (item.isChecked() ? " checked" : "") + "/>");
                    summary = item.hasSummaryKey() ? texts.translate(item.getSummaryKey()) : "";
                    break;
                case LIST:
                    summary = texts.translate(item.getListValue());
                    break;
                default:
                    // Other types show their time text, or nothing.
                    summary = TextValidator.isNotEmpty(item.getTimeText()) ? item.getTimeText() : "";
                    break;
            }
            // The summary is written into the page as is, as changeSummary also sets it through
            // innerHTML.
            writeLine("<div class=\"settings-summary\" id=\"S-" + index + "\">" + summary + "</div>");
            writeLine(endDiv() + "</a>");
        }

        writeBodyEnd();
        writeDocumentEnd();
        return getHtml();
    }
}
