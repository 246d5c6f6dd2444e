/*
 * Start page that requests storage read and write access on arrival and plays a zoom animation on
 * its start image. Tapping the image plays a click animation. When it ends, a missing storage
 * permission sends the user to requestStoragePermissions; otherwise the page moves on to
 * LauncherActivity, sometimes after showing the interstitial ad held in Splashscreen's static
 * fields. Splashscreen.shownCount and Splashscreen.timerFinished decide whether the ad is shown.
 * Closing it counts the show and restarts Splashscreen.adTimer, so after the first ad the next one
 * needs the 40 s timer to have finished.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity.LauncherActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

@SuppressLint("Registered")
public class Startpage extends AppCompatActivity
{
    ImageView startImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Starts Crashlytics crash reporting through Fabric before the layout is inflated.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        setContentView(R.layout.startpage);
        String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The answer is not handled here; the tap handler re-checks both permissions every time
        // the image is tapped.
        ActivityCompat.requestPermissions(Startpage.this, PERMISSIONS, 0);
        Animation clickAnim = AnimationUtils.loadAnimation(getApplicationContext(), com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R.anim.zoomin);
        startImage = (ImageView) findViewById(com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R.id.start);
        startImage.startAnimation(clickAnim);
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation clickAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.clickanim);
                startImage.startAnimation(clickAnim);
                clickAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent next = null;

                        // Below API 23 permissions are granted at install, so the check only runs
                        // on M and later. Lacking either of the two permissions blocks navigation.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                                requestStoragePermissions();

                        } else {
                                // Replaces the listener Splashscreen set, so after onAdClosed() this page
                                // opens LauncherActivity, restarts the 40 s gap and reloads the
                                // ad.
                                if (Splashscreen.interstitialAd != null) {
                                    Splashscreen.interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            Intent intent = new Intent(Startpage.this, LauncherActivity.class);
                                            startActivity(intent);
                                            finish();

                                            // Counting this close means later taps get an ad only
                                            // after the restarted timer finishes.
                                            Splashscreen.shownCount++;
                                            Splashscreen.adTimer.start();
                                            AdRequest adRequest = new AdRequest.Builder().addTestDevice("C08DB07920EAA93826E85D8115816DF0").build();
                                            Splashscreen.interstitialAd.loadAd(adRequest);
                                        }
                                    });
                                } else {
                                    // With no ad object there is nothing to show, so the page
                                    // navigates at once. Both null checks below then stop a second
                                    // navigation.
                                    next = new Intent(Startpage.this, LauncherActivity.class);
                                    startActivity(next);
                                    finish();

                                }
                                // Worked cases: on the first visit, with no ad closed yet
                                // (shownCount 0, timerFinished false), the ad may be shown. Right
                                // after a close, shownCount ≥ 1 and timerFinished is false, so the
                                // else branch navigates without an ad. After 40 s onFinish sets
                                // timerFinished, and the next tap may show the ad again.
                                if ((!Splashscreen.timerFinished && Splashscreen.shownCount == 0) || (Splashscreen.timerFinished && Splashscreen.shownCount > 0)) {
                                    if (Splashscreen.interstitialAd == null) {
                                        return;
                                    }
                                    // If isLoaded() is false, navigate now rather than wait for the
                                    // listener set above.
                                    if (Splashscreen.interstitialAd.isLoaded()) {
                                        // Navigation then waits for onAdClosed in the listener
                                        // installed above.
                                        Splashscreen.interstitialAd.show();
                                    } else {
                                        next = new Intent(Startpage.this, LauncherActivity.class);
                                        startActivity(next);
                                        finish();
                                    }
                                } else if (Splashscreen.interstitialAd != null) {
                                    next = new Intent(Startpage.this, LauncherActivity.class);
                                    startActivity(next);
                                    finish();
                                }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }


    private void requestStoragePermissions() {

        // A true result means the user denied without choosing not to be asked again, so the
        // system dialog can still be shown and the method stops after requesting.
        if (ActivityCompat.shouldShowRequestPermissionRationale(Startpage.this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(Startpage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(Startpage.this, PERMISSIONS, 0);
            return;

        }

        // Permissions were denied permanently, so the user is sent to the app settings
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI points the details screen at this app.
        intent.setData(Uri.parse("package:" + getPackageName()));
        // These flags keep the settings screen out of this app's back stack and out of the recents
        // list, so leaving settings returns to this page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
        Toast.makeText(this, "Click on Permissions and Allow Permissions", Toast.LENGTH_LONG).show();


    }
}
