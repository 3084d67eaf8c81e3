/*
 * Drives the all-videos screen on Robolectric. Each test adds three videos to temporary storage,
 * two in Movies and one in Camera, then follows the chooser's click to the screen and waits until
 * the list has an adapter. The tests then check the listing, playing behind the write-settings
 * gate, deleting with confirm and with cancel, and the info dialog. Outcomes are confirmed on the
 * list, on disk and through a fresh VideoLoader.
 */
package spicy.grapes.video.player.studio.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import spicy.grapes.video.player.studio.AppRun;
import spicy.grapes.video.player.studio.R;
import spicy.grapes.video.player.studio.Utils.VideoLoader;
import spicy.grapes.video.player.studio.model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class AllVideoActivityTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private File first, second, third;
    private AllVideoActivity screen;
    private ListView list;

    @Before
    public void openAllVideosFromTheChooser() throws Exception {
        AppRun.registerMediaStore();
        // The number arguments are the size in bytes and the duration in milliseconds, as the
        // assertions below show: 3072 becomes "3.0 KB" and 3725000 ms becomes "01:02:05".
        first = AppRun.addVideo(new File(storage.getRoot(), "Movies"), "first.mp4", 2048, 65000);
        second = AppRun.addVideo(new File(storage.getRoot(), "Movies"), "second.mp4", 1024, 5000);
        third = AppRun.addVideo(new File(storage.getRoot(), "Camera"), "third.mp4", 3072, 3725000);

        SelectActivity chooser = Robolectric.buildActivity(SelectActivity.class).setup().get();
        chooser.findViewById(R.id.allvideos).performClick();
        screen = AppRun.follow(chooser, AllVideoActivity.class);
        list = screen.findViewById(R.id.listview);
        // The adapter is set only after loading, so tests read the list only once it exists.
        AppRun.waitFor(() -> list.getAdapter() != null);
    }

    /**
     * Looks positions up by file name, because the list order follows the screen's sort and not
     * the order of adding; an unknown name fails the test at once.
     */
    private int row(String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((VideoItem) list.getItemAtPosition(i)).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Sets the write-settings app-op for this app's uid, which the screen checks before it plays a
     * tapped video.
     */
    private void writeSettings(int mode) {
        shadowOf((AppOpsManager) screen.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), screen.getPackageName(), mode);
    }

    @Test
    public void listsEveryVideoWithItsDetails() {
        assertEquals("All Videos", screen.getTitle().toString());
        assertEquals(3, list.getCount());
        View row = list.getAdapter().getView(row("third.mp4"), null, list);
        assertEquals("third.mp4", AppRun.text(row, R.id.name));
        // 3725000 ms is 3725 s: one hour, two minutes and five seconds.
        assertEquals("01:02:05", AppRun.text(row, R.id.duration));
        assertEquals("1280x720", AppRun.text(row, R.id.resolution));
    }

    @Test
    public void tapPlaysTheVideoOnlyWithWriteSettingsAllowed() {
        int position = row("second.mp4");
        // When denied, the tap must toast and open the system screen for this package's
        // write-settings grant.
        writeSettings(AppOpsManager.MODE_IGNORED);
        list.performItemClick(null, position, 0);
        assertEquals("Permission is required", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:spicy.grapes.video.player.studio", settings.getDataString());

        writeSettings(AppOpsManager.MODE_ALLOWED);
        list.performItemClick(null, position, 0);
        Bundle info = AppRun.nextStarted(screen, VideoViewActivity.class).getBundleExtra("video_info");
        List<VideoItem> videos = (List<VideoItem>) info.getSerializable("video_list");
        // The player gets the whole list plus an index, so the check resolves the index against
        // the list rather than assuming a position.
        assertEquals(second.getPath(), videos.get(info.getInt("video_index")).getPath());
    }

    @Test
    public void deleteRemovesCheckedVideosFromListStoreAndDisk() {
        // check returns an object whose title counts the checked rows.
        assertEquals("2 selected", AppRun.check(list, row("first.mp4"), row("third.mp4")).getTitle().toString());
        AppRun.tapAction(list, R.id.delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete Video", AppRun.text(confirm.getWindow().getDecorView(), R.id.title_text));
        confirm.findViewById(R.id.btn_ok).performClick();
        // The deletion finishes later, so the test waits for the list to shrink before checking
        // disk and store.
        AppRun.waitFor(() -> list.getCount() == 1);

        assertEquals("second.mp4", ((VideoItem) list.getItemAtPosition(0)).getName());
        assertFalse(first.exists() || third.exists());
        assertTrue(second.exists());
        // A new loader queries the store afresh, showing that the rows are gone and not only the
        // list entries.
        assertEquals(1, new VideoLoader(screen).loadAllVideos().size());
    }

    @Test
    public void cancelledDeleteKeepsEverything() {
        AppRun.check(list, row("first.mp4"));
        AppRun.tapAction(list, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Waiting for the dialog to close ensures that cancel has fully run before anything is
        // checked.
        AppRun.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, list.getCount());
        assertTrue(first.exists());
        // The list and the store must both still hold three videos.
        assertEquals(3, new VideoLoader(screen).loadAllVideos().size());
    }

    @Test
    public void infoShowsOneVideosDetailsOrTheSelectionsTotal() {
        AppRun.check(list, row("third.mp4"));
        AppRun.tapAction(list, R.id.info);
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The title is the media store TITLE column, here the name without ".mp4".
        assertEquals("third", AppRun.text(details, R.id.video_title));
        assertEquals("third.mp4", AppRun.text(details, R.id.video_name));
        assertEquals(third.getPath(), AppRun.text(details, R.id.video_path));
        assertEquals("video/mp4", AppRun.text(details, R.id.video_mime));
        assertEquals("1280x720", AppRun.text(details, R.id.video_resolution));
        assertEquals("01:02:05", AppRun.text(details, R.id.video_duration));
        assertEquals("3.0 KB", AppRun.text(details, R.id.video_size));
        // The expected date is built with the same pattern in the local zone, so the check holds
        // in any time zone.
        assertEquals(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss").format(Instant.ofEpochMilli(1700000000000L).atZone(ZoneId.systemDefault())),
                AppRun.text(details, R.id.video_date_added));

        // Checking a second row switches the dialog to totals: 2048 plus 3072 bytes is 5120, shown
        // as "5.0 KB".
        assertEquals("2 selected", AppRun.check(list, row("first.mp4")).getTitle().toString());
        AppRun.tapAction(list, R.id.info);
        View total = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("2", AppRun.text(total, R.id.total_selected));
        assertEquals("5.0 KB", AppRun.text(total, R.id.video_size));
    }
}
