package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.image;

import android.graphics.Bitmap;

/**
 * Scales a bitmap to the size of a video frame.
 */
public class BitmapScaler {
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
