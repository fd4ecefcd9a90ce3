package audio.ui;

/**
 * Receives the links clicked in an {@link HtmlView} and the end of its page loads.
 */
public abstract class LinkListener {

    /**
     * Called with the clicked link, relative to the page's base when it points inside the app.
     *
     * @param link the clicked link
     */
    public abstract void onLinkClicked(String link);

    /**
     * Called when a page has finished loading.
     */
    public void onPageFinished() {
    }
}
