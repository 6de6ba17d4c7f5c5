package app.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks the player for the storage permission that saving a video needs before Android 10, through
 * a fragment with no view, and hands the answer to the callback.
 */
public final class PermissionHelper extends Fragment {
    private static PermissionCallback pending;

    public interface PermissionCallback {
        void onPermissionResult(Boolean granted);
    }

    public static void requestPermission(Activity activity, PermissionCallback callback) {
        pending = callback;
        activity.getFragmentManager().beginTransaction().add(new PermissionHelper(), "gamehelper_permission").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        PermissionCallback callback = pending;
        pending = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (callback != null) {
            callback.onPermissionResult(granted);
        }
    }
}
