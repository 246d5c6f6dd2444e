package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor;

/**
 * The slideshow themes; each one is the transition drawn between two photos.
 */
public enum Theme {
    FADE("Fade", R.drawable.theme_fade),
    SLIDE("Slide", R.drawable.theme_slide),
    ZOOM("Zoom", R.drawable.theme_zoom);

    private final String name;
    private final int thumbnailId;

    Theme(String name, int thumbnailId) {
        this.name = name;
        this.thumbnailId = thumbnailId;
    }

    public String getName() {
        return this.name;
    }

    public int getThumbnailId() {
        return this.thumbnailId;
    }
}
