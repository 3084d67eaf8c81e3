/*
 * Checks the video loader against the test media store provider and real files in a temporary
 * folder. Before each test, three clips are written: two directly in Movies and one in its Old
 * subfolder. One test reads the folder grouping, and the other deletes Movies and checks what
 * remains on disk and in the store.
 */
package spicy.grapes.video.player.studio.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

import spicy.grapes.video.player.studio.AppRun;
import spicy.grapes.video.player.studio.model.FolderItem;

@RunWith(RobolectricTestRunner.class)
public class VideoLoaderTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private File movies, old;
    private VideoLoader loader;

    @Before
    public void seed() throws Exception {
        AppRun.registerMediaStore();
        movies = new File(storage.getRoot(), "Movies");
        old = new File(movies, "Old");
        AppRun.addVideo(movies, "first.mp4", 2048, 1000);
        AppRun.addVideo(old, "second.mp4", 1024, 1000);
        AppRun.addVideo(movies, "third.mp4", 100, 1000);
        loader = new VideoLoader(RuntimeEnvironment.getApplication());
    }

    @Test
    public void groupsVideosByTheFolderTheyLieDirectlyIn() {
        // loadFolders fills the list that getFolders returns, so it must run first.
        loader.loadFolders();
        List<FolderItem> folders = loader.getFolders();
        assertEquals(2, folders.size());
        // The folder order is not fixed, so Movies is picked out by its path.
        FolderItem first = folders.get(0).getPath().equals(movies.getPath()) ? folders.get(0) : folders.get(1);
        assertEquals("Movies", first.getName());
        assertEquals(2, first.getVideoCount());
        // Only the two direct clips count: 2048 + 100 = 2148 bytes. The 1024 bytes in Old belong
        // to the other folder.
        assertEquals(2148, first.getSize());
        assertEquals(2, loader.loadVideosFromFolder(movies.getPath()).size());
    }

    @Test
    public void deletingAFolderLeavesItsSubfolder() {
        loader.deleteFolders(Collections.singletonList(movies.getPath()));
        assertEquals(0, loader.loadVideosFromFolder(movies.getPath()).size());
        assertFalse(new File(movies, "first.mp4").exists());
        // The clip in Old must survive, so the delete covers only the folder's direct files and
        // does not recurse.
        assertTrue(new File(old, "second.mp4").exists());
        // Only second.mp4 remains in the store.
        assertEquals(1, loader.loadAllVideos().size());
    }
}
