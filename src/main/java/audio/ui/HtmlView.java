package audio.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view that shows the app's HTML pages and hands their link clicks to a {@link LinkListener}.
 */
public class HtmlView extends WebView {

    /**
     * Base of the app's pages: images and other files are read from the app's assets.
     */
    public static final String BASE_URL = "file:///android_asset/";

    private LinkListener linkListener;

    public HtmlView(Context context) {
        super(context);
    }

    public void setLinkListener(LinkListener listener) {
        this.linkListener = listener;
    }

    /**
     * Enables the page scripts and routes link clicks to the listener.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initialize() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (linkListener != null) {
                    linkListener.onLinkClicked(url.startsWith(BASE_URL) ? url.substring(BASE_URL.length()) : url);
                }
                // Returning true stops every link loading in this view, so only the listener acts
                // on clicks.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (linkListener != null) {
                    linkListener.onPageFinished();
                }
            }
        });
    }

    public void start() {
        onResume();
    }

    public void release() {
        // The listener is dropped first so no callback reaches it after release.
        linkListener = null;
        destroy();
    }

    public void clear() {
        loadUrl("about:blank");
    }

    public void loadHtml(String html) {
        // BASE_URL as the base lets relative links in the page resolve into the assets.
        loadDataWithBaseURL(BASE_URL, html, "text/html", "utf-8", null);
    }

    public void runScript(String script) {
        evaluateJavascript(script, null);
    }

    public void disableLongPress() {
        setLongClickable(false);
        // Consuming the long click stops the web view's own long-press handling, such as text
        // selection.
        setOnLongClickListener(v -> true);
    }
}
