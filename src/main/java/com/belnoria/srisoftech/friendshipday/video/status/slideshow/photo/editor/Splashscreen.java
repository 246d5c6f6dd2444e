/*
 * Shows a splash screen whose progress bar climbs from 0 to 100 % and, on the way, tries to show
 * an interstitial ad before opening Startpage. onCreate first calls loadInterstitialAd, which
 * creates the static ad, a listener that reloads it, and a 40-second timer. The progress loop then
 * keeps installing a listener that shows the ad as soon as it loads and opens Startpage when it is
 * closed. If the ad never loads, reaching 100 % opens Startpage instead. The static ad,
 * shownCount, timerFinished and adTimer are read and changed by Startpage as well.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splashscreen extends AppCompatActivity {
    private ProgressBar progressBar;
    TextView progressText;
    /**
     * Percent shown on the bar, 0 to 100, advanced by the worker thread started in onCreate.
     */
    private int progress = 0;
    /**
     * Cleared either when the ad is shown or when the 100 % fallback navigates. Both paths check
     * it, so only the first of them acts.
     */
    boolean startPending = true;
    /**
     * Created while the activity is constructed on the UI thread, so runnables posted from the
     * worker thread run on the thread that owns the views.
     */
    private Handler handler = new Handler();

   private AdRequest adRequest;
    /**
     * Static so Startpage can reuse the ad loaded here, together with the counters below that
     * space ads apart.
     */
    public static InterstitialAd interstitialAd;
    public static boolean timerFinished;
    public static CountDownTimer adTimer;
    /**
     * Incremented on every ad close in either activity; Startpage treats 0 as "no ad closed yet".
     */
    public static int shownCount = 0;

    public void loadInterstitialAd()
    {
        adRequest = new AdRequest.Builder().addTestDevice("C08DB07920EAA93826E85D8115816DF0").build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adRequest = new AdRequest.Builder().addTestDevice("C08DB07920EAA93826E85D8115816DF0").build();
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdClosed() {
                // Counts the close, restarts the 40 s gap and preloads the next ad. The progress
                // loop and Startpage later replace this listener with ones that do the same and
                // also navigate.
                shownCount++;
                adTimer.start();
                adRequest = new AdRequest.Builder().addTestDevice("C08DB07920EAA93826E85D8115816DF0").build();
                interstitialAd.loadAd(adRequest);
            }
        });

        // Reports whether 40 seconds have passed since the timer was last started
        adTimer = new CountDownTimer(40 * 1000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each 50 ms tick sets the flag back to false, so restarting the timer after it
                // has finished clears timerFinished from its first tick on.
                timerFinished = false;
            }

            @Override
            public void onFinish() {
                timerFinished = true;
            }
        };
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        loadInterstitialAd();
        progressBar = (ProgressBar) findViewById(R.id.ProgressBar01);
        progressBar.setProgress(0);
        progressText = (TextView) findViewById(R.id.textView);
        progressText.setText("");

        // Advances the progress by one percent every 50 ms and opens the start page at 100 %
        new Handler().postDelayed(new Runnable() {

            public void run() {


                // Counting runs on a worker thread so the 50 ms sleeps do not block the UI. The
                // 800 ms delay plus 100 steps × 50 ms means about 5.8 s pass before the 100 %
                // fallback.
                new Thread(new Runnable() {
                    public void run() {
                        while (progress < 100) {
                            progress++;
                            handler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(progress);
                                    progressText.setText(progress + " %");
                                    // A new listener is installed on each of the 100 updates. All
                                    // of them behave the same, so whichever is current when the ad
                                    // loads or closes gives the same result.
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                            // isFinishing() keeps the ad from being shown over a
                                            // splash the user has already left.
                                            if (startPending && !isFinishing()) {
                                                interstitialAd.show();
                                                startPending = false;
                                            }
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            // Startpage is opened only after the ad closes; the
                                            // 100 % fallback cannot open it a second time because
                                            // startPending was cleared when the ad was shown.
                                            Intent intent = new Intent(Splashscreen.this, Startpage.class);
                                            startActivity(intent);
                                            finish();
                                            shownCount++;
                                            adTimer.start();
                                            adRequest = new AdRequest.Builder().addTestDevice("C08DB07920EAA93826E85D8115816DF0").build();
                                            interstitialAd.loadAd(adRequest);
                                        }
                                    });

                                    // If onAdLoaded() never fired before 100 %, the start page opens
                                    // without the ad, unless the user has left the splash.
                                    if (progress == 100 && startPending && !isFinishing()) {
                                        startPending = false;
                                        Intent intent = new Intent(Splashscreen.this, Startpage.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            });
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        }, 800);


    }
}
