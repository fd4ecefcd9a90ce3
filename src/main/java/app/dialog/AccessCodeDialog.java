package app.dialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.Callback;
import audio.ui.ShareHelper;
import render.PageRenderer;
import theme.StringSource;
import util.TextValidator;

/**
 * Dialog that asks for an access code and reports the result to
 * its listener.
 */
public class AccessCodeDialog extends AboutDialogFragment {

    /**
     * AccessCodeListener used to perform validation of the access code.
     */
    private AccessCodeListener listener;

    /**
     * Sets the listener used to receive access code events.
     *
     * @param listener the AccessCodeListener implementation
     */
    public void setListener(AccessCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Called when the layout has changed. The access code page is
     * rendered into the banner.
     */
    @Override
    protected void onLayoutChanged() {
        // Requires the listener to be set before the dialog starts; it is used without a null
        // check.
        String code = listener.getCode();
        PageRenderer renderer = new PageRenderer(getDataStore());
        String html = renderer.renderAccessCodeHtml(code);
        // Scrollbars stay visible and the banner is cleared before each reload, since this runs on
        // every start and configuration change.
        getBanner().setScrollbarFadingEnabled(false);
        getBanner().clear();
        getBanner().loadHtml(html);
    }

    /**
     * Called when a hyperlink is clicked within the banner content.
     *
     * @param link the URL or access code action link
     */
    @Override
    protected void openLink(String link) {
        // Matching uses the normalized link, while the fallthrough hands the unnormalized link to
        // the base class.
        String link2 = TextValidator.normalize(link);
        if (link2.contains("code=")) {
            // Extract the access code using a regular expression.
            String pattern = "code=(\\w*)";
            Pattern pattern2 = Pattern.compile(pattern);
            Matcher matcher = pattern2.matcher(link2);
            // An empty code is checked too, so it is refused with the incorrect code message.
            if (matcher.find()) {
                String code = matcher.group(1);
                if (listener.isValidCode(code)) {
                    // Dismissed before notifying so the listener may open another dialog.
                    dismiss();
                    listener.onCodeAccepted(code);
                } else {
                    // Show an incorrect code message.
                    String title = "";
                    String msg1 = "Access_Code_Incorrect";
                    String msg2 = getStrings().getLocalizer().translate(msg1);
                    // After a wrong code the dialog closes and the listener is cancelled once the
                    // message is confirmed; there is no retry in this dialog.
                    showMessage(title, msg2, new Callback() {
                        /**
                         * Called when the ok button is clicked.
                         */
                        public void onDone() {
                            dismiss();
                            listener.onCancelled();
                        }
                    });
                }
            }
        } else if (link2.equals("SHARE")) {
            shareCode();
        } else {
            super.openLink(link);
        }
    }

    /**
     * Called when the close button is tapped. The dialog is
     * dismissed and the listener is notified.
     */
    protected void onCloseRequested() {
        // Both the close path and the wrong-code path end with dismiss followed by onCancelled.
        dismiss();
        listener.onCancelled();
    }

    /**
     * Returns whether the close button should be displayed for this dialog.
     * This dialog does not show the close button.
     *
     * @return false to hide the close button
     */
    protected boolean showCloseButton() {
        return false;
    }

    /**
     * Returns whether this dialog can be dismissed when the user touches
     * outside of the dialog window area. For the access code dialog this
     * is disabled so users cannot dismiss it by tapping outside of it.
     *
     * @return false to prevent dismissing from outside touches
     */
    @Override
    protected boolean allowOutsideTouch() {
        // Together with the hidden close button, the dialog only closes through an accepted code
        // or a confirmed error message.
        return false;
    }

    /**
     * Returns the string source of the active theme.
     *
     * @return the StringSource for the active theme
     */
    private StringSource getStrings() {
        return getDataStore().getSession().getStrings();
    }

    /**
     * Creates a new AccessCodeDialog instance with the top margin
     * configured through fragment arguments.
     * 
     * @param topMargin top margin in pixels
     * @return a new access code dialog instance
     */
    public static AccessCodeDialog newInstance(int topMargin) {
        AccessCodeDialog dialog = new AccessCodeDialog();
        // The margin is passed through arguments so it survives recreation of the fragment.
        AboutDialogFragment.putTopMargin(dialog, topMargin);
        return dialog;
    }

    /**
     * Shares the current access code as text.
     */
    private void shareCode() {
        String code = listener.getCode();
        ShareHelper shareHelper = new ShareHelper(getActivity(), getDataStore());
        String heading = localize("Share_Via");
        // The code is shared with an "ID: " prefix.
        String text = "ID: " + code;
        shareHelper.shareText(heading, text);
    }

    /**
     * AccessCodeListener interface provides methods used by the
     * dialog to delegate access code handling back to the calling
     * component.
     */
    public interface AccessCodeListener {

        /**
         * Called to validate the access code.
         * @param value access code to validate
         * @return true if the access code is correct
         */
        boolean isValidCode(String value);

        /**
         * Returns the current access code value.
         *
         * @return access code
         */
        String getCode();

        /**
         * Called when the access code has been accepted.
         *
         * @param value validated access code value
         */
        void onCodeAccepted(String value);

        /**
         * Called when the dialog is cancelled.
         */
        void onCancelled();
    }
}
