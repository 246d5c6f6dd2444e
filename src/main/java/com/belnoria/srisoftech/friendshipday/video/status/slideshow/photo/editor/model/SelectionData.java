package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model;

/**
 * Selection handed to the picker; the home screen only ever passes null, to start from nothing.
 */
public class SelectionData {
}
