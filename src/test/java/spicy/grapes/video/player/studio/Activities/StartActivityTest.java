/*
 * Tests the start screen fed by the local promo server: the grid of other apps with its store
 * dialog, the rate menu item, the ad text leading to the policy screen, and back leading to the
 * exit screen. The Before method writes serverUrl on the activity before setup runs, so every
 * test's load goes to that server, and the After method stops it.
 */
package spicy.grapes.video.player.studio.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import spicy.grapes.video.player.studio.AppRun;
import spicy.grapes.video.player.studio.R;
import spicy.grapes.video.player.studio.Utils.MediaHolder;
import standin.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private PromoServer promo;
    private StartActivity start;

    @Before
    public void startWithThePromoFeed() throws Exception {
        promo = AppRun.startPromoServer();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class);
        controller.get().serverUrl = promo.url() + "/AppStudio/Home/front.php";
        start = controller.setup().get();
    }

    @After
    public void stopPromo() {
        promo.stop();
    }

    private ListAdapter grid() {
        // The grid view appears only after the feed loads, so the helper waits for it before
        // reading its adapter.
        AppRun.waitFor(() -> start.findViewById(R.id.bottom_gridview) != null);
        return ((GridView) start.findViewById(R.id.bottom_gridview)).getAdapter();
    }

    @Test
    public void gridShowsOtherAppsAndOpensTheChosenOneInTheStore() {
        ListAdapter apps = grid();
        GridView shown = start.findViewById(R.id.bottom_gridview);
        AppRun.waitFor(() -> shown.getChildCount() > 0);
        // The grid must span the full screen width, and its first cell's name must be laid out
        // with a positive width.
        assertEquals(start.getResources().getDisplayMetrics().widthPixels, shown.getWidth());
        assertTrue(shown.getChildAt(0).findViewById(R.id.bottom_name).getWidth() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < apps.getCount(); i++) {
            names.add(((TextView) apps.getView(i, null, null).findViewById(R.id.bottom_name)).getText().toString());
        }
        // The names are sorted before comparing, since the test does not fix the adapter's order.
        names.sort(null);
        assertEquals(Arrays.asList("Flashlight Pro", "Music Player Lite", "Photo Frame Maker", "Quick Notes", "Weather Today"), names);

        View app = apps.getView(0, null, null);
        ImageView icon = app.findViewById(R.id.bottom_icon);
        // Waiting for the icon shows that the image load has finished before the click.
        AppRun.waitFor(() -> icon.getDrawable() != null);
        String name = ((TextView) app.findViewById(R.id.bottom_name)).getText().toString();
        app.findViewById(R.id.app_lay).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to open " + name + " in Google Play Store?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());

        // No store app: the market link can't be opened, a browser takes the web link.
        shadowOf(start.getApplication()).checkActivities(true);
        // The web link is built from the clicked app's own package, so it is the only intent that
        // can resolve.
        String pkg = ((MediaHolder.MediaEntry) apps.getItem(0)).getPackageName();
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "example.browser";
        browser.activityInfo.name = "example.browser.Browser";
        // Registering the browser for exactly this intent makes it resolvable, while the market
        // link still has no handler.
        shadowOf(start.getPackageManager()).addResolveInfoForIntent(web, browser);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing the data shows that the dialog fell back to the web link.
        assertEquals(web.getData(), shadowOf(start).getNextStartedActivity().getData());
    }

    @Test
    public void rateOpensThisAppsMarketLink() {
        shadowOf(start).clickMenuItem(R.id.menu_rate);
        assertEquals("market://details?id=spicy.grapes.video.player.studio", shadowOf(start).getNextStartedActivity().getDataString());
    }

    @Test
    public void adTextOpensThePolicyScreen() {
        // Waiting for the grid first lets the feed finish before the ad text is clicked.
        grid();
        start.findViewById(R.id.ad_txt).performClick();
        Activity_Policy policy = AppRun.follow(start, Activity_Policy.class);
        // The policy screen shows the policy_text string, compared through the start screen's
        // resources.
        assertEquals(start.getString(R.string.policy_text), ((TextView) policy.findViewById(R.id.policy_text)).getText().toString());
    }

    @Test
    public void backOpensTheExitScreen() {
        // Back starts the exit screen and finishes the start screen rather than leaving directly.
        start.onBackPressed();
        AppRun.nextStarted(start, Light_Treding_Activity.class);
        assertTrue(start.isFinishing());
    }
}
