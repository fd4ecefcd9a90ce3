package app.main;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import util.TextValidator;

/**
 * The ids that identify this device at the access check, and the permission that reading them
 * needs.
 */
public class AccessState {

    /**
     * Request code of the permission request; its result runs the access check again.
     */
    public static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Requested at run time only where needsPermission is true.
     */
    private static final String PERMISSION = Manifest.permission.READ_PHONE_STATE;

    private final Context context;

    public AccessState(Context context) {
        this.context = context;
    }

    /**
     * Returns the device's ids (its Android id), or an empty list when it has none.
     */
    public List<String> getDeviceIds() {
        // A fresh list each call; an Android id that is null or without text is left out, so the
        // list may be empty.
        List<String> ids = new ArrayList<>();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextValidator.hasText(androidId)) {
            ids.add(androidId);
        }
        return ids;
    }

    public boolean hasDeviceId() {
        return !getDeviceIds().isEmpty();
    }

    /**
     * Returns whether reading the device's identity needs a permission granted at run time.
     */
    public boolean needsPermission() {
        // Runtime permissions exist from Android 6.0 (API 23); before that, a permission is
        // granted at install.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean hasPermission(PermissionRequest request) {
        return request.isGranted(PERMISSION);
    }

    public void requestPermission(PermissionRequest request) {
        request.request(PERMISSION, PERMISSION_REQUEST_CODE);
    }
}
