package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the saved videos, the rendered frames of each theme and the chosen frame overlay live.
 */
public class VideoDirectory {
    public static File directory = new File(Environment.getExternalStorageDirectory(), "Friendship Video Maker");
    public static File TEMP_DIRECTORY = new File(Environment.getExternalStorageDirectory(), ".FriendshipVideoMaker");
    public static File FRAME_FILE = new File(TEMP_DIRECTORY, "frame.png");

    /**
     * Makes the file's folder and removes an older file of the same name.
     */
    public static void prepareFile(File file) {
        file.getParentFile().mkdirs();
        if (file.exists()) {
            file.delete();
        }
    }

    public static File getThemeDirectory(String theme) {
        File dir = new File(TEMP_DIRECTORY, theme);
        dir.mkdirs();
        return dir;
    }

    /**
     * Called for the theme being left: its rendered frames are no longer used, so they are removed.
     */
    public static void saveTheme(String theme) {
        File[] files = getThemeDirectory(theme).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
