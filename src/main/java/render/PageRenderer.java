package render;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.ReferenceList;
import app.session.AppHolder;
import html.HtmlBuilder;
import html.OutputFormat;
import library.Book;
import library.Library;
import library.Reference;
import util.Localizer;

/**
 * Builds the app's own HTML pages.
 */
public class PageRenderer extends HtmlBuilder {

    /** A reference in the about page's text: &lt;ref&gt;BOOK.PAGE&lt;/ref&gt;. */
    private static final Pattern REFERENCE = Pattern.compile("<ref>([^<]*)</ref>");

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
        // A click sets the address to "code=" plus the field's value, e.g. "code=4711"; return
        // false keeps the "#" link itself from being followed.
        writeLine("<p><a id=\"send\" href=\"#\" onclick=\"location.href='code=' + document.getElementById('code').value;"
                + " return false;\">" + texts.translate("Access_Code_Button") + "</a></p>");
        // The literal address "SHARE" is the request to share the id.
        writeLine("<p><a id=\"share\" href=\"SHARE\">" + texts.translate("Share_Via") + "</a></p>");
        writePageEnd();
        return getHtml();
    }

    /**
     * Returns the about page: the body in the app's file "&lt;pageId&gt;.html", where each
     * reference &lt;ref&gt;BOOK.PAGE&lt;/ref&gt; becomes the link "R-&lt;n&gt;", n being its index
     * in the list, to which it is added.
     */
    public String buildAboutPage(String pageId, ReferenceList references) {
        Library library = holder.getLibrary();
        String body = library.readText(pageId + ".html");
        // A missing or unreadable file gives a page with an empty body instead of failing.
        Matcher matcher = REFERENCE.matcher(body != null ? body : "");
        // StringBuffer is used because Matcher.appendReplacement only takes one before Java 9.
        StringBuffer text = new StringBuffer();
        while (matcher.find()) {
            // The text between the tags is trimmed, so " a.1 " is read as "a.1".
            Reference reference = new Reference(matcher.group(1).trim());
            // Without a book id, the page is looked up in the current book.
            Book book = reference.hasBookId() ? library.getBook(reference.getBookId()) : library.getCurrentBook();
            String title = library.getReferenceText(book, reference);
            // The size is read before the add, so the first reference links to "R-0" and the next
            // to "R-1". An unknown book or page keeps the raw tag text, and quoteReplacement keeps
            // any $ or \ in it literal.
            matcher.appendReplacement(text, Matcher.quoteReplacement("<a href=\"R-" + references.size() + "\">"
                    + (title != null ? title : matcher.group(1)) + "</a>"));
            // The link index must equal this reference's position in the list; a list that is not
            // empty continues its numbering.
            references.add(reference);
        }
        matcher.appendTail(text);
        writePageStart(holder.getAppName());
        writeLine(text.toString());
        writePageEnd();
        return getHtml();
    }
}
