/*
 * Tests the service that renders the selected photos into frame files for the chosen theme. setUp
 * selects one red, one green and one blue photo at 64 x 64 and records progress and saved paths
 * through a ProgressListener on the app. render sets the theme, starts the service and waits for
 * RENDERS to reach zero. await and near are shared with CreateVideoServiceTest through a static
 * import. The test checks the frame count, that photos are held, the transitions between them, and
 * the final progress report.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.MyApplication;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.ProgressListener;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.TestGallery;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model.PhotoItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCreatorServiceTest {
    /**
     * Frame i belongs to photo i / 20, so these colours are what frames are compared against.
     */
    static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Static so CreateVideoServiceTest can clear and read it; both phases report into it.
     */
    static final List<Integer> progress = new ArrayList<>();

    /** Selects a photo of each colour, sets 64 x 64 frames, records the reports. */
    static void setUp(final List<String> saved) throws Exception {
        // Frames are 64 x 64; tearDown restores 720.
        MyApplication.videoWidth = MyApplication.videoHeight = 64;
        progress.clear();
        MyApplication app = MyApplication.getInstance();
        for (int color : COLORS) {
            PhotoItem item = new PhotoItem();
            // The colour's int value names the file, for example Color.RED gives "p-65536".
            item.imagePath = TestGallery.addPhoto("1", "photos", "p" + color, color);
            app.addSelectedImage(item);
        }
        // saved may be null when a test only renders and never encodes.
        app.setProgressListener(new ProgressListener() {
            public void onPhaseOneProgress(int p) {
                progress.add(p);
            }

            public void onPhaseTwoProgress(int p) {
                progress.add(p);
            }

            public void onVideoSaved(String path) {
                saved.add(path);
            }
        });
    }

    static void render(String theme) throws Exception {
        MyApplication.getInstance().setCurrentTheme(theme);
        Intent intent = new Intent().putExtra("selected_theme", theme);
        Robolectric.buildService(ImageCreatorService.class, intent).create().startCommand(0, 1);
        // Waits until RENDERS drops to zero.
        await(() -> ImageCreatorService.RENDERS.get() == 0);
    }

    /**
     * Runs the main looper's due tasks, then sleeps 20 ms, for up to 3000 polls.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            assertTrue(i < 3000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Sums the absolute channel differences. Red against 0xFFFF003C differs by 60 in blue, which
     * is not below 60, so the two are not near.
     */
    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 60;
    }

    @After
    public void tearDown() {
        MyApplication.videoWidth = MyApplication.videoHeight = 720;
    }

    @Test
    public void rendersPhotosHeldThenJoinedByTheTransition() throws Exception {
        setUp(null);
        render("FADE");

        List<String> frames = MyApplication.getInstance().createdImages;
        // Three photos held for 15 frames each, plus two transitions of 5 frames: 45 + 10 = 55.
        assertEquals(3 * 15 + 2 * 5, frames.size());
        for (int i = 0; i < 55; i++) {
            Bitmap frame = BitmapFactory.decodeFile(frames.get(i));
            assertEquals(64, frame.getWidth());
            int pixel = frame.getPixel(32, 32);
            // Frames with i % 20 below 15 are held, and i / 20 is the photo. i = 17 falls in the
            // 0-to-1 transition and must match neither colour; i = 54 is still held, so COLORS[i /
            // 20 + 1] is read only for the first two photos.
            boolean held = i % 20 < 15;
            assertEquals(held, near(COLORS[i / 20], pixel));
            assertTrue(held || !near(COLORS[i / 20 + 1], pixel));
        }
        // The last report, from whichever phase reports last, must be 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }
}
