/*
 * Shows one contents screen of the library as HTML. The screen is chosen by its index in the
 * contents model, and that index is kept in the fragment's arguments. When the content is ready,
 * the title and the rendered items are loaded. A link whose id is "I-" plus a position is mapped
 * back to that item of the screen and handed to the hosting LauncherActivity.
 */
package app.main;

import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

import app.contents.ContentsItem;
import app.contents.ContentsItemList;
import app.contents.ContentsRenderer;
import app.contents.ContentsScreen;
import app.dialog.WebFragment;
import audio.ui.HtmlView;
import html.OutputFormat;
import library.Library;
import util.TextValidator;

/**
 * A contents screen: its items rendered as HTML; a selected item goes to the launcher.
 */
public class ContentsFragment extends WebFragment {

    /**
     * The index goes into the arguments, which Android keeps when it recreates the fragment.
     */
    public static ContentsFragment newInstance(int screenIndex) {
        ContentsFragment fragment = new ContentsFragment();
        Bundle args = new Bundle();
        args.putInt("screen", screenIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks the screen up again on each call, so an index of 2 gives the third screen of the
     * current contents model.
     */
    private ContentsScreen getScreen() {
        return (ContentsScreen) getProject().getLibrary().getContentsModel().getScreens()
                .get(requireArguments().getInt("screen"));
    }

    @Override
    protected String getPageKey() {
        return "body.contents";
    }

    @Override
    protected void onContentReady() {
        Library library = getProject().getLibrary();
        ContentsScreen screen = getScreen();
        String language = getProject().getSession().getStrings().getCode();
        requireActivity().setTitle(library.getContentsModel().resolveTitle(screen, language,
                library.getConfig().getAppName()));

        ContentsRenderer renderer = new ContentsRenderer(library, OutputFormat.APP);
        // Lets the renderer ask whether a linked file is shipped among the app's assets.
        renderer.setLinkChecker(this::isAsset);
        getBanner().loadHtml(renderer.renderScreen(screen));
    }

    private boolean isAsset(String path) {
        // A path such as BASE_URL + "images/a.png" becomes the asset name "images/a.png". An asset
        // that can't be opened counts as absent, and try-with-resources closes the stream that was
        // opened.
        String name = path.startsWith(HtmlView.BASE_URL) ? path.substring(HtmlView.BASE_URL.length()) : path;
        try (InputStream stream = requireContext().getAssets().open(name)) {
            return stream != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Hands the item of an "I-&lt;position&gt;" link to the launcher.
     */
    @Override
    protected void onLinkClicked(String link) {
        String id = TextValidator.getLinkId(link);
        if (id.startsWith("I-")) {
            // For the id "I-3" the position is 3. Negative positions and positions past the end of
            // the item list are ignored.
            int position = TextValidator.parseIndex(id.substring(2));
            ContentsItemList items = getScreen().getItems();
            if (position >= 0 && position < items.size()) {
                ((LauncherActivity) requireActivity()).onContentsItemSelected((ContentsItem) items.get(position));
            }
        }
    }
}
