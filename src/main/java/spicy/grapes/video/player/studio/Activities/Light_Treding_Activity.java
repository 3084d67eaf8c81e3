/*
 * Runs an exit screen with three buttons, a native banner ad, and two promoted-app feeds fetched
 * over HTTP. onCreate wires the buttons and requests the ad; when a network is up, it starts
 * YoulikeTask and TredingTask. Each task posts the form field packagename to its feed URL on a
 * worker thread, parses the JSON data array into MediaEntry lists that leave out this app's own
 * package, and then picks entries at random. The tasks report through handler with message 0, 1 or
 * 99, and the handler binds the picks to the list or the grid on the main thread. Both loaders
 * write the shared response field, and the adapters reuse row views through holder objects kept in
 * view tags.
 */
package spicy.grapes.video.player.studio.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.facebook.ads.AdIconView;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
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
import spicy.grapes.video.player.studio.Utils.ExpandedGridView;
import spicy.grapes.video.player.studio.Utils.MediaHolder.MediaEntry;

@SuppressLint("NewApi")
public class Light_Treding_Activity extends Activity {
	TextView yesButton, noButton, rateButton;
	ExpandedGridView tredingGrid;
	Context context;
	ListView niceList;
	/**
	 * Overwritten on every getView call, so it points to the row bound most recently rather than
	 * to any fixed row.
	 */
	YoulikeHolder youlikeHolder;
	String ownPackage,ownPackageName;
	String youlikeUrl = "http://www.appcatalog.example/promo/exit/allexit.php";
	String tredingUrl = "http://www.appcatalog.example/promo/trending/trendingexit.php";
	/**
	 * Every entry parsed from the first feed except this app's own; YoulikeTask reorders it into
	 * youlikeShuffled.
	 */
	ArrayList<MediaEntry> youlikeApps = new ArrayList<>();
	ArrayList<MediaEntry> youlikeShuffled = new ArrayList<>();
	/**
	 * Every entry from the trending feed, from which TredingTask draws at most three into
	 * tredingPicks.
	 */
	ArrayList<MediaEntry> tredingApps = new ArrayList<>();
	ArrayList<MediaEntry> tredingPicks = new ArrayList<>();
	/**
	 * Indexes already drawn, used to reject repeats while picking; a fresh list is made on each
	 * task run.
	 */
	ArrayList<Integer> youlikeIndexes;
	ArrayList<Integer> tredingIndexes;

	TredingHolder tredingHolder;
	
	/**
	 * Written by both loaders from their worker threads, so its value depends on which request
	 * finished last.
	 */
	String response;
	private LinearLayout nativeAdContainer;
	private LinearLayout nativeAdLayout;
	private NativeBannerAd nativeAd;

	private void showNativeAd(final NativeBannerAd nativeAd) {
		// Clears any earlier registration before the views below are bound to this ad.
		nativeAd.unregisterView();

		// Add the Ad view into the ad container.
		nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflate the Ad view.
		nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdContainer, false);
		nativeAdContainer.addView(nativeAdLayout);

		// Create native UI using the ad metadata.
		RelativeLayout adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
		com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(this, nativeAd, true);
		// Index 0 places the AdChoices view ahead of the container's other children.
		adChoicesContainer.addView(adChoicesView, 0);
		TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
		TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);
		TextView sponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
		AdIconView nativeAdIcon = nativeAdLayout.findViewById(R.id.native_icon_view);
		Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

		// Set the Text.
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
		// there is no call to action.
		nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
		nativeAdTitle.setText(nativeAd.getAdvertiserName());
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

		// Register the Title and CTA button to listen for clicks.
		List<View> clickableViews = new ArrayList<>();
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdCallToAction);
		// Only the title and the call-to-action button trigger ad clicks; the icon view is passed
		// separately for the ad image.
		nativeAd.registerViewForInteraction(nativeAdLayout, nativeAdIcon, clickableViews);
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views while the tasks post from worker threads.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (youlikeShuffled.size() > 0) {
					showYoulikeList(youlikeShuffled);
				}
				break;

			case 1:
				if (tredingPicks.size() > 0) {
					showTredingGrid(tredingPicks);
				}
				break;
			// Failure code from either task; nothing is shown, so the list or grid stays empty.
			case 99:
				break;
			}
		}
	};

	private void showYoulikeList(ArrayList<MediaEntry> youlikeShuffled) {
		// The handler only calls this for a non-empty list; the adapter holds the same list object
		// that is passed in.
		if (0 <= youlikeShuffled.size()) {
			niceList = (ListView) findViewById(R.id.nice_list);
			YoulikeAdapter adapter = new YoulikeAdapter(Light_Treding_Activity.this,
					R.layout.youlike_list_appstore, youlikeShuffled);
			niceList.setAdapter(adapter);
		}
	}

	private void loadYoulikeApps() {
		if (!youlikeUrl.equals("")) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Relaxes StrictMode for the calling thread, which here is the task's worker thread.
			StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(tp);
			HttpPost httppost = new HttpPost(youlikeUrl);
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<>(3);
				nameValuePairs.add(new BasicNameValuePair("packagename", context
						.getPackageName()));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				try {
					// Unlike loadTredingApps, a failed request does not return early, so parsing
					// goes on with whatever response holds at that moment.
					HttpResponse httpResponse = httpclient.execute(httppost);
					response = EntityUtils.toString(httpResponse.getEntity());
				} catch (Exception e) {
					e.toString();
				}

				// Expects an object whose data array holds objects with AppName, PkgName and
				// AppIcon; a missing key throws JSONException and ends the loop, keeping the
				// entries already added.
				JSONObject jsonObj = new JSONObject(response);
				JSONArray apps = jsonObj.getJSONArray("data");
				for (int i = 0; i < apps.length(); i++) {
					JSONObject app = apps.getJSONObject(i);
					String name = app.getString("AppName");
					String pkgname = app.getString("PkgName");
					String icon = app.getString("AppIcon");
					ownPackageName = getApplicationContext().getPackageName()
							.trim();
					// Leaves this app out of its own promotion, so the list can be one shorter
					// than the feed.
					if (!pkgname.equals(ownPackageName)) {
						MediaEntry entry = new MediaEntry();
						entry.setAppName(name);
						entry.setPackageName(pkgname);
						entry.setIconUrl(icon);
						youlikeApps.add(entry);
						// Hands MediaEntry the growing list after each added entry.
						MediaEntry.setSelectedItems(youlikeApps);
					}
				}
			} catch (JSONException js) {
				js.toString();
			} catch (IOException io) {
				io.toString();
			}
		}
	}

	private void showTredingGrid(ArrayList<MediaEntry> tredingPicks) {
		if (0 <= tredingPicks.size()) {
			tredingGrid = (ExpandedGridView) findViewById(R.id.treding_gridlist);
			TredingAdapter adapter = new TredingAdapter(this,
					R.layout.treding_list_appstore, tredingPicks);
			tredingGrid.setAdapter(adapter);
			tredingGrid.setExpanded(true);
		}
	}

	private void loadTredingApps() {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(tredingUrl);
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<>(3);
			nameValuePairs.add(new BasicNameValuePair("packagename", context
					.getPackageName()));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			try {
				HttpResponse httpResponse = httpclient.execute(httppost);
				response = EntityUtils.toString(httpResponse.getEntity());
			} catch (Exception e) {
				// response may still hold the other feed's reply, so nothing is parsed.
				e.toString();
				return;
			}
			Log.i("Response : ", response);
			JSONObject jsonObj = new JSONObject(response);
			JSONArray apps = jsonObj.getJSONArray("data");
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				String name = app.getString("AppName");
				String pkgname = app.getString("PkgName");
				String icon = app.getString("AppIcon");
				ownPackage = getApplicationContext().getPackageName().trim();
				// Same self-exclusion as the other feed, compared against the trimmed package
				// name.
				if (!pkgname.equals(ownPackage)) {
					MediaEntry entry = new MediaEntry();
					entry.setAppName(name);
					entry.setPackageName(pkgname);
					entry.setIconUrl(icon);
					tredingApps.add(entry);
					// Passes the growing trending list to MediaEntry after each addition.
					MediaEntry.setItems(tredingApps);
				}
			}
		} catch (JSONException js) {
			js.toString();
		} catch (IOException io) {
			io.toString();
		}
	}

	private void initAds() {
		loadNativeAd();
	}

	private void loadNativeAd() {

		// Instantiate the native ad.
		nativeAd = new NativeBannerAd(this, getResources().getString(R.string.FB_Small_Native));
		nativeAd.setAdListener(new NativeAdListener() {
			@Override
			public void onAdLoaded(Ad ad) {
				// Ignores callbacks that belong to a different ad object than the current one.
				if (nativeAd == null || nativeAd != ad) {
					return;
				}
				// Inflate Native Ad into Container
				showNativeAd(nativeAd);
			}

			@Override
			public void onError(Ad ad, com.facebook.ads.AdError adError) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}

			@Override
			public void onMediaDownloaded(Ad ad) {
			}
		});

		// Request an ad
		nativeAd.loadAd();
	}

	public void showAlert(String message) {
		AlertDialog alert = new AlertDialog.Builder(Light_Treding_Activity.this).create();
		alert.setTitle("Alert !");
		alert.setMessage(message);
		// Not cancelable, so only the OK button closes the dialog.
		alert.setCancelable(false);
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.show();
	}

	// Check internet connectivity
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// The null check must come first because getActiveNetworkInfo returns null with no active
		// network; the later calls query the manager again.
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting()
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, moves the task back and kills this process, so pressing
		// back here leaves the app instead of returning to an earlier screen.
		super.onBackPressed();
		this.moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		Light_Treding_Activity.this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.treding_activity);
		// Comes after setContentView because showNativeAd, run when the ad loads, looks up
		// native_ad_container in this layout.
		initAds();
		// Must be set before the tasks start below, since both loaders call
		// context.getPackageName.
		context = this;
		yesButton = (TextView) findViewById(R.id.btnYes);
		noButton = (TextView) findViewById(R.id.btnNo);
		rateButton = (TextView) findViewById(R.id.btnRate);
		yesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Yes exits the same way as the back button.
				Light_Treding_Activity.this.moveTaskToBack(true);
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				Light_Treding_Activity.this.finish();
			}
		});
		noButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						StartActivity.class);
				startActivity(intent);
				// Finishing removes this exit screen from the back stack after StartActivity
				// opens.
				finish();
			}
		});
		rateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tries the store app's market URI first and falls back to the web page when no
				// app handles it.
				Uri uri = Uri.parse("market://details?id="
						+ getApplicationContext().getPackageName());
				Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(rateIntent);
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ getApplicationContext().getPackageName())));
				}
			}
		});
		if (isNetworkAvailable()) {
			// Both tasks are queued on AsyncTask's default serial executor, so the first feed
			// loads before the trending one.
			new YoulikeTask().execute();
			new TredingTask().execute();
		} else {
			// Without a network no task starts, so the list and the grid stay empty.
			showAlert("Please Connect Internet !!!!");
		}
	}

	private class YoulikeAdapter extends ArrayAdapter<MediaEntry> {

		int layoutRes;
		Context context;
		ArrayList<MediaEntry> items = new ArrayList<>();

		public YoulikeAdapter(Context context, int resource,
				ArrayList<MediaEntry> items) {
			super(context, resource, items);
			this.layoutRes = resource;
			this.context = context;
			// Keeps the same list given to super, so positions here match the adapter's own count.
			this.items = items;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// As ViewHolder Design Pattern To Improve Performance

			if (convertView == null) {

				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				convertView = inflater.inflate(layoutRes, parent, false);

				// The holder is stored in the row's tag, so later recycling of this row skips the
				// findViewById lookups.
				youlikeHolder = new YoulikeHolder();

				youlikeHolder.logo = (ImageView) convertView
						.findViewById(R.id.youlike_imglogo);
				youlikeHolder.name = (TextView) convertView
						.findViewById(R.id.youlike_txtname);
				youlikeHolder.installButton = (Button) convertView
						.findViewById(R.id.youlike_install);
				youlikeHolder.container = (RelativeLayout) convertView
						.findViewById(R.id.youlike_lay);

				convertView.setTag(youlikeHolder);

			} else {
				// A recycled row gets its holder back from the tag instead of searching its
				// children again.
				youlikeHolder = (YoulikeHolder) convertView.getTag();
			}

			final MediaEntry entry = items.get(position);

			// Picasso ties the load to the ImageView, so when a row is recycled the new request
			// takes over from the earlier one.
			Picasso.with(Light_Treding_Activity.this)
			.load(entry.getIconUrl()).into(youlikeHolder.logo);

			youlikeHolder.name.setText(entry.getAppName());
			// A new listener is set on every bind, capturing the final position so a click refers
			// to the item now shown in the row.
			youlikeHolder.container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(Light_Treding_Activity.this,
							R.style.CustomDialogTheme)
							.setTitle(items.get(position).getAppName())
							.setMessage("Do you want to open "+ items.get(position).getAppName() + " in Google Play Store?")
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											try {
												// Uses the activity's context field and falls back
												// to the web store URL when no app handles market
												// URIs.
												Light_Treding_Activity.this.context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+ items.get(position).getPackageName())));
											} catch (android.content.ActivityNotFoundException anfe) {
												Light_Treding_Activity.this.context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+ items.get(position).getPackageName())));
												dialog.dismiss();
												}
											}
										}).setNegativeButton("No",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).show();

							}
				});

			return convertView;

		}

	}

	/**
	 * Caches a youlike row's child views; the field types must match the views in
	 * youlike_list_appstore.
	 */
	static class YoulikeHolder {
		ImageView logo;
		TextView name;
		Button installButton;
		RelativeLayout container;
	}

	private class TredingAdapter extends ArrayAdapter<MediaEntry> {

		int layoutRes;
		Context context;
		ArrayList<MediaEntry> items = new ArrayList<>();

		public TredingAdapter(Context context, int resource,
				ArrayList<MediaEntry> items) {
			super(context, resource, items);
			this.layoutRes = resource;
			this.context = context;
			this.items = items;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// As ViewHolder Design Pattern To Improve Performance

			if (convertView == null) {

				LayoutInflater inflater = ((Activity) context)
						.getLayoutInflater();
				convertView = inflater.inflate(layoutRes, parent, false);

				tredingHolder = new TredingHolder();

				tredingHolder.logo = (ImageView) convertView
						.findViewById(R.id.treding_imglogo);
				tredingHolder.name = (TextView) convertView
						.findViewById(R.id.treding_txtname);
				// The cast must match the type of treding_lay in treding_list_appstore, which
				// differs from the RelativeLayout used in the youlike row.
				tredingHolder.container = (LinearLayout)convertView.findViewById(R.id.treding_lay);

				convertView.setTag(tredingHolder);

			} else {
				tredingHolder = (TredingHolder) convertView.getTag();
			}

			final MediaEntry entry = items.get(position);

			Picasso.with(Light_Treding_Activity.this).load(entry.getIconUrl()).into(tredingHolder.logo);

			
			tredingHolder.name.setText(entry.getAppName());

			// As in the youlike adapter, each bind sets a fresh listener capturing the row's
			// position for the store dialog.
			tredingHolder.container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(Light_Treding_Activity.this,
							R.style.CustomDialogTheme)
							.setTitle(items.get(position).getAppName())
							.setMessage("Do you want to open "+ items.get(position).getAppName() + " in Google Play Store?")
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											try {
												Light_Treding_Activity.this.context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+ items.get(position).getPackageName())));
											} catch (android.content.ActivityNotFoundException anfe) {
												Light_Treding_Activity.this.context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+ items.get(position).getPackageName())));
												dialog.dismiss();
												}
											}
										}).setNegativeButton("No",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).show();

							}
				});

			return convertView;

		}
	}	

	/**
	 * Caches a trending cell's logo, name and clickable container for reuse through the view tag.
	 */
	static class TredingHolder {
		ImageView logo;
		TextView name;
		LinearLayout container;
	}

	private class TredingTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				loadTredingApps();
				// With no entries the picking step is skipped; tredingPicks keeps its earlier
				// contents and the handler draws only when it is non-empty.
				if (tredingApps.size() > 0) {
					// RANDOM
					Random r = new Random();
					int index;
					// New lists on each run, so picks from an earlier run are not mixed in.
					tredingPicks = new ArrayList<>(3);
					tredingIndexes = new ArrayList<>(3);
					// Pick up to three distinct entries; fewer are available when the list is short
					for (int i = 0; i < Math.min(3, tredingApps.size());) {
						// A repeated index leads to another draw without advancing i, so the loop
						// ends only after enough distinct picks.
						index = r.nextInt(tredingApps.size());
						if (tredingIndexes.contains(index)) {
							if (tredingIndexes.contains(index)) {
								continue;
							}
						} else {
							tredingIndexes.add(index);
							MediaEntry sel = tredingApps.get(index);
							tredingPicks.add(sel);
							i++;
						}
					}
				}
				// Sent even when there are no picks; the handler checks the size before binding.
				handler.sendMessage(handler.obtainMessage(1));
			} catch (Exception e) {
				// Any exception from loading or picking becomes message 99, which shows nothing.
				handler.sendMessage(handler.obtainMessage(99));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
		}
	}

	private class YoulikeTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void doInBackground(Void... params) {
			try {
				loadYoulikeApps();
				if (youlikeApps.size() > 0) {
					// RANDOM
					Random r = new Random();
					int index;
					// Draws until each index from 0 to n-1 has been taken once, giving a random
					// order of the whole list; with 4 apps one run might give 2, 0, 3, 1.
					youlikeShuffled = new ArrayList<>(youlikeApps.size());
					youlikeIndexes = new ArrayList<>(youlikeApps.size());
					for (int i = 0; i < youlikeApps.size();) {
						index = r.nextInt(youlikeApps.size());
						// Repeats are redrawn without advancing i, so later picks need more draws
						// as fewer indexes remain.
						if (youlikeIndexes.contains(index)) {
							if (youlikeIndexes.contains(index)) {
								continue;
							}
						} else {
							youlikeIndexes.add(index);
							MediaEntry sel = youlikeApps.get(index);
							youlikeShuffled.add(sel);
							i++;
						}
					}
				}
				// Message 0 makes the handler bind youlikeShuffled to the list if it holds any
				// entries.
				handler.sendMessage(handler.obtainMessage(0));
			}

			catch (Exception e) {
				handler.sendMessage(handler.obtainMessage(99));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
		}
	}
}
