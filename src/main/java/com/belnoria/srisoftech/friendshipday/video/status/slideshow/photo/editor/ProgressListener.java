package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor;

/**
 * Told by the rendering services how far the frames (phase one) and the video (phase two) are.
 */
public interface ProgressListener {
    void onPhaseOneProgress(int progress);

    void onPhaseTwoProgress(int progress);

    void onVideoSaved(String videoPath);
}
