/*
 * Builds a reading page from a reference held as a string in the fragment's arguments.
 * onContentReady resolves the book and page, records whether the page is unlocked, sets the
 * activity title and loads either the HTML-encoded page text or a lock image. onCreateView adds a
 * play/pause button above the content only when a page was found, is unlocked and names an audio
 * file. The button drives an AudioPlayer that is created on first play, prepared through a
 * folder-based resolver and released with the view; the package-level static methods take the
 * fragment as owner and act only while its state still matches.
 */
package app.chapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.Player;

import java.util.EnumSet;

import app.dialog.ConfirmDialog;
import app.dialog.WebFragment;
import app.model.DialogAction;
import app.player.AudioPlayer;
import app.player.AudioState;
import app.player.FolderMediaResolver;
import app.player.MediaFileResolver;
import app.player.MediaRequest;
import audio.ui.PlayPauseButton;
import audio.ui.RetryHandler;
import html.HtmlBuilder;
import html.OutputFormat;
import library.Book;
import library.BookPage;
import library.Library;
import library.Reference;
import model.MediaItem;
import model.MediaType;

/**
 * The reading page that a reference opens: the page's text and, when the page names an audio
 * file, a play/pause button that plays it. A page that needs purchase shows only the lock.
 */
public class ChapterViewFragment extends WebFragment {

    /**
     * All of the following are set in onContentReady or on the first play; page stays null when
     * the reference finds no page.
     */
    private Reference reference;
    private Book book;
    private BookPage page;
    private int pageIndex;
    private boolean unlocked;
    private PlayPauseButton button;
    private AudioPlayer player;
    private MediaFileResolver resolver;
    private MediaRequest request;

    public static ChapterViewFragment newInstance(Reference reference) {
        ChapterViewFragment fragment = new ChapterViewFragment();
        Bundle args = new Bundle();
        // A reference with a book id is stored as bookId + "." + pageId (book "B", page "3" gives
        // "B.3"), otherwise as the page id alone; onContentReady turns the string back into a
        // Reference.
        args.putString("reference", reference.hasBookId() ? reference.getBookId() + "." + reference.getPageId()
                : reference.getPageId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getPageKey() {
        return "body.chapter";
    }

    @Override
    protected void onContentReady() {
        Library library = getProject().getLibrary();
        reference = new Reference(requireArguments().getString("reference"));
        // Without a book id the library's default book is used; an unknown book id gives a null
        // book, which leaves page null.
        book = reference.hasBookId() ? library.getBook(reference.getBookId()) : library.getDefaultBook();
        page = book != null ? book.getPage(reference.getPageId()) : null;
        // Returning early leaves page null and unlocked false, which are what the audio-button
        // check in onCreateView tests.
        if (page == null) {
            return;
        }
        // The page's position in its book, compared later to tell whether a player callback still
        // belongs to this page.
        pageIndex = book.indexOf(page);
        unlocked = library.isPageUnlocked(book, page);
        requireActivity().setTitle(library.getReferenceText(book, reference));

        HtmlBuilder html = new HtmlBuilder(OutputFormat.APP);
        html.writeDocumentStart();
        html.writeHeadStart();
        html.writeMetaTag();
        html.writeHeadEnd();
        html.writeBodyStart("chapter");
        // Locked pages show only the lock image; the page text is HTML-encoded so markup
        // characters in it display as text.
        html.writeLine(unlocked ? "<p>" + TextUtils.htmlEncode(page.getText()) + "</p>"
                : "<img src=\"ic_lock_black_24.png\"/>");
        html.writeBodyEnd();
        html.writeDocumentEnd();
        getBanner().loadHtml(html.getHtml());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = super.onCreateView(inflater, container, savedInstance);
        // All three conditions must hold, so a locked page never gets a button even when it names
        // an audio file.
        if (page != null && unlocked && page.getAudioFile() != null) {
            button = new PlayPauseButton(requireContext());
            button.updateState(AudioState.PAUSED);
            button.setOnClickListener(v -> onPlayPause());
            int size = button.getButtonSizeInPixels();
            // Index 0 places the square button, sized in pixels by the button itself, before the
            // page content in the layout.
            getLayout().addView(button, 0, new LinearLayout.LayoutParams(size, size));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releasing and clearing the player means the next play after the view is re-created
        // builds a new player; the request and resolver are kept.
        if (player != null) {
            player.release();
            player = null;
        }
        if (button != null) {
            button.stopAnimation();
            button = null;
        }
        super.onDestroyView();
    }

    /**
     * Plays or pauses; the first play (or one after a failure) prepares the page's audio.
     */
    private void onPlayPause() {
        if (!button.isClickable()) {
            return;
        }
        // The button's state, not the player's, picks the branch; hideLoading only sets PLAYING
        // when a player exists and is playing.
        if (button.getAudioState() == AudioState.PLAYING) {
            player.getPlayer().pause();
        } else if (player != null && player.isPrepared()) {
            // Calling play alone at the end of the track does not restart it, so the position goes
            // back to 0 first and a tap replays from the start.
            if (player.getPlayer().getPlaybackState() == Player.STATE_ENDED) {
                player.getPlayer().seekTo(0);
            }
            player.getPlayer().play();
        } else {
            prepareAudio();
        }
    }

    /**
     * Looks up the page's audio file and prepares it; the load listener hears the outcome.
     */
    private void prepareAudio() {
        // The player, its load listener and the resolver are created once per view; later calls
        // reuse them.
        if (player == null) {
            player = getMainApplication().getPlaybackNotifier().createPlayer(requireContext());
            player.setStateListener(new LoadListener(this, page, pageIndex));
            resolver = new FolderMediaResolver(requireContext(), getProject(), getMainApplication().getStorage());
        }
        // The request is built once and reused, so a retry prepares the same source and file; its
        // name is the reader's reference text.
        if (request == null) {
            request = new PageMediaRequest(getProject().getData().getSources().findById(book.getAudioSourceId()),
                    new MediaItem(page.getAudioFile(), MediaType.AUDIO.name(),
                            getProject().getLibrary().getReferenceText(book, reference)));
        }
        // The button shows PREPARING until hideLoading returns it to the player's state.
        button.updateState(AudioState.PREPARING);
        player.prepare(request, resolver.resolve(request));
    }

    /**
     * Shows the button in the player's state, in place of the preparing spinner.
     */
    void hideLoading() {
        if (button != null) {
            // With no player, or one that is not playing, the button returns to PAUSED.
            button.updateState(player != null && player.getPlayer().isPlaying() ? AudioState.PLAYING : AudioState.PAUSED);
        }
    }

    void showMessage(String text) {
        // Shown with an empty title.
        showMessage("", text);
    }

    /**
     * Plays the prepared audio of the page, with the page's text as the notification's text.
     */
    static void openMedia(ChapterViewFragment owner, BookPage document, String mediaType, int pageIndex) {
        // The page index and the media type must both match, so a callback for another page or for
        // a non-audio item does nothing.
        if (owner.player != null && owner.pageIndex == pageIndex && MediaType.AUDIO.name().equals(mediaType)) {
            owner.player.setContentText(document.getText());
            owner.player.getPlayer().play();
        }
    }

    /**
     * When nothing could be prepared (the file is missing or can't be played), asks whether to
     * try again; yes runs the request's retry handler.
     */
    static void showRetryPrompt(ChapterViewFragment owner, MediaRequest request) {
        // No prompt when the player got prepared after all, when the player is gone, or when the
        // fragment is no longer attached to its activity.
        if (owner.player != null && !owner.player.isPrepared() && owner.isAdded()) {
            // The localized text is a format string that receives the request's name.
            ConfirmDialog dialog = new ConfirmDialog("", String.format(owner.localize("Audio_Not_Found"), request.getName()));
            dialog.setButtons(EnumSet.of(DialogAction.OK, DialogAction.CANCEL));
            dialog.setListener((parent, which) -> {
                if (which == DialogAction.OK) {
                    ((RetryHandler) request.getCachedFile()).retry();
                }
            });
            owner.showDialog(dialog);
        }
    }

    /**
     * Prepares the page's audio again, when that page is still shown.
     */
    static void prepareRetry(ChapterViewFragment owner, int pageIndex) {
        // Skipped once the view is destroyed (the button is null) or when the index belongs to
        // another page.
        if (owner.isAdded() && owner.button != null && owner.pageIndex == pageIndex) {
            owner.prepareAudio();
        }
    }
}
