package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.IBinder;
import android.util.Log;

import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.MyApplication;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.ProgressListener;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.Theme;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.image.BitmapScaler;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model.PhotoItem;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.VideoDirectory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Renders the selected photos as JPEG frame files for the theme named by the extra
 * "selected_theme": each photo is held for FRAMES_PER_PHOTO frames, then the theme's transition
 * leads to the next photo in FRAMES_PER_TRANSITION frames. The paths go, in order, into
 * MyApplication.createdImages. A render stops when another theme is picked or a newer render starts
 * (the selection changed).
 */
public class ImageCreatorService extends Service {
    public static final int FPS = 10;
    public static final int FRAMES_PER_PHOTO = 15;
    public static final int FRAMES_PER_TRANSITION = 5;
    /**
     * Renders started and not yet ended; CreateVideoService waits until this is 0.
     */
    public static final AtomicInteger RENDERS = new AtomicInteger();
    private static final AtomicInteger STARTS = new AtomicInteger();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RENDERS.incrementAndGet();
        new Renderer(Theme.valueOf(intent.getStringExtra("selected_theme"))).start();
        return START_NOT_STICKY;
    }

    /**
     * One render, on its own thread, so that a newer render can start while the old one notices
     * it.
     */
    private class Renderer extends Thread {
        private final MyApplication app = MyApplication.getInstance();
        private final Theme theme;
        private final int start = STARTS.incrementAndGet();
        private final File dir;
        private int frameCount;
        private int totalFrames;

        Renderer(Theme theme) {
            this.theme = theme;
            this.dir = VideoDirectory.getThemeDirectory(theme.toString());
        }

        @Override
        public void run() {
            try {
                render();
            } catch (IOException e) {
                Log.e("ImageCreatorService", "rendering failed", e);
            }
            if (RENDERS.decrementAndGet() == 0) {
                stopSelf();
            }
        }

        private void render() throws IOException {
            ArrayList<PhotoItem> photos = new ArrayList<>(this.app.getSelectedImages());
            int width = MyApplication.videoWidth;
            int height = MyApplication.videoHeight;
            this.totalFrames = photos.size() * FRAMES_PER_PHOTO + (photos.size() - 1) * FRAMES_PER_TRANSITION;
            this.app.createdImages.clear();
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            Bitmap previous = null;
            for (PhotoItem photo : photos) {
                Bitmap next = BitmapScaler.scale(BitmapFactory.decodeFile(photo.imagePath), width, height);
                for (int i = 1; previous != null && i <= FRAMES_PER_TRANSITION; i++) {
                    float t = i / (float) (FRAMES_PER_TRANSITION + 1);
                    canvas.drawBitmap(previous, 0, 0, null);
                    paint.setAlpha(255);
                    switch (this.theme) {
                        case FADE:
                            paint.setAlpha((int) (255 * t));
                            canvas.drawBitmap(next, 0, 0, paint);
                            break;
                        case SLIDE:
                            canvas.drawBitmap(next, width * (1 - t), 0, paint);
                            break;
                        case ZOOM:
                            int dx = (int) (width * (1 - t) / 2);
                            int dy = (int) (height * (1 - t) / 2);
                            canvas.drawBitmap(next, null, new Rect(dx, dy, width - dx, height - dy), paint);
                            break;
                    }
                    if (!addFrame(frame, 1)) {
                        return;
                    }
                }
                if (!addFrame(next, FRAMES_PER_PHOTO)) {
                    return;
                }
                previous = next;
            }
        }

        /**
         * Writes the bitmap once and lists it for the given number of frames. Returns false when
         * another theme was picked or a newer render has started.
         */
        private boolean addFrame(Bitmap bitmap, int repeat) throws IOException {
            if (this.start != STARTS.get() || !this.theme.toString().equals(this.app.getCurrentTheme())) {
                return false;
            }
            File file = new File(this.dir, String.format("%05d.jpg", this.frameCount));
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            for (int i = 0; i < repeat; i++) {
                this.app.createdImages.add(file.getPath());
            }
            this.frameCount += repeat;
            ProgressListener listener = this.app.getProgressListener();
            if (listener != null) {
                listener.onPhaseOneProgress(this.frameCount * 100 / this.totalFrames);
            }
            return true;
        }
    }
}
