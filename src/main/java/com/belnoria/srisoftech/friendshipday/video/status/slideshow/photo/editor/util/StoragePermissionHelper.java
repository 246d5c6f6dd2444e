/*
 * Checks and requests the two storage permissions for one activity: needsRequest reports whether
 * either is still missing, and request asks for both in one call with request code 1, which is the
 * code the activity's permission result callback then receives.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * The home screen's storage permission check: reading the gallery and saving videos need both
 * storage permissions.
 */
public class StoragePermissionHelper {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Activity activity;

    public StoragePermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true at the first permission not granted, and false only when both are granted, so a
     * partial grant still counts as needing a request.
     */
    public boolean needsRequest() {
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public void request() {
        ActivityCompat.requestPermissions(this.activity, PERMISSIONS, 1);
    }
}
