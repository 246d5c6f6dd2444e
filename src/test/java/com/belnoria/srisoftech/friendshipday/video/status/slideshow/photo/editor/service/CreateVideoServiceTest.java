/*
 * Tests the service that encodes the rendered frames into an MP4. It reuses
 * ImageCreatorServiceTest's setUp, render, await and near with 64 x 64 frames. encode runs the
 * service, waits for onVideoSaved to add a path, checks that the service stopped itself, and opens
 * the file with JCodec's FrameGrab. next decodes one frame to RGB and samples pixels on row 32.
 * The last test goes from the preview through progress to the player and the album.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service;

import static com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service.ImageCreatorServiceTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.VideoView;

import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.MyApplication;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity.*;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.VideoDirectory;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateVideoServiceTest {
    /**
     * Paths reported by onVideoSaved, in order; each encode reads the one its own run added.
     */
    private final List<String> saved = new ArrayList<>();

    private FrameGrab encode() throws Exception {
        // The size before starting marks the index where this run's path will land.
        int count = saved.size();
        CreateVideoService service = Robolectric.buildService(CreateVideoService.class).create().startCommand(0, 1).get();
        await(() -> saved.size() > count);
        assertTrue(shadowOf(service).isStoppedBySelf());
        return FrameGrab.createFrameGrab(NIOUtils.readableFileChannel(saved.get(count)));
    }

    /** Colours at (x, 32) of the next frame. */
    private static int[] next(FrameGrab grab, int... xs) throws Exception {
        Picture yuv = grab.getNativeFrame();
        // Sized 64 x 64 to match the frame size setUp sets.
        Picture rgb = Picture.create(64, 64, ColorSpace.RGB);
        ColorUtil.getTransform(yuv.getColor(), ColorSpace.RGB).transform(yuv, rgb);
        byte[] b = rgb.getPlaneData(0);
        for (int i = 0; i < xs.length; i++) {
            // RGB is packed three bytes per pixel, row by row. For x = 2 on row 32 the offset is 3
            // * (2048 + 2) = 6150.
            int o = 3 * (32 * 64 + xs[i]);
            // JCodec keeps samples as signed bytes shifted by -128, so adding 128 restores 0 to
            // 255.
            xs[i] = Color.rgb(b[o] + 128, b[o + 1] + 128, b[o + 2] + 128);
        }
        // The sampled colours overwrite xs in place.
        return xs;
    }

    @After
    public void tearDown() {
        // Restores the static size so later tests see the default.
        MyApplication.videoWidth = MyApplication.videoHeight = 720;
    }

    @Test
    public void encodesFramesUnderTheChosenFrameIntoAnMp4() throws Exception {
        setUp(saved);
        render("FADE");
        // Drops the render's reports, so the last entry comes from the encoder.
        progress.clear();
        Bitmap overlay = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        overlay.eraseColor(Color.YELLOW);
        // Zeroed pixels make a transparent 48 x 48 window from (8, 8) to (55, 55). x = 2 hits the
        // yellow border, while at x = 32 the red first photo shows through.
        overlay.setPixels(new int[48 * 48], 0, 48, 8, 8, 48, 48);
        overlay.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(VideoDirectory.FRAME_FILE));

        int[] first = next(encode(), 2, 32);
        assertTrue(near(Color.YELLOW, first[0]) && near(Color.RED, first[1]));
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void themesDifferBetweenPhotosShownInOrder() throws Exception {
        setUp(saved);
        int[] between = new int[2];
        // Renders and encodes FADE, then SLIDE. i % 20 == 5 picks held frames 5, 25 and 45 of
        // photos 0 to 2. i == 17 lies in the first transition (frames 15 to 19), where x = 16 must
        // differ between the themes.
        for (int t = 0; t < 2; t++) {
            render(t == 0 ? "FADE" : "SLIDE");
            FrameGrab grab = encode();
            for (int i = 0; i < 55; i++) {
                int[] px = next(grab, 32, 16);
                assertTrue(i % 20 != 5 || near(COLORS[i / 20], px[0]));
                between[t] = i == 17 ? px[1] : between[t];
            }
        }
        assertFalse(near(between[0], between[1]));
    }

    @Test
    public void madeFromThePreviewPlayedAndListed() throws Exception {
        setUp(saved);
        Activity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        preview.findViewById(R.id.btnMakeVideo).performClick();
        Activity progress = Robolectric.buildActivity(ProgressActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        // Runs by hand, in start order, the services the preview started: the render from opening,
        // then the encoder from the make-video tap.
        Robolectric.buildService(ImageCreatorService.class, shadowOf(preview).getNextStartedService()).create().startCommand(0, 1);
        Robolectric.buildService(CreateVideoService.class, shadowOf(preview).getNextStartedService()).create().startCommand(0, 1);
        await(() -> shadowOf(progress).peekNextStartedActivity() != null);

        Activity player = Robolectric.buildActivity(Saved_video_activity_done.class, shadowOf(progress).getNextStartedActivity()).setup().get();
        String path = CreateVideoService.outputVideoPath;
        assertEquals(path, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
        // Key 9 is MediaMetadataRetriever's duration key, set here to 5500 ms so the album can
        // read the video.
        ShadowMediaMetadataRetriever.addMetadata(path, 9, "5500");
        assertTrue(Robolectric.setupActivity(Video_album_activity.class).videoPaths.contains(path));
    }
}
