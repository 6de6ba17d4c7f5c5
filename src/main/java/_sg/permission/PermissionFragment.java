package _sg.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import app.ui.ScreenRecordStarter;

/**
 * Asks the player, through the system's screen-capture prompt, whether the screen may be
 * recorded, and hands the answer to the waiting starter. It has no view and removes itself.
 */
public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CAPTURE = 3;
    public static ScreenRecordStarter pendingStarter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) return;
        ScreenRecordStarter starter = pendingStarter;
        pendingStarter = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (starter != null) {
            starter.onConsent(resultCode == Activity.RESULT_OK, resultCode, data);
        }
    }
}
