/*
 * Turns one contents screen into an HTML page. renderScreen resets the builder, writes the head
 * with styles taken from the library's app config, then emits one block per item with its image,
 * title, subtitle and reference text, and returns the built string. Items that link to a reference
 * are resolved to a book and page. That pair decides the lock marker, the image search path and
 * whether reference text appears. An optional LinkChecker lets image paths be tested against
 * existing resources; without one, image filenames are written as given.
 */
package app.contents;

import java.util.Iterator;

import app.model.AppConfig;
import core.FeatureSettings;
import core.LocalizedText;
import core.StyleFilter;
import html.HtmlBuilder;
import html.OutputFormat;
import library.Book;
import library.BookPage;
import library.Library;
import library.Reference;
import styles.Style;
import styles.StyleFormat;
import theme.ColorTable;
import util.TextValidator;

public class ContentsRenderer extends HtmlBuilder {

    /**
     * Answers whether a resource path exists; only resolveImagePath uses it, to choose among
     * candidate image locations.
     */
    public interface LinkChecker {
        boolean exists(String path);
    }

    private final Library library;
    private LinkChecker linkChecker;

    public ContentsRenderer(Library library, OutputFormat format) {
        super(format);
        this.library = library;
    }

    /**
     * replaceAll treats tildeReplacement as a regex replacement string, so a dollar sign or
     * backslash in it is interpreted rather than copied literally.
     */
    private String expandTildes(String text) {
        if (text.contains("~")) {
            text = text.replaceAll("~", tildeReplacement);
        }
        return text;
    }

    private ContentsModel getModel() {
        return library.getContentsModel();
    }

    /**
     * Tries candidates in a fixed order and returns the first one the checker confirms. With book
     * b1, page p3 and file pic.png, it tries the page-prefixed resource path, then the bare
     * resource path. When the page has a folder it then tries books/b1/p3/pic.png and books/b1/p3/
     * followed by the prefix and pic.png. If none exists the filename comes back unchanged. With a
     * checker but no book or page, the filename is only passed through toResourcePath.
     */
    private String resolveImagePath(String filename, Book book, BookPage page) {
        String normalized = filename;
        if (linkChecker == null) {
            return normalized;
        }
        if (book != null && page != null) {
            String pagePrefix = Library.getPagePrefix(book, page);
            String scoped = toResourcePath(pagePrefix + normalized);
            String bare = toResourcePath(normalized);
            if (linkChecker.exists(scoped)) {
                return scoped;
            }
            if (linkChecker.exists(bare)) {
                return bare;
            }
            if (page.hasFolder()) {
                String fallback = "books/" + book.getId() + "/" + page.getId() + "/" + normalized;
                if (linkChecker.exists(fallback)) {
                    return fallback;
                }
                String fallbackWithPage = "books/" + book.getId() + "/" + page.getId() + "/" + pagePrefix + normalized;
                if (linkChecker.exists(fallbackWithPage)) {
                    return fallbackWithPage;
                }
            }
        } else {
            normalized = toResourcePath(normalized);
        }
        return normalized;
    }

    /**
     * Falls back from the current language to the default language and then to the default text,
     * so an empty translation still yields something to show.
     */
    private String resolveText(LocalizedText titles) {
        String text = titles.getText(library.getConfig().getCurrentLanguage().getCode());

        if (TextValidator.isEmpty(text)) {
            text = titles.getText(LocalizedText.DEFAULT_LANGUAGE);
        }

        if (TextValidator.isEmpty(text)) {
            text = titles.getDefaultText();
        }

        return text;
    }

    /**
     * The contents font size is written into the body.contents style before the loop below emits
     * the styles, so the size reaches that style's CSS.
     */
    private void writeStyles() {
        AppConfig config = library.getConfig();

        writeCommonStyles(config.getFontFamily(), getFontScale(), config.getLineHeight(), styleOptions);

        if (config.getContentsFontSize() > 0) {
            config.getStyles().getStyle("body.contents").setProperty("font-size", "" + config.getContentsFontSize() + "px");
        }

        ColorTable colors = config.getColors();
        String defaultLanguage = config.getDefaultLanguage();
        StyleFormat styleMode = (format == OutputFormat.HTML) ? StyleFormat.MULTI_LINE
            : StyleFormat.SINGLE_LINE;

        // Styles that have an empty name or that StyleFilter excludes are not written.
        for (Style style : config.getStyles()) {
            if (!StyleFilter.isExcluded(style.getName())) {
                if (TextValidator.hasText(style.getName())) {
                    writeLine(style.toCss(colors, defaultLanguage, styleMode, getPixelRatio()));
                }
            }
        }

        // HTML output caps the content width; other formats suppress the tap highlight instead.
        writeLine("#content {");
        if (getFormat() == OutputFormat.HTML) {
            writeLine("    max-width: 500px;");
        } else {
            writeLine("    -webkit-tap-highlight-color: rgba(0,0,0,0);");
            writeLine("    -webkit-tap-highlight-color: transparent;");
        }
        writeLine("}");

        // Locked items get a corner triangle drawn by the ::after rule, with a lock image placed
        // above it by the z-index.
        writeLine(".contents-item-locked { position:relative; }");
        writeLine(".contents-item-locked::after { content: ''; position: absolute; top: 0; right: 0; width: 0; height: 0; border-left: 50px solid transparent; border-top: 50px solid yellow; background-size: cover; border-width: 70px; }");
        writeLine(".contents-item-locked-image { position:absolute; top:8px; right:8px; z-index:10; }");
    }

    private void writeHead(ContentsScreen screen) {
        writeDocumentStart();
        writeHeadStart();
        writeMetaTag();
        writeLine("<title>Contents - " + screen.getTitles().getDefaultText() + "</title>");
        writeStyleBlock();
        writeHeadEnd();
        writeLine("");
    }

    private void writeStyleBlock() {
        writeLine("<style type=\"text/css\">");
        writeStyles();
        writeLine("</style>");
    }

    /**
     * Item link ids are positional: I-0, I-1 and so on, headings included, so the third item is
     * always I-2 whatever its own id.
     */
    public String renderScreen(ContentsScreen screen) {
        reset();
        writeHead(screen);

        writeBodyStart("contents");
        writeLine("<div id=\"content\">");

        ContentsModel contents = getModel();
        FeatureSettings settings = contents.getSettings();
        boolean showTitles = settings.getBoolean("show-titles");
        boolean showSubtitles = settings.getBoolean("show-subtitles");
        boolean showReferences = settings.getBoolean("show-references");

        String language = library.getConfig().getDefaultLanguage();
        String touchColor = library.getConfig().getColors().getColor("ContentsItemTouchColor", language);
        String onClickAttributes = "onclick=\"javascript:this.style.background='" + touchColor + "';\"";

        // book carries over from earlier items, but page is reset for each item, so image lookup
        // never pairs a stale book with a page.
        Book book = null;

        int itemCount = 0;
        for (Iterator iterator = screen.getItems().iterator(); iterator.hasNext();) {
            ContentsItem item = (ContentsItem) iterator.next();
            String id = "I-" + itemCount;

            BookPage page = null;
            if (item.isLinkToReference()) {
                Reference reference = item.getReference();
                if (reference.hasBookId()) {
                    book = library.getBook(reference.getBookId());
                } else {
                    book = library.getDefaultBook();
                }
                // getBook returns null for an unknown book id; the item then has no page.
                page = book != null ? book.getPage(reference.getPageId()) : null;
            }

            // Headings open a plain block with no link; every other item is wrapped in an anchor
            // whose class tells reference links from screen links.
            if (item.isHeading()) {
                writeLine("<div class=\"contents-heading-block\">");
            } else {
                String linkClass = item.isLinkToReference() ? "contents-link contents-link-ref"
                    : "contents-link contents-link-screen";
                writeLine("<a href=\"" + id + "\" class=\"" + linkClass + "\" " + onClickAttributes
                    + ">");

                String itemClass = "contents-item-block";
                // An item counts as locked only when it links to a reference, its page requires
                // purchase and the library does not report that page as unlocked.
                boolean locked = item.isLinkToReference() && BookPage.requiresPurchase(page);
                if (locked) {
                    locked = !library.isPageUnlocked(book, page);
                    if (locked) {
                        itemClass += " contents-item-locked";
                    }
                }

                writeLine("<div class=\"" + itemClass + "\" id=\"" + item.getId() + "\">");

                if (locked) {
                    writeLine("<img class=\"contents-item-locked-image\" src=\"ic_lock_black_24.png\"/>");
                }
            }

            if (item.hasImage()) {
                String imageSize = null;
                String imagePath = resolveImagePath(item.getImagePath(), book, page);

                if (item.hasSettings()) {
                    imageSize = item.getSettings().getString("image-width", null);
                }

                String style = "";
                // image-width is written unchanged into an inline style, so a setting of 120px
                // gives width:120px;.
                if (TextValidator.hasText(imageSize)) {
                    style = " style=\"width:" + imageSize + ";\"";
                }

                writeLine("<div class=\"contents-image-block\"" + style + ">");
                writeLine("<img class=\"contents-image\" src=\"" + imagePath + "\"/>");
                writeLine(endDiv());
            }

            writeLine("<div class=\"contents-text-block\">");

            if (item.hasTitle()) {
                if (showTitles) {
                    String text = resolveText(item.getTitles());
                    if (item.isHeading()) {
                        writeLine("<div class=\"contents-heading-title\">" + expandTildes(text) + "</div>");
                    } else
                    {
                        writeLine("<div class=\"contents-title\">" + expandTildes(text) + "</div>");
                    }
                }
            }

            if (item.hasSubtitle()) {
                if (showSubtitles) {
                    String text = resolveText(item.getSubtitles());
                    if (item.isHeading()) {
                        writeLine("<div class=\"contents-heading-subtitle\">" + expandTildes(text)
                            + "</div>");

                    } else
                    {
                        writeLine("<div class=\"contents-subtitle\">" + expandTildes(text) + "</div>");
                    }
                }
            }

            if (!item.isHeading()) {
                if (item.isLinkToReference()) {
                    Reference ref = item.getReference();
                    if (showReferences && ref != null) {
                        // Reference text is left out for pages that hide references or need
                        // purchase, even when show-references is on.
                        if (!BookPage.hidesReference(page) && !BookPage.requiresPurchase(page)) {
                            String text = library.getReferenceText(book, ref);

                            if (TextValidator.hasText(text)) {
                                writeLine("<div class=\"contents-ref\">" + text + "</div>");
                            }
                        }
                    }
                }
            }

            // These close the text block and then the heading or item block; the image block was
            // already closed above.
            writeLine(endDiv());
            writeLine(endDiv());

            if (!item.isHeading()) {
                writeLine("</a>");
            }

            itemCount++;
        }

        // Closes the content div opened before the loop.
        writeLine(endDiv());

        writeBodyEnd();
        writeDocumentEnd();

        return getHtml();
    }

    public void setLinkChecker(LinkChecker linkChecker) {
        this.linkChecker = linkChecker;
    }
}
