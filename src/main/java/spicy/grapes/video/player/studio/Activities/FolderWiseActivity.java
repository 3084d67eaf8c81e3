/*
 * Shows the device's video folders in a list and opens a folder's videos in AllVideoActivity when
 * a row is tapped. LoadFoldersTask fills `folders` through VideoLoader off the UI thread and then
 * builds the adapter. A long press starts a contextual action mode in which `selectedFolders`,
 * `selectedPaths` and `selectedCount` track the checked rows. The Delete and Details actions read
 * those lists, and DeleteFoldersTask copies the paths when it is created. onCreate loads the ads
 * first: a native banner, an AdMob interstitial shown after folder taps, and a Facebook
 * interstitial that onBackPressed shows before the screen closes.
 */
package spicy.grapes.video.player.studio.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import spicy.grapes.video.player.studio.R;
import spicy.grapes.video.player.studio.Utils.TimeFormat;
import spicy.grapes.video.player.studio.Utils.VideoLoader;
import spicy.grapes.video.player.studio.adapter.FolderAdapter;
import spicy.grapes.video.player.studio.model.FolderItem;

public class FolderWiseActivity extends AppCompatActivity {

    /**
     * Null until LoadFoldersTask.onPostExecute builds it, so the selection callbacks that call it
     * can only work once the list has rows.
     */
    private FolderAdapter folderAdapter;
    private ListView listView;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;
    TextView toolbarTitle;
    ImageView backArrow;
    /**
     * Running count of checked rows that feeds the action mode title. Checking three rows and
     * unchecking one leaves 2, shown as "2 selected".
     */
    int selectedCount;
    /**
     * Replaced as a whole by LoadFoldersTask. The row click handler indexes this list by position,
     * which lines up with the rows because the adapter is built from the same list.
     */
    private List<FolderItem> folders = new ArrayList<>();
    /**
     * Checked FolderItem objects in check order, read by the Details dialog for names, paths,
     * counts and sizes.
     */
    private List<FolderItem> selectedFolders = new ArrayList<FolderItem>();
    android.support.v7.app.ActionBar ab;
    private Handler handler = new Handler();
    /**
     * Paths of the checked rows, kept in step with selectedFolders and handed to deletion.
     */
    private List<String> selectedPaths = new ArrayList<>();

    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private boolean loaded = false;

    /**
     * Called only from the native ad's onAdLoaded. It drops any earlier view binding, inflates a
     * fresh ad layout, appends it to the banner container, fills the text fields and hands the
     * views to the SDK.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_banner_ad_container);
        adView = (LinearLayout) LayoutInflater.from(FolderWiseActivity.this).inflate(R.layout.native_intrestial_banner_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(adView);
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(FolderWiseActivity.this, nativeAd, true);
        // Index 0 puts the AdChoices view first in its container.
        adChoicesContainer.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Binds the ad to adView, with the SDK drawing media and icon into the given views and
        // counting taps only on the title and the button listed in clickableViews.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    private void loadInterstitialAds() {
        // load both native and interstitial ads and set them to the respective ad objects
        loadNativeAd();
        // The AdMob interstitial is shown by showInterstitialAd after a folder tap.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getString(R.string.intrestial));
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Once an ad has been shown and closed it cannot be shown again. Loading a new one
                // here means a later folder tap can find a ready ad, and isLoaded stays false
                // until that load completes.
                reloadInterstitialAd();
            }
        });

        adMobInterstitial.loadAd(new AdRequest.Builder().build());
        // The Facebook interstitial is used only by onBackPressed.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FB_Intrestial));
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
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
                // Completes the close that onBackPressed put off by showing the ad.
                finish();
            }
        });
    }

    /**
     * Does nothing if no ad has loaded yet. The tap is not queued for a later show.
     */
    private void showInterstitialAd() {
        if (adMobInterstitial.isLoaded())
            adMobInterstitial.show();
    }

    private void reloadInterstitialAd() {
        adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    private void loadNativeAd() {
        nativeAd = new NativeAd(this, getResources().getString(R.string.FB_Native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Acts only on the ad object currently held in the field, so a callback from an ad
                // instance that has since been replaced does not populate the container.
                if (nativeAd != null && nativeAd == ad) {
                    populateNativeAd(nativeAd);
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
        });
        nativeAd.loadAd();
    }

    /**
     * This functions initiates the app-bar
     * The app-bar consist of a toolbar and a back arrow
     */
    private void setupToolbar() {
        // Initialize the toolbar by finding the required id
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar_actionbar);

        // toolbar title text
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        // setTextSize(float) takes scaled pixels, so 25 follows the user's font size setting.
        toolbarTitle.setText(getResources().getString(R.string.app_name));
        toolbarTitle.setTextColor(getResources().getColor(R.color.txt_color));
        toolbarTitle.setTextSize(25);

        // back arrow in the toolbar
        backArrow = (ImageView) findViewById(R.id.arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the arrow through onBackPressed so it gets the same show-ad-then-finish
                // behaviour as the system back key.
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        // The built-in title and up button are turned off because toolbarTitle and backArrow take
        // their place.
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // When interstitialAd.isAdLoaded() is true, interstitialAd.show() runs instead of finish().
        // The activity then closes only from the listener's onInterstitialDismissed, which calls
        // finish().
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * OnCreate method, calls the setupToolbar method for app-bar
     * Initializes objects and Listeners
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folders);
        // Runs before setupToolbar wires the back arrow, so interstitialAd already exists when
        // onBackPressed reads it.
        loadInterstitialAds();
        setupToolbar();
        // listView is assigned after this call, but onPostExecute runs on the UI thread only after
        // onCreate returns, so listView is set when the adapter is attached.
        new LoadFoldersTask().execute();

        listView = (ListView) findViewById(R.id.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getApplicationContext(), AllVideoActivity.class);
                // Position indexes `folders`, the list the adapter was built from, to get the path
                // and name that AllVideoActivity receives as extras.
                i.putExtra("path", folders.get(position).getPath());
                i.putExtra("name", folders.get(position).getName());
                startActivity(i);
                // showInterstitialAd acts only when adMobInterstitial.isLoaded() is true, so before an
                // ad is ready the click just opens the folder.
                showInterstitialAd();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // A long press starts the contextual action mode handled by the listener below. While it
        // is active, taps toggle the check state instead of reaching the item click listener.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                // Details and a cancelled delete leave the rows checked, so the counter keeps
                // their number.
                selectedCount = selectedFolders.size();
                switch (item.getItemId()) {
                    case R.id.menu_delete:
                        selectedCount = selectedFolders.size();

                        // confirmation dialog for deleting the selected folders
                        View deleteLayout = LayoutInflater.from(FolderWiseActivity.this).inflate(R.layout.dialog_box_delete, null);
                        TextView message = (TextView) deleteLayout.findViewById(R.id.message);
                        TextView txtTitle = (TextView) deleteLayout.findViewById(R.id.title_text);
                        txtTitle.setText(getResources().getString(R.string.delete_folder));
                        message.setText(getResources().getString(R.string.this_will_delete_folder));
                        Button btnOk = (Button) deleteLayout.findViewById(R.id.btn_ok);
                        Button btnCancel = (Button) deleteLayout.findViewById(R.id.btn_cancel);
                        final Dialog dialog = new Dialog(FolderWiseActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(deleteLayout);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        // Looks up the platform title divider by name. It may not be present in
                        // the dialog, so the result is only recoloured when found.
                        int dividerID = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                        View divider = dialog.findViewById(dividerID);
                        if(divider!=null)
                            divider.setBackgroundColor(Color.TRANSPARENT);
                        dialog.show();
                        dialog.show();
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The task is created before mode.finish(), so its constructor
                                // copies the paths still checked. Ending the mode or starting a
                                // new one cannot change what gets deleted.
                                new DeleteFoldersTask().execute();
                                dialog.dismiss();
                                // Ends the action mode, and onDestroyActionMode then clears the
                                // adapter's highlights.
                                mode.finish();
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        break;

                    case R.id.menu_details:

                        View detailsLayout;
                        Button btnCancelDetail;

                        // Exactly one selected folder shows its name, path, video count and size.
                        // Any other count, including zero, uses the multi-folder layout with a
                        // total count and summed size.
                        if (selectedFolders.size() == 1){
                            detailsLayout = LayoutInflater.from(FolderWiseActivity.this).inflate(R.layout.dialog_box_details_folder, null);
                            TextView folderPath = (TextView) detailsLayout.findViewById(R.id.folder_path);
                            TextView totalViews = (TextView) detailsLayout.findViewById(R.id.total_videos);
                            TextView size= (TextView) detailsLayout.findViewById(R.id.size);
                            btnCancelDetail = (Button) detailsLayout.findViewById(R.id.btn_ok);
                            TextView folName = (TextView) detailsLayout.findViewById(R.id.folder_name);

                            // setting values
                            folName.setText(selectedFolders.get(0).getName());
                            folderPath.setText(selectedFolders.get(0).getPath());
                            // Locale.US keeps the count in ASCII digits whatever the device
                            // language is.
                            totalViews.setText(String.format(Locale.US, "%d", selectedFolders.get(0).getVideoCount()));
                            size.setText(TimeFormat.formatSize(selectedFolders.get(0).getSize(),false));
                        }
                        else{
                            detailsLayout = LayoutInflater.from(FolderWiseActivity.this).inflate(R.layout.dialog_box_details_multiple_folder, null);
                            TextView vSize= (TextView) detailsLayout.findViewById(R.id.video_size);
                            btnCancelDetail = (Button) detailsLayout.findViewById(R.id.btn_ok);
                            TextView totalItems = (TextView) detailsLayout.findViewById(R.id.total_selected);

                            totalItems.setText(""+selectedFolders.size());
                            long totalSize=0;
                            for(int i=0;i<selectedFolders.size();i++){
                                // Sums the raw sizes before a single formatSize call. Folders of
                                // 100 and 250 give 350.
                                totalSize += selectedFolders.get(i).getSize();
                            }

                            vSize.setText(TimeFormat.formatSize(totalSize,false));
                        }
                        final Dialog dg = new Dialog(FolderWiseActivity.this);
                        dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dg.setContentView(detailsLayout);
                        dg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        int dividerId = dg.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                        View dv = dg.findViewById(dividerId);
                        if(dv!=null)
                            dv.setBackgroundColor(Color.TRANSPARENT);
                        dg.show();

                        btnCancelDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dg.dismiss();
                            }
                        });
                        break;

                    default:
                        break;
                }

                // Returning false does not close the mode. It stays open after Details or a
                // cancelled delete, and only the delete OK button ends it.
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Resets the count so the title starts from zero, since the lists below are also
                // emptied for the new mode.
                selectedCount = 0;
                // start each selection from an empty list
                selectedPaths.clear();
                selectedFolders.clear();
                getMenuInflater().inflate(R.menu.menu_cab_folders, menu);
                // Returning true lets the action mode start with the inflated folder menu.
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's selection highlight only. The lists keep their contents
                // until the next onCreateActionMode empties them.
                folderAdapter.deselectAll();
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // A checked row appends its item and path to both lists. An unchecked row removes
                // the first entry equal to its item or path.
                if (checked) {
                    selectedCount++;
                    selectedPaths.add(((FolderItem) folderAdapter.getItem(position)).getPath());
                    selectedFolders.add((FolderItem) folderAdapter.getItem(position));
                } else {
                    selectedPaths.remove(((FolderItem) folderAdapter.getItem(position)).getPath());
                    // getItem returns Object, so this calls List.remove(Object), which matches by
                    // equality, rather than remove(int) by index.
                    selectedFolders.remove(folderAdapter.getItem(position));
                    selectedCount--;
                }

                // Mirrors the check state into the adapter so the row is drawn as selected or not.
                folderAdapter.setSelected(position, checked);

                mode.setTitle(selectedCount + " selected");
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false signals that the menu was not changed, so it is not redrawn.
                return false;
            }
        });
    }

    /**
     * This asyncTask loads the folders
     */
    private class LoadFoldersTask extends AsyncTask<Void, Void, Void> {

        // doInBackground function is the part of LoadFoldersTask asyncTask
        // loads the folders taking reference from VideoLoader class
        @Override
        protected Void doInBackground(final Void... params) {
            VideoLoader videoLoader = new VideoLoader(FolderWiseActivity.this);
            videoLoader.loadFolders();

            // Written on the background thread and read in onPostExecute on the UI thread, which
            // runs only after this method returns.
            folders = videoLoader.getFolders();
            return null;
        }

        // onPostExecute function is the part of LoadFoldersTask asyncTask
        // creates the folderAdapter and sets it to the view element of the layout
        @Override
        protected void onPostExecute(final Void result) {
            // Builds a new adapter over the freshly loaded list, replacing any earlier one.
            folderAdapter = new FolderAdapter(FolderWiseActivity.this, folders);
            listView.setAdapter(folderAdapter);
            super.onPostExecute(result);
        }
    }

    /**
     * Deletes the folders that were checked when the task was created, then removes the same paths
     * from the list shown on screen.
     */
    private class DeleteFoldersTask extends AsyncTask<Void, Void, Void> {
        // A copy taken when the task is made, because a new action mode clears selectedPaths.
        private final List<String> paths = new ArrayList<>(selectedPaths);

        @Override
        protected Void doInBackground(final Void... params) {
            final VideoLoader videoLoader = new VideoLoader(FolderWiseActivity.this);
            // Runs the deletion through VideoLoader off the UI thread, using the copied paths
            // rather than the live selection.
            videoLoader.deleteFolders(paths);
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            // The adapter changes and the list refresh wait on the UI thread until the background
            // work has finished.
            folderAdapter.removeFolders(paths);
            // Redraws the rows after the adapter has dropped the deleted folders.
            folderAdapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }

    @Override
    public void onResume() {
        // Only calls the superclass. Folders are loaded once in onCreate, so returning to this
        // screen does not reload them.
        super.onResume();
    }
}
