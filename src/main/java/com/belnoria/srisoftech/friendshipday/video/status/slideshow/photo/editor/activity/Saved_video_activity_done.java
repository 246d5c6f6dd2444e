/*
 * Plays the video the app has just produced, lets the user share it and shows a native ad below
 * it. The path comes from the static CreateVideoService.outputVideoPath field rather than from an
 * intent extra, and it is read again in every onResume. Every share action sends videoUri as an
 * ACTION_SEND stream of type video/mp4. Back and the toolbar's up arrow both open LauncherActivity
 * instead of returning to the previous screen.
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
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.TemplateView;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.TextFontHelper;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service.CreateVideoService;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

public class Saved_video_activity_done extends AppCompatActivity {
    private Toolbar toolbar;
    private String videoPath;
    UniversalVideoView videoView;

    /**
     * Stays null while outputVideoPath is null; the share handlers send whatever it holds at click
     * time.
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
     * An absent package makes getPackageInfo throw NameNotFoundException, which is reported as
     * false.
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
     * A null result from getActiveNetworkInfo means there is no active network, and it is counted
     * as offline.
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
        if (isPackageInstalled(packageName, Saved_video_activity_done.this)) {
            shareIntent.setPackage(packageName);
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
        } else {
            Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), LauncherActivity.class));
        finish();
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

        // Read from a static field rather than from the intent; while that field is null, the URI
        // and playback below are skipped.
        videoPath = CreateVideoService.outputVideoPath;

        adEmptyLayout = findViewById(R.id.adempty);
        nativeAdViewEmpty = findViewById(R.id.native_ad_viewempty);
        adLoadEmptyText = findViewById(R.id.adloadempty);
        // Connectivity only decides whether the ad area is shown; the ad request below is sent
        // either way.
        if (Saved_video_activity_done.this.isNetworkAvailable()) {
            adEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            adEmptyLayout.setVisibility(View.GONE);
            nativeAdViewEmpty.setVisibility(View.GONE);
        }
        // -1 is the ARGB int 0xFFFFFFFF, which gives the template an opaque white background.
        final ColorDrawable color = new ColorDrawable(-1);
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_advanced_ad));
        // This callback runs only when the ad loads successfully; it then replaces the loading
        // text with the filled template.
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
        // Opens the system chooser with no package restriction, so any app that accepts a
        // video/mp4 stream can receive it.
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
        // The up arrow shares the back behaviour and returns to the launcher; the superclass still
        // receives the item.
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
        // Re-reading the static field on each resume picks up a path that changed while this
        // screen was paused; on first launch it repeats the setup already done in onCreate.
        videoPath = CreateVideoService.outputVideoPath;
        if(videoPath != null) {
            videoUri = Uri.parse(videoPath);
            videoView.setVideoURI(videoUri);
            videoView.start();
        }
    }
}
