/*
 * Walks from the start button to the chooser, then checks that each choice starts its own screen
 * and that the arrow closes the chooser. The network is taken down first, and the start screen is
 * only created, not fully set up, since nothing beyond its button is needed.
 */
package spicy.grapes.video.player.studio.Activities;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import spicy.grapes.video.player.studio.AppRun;
import spicy.grapes.video.player.studio.R;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {

    @Test
    public void choosesAllVideosOrFoldersAndArrowGoesBack() {
        AppRun.networkDown();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        start.findViewById(R.id.start_btn).performClick();
        SelectActivity chooser = AppRun.follow(start, SelectActivity.class);

        chooser.findViewById(R.id.allvideos).performClick();
        AppRun.nextStarted(chooser, AllVideoActivity.class);
        chooser.findViewById(R.id.folders).performClick();
        AppRun.nextStarted(chooser, FolderWiseActivity.class);
        chooser.findViewById(R.id.arrow).performClick();
        assertTrue(chooser.isFinishing());
    }
}
