package _sg.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import app.ui.ScreenRecordStarter;

/**
 * Asks the player, through the system's screen-capture prompt, whether the screen may be
 * recorded, and hands the answer to the waiting starter. The microphone the recording's audio
 * needs is asked for first (refusing it records without sound). It has no view and removes itself.
 */
public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CAPTURE = 3;
    private static final int REQUEST_AUDIO = 4;
    public static ScreenRecordStarter pendingStarter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Microphone first; when it is already granted, the capture prompt comes at once.
        if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            askCapture();
        } else {
            requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_AUDIO) {
            // Asks for capture whatever the audio answer was; a refusal only drops the sound.
            askCapture();
        }
    }

    private void askCapture() {
        MediaProjectionManager manager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests are ignored.
        if (requestCode != REQUEST_CAPTURE) return;
        // Read and cleared before the fragment is removed, so the starter is told at most once.
        ScreenRecordStarter starter = pendingStarter;
        pendingStarter = null;
        // The result can arrive after the activity saved its state, where a plain commit would
        // throw.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (starter != null) {
            // resultCode and data go along with the flag, since starting the projection needs
            // both.
            starter.onConsent(resultCode == Activity.RESULT_OK, resultCode, data);
        }
    }
}
