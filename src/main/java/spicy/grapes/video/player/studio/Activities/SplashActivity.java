/*
 * Shows a splash screen, makes sure storage read and write permissions are granted, then moves on
 * to StartActivity, possibly after an interstitial ad. On API 23 and above, onCreate asks for any
 * missing permission and onRequestPermissionsResult resumes the flow once both are granted.
 * loadInterstitialAndStart then races three paths to StartActivity: ad closed, ad failed plus
 * three seconds, or a ten second fallback timer. The shared isStartPending flag lets only the
 * first of them start the next screen and finish this one.
 */
package spicy.grapes.video.player.studio.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import spicy.grapes.video.player.studio.R;

public class SplashActivity extends Activity {
    /**
     * Created anew on every call to loadInterstitialAndStart.
     */
    private InterstitialAd interstitialAd;
    /**
     * True while a move to StartActivity is still owed; each path clears it before starting the
     * activity, so the remaining paths become no-ops.
     */
    boolean isStartPending = false;


    /**
     * Both buttons share one listener, which tells them apart by its which argument,
     * BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create()
                .show();
    }

    /**
     * Starts the ad request and arms the fallback timer, then returns at once; the actual move to
     * StartActivity happens later from an ad callback or a timer.
     */
    private void loadInterstitialAndStart() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intrestial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Must be true before the listener or timers check it, otherwise every path would skip the
        // move and the splash would stay up.
        isStartPending = true;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // After a failed load the splash stays up three more seconds, then moves on unless
                // another path already has.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isStartPending) {
                            Intent mainIntent = new Intent(SplashActivity.this, StartActivity.class);
                            isStartPending = false;
                            SplashActivity.this.startActivity(mainIntent);
                            finish();
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAdLoaded() {
                // The ad is shown only while the move is still pending; a load that arrives after
                // the ten second timer already moved on is ignored.
                if (interstitialAd.isLoaded() && isStartPending) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                // When an ad was shown, closing it is the normal way to StartActivity.
                if (isStartPending) {
                    Intent mainIntent = new Intent(SplashActivity.this, StartActivity.class);
                    isStartPending = false;
                    SplashActivity.this.startActivity(mainIntent);
                    finish();
                }
            }
        });
        // Fallback after 10000 ms, for example when the ad never calls back; showing an ad does
        // not clear the flag, so this also fires while an interstitial is still on screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isStartPending) {
                    Intent mainIntent = new Intent(SplashActivity.this, StartActivity.class);
                    isStartPending = false;
                    SplashActivity.this.startActivity(mainIntent);
                    finish();
                }
            }
        }, 10000);
    }

    /**
     * Request for STORAGE PERMISSION
     */
    public boolean checkStoragePermissions() {
        // Returns true only when both permissions are already granted; otherwise it requests just
        // the missing ones with request code 102 and returns false, and the answer arrives later
        // in onRequestPermissionsResult.
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // For example, if only read access is missing, the request array holds that single
            // permission.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 102);
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        // Below API 23 permissions are granted at install time, so the flow starts at once.
        if (Build.VERSION.SDK_INT < 23) {
            loadInterstitialAndStart();
        } else {
            // When the check returns false nothing more happens here; the flow resumes from
            // onRequestPermissionsResult.
            if (checkStoragePermissions()) {
                loadInterstitialAndStart();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 102, the one checkStoragePermissions uses, is handled.
        switch (requestCode) {
            case 102:
                //for request permission
                Map<String, Integer> perms = new HashMap<>();

                // Initialize the map with all permissions
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Both entries start as granted so a permission left out of this request, because
                // it was already held, still counts; for example, if only READ was requested and
                // granted, WRITE keeps its default and the flow starts.
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // An empty grantResults means the request was interrupted, and then nothing
                    // happens and the splash stays.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    // Check for permissions
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // All Permissions Granted
                        loadInterstitialAndStart();
                        // The toast appears while the ad is loading.
                        Toast.makeText(SplashActivity.this, "Please wait App Start...", Toast.LENGTH_LONG).show();
                    } else {
                        // The rationale check is true after an ordinary denial but false after the
                        // user chose not to be asked again, which picks between explaining and
                        // re-asking or pointing to settings.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showMessageDialog("Storage Permission required for this app", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    switch (i) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Asking again sends the answer back into this method,
                                            // so the user can cycle through denial and this
                                            // dialog.
                                            checkStoragePermissions();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            // Cancel closes the splash without ever starting
                                            // StartActivity.
                                            System.gc();
                                            SplashActivity.this.finish();
                                            break;
                                    }
                                }
                            });

                        } else {
                            // Here the activity stays on the splash screen with no timer running,
                            // because loadInterstitialAndStart was never called.
                            Toast.makeText(SplashActivity.this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
