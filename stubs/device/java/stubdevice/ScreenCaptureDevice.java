package stubdevice;

import android.content.Intent;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * STAND-IN for the device's screen capture and video encoder, for tests under Robolectric only
 * (Robolectric has no screen to capture and its MediaRecorder writes no file).
 * - {@link #consentResult()}: the Intent the system's capture prompt returns when the player
 *   agrees, carrying a projection token (a local stand-in of the system's projection).
 * - {@link Encoder}: a Robolectric shadow of MediaRecorder that, like the real encoder, opens its
 *   output file when recording starts and closes it when recording stops. It writes only an MP4
 *   container shell (file-type box and an empty media-data box), no encoded frames.
 */
public final class ScreenCaptureDevice {
    private ScreenCaptureDevice() {
    }

    /** The system's answer to createScreenCaptureIntent() when the player consents. */
    public static Intent consentResult() {
        Intent data = new Intent();
        data.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", (IBinder) new ProjectionToken());
        return data;
    }

    static final class ProjectionToken extends Binder {
        private final IMediaProjection projection = new IMediaProjection.Default() {
            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public boolean canProjectVideo() {
                return true;
            }

            @Override
            public IBinder asBinder() {
                return ProjectionToken.this;
            }
        };

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // Gives the projection for any descriptor, unlike android.os.Binder, which gives its
            // attached interface only for a matching descriptor and null otherwise.
            return projection;
        }
    }

    @Implements(MediaRecorder.class)
    public static class Encoder extends ShadowMediaRecorder {
        private FileOutputStream out;

        @Implementation
        @Override
        protected void start() {
            super.start();
            try {
                out = new FileOutputStream(getOutputPath());
                out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                        'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                out.write(new byte[] {0, 0, 0, 8, 'm', 'd', 'a', 't'});
                out.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
