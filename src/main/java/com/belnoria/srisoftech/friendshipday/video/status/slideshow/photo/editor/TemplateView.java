/*
 * Hosts a native ad. setStyles applies a style's background only when it has one, and otherwise
 * leaves the view's own background. setNativeAd only stores the ad.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Shows a native ad in the given style.
 */
public class TemplateView extends FrameLayout {
    private UnifiedNativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(AdStyle styles) {
        if (styles.getBackground() != null) {
            setBackground(styles.getBackground());
        }
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
