/*
 * Drives the video player screen end to end under Robolectric. Before each test, one 125-second
 * clip is written and put into the test media store provider, the video list is opened, its first
 * row is tapped and the started intent is followed into the player. The tests then act through
 * clicks, seek bar listeners and synthetic touch gestures. They assert on the VideoView shadow,
 * view visibility, system settings and the main looper. The tap, visibility and fling helpers all
 * act on the player field that this setup fills.
 */
package spicy.grapes.video.player.studio.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

import spicy.grapes.video.player.studio.AppRun;
import spicy.grapes.video.player.studio.R;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    /**
     * A fresh folder for each test holds the written clip, so files never carry over from one test
     * to the next.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private File video;
    private VideoViewActivity player;
    private VideoView videoView;

    @Before
    public void openTheVideoFromTheList() throws Exception {
        AppRun.registerMediaStore();
        video = AppRun.addVideo(new File(storage.getRoot(), "Movies"), "clip.mp4", 1024, 125000);
        AllVideoActivity list = Robolectric.buildActivity(AllVideoActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        // waitFor runs the main looper until the list has an adapter, so row 0 exists before it is
        // clicked.
        AppRun.waitFor(() -> rows.getAdapter() != null);
        // Clicks position 0 with no row view and id 0, which calls the list's item click listener
        // as a tap would.
        rows.performItemClick(null, 0, 0);
        // Builds the player from the intent the list started, so it gets the same extras a real
        // launch would.
        player = AppRun.follow(list, VideoViewActivity.class);
        videoView = player.findViewById(R.id.videoView);
        // Robolectric's VideoView decodes nothing, so getDuration reports 125000 ms only once that
        // value is set on its shadow.
        shadowOf(videoView).setDuration(125000);
    }

    private void tap(int id) {
        player.findViewById(id).performClick();
    }

    private int visibility(int id) {
        return player.findViewById(id).getVisibility();
    }

    /**
     * Sends a down, a move halfway and an up, 10 ms apart and sharing one down time, straight to
     * the activity's onTouchEvent. For example, (400,300) to (100,300) passes through x 250 and is
     * a leftward horizontal swipe.
     */
    private void fling(float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        player.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        player.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        player.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void playsPausesAndSeeks() {
        // The player loaded the path of the clip chosen from the list.
        assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
        // 125000 ms is 125 s, that is 2 min 5 s, shown zero-padded as 02:05.
        assertEquals("02:05", ((TextView) player.findViewById(R.id.durationss)).getText().toString());
        tap(R.id.play_button);
        assertTrue(videoView.isPlaying());
        // Starting playback is expected to swap the large play button for the control bar and the
        // seek bar.
        assertEquals(View.GONE, visibility(R.id.play_button));
        assertEquals(View.VISIBLE, visibility(R.id.rel_bar));
        assertEquals(View.VISIBLE, visibility(R.id.seekbar_vplay));

        tap(R.id.pause_btn);
        assertFalse(videoView.isPlaying());
        assertEquals(View.VISIBLE, visibility(R.id.play_btn));
        tap(R.id.play_btn);
        assertTrue(videoView.isPlaying());

        // Two forwards and one rewind leave one net step from 0, so the expected 10000 ms means a
        // 10 s step.
        tap(R.id.forward_btn);
        tap(R.id.forward_btn);
        tap(R.id.rewind_btn);
        assertEquals(10000, videoView.getCurrentPosition());
        // A right-to-left swipe is expected to seek back one step, from 10000 to 0, and the
        // following left-to-right swipe forward again.
        fling(400, 300, 100, 300);
        assertEquals(0, videoView.getCurrentPosition());
        fling(100, 300, 400, 300);
        assertEquals(10000, videoView.getCurrentPosition());

        SeekBar seekBar = player.findViewById(R.id.seekbar_vplay);
        // Calls the listener as a user drag would (fromUser true), with progress 60000 read as
        // milliseconds.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        assertEquals(60000, videoView.getCurrentPosition());
        // Advancing the clock 200 ms lets the player's scheduled time update run. 1:05 matches the
        // time left: 125000 − 60000 = 65000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals("1:05", ((TextView) player.findViewById(R.id.time_text)).getText().toString());
    }

    @Test
    public void lockDisablesTheControlsUntilUnlocked() {
        // Locking is expected to hide the controls and disable the seek bar and buttons, leaving
        // only the unlock button shown.
        tap(R.id.locked);
        assertEquals(View.VISIBLE, visibility(R.id.lock));
        assertEquals(View.INVISIBLE, visibility(R.id.music_controls));
        assertFalse(player.findViewById(R.id.seekbar_vplay).isEnabled());
        assertFalse(player.findViewById(R.id.forward_btn).isEnabled());
        // A rightward swipe that would otherwise seek forward one step must leave the position at
        // 0 while the screen is locked.
        fling(100, 300, 400, 300);
        assertEquals("a locked screen ignores seek flings", 0, videoView.getCurrentPosition());

        // Tapping the unlock button is expected to restore every control.
        tap(R.id.lock);
        assertEquals(View.INVISIBLE, visibility(R.id.lock));
        assertEquals(View.VISIBLE, visibility(R.id.music_controls));
        assertTrue(player.findViewById(R.id.seekbar_vplay).isEnabled());
        assertTrue(player.findViewById(R.id.forward_btn).isEnabled());
    }

    @Test
    public void sizeButtonCyclesCropFitAndHundredPercent() {
        // Expected widths are dp values converted to pixels; for example, 400 dp at density 1.5
        // gives 600 px. FIT uses the full display width.
        float density = player.getResources().getDisplayMetrics().density;
        String[] names = {"CROP", "FIT TO SCREEN", "100%"};
        int[] buttons = {R.id.size_screen, R.id.size_screenback, R.id.hundred_screensize};
        int[] widths = {(int) (400 * density), player.getResources().getDisplayMetrics().widthPixels, (int) (1000 * density)};
        // Each turn expects the next button in the cycle to be visible, and tapping it sets both
        // the label and the VideoView width. After the third tap the first button is expected
        // back.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, visibility(buttons[i]));
            tap(buttons[i]);
            assertEquals(names[i], ((TextView) player.findViewById(R.id.screen_sizes)).getText().toString());
            assertEquals(widths[i], videoView.getLayoutParams().width);
        }
        assertEquals(View.VISIBLE, visibility(R.id.size_screen));
    }

    @Test
    public void orientationButtonsRequestThatOrientation() {
        // Runs pending layout so that getLocationOnScreen and getWidth report laid-out values.
        shadowOf(Looper.getMainLooper()).idle();
        int[] lock = new int[2];
        int[] landscape = new int[2];
        player.findViewById(R.id.locked).getLocationOnScreen(lock);
        player.findViewById(R.id.landscape).getLocationOnScreen(landscape);
        // Fails if the lock button starts left of the screen or the landscape button ends past its
        // right edge.
        assertTrue("the bottom row's lock and landscape buttons lie on the screen", lock[0] >= 0
                && landscape[0] + player.findViewById(R.id.landscape).getWidth() <= player.getResources().getDisplayMetrics().widthPixels);
        tap(R.id.portrate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        tap(R.id.landscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }

    @Test
    public void brightnessBarWritesTheSystemSettingNeverBelowTen() throws Exception {
        SeekBar bar = player.findViewById(R.id.right_press);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // Start, change and stop mirror a drag; the setting is only read after stop, so that is
        // where it must be written.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(3);
        listener.onStopTrackingTouch(bar);
        // Progress 3 is below the floor of 10, and 10 of 100 gives 10 × 255 / 100 = 25.5, which
        // integer math makes 25.
        assertEquals(25, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        bar.setProgress(100);
        listener.onStopTrackingTouch(bar);
        assertEquals("the full bar is full brightness", 255, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        // Full brightness also sets the window's own brightness to 1.0, the top of its 0 to 1
        // range.
        assertEquals(1f, player.getWindow().getAttributes().screenBrightness, 0.001);
    }

    @Test
    public void upwardFlingOnTheLeftRaisesTheVolumeAStepAtATime() {
        // x 50 lies at the left edge of the screen, and the fling moves 400 px upward.
        AudioManager audio = (AudioManager) player.getSystemService(AudioManager.class);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        fling(50, 600, 50, 200);
        int after = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The upper bound checks that one fling raises the volume without jumping to the maximum.
        assertTrue(after > before && after < audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, visibility(R.id.volumebar));
    }

    @Test
    public void backStopsPlayback() {
        tap(R.id.play_button);
        player.onBackPressed();
        assertFalse(videoView.isPlaying());
        assertTrue(player.isFinishing());
    }

    @Test
    public void leavingThePlayerEndsItsProgressUpdates() {
        // Builds a second player on the same intent and drives it through its whole lifecycle, so
        // any leftover task comes from it. The player built before the test never plays here.
        ActivityController<VideoViewActivity> second = Robolectric.buildActivity(VideoViewActivity.class, player.getIntent()).setup();
        second.get().findViewById(R.id.play_button).performClick();
        second.pause().stop().destroy();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Ten seconds of looper time run every task due in that span, but an update that
        // reschedules itself would still leave one queued.
        looper.idleFor(Duration.ofSeconds(10));
        // ZERO means the main looper has nothing left scheduled.
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }
}
