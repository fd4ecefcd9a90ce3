package render;

import app.session.AppHolder;
import html.HtmlBuilder;
import html.OutputFormat;
import util.Localizer;

/**
 * Builds the app's own HTML pages.
 */
public class PageRenderer extends HtmlBuilder {

    private final AppHolder holder;

    public PageRenderer(AppHolder holder) {
        super(OutputFormat.APP);
        this.holder = holder;
    }

    private void writePageStart(String title) {
        reset();
        writeDocumentStart();
        writeHeadStart();
        writeMetaTag();
        writeLine("<title>" + title + "</title>");
        writeHeadEnd();
        writeBodyStart("page");
    }

    private void writePageEnd() {
        writeBodyEnd();
        writeDocumentEnd();
    }

    /**
     * Returns the page that asks for the access code of the device with the given id: the id, a
     * field for the code, the link "code=&lt;value&gt;" that sends it, and the link "SHARE" that
     * shares the id.
     */
    public String renderAccessCodeHtml(String deviceId) {
        Localizer texts = Localizer.INSTANCE;
        writePageStart(holder.getAppName());
        writeLine("<p>" + texts.translate("Access_Code_Info") + "</p>");
        writeLine("<p id=\"device-id\">ID: " + deviceId + "</p>");
        writeLine("<p><input id=\"code\" type=\"number\"/></p>");
        writeLine("<p><a id=\"send\" href=\"#\" onclick=\"location.href='code=' + document.getElementById('code').value;"
                + " return false;\">" + texts.translate("Access_Code_Button") + "</a></p>");
        writeLine("<p><a id=\"share\" href=\"SHARE\">" + texts.translate("Share_Via") + "</a></p>");
        writePageEnd();
        return getHtml();
    }
}
