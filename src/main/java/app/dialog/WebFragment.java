package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.account.ui.BaseFragment;
import app.main.LayoutIds;
import app.main.SettingsStore;
import app.main.ViewIds;
import audio.ui.HtmlView;
import audio.ui.LinkListener;
import ui.UiUtils;

/**
 * Fragment that displays HTML content in a banner and passes clicked
 * links to {@link #onLinkClicked(String)}.
 */
public class WebFragment extends BaseFragment {

    /**
     * Banner view used to display HTML content.
     */
    private HtmlView banner;

    /**
     * Layout that hosts the page content.
     */
    private LinearLayout layout;

    /**
     * Initializes the banner view and configures layout parameters
     * and link handling.
     *
     * @param inner the container that hosts the banner view
     */
    protected void setupBanner(LinearLayout inner) {
        int backgroundColor = getBannerColor();
        banner = createBanner(backgroundColor);

        // Set layout parameters.
        LinearLayout.LayoutParams bannerParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        // The margins are given in dp and converted to pixels here.
        Rect margins = getBannerMargins();
        bannerParams.setMargins(
            dpToPx(margins.left),
            dpToPx(margins.top),
            dpToPx(margins.right),
            dpToPx(margins.bottom)
        );
        banner.setLayoutParams(bannerParams);

        // Add banner to layout.
        inner.addView(banner, 0);

        // Assign link listener.
        banner.setLinkListener(new WebLinkHandler());

        // Initialize banner.
        banner.initialize();
        banner.start();
    }

    /**
     * Dials the specified phone number using the native dialer.
     *
     * @param phoneNumber the destination phone number
     */
    protected void dialNumber(String phoneNumber) {
        // Dial the number.
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri uri = Uri.parse(phoneNumber);
            intent.setData(uri);
            activity.startActivity(intent);
        }
    }

    /**
     * Called when the fragment's content view is ready.
     */
    protected void onContentReady() {
        // Derived classes may override this method.
    }

    /**
     * Retrieves the background color used for the banner. This value
     * is resolved from the theme styles for the active page.
     *
     * @return color value
     */
    protected int getBannerColor() {
        // Uses the subclass page key so each page can set its own background color.
        String colorValue = getProject().getSession().getStyle(getPageKey(), "background-color");
        return UiUtils.parseColorOr(colorValue, Color.WHITE);
    }

    /**
     * Returns the page keys.
     *
     * @return the page keys
     */
    protected String getPageKey() {
        return "body.about";
    }

    /**
     * Returns the outer layout container hosting the banner
     * and related UI elements.
     *
     * @return the layout container
     */
    protected LinearLayout getLayout() {
        return layout;
    }

    /**
     * Returns the application settings.
     *
     * @return application settings
     */
    protected SettingsStore getSettings() {
        return getMainApplication().getSettingsStore();
    }

    /**
     * Returns the layout container holding the content view.
     *
     * @return the content layout container.
     */
    protected LinearLayout getContentLayout() {
        return layout;
    }

    /**
     * Returns the layout resource identifier associated with this
     * fragment's user interface.
     *
     * @return the layout resource identifier
     */
    protected int getLayoutId() {
        return LayoutIds.web;
    }
    
    /**
     * Returns the layout margins to be applied to the banner wrapper.
     *
     * @return the margin rectangle in device-independent pixels
     */
    protected Rect getBannerMargins() {
        return new Rect(6, 6, 6, 6);
    }

    /**
     * Returns the banner view used to display page content.
     *
     * @return the banner view
     */
    protected HtmlView getBanner() {
        return banner;
    }

    /**
     * Called when a link is clicked inside the WebView.
     *
     * @param link the clicked link
     */
    protected void onLinkClicked(String link) {
        // Derived classes may override this method.
    }

    /**
     * WebLinkHandler is an inner class that extends {@link LinkListener}
     * and forwards link clicks from the banner to
     * {@link WebFragment#onLinkClicked(String)}.
     */
    private class WebLinkHandler extends LinkListener {

        @Override
        public void onLinkClicked(String link) {
            WebFragment.this.onLinkClicked(link);
        }
    }

    protected void openWebLink(String rawLink) {
        Activity activity = getActivity();
        if (activity != null) {
            // Prepend http:// when the link has no known scheme.
            String link = rawLink;
            String lowerCaseLink = link.toLowerCase();
            if (!lowerCaseLink.startsWith("http://") && !lowerCaseLink.startsWith("https://")
                    && !lowerCaseLink.startsWith("mailto:")) {
                link = "http://" + rawLink;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(link);
            intent.setData(uri);
            activity.startActivity(intent);
        }
    }

    /**
     * Called when the fragment is created. No special initialization is
     * required here.
     *
     * @param savedInstance existing state information, if any
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    /**
     * Creates the fragment's user interface by inflating the layout
     * resource and configuring the banner view.
     *
     * @param inflater the layout inflater
     * @param container the parent view container
     * @param savedInstance the previously saved state, if any
     * @return the root view of this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstance) {
        // Inflate the main layout.
        View view = inflater.inflate(getLayoutId(), container, false);

        // Get the layout containers.
        layout = view.findViewById(ViewIds.webContainer);
        // The content container is looked up inside webContainer; the banner is inserted into it.
        LinearLayout inner = layout.findViewById(ViewIds.contentContainer);

        // Configure the banner.
        setupBanner(inner);

        // Configure the view.
        int backgroundColor = getBannerColor();
        view.setBackgroundColor(backgroundColor);

        // Load the content.
        onContentReady();

        return view;
    }

    /**
     * Called when the fragment view is being destroyed.
     * Releases the banner view.
     */
    @Override
    public void onDestroyView() {
        if (banner != null) {
            // Releases the banner before the view hierarchy is destroyed; it is rebuilt in the
            // next onCreateView.
            banner.release();
            banner = null;
        }
        super.onDestroyView();
    }

    @Override
    protected LinearLayout getBannerContainer() {
        LinearLayout layout = getContentLayout();
        // Returns null when the content layout has no view with this id.
        return layout.findViewById(ViewIds.bannerContainer);
    }
}
