/*
 * Starts the app from its launch intent under Robolectric and advances the main looper in small
 * real-time steps until the splash starts another activity, then checks that it is the start page
 * and that the bar reached 100. A second test backs out of the splash partway and checks that the
 * bar still finishes but nothing is started. Each screen reached is printed.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start: the manifest's launcher opens, the splash bar climbs to 100 % and opens the
 * start page once. Prints each screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void splashRunsToStartPage() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class comes from the package manager's launch intent, so the test follows
        // whatever the manifest declares as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent next = null;
        // Sleeps in real time between idles, up to 400 × 25 ms, about 10 s, so work timed by the
        // wall clock also gets to run; the loop stops at the first started activity.
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(Startpage.class.getName(), next.getComponent().getClassName());
        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.ProgressBar01)).getProgress());
        Activity start = Robolectric.buildActivity(Startpage.class, next).setup().get();
        System.out.println("Screen: " + start.getClass().getSimpleName());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // After the start page is set up and the looper idles again, drains every further start
        // from the splash and fails if any of them is the start page again, so it opens only once.
        for (Intent again; (again = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNotEquals(next.getComponent(), again.getComponent());
        }
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() throws Exception {
        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // Back is pressed after 900 ms of looper time, before the bar is full; the bar must still
        // reach 100 while no activity is started.
        splash.onBackPressed();
        ProgressBar bar = splash.findViewById(R.id.ProgressBar01);
        for (int i = 0; i < 400 && bar.getProgress() < 100; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(100, bar.getProgress());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
