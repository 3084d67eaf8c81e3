/*
 * Shows the selection screen with two entries, all videos and folder-wise browsing, and runs an
 * interstitial ad and a native ad banner alongside it. onCreate sets the layout, then
 * loadInterstitialAd starts both ad requests before the toolbar is wired. The native ad is drawn
 * into native_banner_ad_container only once its listener reports that ad as loaded. The
 * interstitial is shown after each navigation tap when ready, and is requested again whenever the
 * user closes it, so a later tap can show another one.
 */
package spicy.grapes.video.player.studio.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import spicy.grapes.video.player.studio.R;

public class SelectActivity extends AppCompatActivity {

    ImageView backButton;
    TextView toolbarTitle;
    android.support.v7.app.ActionBar actionBar;
    /**
     * Created once in loadInterstitialAd; showInterstitialAd and reloadInterstitialAd both use it
     * without a null check, so they must only run after onCreate.
     */
    private InterstitialAd interstitialAd;
    /**
     * Kept so the load callback can compare the reported ad against the one currently held.
     */
    private NativeAd nativeAd;
    /**
     * nativeAdView is the inflated ad layout; nativeBannerContainer is the host view it is
     * appended to.
     */
    private LinearLayout nativeAdView, nativeBannerContainer;

    /**
     * Starts the native ad request first, then builds and requests the interstitial; both requests
     * are asynchronous, so nothing is displayed by this method.
     */
    private void loadInterstitialAd() {
        loadNativeAd();
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.intrestial));
        this.interstitialAd.setAdListener(new AdListener() {
            // Load failures and successes are both ignored here; showInterstitialAd checks
            // isLoaded itself, so a failed load just means no ad on the next tap.
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLoaded() {
            }

            // Requesting again on close means a later navigation tap can find a loaded ad to show.
            @Override
            public void onAdClosed() {
                SelectActivity.this.reloadInterstitialAd();
            }
        });
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Requests a native ad with the unit id from R.string.FB_Native; its views are built later
     * from onAdLoaded, not here.
     */
    private void loadNativeAd() {
        this.nativeAd = new NativeAd(this, getResources().getString(R.string.FB_Native));
        this.nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // The identity check ignores callbacks for any ad other than the one currently in
                // the field, for example one replaced by a later loadNativeAd call.
                if (SelectActivity.this.nativeAd != null && SelectActivity.this.nativeAd == ad) {
                    SelectActivity.this.populateNativeAd(SelectActivity.this.nativeAd);
                }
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
        this.nativeAd.loadAd();
    }

    /**
     * Inflates native_intrestial_banner_ad_layout fresh and binds the loaded ad's text assets into
     * it. unregisterView first detaches the ad from any views it was registered with earlier. Each
     * call appends another child to both containers instead of replacing one, so it is meant to
     * run once per loaded ad.
     */
    private void populateNativeAd(NativeAd mNativeAd) {
        mNativeAd.unregisterView();
        this.nativeBannerContainer = (LinearLayout) findViewById(R.id.native_banner_ad_container);
        // attachToRoot is false so the container's layout params are applied while the view is
        // added explicitly on the next line.
        this.nativeAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_intrestial_banner_ad_layout, this.nativeBannerContainer, false);
        this.nativeBannerContainer.addView(this.nativeAdView);
        ((LinearLayout) findViewById(R.id.ad_choices_container)).addView(new com.facebook.ads.AdChoicesView(this, mNativeAd, true), 0);
        AdIconView nativeAdIcon = (AdIconView) this.nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) this.nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) this.nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) this.nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) this.nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) this.nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) this.nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(mNativeAd.getAdvertiserName());
        nativeAdBody.setText(mNativeAd.getAdBodyText());
        nativeAdSocialContext.setText(mNativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(mNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(mNativeAd.getAdCallToAction());
        sponsoredLabel.setText(mNativeAd.getSponsoredTranslation());
        // Only the title and the call-to-action button are passed as clickable, so taps on the
        // body or social context text are not forwarded to the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Hands the container, media view and icon view to the ad so it can fill the media and
        // icon and track impressions and clicks.
        mNativeAd.registerViewForInteraction(this.nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Does nothing while the interstitial is still loading or after a failed load.
     */
    private void showInterstitialAd() {
        if (this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    private void reloadInterstitialAd() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        // The toolbar arrow also routes here, so both the arrow and the system back key close this
        // screen.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // loadInterstitialAd also starts the native ad, so both requests are in flight before
        // either button can be tapped.
        loadInterstitialAd();
        setupToolbar();
        findViewById(R.id.allvideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target screen is started before showInterstitialAd, so navigation happens
                // whether or not an ad is ready.
                SelectActivity.this.startActivity(new Intent(SelectActivity.this, AllVideoActivity.class));
                SelectActivity.this.showInterstitialAd();
            }
        });
        findViewById(R.id.folders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectActivity.this.startActivity(new Intent(SelectActivity.this, FolderWiseActivity.class));
                SelectActivity.this.showInterstitialAd();
            }
        });
    }

    /**
     * Installs main_toolbar_actionbar as the action bar and turns off its own title and up arrow,
     * so the custom toolbar_title text and the arrow image are the only header items; the arrow
     * calls onBackPressed.
     */
    private void setupToolbar() {
        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.main_toolbar_actionbar);
        this.toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        this.toolbarTitle.setText(getResources().getString(R.string.app_name));
        this.toolbarTitle.setTextColor(getResources().getColor(R.color.txt_color));
        this.toolbarTitle.setTextSize(25.0f);
        this.backButton = (ImageView) findViewById(R.id.arrow);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectActivity.this.onBackPressed();
            }
        });
        setSupportActionBar(mActionBarToolbar);
        this.actionBar = getSupportActionBar();
        this.actionBar.setDisplayShowTitleEnabled(false);
        this.actionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
