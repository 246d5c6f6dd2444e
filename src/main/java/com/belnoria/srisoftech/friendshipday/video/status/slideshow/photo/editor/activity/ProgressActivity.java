/*
 * Shows video creation progress and moves to Saved_video_activity_done once the video is saved. It
 * registers itself as the application's ProgressListener in onResume and clears that registration
 * in onStop. The two progress callbacks map phase one onto 0–25 and phase two onto 25–100 of the
 * circular bar, updating it on the UI thread. onVideoSaved navigates once, through the same
 * interstitial gate the launcher uses. A native ad fills the ad panel, which is shown only when a
 * network is connected at creation time.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.AdStyle;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.MyApplication;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.ProgressListener;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.Splashscreen;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.TemplateView;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.TextFontHelper;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service.CreateVideoService;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.view.CircularProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class ProgressActivity extends AppCompatActivity implements ProgressListener {
    private Toolbar toolbar;
    private MyApplication app;
    CircularProgressBar progressBar;
    LinearLayout adContainer;
    TextView adLoadingText;
    /**
     * Stays 0 until onVideoSaved has navigated, then becomes 1, so a repeated save callback does
     * not open the result screen twice.
     */
    private int navigationDone = 0;

    /**
     * Read once in onCreate; the ad panel does not follow later connectivity changes.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Also looks up the toolbar. setupToolbar dereferences that toolbar, so this method must run
     * first.
     */
    private void setupProgressBar() {
        this.progressBar = (CircularProgressBar) findViewById(R.id.circularProgress);
        this.progressBar.setProgressColor(getResources().getColor(R.color.badge_green));
        this.progressBar.setProgressWidth(30);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    /**
     * Unlike the launcher, this enables the Up arrow; onOptionsItemSelected routes
     * android.R.id.home to onBackPressed.
     */
    private void setupToolbar() {
        setSupportActionBar(this.toolbar);
        TextView tx = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
        tx.setText(getString(R.string.Video_progress));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextFontHelper.applyFont(this, tx);
    }

    private void prepareLayout() {
    }

    /**
     * Same ad gating as the launcher buttons. With an interstitial, its listener's onAdClosed() navigates,
     * increments shownCount, restarts adTimer and requests again. Every path finishes this
     * activity.
     */
    private void openSavedVideo() {
        if(Splashscreen.interstitialAd != null) {
            Splashscreen.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Intent intent = new Intent(ProgressActivity.this, Saved_video_activity_done.class);
                    startActivity(intent);
                    finish();

                    Splashscreen.shownCount++;
                    Splashscreen.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("C08DB07920EAA93826E85D8115816DF0").build();
                    Splashscreen.interstitialAd.loadAd(adRequest);
                }
            });

        } else {
            Intent intent = new Intent(this, Saved_video_activity_done.class);
            startActivity(intent);
            finish();
        }

        // Show the interstitial on the first time before the timer ends, or after it once one was shown
        if ((!Splashscreen.timerFinished && Splashscreen.shownCount == 0) ||
                (Splashscreen.timerFinished && Splashscreen.shownCount > 0)) {
            // A null interstitial returns here because the else branch above has already opened
            // the result screen and finished.
            if(Splashscreen.interstitialAd == null) return;
            if (Splashscreen.interstitialAd.isLoaded()) {
                // The result screen opens from the listener's onAdClosed after the ad is
                // dismissed, not from this call.
                Splashscreen.interstitialAd.show();
            } else {
                Intent intent = new Intent(ProgressActivity.this, Saved_video_activity_done.class);
                startActivity(intent);
                finish();
            }
        } else if (Splashscreen.interstitialAd != null) {
            // An interstitial exists but the gate is closed, so the screen opens at once and the
            // listener set above is not triggered now.
            Intent intent = new Intent(ProgressActivity.this, Saved_video_activity_done.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onPhaseOneProgress(final int progress) {
        // The bar is updated through runOnUiThread, so this callback works whichever thread it is
        // called on.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Phase one fills the first quarter of the bar: progress 60 gives 60 × 25 / 100 =
                // 15.0, truncated to 15, and progress 100 gives 25.
                float fraction = progress * 25f / 100f;
                int i = (int) fraction;
                ProgressActivity.this.progressBar.setProgress(i);
            }
        });
    }

    @Override
    public void onVideoSaved(String videoPath) {
        // The flag is set only after openSavedVideo returns, so a second call that arrives during
        // that call would still pass the check.
        if (this.navigationDone == 0) {
            openSavedVideo();
            this.navigationDone = 1;
        }
    }

    @Override
    public void onPhaseTwoProgress(final int progress) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Phase two starts where phase one ends: progress 40 gives 40 × 75 / 100 = 30, so
                // the bar shows 25 + 30 = 55, and progress 100 gives 100.
                float fraction = progress * 75f / 100f;
                int i = 25 + (int) fraction;
                ProgressActivity.this.progressBar.setProgress(i);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens a new LauncherActivity instead of returning to an earlier entry. If a
        // creation service is still running, the launcher's onCreate redirects straight back here.
        startActivity(new Intent(getApplicationContext(), LauncherActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        // Keeps the display awake while this window is visible, so the progress stays on screen
        // during long renders.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.app = MyApplication.getInstance();
        setupProgressBar();
        setupToolbar();
        prepareLayout();

        adContainer = (LinearLayout) findViewById(R.id.ad);
        adLoadingText = (TextView) findViewById(R.id.adload);

        // The ad panel is shown or hidden once by connectivity; the native ad request below is
        // sent either way.
        if(isNetworkConnected()) {
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        ColorDrawable background = new ColorDrawable(Color.WHITE);

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_advanced_ad));

        // The listener runs after onCreate has assigned adLoadingText, hides it, and shows the
        // template with a white background.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                adLoadingText.setVisibility(View.GONE);
                AdStyle styles = new AdStyle.AdStyleBuilder()
                        .setBackground(background).build();
                TemplateView templateView = findViewById(R.id.my_template);
                templateView.setVisibility(View.VISIBLE);
                templateView.setStyles(styles);
                templateView.setNativeAd(unifiedNativeAd);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the selection menu but removes its clear and done items.
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        menu.removeItem(R.id.menu_clear);
        menu.removeItem(R.id.menu_done);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public View onCreateView(View view, String s, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, s, context, attributeSet);
    }

    @Override
    public View onCreateView(String s, Context context, AttributeSet attributeSet) {
        return super.onCreateView(s, context, attributeSet);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like Back: it opens the launcher and finishes; the call then falls through to
        // the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Progress reported before this registration is not seen by this screen, and onStop
        // removes it so the application stops calling a stopped activity.
        this.app.setProgressListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.app.setProgressListener(null);
        // The activity finishes only if the service is still running when it stops; after the
        // service has ended, the activity stays.
        if (MyApplication.isServiceRunning(this, CreateVideoService.class)) {
            finish();
        }
    }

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
