/*
 * Serves as the home screen, unless a video or image creation service is still running; in that
 * case it hands off to ProgressActivity and finishes. Otherwise onCreate inflates the layout,
 * requests a native ad and a banner, and shows either the ad panels or the offline panel depending
 * on connectivity. It then sets up the toolbar, checks storage permission and binds the buttons.
 * The two creation buttons share one gate on the static interstitial state in Splashscreen
 * (interstitialAd, timerFinished, shownCount, adTimer). Through that gate they either show the
 * interstitial and navigate from its close callback, or navigate at once. initData runs from
 * checkStoragePermission or onRequestPermissionsResult, once the helper reports that no request is
 * needed.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.AdStyle;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.MyApplication;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.Splashscreen;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.Startpage;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.TemplateView;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.StoragePermissionHelper;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.TextFontHelper;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service.CreateVideoService;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service.ImageCreatorService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Implements OnClickListener itself, so one onClick switch handles the five buttons bound in
 * bindClickListeners; the install image uses its own anonymous listener instead.
 */
public class LauncherActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private MyApplication app;
    private AdView bannerAdView;
    /**
     * Created in checkStoragePermission. Both onClick and onRequestPermissionsResult dereference
     * it, so it is set only when onCreate took the layout branch.
     */
    StoragePermissionHelper permissionHelper;
    TextView adLoadingText;
    TextView adLoadingMessage;
    /**
     * These three panels are toggled together in onCreate. Online shows adLayout and
     * frontNativeAdLayout and hides offlineLayout; offline does the reverse.
     */
    RelativeLayout offlineLayout;
    RelativeLayout adLayout;
    LinearLayout frontNativeAdLayout;
    private ImageView installButton;

    /**
     * A null NetworkInfo, as when no network is active, yields false. The result is read once in
     * onCreate, so the panels do not follow later connectivity changes.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * True if either creation service is running. onCreate uses it to send the user to the
     * progress screen instead of showing the launcher.
     */
    private boolean areServicesRunning() {
        if (MyApplication.isServiceRunning(this, CreateVideoService.class) ||
                MyApplication.isServiceRunning(this, ImageCreatorService.class)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Hides the action bar's own title and writes the app name into the toolbar's TextView
     * instead, so TextFontHelper's font applies to it. setContentView must already have run, or
     * findViewById returns null here.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView tx = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tx.setText(getString(R.string.app_name));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextFontHelper.applyFont(this, tx);
    }

    /**
     * When a request is needed, initData waits for onRequestPermissionsResult; otherwise it runs
     * immediately.
     */
    private void checkStoragePermission() {
        permissionHelper = new StoragePermissionHelper(this);

        if (permissionHelper.needsRequest()) {
            permissionHelper.request();
        } else {
            MyApplication.getInstance().initData();
        }
    }

    /**
     * The view ids bound here must match the case labels in onClick, or taps on those views fall
     * through the switch and do nothing.
     */
    private void bindClickListeners() {
        findViewById(R.id.LoveVideoMaker).setOnClickListener(this);
        findViewById(R.id.imgShowVideo).setOnClickListener(this);
        findViewById(R.id.rateus).setOnClickListener(this);
        findViewById(R.id.moreapps).setOnClickListener(this);
        findViewById(R.id.shareapp).setOnClickListener(this);
    }

    private void openVideoAlbum() {
        Intent VideoAlbumIntent = new Intent(LauncherActivity.this, Video_album_activity.class);
        startActivity(VideoAlbumIntent);
    }

    /**
     * isBackPressed is cleared and the application's selection data is reset before the picker
     * opens, so the picker starts with no earlier selection. Casting null to SelectionData makes
     * the call resolve to that parameter type.
     */
    private void openImageSelection() {
        MyApplication.isBackPressed = false;
        MyApplication.getInstance().setSelectionData((com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model.SelectionData) null);
        Intent selectionIntent = new Intent(this, ImageSelectionActivity.class);
        startActivity(selectionIntent);
    }

    /**
     * The listener only acts in onAdLoaded(), where it hides adLoadingText. That field must be assigned
     * before this runs, and onCreate assigns it first.
     */
    public void loadBannerAd() {
        // Looks up the AdView from the inflated layout, so this must run after setContentView.
        bannerAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("C08DB07920EAA93826E85D8115816DF0").build();
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
                // Hide the loading label once the banner is shown
                adLoadingText.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
            }
        });
        // loadAd returns at once; the listener above fires later, when the request completes.
        bannerAdView.loadAd(adRequest);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onBackPressed() {
        // Marks the shared flag that openImageSelection resets to false on the next pass through
        // the creation button.
        MyApplication.isBackPressed = true;

        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted under this id; if none is showing, the call has no
        // effect.
        mNotifyMgr.cancel(1001);
        // Back does not simply close the launcher: it starts Startpage and finishes this activity,
        // so the launcher is not left on the back stack.
        Intent intent = new Intent(this, Startpage.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.LoveVideoMaker:
                // Every creation tap rechecks storage permission first. While a request is still
                // needed, the tap only asks again and opens nothing.
                if (permissionHelper.needsRequest()) {
                    permissionHelper.request();
                } else {
                    // A fresh listener is attached on every tap. Its onAdClosed() opens the selection,
                    // increments shownCount, restarts adTimer and builds a new request. With no
                    // interstitial, the screen opens immediately.
                    if (Splashscreen.interstitialAd != null) {
                        Splashscreen.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                app.clearSelection();
                                openImageSelection();
                                Splashscreen.shownCount++;
                                Splashscreen.adTimer.start();
                                AdRequest adRequest12 = new AdRequest.Builder().addTestDevice("C08DB07920EAA93826E85D8115816DF0").build();
                                Splashscreen.interstitialAd.loadAd(adRequest12);
                            }
                        });
                    } else {
                        app.clearSelection();
                        openImageSelection();
                    }

                    // Show the interstitial on the first tap before the timer ends, or after it once one was shown
                    if ((!Splashscreen.timerFinished && Splashscreen.shownCount == 0) ||
                            (Splashscreen.timerFinished && Splashscreen.shownCount > 0)) {
                        // Worked example of the gate: with timerFinished false and shownCount 0
                        // the ad is shown. After a close, shownCount is 1, so while timerFinished
                        // is false taps skip the ad, and once it is true they qualify again. A
                        // null interstitial returns here because the else branch above has already
                        // opened the screen.
                        if (Splashscreen.interstitialAd == null) return;
                        if (Splashscreen.interstitialAd.isLoaded()) {
                            // show() does not navigate; the selection screen opens from the
                            // listener's onAdClosed after the user dismisses the ad.
                            Splashscreen.interstitialAd.show();
                        } else {
                            // When isLoaded() returns false, the ad path is skipped and the selection
                            // opens directly.
                            app.clearSelection();
                            openImageSelection();
                        }
                    } else if (Splashscreen.interstitialAd != null) {
                        // Outside the display window, the screen opens at once without an ad; with
                        // no interstitial, the else branch above has already opened it.
                        app.clearSelection();
                        openImageSelection();
                    }

                }
                break;

            case R.id.imgShowVideo:
                // Mirrors the LoveVideoMaker case, with the video album as the destination and no
                // reset of the selection.
                if (permissionHelper.needsRequest()) {
                    permissionHelper.request();
                } else {
                    if (Splashscreen.interstitialAd != null) {
                        Splashscreen.interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                openVideoAlbum();
                                Splashscreen.shownCount++;
                                Splashscreen.adTimer.start();
                                AdRequest adRequest12 = new AdRequest.Builder().addTestDevice("C08DB07920EAA93826E85D8115816DF0").build();
                                Splashscreen.interstitialAd.loadAd(adRequest12);
                            }
                        });
                    } else {
                        openVideoAlbum();
                    }

                    if ((!Splashscreen.timerFinished && Splashscreen.shownCount == 0) ||
                            (Splashscreen.timerFinished && Splashscreen.shownCount > 0)) {
                        // Null here means openVideoAlbum already ran in the else branch above, so
                        // returning keeps the album from opening twice.
                        if (Splashscreen.interstitialAd == null) return;
                        if (Splashscreen.interstitialAd.isLoaded()) {
                            Splashscreen.interstitialAd.show();
                        } else {
                            openVideoAlbum();
                        }
                    } else if (Splashscreen.interstitialAd != null) {
                        // An interstitial exists but the gate is closed, so the album opens
                        // directly and the listener set above is left for a later show.
                        openVideoAlbum();
                    }

                }
                break;

            case R.id.moreapps:
                try {
                    // A market: URI needs an app that can handle it. If none does, startActivity
                    // throws, the catch only logs the exception, and the tap has no visible
                    // effect.
                    Uri uri = Uri.parse("market://search?q=pub:" + "ExampleStudio" + "&hl=en");

                    Intent gotoMarket = new Intent(Intent.ACTION_VIEW);
                    gotoMarket.setData(uri);
                    startActivity(gotoMarket);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.rateus:
                try {
                    String appPackageName = "com.belnoria.examplestudio.friendshipday.video.status.slideshow.photo.editor";
                    // Uses an https store URL, so a browser can open the listing when no store app
                    // is installed.
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
                    Intent gotoMarket = new Intent(Intent.ACTION_VIEW);
                    gotoMarket.setData(uri);
                    startActivity(gotoMarket);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.shareapp:
                // Sends plain text with the app name as subject and a store link as body.
                // createChooser makes the user pick the target app and uses the activity title as
                // the chooser's title.
                android.content.Intent i = new android.content.Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                String sAux = "Share this app" + "  :  " + "https://play.google.com/store/apps/details?id=" + "com.belnoria.examplestudio.friendshipday.video.status.slideshow.photo.editor";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, getTitle()));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialises the Mobile Ads SDK with the app id from resources before any ad is requested
        // in this activity.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        app = MyApplication.getInstance();

        // finish() in this branch returns before setContentView, so no view fields are assigned
        // and permissionHelper stays null.
        if (areServicesRunning()) {
            Intent intent = new Intent(this, ProgressActivity.class);
            startActivity(intent);
            // A zero transition makes the hand-off to the progress screen look instant.
            overridePendingTransition(0, 0);
            finish();
        } else {
            setContentView(R.layout.main_layout_new);

            // Captured by the anonymous native-ad listener, which Java allows only because the
            // variable is never reassigned.
            ColorDrawable background = new ColorDrawable(Color.WHITE);
            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_advanced_ad));

            // The request is sent before adLoadingMessage is assigned below; the listener runs
            // later, once the ad arrives, and by then onCreate has set that field.
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    adLoadingMessage.setVisibility(View.GONE);
                    AdStyle styles = new AdStyle.AdStyleBuilder()
                            .setBackground(background).build();
                    // The template stays hidden until a native ad has been delivered.
                    TemplateView templateView = findViewById(R.id.my_template);
                    templateView.setVisibility(View.VISIBLE);
                    templateView.setStyles(styles);
                    templateView.setNativeAd(unifiedNativeAd);
                }
            }).build().loadAd(new AdRequest.Builder().build());
            offlineLayout = (RelativeLayout) findViewById(R.id.offline);
            adLayout = (RelativeLayout) findViewById(R.id.ad);
            frontNativeAdLayout = (LinearLayout) findViewById(R.id.front_nativead);
            adLoadingText = (TextView) findViewById(R.id.adload);
            adLoadingMessage = (TextView) findViewById(R.id.adloadtext);

            if(isNetworkConnected()) {

                adLayout.setVisibility(View.VISIBLE);
                frontNativeAdLayout.setVisibility(View.VISIBLE);
                offlineLayout.setVisibility(View.GONE);

            } else {
                offlineLayout.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.GONE);
                frontNativeAdLayout.setVisibility(View.GONE);
            }
            ///// Banner Ad  ///////
            loadBannerAd();

            /////  install button click event
            installButton = (ImageView) findViewById(R.id.install);
            // The click plays an animation, and the store page opens only in onAnimationEnd, so
            // navigation waits for the animation to finish.
            installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                    installButton.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}

                        @Override
                        public void onAnimationEnd(Animation animation) {
                                try {
                                    // Opens a store page through a market: URI. A missing handler
                                    // makes startActivity throw, and the catch only logs it.
                                    Uri uri = Uri.parse("market://details?id=com.classicphotoframes.examplestudio.wodden.wall.frame.classic.photo.frames.maker.editor");
                                    Intent gotoMarket = new Intent(Intent.ACTION_VIEW);
                                    gotoMarket.setData(uri);
                                    startActivity(gotoMarket);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {  }
                    });

                }
            });

            // bindClickListeners runs after checkStoragePermission, so onClick can dereference
            // permissionHelper.
            setupToolbar();

            checkStoragePermission();

            bindClickListeners();

        }
    }


    /**
     * Pass-through overrides that only delegate to the superclass and add no behaviour.
     */
    @Override
    public View onCreateView(View view, String s, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, s, context, attributeSet);
    }

    @Override
    public View onCreateView(String s, Context context, AttributeSet attributeSet) {
        return super.onCreateView(s, context, attributeSet);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Mirrors checkStoragePermission: once the helper no longer needs a request, app data is
     * initialised. Relies on permissionHelper having been set in onCreate's layout branch.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!permissionHelper.needsRequest()) {
            MyApplication.getInstance().initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * These start-for-result overrides only delegate to the superclass; the SuppressLint
     * annotations silence the restricted-API lint check on them.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }
}
