package app.main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.player.AudioState;
import audio.ui.HtmlView;
import audio.ui.PlayPauseButton;

/**
 * The host's part for tests and the start command: starts the launcher under Robolectric and
 * reads what its screen shows.
 */
public final class AppRunner {

    /**
     * Only static helpers; not instantiated.
     */
    private AppRunner() {
    }

    /**
     * setup() runs create, start and resume. idle() then runs what those posted to the main
     * looper.
     */
    public static LauncherActivity start() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts the launcher with the sample app definition, texts in it replaced by others (given in
     * pairs: text, replacement), such as another access mode.
     */
    public static LauncherActivity start(String... replacements) throws IOException {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        String text = new String(app.getAssets().open("app.xml").readAllBytes(), UTF_8);
        // Replacements are read in pairs and applied in order, each to the result of the one
        // before. An odd count throws at i + 1.
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        byte[] xml = text.getBytes(UTF_8);
        // The definition is loaded before the activity starts, so the first screen already uses
        // it.
        app.loadApp(name -> name.equals("app.xml") ? new ByteArrayInputStream(xml) : app.getAssets().open(name));
        return start();
    }

    /** Returns the texts of the dialog shown, or an empty list. */
    public static List<String> dialogTexts() {
        return dialog() != null ? texts(dialog().getWindow().getDecorView()) : new ArrayList<>();
    }

    /** Returns the root view in front: the dialog shown, else the activity's window. */
    public static View front(LauncherActivity activity) {
        return dialog() != null ? dialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    public static void idle() {
        // Runs the tasks due now without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the web view of the screen in front (the last one found), or null.
     */
    public static WebView webView(View root) {
        WebView found = null;
        // The root is returned without a shown check; only children are filtered by isShown.
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView view = webView(group.getChildAt(i));
                // A later shown web view replaces an earlier one, so the last in child order wins.
                if (view != null && view.isShown()) {
                    found = view;
                }
            }
        }
        return found;
    }

    public static String html(View root) {
        WebView view = webView(root);
        // Reads "" when there is no web view or nothing was loaded through loadDataWithBaseURL.
        return view != null && shadowOf(view).getLastLoadDataWithBaseURL() != null
                ? shadowOf(view).getLastLoadDataWithBaseURL().data : "";
    }

    /**
     * Clicks the link with the given href in the web view of the screen in front.
     */
    public static void clickLink(View root, String link) {
        WebView view = webView(root);
        // Acts as the page would on a link: the client gets BASE_URL plus the href. Fails with a
        // NullPointerException when no web view is found.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, HtmlView.BASE_URL + link);
        idle();
    }

    /** Gives the window a status bar 24 dp high, as a device's window has (Robolectric's has none). */
    public static void showStatusBar(LauncherActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // Dp to pixels, rounded: density 1.5 gives 36, 2.0 gives 48.
        int height = Math.round(24 * decor.getResources().getDisplayMetrics().density);
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, height, 0, 0)).build());
        // Layout is requested and run before any drawing or position reading sees the insets.
        decor.requestLayout();
        idle();
    }

    /** Draws the view as it shows. */
    public static Bitmap draw(View root) {
        // The view must be laid out; createBitmap throws on a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Lets the given time pass on the main thread (delayed work runs). */
    public static void wait(int millis) {
        // Moves the looper clock forward and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Returns the shown views under the root, the root first. */
    public static List<View> views(View root) {
        List<View> views = new ArrayList<>();
        // Children of a hidden root are still visited, but isShown is false for them too.
        if (root.isShown()) {
            views.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            views.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return views;
    }

    /** Returns the shown view that can be tapped with the given text (or description), or null. */
    public static View find(View root, String text) {
        // Only clickable views match. The first in depth-first order wins, by description or
        // TextView text.
        return views(root).stream().filter(view -> view.isClickable() && (text.equals(view.getContentDescription())
                || view instanceof TextView && text.equals(((TextView) view).getText().toString()))).findFirst().orElse(null);
    }

    /** Types the text into the shown text fields under the root (the app's forms have one). */
    public static void type(View root, String text) {
        // Every shown EditText gets the text.
        views(root).stream().filter(view -> view instanceof EditText).forEach(view -> ((EditText) view).setText(text));
    }

    /** Taps the shown view with the given text, else the list item, else the drawer entry with that title. */
    public static void tap(LauncherActivity activity, View root, String text) {
        View view = find(root, text);
        // A list item is a TextView that is a direct child of an AdapterView.
        View item = views(root).stream().filter(shown -> shown.getParent() instanceof AdapterView
                && shown instanceof TextView && text.equals(((TextView) shown).getText().toString()))
                .findFirst().orElse(null);
        // Order: clickable view, then list item, then drawer entries. Every drawer entry with that
        // title is performed.
        if (view != null) {
            view.performClick();
        } else if (item != null) {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            list.performItemClick(item, list.getPositionForView(item), 0);
        } else {
            Menu menu = activity.getNavigationView().getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (text.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                    menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                }
            }
        }
        // One second of looper time lets delayed work caused by the tap finish.
        wait(1000);
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // A shown TextView with text ends the walk. Empty or hidden TextViews add nothing.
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
        // The latest dialog may already be dismissed; only a showing one is returned.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Runs the main looper with its clock moving on (ExoPlayer's threads wait on that clock) until
     * the condition holds, for at most 10 s of that clock.
     */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms of looper clock. The short real sleep lets the player's
        // threads run. Returns without failing if the condition never holds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(3);
        }
    }

    /**
     * Clicks the page's play/pause button; runs until its state has changed (not to preparing),
     * or a dialog shows.
     */
    public static PlayPauseButton playPause(View root) throws InterruptedException {
        PlayPauseButton button = find(root, PlayPauseButton.class);
        // The state is read before the click so any change counts; PREPARING is passed over as a
        // step between states.
        AudioState before = button.getAudioState();
        button.performClick();
        runUntil(() -> button.getAudioState() != before && button.getAudioState() != AudioState.PREPARING
                || dialog() != null);
        idle();
        return button;
    }

    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and shown or not; the first match wins, the root included. webView instead
        // keeps the last shown one.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T view = find(((ViewGroup) root).getChildAt(i), type);
            if (view != null) {
                return view;
            }
        }
        return null;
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
