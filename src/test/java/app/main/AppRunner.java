package app.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import audio.ui.HtmlView;

/**
 * The host's part for tests and the start command: starts the launcher under Robolectric and
 * reads what its screen shows.
 */
public final class AppRunner {

    private AppRunner() {
    }

    public static LauncherActivity start() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the web view of the screen in front (the last one found), or null.
     */
    public static WebView webView(View root) {
        WebView found = null;
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView view = webView(group.getChildAt(i));
                if (view != null && view.isShown()) {
                    found = view;
                }
            }
        }
        return found;
    }

    public static String html(View root) {
        WebView view = webView(root);
        return view != null && shadowOf(view).getLastLoadDataWithBaseURL() != null
                ? shadowOf(view).getLastLoadDataWithBaseURL().data : "";
    }

    /**
     * Clicks the link with the given href in the web view of the screen in front.
     */
    public static void clickLink(View root, String link) {
        WebView view = webView(root);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, HtmlView.BASE_URL + link);
        idle();
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Returns the dialog shown last, when it is still showing, or null.
     */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static List<String> drawerEntries(LauncherActivity activity) {
        List<String> entries = new ArrayList<>();
        Menu menu = activity.getNavigationView().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            entries.add(String.valueOf(menu.getItem(i).getTitle()));
        }
        return entries;
    }
}
