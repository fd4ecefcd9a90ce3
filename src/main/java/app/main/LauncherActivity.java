/*
 * The main activity. It builds a navigation drawer from the configured entries plus one item per
 * app screen, and shows the first contents screen as home once the access check grants access.
 * Drawer item ids carry their meaning: a configured entry gets 1000 plus its index, and a screen
 * item gets its MenuItemType ordinal plus one. Selecting, checking and retitling items all turn
 * those ids back into entries or types. Screens are swapped in one fragment container, and
 * contents items, annotations and popup links all route back here to open chapters, other screens
 * or settings.
 */
package app.main;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.chapter.SearchFragment;
import app.annotations.Annotation;
import app.annotations.AnnotationType;
import app.chapter.AnnotationListFragment;
import app.chapter.PopupFragment;
import app.chapter.ReferenceFragment;
import app.chapter.ChapterViewFragment;
import app.contents.ContentsItem;
import app.contents.ContentsModel;
import app.core.AnnotationDatabase;
import app.dialog.NavigationFragment;
import app.menu.MenuEntry;
import app.menu.MenuItemType;
import library.Book;
import library.Reference;

/**
 * The app's activity: a drawer over the screens, the home screen (the first contents screen)
 * once access is granted.
 */
public class LauncherActivity extends MainActivity implements NavigationFragment.OnBottomNavigationMenuListener,
        PopupFragment.OnPopupLinkListener, AnnotationListFragment.AnnotationsListener {

    /**
     * The two groups keep the configured entries apart from the screen items that this class adds.
     */
    private static final int MENU_GROUP_ENTRIES = 1;
    private static final int MENU_GROUP_SCREENS = 2;

    private View contentView;
    private final AdManager adManager = new AdManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppHolder(getAppContext().getAppHolder());
        // The content view must exist before the drawer is wired to its layout and navigation
        // view.
        ensureContentView();
        initDrawer(ViewIds.drawerLayout, ViewIds.navigationView);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        Menu menu = getNavigationView().getMenu();
        populateMenu(menu, MENU_GROUP_ENTRIES);
        addScreenItems(menu);
        styleDrawer();
        getNavigationView().setNavigationItemSelectedListener(this::onDrawerItemSelected);

        applyKeepScreenOn();
        updateLayoutDirection();
        applyStatusBarColor();
        loadAppFont();
        // The trial and access checks run last, after the drawer and styles are in place. The home
        // screen appears only when the callback reports that access was granted.
        checkTrialPeriod();
        checkAccess(granted -> {
            if (granted) {
                onAccessGranted();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the drawer indicator in line with the drawer state that was restored during
        // creation.
        getDrawerToggle().syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDrawerToggle().onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button to open or close the drawer; any other item goes on to
        // the superclass.
        return getDrawerToggle().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public View createContentView() {
        // Inflated only once and then cached, so every call returns the same view.
        if (contentView == null) {
            contentView = getLayoutInflater().inflate(LayoutIds.main, null);
        }
        return contentView;
    }

    @Override
    protected int getFragmentContainerId() {
        return ViewIds.fragmentContainer;
    }

    @Override
    protected SharedPreferences getAppPreferences() {
        return getAppContext().getPreferences();
    }

    @Override
    protected AdManager getAdManager() {
        return adManager;
    }

    @Override
    protected void onAccessGranted() {
        showActionBar();
        showHome();
        dismissLoadingDialog();
        showUpdatePrompt();
    }

    /**
     * Adds an item for each of the app's screens, after the configured entries.
     */
    private void addScreenItems(Menu menu) {
        addScreenItem(menu, MenuItemType.CONTENTS);
        addScreenItem(menu, MenuItemType.SEARCH);
        addScreenItem(menu, MenuItemType.ACCOUNT);
        if (isCodeRequired()) {
            addScreenItem(menu, MenuItemType.PIN_SETUP);
            addScreenItem(menu, MenuItemType.PIN_CHANGE);
        }
        addScreenItem(menu, MenuItemType.SHARE);
        addScreenItem(menu, MenuItemType.SETTINGS);
        addScreenItem(menu, MenuItemType.BOOKMARKS);
        addScreenItem(menu, MenuItemType.HIGHLIGHTS);
        addScreenItem(menu, MenuItemType.NOTES);
        addScreenItem(menu, MenuItemType.ABOUT);
    }

    private void addScreenItem(Menu menu, MenuItemType type) {
        // A type with ordinal 3 gets id 4 and order 103. Ids map back to types by subtracting one,
        // and the order of 100 plus the ordinal sorts the screen items by type.
        MenuItem item = menu.add(MENU_GROUP_SCREENS, type.ordinal() + 1, 100 + type.ordinal(), "");
        item.setCheckable(true);
        // The item is added with an empty title, and setMenuTitle fills in the localized one from
        // the type's key.
        setMenuTitle(item, type.getTitleKey(), null);
    }

    private boolean onDrawerItemSelected(MenuItem item) {
        closeDrawer();
        int id = item.getItemId();
        // Ids from 1000 up belong to configured entries, so id 1002 runs entry 2. Returning false
        // leaves that item unselected in the drawer.
        if (id >= 1000) {
            handleMenuAction(getApp().getMenuEntries().get(id - 1000));
            return false;
        }
        // Screen item ids are the ordinal plus one, so id 1 is the first MenuItemType.
        switch (MenuItemType.values()[id - 1]) {
            case CONTENTS:
                showHome();
                break;
            case SEARCH:
                replaceFragment(SearchFragment.newInstance(""), "Fragment-Search");
                break;
            case ACCOUNT:
                showLogin();
                break;
            case PIN_SETUP:
                showPinSetup();
                break;
            case PIN_CHANGE:
                showPinChange();
                break;
            case SHARE:
                showShare();
                break;
            case SETTINGS:
                showSettings();
                break;
            case BOOKMARKS:
                showAnnotations(AnnotationType.BOOKMARK);
                break;
            case HIGHLIGHTS:
                showAnnotations(AnnotationType.HIGHLIGHT);
                break;
            case NOTES:
                showAnnotations(AnnotationType.NOTE);
                break;
            case ABOUT:
                showAbout();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void setActiveMenuItem(MenuItemType type) {
        // Uses the same ordinal-plus-one id that addScreenItem gave the item.
        getNavigationView().setCheckedItem(type.ordinal() + 1);
    }

    /**
     * Titles the drawer's items in the interface language and applies the layout direction.
     */
    @Override
    protected void onFragmentChanged() {
        Menu menu = getNavigationView().getMenu();
        List<MenuEntry> entries = getApp().getMenuEntries();
        // Entry titles follow the current language code, so a language change shows in the drawer
        // at the next fragment change.
        for (int i = 0; i < entries.size(); i++) {
            menu.findItem(1000 + i).setTitle(entries.get(i).getTitle(getStrings().getCode()));
        }
        for (MenuItemType type : MenuItemType.values()) {
            setMenuTitle(menu.findItem(type.ordinal() + 1), type.getTitleKey(), null);
        }
        applyDrawerFont();
        updateLayoutDirection();
    }

    /**
     * Shows the home screen: the first contents screen, with nothing to go back to.
     */
    protected void showHome() {
        // Popping with a null name and the inclusive flag clears the whole back stack, so Back
        // from home has nothing to return to. Committing while allowing state loss lets this run
        // even after the activity's state was saved.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContainerId(), ContentsFragment.newInstance(0), "Fragment-Contents")
                .commitAllowingStateLoss();
        setActiveMenuItem(MenuItemType.CONTENTS);
    }

    protected void showSettings() {
        replaceFragment(new AppSettingsFragment(), "Fragment-Settings");
        setActiveMenuItem(MenuItemType.SETTINGS);
        // Retitles the drawer at once, because the settings page updates the session's language.
        onFragmentChanged();
    }

    /**
     * Opens the chapter page of the reference.
     */
    public void showReference(Reference reference) {
        replaceFragment(ChapterViewFragment.newInstance(reference), "Fragment-Chapter");
    }

    /**
     * Opens what a contents item links to: another contents screen, or a location of the app.
     */
    void onContentsItemSelected(ContentsItem item) {
        ContentsModel model = getAppHolder().getLibrary().getContentsModel();
        switch (item.getLinkType()) {
            case LINK_TO_SCREEN:
                // indexOf gives -1 when no screen matches the target, and then nothing opens. A
                // match at index 2 opens with the tag "Fragment-Contents-2", so each screen has
                // its own tag.
                int index = model.getScreens().indexOf(model.getScreens().findScreen(item.getTarget()));
                if (index >= 0) {
                    replaceFragment(ContentsFragment.newInstance(index), "Fragment-Contents-" + index);
                }
                break;
            case LINK_TO_REFERENCE:
                showReference(item.getReference());
                break;
            case LINK_TO_OTHER:
                switch (item.getLinkLocation()) {
                    case WEBSITE:
                        openLink(item.getTarget());
                        break;
                    case SETTINGS:
                        showSettings();
                        break;
                    case ABOUT:
                        showAbout();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    protected void showAbout() {
        replaceFragment(ReferenceFragment.newInstance(), "Fragment-About");
    }

    protected void showAnnotations(AnnotationType type) {
        // The tag includes the type's id, giving each annotation type's list its own tag.
        replaceFragment(AnnotationListFragment.newInstance(type), "Fragment-Annotations-" + type.getId());
    }

    @Override
    public void showPopupLink(Book book, Reference reference, int offset) {
        // Shown as a dialog over the current screen rather than replacing the fragment in the
        // container.
        PopupFragment.newInstance(book, reference).show(getSupportFragmentManager(), "Fragment-Popup");
    }

    @Override
    public void onAnnotationSelected(Reference reference) {
        showReference(reference);
    }

    /**
     * Edits the annotation's note in a dialog; saving stores it and reloads the list.
     */
    @Override
    public void onAnnotationEdit(Annotation annotation) {
        EditText field = new EditText(this);
        field.setText(annotation.getNote());
        new AlertDialog.Builder(this)
                .setView(field)
                .setPositiveButton(translate("Button_OK"), (dialog, which) -> {
                    new AnnotationDatabase(this, getAppHolder()).updateNote(annotation, field.getText().toString());
                    Fragment list = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
                    // Detaching and then reattaching the container's fragment, each committed at
                    // once, rebuilds its view so the list shows the updated note. This expects the
                    // annotation list to be the fragment in the container.
                    getSupportFragmentManager().beginTransaction().detach(list).commitNow();
                    getSupportFragmentManager().beginTransaction().attach(list).commitNow();
                })
                .setNegativeButton(translate("Button_Cancel"), null)
                .show();
    }
}
