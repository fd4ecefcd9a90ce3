package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.main.LayoutIds;
import app.main.ViewIds;
import audio.ui.HtmlView;
import audio.ui.LinkListener;
import ui.UiUtils;

/**
 * Dialog shown at the bottom of the screen that displays HTML content
 * in a banner together with an optional close button.
 */
public abstract class AboutDialogFragment extends BaseDialogFragment {

    /**
     * Top margin in pixels, read from the fragment arguments.
     */
    private int topMargin;

    /**
     * HTML view embedded within the dialog used to display the
     * page content.
     */
    private HtmlView banner;

    /**
     * Sets the {@code topMargin} argument bundle for the given fragment.
     *
     * <p>The value is restored from the fragment arguments in
     * {@code onCreate()}.</p>
     *
     * @param fragment the fragment instance to configure
     * @param topMargin the top margin value in pixels
     */
    protected static void putTopMargin(Fragment fragment, int topMargin) {
        // Create new arguments bundle to store the value
        Bundle args = new Bundle();
        args.putInt("topMargin", topMargin);

        // Attach arguments to the fragment
        fragment.setArguments(args);
    }

    /**
     * Called when the fragment is created.
     *
     * This method restores the margin value passed through the
     * arguments bundle.
     *
     * @param savedInstanceState previously saved state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve arguments (may be null)
        Bundle args = getArguments();
        // Without arguments the margin stays 0 and the dialog fills the full screen height.
        if (args != null) {
            // Restore the margin value
            topMargin = args.getInt("topMargin");
        }

        // Configure dialog style
        int style = STYLE_NO_TITLE;
        // Must be called in onCreate, before the dialog is created, to take effect.
        setStyle(style, 0);

        // Keep the dim behind the dialog
        setDimBehind(true);
    }

    /**
     * Called when the dialog lifecycle transitions to the started state.
     * Applies the calculated window layout parameters.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The window exists only after start, so its layout is applied here and not in
        // onCreateView.
        applyWindowLayout();
        onLayoutChanged();
    }

    /**
     * Called when the layout has changed. Derived classes can override
     * this method to update their content for the current layout.
     */
    protected void onLayoutChanged() {

    }

    /**
     * Called when the page content has been fully loaded.
     */
    protected void onPageFinished() {

    }

    /**
     * Called when the device configuration changes such as orientation.
     *
     * @param config the new device configuration
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Screen size changes with orientation, so size and content are recomputed.
        applyWindowLayout();
        onLayoutChanged();
    }

    /**
     * Called to create the user interface associated with this fragment.
     *
     * @param inflater used to inflate the layout resource
     * @param container parent view that the fragment UI will attach to
     * @param savedInstance previously saved state bundle
     * @return the root view for the dialog
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstance) {
        // Inflate the main about dialog layout.
        View view = inflater.inflate(LayoutIds.about, container, false);

        // Find the banner container.
        LinearLayout layout = view.findViewById(ViewIds.container);

        // Create the banner with the page background color.
        String backgroundValue = getDataStore().getSession().getStyle(getPageKey(), "background-color");
        // Falls back to white when the theme value is missing or cannot be parsed.
        int color = UiUtils.parseColorOr(backgroundValue, Color.WHITE);
        banner = createBanner(color);

        // Set layout parameters for banner.
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        bannerParams.setMargins(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));
        banner.setLayoutParams(bannerParams);

        // Add banner to the layout.
        layout.addView(banner, 0);

        // Set the link listener to handle hyperlinks in the banner.
        banner.setLinkListener(new LinkHandler());
        banner.initialize();
        banner.start();

        // Set background color of the dialog.
        view.setBackgroundColor(color);
        banner.setBackgroundColor(color);

        // Text color of the close button.
        String textColorValue = getDataStore().getSession().getStyle("body", "color");
        // Falls back to black when the theme value is missing or cannot be parsed.
        int textColor = UiUtils.parseColorOr(textColorValue, Color.BLACK);

        // Whether touching outside dismisses the dialog.
        getDialog().setCanceledOnTouchOutside(allowOutsideTouch());

        // Display close button.
        TextView closeButton = view.findViewById(ViewIds.closeButton);
        View separator = view.findViewById(ViewIds.closeSeparator);
        if (showCloseButton()) {
            // Set close text.
            closeButton.setTextColor(textColor);
            Typeface typeface = getStyler().getTypeface(getDataStore(), "ui.button.about-close", getAppContext());
            getStyler().applyStyle(getDataStore(), closeButton, "ui.button.about-close", typeface);
            closeButton.setText(localize("Button_Close"));

            // Set close click listener.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fire close event.
                    onCloseRequested();
                }
            });
        } else {
            separator.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Applies window layout parameters to this dialog.
     * Sets gravity and size of the dialog window.
     */
    protected void applyWindowLayout() {
        // Get the parent dialog container.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Update window parameters.
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = getGravity();
                // Full screen width; the height is the screen height minus the top margin, so with
                // gravity bottom the dialog leaves topMargin pixels free at the top.
                params.width = getWidth();
                params.height = getHeight();
                window.setAttributes(params);
                // The dim stays in place only while the flag is set; onCreate sets it for all
                // these dialogs.
                boolean flag = isDimBehind();
                if (!flag)
                    // Remove the dim behind the dialog.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    /**
     * Returns the content page key.
     *
     * @return page key string
     */
    protected String getPageKey() {
        return "body.about";
    }

    /**
     * Returns the window gravity to position the dialog.
     * Default is bottom.
     *
     * @return gravity value
     */
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Returns the dialog height: the screen height minus the top margin.
     *
     * @return height in pixels
     */
    protected int getHeight() {
        int height = UiUtils.getScreenHeight(getActivity());
        return height - topMargin;
    }

    /**
     * Returns the dialog width.
     *
     * @return width in pixels
     */
    protected int getWidth() {
        return UiUtils.getScreenWidth(getActivity());
    }

    /**
     * Returns the banner view used to host page content within
     * the about dialog.
     *
     * @return banner view
     */
    protected HtmlView getBanner() {
        return banner;
    }

    /**
     * Called when a hyperlink is clicked within the banner content.
     *
     * @param rawLink the clicked link
     */
    protected void openLink(String rawLink) {
        Activity activity = getActivity();
        if (activity != null) {
            // Prepend http:// when the link has no known scheme.
            String link = rawLink;
            // The scheme check here is case-sensitive, unlike the lower-cased tel: check below.
            if (!link.startsWith("http://") && !link.startsWith("https://")
                    && !link.startsWith("mailto:") && !link.startsWith("tel:")) {
                link = "http://" + rawLink;
            }
            String lowerCaseLink = link.toLowerCase();
            if (lowerCaseLink.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri uri = Uri.parse(rawLink);
                intent.setData(uri);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(link);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Returns whether the close button should be displayed for this dialog.
     *
     * @return true if the close button should be visible
     */
    protected boolean showCloseButton() {
        return true;
    }

    /**
     * Returns whether this dialog can be dismissed when the user touches
     * outside of the dialog window area.
     *
     * @return true to allow dismissing from outside touches
     */
    protected boolean allowOutsideTouch() {
        return true;
    }

    /**
     * Called when the close button is tapped. The dialog is
     * dismissed in response to this action.
     */
    protected void onCloseRequested() {
        dismiss();
    }

    /**
     * The link listener intercepts link clicks from within the banner
     * and handles them via {@link #openLink(String)}.
     */
    protected class LinkHandler extends LinkListener {

        @Override
        public void onLinkClicked(String link) {
            openLink(link);
        }

        @Override
        public void onPageFinished() {
            // Forwards to the fragment's hook, which would otherwise be shadowed by this inner
            // class.
            AboutDialogFragment.this.onPageFinished();
        }
    }
}
