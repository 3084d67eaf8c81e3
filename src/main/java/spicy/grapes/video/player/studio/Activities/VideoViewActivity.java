/*
 * Plays one video picked from a list passed in the launching intent, with overlay controls for
 * playback, ten-second jumps, a lock, three screen-size modes, orientation, volume and brightness.
 * onCreate reads the "video_info" bundle, binds the layout's views and wires their listeners. The
 * large play button then starts playback and the 100 ms progressUpdater, which keeps the seek bar
 * and the remaining-time text current. Touches that no view consumes reach a GestureDetector:
 * horizontal flings seek, and vertical flings change the music volume through leftPressBar's
 * listener. The lock click clears controlsEnabled and sets isLocked, and the fling and touch
 * handlers check these flags before acting.
 */
package spicy.grapes.video.player.studio.Activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import spicy.grapes.video.player.studio.R;
import spicy.grapes.video.player.studio.model.VideoItem;

/**
 * Declared as a SeekBar listener, but its own three callbacks at the end are empty; each bar gets
 * its own anonymous listener in onCreate.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class VideoViewActivity extends Activity implements OnSeekBarChangeListener {
    // Declare variables here
    VideoView videoView;
    ImageButton playButton;
    /**
     * pauseBtn and playBtn share one control slot, and each handler that shows one of them hides
     * the other.
     */
    ImageView pauseBtn, playBtn, rewindBtn, forwardBtn, lockButton, unlockButton, sizeScreenButton;
    /**
     * sizeScreenButton, sizeScreenBackButton and hundredScreenButton form a three-step cycle: only
     * sizeScreenButton starts visible, and each click hides the clicked button and reveals the
     * next mode's button.
     */
    ImageView sizeScreenBackButton, backdropView,hundredScreenButton;
    ImageButton landscapeButton, portraitButton;
    private SeekBar brightnessBar, volumeBar;
    /**
     * leftPressBar runs on the music stream's own volume scale, rightPressBar on 0..100 for
     * brightness, and videoSeekBar on milliseconds of the video.
     */
    SeekBar videoSeekBar, leftPressBar, rightPressBar;
    private AudioManager audioManager;
    private Window window;
    private ContentResolver contentResolver;
    /**
     * Brightness on the 0..100 bar scale, converted from and to the system's 0..255 setting; it is
     * floored at 10 once rightPressBar moves.
     */
    private int brightness;
    /**
     * Set while the lock overlay is active; the video touch listener reveals nothing while it is
     * true.
     */
    boolean isLocked;
    SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;
    /**
     * Static, so the last fullscreen state set by a touch outlives this activity, and a new
     * instance in the same process starts from that value.
     */
    static int controlsToggle = 0;
    TextView timeText, volumeText, brightnessText, durationText, screenSizeText;
    private List<VideoItem> videoList = new ArrayList<VideoItem>();
    /**
     * Index into videoList of the video played here; it is read once in onCreate and must be
     * within the list's bounds.
     */
    private int videoIndex;
    String videoDuration;
    private String videoPath;
    Handler handler;
    /**
     * Milliseconds before the volume overlay shown by leftPressBar and the brightness overlay
     * shown on rightPressBar release are hidden again.
     */
    private int controlHideDelay = 2000;
    private int brightnessHideDelay = 2000;
    /**
     * Created on the thread that constructs the activity, which is the main thread, so the
     * runnables it posts may update views.
     */
    private Handler progressHandler = new Handler();
    boolean gestureEnabled = false;
    String gestureTag, rightTag;
    int pendingSeek = 0;
    int playbackMode = 1;
    /**
     * volumeBar follows the stream volume, so this step is one stream volume step.
     */
    private int volumeStep = 1;
    boolean isPaused = false;
    /**
     * Elapsed position in ms written by positionUpdater; rightPressBar's touch start copies it
     * into the seek bar.
     */
    private double currentPositionMs = 0.0;
    /**
     * Video length in ms, set by the play click and again by onPrepared; progressUpdater subtracts
     * the position from it.
     */
    private double durationMs = 0.0;
    public double positionMs = 0.0;
    private Handler updateHandler = new Handler();
    /**
     * Target in ms for the ten-second jumps, shared by the fling, forward and rewind handlers.
     */
    int seekPosition;
    int selectedIndex = 0;
    LinearLayout lockLayout, controlsLayout;
    RelativeLayout controlBar;
    //Ad view
    AdView adView;
    /**
     * Cleared by the lock click and set again on unlock; horizontal flings seek only while it is
     * true.
     */
    boolean controlsEnabled = true;
    /**
     * Static flag raised by the first play click in the process, so the guarded setMax in that
     * handler runs once per process rather than once per activity.
     */
    public static int maxSet = 0;

    // Google Ads Banner
    private void setupAdBanner() {
        // Loads one banner request into the layout's AdView and raises it above its siblings; the
        // pause handlers raise and show it again later.
        adView = (AdView) findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.bringToFront();
    }

    // Progress bar updater
    private Runnable progressUpdater = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            // Set progress
            positionMs = videoView.getCurrentPosition();
            videoSeekBar.setProgress((int) positionMs);
            // Remaining time
            double remainingMs = durationMs - positionMs;
            // This shows the remaining time as minutes and the leftover seconds padded to two
            // digits. For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as
            // "2:05".
            timeText.setText(String.format("%d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes((long) remainingMs),
                    TimeUnit.MILLISECONDS.toSeconds((long) remainingMs)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                            .toMinutes((long) remainingMs))));
            // Repeat every 100 ms
            progressHandler.postDelayed(this, 100);
        }
    };
    // Updates the elapsed time
    private Runnable positionUpdater = new Runnable() {
        public void run() {
            // Reads the same player position as progressUpdater, but stores it in
            // currentPositionMs and shows elapsed time instead of remaining time.
            currentPositionMs = videoView.getCurrentPosition();
            // This uses the same minutes:seconds format as progressUpdater, but for elapsed time.
            // For example, 61000 ms shows as "1:01".
            timeText.setText(String.format("%d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes((long) currentPositionMs),
                    TimeUnit.MILLISECONDS.toSeconds((long) currentPositionMs)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                            .toMinutes((long) currentPositionMs))));
            videoSeekBar.setProgress((int) currentPositionMs);
            // Repeat every 100 ms
            updateHandler.postDelayed(this, 100);
        }
    };

    /**
     * Receives events from gestureDetector, which gets the activity's unconsumed touches through
     * onTouchEvent.
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onDoubleTap(final MotionEvent event) {
            final float xpos = event.getX();
            final float ypos = event.getY();
            // Returning true consumes double taps without changing playback.
            return true;
        }

        // Fling
        @Override
        public boolean onFling(final MotionEvent event1, final MotionEvent event2, float velocityX, float velocityY) {
            final float xPosition1 = event1.getX();
            final float xPosition2 = event2.getX();
            final float yPosition1 = event1.getY();
            final float yPosition2 = event2.getY();
            // Minimum size of a horizontal fling
            float length = 20;
            // Right to left
            if (xPosition1 - xPosition2 > length && controlsEnabled) {
                volumeBar.setVisibility(View.GONE);
                volumeText.setVisibility(View.GONE);
                seekPosition = videoView.getCurrentPosition();
                seekPosition = videoView.getCurrentPosition() - 10000;
                videoView.seekTo(seekPosition);
                // Left to right
            } else if (xPosition2 - xPosition1 > length && controlsEnabled) {
                volumeBar.setVisibility(View.GONE);
                volumeText.setVisibility(View.GONE);
                seekPosition = videoView.getCurrentPosition();
                seekPosition = videoView.getCurrentPosition() + 10000;
                videoView.seekTo(seekPosition);
            }
            // The tags come from the bars' views in the layout; the volume branches below act only
            // when leftPressBar's tag reads "left".
            gestureTag = String.valueOf(leftPressBar.getTag());
            rightTag = String.valueOf(rightPressBar.getTag());
            // Bottom to top
            if (yPosition1 - yPosition2 > 30 && gestureTag.equals("left")) {
                volumeBar.setVisibility(View.VISIBLE);
                brightnessBar.setVisibility(View.GONE);
                brightnessText.setVisibility(View.GONE);
                volumeText.setVisibility(View.VISIBLE);
                // Each fling posts its own hide runnable 2000 ms after it, so a runnable from an
                // earlier fling can hide the overlay sooner than 2 s after the latest one.
                volumeBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        volumeText.setVisibility(View.INVISIBLE);
                        volumeBar.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
                // Flag 0 asks for the adjustment without showing the system volume panel; the
                // app's own overlay is shown instead.
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, 0);
                volumeBar.setProgress(volumeBar.getProgress() + volumeStep);
                // This change fires the leftPressBar listener, which sets STREAM_MUSIC to the
                // clamped value. Because the bar's max is the stream maximum, a fling at the top
                // stays at that maximum.
                leftPressBar.setProgress(volumeBar.getProgress() + volumeStep);

                // Top to bottom
            } else if (yPosition2 - yPosition1 > 30 && gestureTag.equals("left")) {
                // A downward fling of more than 30 px shows the volume overlay and lowers the
                // volume, mirroring the upward branch.
                volumeText.setVisibility(View.VISIBLE);
                volumeBar.setVisibility(View.VISIBLE);
                brightnessBar.setVisibility(View.INVISIBLE);
                brightnessText.setVisibility(View.INVISIBLE);
                volumeBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        volumeText.setVisibility(View.INVISIBLE);
                        volumeBar.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
                audioManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, 0);
                // This clamps at 0 the same way. The next line then drives leftPressBar, and
                // through its listener the stream volume, to that value minus one step, which also
                // clamps to 0.
                volumeBar.setProgress(volumeBar.getProgress() - volumeStep);
                leftPressBar.setProgress(volumeBar.getProgress() - volumeStep);
            }
            // Return value
            return super.onFling(event1, event2, velocityX, velocityY);
        }
    };

    // Gesture detection
    GestureDetector gestureDetector = new GestureDetector(gestureListener);

    /**
     * finish() only schedules teardown, so the views are still usable after super returns, and
     * playback is stopped here if it is still running.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    /**
     * Builds the whole player: it loads the layout and the ad, reads the selected video from the
     * intent, sets the initial visibility of every overlay and attaches each listener before the
     * user can act.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Check if landscape or portrait
        setContentView(R.layout.activity_view);
        // Both branches load activity_view, so the layout does not depend on the orientation here.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // turn into potrait layout
            setContentView(R.layout.activity_view);
        } else {
            // turn into landscape layout
            setContentView(R.layout.activity_view);
        }

        setupAdBanner();
        backdropView = (ImageView) findViewById(R.id.ivg);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = preferences.edit();
        // Get intent data
        Intent intent = getIntent();
        // Get bundle
        Bundle bundle = intent.getBundleExtra("video_info");
        // Without the "video_info" bundle, videoPath and videoDuration stay null.
        if (bundle != null) {
            // The cast of the serialized list is unchecked; if videoIndex is outside the list, get
            // throws IndexOutOfBoundsException and onCreate fails.
            videoList = (List<VideoItem>) bundle.getSerializable("video_list");
            videoIndex = bundle.getInt("video_index");
            videoPath = videoList.get(videoIndex).getPath();
            videoDuration = videoList.get(videoIndex).getDuration();
        }

        // Initialize items
        timeText = (TextView) findViewById(R.id.time_text);
        durationText = (TextView) findViewById(R.id.durationss);
        // Shows the duration text carried by the VideoItem as it is, not a value computed from the
        // player.
        durationText.setText(videoDuration);
        videoView = (VideoView) findViewById(R.id.videoView);
        playButton = (ImageButton) findViewById(R.id.play_button);
        leftPressBar = (SeekBar) findViewById(R.id.left_press);
        rightPressBar = (SeekBar) findViewById(R.id.right_press);
        portraitButton = (ImageButton) findViewById(R.id.portrate);
        landscapeButton = (ImageButton) findViewById(R.id.landscape);
        volumeText = (TextView) findViewById(R.id.textvolume);
        brightnessText = (TextView) findViewById(R.id.textbrightness);
        pauseBtn = (ImageView) findViewById(R.id.pause_btn);
        playBtn = (ImageView) findViewById(R.id.play_btn);
        // The pause icon shows from the start and the play icon is hidden; the control bar stays
        // hidden until the first play or pause click.
        playBtn.setVisibility(View.INVISIBLE);
        pauseBtn.setVisibility(View.VISIBLE);
        controlBar = (RelativeLayout) findViewById(R.id.rel_bar);
        controlBar.setVisibility(View.INVISIBLE);
        forwardBtn = (ImageView) findViewById(R.id.forward_btn);
        rewindBtn = (ImageView) findViewById(R.id.rewind_btn);
        videoSeekBar = (SeekBar) findViewById(R.id.seekbar_vplay);
        lockButton = (ImageView) findViewById(R.id.lock);
        unlockButton = (ImageView) findViewById(R.id.locked);
        lockLayout = (LinearLayout) findViewById(R.id.laylock);
        controlsLayout = (LinearLayout) findViewById(R.id.music_controls);
        // Setting the path starts the player's preparation; onPrepared later supplies the real
        // duration.
        videoView.setVideoPath(videoPath);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        brightnessBar = (SeekBar) findViewById(R.id.brightbar);
        volumeBar = (SeekBar) findViewById(R.id.volumebar);
        contentResolver = getContentResolver();
        // Overlays start hidden: portraitButton is the visible orientation button, lockButton (the
        // unlock control) appears only after a lock, and the seek bar appears on the first play.
        brightnessBar.setVisibility(View.INVISIBLE);
        volumeBar.setVisibility(View.INVISIBLE);
        volumeText.setVisibility(View.INVISIBLE);
        brightnessText.setVisibility(View.INVISIBLE);
        landscapeButton.setVisibility(View.INVISIBLE);
        portraitButton.setVisibility(View.VISIBLE);
        lockButton.setVisibility(View.INVISIBLE);
        videoSeekBar.setVisibility(View.INVISIBLE);
        // Sends this activity's volume control to the music stream, the same stream that
        // leftPressBar and the flings change.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        sizeScreenButton = (ImageView) findViewById(R.id.size_screen);
        sizeScreenBackButton = (ImageView) findViewById(R.id.size_screenback);
        screenSizeText = (TextView) findViewById(R.id.screen_sizes);
        sizeScreenButton.setVisibility(View.VISIBLE);
        screenSizeText.setVisibility(View.INVISIBLE);
        sizeScreenBackButton.setVisibility(View.INVISIBLE);
        hundredScreenButton = (ImageView)findViewById(R.id.hundred_screensize);
        hundredScreenButton.setVisibility(View.INVISIBLE);
        getWindowManager().getDefaultDisplay();

        // Hide controls after a delay
        controlsLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                controlsLayout.setVisibility(View.INVISIBLE);
            }
        }, 7000);
        // Set on click listener for locking
        unlockButton.setOnClickListener(new OnClickListener() {

            // Locks the player: it disables and hides the bars and transport buttons and the
            // controls layout, and sets controlsEnabled false and isLocked true, so flings stop
            // seeking and video touches stop revealing controls. lockButton, shown here, undoes
            // all of this.
            @Override
            public void onClick(View v) {
                lockLayout.setEnabled(false);
                lockButton.setVisibility(View.VISIBLE);
                controlsEnabled = false;
                isLocked = true;
                rewindBtn.setVisibility(View.INVISIBLE);
                playBtn.setVisibility(View.INVISIBLE);
                pauseBtn.setVisibility(View.INVISIBLE);
                forwardBtn.setVisibility(View.INVISIBLE);
                leftPressBar.setEnabled(false);
                rightPressBar.setEnabled(false);
                volumeBar.setEnabled(false);
                brightnessBar.setEnabled(false);
                videoSeekBar.setEnabled(false);
                rewindBtn.setEnabled(false);
                playBtn.setEnabled(false);
                forwardBtn.setEnabled(false);
                unlockButton.setTag("a");
                controlsLayout.setEnabled(false);
                controlsLayout.setVisibility(View.INVISIBLE);
                playBtn.setVisibility(View.INVISIBLE);
            }
        });

        // 100% mode hides its own button and reveals sizeScreenButton, which starts the cycle
        // again.
        hundredScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                screenSizeText.setVisibility(View.VISIBLE);
                screenSizeText.setText("100%");
                screenSizeText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenSizeText.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
                sizeScreenBackButton.setVisibility(View.INVISIBLE);
                hundredScreenButton.setVisibility(View.INVISIBLE);
                sizeScreenButton.setVisibility(View.VISIBLE);

                // The metrics are read on each click, so a rotation between clicks is reflected in
                // the sizes.
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) videoView.getLayoutParams();

                // 1000 dp is converted to pixels through density; at density 2.0 the width is 2000
                // px. The height keeps whatever the previous mode set, and the side margins are
                // 150 px.
                params.width =  (int) (1000 * metrics.density);
                params.leftMargin = 150;
                params.rightMargin = 150;
                params.topMargin = 0;
                params.bottomMargin = 0;
                videoView.setLayoutParams(params);
            }

        });
        // Fit-to-screen mode reveals hundredScreenButton as the next step and sizes the view to
        // the display.
        sizeScreenBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                screenSizeText.setVisibility(View.VISIBLE);
                screenSizeText.setText("FIT TO SCREEN");
                screenSizeText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenSizeText.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
                sizeScreenBackButton.setVisibility(View.INVISIBLE);
                sizeScreenButton.setVisibility(View.INVISIBLE);
                hundredScreenButton.setVisibility(View.VISIBLE);

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) videoView.getLayoutParams();

                // Width and height come straight from the display's pixel size with no margins; a
                // 1920x1080 display gives a 1920x1080 px view.
                params.width = metrics.widthPixels;
                params.height = metrics.heightPixels;
                params.leftMargin = 0;
                params.rightMargin = 0;
                params.topMargin = 0;
                params.bottomMargin = 0;
                videoView.setLayoutParams(params);
            }

        });

        // Crop mode reveals sizeScreenBackButton as the next step and shrinks the view to a fixed
        // box.
        sizeScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                screenSizeText.setVisibility(View.VISIBLE);
                screenSizeText.setText("CROP");
                screenSizeText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenSizeText.setVisibility(View.INVISIBLE);
                    }
                }, 2000);
                sizeScreenBackButton.setVisibility(View.VISIBLE);
                sizeScreenButton.setVisibility(View.INVISIBLE);
                hundredScreenButton.setVisibility(View.INVISIBLE);

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);

                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                // This is a 400x300 dp box with 150 px margins on every side; at density 3.0 it
                // measures 1200x900 px.
                params.width =  (int) (400 * metrics.density);
                params.height =  (int) (300 * metrics.density);
                params.leftMargin = 150;
                params.rightMargin = 150;
                params.topMargin = 150;
                params.bottomMargin = 150;
                videoView.setLayoutParams(params);
            }
        });

        // Undoes the lock: it re-enables what the lock disabled and shows the seek bar and the
        // transport controls. It picks the play or pause icon from the player's actual state
        // rather than the state before the lock.
        lockButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                controlsEnabled = true;
                lockLayout.setEnabled(true);
                lockButton.setVisibility(View.INVISIBLE);
                leftPressBar.setEnabled(true);
                rightPressBar.setEnabled(true);
                volumeBar.setEnabled(true);
                brightnessBar.setEnabled(true);
                controlsLayout.setEnabled(true);
                videoSeekBar.setEnabled(true);
                rewindBtn.setEnabled(true);
                playBtn.setEnabled(true);
                forwardBtn.setEnabled(true);
                controlsEnabled = true;
                isLocked = false;
                lockButton.setTag("b");
                videoSeekBar.setVisibility(View.VISIBLE);
                rewindBtn.setVisibility(View.VISIBLE);
                forwardBtn.setVisibility(View.VISIBLE);
                controlsLayout.setVisibility(View.VISIBLE);
                if (videoView.isPlaying()) {
                    pauseBtn.setVisibility(View.VISIBLE);
                    playBtn.setVisibility(View.INVISIBLE);
                } else {
                    pauseBtn.setVisibility(View.INVISIBLE);
                    playBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        // On click listener for pausing the video
        pauseBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pausing shows the control bar and brings the ad banner forward and visible;
                // playBtn's handler sets it GONE again.
                controlBar.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.VISIBLE);
                pauseBtn.setVisibility(View.INVISIBLE);
                videoView.pause();
                adView.bringToFront();
                adView.setVisibility(View.VISIBLE);
            }
        });

        // On click listener for playing the video
        playBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resumes from the paused position, hides the large playButton and sets the banner
                // GONE so it takes no layout space.
                controlBar.setVisibility(View.VISIBLE);
                pauseBtn.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.GONE);
                videoView.start();
                adView.setVisibility(View.GONE);
            }
        });

        // On click listener for forwarding the video
        forwardBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps ten seconds past the current position; for example, 42000 ms becomes 52000
                // ms.
                seekPosition = videoView.getCurrentPosition();
                seekPosition = videoView.getCurrentPosition() + 10000;
                videoView.seekTo(seekPosition);
            }
        });

        // Rewind button stuff
        rewindBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps ten seconds back; for example, 42000 ms becomes 32000 ms.
                seekPosition = videoView.getCurrentPosition();
                seekPosition = videoView.getCurrentPosition() - 10000;
                videoView.seekTo(seekPosition);

            }
        });

        // Set seekbar change listener
        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int lastProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (videoView == null) {
                    return;
                }
                // Only user drags seek. progressUpdater's setProgress calls arrive with fromUser
                // false, so they don't start a seek every 100 ms.
                if (fromUser) {
                    lastProgress = progress;
                    videoView.seekTo(lastProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // At the end, both play controls show so either can start again; progressUpdater keeps its
        // 100 ms cycle because only onDestroy removes it.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                playBtn.setVisibility(View.VISIBLE);
                pauseBtn.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);
            }
        });

        handler = new Handler();
        // Keeps the display awake while the video view is shown, so playback is not cut off by the
        // screen timeout.
        videoView.setKeepScreenOn(true);
        // leftPressBar uses the stream's own scale; on a device whose music maximum is 15, the bar
        // runs 0..15 and each unit is one system volume step.
        leftPressBar.setMax(audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        leftPressBar.setProgress(audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC));
        // The flings step from volumeBar, so it starts at the stream volume too.
        volumeBar.setProgress(leftPressBar.getProgress());
        leftPressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Runs for user drags and for the flings' programmatic setProgress alike, since
                // fromUser is not checked; SeekBar has already clamped progress to 0..max.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        progress, 0);
                volumeText.setText(String.valueOf(progress));
                volumeBar.setVisibility(View.VISIBLE);
                volumeText.setVisibility(View.VISIBLE);
                volumeBar.setProgress(progress);
                // Each change posts another hide, controlHideDelay ms after that change.
                volumeBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        brightnessText.setVisibility(View.INVISIBLE);
                        volumeBar.setVisibility(View.INVISIBLE);
                        brightnessText.setVisibility(View.INVISIBLE);
                        volumeText.setVisibility(View.INVISIBLE);

                    }
                }, controlHideDelay);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Requests portrait and shows landscapeButton in its place, so the visible button offers
        // the other orientation.
        portraitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                landscapeButton.setVisibility(View.VISIBLE);
                portraitButton.setVisibility(View.INVISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        // Requests landscape and shows portraitButton again.
        landscapeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                landscapeButton.setVisibility(View.INVISIBLE);
                portraitButton.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        window = getWindow();
        // Both brightness bars share the 0..100 scale used by the brightness field.
        brightnessBar.setMax(100);
        rightPressBar.setMax(100);
        volumeBar.setKeyProgressIncrement(10);
        brightnessBar.setKeyProgressIncrement(1);
        try {
            // The system brightness is on a 0..255 scale and the bars stop at 100, so it is scaled
            // down to the bars. If the setting cannot be read, brightness stays 0.
            brightness = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS) * 100 / 255;
        } catch (SettingNotFoundException e1) {
            Log.e("Error", "Cannot access system brightness");
            e1.printStackTrace();
        }
        // Both bars start at the converted value; a system value of 128 gives 12800 / 255 = 50
        // after integer division.
        rightPressBar.setProgress(brightness);
        brightnessBar.setProgress(brightness);
        rightPressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress from 0 to 10 becomes 10, so the screen is never set below a tenth of
                // full brightness; dragging to 4 stores 10.
                if (progress <= 10)
                    brightness = 10;
                else
                    brightness = progress;
                // brightnessBar and the text follow the drag at once, but the screen changes only
                // on release.
                brightnessBar.setProgress(brightness);
                brightnessText.setText(String.valueOf(brightness));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // When a brightness drag starts, the seek bar is set to currentPositionMs, the
                // value positionUpdater writes.
                videoSeekBar.setProgress((int) currentPositionMs);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writing system settings requires the WRITE_SETTINGS permission. Without it,
                // putInt throws SecurityException and the window brightness below is not applied.
                // The bar's 0..100 is scaled up to the setting's 0..255, so 100 gives 255.
                Settings.System.putInt(contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS, brightness * 255 / 100);
                // With integer math, the floor of 10 was stored above as 10 * 255 / 100 = 25. The
                // window attribute set next applies the 0..1 value to this window.
                WindowManager.LayoutParams layoutpars = window.getAttributes();
                // Window brightness takes 0..1, so the value is divided by 100. For example, 100
                // gives 1.0 and the floor of 10 gives 0.1.
                layoutpars.screenBrightness = brightness / (float) 100;
                window.setAttributes(layoutpars);
                // The brightness overlay replaces the volume overlay, and both are hidden
                // controlHideDelay ms after release.
                volumeBar.setVisibility(View.INVISIBLE);
                volumeText.setVisibility(View.INVISIBLE);
                brightnessText.setVisibility(View.VISIBLE);
                brightnessBar.setVisibility(View.VISIBLE);
                brightnessBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        volumeBar.setVisibility(View.INVISIBLE);
                        volumeText.setVisibility(View.INVISIBLE);
                        brightnessBar.setVisibility(View.INVISIBLE);
                        brightnessText.setVisibility(View.INVISIBLE);
                    }
                }, controlHideDelay);
            }
        });
        // Tapping the controls area makes it visible; hide runnables that are already posted still
        // run.
        controlsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                controlsLayout.setVisibility(View.VISIBLE);
            }
        });
        playButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A tap while playing stops playback, opens the video again from its start and
                // raises the surface's Z order. Otherwise playback starts and the 100 ms progress
                // updater is scheduled.
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                    videoView.setVideoPath(videoPath);
                    videoView.setZOrderOnTop(true);
                } else {
                    // VideoView returns -1 for the duration until the player is prepared. In that
                    // case the seek bar max and the remaining-time display use -1 until
                    // onPrepared sets them.
                    durationMs = videoView.getDuration();
                    // This value is the max unless onPrepared has replaced it.
                    videoSeekBar.setMax((int) durationMs);
                    playButton.setVisibility(View.GONE);
                    playBtn.setVisibility(View.INVISIBLE);
                    pauseBtn.setVisibility(View.VISIBLE);
                    videoSeekBar.setVisibility(View.VISIBLE);
                    videoView.setZOrderOnTop(false);
                    videoView.start();
                    positionMs = videoView.getCurrentPosition();
                    videoSeekBar.setProgress((int) positionMs);
                    // The updater reposts itself every 100 ms from here on, and onDestroy removes
                    // it.
                    progressHandler.postDelayed(progressUpdater, 100);
                    controlBar.setVisibility(View.VISIBLE);

                    // Because maxSet is static, this repeats the setMax above with the same
                    // durationMs only once per process.
                    if (maxSet == 0) {
                        videoSeekBar.setMax((int) durationMs);
                        maxSet = 1;
                    }
                }
            }
        });

        // Each touch while unlocked shows the controls for 7 s and switches between fullscreen and
        // forced non-fullscreen window flags; the static controlsToggle records which was applied
        // last. Returning false leaves the event to the view's normal handling.
        videoView.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (controlsToggle == 0) {
                    if (isLocked == false) {
                        controlsLayout.setVisibility(View.VISIBLE);
                        controlsLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                controlsLayout.setVisibility(View.INVISIBLE);
                            }
                        }, 7000);
                        getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        controlsToggle = 1;
                    }
                } else {
                    if (isLocked == false) {
                        controlsLayout.setVisibility(View.VISIBLE);
                        controlsLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                controlsLayout.setVisibility(View.INVISIBLE);
                            }
                        }, 7000);
                        getWindow()
                                .clearFlags(
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        controlsToggle = 0;
                    }
                }
                return false;
            }
        });

        videoView.setOnPreparedListener(new OnPreparedListener() {
            @SuppressLint("NewApi")
            public void onPrepared(MediaPlayer mp) {
                // Once prepared, the background is made transparent so it does not cover the video
                // frames, and the duration is known.
                videoView.setBackgroundColor(Color.TRANSPARENT);
                // This replaces any -1 stored by a play tap made before preparation, so the seek
                // bar max becomes the real length in ms.
                durationMs = mp.getDuration();
                videoSeekBar.setMax((int) durationMs);
            }
        });

    }

    // The progress updater reposts itself, so it is removed when the player goes away.
    @Override
    protected void onDestroy() {
        progressHandler.removeCallbacks(progressUpdater);
        super.onDestroy();
    }

    //pause button for video
    public void pause(View v) {
        // Pauses the same way pauseBtn does and raises the ad banner, but leaves the play and
        // pause icons as they were.
        videoView.pause();
        adView.bringToFront();
        adView.setVisibility(View.VISIBLE);
    }

    // Gesture detection
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Sends touches that no view consumed to gestureDetector, and reports its result as
        // whether the event was handled.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Empty; the listeners set on each bar in onCreate do the work.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onBackPressed so playback stops. The volume keys return true, which
        // consumes them before default handling, and other keys return false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
        }
        return false;
    }
}
