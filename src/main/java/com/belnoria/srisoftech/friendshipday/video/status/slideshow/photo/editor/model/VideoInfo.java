package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model;

/**
 * A saved video as read back from its file's metadata.
 */
public class VideoInfo {
    public long duration;
    public String path;
    public String title;
}
