/*
 * Tests the exit screen, which lists promoted apps from a local promo server and offers rate, no
 * and yes buttons. exitScreen points the screen's two feed fields at the server before setup runs
 * onCreate. The yes test replaces the JVM security manager to catch System.exit, and the After
 * method puts it back and stops the server, whichever test ran.
 */
package spicy.grapes.video.player.studio.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;

import spicy.grapes.video.player.studio.AppRun;
import spicy.grapes.video.player.studio.R;
import spicy.grapes.video.player.studio.Utils.ExpandedGridView;
import spicy.grapes.video.player.studio.Utils.MediaHolder;
import standin.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class Light_Treding_ActivityTest {

    private PromoServer promo;

    private Light_Treding_Activity exitScreen() throws Exception {
        promo = AppRun.startPromoServer();
        ActivityController<Light_Treding_Activity> controller = Robolectric.buildActivity(Light_Treding_Activity.class);
        // These fields are written on the activity before setup runs onCreate, so the screen loads
        // from the local server.
        controller.get().youlikeUrl = promo.url() + "/promo/exit/allexit.php";
        controller.get().tredingUrl = promo.url() + "/promo/trending/trendingexit.php";
        return controller.setup().get();
    }

    @After
    public void stopPromo() {
        // Clearing the manager here keeps a failed yes test from leaving exit calls blocked for
        // later tests; promo is null when a test never started the server.
        System.setSecurityManager(null);
        if (promo != null) {
            promo.stop();
        }
    }

    @Test
    public void listsPromotedAppsAndOpensTheChosenOneInTheStore() throws Exception {
        Light_Treding_Activity exit = exitScreen();
        ListView youlike = exit.findViewById(R.id.nice_list);
        ExpandedGridView trending = exit.findViewById(R.id.treding_gridlist);
        // Both lists fill after the feeds arrive, so the test waits for both adapters.
        AppRun.waitFor(() -> youlike.getAdapter() != null && trending.getAdapter() != null);
        assertEquals(5, youlike.getCount());
        assertEquals(3, trending.getCount());
        assertTrue(trending.isExpanded());

        ListAdapter apps = trending.getAdapter();
        MediaHolder.MediaEntry app = (MediaHolder.MediaEntry) apps.getItem(1);
        // Clicking the row's inner layout, not the list item, is what raises the store question.
        apps.getView(1, null, trending).findViewById(R.id.treding_lay).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to open " + app.getAppName() + " in Google Play Store?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's handler run and start the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());

        youlike.getAdapter().getView(0, null, youlike).findViewById(R.id.youlike_lay).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining starts nothing.
        assertEquals(null, shadowOf(exit).getNextStartedActivity());
    }

    @Test
    public void noReturnsRateOpensTheStoreAndYesQuits() throws Exception {
        Light_Treding_Activity exit = exitScreen();
        exit.findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=spicy.grapes.video.player.studio", shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.btnNo).performClick();
        AppRun.nextStarted(exit, StartActivity.class);
        // No goes back to the start screen and closes this one.
        assertTrue(exit.isFinishing());

        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            exit.findViewById(R.id.btnYes).performClick();
            // Reached only if the click returned without calling exit.
            fail("Yes did not quit");
        } catch (SecurityException quit) {
            assertEquals("exit 0", quit.getMessage());
        }
    }

    @Test
    public void withoutNetworkAsksToConnect() {
        // No server is started here, which is why stopPromo checks promo for null.
        AppRun.networkDown();
        Robolectric.buildActivity(Light_Treding_Activity.class).setup();
        assertEquals("Please Connect Internet !!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
