/*
 * Keeps the state that the screens and the rendering services share while the process lives,
 * reached through the static instance set in onCreate. initData groups the MediaStore images by
 * bucket id, and the picker reads and edits the selection here. The preview sets the current theme
 * and the renderer checks it. The services fill createdImages and report progress to the listener
 * stored here. The static flags carry selection changes between the picker and the preview.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model.PhotoItem;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model.SelectionData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the app's shared state: the gallery by folder, the selected photos, the chosen theme, the
 * rendered frames and the listener that the rendering services report to.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static MyApplication instance;
    public static boolean isBackPressed = false;
    /**
     * Set when the picker in edit mode or a drag in the preview changes the selection;
     * PreviewActivity clears it when it starts a new render.
     */
    public static boolean selectionChanged = false;
    /**
     * Size in pixels of each rendered frame and of the encoded video; photos and the frame overlay
     * are scaled to it.
     */
    public static int videoWidth = 720;
    public static int videoHeight = 720;

    /**
     * Index of the next photo the preview slideshow shows. It wraps modulo the selection size and
     * is reset to 0 when it has run past a smaller selection.
     */
    public int currentImageIndex = 0;
    public Theme selectedTheme = Theme.values()[0];
    /**
     * Frame file paths in video order, one entry per video frame, so a held photo's file appears
     * many times in a row. The renderer clears it before each render and the encoder copies it.
     */
    public ArrayList<String> createdImages = new ArrayList<>();

    private final HashMap<String, ArrayList<PhotoItem>> folderMap = new HashMap<>();
    private final ArrayList<PhotoItem> selectedImages = new ArrayList<>();
    private String selectedFolder;
    private SelectionData selectionData;
    /**
     * Theme name a running render compares with its own; a render for any other name stops at its
     * next frame.
     */
    private String currentTheme = selectedTheme.toString();
    private ProgressListener progressListener;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Compares the fully qualified class name with the component of each running service the
     * system reports.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads every image of the MediaStore into folders keyed by bucket id.
     */
    public void initData() {
        // Clearing first lets a repeat call rebuild the map instead of adding every photo a second
        // time.
        this.folderMap.clear();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Cursor columns follow the projection: 0 is the file path, 1 the bucket id, 2 the folder
        // name. A null cursor leaves the map empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            PhotoItem item = new PhotoItem();
            item.imagePath = cursor.getString(0);
            item.folderName = cursor.getString(2);
            String key = cursor.getString(1);
            // Example: two photos in one bucket give one key with a list of two items; the folder
            // name is kept on each item, not on the key.
            if (!this.folderMap.containsKey(key)) {
                this.folderMap.put(key, new ArrayList<PhotoItem>());
            }
            this.folderMap.get(key).add(item);
        }
        cursor.close();
    }

    public HashMap<String, ArrayList<PhotoItem>> getFolderMap() {
        return this.folderMap;
    }

    public ArrayList<PhotoItem> getImagesInFolder(String key) {
        ArrayList<PhotoItem> images = this.folderMap.get(key);
        // An unknown key gives a fresh empty list, so anything added to it is not kept in the map.
        return images == null ? new ArrayList<PhotoItem>() : images;
    }

    public void setSelectedFolder(String key) {
        this.selectedFolder = key;
    }

    public String getSelectedFolder() {
        return this.selectedFolder;
    }

    public ArrayList<PhotoItem> getSelectedImages() {
        return this.selectedImages;
    }

    public void addSelectedImage(PhotoItem item) {
        this.selectedImages.add(item);
        // The same photo can be added more than once; selectedCount counts its copies in the list.
        item.selectedCount++;
    }

    public void removeSelectedImage(int index) {
        // Removes by position, so with duplicates only this one copy is taken off its count.
        PhotoItem item = this.selectedImages.remove(index);
        item.selectedCount--;
    }

    public void clearSelection() {
        for (PhotoItem item : this.selectedImages) {
            // Zeroed outright rather than decremented, since every copy leaves the list together.
            item.selectedCount = 0;
        }
        this.selectedImages.clear();
    }

    public void setSelectionData(SelectionData selectionData) {
        this.selectionData = selectionData;
    }

    public void setCurrentTheme(String theme) {
        this.currentTheme = theme;
    }

    public String getCurrentTheme() {
        return this.currentTheme;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public ProgressListener getProgressListener() {
        return this.progressListener;
    }
}
