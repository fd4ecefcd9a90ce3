package app.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.UncheckedIOException;

import app.auth.AppAuthClient;
import app.auth.AuthClient;
import app.data.DataProvider;
import app.device.DeviceInfo;
import app.player.PlaybackNotifier;
import app.session.AppHolder;
import app.session.AppSession;
import app.update.Initializer;
import app.util.AppServices;
import audio.ui.HtmlView;
import library.Library;
import model.Source;
import util.Localizer;

/**
 * The application: loads the app's definition and library from its assets at start, and keeps
 * what its screens share (preferences, access state, device, visibility of the activity).
 */
public class MainApplication extends Application implements AppServices {

    private AppHolder holder;
    private SettingsStore settingsStore;
    private AccessState accessState;
    private final DeviceInfo deviceInfo = new DeviceInfo();
    private final Initializer initializer = new Initializer();
    private final AuthClient authClient = new AppAuthClient();
    private boolean activityPaused = false;
    /**
     * 0 means no request pending, so 0 can't be a request code.
     */
    private int pendingPermissionCode = 0;
    private StorageManager storage;
    private PlaybackNotifier playbackNotifier;

    @Override
    public void onCreate() {
        super.onCreate();
        // The store and access state are made before loadApp, since the session takes the store.
        settingsStore = new SettingsStore(getPreferences());
        accessState = new AccessState(this);
        try {
            // Left unset when the package can't be found.
            deviceInfo.setAppVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed as a package: no version
        }
        // A missing or unreadable definition throws, so the app does not start without one.
        loadApp(name -> getAssets().open(name));
    }

    /**
     * Loads the app's definition, contents and books from the source and starts a session over
     * them; the media files that the app ships for its sources go into its data folder.
     */
    public void loadApp(Library.Source source) {
        Library library;
        try {
            library = Library.load(source);
            for (Source media : library.getConfig().getSources()) {
                // Done for each source as the app loads.
                getStorage().installAssets(media.getFolderName());
            }
        } catch (IOException e) {
            throw new UncheckedIOException("The app's definition can't be read", e);
        }
        // From here on, every Strings localizes with these texts.
        Localizer.INSTANCE = library.getConfig().getTexts();
        holder = new AppHolder(library, new AppSession(library.getConfig(), settingsStore, deviceInfo));
    }

    public AppHolder getAppHolder() {
        return holder;
    }

    public AppSession getCurrentSession() {
        return holder.getSession();
    }

    public Library getLibrary() {
        return holder.getLibrary();
    }

    public SharedPreferences getPreferences() {
        // Always the same private "app" file, so every reader shares the settings.
        return getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public SettingsStore getSettingsStore() {
        return settingsStore;
    }

    public StorageManager getStorage() {
        if (storage == null) {
            storage = new StorageManager(this);
        }
        return storage;
    }

    /**
     * Returns the notifier that shows the app's player in a notification and a media session.
     */
    public PlaybackNotifier getPlaybackNotifier() {
        if (playbackNotifier == null) {
            // Made only on first use, over the holder that loadApp set, so it needs loadApp to
            // have run; the notifications' channel is made with it.
            playbackNotifier = new PlaybackNotifier(holder);
            playbackNotifier.initNotifications(this, new MediaNotifications(this));
        }
        return playbackNotifier;
    }

    public AccessState getAccessState() {
        return accessState;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DataProvider getDataProvider() {
        return holder.getData();
    }

    public AppServices getAppServices() {
        return this;
    }

    public Initializer getInitializer() {
        return initializer;
    }

    public AuthClient getAuthClient() {
        return authClient;
    }

    @Override
    public HtmlView createHtmlView(Activity activity, int backgroundColor) {
        HtmlView view = new HtmlView(activity);
        view.setBackgroundColor(backgroundColor);
        return view;
    }

    /**
     * Returns the activity that the app starts with.
     */
    public Class getStartClass() {
        return LauncherActivity.class;
    }

    /**
     * Returns the app's activity with the given name, or null when the app has none.
     */
    public Class findActivityClass(String name) {
        try {
            // The name is taken within this class's package: "LauncherActivity" gives
            // app.main.LauncherActivity.
            return Class.forName(getClass().getPackage().getName() + "." + name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public void onActivityResumed() {
        activityPaused = false;
    }

    public void onActivityPaused() {
        activityPaused = true;
    }

    /**
     * Returns whether the activity is in front: it is, unless it was paused and not resumed since.
     */
    public boolean isActivityVisible() {
        // True before the first pause as well.
        return !activityPaused;
    }

    public void setPendingPermissionCode(int requestCode) {
        pendingPermissionCode = requestCode;
    }

    public boolean hasPendingPermission() {
        return pendingPermissionCode != 0;
    }

    public int getPendingPermissionCode() {
        return pendingPermissionCode;
    }

    public void clearPendingPermission() {
        pendingPermissionCode = 0;
    }
}
