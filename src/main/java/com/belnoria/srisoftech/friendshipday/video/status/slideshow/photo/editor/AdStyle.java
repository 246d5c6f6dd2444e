/*
 * Holds the style of a native ad. AdStyleBuilder fills one AdStyle in place through chained
 * setters. Only a background drawable is kept.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor;

import android.graphics.drawable.ColorDrawable;

/**
 * The look of a native ad template.
 */
public class AdStyle {
    private ColorDrawable background;

    public ColorDrawable getBackground() {
        return this.background;
    }

    public static class AdStyleBuilder {
        private final AdStyle style = new AdStyle();

        public AdStyleBuilder setBackground(ColorDrawable background) {
            this.style.background = background;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so a setter called after build still
         * changes the returned style.
         */
        public AdStyle build() {
            return this.style;
        }
    }
}
