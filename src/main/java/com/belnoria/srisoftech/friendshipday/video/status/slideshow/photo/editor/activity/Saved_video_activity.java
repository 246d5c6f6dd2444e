/*
 * Plays a saved video chosen on another screen, lets the user share it, shows a native ad and
 * decides whether to show an interstitial on exit. onCreate reads the path from the launching
 * intent's "clicked_video" extra, parses it into videoUri and starts playback; onResume repeats
 * that step. Every share button sends videoUri as an ACTION_SEND video stream, either through the
 * general chooser or through shareToApp, which first checks that the target app is installed. Back
 * and the toolbar's up arrow both run onBackPressed, which reads and updates the static ad state
 * held in Splashscreen.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.AdStyle;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.Splashscreen;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.TemplateView;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.TextFontHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class Saved_video_activity extends AppCompatActivity {
    private Toolbar toolbar;
    private String videoPath;
    UniversalVideoView videoView;

    /**
     * Set from videoPath in onCreate and onResume, and read by every share action at click time,
     * so it stays null when the intent carried no path.
     */
    private Uri videoUri;

    ImageView facebookButton;
    ImageView whatsappButton;
    ImageView instagramButton;
    ImageView shareButton;
    LinearLayout adEmptyLayout;
    LinearLayout nativeAdViewEmpty;
    TextView adLoadEmptyText;

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * is turned into false.
     */
    private boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, so the null check has to
     * come before isConnected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @SuppressLint("ShowToast")
    public void shareToApp(String packageName, String appName) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        shareIntent.setType("video/mp4");
        if (isPackageInstalled(packageName, Saved_video_activity.this)) {
            shareIntent.setPackage(packageName);
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
        } else {
            Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // When an interstitial exists, finishing waits for its close callback, which also counts
        // the showing, restarts the shared timer and loads a new ad into the same static instance.
        if (Splashscreen.interstitialAd != null) {
            Splashscreen.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                    Splashscreen.shownCount++;
                    Splashscreen.adTimer.start();
                    AdRequest adInter = new AdRequest.Builder().addTestDevice("C08DB07920EAA93826E85D8115816DF0").build();
                    Splashscreen.interstitialAd.loadAd(adInter);
                }
            });
        } else {
            finish();
        }
        // The interstitial is only shown depending on the timer state and how often it was shown
        if ((!Splashscreen.timerFinished && Splashscreen.shownCount == 0) || (Splashscreen.timerFinished && Splashscreen.shownCount > 0)) {
            // Worked cases: timer running with shownCount 0 shows the ad, timer finished with
            // shownCount 2 shows it, and timer running with shownCount 1 finishes at once. A null
            // ad can simply return because the else branch above has already called finish.
            if (Splashscreen.interstitialAd == null) return;
            if (Splashscreen.interstitialAd.isLoaded()) Splashscreen.interstitialAd.show();
            else finish();
        } else finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_video_view);

        videoView = findViewById(R.id.videoView);
        UniversalMediaController mediaController = findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
        mediaController.show();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText("Share Video");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextFontHelper.applyFont(this, title);

        adEmptyLayout = findViewById(R.id.adempty);
        nativeAdViewEmpty = findViewById(R.id.native_ad_viewempty);
        adLoadEmptyText = findViewById(R.id.adloadempty);
        // The ad area is shown only when a network is connected; offline, both ad views are
        // hidden, although the ad request below is still sent.
        if (Saved_video_activity.this.isNetworkAvailable()) {
            adEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            adEmptyLayout.setVisibility(View.GONE);
            nativeAdViewEmpty.setVisibility(View.GONE);
        }
        // -1 is the ARGB int 0xFFFFFFFF, so the native ad template gets an opaque white
        // background.
        final ColorDrawable color = new ColorDrawable(-1);
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_advanced_ad));
        // The load is asynchronous, and only a successful load runs this callback, which swaps the
        // loading text for the filled template.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                adLoadEmptyText.setVisibility(View.GONE);
                nativeAdViewEmpty.setVisibility(View.VISIBLE);
                AdStyle styles = new AdStyle.AdStyleBuilder().setBackground(color).build();
                TemplateView template = findViewById(R.id.my_templateempty);
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);
            }
        }).build().loadAd(new AdRequest.Builder().build());

        // A missing extra leaves videoPath null, and the player is then not started.
        videoPath = getIntent().getStringExtra("clicked_video");

        if (videoPath != null) {
            videoUri = Uri.parse(videoPath);
            videoView.setVideoURI(videoUri);
            videoView.start();
        }

        shareButton = findViewById(R.id.share);
        instagramButton = findViewById(R.id.instagram);
        whatsappButton = findViewById(R.id.whatsapp);
        facebookButton = findViewById(R.id.facebook);
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("com.instagram.android", "Instagram");
            }
        });
        // Unlike the three app buttons, this one skips the install check and lets the chooser list
        // every app that accepts a video/mp4 stream.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent vmShareIntent = new Intent(Intent.ACTION_SEND);
                vmShareIntent.setType("video/mp4");
                vmShareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(Intent.createChooser(vmShareIntent, "Share Video"));
            }

        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("com.facebook.katana", "Facebook");
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToApp("com.whatsapp", "Whatsapp");
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow is routed through onBackPressed so it follows the same interstitial logic
        // as the back key; the item still falls through to the superclass.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so on first launch the URI is set and playback
        // started a second time; after a pause it reloads the stored path and starts again.
        if (videoPath != null) {
            videoUri = Uri.parse(videoPath);
            videoView.setVideoURI(videoUri);
            videoView.start();
        }
    }
}
