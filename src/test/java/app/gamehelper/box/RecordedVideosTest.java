package app.gamehelper.box;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentUris;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cydator.sdk.feature.model.GmVideoModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.ui.tasks.RecordVideoAdapter;
import gamehelper.dialog.RecordVideoListDialog;
import gamehelper.dialog.RecordVideoPlayDialog;
import gamehelper.dialog.RenameDialog;
import gamehelper.dialog.TipDialog;
import testsupport.SdkTestCase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordedVideosTest extends SdkTestCase {
    /**
     * Both are set by openList: older is record_1, newer is record_2.
     */
    private File older;
    private File newer;

    /** Two short videos in the record folder, then the list opened from the recorder panel. */
    private ListView openList(Activity game) throws IOException {
        // The list reads videos from record under the app's external cache folder.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "record");
        dir.mkdirs();
        // The times are 600_000 ms (ten minutes) apart. Newest first therefore puts record_2 at
        // row 0.
        older = video(dir, "record_1.mp4", 1_700_000_000_000L);
        newer = video(dir, "record_2.mp4", 1_700_000_600_000L);
        // The device's decoder knows the newer one: 10 s long, its frame at 5 s is the middle one.
        ShadowMediaMetadataRetriever.addMetadata(newer.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        // Frame times are in microseconds: 5_000_000 is 5 s, half of the 10000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(newer.getAbsolutePath(), 5_000_000L, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
        View panel = ScreenRecorderTest.openPanel(game).rootView;
        view(panel, "screen_record_video").performClick();
        idle();
        RecordVideoListDialog list = (RecordVideoListDialog) game.getFragmentManager().findFragmentByTag("screen_record_list_dialog");
        ListView lv = (ListView) view(list.getRootView(), "float_video_record_lv");
        // Rows load later, so poll until both are there.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        return lv;
    }

    /**
     * The content only has to differ per file, so a saved copy can be compared byte for byte.
     */
    private static File video(File dir, String name, long time) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("frames of " + name).getBytes());
        }
        // The modification time sets the list's order.
        file.setLastModified(time);
        return file;
    }

    private static GmVideoModel row(ListView lv, int i) {
        return (GmVideoModel) lv.getAdapter().getItem(i);
    }

    private static View rowView(ListView lv, int i) {
        // Builds a new row view on each call, with no recycled view passed in.
        return lv.getAdapter().getView(i, null, lv);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(Activity game, Class<T> type) {
        idle();
        for (Fragment f : game.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    @Test
    public void listShowsNewestFirstAndATapPlaysTheVideoWithItsControls() throws IOException {
        Activity game = startGame();
        ListView lv = openList(game);
        assertEquals("record_2.mp4", row(lv, 0).getFileName());
        assertEquals("record_1.mp4", row(lv, 1).getFileName());
        RecordVideoAdapter adapter = (RecordVideoAdapter) lv.getAdapter();
        // Thumbnails arrive later and are cached by row id. Only the newer video has a frame.
        waitFor(() -> adapter.bitmapCache.containsKey(row(lv, 0).getId()));
        Bitmap thumb = adapter.bitmapCache.get(row(lv, 0).getId()).get();
        // The 640*360 frame is expected at 120*65 in the row.
        assertEquals(120, thumb.getWidth());
        assertEquals(65, thumb.getHeight());
        assertNotNull(((ImageView) view(rowView(lv, 0), "item_record_video_thumbnail")).getDrawable());

        lv.performItemClick(rowView(lv, 0), 0, 0);
        RecordVideoPlayDialog play = shown(game, RecordVideoPlayDialog.class);
        assertNotNull(play);
        View root = play.rootView;
        ShadowVideoView player = shadowOf((VideoView) view(root, "float_video_record_play_videoview"));
        assertEquals(newer.getAbsolutePath(), player.getVideoPath());

        // The device's player has the file ready: 65 s long.
        MediaPlayer mp = new MediaPlayer() {
            @Override
            public int getDuration() {
                // 65_000 ms is shown as 01:05, minutes and seconds.
                return 65_000;
            }
        };
        player.getOnPreparedListener().onPrepared(mp);
        assertEquals("01:05", ((TextView) view(root, "float_video_record_play_progress_totalTime")).getText().toString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        View controls = view(root, "float_video_record_play_progress_fl");
        // The controls hide on their own within 3 s; a tap on the video shows them again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        view(root, "float_video_record_play_videoview").performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());

        view(root, "float_video_record_play_progress_status").performClick();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        view(root, "float_video_record_play_audio_status").performClick();
        assertTrue(play.isMuted);

        View replay = view(root, "float_video_record_play_replay_fl");
        // Completion and error both show the replay layer; replay hides it and starts playback
        // again.
        player.getOnCompletionListener().onCompletion(mp);
        assertEquals(View.VISIBLE, replay.getVisibility());
        view(root, "float_video_record_play_replay").performClick();
        assertEquals(View.GONE, replay.getVisibility());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        player.getOnErrorListener().onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(View.VISIBLE, replay.getVisibility());

        view(root, "float_video_record_play_replay_back").performClick();
        assertNull(shown(game, RecordVideoPlayDialog.class));
    }

    @Test
    public void renameKeepsTheExtensionAndAnEmptyNameIsRefused() throws IOException {
        Activity game = startGame();
        ListView lv = openList(game);
        view(rowView(lv, 1), "item_record_video_rename").performClick();
        RenameDialog dialog = shown(game, RenameDialog.class);
        View root = dialog.getView();
        EditText input = (EditText) view(root, "et_input");
        assertEquals("record_1", input.getText().toString());
        // The field holds the name without .mp4; record_1 is 8 characters, shown against 30.
        assertEquals("8/30", ((TextView) view(root, "et_count")).getText().toString());

        // A name that is blank counts as empty. A toast appears, the file is untouched and the
        // dialog stays open.
        input.setText("  ");
        view(root, "save_ok").performClick();
        assertEquals("请输入文件名称", ShadowToast.getTextOfLatestToast());
        assertTrue(older.exists());
        assertNotNull(shown(game, RenameDialog.class));

        input.setText("boss fight");
        view(root, "save_ok").performClick();
        // The extension is added back, and the row's name and path change in place.
        File renamed = new File(older.getParentFile(), "boss fight.mp4");
        assertTrue(renamed.exists());
        assertFalse(older.exists());
        assertEquals("boss fight.mp4", row(lv, 1).getFileName());
        assertEquals(renamed.getAbsolutePath(), row(lv, 1).getFilePath());
        assertNull(shown(game, RenameDialog.class));
    }

    @Test
    public void deleteAsksFirstCancelKeepsTheVideoAndConfirmRemovesIt() throws IOException {
        Activity game = startGame();
        ListView lv = openList(game);
        // A long press asks before deleting; cancel leaves both the file and the row.
        lv.getOnItemLongClickListener().onItemLongClick(lv, rowView(lv, 0), 0, 0);
        TipDialog tip = shown(game, TipDialog.class);
        assertEquals("确定删除视频?", ((TextView) view(tip.rootView, "content")).getText().toString());
        view(tip.rootView, "cancel").performClick();
        assertNull(shown(game, TipDialog.class));
        assertTrue(newer.exists());
        assertEquals(2, lv.getAdapter().getCount());

        lv.getOnItemLongClickListener().onItemLongClick(lv, rowView(lv, 0), 0, 0);
        view(shown(game, TipDialog.class).rootView, "confirm").performClick();
        // Confirm removes the file and its row, leaving record_1 at row 0.
        assertFalse(newer.exists());
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("record_1.mp4", row(lv, 0).getFileName());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveCopiesTheVideoIntoTheGallerysMovies() throws IOException {
        Activity game = startGame();
        ListView lv = openList(game);
        // The gallery's store takes the copy as its first row.
        ShadowContentResolver gallery = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The gallery's first insert gets id 1, so the copied bytes are caught at that Uri.
        gallery.registerOutputStream(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), stored);

        view(rowView(lv, 1), "item_record_video_save").performClick();
        assertEquals("开始保存~", ShadowToast.getTextOfLatestToast());
        // Poll until the row is no longer saving.
        waitFor(() -> !row(lv, 1).isSave());
        assertArrayEquals(java.nio.file.Files.readAllBytes(older.toPath()), stored.toByteArray());
        ShadowContentResolver.InsertStatement insert = gallery.getInsertStatements().get(0);
        // On Android 10 and later the copy goes through MediaStore with Movies as its relative
        // path.
        assertEquals("Movies", insert.getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("video/mp4", insert.getContentValues().getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    @Test
    public void beforeAndroid10SaveAsksForStorageAndCopiesIntoMoviesOnceGranted() throws IOException {
        Activity game = startGame();
        ListView lv = openList(game);
        int sdk = Build.VERSION.SDK_INT;
        // Running as Android 9 makes saving ask for the storage permission and write a plain file.
        // The finally block restores SDK_INT for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            view(rowView(lv, 1), "item_record_video_save").performClick();
            idle();
            // The player grants the storage permission on the system's prompt.
            Intent ask = shadowOf(game).getNextStartedActivityForResult().intent;
            // The permission answer comes back as the result of the request activity.
            Intent granted = new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED});
            shadowOf(game).receiveResult(ask, Activity.RESULT_OK, granted);
            waitFor(() -> !row(lv, 1).isSave());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Before Android 10 the copy is one plain file in the public Movies folder.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(java.nio.file.Files.readAllBytes(older.toPath()), java.nio.file.Files.readAllBytes(saved[0].toPath()));
    }
}
