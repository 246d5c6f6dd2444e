/*
 * Encodes the rendered frames on a background thread started for each start command. It first
 * waits until ImageCreatorService.RENDERS reports no running render, then encodes
 * MyApplication.createdImages in order at ImageCreatorService.FPS. Each new path is decoded once,
 * drawn with the frame overlay on one reused canvas and converted into a JCodec RGB picture. That
 * picture is encoded again while the same path repeats. Phase-two progress goes to the listener
 * after every frame. The saved path, the media scan and stopSelf are then posted to the main
 * thread.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.MyApplication;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.ProgressListener;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.image.BitmapScaler;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.VideoDirectory;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Encodes the frames rendered by ImageCreatorService, with the chosen frame drawn over each, into
 * a new mp4 in VideoDirectory.directory, then reports the saved path to the progress listener.
 */
public class CreateVideoService extends Service {
    /**
     * Path of the last saved video, set on the main thread once encoding has finished.
     */
    public static String outputVideoPath;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Encoding runs off the main thread, so onStartCommand returns at once.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Polls every 100 ms until no render is counted as running.
                    while (ImageCreatorService.RENDERS.get() > 0) {
                        Thread.sleep(100);
                    }
                    createVideo();
                } catch (IOException | InterruptedException e) {
                    Log.e("CreateVideoService", "encoding failed", e);
                    // On failure the service stops without calling onVideoSaved, so the listener
                    // hears nothing more.
                    stopSelf();
                }
            }
        }.start();
        return START_NOT_STICKY;
    }

    private void createVideo() throws IOException {
        final MyApplication app = MyApplication.getInstance();
        int width = MyApplication.videoWidth;
        int height = MyApplication.videoHeight;
        // Works on a copy, so a render that clears or adds paths during encoding does not change
        // this loop's list.
        ArrayList<String> images = new ArrayList<>(app.createdImages);
        Bitmap overlay = null;
        // An overlay exists only when the preview kept a frame; setFrame(-1) deletes this file.
        if (VideoDirectory.FRAME_FILE.exists()) {
            overlay = BitmapScaler.scale(BitmapFactory.decodeFile(VideoDirectory.FRAME_FILE.getPath()), width, height);
        }
        VideoDirectory.directory.mkdirs();
        // Named by the current time in milliseconds, so each run writes a new file.
        final File file = new File(VideoDirectory.directory, "video_" + System.currentTimeMillis() + ".mp4");
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, ImageCreatorService.FPS);
        // One bitmap of the video size is reused for every frame; photos are drawn at 0,0 unscaled
        // because the renderer already wrote them at this size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Picture picture = Picture.create(width, height, ColorSpace.RGB);
        int[] pixels = new int[width * height];
        String lastPath = null;
        for (int i = 0; i < images.size(); i++) {
            // Consecutive equal paths reuse the last picture: a photo held for 15 frames is
            // decoded and converted once, then encoded 15 times.
            if (!images.get(i).equals(lastPath)) {
                lastPath = images.get(i);
                canvas.drawBitmap(BitmapFactory.decodeFile(lastPath), 0, 0, null);
                if (overlay != null) {
                    canvas.drawBitmap(overlay, 0, 0, null);
                }
                // Fills plane 0 of the picture in place; the pixels array and the picture are
                // reused across frames.
                toPicture(bitmap, pixels, picture.getPlaneData(0));
            }
            encoder.encodeNativeFrame(picture);
            ProgressListener listener = app.getProgressListener();
            if (listener != null) {
                // Example: 3 photos give 3 * 15 + 2 * 5 = 55 frames, and after the 11th frame the
                // progress is 11 * 100 / 55 = 20.
                listener.onPhaseTwoProgress((i + 1) * 100 / images.size());
            }
        }
        // Finishes the file before its path is reported or scanned.
        encoder.finish();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                outputVideoPath = file.getPath();
                ProgressListener listener = app.getProgressListener();
                if (listener != null) {
                    listener.onVideoSaved(outputVideoPath);
                }
                // Adds the new file to the media store so that gallery apps can list it.
                MediaScannerConnection.scanFile(CreateVideoService.this, new String[]{outputVideoPath}, null, null);
                stopSelf();
            }
        });
    }

    /**
     * JCodec's RGB pictures hold one byte per channel, R, G, B, each stored as value - 128.
     */
    private static void toPicture(Bitmap bitmap, int[] pixels, byte[] rgb) {
        // pixels must hold width * height ints and rgb three bytes per pixel, both matching the
        // bitmap size.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // Example: a channel value of 255 is stored as 127, and 0 as -128.
            rgb[3 * i] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
            rgb[3 * i + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
            rgb[3 * i + 2] = (byte) ((pixels[i] & 0xff) - 128);
        }
    }
}
