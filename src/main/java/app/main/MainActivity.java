package app.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.account.ui.AccountFragment;
import app.account.ui.BaseFragment;
import app.account.ChangePasswordFragment;
import app.account.ChangeProfileFragment;
import app.account.DeleteAccountFragment;
import app.account.EnterPasswordFragment;
import app.account.ui.SignInFragment;
import app.account.ui.SignUpFragment;
import app.common.CodeHasher;
import ui.UiUtils;
import app.data.DataProvider;
import app.device.DeviceFeatures;
import app.font.Font;
import app.font.FontPicker;
import app.dialog.AccessCodeDialog;
import app.dialog.CalculatorFragment;
import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;
import app.dialog.DialogListener;
import app.fragment.FontChooserDialog;
import app.fragment.PinDialog;
import app.dialog.SettingsFragment;
import app.fragment.SettingsListDialog;
import app.fragment.ShareFragment;
import app.fragment.TimePickerDialog;
import app.fragment.UserDialog;
import app.fragment.UsersListFragment;
import app.language.Strings;
import app.menu.MenuEntry;
import app.model.AccessMode;
import app.model.AppConfig;
import app.model.DeviceRecord;
import app.model.DialogAction;
import app.model.ImageRef;
import app.model.LayoutSource;
import app.model.SkipAction;
import app.model.TrialPeriod;
import app.session.AppHolder;
import app.session.AppSession;
import settings.SettingItem;
import app.ui.AccessCallback;
import app.ui.Callback;
import app.ui.CustomTypefaceSpan;
import audio.ui.LoadingDialog;
import app.ui.NavigationListener;
import app.ui.ScreenListener;
import app.update.Initializer;
import app.util.AppServices;
import app.util.DateUtils;
import core.LocalizedText;
import util.Localizer;
import util.TextValidator;

/**
 * Base main activity with common functionality for menu items, permissions and life-cycle.
 */

@SuppressWarnings({"ConstantConditions", "WeakerAccess", "BooleanMethodIsAlwaysInverted", "StringConcatenationInsideStringBufferAppend", "StringConcatenationMissingWhitespace", "SameParameterValue"})
public abstract class MainActivity extends AppCompatActivity implements NavigationListener,
        FontPicker.Listener, ScreenListener, PinDialog.Listener, CalculatorFragment.OnExpressionListener,
        BaseFragment.Listener {

    // Values of the "access-code-algorithm" property that computeAccessCode matches exactly; any
    // other value, including a different case, selects the default encoder.
    private static final String CODE_ENCODING_A = "A";
    private static final String CODE_ENCODING_B = "BB";

    // Set by loadAppFont, either from the session's loaded state or from the result of the font
    // loader; isFontLoaded reports it.
    private boolean fontLoaded = false;
    // A plain flag for subclasses to query: hideActionBar clears it and showActionBar sets it
    // again, but it does not lock or unlock the DrawerLayout itself.
    private boolean drawerEnabled = true;

    // Holds the session and app metadata; null until setAppHolder is called, and while null getApp
    // returns null, so most session-dependent methods do nothing.
    private AppHolder appHolder = null;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    // Guards ensureContentView so that setContentView runs at most once per activity instance,
    // even when both the calculator and register screens are shown.
    private boolean contentViewSet = false;

    // Grows by one for each replaceFragment call, giving each back-stack entry a distinct name of
    // the form "tr-N".
    private int transactionCounter = 0;
    // Created by createLoadingDialog when the main screen opens and dismissed by the calculator
    // and register paths; stays null until the first creation.
    private LoadingDialog loadingDialog;

    // Page ID of the screen in front. The calculator sets 5, registration 24, add user 22 and
    // share 4, and canOpenDrawer reads it.
    private int currentScreen = 0;

    // Kept so that a permission grant arriving later through handlePermissionResult can re-run
    // checkAccess with the same callback.
    private AccessCallback callback;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The application tracks visibility from these pause and resume calls;
        // onRequestPermissionsResult and showMessageDialog both depend on it.
        getAppContext().onActivityPaused();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first entry of grantResults is checked, so a request for several permissions
        // counts as granted when the first one is. A denial, or an empty result from a cancelled
        // request, is ignored.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            // Handling a grant can show dialogs or fragments, so it is deferred while the activity
            // is not visible and replayed from onResume.
            if (getAppContext().isActivityVisible()) {
                handlePermissionResult(requestCode);
            } else {
                //
                // Activity is not visible - postpone
                //

                getAppContext().setPendingPermissionCode(requestCode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication app = getAppContext();
        app.onActivityResumed();

        // Replays a grant parked by onRequestPermissionsResult while the activity was hidden.
        if (app.hasPendingPermission()) {

            //
            // Handle a permission result that arrived while the activity was not visible
            //

            int requestCode = app.getPendingPermissionCode();
            // Cleared before handling, so that a resume triggered while handling does not replay
            // the same code a second time.
            app.clearPendingPermission();

            handlePermissionResult(requestCode);
        }
    }

    protected void handlePermissionResult(int requestCode) {
        // Request code 203 goes to the fragment tagged "Fragment-Share", if one is attached; 200
        // re-runs the access check. Other codes are ignored.
        if (requestCode == 203) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Share");
            if (fragment != null) {
                ((ShareFragment) fragment).onPermissionGranted();
            }
        } else if (requestCode == 200) {
            // Uses the callback stored by the earlier checkAccess call, which now finds the
            // permission held and goes on to the access-mode switch.
            checkAccess(callback);
        }
    }

    protected void setAppHolder(AppHolder holder) {
        appHolder = holder;
    }

    protected AppConfig getAppConfig() {
        // Unlike getStrings, this dereferences the session directly and needs an AppHolder with a
        // session already set.
        return getApp().getConfig();
    }

    protected Strings getStrings() {
        AppSession session = getApp();
        return session != null ? session.getStrings() : null;
    }

    protected Drawable getStyledDrawable(int iconId, int color) {
        return UiUtils.getTintedDrawable(this, iconId, color);
    }

    protected AppHolder getAppHolder() {
        return appHolder;
    }

    // Null both when no holder has been set and when the holder has no session; hasApp and most
    // callers check for this.
    protected AppSession getApp() {
        return appHolder != null ? appHolder.getSession() : null;
    }

    protected boolean hasApp() {
        return getApp() != null;
    }

    protected boolean isActionBarShowing() {
        ActionBar bar = getSupportActionBar();
        return bar != null && bar.isShowing();
    }

    public void hideActionBar() {
        ActionBar bar = getSupportActionBar();

        if (bar != null) {
            bar.hide();
        }

        // The drawer-enabled flag is cleared even when there is no action bar to hide.
        setDrawerEnabled(false);
    }

    protected void showActionBar() {
        ActionBar bar = getSupportActionBar();

        // The flag is restored only when the bar was actually hidden, so calling this while the
        // bar is showing leaves drawerEnabled unchanged.
        if (bar != null && !bar.isShowing()) {
            bar.show();
            setDrawerEnabled(true);
        }
    }

    @SuppressWarnings("SameParameterValue")
    protected void initDrawer(int containerId, int drawerId) {
        // Needs createContentView to return the view tree that holds both IDs; the base version
        // returns null and would fail here.
        drawerLayout = createContentView().findViewById(containerId);
        navigationView = createContentView().findViewById(drawerId);

        // Initialize the overall drawer panel menu
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                DrawerStrings.open, DrawerStrings.close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View parent) {
                super.onDrawerOpened(parent);
            }
        };

        drawerToggle.getDrawerArrowDrawable().setColor(Color.WHITE);

        // Replaces the default up arrow with a white-tinted back icon; updateDrawerIcon later
        // swaps it for the RTL variant when needed.
        Drawable icon = getStyledDrawable(IconResources.back, Color.WHITE);
        drawerToggle.setHomeAsUpIndicator(icon);

        // Without this listener the toggle would not track drawer slide and open or close events.
        drawerLayout.addDrawerListener(drawerToggle);
    }

    protected void applyKeepScreenOn() {
        // Reads the session preference each time it is called, so a change to "keep-screen-on"
        // takes effect on the next call; it defaults to off.
        boolean keepScreenOn = getAppHolder().getSession().getPreferences().getBoolean("keep-screen-on", false);

        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    protected int dpToPx(int dp) {
        return UiUtils.dpToPx(this, dp);
    }

    protected int getToolbarSize() {
        // 56 dp converted to pixels for this display; at a density of 3 this gives 168 px.
        return dpToPx(56);
    }

    protected int getLargeBarSize() {
        return dpToPx(60);
    }

    protected void disableDrawerIndicator() {
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(false);
        }
    }

    /**
     * Updates the home-as-up indicator to match the layout direction.
     */
    protected void updateDrawerIcon() {
        if (drawerToggle != null) {
            // In right-to-left layouts the back icon points the other way; it is tinted white like
            // the icon set in initDrawer.
            int iconId = isRightToLeft() ? IconResources.backRtl : IconResources.back;
            Drawable icon = getStyledDrawable(iconId, Color.WHITE);
            drawerToggle.setHomeAsUpIndicator(icon);
        }
    }

    public View createContentView() {
        // Subclasses override this to return the root view; ensureContentView and initDrawer both
        // depend on it.
        return null;
    }

    /**
     * Ensures that base content is created.
     */
    protected void ensureContentView() {
        // Makes the calculator and register screens usable even when the activity has not set its
        // own content yet.
        if (!contentViewSet) {
            setContentView(createContentView());
            contentViewSet = true;
        }
    }

    protected void onScreenReady() {
    }

    protected boolean isFontLoaded() {
        return fontLoaded;
    }

    protected boolean isDrawerOpen() {
        // Checks only the drawer at the start edge; false when initDrawer has not run.
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START);
    }

    protected boolean isDrawerClosed() {
        return !isDrawerOpen();
    }

    protected void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    protected void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    protected void lockDrawer() {
        if (drawerLayout != null) {
            // Locked closed, the drawer cannot be opened by swiping; the calculator and register
            // screens use this and showMainScreen unlocks it.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    protected void unlockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    protected void setDrawerEnabled(boolean enabled) {
        this.drawerEnabled = enabled;
    }

    public boolean isDrawerEnabled() {
        return drawerEnabled;
    }

    protected NavigationView getNavigationView() {
        return navigationView;
    }

    protected ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    protected void setHeaderImage(int viewId, int imageId) {
        NavigationView view = getNavigationView();
        // Only the first header view is searched; nothing happens when the navigation view has no
        // header or the image ID is not found.
        if (view != null && view.getHeaderCount() > 0) {
            ImageView imageView = (ImageView) view.getHeaderView(0).findViewById(viewId);
            if (imageView != null) {
                imageView.setImageResource(imageId);
            }
        }
    }

    protected void applyStatusBarColor() {
        AppSession session = getApp();

        if (session != null) {

            /*
             * Generate color-style for status bar
             */
            String statusBarColor = session.getStyle("ui.bar.status", "background-color");
            // The style value is parsed by UiUtils with black as the fallback color, and only a
            // non-empty value replaces the status-bar background.
            if (TextValidator.isNotEmpty(statusBarColor)) {
                ColorDrawable background = UiUtils.toColorDrawable(statusBarColor, Color.BLACK);
                // Uses drawerLayout, so initDrawer must have run before this is called.
                drawerLayout.setStatusBarBackground(background);
            }
        }
    }

    protected void checkAccess(AccessCallback callback) {
        AppSession session = getApp();
        // Stored even when there is no session, in which case no check runs and the callback is
        // not invoked.
        this.callback = callback;

        if (session != null) {

            AppConfig config = session.getConfig();
            AccessMode accessMode = config.getAccessMode();
            AccessState state = getAccessState();
            PermissionRequest request = createPermissionRequest();

            // When a permission is required and not yet held, an explanation is shown first and
            // the method returns without calling the callback; the request follows when the user
            // confirms, and a later grant re-runs this check.
            if (config.isPermissionRequired() && state.needsPermission() && !state.hasPermission(request)) {

                //
                // Explain the required permission before the device ID is read
                //

                @SuppressWarnings("Convert2Lambda") Callback osSettingsDialogCallback = new Callback() {
                    @Override
                    public void onDone() {
                        // Runs when the explanation's OK button is pressed; the grant arrives
                        // later through onRequestPermissionsResult.
                        accessStateOf(MainActivity.this)
                                .requestPermission(getPermissionRequest(MainActivity.this));
                    }
                };

                String message = config.getTexts().translate("Access_Explain_Permission");
                showDialogMessage(getAppHolder().getAppName(), message, osSettingsDialogCallback, false);
                return;
            }

            // Stays false for the calculator and registration modes, since those screens grant
            // access later through showMainScreen rather than through this callback.
            boolean accessGranted = false;

            switch (accessMode) {
                case ANY_DEVICE:
                    accessGranted = true;
                    break;

                case RESTRICTED_DEVICES:
                    // Access depends on whether any of the device's IDs appears in the configured
                    // device list; a refusal shows a message that finishes the activity when
                    // dismissed.
                    accessGranted = matchDeviceRestriction(config);
                    if (!accessGranted) {
                        showAccessDenied();
                    }
                    break;

                case CODE_REQUIRED:
                    // In this mode isCodeRequired returns the device-list match, so a listed
                    // device passes without entering a code; the other devices must supply a valid
                    // access code.
                    accessGranted = isCodeRequired();
                    if (!accessGranted) {
                        // With no device ID there is nothing to compute a code from, so an error
                        // is shown that closes the activity.
                        if (!state.hasDeviceId()) {
                            showErrorDialog("Device ID not found");
                        } else {
                            String code = loadAccessCode();

                            // A code saved by an earlier successful entry is checked first; only
                            // when it is missing or no longer matches is the input dialog shown.
                            if (isAccessCodeValid(code)) {
                                accessGranted = true;
                            } else {
                                //
                                // Show access code input
                                //
                                showAccessCodeDialog();
                            }
                        }
                    }
                    break;

                case REGISTER:
                    // Shows the register screen when the user has not registered and the skip
                    // rules allow it; otherwise access is granted at once.
                    boolean showRegister = shouldShowRegistration();
                    if (showRegister) {
                        showRegisterScreen();
                    } else {
                        accessGranted = true;
                    }
                    break;

                case CALCULATOR:
                    // The calculator reports success through onExpression, so access stays false
                    // here.
                    showCalculator();
                    break;
            }

            // The callback gets the result of this pass only; later grants from dialogs go through
            // onAccessGranted instead.
            if (callback != null) {
                callback.onAccessChecked(accessGranted);
            }
        }
    }

    private String getShortDeviceId() {
        AccessState state = getAccessState();
        List<String> deviceIds = state.getDeviceIds();
        // Uses the first device ID, shortened by TextValidator.shorten with 2, for display; an
        // empty string when there are no IDs.
        return deviceIds != null && !deviceIds.isEmpty() ? TextValidator.shorten(deviceIds.get(0), 2) : "";
    }

    private void showAccessDenied() {
        LocalizedText item = getAppConfig().getTexts().getEntry("Access_Permission_Denied");
        String text = item != null ? item.resolve(getStrings().getCode()) : "Error: message missing for access denied";
        // The translated text may contain the placeholder "%device-id%", which is replaced by the
        // short device ID before the text is shown.
        text = text.replaceAll("%device-id%", getShortDeviceId());
        showErrorDialog(text);
    }

    private void showErrorDialog(String message) {
        @SuppressWarnings("Convert2Lambda") Callback callback = new Callback() {
            @Override
            public void onDone() {
                // Each error dialog shown this way ends the activity when its OK button is
                // pressed.
                finish();
            }
        };
        showDialogMessage(getAppHolder().getAppName(), message, callback, false);
    }

    private boolean matchDeviceRestriction(AppConfig config) {
        AccessState state = getAccessState();
        List<String> deviceIds = state.getDeviceIds();

        if (deviceIds != null && !deviceIds.isEmpty()) {
            DeviceRecord record = null;
            boolean allowed = false;
            // Stops at the first ID found in the configured device list; for example, with IDs X
            // and Y where only Y is listed, X misses, Y matches and the loop ends with Y's record.
            for (String deviceId : deviceIds) {
                record = config.getDevices().findDevice(deviceId);
                if (record != null) {
                    allowed = true;
                    break;
                }
            }
            // Copies the label of the matched record into the application's device info.
            if (record != null) {
                getAppContext().getDeviceInfo().setLabel(record.getLabel());
            }
            return allowed;
        }
        // A null or empty list of device IDs never matches.
        return false;
    }

    public void showMessageWithTitle(String title, String message) {
        showDialogMessage(title, message, null, false);
    }

    public void showMessageText(String message) {
        // Shown with an empty title and no action on dismissal.
        showDialogMessage("", message, null, false);
    }

    public void showMessage(String title, String message) {
        showDialogMessage(title, message, null, true);
    }

    public void showDialogMessage(String title, String messageText, final Callback listener,
                                  boolean spannable) {
        ConfirmDialog dialog = new ConfirmDialog(title, messageText);
        // Each dialog built here has a single OK button; the listener runs when it is pressed.
        dialog.setButtons(EnumSet.of(DialogAction.OK));

        dialog.setListener(new DialogListener() {
            @Override
            public void onButtonClicked(MessageDialog parent, DialogAction which) {
                // A null listener lets the dialog close with no follow-up action.
                if (listener != null) {
                    listener.onDone();
                }
            }
        });

        showMessageDialog(dialog);
    }

    public void showMessage2(ConfirmDialog info) {
        showMessageDialog(info);
    }

    public void showMessageDialog(ConfirmDialog info) {
        // Messages raised while the activity is hidden are dropped, not queued, so callbacks
        // attached to them never run.
        if (!getAppContext().isActivityVisible()) {

            // App is not visible - suppress dialog
            return;
        }

        if (info.shouldLog()) {
            // Line breaks are flattened so each message goes into the log as one line, prefixed
            // with the title when there is one.
            String text = info.getMessage().replace('\n', ' ');
            Log.i("AB-Message", info.hasTitle() ? info.getTitle() + ": " + text : text);
        }

        MessageDialog current = findMessageFragment();

        @SuppressLint("CommitTransaction") FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Removing the current dialog in the same transaction keeps at most one dialog under the
        // "Fragment-Message" tag, the tag that findMessageFragment, dismissMessage and
        // setMessageProgress rely on.
        if (current != null) {
            transaction.remove(current);
        }

        MessageDialog dialog = MessageDialog.newInstance(info);

        // The dialog commits the given transaction, applying the removal and the new dialog
        // together.
        dialog.show(transaction, "Fragment-Message");
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void dismissMessage() {
        if (!isScreenDestroyed()) {
            // Flushes pending transactions so that a dialog whose show() was just committed can be
            // found by tag and dismissed.
            getSupportFragmentManager().executePendingTransactions();

            DialogFragment messageDialog = findMessageFragment();
            if (messageDialog != null) {
                // The state-loss variant allows dismissal after the activity's state has been
                // saved.
                messageDialog.dismissAllowingStateLoss();
            }
        }
    }

    @SuppressLint("NewApi")
    public boolean isScreenDestroyed() {
        // isDestroyed exists only from API 17; below that, finishing is used as the closest sign.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? isDestroyed()
                : isFinishing();
    }

    public boolean isMessageShowing() {
        return findMessageFragment() != null;
    }

    protected MessageDialog findMessageFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Message");
        // Any fragment under the message tag is assumed to be a MessageDialog.
        return fragment != null ? (MessageDialog) fragment : null;
    }

    /**
     * Shows settings list fragment.
     */

    public void showSettingsList(SettingItem setting, NavigationListener listener) {
        // Any list dialog already open is removed first, so only one settings list shows at a
        // time.
        removeSettingsList();

        @SuppressLint("CommitTransaction") FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        getStatusBarHeight();

        // The dialog gets the setting's position in the holder's list, so the setting must be an
        // element of that list; indexOf gives -1 otherwise.
        SettingsListDialog dialog = SettingsListDialog.newInstance(getAppHolder().getSettingList().indexOf(setting));
        dialog.setListener(listener);
        dialog.show(transaction, "Fragment-Settings-List");
    }

    private SettingsFragment findSettingsFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Settings");
        return fragment != null ? (SettingsFragment) fragment : null;
    }

    protected void removeSettingsList() {
        @SuppressLint("CommitTransaction") FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Settings-List");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        // Committed even when nothing was found, which then is an empty transaction.
        transaction.commit();
    }

    public void showTimePicker(final SettingItem setting, final NavigationListener listener) {
        @SuppressLint("CommitTransaction") FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        getStatusBarHeight();

        // As in showSettingsList, the dialog is identified by the setting's index in the holder's
        // list.
        int position = getAppHolder().getSettingList().indexOf(setting);
        TimePickerDialog dialog = TimePickerDialog.newInstance(position);
        dialog.setListener(listener);
        dialog.show(transaction, "Fragment-Settings-Time");
    }

    public void showFontChooser(Font forSettings) {
        @SuppressLint("CommitTransaction") FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        getStatusBarHeight();

        FontChooserDialog dialog = FontChooserDialog.newInstance(forSettings);
        // Picks come back to this activity through its FontPicker.Listener methods.
        dialog.setListener(this);
        dialog.show(transaction, "Fragment-Font-Chooser");
    }

    /**
     * Finds and returns correct height of status bar.
     * If the visible frame starts at the top, the height of the status bar resource is returned.
     *
     * @return height of status bar in pixels.
     */
    public int getStatusBarHeight() {
        Rect displayFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);
        int top = displayFrame.top;
        // The top of the visible frame is the status-bar height when the bar is drawn; a negative
        // top is clamped to 0.
        int result = Math.max(top, 0);

        if (result == 0) {
            // When the frame reports 0, for example before layout or in fullscreen, the system
            // dimension resource is used instead; at a density of 3 a 24 dp resource gives 72 px.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }

        return result;
    }

    public int getActionBarHeight() {
        int result = getSupportActionBar().getHeight();
        // The bar reports 0 before it has been laid out, so the theme's actionBarSize is resolved
        // instead.
        if (result == 0) {
            TypedValue tv = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                result = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        }
        return result;
    }

    public int getDisplayHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public int getRealDisplayWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point realPoint = new Point();
            display.getRealSize(realPoint);
            width = realPoint.x;
        } else {
            width = getDisplayWidth();
        }

        return width;
    }

    public int getDisplayWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public boolean isLandscape() {
        // A square display counts as portrait, since isPortrait uses >= and this uses <.
        return getDisplayHeight() < getDisplayWidth();
    }

    public boolean isPortrait() {
        return getDisplayHeight() >= getDisplayWidth();
    }

    @SuppressWarnings("deprecation")
    public void setScreenFlags() {
        Window win = this.getWindow();
        // Forces the window out of fullscreen; setFullscreenFlags applies the reverse set of
        // flags.
        win.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        win.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @SuppressWarnings("deprecation")
    public void setFullscreenFlags() {
        Window win = this.getWindow();
        // Together these hide the status bar and let the window extend past the screen
        // decorations.
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        win.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        win.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @SuppressWarnings("deprecation")
    public boolean isNotFullscreen() {
        Window win = this.getWindow();
        // True when the window's FLAG_FULLSCREEN bit is clear, whatever the other flags are.
        return (win.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    public void hideNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View v = getWindow().getDecorView();
            // Adds flags to the current visibility bits rather than replacing them, so other
            // system-UI settings already set are kept.
            v.setSystemUiVisibility(v.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            // Before API 19 the immersive flags are not there, so the bars are only dimmed.
            enableLowProfile();
        }
    }

    public void clearFullScreenFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View v = getWindow().getDecorView();
            // Clears just the two flags set by hideNavigation and leaves the rest of the
            // visibility bits as they are.
            v.setSystemUiVisibility(v.getSystemUiVisibility()
                    & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else {
            clearFullScreen();
        }
    }

    @SuppressWarnings("deprecation")
    private void enableLowProfile() {
        //
        // Dim the system bars
        //

        View decorView = getWindow().getDecorView();
        // Adds low-profile mode to the existing visibility bits.
        decorView.setSystemUiVisibility(decorView
                .getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    @SuppressWarnings("deprecation")
    private void clearFullScreen() {
        //
        // Restore the system bars
        //

        View decorView = getWindow().getDecorView();
        // Clears only the low-profile bit that enableLowProfile set.
        decorView.setSystemUiVisibility(decorView
                .getSystemUiVisibility()
                & ~View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    protected void setSecureWindow() {
        // Protects from screen shots leaking
        Window window = getWindow();

        if (window != null) {
            // FLAG_SECURE keeps the window's content out of screenshots and off non-secure
            // displays.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private String nextTransactionTag() {
        // Increments before building the tag, so the first tag is "tr-1".
        transactionCounter++;
        return transactionTag();
    }

    private String transactionTag() {
        // Returns the tag of the latest transaction without moving the counter; showPinEntry uses
        // it right after replaceFragment.
        return "tr-" + transactionCounter;
    }

    /**
     * Replaces fragment
     *
     * @param fragment fragment to be used
     * @param tag      tag of the fragment
     */

    protected void replaceFragment(Fragment fragment, String tag) {
        @SuppressLint("CommitTransaction") FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Replaces whatever is in the container, so only one page fragment shows at a time.
        t.replace(getFragmentContainerId(), fragment, tag);

        // Each page goes onto the back stack under a unique name, so Back returns to the previous
        // page.
        t.addToBackStack(nextTransactionTag());
        t.commit();

        // Updated right after commit; the commit runs later, but the page ID is read from the
        // fragment object itself.
        updateCurrentScreen(fragment);
    }

    protected void updateCurrentScreen(Fragment fragment) {
        if (fragment instanceof BaseFragment) {
            int screenId = ((BaseFragment) fragment).getPageId();

            // A page ID of 0 means "no ID", so the previous current screen is kept.
            if (screenId != 0) {
                setCurrentScreen(screenId);
            }
        }
    }

    protected int getCurrentPageId() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        int screenId;
        if (fragment instanceof BaseFragment) {
            screenId = ((BaseFragment) fragment).getPageId();
        } else {
            screenId = 0;
        }
        // Besides returning the ID, this also resyncs currentScreen with the fragment that is
        // really in the container, giving 0 for a non-BaseFragment or an empty container.
        setCurrentScreen(screenId);
        return screenId;
    }

    protected void hideKeyboard() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        if (fragment != null) {
            InputMethodManager inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View view = fragment.getView();
            if (view != null) {
                // Uses the window token of the current page's view; nothing happens when no page
                // or view exists.
                inputMethod.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    protected int getFragmentContainerId() {
        // Subclasses must return the real container ID; replaceFragment and the calculator and
        // register screens all add fragments into it.
        return 0;
    }

    protected void refreshFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        // Only a users list in the container is refreshed; other pages are left alone.
        if (fragment instanceof UsersListFragment) {
            ((UsersListFragment) fragment).refresh();
        }
    }

    private boolean isUserRegistered() {
        SharedPreferences preferences = getAppPreferences();
        String userId = preferences.getString("registered-user-id", "");

        // Registration is recorded as a non-empty "registered-user-id" in the activity's
        // preferences.
        boolean registered = TextValidator.isNotEmpty(userId);
        if (registered) {
            Log.i("AB-Register", "User already registered");
        }

        return registered;
    }

    protected void setCurrentScreen(int currentScreen) {
        this.currentScreen = currentScreen;
    }

    protected int getCurrentScreen() {
        return currentScreen;
    }

    protected boolean canOpenDrawer() {
        // The drawer stays closed on the calculator screen (5) and the register screen (24), the
        // IDs that showCalculator and showRegisterScreen set.
        return getCurrentScreen() != 5 &&
                getCurrentScreen() != 24;
    }

    private Class loadActivityClass(String activityName) {
        return getAppContext().findActivityClass(activityName);
    }

    protected MainApplication getAppContext() {
        return (MainApplication) getApplicationContext();
    }

    protected DataProvider getDataProvider() {
        return getAppContext().getDataProvider();
    }

    protected AppServices getAppServices() {
        return getAppContext().getAppServices();
    }

    protected void populateMenu(Menu menu, int groupId) {
        AppSession session = getApp();
        if (session != null) {
            List<MenuEntry> items = session.getMenuEntries();

            int index = 0;
            for (MenuEntry item : items) {

                String title = item.getTitle(getStrings().getCode());
                // Menu IDs and order both start at 1000 and follow list order, so the third entry
                // gets ID and order 1002.
                int itemId = index + 1000;
                MenuItem menuItem = menu.add(groupId, itemId, itemId, title);

                if (item.hasIcon()) {
                    int size = dpToPx(24);
                    // Picks the icon closest to 24 dp, falling back to the default icon when none
                    // fits.
                    ImageRef icon = item.getIcons().getBestFit(size, size);
                    if (icon == null) {
                        icon = item.getIcons().getDefault();
                    }
                    // Icons are loaded as bitmaps from the app's assets by their path.
                    Bitmap bitmap = UiUtils.loadBitmap(getAssets(), icon.getPath());

                    menuItem.setIcon(new BitmapDrawable(getResources(), bitmap));
                }

                index++;
            }
        }
    }

    protected boolean isRightToLeft() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    protected int getLayoutDirection() {
        // Starts as left-to-right and stays so without a session, below API 17, or with no layout
        // source set.
        int direction = View.LAYOUT_DIRECTION_LTR;

        AppSession session = getApp();
        if (session != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                LayoutSource source = session.getLayoutSource();
                if (source != null) {
                    switch (source) {
                        case FROM_TEXT:
                            // In FROM_TEXT mode the direction comes from getTextDirection, which
                            // subclasses can override; the base version returns left-to-right.
                            direction = getTextDirection();
                            break;

                        case FROM_INTERFACE_LANGUAGE:
                            Strings language = session.getStrings();
                            if (language != null) {
                                // Follows the direction of the current interface language; without
                                // strings the default stays left-to-right.
                                direction = language.getDirection().isRightToLeft() ?
                                        View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
                            }
                            break;

                        case RIGHT_TO_LEFT:
                            direction = View.LAYOUT_DIRECTION_RTL;
                            break;

                        default:
                            direction = View.LAYOUT_DIRECTION_LTR;
                            break;
                    }
                }
            }

            // Each call with a session writes the result to "layout-direction", so the stored
            // value matches the last direction worked out.
            session.getPreferences().putInt("layout-direction", direction);
        }

        return direction;
    }

    protected int getTextDirection() {
        // The base version always reports left-to-right.
        return View.LAYOUT_DIRECTION_LTR;
    }

    protected void updateLayoutDirection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int direction = getLayoutDirection();

            // Applies the direction to the whole window, then swaps the drawer's back icon to
            // match.
            getWindow().getDecorView().setLayoutDirection(direction);
            updateDrawerIcon();
        }
    }

    protected AdManager getAdManager() {
        // The base version returns null; checkTrialPeriod calls onTrialExpired on the result, so a
        // subclass that enables trial periods must return a manager.
        return null;
    }

    public void setMessageProgress(int progressPercent) {
        MessageDialog dialog = findMessageFragment();
        if (dialog != null) {
            dialog.setProgress(progressPercent);
        }
    }

    protected SharedPreferences getAppPreferences() {
        // The base version returns null; access-code storage, registration and trial-date checks
        // all read these preferences, so subclasses must provide them.
        return null;
    }

    protected String computeAccessCode(String userId) {

        // Surrounding spaces are removed first, so " abc " and "abc" give the same code.
        userId = userId.trim();

        AppConfig config = getAppConfig();

        if (!config.isReady()) {
            // Initializes the configuration on demand, so codes can be computed before anything
            // else has loaded it.
            config.init("<config-key>");
        }

        // The chosen algorithm decides how many steps run: A is the base, BB builds on A, and the
        // default builds on BB.
        String encodingType = config.getProperties().getValue("access-code-algorithm");

        // The value must be present; it is compared exactly against the two constants.
        if (encodingType.equals(CODE_ENCODING_A)) {
            return encodeAccessCodeA(userId, config);
        } else if (encodingType.equals(CODE_ENCODING_B)) {
            return encodeAccessCodeBB(userId, config);
        } else {
            return encodeAccessCodeDefault(userId, config);
        }
    }

    private String encodeAccessCodeA(String userId, AppConfig config) {
        // The user ID is first hashed with the configuration's hash key; the digit steps below
        // work on that hash.
        String code = new CodeHasher(config.getHashKey()).hash(userId);

        StringBuilder builder = new StringBuilder();
        int first = 0;
        // Walks the hash from its end, adding each code point modulo 10; after the loop first
        // holds the code point at index 0. For the hash "ab" this appends 8 for 'b' (98) and then
        // 7 for 'a' (97), giving "87" with first = 97.
        for (int i = code.length() - 1; i >= 0; i--) {
            builder.append(code.codePointAt(i) % 10); // Add remainder of each character
            first = code.codePointAt(i);
        }

        // Padded and then cut to the configured length, so the result has exactly getCodeLength()
        // digits.
        String accessCode = TextValidator.pad(builder.toString(), config.getCodeLength());
        accessCode = accessCode.substring(0, config.getCodeLength()); // Truncate length

        builder.setLength(0);

        for (int i = 0; i < accessCode.length(); i++) {
            String digitStr = accessCode.substring(i, i + 1);
            // Each digit is shifted by first, modulo 10; with "87" and first = 97 this gives
            // (8+97)%10 = 5 and (7+97)%10 = 4, so "54".
            builder.append(Integer.toString((Integer.parseInt(digitStr) + first) % 10));
        }

        return builder.toString();
    }

    private String encodeAccessCodeBB(String userId, AppConfig config) {

        String prevCode = encodeAccessCodeA(userId, config);

        StringBuilder builder = new StringBuilder();
        // Codes of four digits or fewer pass through unchanged; longer ones are reordered and then
        // shifted.
        if (config.getCodeLength() > 4) {

            // The reorder keeps the length: last, third-from-last, the middle run from index 2,
            // index 1, second-from-last, then index 0. For "012345" the order gives "532140".
            builder.append(prevCode.charAt(prevCode.length() - 1)); // Last out of sequence

            builder.append(prevCode.charAt(prevCode.length() - 3));
            builder.append(prevCode.substring(2, prevCode.length() - 3));

            builder.append(prevCode.charAt(1)); // Second out of sequence
            builder.append(prevCode.charAt(prevCode.length() - 2));
            builder.append(prevCode.charAt(0));

            prevCode = builder.toString();

            //
            // Permutate with some of number contents
            //

            int first = Integer.parseInt(prevCode.substring(0, 1));
            int second = Integer.parseInt(prevCode.substring(1, 2));
            // The shift amount is the product of the first two reordered digits; for "532140" it
            // is 5 × 3 = 15.
            first = first * second;

            builder.setLength(0);

            for (int i = 0; i < prevCode.length(); i++) {
                String digitStr = prevCode.substring(i, i + 1);
                // Each digit moves by the product plus its position, modulo 10; "532140" with 15
                // gives 0, 9, 9, 9, 3, 0, that is "099930".
                builder.append(Integer.toString((Integer.parseInt(digitStr) + first + i) % 10));
            }

        } else {
            // Short codes are returned exactly as A produced them.
            builder.append(prevCode);
        }

        return builder.toString();
    }

    private String encodeAccessCodeDefault(String userId, AppConfig config) {

        // The BB code is read as a number, so leading zeros do not count in the sum below.
        String intermediate = encodeAccessCodeBB(userId, config);
        int value = TextValidator.toInt(intermediate);

        int digitSum = 0;
        for (int i = 0; i < userId.length(); i++) {
            String digitStr = userId.substring(i, i + 1);
            // Each character of the user ID is read as a hexadecimal digit, so the ID must be hex;
            // any other character makes parseInt throw NumberFormatException. For "a1f" the sum is
            // 10 + 1 + 15 = 26.
            digitSum += Integer.parseInt(digitStr, 16);
        }

        // The hex digit sum times 12347 is added to the number; for a sum of 26 that adds 321022.
        // The result is formatted to the code length and cut if it comes out longer.
        intermediate = TextValidator.formatNumber(value + digitSum * 12347, config.getCodeLength());
        if (intermediate.length() > config.getCodeLength()) {
            intermediate = intermediate.substring(0, config.getCodeLength());
        }

        return intermediate;
    }

    protected String getTransactionPin() {
        AppSession session = getApp();
        // Expects a session; returns an empty string when no PIN was stored.
        return session.getPreferences().getString("transaction-pin", "");
    }

    protected void checkTrialPeriod() {
        AppSession session = getApp();
        TrialPeriod period = session != null ? session.getTrialPeriod() : null;
        if (period != null && period.isEnabled()) {
            Calendar startDate = Calendar.getInstance();
            // The start and end calendars are both adjusted the same way before comparison.
            startDate.set(Calendar.HOUR, 0);

            SharedPreferences preferences = getAppPreferences();
            String startDateStr = preferences.getString("start-date", "");
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // A stored start date is parsed; if parsing fails, today's calendar is kept as the
            // start, so the period counts from now.
            if (TextValidator.isNotEmpty(startDateStr)) {
                try {
                    Date parsedDate = dateFormat.parse(startDateStr);
                    if (parsedDate != null) {
                        startDate.setTime(parsedDate);
                    }
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
            } else {
                // On the first check the current date is saved as the trial start, so later runs
                // measure from this day.
                SharedPreferences.Editor editor = preferences.edit();
                startDateStr = dateFormat.format(startDate.getTime());
                editor.putString("start-date", startDateStr);
                editor.apply();
            }

            Calendar endDate = Calendar.getInstance();
            endDate.set(Calendar.HOUR, 0);

            // The trial period object compares the two dates; only expiry leads to any action
            // here.
            if (period.isExpired(startDate, endDate)) {
                AdManager adManager = getAdManager();
                // The ad manager is notified before any message is shown.
                adManager.onTrialExpired();

                @SuppressWarnings("Convert2Lambda") Callback finishCallback = new Callback() {
                    @Override
                    public void onDone() {
                        AppSession app = getApp();
                        if (app.getTrialPeriod().isBlocking()) {
                            finish();
                        }
                    }
                };

                // The expiry message is shown once per session; on later checks a blocking trial
                // finishes the activity at once, with no message.
                if (!session.isTrialMessageShown()) {
                    session.setTrialMessageShown(true);
                    showDialogMessage("", period.getMessage(), finishCallback, false);
                } else {
                    // A non-blocking expired trial only informs; the activity keeps running.
                    if (period.isBlocking()) {
                        finish();
                    }
                }
            }
        }
    }

    protected void showPinSetup() {
        if (isCodeRequired()) {
            // Action 1 comes back through onPinConfirmed and opens the add-user screen; nothing
            // happens unless a code is required.
            showPinEntry(1);
            onFragmentChanged();
        }
    }

    protected void showPinChange() {
        // Action 2 comes back through onPinConfirmed and opens the users list.
        showPinEntry(2);
        onFragmentChanged();
    }

    @Override
    public void onExpression(String input) {
        AppConfig config = getAppConfig();
        // Only an exact match of the configured unlock expression leaves the calculator; any other
        // input is ignored.
        if (config != null && config.getUnlockExpression().equals(input)) {
            // The main screen opens 400 ms later on the main thread, a call made through the main
            // looper's handler.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMainScreen();
                }

            }, 400L);
        }
    }

    /**
     * Displays PIN entry.
     */
    protected void showPinEntry(int action) {
        // replaceFragment increments the transaction counter before the next line reads it.
        replaceFragment(PinDialog.newInstance(action), "Fragment-PIN-Entry");
        AppSession session = getApp();
        // Stores the back-stack name of the PIN fragment just added, so hasTransactionPin is true
        // once a PIN screen has been shown.
        session.getPreferences().putString("transaction-pin", transactionTag());
    }

    protected boolean hasTransactionPin() {
        String pin = getTransactionPin();
        // Any non-empty stored value counts.
        return TextValidator.isNotEmpty(pin);
    }

    protected void clearTransactionPin() {
        AppSession session = getApp();
        if (session != null) {
            session.getPreferences().remove("transaction-pin");
        }
    }

    private boolean isFontLoadNeeded() {
        boolean result = false;

        AppSession session = getApp();
        if (session != null) {

            DeviceFeatures features = session.getEnvironment().getFeatures();

            // The device-feature check decides only below API 21; the two checks that follow can
            // still turn it off.
            result = features.isSupported(Build.VERSION.SDK_INT);

            // From API 21 on, the font loader is never used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                result = false;
            }

            String brand = !TextValidator.isNotEmpty(Build.BRAND) ? "" : Build.BRAND;
            String manufacturer = !TextValidator.isNotEmpty(Build.MANUFACTURER) ? "" : Build.MANUFACTURER;

            // A device whose brand and manufacturer both read "chromium" never loads the font;
            // missing Build values count as empty strings.
            if (brand.equals("chromium") && manufacturer.equals("chromium")) {
                result = false;
            }
        }

        return result;
    }

    protected Class getStartClass() {
        return getAppContext().getStartClass();
    }

    protected Class getIntroClass() {
        // Resolved by name through the application, like getImageViewerClass.
        return loadActivityClass("Intro");
    }

    /**
     * Opens user list screen if code required.
     */

    protected void showUsersList() {

        /*
         * Show users screen but only if code is required.
         */
        if (isCodeRequired()) {
            // Reached through the PIN flow; in other access modes this does nothing.
            replaceFragment(UsersListFragment.newInstance(), "Fragment-Users-List");
            onFragmentChanged();
        }
    }

    protected boolean isCodeRequired() {
        AppSession session = getApp();
        if (session != null) {
            AppConfig config = session.getConfig();
            AccessMode accessMode = config.getAccessMode();
            // Only the code-required mode is considered, and in it the answer is the device-list
            // match; every other mode gives false.
            if (accessMode == AccessMode.CODE_REQUIRED) {
                return matchDeviceRestriction(config);
            }
        }
        return false;
    }

    private void showCalculator() {
        // The calculator may be the first screen shown, so the base content and container must
        // exist before the fragment is added.
        ensureContentView();

        @SuppressLint("CommitTransaction") FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Calculator");
        if (fragment != null) {
            transaction.remove(fragment);
        }

        dismissLoadingDialog();

        CalculatorFragment calculatorFragment = CalculatorFragment.newInstance();
        calculatorFragment.setListener(this);
        // Added rather than replaced and not put on the back stack, so Back does not reveal what
        // is underneath.
        transaction.add(getFragmentContainerId(), calculatorFragment, "Fragment-Calculator");

        // May run after the state has been saved, for example when the check runs from a
        // permission result.
        transaction.commitAllowingStateLoss();

        // Page ID 5 makes canOpenDrawer false while the calculator is showing.
        setCurrentScreen(5);
        onScreenReady();
        // Locked so the main menu cannot be reached until showMainScreen unlocks it.
        lockDrawer();
    }

    private void showRegisterScreen() {
        ensureContentView();

        @SuppressLint("CommitTransaction") FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Users-Register");
        if (fragment != null) {
            transaction.remove(fragment);
        }

        dismissLoadingDialog();

        //
        // Show register window and go to main screen when it is closed
        //

        UserDialog dialog = UserDialog.newInstance(24);

        // Closing the register screen, whether completed or dismissed, leads to the main screen,
        // so registration cannot block entry.
        dialog.setCallbacks(new UserDialog.Callbacks() {
            @Override
            public void onDismissed() {
                showMainScreen();
            }

            @Override
            public String computeAccessCode(String userId) {
                // No access codes are generated during registration.
                return null;
            }

            @Override
            public void onCompleted() {
                showMainScreen();
            }
        });

        transaction.add(getFragmentContainerId(), dialog, "Fragment-Users-Register");

        transaction.commitAllowingStateLoss();

        // Page ID 24 makes canOpenDrawer false while registering.
        setCurrentScreen(24);
        onScreenReady();

        // Hides the bar and clears the drawer flag; showMainScreen only unlocks the drawer, so the
        // bar stays hidden unless shown elsewhere.
        hideActionBar();
        lockDrawer();
    }

    private void showAddUser() {
        if (isCodeRequired()) {
            UserDialog dialog = UserDialog.newInstance(22);

            dialog.setCallbacks(new UserDialog.Callbacks() {
                @Override
                public void onDismissed() {
                }

                @Override
                public String computeAccessCode(String userId) {
                    // Lets the add-user dialog generate codes with the configured algorithm.
                    return MainActivity.this.computeAccessCode(userId);
                }

                @Override
                public void onCompleted() {
                }
            });

            replaceFragment(dialog, "Fragment-Users-Add");

            // Set after replaceFragment so the ID 22 is kept even if the dialog's own page ID
            // differs.
            setCurrentScreen(22);
            onFragmentChanged();
        }
    }

    private void showAccessCodeDialog() {
        @SuppressLint("CommitTransaction") FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Hide old instance
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Users-Input-Access-Code");
        if (fragment != null) {
            transaction.remove(fragment);
        }

        // The status-bar height is passed so the dialog can place itself below the bar.
        AccessCodeDialog dialog = AccessCodeDialog.newInstance(getStatusBarHeight());
        dialog.setListener(new AccessCodeDialog.AccessCodeListener() {
            @Override
            public String getCode() {
                AccessState state = accessStateOf(MainActivity.this);
                List<String> deviceIds = state.getDeviceIds();
                // Gives the dialog the first full device ID, not the shortened form used in
                // messages; empty when there are no IDs.
                return deviceIds != null && !deviceIds.isEmpty() ? deviceIds.get(0) : "";
            }

            @Override
            public void onCodeAccepted(String accessCode) {
                // The code is saved, so the next checkAccess validates it without asking; then the
                // subclass hook opens the app.
                storeAccessCode(MainActivity.this, accessCode);
                onAccessGranted();
            }

            @Override
            public boolean isValidCode(String accessCode) {
                return validateAccessCode(MainActivity.this, accessCode);
            }

            @Override
            public void onCancelled() {
                // Cancelling code entry closes the activity, so without a valid code the app
                // cannot be entered.
                finish();
            }
        });

        /*
         * Start new dialog
         * */
        dialog.show(transaction, "Fragment-Users-Input-Access-Code");
    }

    private boolean isAccessCodeValid(String accessCode) {
        AccessState state = getAccessState();
        boolean result = false;

        // An empty code or a device with no IDs is never valid.
        if (TextValidator.isNotEmpty(accessCode)) {
            if (state.hasDeviceId()) {
                for (String userId : state.getDeviceIds()) {

                    //
                    // Compute access code for specified user ID
                    //

                    String code = computeAccessCode(userId);

                    //
                    // Check if user typed code is correct
                    //

                    result = accessCode.replace(" ", "").equals(code);
                    // Spaces in the typed code are ignored and any device ID may match; "12 34"
                    // matches a computed "1234".
                    if (result) {
                        break;
                    }
                }
            }
        }

        return result;
    }

    protected void showShare() {
        replaceFragment(new ShareFragment(), "Fragment-Share");
        // The share page uses page ID 4, and request code 203 finds it by its tag when a
        // permission is granted.
        setCurrentScreen(4);
        onFragmentChanged();
    }

    protected void onFragmentChanged() {
    }

    protected void showUpdatePrompt() {
        AppSession session = getApp();
        if (session != null) {
            // The initializer runs only when the session reports an available update.
            if (session.isUpdateAvailable()) {
                Initializer initializer = getAppContext().getInitializer();
                initializer.initialize(this, getAppHolder());
                initializer.start();
            }
        }
    }

    private void showMainScreen() {
        // The loading dialog is created before the gate fragments are removed, ready for the main
        // content.
        createLoadingDialog();

        @SuppressLint("CommitTransaction") FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Calculator");
        if (fragment != null) {
            transaction.remove(fragment);
        }

        fragment = getSupportFragmentManager().findFragmentByTag("Fragment-Users-Register");
        if (fragment != null) {
            transaction.remove(fragment);
        }

        // Removes whichever gate screen exists, calculator or register, in one transaction that
        // may run after state has been saved.
        transaction.commitAllowingStateLoss();
        unlockDrawer();
        // Subclasses open the actual app content through this hook; the base version does nothing.
        onAccessGranted();
    }

    protected void onAccessGranted() {
    }

    protected void createLoadingDialog() {
        loadingDialog = LoadingDialog.createLoading(this);
    }

    private boolean shouldShowRegistration() {
        // Registered users never see the screen; the skip rules below apply only to unregistered
        // users.
        boolean registered = isUserRegistered();
        boolean show = false;

        if (!registered) {

            //
            // Check if registration reminder set
            //

            SharedPreferences preferences = getAppPreferences();
            // With no skip date the user has never skipped, so the screen shows.
            String skipDate = preferences.getString("registration-skip-date", "");

            if (TextValidator.isNotEmpty(skipDate)) {
                // The configured skip action defaults to showing the screen every time.
                String option = getAppConfig().getProperties().getString("register-skip-action",
                        SkipAction.EVERY_TIME.getValue());

                if (TextValidator.isNotEmpty(option)) {
                    SkipAction action = SkipAction.fromValue(option);
                    if (action != null) {
                        switch (action) {
                            case NEVER_AGAIN:
                                // After one skip the screen is never shown again.
                                return false;

                            case AFTER_DAYS:
                                try {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date = dateFormat.parse(skipDate);
                                    if (date != null) {
                                        // Days are counted from the skip date to now; with the
                                        // default limit of 3, a skip 2 days ago hides the screen
                                        // and a skip 3 days ago shows it.
                                        long days = DateUtils.difference(date, DateUtils.now(), TimeUnit.DAYS);
                                        int requireDays = getAppConfig().getProperties().getInt(
                                                "register-skip-days", 3);
                                        // The required days come from "register-skip-days",
                                        // defaulting to 3.
                                        if (days < requireDays) {
                                            return false;
                                        }
                                    }
                                } catch (ParseException pe) {
                                    pe.printStackTrace();
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }
            }

            // Reached for every-time, unknown actions, expired waits and unparseable skip dates.
            show = true;
        }

        return show;
    }

    protected boolean loadAppFont() {
        if (appHolder != null) {
            AppSession session = getApp();
            // The session's loaded state is stored first; if it is already loaded the font loader
            // is skipped and true is returned.
            if (session != null && !(fontLoaded = session.isLoaded())) {
                if (isFontLoadNeeded()) {
                    FontLoader loader = getFontLoader();
                    boolean loaded = loader.load(this, appHolder);
                    fontLoaded = loaded;
                    if (!loaded) {
                        // A failed load may show a device-specific message, but the result is
                        // still returned to the caller.
                        reportLoadFailure();
                    }
                    return loaded;
                }
            }
        }
        // Without a holder or session, or when no font load is needed, loading counts as a
        // success.
        return true;
    }

    protected FontLoader getFontLoader() {
        // Returns the shared loader instance; subclasses can override this to supply another
        // loader.
        return FontLoader.INSTANCE;
    }

    protected void onIndexSelected(int index) {
    }

    @Override
    public void onSignInRequested() {
        showSignIn();
    }

    protected void showSignIn() {
        replaceFragment(SignInFragment.newInstance(), "Fragment-Account-Sign-In");
        onFragmentChanged();
    }

    protected void showSignUp() {
        replaceFragment(SignUpFragment.newInstance(), "Fragment-Account-Sign-Up");
        onFragmentChanged();
    }

    @Override
    public void onSignUpRequested() {
        showSignUp();
    }

    @Override
    public void onEnterPassword(String account, String detail) {
        replaceFragment(EnterPasswordFragment.newInstance(1, account, detail), "Fragment-Account-Enter-Password");
        onFragmentChanged();
    }

    @Override
    public void onDeleteAccountRequested() {
        replaceFragment(DeleteAccountFragment.newInstance(), "Fragment-Account-Delete");
        onFragmentChanged();
    }

    @Override
    public void onChangePasswordRequested() {
        showChangePassword();
    }

    protected void showChangePassword() {
        replaceFragment(ChangePasswordFragment.newInstance(), "Fragment-Account-Change-Password");
        onFragmentChanged();
    }

    @Override
    public void onIndexChanged(int index) {
        onIndexSelected(index);
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    @Override
    public void onFontChooserRequested(Font font) {
        showFontChooser(font);
    }

    @Override
    public void onSettingChanged(SettingItem setting) {
        removeSettingsList();

        SettingsFragment fragment = findSettingsFragment();

        if (fragment != null) {
            // The settings page is told first; the language check below runs only when that page
            // exists.
            fragment.onSettingChanged(setting);

            String settingId = setting.getKey();

            /*
             * Perform local applications state updates
             */

            if (settingId != null) {
                // A language change calls onFragmentChanged so subclasses can refresh visible
                // text.
                if (settingId.equals("interface-language")) {
                    onFragmentChanged();
                }
            }
        }
    }

    @Override
    public void onPairSet(String key, String value) {
    }

    private void applyMenuFont(MenuItem item, Typeface typeface, float textSizeSp) {

        // A span is applied when there is a typeface or a positive size; CustomTypefaceSpan
        // receives both, so size 0 keeps the default text size.
        if (typeface != null || textSizeSp > 0) {
            SpannableString title = new SpannableString(item.getTitle());
            title.setSpan(new CustomTypefaceSpan(typeface, this,
                    textSizeSp), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            item.setTitle(title);
        } else {
            // Resetting the title with its own value keeps any existing span.
            item.setTitle(item.getTitle());
        }
    }

    protected void styleDrawer() {
        AppSession session = getApp();
        if (session != null) {

            int backgroundColor = UiUtils.parseColorOr(
                    session.getStyle("ui.drawer", "background-color"),
                    Color.WHITE);
            getNavigationView().setBackgroundColor(backgroundColor);

            // The empty state set matches every state and is last, so it serves as the default
            // when the others do not match.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked}, // unselected
                    new int[]{android.R.attr.state_checked}, // selected
                    new int[]{} // default
            };

            int textColor = UiUtils.parseColorOr(
                    session.getStyle("ui.drawer.item.text", "color"),
                    Color.BLACK
            );
            // All three states get the same color, so checked and unchecked items look alike.
            int[] textColors = new int[]{
                    textColor,
                    textColor,
                    textColor,
            };

            int itemIconColor = UiUtils.parseColorOr(
                    session.getStyle("ui.drawer.item.icon", "color"),
                    Color.BLACK
            );
            int[] iconColors = new int[]{
                    itemIconColor,
                    itemIconColor,
                    itemIconColor,
            };

            ColorStateList textColorStateList = new ColorStateList(states, textColors);
            getNavigationView().setItemTextColor(textColorStateList);

            ColorStateList iconColorStateList = new ColorStateList(states, iconColors);
            getNavigationView().setItemIconTintList(iconColorStateList);

            // Runs after the colors, so fonts are applied to the same menu items.
            applyDrawerFont();
        }
    }

    protected Typeface loadTypeface(String styleName) {
        return getFontLoader().getTypeface(getAppHolder(), styleName, this);
    }

    protected void applyDrawerFont() {
        AppSession session = getApp();
        if (session != null) {
            Typeface typeface = loadTypeface("ui.drawer.item.text");

            float size = 0.0f;
            Strings strings = session.getStrings();

            if (strings != null) {
                if (strings.getTextScale() != 100) {
                    // Scales a 14 sp base by the text scale percent; 120 gives 16.8 sp, and
                    // exactly 100 leaves size 0 so the default text size is kept.
                    size = (float) (strings.getTextScale() * 14 / 100.0);
                }
            }

            Menu menu = getNavigationView().getMenu();

            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);

                Menu subMenu = item.getSubMenu();
                // Submenu items are styled before their parent item, so nested entries get the
                // same font and size.
                if (subMenu != null && subMenu.size() > 0) {
                    for (int j = 0; j < subMenu.size(); j++) {
                        applyMenuFont(subMenu.getItem(j), typeface, size);
                    }
                }
                applyMenuFont(item, typeface, size);
            }
        }
    }

    /**
     * Sets title on specified menu item.
     *
     * @param menuItem     item to modify
     * @param stringKey    key of the translated title
     * @param menuTypeface typeface for menu
     */

    protected void setMenuTitle(MenuItem menuItem, String stringKey, Typeface menuTypeface) {
        if (menuItem != null) {
            String title = translate(stringKey);
            // With a typeface, a missing translation gives an empty title; without one the title
            // is set as returned, which may be null.
            if (menuTypeface != null) {
                if (title != null) {
                    SpannableString spanString = new SpannableString(title);
                    spanString.setSpan(new CustomTypefaceSpan(menuTypeface), 0, spanString.length(),
                            0);
                    menuItem.setTitle(spanString);
                    menuItem.setTitleCondensed(title);
                    return;
                }
                // An empty title replaces a null translation only in the typeface path.
                title = "";
            }
            menuItem.setTitle(title);
        }
    }

    /**
     * Translates string.
     *
     * @param key The resource key that identifies the string
     * @return Translated string value
     */
    protected String translate(String key) {
        // Uses the shared Localizer, not the session's strings.
        return Localizer.INSTANCE.translate(key);
    }

    protected Class getImageViewerClass() {
        return loadActivityClass("ImageViewer");
    }

    public void onLayoutReady() {
    }

    /**
     * Called when the page with the given index is selected.
     *
     * @param index page index
     */

    protected void onPageSelected(int index) {
    }

    @Override
    public void onPageChanged(int pageIndex) {
        onPageSelected(pageIndex);
    }

    @Override
    public void onPinConfirmed(int option) {
        // Option 1 follows showPinSetup and option 2 follows showPinChange; other values are
        // ignored.
        switch (option) {
            case 1:
                showAddUser();
                break;

            case 2:
                showUsersList();
                break;
        }
    }

    @Override
    public void onChangeProfileRequested() {
        replaceFragment(ChangeProfileFragment.newInstance(), "Fragment-Account-Change-Profile");
        onFragmentChanged();
    }

    protected void showLogin() {
        replaceFragment(AccountFragment.newInstance(), "Fragment-Account-Login");
        onFragmentChanged();
    }

    @Override
    public void onBackRequested() {
        onBackPressed();
    }

    @Override
    public void onRefreshRequested() {
        onRefresh();
    }

    protected void onRefresh() {
    }

    protected void handleMenuAction(MenuEntry menuEntry) {

        // Rating and the social page have their own handlers; every other type opens the entry's
        // link in the current language.
        switch (menuEntry.getType()) {

            case APP_RATING:
                openAppRating();
                break;

            case FACEBOOK:
                openFacebookPage(menuEntry);
                break;

            default:
                String link = menuEntry.getLink(getStrings().getCode());

                Log.i("AB-MenuItem", "Link: " + link);

                // Links starting with "tel:", in any case, open the dialer rather than a viewer.
                if (link.toLowerCase().startsWith("tel:")) {
                    tryStartActivity(link, Intent.ACTION_DIAL);
                } else {
                    openLink(link);
                }
                break;
        }
    }

    private String loadAccessCode() {
        SharedPreferences preferences = getAppPreferences();
        return preferences.getString("access-code", "");
    }

    private AccessState getAccessState() {
        return getAppContext().getAccessState();
    }

    private PermissionRequest createPermissionRequest() {
        return new PermissionRequest(this);
    }

    private void saveAccessCode(String value) {
        SharedPreferences preferences = getAppPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("access-code", value);
        editor.apply();
    }

    private static AccessState accessStateOf(MainActivity mainActivity) {
        return mainActivity.getAccessState();
    }

    private static PermissionRequest getPermissionRequest(MainActivity dialog) {
        return dialog.createPermissionRequest();
    }

    private static void storeAccessCode(MainActivity dialog, String accessCode) {
        dialog.saveAccessCode(accessCode);
    }

    private static boolean validateAccessCode(MainActivity dialog, String accessCode) {
        return dialog.isAccessCodeValid(accessCode);
    }


    private void openFacebookPage(MenuEntry item) {
        String url = item.getLink(getStrings().getCode());
        String idStr = item.getPageId(getStrings().getCode());

        boolean opened = false;

        // With a page ID the app scheme is tried first; if no activity handles it, the web link is
        // opened.
        if (TextValidator.isNotEmpty(idStr)) {

            //
            // Try open from Facebook application
            //

            opened = openUrl("fb://page/" + idStr);
        }

        // The fallback's own result is not checked, so a link no app can open is silently ignored.
        if (!opened) {
            openUrl(url);
        }
    }

    protected void openLink(String link) {
        if (TextValidator.isNotEmpty(link)) {
            openUrl(!link.contains(":") ? "http://" + link : link);
        }
    }

    protected boolean openUrl(String url) {
        return tryStartActivity(url, Intent.ACTION_VIEW);
    }

    private boolean tryStartActivity(String url, String action) {
        boolean started = false;
        try {
            Intent intent = new Intent(action);
            intent.setData(Uri.parse(url));
            // Only ActivityNotFoundException is caught; success means startActivity returned.
            startActivity(intent);
            started = true;
        } catch (ActivityNotFoundException exc) {
            // Suppressed
        }
        return started;
    }

    private void openAppRating() {
        Uri uri = Uri.parse("market://details?id=" + getAppHolder().getPackageId());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // The store opens in its own task and is not kept in history, so Back leaves it without
        // revisiting.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        goToMarket.addFlags(flags);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // When no app handles the market scheme, the same package page opens in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id=" + getAppHolder().getPackageId())));
        }
    }

    private void reportLoadFailure() {
        // Newer systems list ABIs by preference and take the first; older ones use the single
        // CPU_ABI value.
        @SuppressWarnings("deprecation") String abi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
        // A message is shown only on API 17 and 18, with the text chosen by whether the ABI is
        // x86; other versions fail silently.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String messageStr = translate(abi.contains("x86") ?
                    "Grandroid_Load_Fail_42_43_Intel" : "Grandroid_Load_Fail_42_43_Other");
            showMessageWithTitle("", messageStr);
        }
    }

}
