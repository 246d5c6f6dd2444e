/*
 * Checks the application object and the small helpers through the home screen. With storage
 * granted the home screen loads the fake gallery into folders keyed by bucket id; with storage
 * denied it asks for both permissions and loads only once both are granted. Other tests cover how
 * selection counts repeated choices, the running-service lookup, the circular bar's pixels and the
 * template background. setUp installs a fake gallery holding three photos in two buckets before
 * each test.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity.LauncherActivity;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model.PhotoItem;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service.CreateVideoService;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service.ImageCreatorService;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.view.CircularProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * The application's state, the gallery and the small helpers, through the home screen where it
 * calls them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStateTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private MyApplication app;
    private String first;
    private String second;

    @Before
    public void setUp() throws Exception {
        app = MyApplication.getInstance();
        TestGallery.install();
        // Two photos share bucket "11" and one is in "22", so two folders are expected, and "11"
        // should hold first before second in insertion order.
        first = TestGallery.addPhoto("11", "Camera", "a", Color.RED);
        TestGallery.addPhoto("22", "Friends", "b", Color.BLUE);
        second = TestGallery.addPhoto("11", "Camera", "c", Color.GREEN);
    }

    @Test
    public void homeWithStorageGrantedLoadsGalleryByBucket() {
        shadowOf(app).grantPermissions(STORAGE);
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // Compared as sets, so the order of the folders does not matter.
        assertEquals(new HashSet<>(Arrays.asList("11", "22")), app.getFolderMap().keySet());
        ArrayList<PhotoItem> camera = app.getImagesInFolder("11");
        assertEquals(Arrays.asList(first, second), Arrays.asList(camera.get(0).imagePath, camera.get(1).imagePath));
        assertEquals("Camera", camera.get(1).folderName);
        // An unknown bucket yields an empty list, not null.
        assertTrue(app.getImagesInFolder("33").isEmpty());

        TextView title = home.findViewById(R.id.toolbar_title);
        // Only the bold style is checked, which the bold serif font applied to the title sets.
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
    }

    @Test
    public void homeAsksForStorageThenLoadsGalleryOnGrant() {
        shadowOf(app).denyPermissions(STORAGE);
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Both storage permissions are requested in one call and in this order.
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        assertTrue(app.getFolderMap().isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Results 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED; with only the read
        // permission granted the gallery must stay empty, and the second result, with both
        // granted, loads both buckets.
        home.onRequestPermissionsResult(1, STORAGE, new int[]{0, -1});
        assertTrue(app.getFolderMap().isEmpty());
        shadowOf(app).grantPermissions(STORAGE);
        home.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        assertEquals(2, app.getFolderMap().size());
    }

    @Test
    public void selectionCountsEachChoiceOfAPhoto() {
        // Loads the gallery directly, without starting the home screen.
        app.initData();
        PhotoItem photo = app.getImagesInFolder("11").get(0);
        PhotoItem other = app.getImagesInFolder("22").get(0);
        app.addSelectedImage(photo);
        app.addSelectedImage(other);
        // Choosing the same photo twice keeps both entries and raises its selectedCount to 2;
        // removing index 0 drops only the first occurrence and lowers the count by one.
        app.addSelectedImage(photo);
        assertEquals(Arrays.asList(photo, other, photo), app.getSelectedImages());
        assertEquals(2, photo.selectedCount);

        app.removeSelectedImage(0);
        assertEquals(Arrays.asList(other, photo), app.getSelectedImages());
        assertEquals(1, photo.selectedCount);

        // Clearing empties the list and also resets each photo's count to 0.
        app.clearSelection();
        assertTrue(app.getSelectedImages().isEmpty());
        assertEquals(0, photo.selectedCount);
        assertEquals(0, other.selectedCount);
    }

    @Test
    public void tellsWhichServiceRuns() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CreateVideoService.class);
        // Only CreateVideoService is reported as running, so the lookup must match the exact class
        // and report false for the other service.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        assertTrue(MyApplication.isServiceRunning(app, CreateVideoService.class));
        assertFalse(MyApplication.isServiceRunning(app, ImageCreatorService.class));
    }

    @Test
    public void progressBarDrawsItsShareOfTheCircle() {
        CircularProgressBar bar = new CircularProgressBar(RuntimeEnvironment.getApplication(), null);
        bar.setProgressColor(Color.RED);
        bar.setProgressWidth(10);
        // A 10 px stroke in a 100 × 100 view gives a ring of radius 45 around (50,50); 25 % sweeps
        // 90 degrees from the top to the right. (82,18) lies on the ring at 45 degrees and (96,44)
        // at about 83 degrees, both inside the sweep, while (50,96) at the bottom, (4,50) at the
        // left and the centre stay transparent.
        bar.setProgress(25);
        bar.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(82, 18));
        assertEquals(Color.RED, bitmap.getPixel(96, 44));
        assertEquals(0, bitmap.getPixel(50, 96));
        assertEquals(0, bitmap.getPixel(4, 50));
        assertEquals(0, bitmap.getPixel(50, 50));
    }

    @Test
    public void templateTakesTheStyleBackground() {
        TemplateView template = new TemplateView(RuntimeEnvironment.getApplication(), null);
        ColorDrawable white = new ColorDrawable(Color.WHITE);
        // The style's background must become the view's background as the very same drawable
        // instance.
        template.setStyles(new AdStyle.AdStyleBuilder().setBackground(white).build());
        assertSame(white, template.getBackground());
    }
}
