/*
 * Lists videos from the whole device, or from one folder named in the launching intent's extras,
 * loading them on a background thread and binding them to a ListView through VideoAdapter. Tapping
 * a row opens VideoViewActivity with the loaded list and the tapped position; on Android M and
 * above the write-settings permission is checked first. A long press starts a multi-select
 * contextual mode whose checked rows are mirrored in selectedVideos and selectedCount, and its
 * Delete and Info actions read that list, with DeleteVideosTask deleting the files and then
 * removing them from the adapter. A native banner and two interstitials are requested in onCreate:
 * the com.facebook.ads interstitial is shown on back press and finishes the activity when
 * dismissed, while the AdMob one is shown after a video is opened and is requested again each time
 * it closes.
 */
package spicy.grapes.video.player.studio.Activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import spicy.grapes.video.player.studio.adapter.VideoAdapter;
import spicy.grapes.video.player.studio.model.VideoItem;
import spicy.grapes.video.player.studio.R;
import spicy.grapes.video.player.studio.Utils.TimeFormat;
import spicy.grapes.video.player.studio.Utils.VideoLoader;

@SuppressLint("NewApi")
public class AllVideoActivity extends AppCompatActivity {

    /**
     * Custom title view that replaces the action bar title, assigned in setupToolbar.
     */
    TextView toolbarTitle;
    ImageView backArrow;
    //facebook ad
    private NativeBannerAd nativeAd;
    /*ad mob*/
    private InterstitialAd adMobInterstitial;
    /**
     * Assigned in showNativeAd rather than onCreate, so it stays null until a native ad has
     * loaded.
     */
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    /*fb interstitial*/
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    ActionBar supportActionBar;
    /**
     * The number of checked rows, which drives the action mode's title.
     */
    int selectedCount = 0;
    /**
     * Renders only when the callback comes from the instance currently held in nativeAd;
     * loadNativeAd replaces that field, so a callback from an earlier instance is ignored. Errors
     * are swallowed, which leaves the ad container empty.
     */
    private com.facebook.ads.NativeAdListener nativeAdListener = new com.facebook.ads.NativeAdListener() {
        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            if (nativeAd != null && nativeAd == ad) {
                showNativeAd(nativeAd);
            }
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {
        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
        }

        @Override
        public void onMediaDownloaded(com.facebook.ads.Ad ad) {
        }
    };
    /**
     * A failed load is not retried; only onAdClosed requests again, so after a failure isLoaded
     * stays false and showInterstitialAd shows nothing.
     */
    AdListener adMobAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int i) {

        }

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdClosed() {
            // A fresh request is made each time an ad is closed, so another interstitial is loading
            // for the next showInterstitialAd call.
            requestAdMobInterstitial();
        }
    };
    /**
     * Null until LoadVideosTask.onPostExecute creates it; list rows, and so item clicks and the
     * contextual mode, exist only after that.
     */
    private VideoAdapter videoAdapter;
    private ListView listView;
    /**
     * Read from the extras "path" and "name"; when both are null, LoadVideosTask loads every video
     * instead of one folder.
     */
    private String folderPath;
    private String folderName;
    /**
     * Holds the most recent contextual mode so onPause and DeleteVideosTask can close it; it is
     * not reset to null when the mode ends.
     */
    private ActionMode actionMode;
    /**
     * Checked items in the order they were checked; cleared when a new contextual mode starts, not
     * when one ends, so the delete and info actions can still read it.
     */
    private List<VideoItem> selectedVideos = new ArrayList();
    /**
     * Replaced as a whole by LoadVideosTask; the click listener sends this list to the player, so
     * row positions must index into it.
     */
    private List<VideoItem> videoList = new ArrayList();
    /**
     * Pairs with onBackPressed: showing this ad takes the place of finishing, and dismissing it
     * finishes the activity. Load errors are ignored, so isAdLoaded stays false and a back press
     * finishes directly.
     */
    InterstitialAdListener interstitialAdFbListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {
        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
        }

        @Override
        public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
            finish();
        }
    };

    /**
     * unregisterView detaches any earlier registration before new views are bound. Each call
     * inflates a fresh layout and appends it to the container.
     */
    private void showNativeAd(NativeBannerAd nativeAd) {
        nativeAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(AllVideoActivity.this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);
        // Create native UI using the ad metadata.
        com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(this, nativeAd, true);
        RelativeLayout adChoicesContainer = (RelativeLayout) nativeAdView.findViewById(R.id.ad_choices_container);
        // Index 0 puts the AdChoices view before the container's other children.
        adChoicesContainer.addView(adChoicesView, 0);
        TextView nativeAdTitle = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = (TextView) nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = (AdIconView) nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdIcon, clickableViews);
    }

    /**
     * Starts all three ad loads; each completes later through its listener on the main thread. The
     * com.facebook.ads listener is attached after loadAd is called, and the dismissal it handles
     * can only happen after show.
     */
    private void initInterstitialAds() {
        loadNativeAd();
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getString(R.string.intrestial));
        adMobInterstitial.setAdListener(adMobAdListener);
        requestAdMobInterstitial();
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.FB_Intrestial));
        fbInterstitialAd.loadAd();
        fbInterstitialAd.setAdListener(interstitialAdFbListener);
    }

    /**
     * When no ad is loaded nothing is shown. The video has already been started either way.
     */
    private void showInterstitialAd() {
        // Checking isLoaded keeps show from being called while a request is still pending or after
        // it failed.
        if (adMobInterstitial.isLoaded())
            adMobInterstitial.show();
    }

    private void requestAdMobInterstitial() {
        // Each call builds a new AdRequest and reloads the same InterstitialAd object.
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    private void loadNativeAd() {
        // A new instance replaces the field on every call, which the identity check in
        // nativeAdListener relies on.
        nativeAd = new NativeBannerAd(this, getResources().getString(R.string.FB_Small_Native));
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    /**
     * The visible title is the custom TextView, so the action bar's own title and up button are
     * turned off. setTextSize(25) uses scaled-pixel units.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar_actionbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.app_name));
        toolbarTitle.setTextColor(getResources().getColor(R.color.txt_color));
        toolbarTitle.setTextSize(25);
        backArrow = (ImageView) findViewById(R.id.arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, so it also gets the
                // interstitial-or-finish handling.
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);
        supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setDisplayHomeAsUpEnabled(false);

    }

    /**
     * Runs on return from the write-settings screen started with request code 0; request and
     * result codes are not checked. It only warns when the permission is still missing and does
     * not reopen the tapped video, so the user has to tap again.
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!Settings.System.canWrite(this)) {
            Toast.makeText(this, "This permission is required.", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void onBackPressed() {
        // When an ad is loaded, it is shown instead of finishing. Finishing is then left to
        // interstitialAdFbListener, whose onInterstitialDismissed calls finish().
        if (fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Order matters: the layout must be set before setupToolbar and findViewById, and the folder
     * extras must be read before LoadVideosTask starts, because its doInBackground reads them. The
     * listeners are attached after execute, but onPostExecute runs later on this same thread, so
     * they are in place before the adapter is set.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_video);
        setupToolbar();
        initInterstitialAds();


        Bundle videoBundle = getIntent().getExtras();
        if (videoBundle != null) {
            folderPath = videoBundle.getString("path");
            folderName = videoBundle.getString("name");
        }

        listView = (ListView) findViewById(R.id.listview);

        if (folderName != null)
            setTitle(folderName);

        // Loading runs off the main thread; the list stays empty until onPostExecute sets the
        // adapter.
        new LoadVideosTask().execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, final int position, long id) {

                // canWrite exists only from API 23, so older versions open the player without a
                // check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent videoPlayerIntent = new Intent(AllVideoActivity.this, VideoViewActivity.class);
                    Bundle videoBundle = new Bundle();
                    videoBundle.putInt("video_index", position);
                    // The player gets the whole list plus the tapped position inside one bundle
                    // under "video_info"; the cast requires the loaded list's runtime type to be
                    // Serializable.
                    videoBundle.putSerializable("video_list", (Serializable) videoList);
                    videoPlayerIntent.putExtra("video_info", videoBundle);
                    startActivity(videoPlayerIntent);
                    showInterstitialAd();
                } else {
                    // Same launch as the pre-M branch, only reached when the write-settings
                    // permission is granted.
                    if (Settings.System.canWrite(AllVideoActivity.this)) {
                        Intent videoPlayerIntent = new Intent(AllVideoActivity.this, VideoViewActivity.class);
                        Bundle videoBundle = new Bundle();
                        videoBundle.putInt("video_index", position);
                        videoBundle.putSerializable("video_list", (Serializable) videoList);
                        videoPlayerIntent.putExtra("video_info", videoBundle);
                        startActivity(videoPlayerIntent);
                        showInterstitialAd();
                    } else {
                        // Ask the user to grant the write settings permission
                        Toast.makeText(AllVideoActivity.this, "Permission is required", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // The result comes back to onActivityResult above.
                        startActivityForResult(intent, 0);
                    }
                }


                return;
            }
        });
        // In modal multiple-choice mode a long press starts the contextual mode, and while it is
        // active, taps toggle a row's checked state and are reported to onItemCheckedStateChanged.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            // The mode stays open after Info; after Delete it stays open until DeleteVideosTask
            // finishes it in onPostExecute.
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // The counter is set from selectedVideos, which keeps its items because the dialogs
                // and DeleteVideosTask read them after this call and Info leaves the rows checked.
                selectedCount = selectedVideos.size();
                switch (item.getItemId()) {
                    case R.id.delete:
                        View deleteDialoglayout = LayoutInflater.from(AllVideoActivity.this).inflate(R.layout.dialog_box_delete, null);
                        TextView message = (TextView) deleteDialoglayout.findViewById(R.id.message);
                        TextView title_text = (TextView) deleteDialoglayout.findViewById(R.id.title_text);
                        title_text.setText(getResources().getString(R.string.delete_video));
                        message.setText(getResources().getString(R.string.this_will_delete_video));
                        final Button button_ok = (Button) deleteDialoglayout.findViewById(R.id.btn_ok);
                        final Button button_cancel = (Button) deleteDialoglayout.findViewById(R.id.btn_cancel);
                        final Dialog dialog = new Dialog(AllVideoActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(deleteDialoglayout);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // The title divider is looked up by name and may not exist for the current
                        // theme, hence the null check.
                        View divider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
                        if (divider != null) {
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        }
                        dialog.show();
                        // The click listeners are set after show; clicks can only arrive once the
                        // dialog is on screen, so they are in place in time.
                        button_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The task starts before the dialog closes; selectedVideos keeps
                                // its items because the contextual mode is still open until the
                                // task finishes.
                                new DeleteVideosTask().execute();
                                dialog.dismiss();
                            }
                        });
                        button_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        break;
                    case R.id.info:
                        View videoinfodialogbox;
                        View detailsDialoglayout;
                        FloatingActionButton video_done;
                        // Exactly one item shows its individual fields; any other count shows the
                        // number selected and the total size.
                        if (selectedVideos.size() == 1) {
                            videoinfodialogbox = LayoutInflater.from(AllVideoActivity.this).inflate(R.layout.dialog_box_details_video, null);
                            TextView video_title = (TextView) videoinfodialogbox.findViewById(R.id.video_title);
                            TextView video_name = (TextView) videoinfodialogbox.findViewById(R.id.video_name);
                            TextView video_path = (TextView) videoinfodialogbox.findViewById(R.id.video_path);
                            TextView video_date_added = (TextView) videoinfodialogbox.findViewById(R.id.video_date_added);
                            TextView video_mime = (TextView) videoinfodialogbox.findViewById(R.id.video_mime);
                            TextView video_resolution = (TextView) videoinfodialogbox.findViewById(R.id.video_resolution);
                            TextView video_duration = (TextView) videoinfodialogbox.findViewById(R.id.video_duration);
                            TextView video_size = (TextView) videoinfodialogbox.findViewById(R.id.video_size);
                            video_done = (FloatingActionButton) videoinfodialogbox.findViewById(R.id.btn_ok);
                            // A null entry only shows the count in a toast; the dialog still opens
                            // with empty fields.
                            if (selectedVideos.get(0) != null) {
                                video_title.setText(selectedVideos.get(0).getTitle());
                                video_name.setText(selectedVideos.get(0).getName());
                                video_path.setText(selectedVideos.get(0).getPath());
                                video_date_added.setText(selectedVideos.get(0).getDateAdded());
                                video_mime.setText(selectedVideos.get(0).getMimeType());
                                video_resolution.setText(selectedVideos.get(0).getResolution());
                                video_duration.setText(selectedVideos.get(0).getDuration());
                                video_size.setText(selectedVideos.get(0).getFormattedSize());
                            } else {
                                Toast.makeText(AllVideoActivity.this, "Size " + selectedVideos.size(), Toast.LENGTH_SHORT).show();
                            }
                            detailsDialoglayout = videoinfodialogbox;
                        } else {
                            videoinfodialogbox = LayoutInflater.from(AllVideoActivity.this).inflate(R.layout.dialog_box_details_multiple_video, null);
                            TextView video_size = (TextView) videoinfodialogbox.findViewById(R.id.video_size);
                            video_done = (FloatingActionButton) videoinfodialogbox.findViewById(R.id.btn_ok);
                            TextView total_selected = (TextView) videoinfodialogbox.findViewById(R.id.total_selected);
                            total_selected.setText("" + selectedVideos.size());
                            // Sizes are summed in a long, so totals above the int range stay
                            // exact. For example, items of 10, 20 and 30 bytes give size 60, which
                            // is passed to TimeFormat.formatSize(60, false).
                            long size = 0;

                            Iterator it = selectedVideos.iterator();
                            while (it.hasNext()) {
                                VideoItem video = (VideoItem) it.next();
                                size += video.getSize();
                            }
                            video_size.setText(TimeFormat.formatSize(size, false));
                            detailsDialoglayout = videoinfodialogbox;
                        }
                        // dialog1 is never reassigned, so the listener below can capture it.
                        Dialog dialog1 = new Dialog(AllVideoActivity.this);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(detailsDialoglayout);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        View divider1 = dialog1.findViewById(dialog1.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
                        if (divider1 != null) {
                            divider1.setBackgroundColor(Color.TRANSPARENT);
                        }
                        dialog1.show();
                        video_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog1.dismiss();
                            }

                        });
                        break;
                }
                return false;
            }

            // Resetting the counter and list here drops anything left from an earlier mode, since
            // onDestroyActionMode clears neither. Returning true lets the mode start.
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                actionMode = mode;
                selectedCount = 0;
                selectedVideos.clear();
                getMenuInflater().inflate(R.menu.menu_cab_videos, menu);
                return true;
            }

            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's row highlighting when the mode closes from Done, onPause or
                // DeleteVideosTask.
                videoAdapter.deselectAll();
            }

            // Returning false means the menu was not changed.
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            // Example: checking rows 2 and 5 adds both items and makes the count 2, so the title
            // reads "2 selected"; unchecking row 2 removes the first element equal to that row's
            // item and the title becomes "1 selected".
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                if (checked) {
                    selectedVideos.add((VideoItem) videoAdapter.getItem(position));
                    selectedCount++;
                } else {
                    selectedVideos.remove(videoAdapter.getItem(position));
                    selectedCount--;
                }
                videoAdapter.setSelected(position, checked);
                mode.setTitle(selectedCount + " selected");
            }
        });
    }

    /**
     * Finishing the mode before pausing runs onDestroyActionMode, so leaving the screen, for
     * example to open the player, clears the selection.
     */
    public void onPause() {
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    /**
     * The title is set on every resume, with "All Videos" used when no folder name was passed.
     */
    public void onResume() {
        if (folderName != null) {
            setTitle(folderName);
        } else {
            setTitle("All Videos");
        }
        super.onResume();
    }

    /**
     * Runs only from the delete dialog's OK button, while the contextual mode is still open.
     */
    private class DeleteVideosTask extends AsyncTask<Void, Void, Void> {
        private DeleteVideosTask() {
        }

        /**
         * This deletes exactly the items in selectedVideos, which must still hold the checked rows
         * when the task runs; the adapter drops them on the UI thread afterwards.
         */
        protected Void doInBackground(Void... paramVarArgs) {
            new VideoLoader(AllVideoActivity.this).deleteVideos(selectedVideos);
            return null;
        }

        /**
         * The adapter drops the deleted items and refreshes before the mode is finished, and
         * finishing runs onDestroyActionMode, which deselects all rows.
         */
        protected void onPostExecute(Void result) {
            videoAdapter.removeVideos(selectedVideos);
            videoAdapter.notifyDataSetChanged();
            actionMode.finish();
            super.onPostExecute(result);
        }
    }

    /**
     * Runs once from onCreate; the result replaces videoList on the worker thread and is handed to
     * a new adapter on the UI thread.
     */
    private class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        private LoadVideosTask() {
        }

        protected Void doInBackground(Void... paramVarArgs) {
            // Only when both extras are absent is every video loaded; if either is present the
            // folder path is used, even when only the name was given.
            if (folderPath == null && folderName == null) {
                videoList = new spicy.grapes.video.player.studio.Utils.VideoLoader(AllVideoActivity.this).loadAllVideos();
            } else {
                videoList = new spicy.grapes.video.player.studio.Utils.VideoLoader(AllVideoActivity.this).loadVideosFromFolder(folderPath);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // A new adapter is built from the loaded list each time, and setting it makes the rows
            // clickable and selectable.
            videoAdapter = new VideoAdapter(AllVideoActivity.this, videoList);
            listView.setAdapter(videoAdapter);
            super.onPostExecute(result);
        }
    }
}
