/*
 * Shows the start screen with a banner ad, a start button that opens SelectActivity and, when a
 * network is up, a grid of other apps fetched from a server. onCreate launches LoadAppsTask, which
 * posts this app's package name in the background, parses the JSON reply into allApps, shuffles it
 * into shuffledApps and signals the main-thread handler. The handler builds the grid from
 * shuffledApps through AppGridAdapter, whose items ask for confirmation before opening a store
 * page. Back opens Light_Treding_Activity rather than simply closing.
 */
package spicy.grapes.video.player.studio.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spicy.grapes.video.player.studio.R;
import spicy.grapes.video.player.studio.Utils.MediaHolder;

public class StartActivity extends android.support.v7.app.AppCompatActivity {
    Button startButton;
    RelativeLayout linkLayout;
    TextView toolbarTitle;
    ImageView arrowButton;
    android.support.v7.app.ActionBar actionBar;

    /**
     * Filled by fetchAppList on the background thread and read by the shuffle right after it, both
     * inside LoadAppsTask.
     */
    ArrayList<MediaHolder.MediaEntry> allApps = new ArrayList<>();
    /**
     * Indices of allApps already taken during the shuffle.
     */
    ArrayList<Integer> randomOrder;
    /**
     * The list the handler displays; the shuffle replaces it with a new list.
     */
    ArrayList<MediaHolder.MediaEntry> shuffledApps = new ArrayList<>();

    private Context context;
    /**
     * Holder of the row most recently bound in AppGridAdapter.getView; one field is shared by all
     * rows, so it only refers to the current row during that call.
     */
    BottomViewHolder viewHolder;
    @SuppressLint("NewApi")
    String response;
    String serverUrl = "http://www.appstudio.example/AppStudio/Home/front.php";
    /**
     * This app's own package name, used to leave it out of the fetched list.
     */
    String currentPackageName;

    /**
     * Created on the main thread, so its messages are handled there and the grid can be built from
     * the background task's result. Code 0 means the fetch finished; the task sends 99 when it
     * throws, and that code, like any other, does nothing, leaving linkLayout empty.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // An empty list also leaves the layout untouched, for example when the reply
                    // had no entries besides this app.
                    if (shuffledApps.size() > 0) {
                        StartActivity.this.populateAppGrid(shuffledApps);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Inflates the link section into linkLayout, wires its ad_txt label to open Activity_Policy
     * and attaches the grid adapter. Each call adds another copy to linkLayout, so the handler
     * calls it once per fetch.
     */
    private void populateAppGrid(ArrayList<MediaHolder.MediaEntry> apps) {
        if (0 <= apps.size()) {
            // Inflated with a null parent and then added, so the XML root's layout params are not
            // resolved against linkLayout.
            View mainView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spicy_front_link_layout, null);
            this.linkLayout.addView(mainView);
            ((TextView) mainView.findViewById(R.id.ad_txt)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StartActivity.this.startActivity(new Intent(StartActivity.this, Activity_Policy.class));
                }
            });
            ((GridView) mainView.findViewById(R.id.bottom_gridview)).setAdapter(new AppGridAdapter(this.context, R.layout.spicy_front_listitem, apps));
        }
    }

    /**
     * Requests an ad into the google_ad_banner view with no listener, so a failed load simply
     * leaves that view empty.
     */
    private void loadBannerAd() {
        ((AdView) findViewById(R.id.google_ad_banner)).loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same toolbar setup as the selection screen, except the back arrow is set to GONE so only the
     * title shows.
     */
    private void setupToolbar() {
        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.main_toolbar_actionbar);
        this.toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        this.toolbarTitle.setText(getResources().getString(R.string.app_name));
        this.toolbarTitle.setTextColor(getResources().getColor(R.color.txt_color));
        this.toolbarTitle.setTextSize(25.0f);
        this.arrowButton = (ImageView) findViewById(R.id.arrow);
        this.arrowButton.setVisibility(View.GONE);
        setSupportActionBar(mActionBarToolbar);
        this.actionBar = getSupportActionBar();
        this.actionBar.setDisplayShowTitleEnabled(false);
        this.actionBar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Runs on LoadAppsTask's background thread, because execute blocks on network I/O. Sends the
     * package name as form field packagename and expects a JSON object whose data array holds
     * objects with AppName, PkgName and AppIcon. A JSONException or IOException ends the loop, and
     * entries added before it stay in allApps.
     */
    private void fetchAppList() {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(this.serverUrl);
        try {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", this.context.getPackageName()));
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            try {
                this.response = EntityUtils.toString(client.execute(post).getEntity());
            } catch (Exception ee) {
                ee.toString();
            }
            Log.i("Response : ", this.response);
            JSONObject jsonObj = new JSONObject(this.response);
            // getJSONArray throws JSONException when data is missing, which ends the parse with
            // allApps unchanged.
            JSONArray jsonArray = jsonObj.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject apps = jsonArray.getJSONObject(i);
                String appname = apps.getString("AppName");
                String pkgname = apps.getString("PkgName");
                String icon = apps.getString("AppIcon");
                this.currentPackageName = getApplicationContext().getPackageName().trim();
                // For example, a reply listing this app and two others adds two entries.
                if (!pkgname.equals(this.currentPackageName)) {
                    MediaHolder.MediaEntry entry = new MediaHolder.MediaEntry();
                    entry.setAppName(appname);
                    entry.setPackageName(pkgname);
                    entry.setIconUrl(icon);
                    this.allApps.add(entry);
                    // setItems is called after each added entry with the same growing list, so its
                    // last call carries every kept entry.
                    MediaHolder.MediaEntry.setItems(this.allApps);
                }
            }
        } catch (JSONException | IOException e) {
        }
    }

    /**
     * Returns true only when an active network exists and is connecting or connected, available
     * and connected; a null active network counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting() || !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected()) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back never just closes this screen: it opens Light_Treding_Activity and then finishes
        // this one.
        startActivity(new Intent(getApplicationContext(), Light_Treding_Activity.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        loadBannerAd();
        setupToolbar();
        this.linkLayout = (RelativeLayout) findViewById(R.id.link_layout);
        this.startButton = (Button) findViewById(R.id.start_btn);
        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StartActivity.this.startActivity(new Intent(StartActivity.this.getApplicationContext(), SelectActivity.class));
            }
        });
        // context must be set before LoadAppsTask starts, because fetchAppList and populateAppGrid
        // both use it.
        this.context = this;
        // Offline, the link section is hidden and no fetch is made; nothing retries if a network
        // appears later.
        if (isNetworkAvailable()) {
            this.linkLayout.setVisibility(View.VISIBLE);
            // The task fetches and shuffles off the main thread; the handler then builds the grid
            // on the main thread.
            new LoadAppsTask().execute(new Void[0]);
            return;
        }
        this.linkLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The rate item first tries the store app's market URI; if no activity can handle it,
        // ActivityNotFoundException falls back to the web page for the same package id, and both
        // branches return true.
        switch (item.getItemId()) {
            case R.id.menu_rate:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    break;
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    break;
                }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Binds one MediaEntry per grid cell, with its icon loaded by Picasso from the icon URL and
     * its name as text. Tapping a cell asks for confirmation before opening that app's store page.
     */
    private class AppGridAdapter extends ArrayAdapter<MediaHolder.MediaEntry> {
        ArrayList<MediaHolder.MediaEntry> apps = new ArrayList<>();
        Context context;
        int layoutResId;

        public AppGridAdapter(Context ctx, int layoutResourceId, ArrayList<MediaHolder.MediaEntry> items) {
            super(ctx, layoutResourceId, items);
            this.layoutResId = layoutResourceId;
            this.context = ctx;
            this.apps = items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // Recycled rows already carry their holder in the tag, so findViewById runs only when
            // a row is first inflated.
            if (row == null) {
                row = ((Activity) this.context).getLayoutInflater().inflate(this.layoutResId, parent, false);
                StartActivity.this.viewHolder = new BottomViewHolder();
                StartActivity.this.viewHolder.icon = (ImageView) row.findViewById(R.id.bottom_icon);
                StartActivity.this.viewHolder.name = (TextView) row.findViewById(R.id.bottom_name);
                StartActivity.this.viewHolder.container = (LinearLayout) row.findViewById(R.id.app_lay);
                row.setTag(StartActivity.this.viewHolder);
            } else {
                StartActivity.this.viewHolder = (BottomViewHolder) row.getTag();
            }
            MediaHolder.MediaEntry item = this.apps.get(position);
            // Picasso loads asynchronously into the holder's ImageView; when a row is recycled,
            // the newer request for that view replaces the older one.
            Picasso.with(StartActivity.this).load(item.getIconUrl()).into(StartActivity.this.viewHolder.icon);
            StartActivity.this.viewHolder.name.setText(item.getAppName());
            // position is final so the listeners can look up the entry when tapped rather than
            // when bound.
            StartActivity.this.viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(StartActivity.this, R.style.CustomDialogTheme);
                    builder.setTitle(AppGridAdapter.this.apps.get(position).getAppName());
                    builder.setMessage("Do you want to open " + AppGridAdapter.this.apps.get(position).getAppName() + " in Google Play Store?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Same fallback as the rate menu: market URI first, web page if no app
                            // handles it; the dialog closes after either button press.
                            try {
                                StartActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppGridAdapter.this.apps.get(position).getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                StartActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + AppGridAdapter.this.apps.get(position).getPackageName())));
                                dialogInterface.dismiss();
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            });
            return row;
        }
    }

    /**
     * Caches the three views of one spicy_front_listitem row.
     */
    static class BottomViewHolder {
        ImageView icon;
        LinearLayout container;
        TextView name;
    }

    /**
     * Runs fetchAppList and the shuffle on a background thread; results reach the UI only through
     * handler messages, and onPostExecute adds nothing.
     */
    private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                StartActivity.this.fetchAppList();
                // The shuffle draws random indices in [0, size) and keeps each only the first time
                // it appears, until every index has been taken once. For example, with 3 apps the
                // draws 2, 2, 0, 1 give the order 2, 0, 1, with the repeated 2 simply drawn again.
                if (StartActivity.this.allApps.size() > 0) {
                    Random rand = new Random();
                    StartActivity.this.shuffledApps = new ArrayList<>(StartActivity.this.allApps.size());
                    StartActivity.this.randomOrder = new ArrayList<>(StartActivity.this.allApps.size());
                    // draw random indices until every app has been taken once
                    int i = 0;
                    while (i < StartActivity.this.allApps.size()) {
                        int index = rand.nextInt(StartActivity.this.allApps.size());
                        if (!StartActivity.this.randomOrder.contains(index)) {
                            if (!StartActivity.this.randomOrder.contains(index)) {
                                StartActivity.this.randomOrder.add(index);
                                StartActivity.this.shuffledApps.add(StartActivity.this.allApps.get(index));
                                i++;
                            }
                        }
                    }
                }
                // Sent even when no apps were found; the handler then does nothing.
                StartActivity.this.handler.sendMessage(StartActivity.this.handler.obtainMessage(0));
            } catch (Exception e) {
                // Any exception during fetch or shuffle produces code 99, which the handler
                // ignores.
                StartActivity.this.handler.sendMessage(StartActivity.this.handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
