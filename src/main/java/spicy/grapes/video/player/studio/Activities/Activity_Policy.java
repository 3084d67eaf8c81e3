/*
 * Displays a fixed layout and nothing else; it keeps no state and reads no extras, so it only
 * needs to be started.
 */
package spicy.grapes.video.player.studio.Activities;

import android.app.Activity;
import android.os.Bundle;

import spicy.grapes.video.player.studio.R;

/**
 * Shows the app's privacy policy, reached from the start screen's "ad" text.
 */
public class Activity_Policy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }
}
