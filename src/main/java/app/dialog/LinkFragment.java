package app.dialog;

/**
 * Web fragment that dials tel: links and opens other links in a
 * browser.
 */
public class LinkFragment extends WebFragment {

    /**
     * Returns a unique identifier representing this dialog section.
     *
     * @return section identifier
     */
    @Override
    public int getPageId() { return 1; }

    /**
     * Handles clicks on hyperlinks displayed within the WebView.
     * Phone links are opened in the device dialer, all other links
     * are opened as web links.
     *
     * @param link the navigation URL or URI being opened.
     */
    @Override
    protected void onLinkClicked(String link) {
        if (getActivity() != null) {
            // Only the scheme check is case-insensitive; the original link is passed on unchanged.
            String lowerCaseLink = link.toLowerCase();
            if (lowerCaseLink.startsWith("tel:")) {
                dialNumber(link);
            } else {
                openWebLink(link);
            }
        }
    }
}
