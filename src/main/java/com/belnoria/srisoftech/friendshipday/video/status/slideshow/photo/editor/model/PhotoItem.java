package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model;

/**
 * One photo of the gallery; selectedCount tells how often it is in the selection.
 */
public class PhotoItem {
    public String folderName;
    public String imagePath;
    public int selectedCount = 0;
}
