/*
 * Covers the splash screen's storage permission flow: a request for both storage permissions at
 * setup, then three answers. Granted leads to the start screen 3 s after the ad fails. Denied with
 * a rationale shows a dialog that asks again or closes. Denied without one shows a toast and
 * starts nothing. The start screen is given the local promo server's address before it is created.
 */
package spicy.grapes.video.player.studio.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import spicy.grapes.video.player.studio.AppRun;
import standin.PromoServer;
import spicy.grapes.video.player.studio.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Returns a splash that has just asked for storage; the request code and permission order are
     * checked here, so every test starts from the same request.
     */
    private SplashActivity splashAskingForStorage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Consuming this intent clears the way for the checks of what the splash itself starts.
        shadowOf(splash).getNextStartedActivity(); // the system's permission screen
        return splash;
    }

    private void answer(SplashActivity splash, int result) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The shadow app is granted first, so any later permission check inside the splash
            // agrees with the result passed in.
            shadowOf(splash.getApplication()).grantPermissions(STORAGE);
        }
        // Both entries get the same result, matching the two permissions requested.
        splash.onRequestPermissionsResult(102, STORAGE, new int[]{result, result});
    }

    /** Also the README's start run: launches the app as the launcher does and prints where it lands. */
    @Test
    public void grantedStorageOpensStartScreenAfterTheAdFails() throws Exception {
        SplashActivity splash = splashAskingForStorage();
        answer(splash, PackageManager.PERMISSION_GRANTED);
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the queue untouched, so the wait below can still be measured.
        assertNull("waits 3 s after the ad fails", shadowOf(splash).peekNextStartedActivity());
        // Advancing the clock 3 s lets the delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());

        PromoServer promo = AppRun.startPromoServer();
        // The last argument sets serverUrl before the start screen is created, so its load goes to
        // the promo server; the server is stopped once the screen is up.
        StartActivity start = AppRun.follow(splash, StartActivity.class, activity -> activity.serverUrl = promo.url() + "/front.php");
        promo.stop();
        String title = ((TextView) start.findViewById(R.id.toolbar_title)).getText().toString();
        TextView startButton = start.findViewById(R.id.start_btn);
        System.out.println("Landed on " + start.getClass().getSimpleName() + ": toolbar title \"" + title
                + "\", button \"" + startButton.getText() + "\"");
        assertEquals("Video Player Studio", title);
        assertEquals(View.VISIBLE, startButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Idling past 10 s shows that the later timer starts nothing further.
        assertNull("the 10 s fallback starts nothing more", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deniedWithRationaleAsksAgainOrCloses() {
        SplashActivity splash = splashAskingForStorage();
        // With the rationale flag on, a denial leads to the dialog instead of the toast.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        answer(splash, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Storage Permission required for this app", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // Asking again keeps the splash open.
        assertTrue(!splash.isFinishing());

        answer(splash, PackageManager.PERMISSION_DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedForGoodPointsToSettings() {
        SplashActivity splash = splashAskingForStorage();
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
        // Without a rationale no dialog is shown; the 11 s idle below passes both the 3 s and 10 s
        // timers of the granted path, showing that nothing starts.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
