/*
 * Static helpers shared by the test classes and runs set up a Robolectric environment. They write
 * media store rows and their files, cut the network and start the promo feed server. They also
 * step the main looper while background work finishes, move from one activity to the one it
 * launched, and drive a list's selection mode. None keeps state of its own, but registerMediaStore
 * must run before addVideo, and tapAction needs a mode that check has started.
 */
package spicy.grapes.video.player.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.MediaStoreProvider;
import standin.PromoServer;

/**
 * Joins runs and tests to the app as Android would: registers the media store stand-in, starts
 * the promo feed stand-in, follows the activity a screen starts and waits for background work.
 */
public final class AppRun {

    private AppRun() {
    }

    public static void registerMediaStore() {
        // Binds the provider class under the authority "media", so every MediaStore uri, such as
        // Video.Media.EXTERNAL_CONTENT_URI, resolves to it. An insert made before this call has no
        // provider to reach.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Writes a video file of the given size and its media store row. */
    public static File addVideo(File folder, String name, int sizeBytes, long durationMs) throws IOException {
        // Also creates missing parents, e.g. Movies/Old; the return value is not checked, so a
        // failure only shows when the file is opened.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds sizeBytes zero bytes: enough for size and existence checks, but not a
            // playable video.
            out.write(new byte[sizeBytes]);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        // Strips the last extension only: clip.mp4 gives clip, a.b.mp4 gives a.b, and a name
        // without a dot stays as it is.
        row.put(MediaStore.Video.Media.TITLE, name.replaceFirst("\\.[^.]*$", ""));
        row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Video.Media.DATE_ADDED, 1700000000L);
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        row.put(MediaStore.Video.Media.RESOLUTION, "1280x720");
        row.put(MediaStore.Video.Media.DURATION, durationMs);
        row.put(MediaStore.Video.Media.SIZE, sizeBytes);
        // Goes through the application's resolver, so the row reaches the provider that
        // registerMediaStore bound.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    public static void networkDown() {
        // A null active network is what ConnectivityManager reports with no connection, so app
        // code that checks it sees the device offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    public static PromoServer startPromoServer() throws IOException {
        // Port 0 picks a free loopback port, which url() reads back. The file paths are relative,
        // so they resolve against the working directory of the run.
        return new PromoServer(new File("stubs/promo-catalog.json"), new File("stubs/promo-icon.png"), 0);
    }

    /**
     * Runs the main looper, 50 ms of its clock a turn, until the condition holds, giving
     * background tasks up to 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because background threads run in real time while the
        // looper's clock only moves when idled.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Main-thread tasks run during idleFor, so results posted back by background work land
            // before the condition is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives background threads real time to progress between turns.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Reached only when the deadline passes with the condition still false.
        fail("condition not met within 10 s");
    }

    /** The intent of the next activity that from started, checked to be of the given class. */
    public static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        // Null when the activity started nothing, which the next assert turns into a failure
        // naming the cause.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Compares class names, so an intent for any other screen fails here rather than later in
        // buildActivity.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity that from started, as Android would; before runs ahead of onCreate. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected, Consumer<T> before) {
        // get() on the unstarted controller returns the instance, so before prepares the same
        // object that setup then drives.
        ActivityController<T> controller = Robolectric.buildActivity(expected, nextStarted(from, expected));
        before.accept(controller.get());
        // setup runs create, start, resume and the rest of the launch, then returns the ready
        // activity.
        return controller.setup().get();
    }

    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Passes an empty before for callers with nothing to prepare.
        return follow(from, expected, activity -> { });
    }

    public static String text(View parent, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Checks the rows as a long press and taps do, starting the list's selection mode. */
    public static ActionMode check(ListView list, int... positions) {
        for (int position : positions) {
            // Needs the list in multi-choice modal mode; otherwise no mode starts and the value
            // returned is null.
            list.setItemChecked(position, true);
        }
        // Reads the list's private field by reflection, so the mode returned is the one the list
        // itself holds.
        return ReflectionHelpers.getField(list, "mChoiceActionMode");
    }

    /** Taps an item of the selection mode's menu. */
    public static void tapAction(ListView list, int itemId) {
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        // This is the callback the app gave the list, so the app's own handler runs.
        ActionMode.Callback callback = ReflectionHelpers.getField(list, "mMultiChoiceModeCallback");
        // Throws if check has not started the mode, since mode is null then.
        callback.onActionItemClicked(mode, mode.getMenu().findItem(itemId));
        // Runs work the handler posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
