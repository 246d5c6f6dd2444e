package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Gives the toolbar titles their font: the platform's bold serif.
 */
public class TextFontHelper {
    public static void applyFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
    }
}
