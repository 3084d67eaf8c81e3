/*
 * Checks the folder screen reached from the chooser, over four videos in three folders: two
 * directly in Movies, one in Camera and one in Movies/Old. Old counts as its own folder because
 * grouping uses each file's direct parent, which is why the list has three rows and Movies counts
 * two videos. The tests cover the row text, opening a folder's own videos, deleting checked
 * folders and the details dialog.
 */
package spicy.grapes.video.player.studio.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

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

import java.io.File;
import java.util.List;

import spicy.grapes.video.player.studio.AppRun;
import spicy.grapes.video.player.studio.R;
import spicy.grapes.video.player.studio.Utils.VideoLoader;
import spicy.grapes.video.player.studio.model.FolderItem;
import spicy.grapes.video.player.studio.model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class FolderWiseActivityTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private File movies, camera, old;
    private FolderWiseActivity screen;
    private ListView list;

    @Before
    public void openFoldersFromTheChooser() throws Exception {
        AppRun.registerMediaStore();
        movies = new File(storage.getRoot(), "Movies");
        camera = new File(storage.getRoot(), "Camera");
        old = new File(movies, "Old");
        AppRun.addVideo(movies, "first.mp4", 2048, 65000);
        AppRun.addVideo(movies, "second.mp4", 1024, 5000);
        AppRun.addVideo(camera, "third.mp4", 3072, 3725000);
        AppRun.addVideo(old, "fourth.mp4", 512, 1000);

        SelectActivity chooser = Robolectric.buildActivity(SelectActivity.class).setup().get();
        chooser.findViewById(R.id.folders).performClick();
        screen = AppRun.follow(chooser, FolderWiseActivity.class);
        list = screen.findViewById(R.id.listview);
        AppRun.waitFor(() -> list.getAdapter() != null);
    }

    /**
     * Finds a folder's row by path, since the listed order follows the loader's grouping and not
     * the order of creation.
     */
    private int row(File folder) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((FolderItem) list.getItemAtPosition(i)).getPath().equals(folder.getPath())) {
                return i;
            }
        }
        throw new AssertionError(folder + " not listed");
    }

    @Test
    public void listsEachFolderWithItsVideoCount() {
        assertEquals(3, list.getCount());
        View row = list.getAdapter().getView(row(movies), null, list);
        assertEquals("Movies", AppRun.text(row, R.id.name));
        assertEquals("Videos : 2", AppRun.text(row, R.id.videoCount));
    }

    @Test
    public void tapOpensTheFoldersOwnVideos() {
        // Tapping Movies opens the all-videos screen limited to that folder; fourth.mp4 in
        // Movies/Old must not appear, even though its path starts with the Movies path.
        list.performItemClick(null, row(movies), 0);
        AllVideoActivity folder = AppRun.follow(screen, AllVideoActivity.class);
        ListView videos = folder.findViewById(R.id.listview);
        AppRun.waitFor(() -> videos.getAdapter() != null);
        assertEquals("Movies", folder.getTitle().toString());
        assertEquals(2, videos.getCount());
        for (int i = 0; i < videos.getCount(); i++) {
            assertEquals(movies.getPath(), new File(((VideoItem) videos.getItemAtPosition(i)).getPath()).getParent());
        }
    }

    @Test
    public void deleteRemovesEveryCheckedFolderAndItsVideos() {
        // The unchecked row at position 2 is taken before deleting, so the test needs no knowledge
        // of which folder it is; assertSame later shows the list kept that very object.
        FolderItem kept = (FolderItem) list.getItemAtPosition(2);
        AppRun.check(list, 0, 1);
        AppRun.tapAction(list, R.id.menu_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The deletion finishes later, and the list drops to the one unchecked row.
        AppRun.waitFor(() -> list.getCount() == 1);

        assertSame(kept, list.getItemAtPosition(0));
        List<VideoItem> left = new VideoLoader(screen).loadAllVideos();
        // The store must hold exactly the kept folder's videos, and the first of them lies
        // directly in it.
        assertEquals(kept.getVideoCount(), left.size());
        assertEquals(kept.getPath(), new File(left.get(0).getPath()).getParent());
        int filesLeft = 0;
        // Counts the .mp4 files left in all three directories; only the video files are deleted,
        // so each directory still exists and listFiles returns an array.
        for (File folder : new File[]{movies, camera, old}) {
            filesLeft += folder.listFiles((dir, name) -> name.endsWith(".mp4")).length;
        }
        assertEquals(kept.getVideoCount(), filesLeft);
    }

    @Test
    public void detailsShowOneFolderOrTheSelectionsTotal() {
        AppRun.check(list, row(movies));
        AppRun.tapAction(list, R.id.menu_details);
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Movies", AppRun.text(details, R.id.folder_name));
        assertEquals(movies.getPath(), AppRun.text(details, R.id.folder_path));
        // Movies holds 2048 and 1024 bytes, 3072 in all, shown as "3.0 KB".
        assertEquals("2", AppRun.text(details, R.id.total_videos));
        assertEquals("3.0 KB", AppRun.text(details, R.id.size));

        // Adding Camera's 3072 bytes gives 6144 for both, shown as "6.0 KB", and the dialog
        // switches to the total view.
        assertEquals("2 selected", AppRun.check(list, row(camera)).getTitle().toString());
        AppRun.tapAction(list, R.id.menu_details);
        View total = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("2", AppRun.text(total, R.id.total_selected));
        assertEquals("6.0 KB", AppRun.text(total, R.id.video_size));
    }
}
