package app.main;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks the user for runtime permissions on behalf of an activity, which receives the answer in
 * onRequestPermissionsResult.
 */
public class PermissionRequest {

    private final Activity activity;

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return Permissions.isGranted(activity, permission);
    }

    public void request(String permission, int requestCode) {
        // The answer arrives in the activity's onRequestPermissionsResult with this request code.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
