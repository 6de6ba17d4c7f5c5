package app.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import app.pip.PipCallback;

/**
 * The overlay ("draw over other apps") permission of the small window: checked, and asked for on
 * the system's settings screen through a fragment with no view.
 */
public final class PipPermission extends Fragment {
    private static final int REQUEST_OVERLAY = 2;
    private static PipCallback pending;

    public static boolean hasOverlayPermission(Activity activity) {
        return Settings.canDrawOverlays(activity);
    }

    public static void requestOverlayPermission(Activity activity, PipCallback callback) {
        pending = callback;
        activity.getFragmentManager().beginTransaction().add(new PipPermission(), "gamehelper_overlay_permission").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getActivity().getPackageName()));
        startActivityForResult(intent, REQUEST_OVERLAY);
    }

    private boolean answered;

    /**
     * The settings screen's answer arrives before the game's activity resumes; the callback waits
     * for that resume, so the small window is not taken down by it as soon as it is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_OVERLAY) return;
        answered = true;
        if (isResumed()) deliver();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (answered) deliver();
    }

    private void deliver() {
        answered = false;
        Activity activity = getActivity();
        PipCallback callback = pending;
        pending = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (callback != null) {
            callback.enterPipOrPrompt(Settings.canDrawOverlays(activity));
        }
    }
}
