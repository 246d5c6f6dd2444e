/*
 * Robolectric tests for the preview screen, reached from the picker with three photos selected.
 * assertRendering drains the services started from the app and checks that the last one is
 * ImageCreatorService for the expected theme. It also checks that the frame list was cleared and
 * selectionChanged reset, then adds a marker so the next call can tell whether frames were cleared
 * again. Each test triggers one action (theme, frame, reorder, remove, edit or make video) and
 * checks the render, the files or the next screen.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity;

import static com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity.ImageSelectionActivityTest.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.MyApplication;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.Theme;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service.CreateVideoService;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service.ImageCreatorService;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.VideoDirectory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    MyApplication app;
    /**
     * Kept so a test can drive pause and resume on the preview.
     */
    ActivityController<PreviewActivity> controller;
    PreviewActivity preview;

    /** The picker's done with three photos selected; the preview renders them for FADE. */
    @Before
    public void setUp() throws Exception {
        ImageSelectionActivity picker = openPicker();
        // Three distinct autumn photos, the minimum the picker keeps in edit mode.
        pick(picker, 0, 1, 2);
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        controller = next(picker, PreviewActivity.class);
        preview = controller.get();
        app = MyApplication.getInstance();
        // Opening the preview starts the first render, with FADE as the default theme.
        assertRendering("FADE");
    }

    /** The last service started is ImageCreatorService for the theme, the old frames dropped. */
    void assertRendering(String theme) {
        Intent intent = null;
        // Pops every queued service intent and keeps the last. At least one service must have
        // started since the previous call, or intent stays null.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; intent = i) {
        }
        assertEquals(ImageCreatorService.class.getName(), intent.getComponent().getClassName());
        assertEquals(theme, intent.getStringExtra("selected_theme"));
        assertTrue(app.createdImages.isEmpty());
        assertFalse(MyApplication.selectionChanged);
        // Marker entry; the next call's isEmpty check proves the new render discarded it.
        app.createdImages.add("rendered");
    }

    void tap(int button) {
        preview.findViewById(button).performClick();
    }

    @Test
    public void playsSlideshow() throws Exception {
        // Playback starts at index 1 and steps every 1500 ms, wrapping from 2 back to 0 with three
        // photos.
        assertEquals(1, app.currentImageIndex);
        idle(1500);
        assertEquals(2, app.currentImageIndex);
        idle(1500);
        assertEquals(0, app.currentImageIndex);
        await(() -> preview.<ImageView>findViewById(R.id.ivPreview).getDrawable() != null);
    }

    @Test
    public void themeChoiceSavesOldRendersNewMovesCheck() throws Exception {
        // Theme rows follow enum order and show each theme's name.
        for (Theme t : Theme.values()) {
            assertEquals(t.getName(), text(preview, R.id.rvThemes, t.ordinal(), R.id.tvThemeName));
        }
        assertTrue(checked(preview, R.id.rvThemes, 0));
        // A stale frame in FADE's folder. After ZOOM is chosen it is expected to be deleted in the
        // background, hence the await.
        File old = new File(VideoDirectory.getThemeDirectory("FADE"), "1.png");
        old.createNewFile();

        click(preview, R.id.rvThemes, 2, R.id.clickableView);
        assertEquals(Theme.ZOOM, app.selectedTheme);
        assertRendering("ZOOM");
        assertFalse(checked(preview, R.id.rvThemes, 0));
        assertTrue(checked(preview, R.id.rvThemes, 2));
        await(() -> !old.exists());
    }

    @Test
    public void frameShownAndWrittenNoFrameRemovesIt() {
        tap(R.id.btnFrame);
        // Ten frame choices; position 0 is no frame, and position 1 is loveframe1.
        assertEquals(10, preview.<RecyclerView>findViewById(R.id.rvFrames).getAdapter().getItemCount());
        click(preview, R.id.rvFrames, 1, R.id.clickableView);
        assertEquals(R.drawable.loveframe1, preview.getFrame());
        assertTrue(checked(preview, R.id.rvFrames, 1));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ivFrame).getVisibility());
        // The written overlay file must be 720 x 720, the default video size that the service
        // tests restore.
        Bitmap frame = BitmapFactory.decodeFile(VideoDirectory.FRAME_FILE.getPath());
        assertEquals("720x720", frame.getWidth() + "x" + frame.getHeight());

        click(preview, R.id.rvFrames, 0, R.id.clickableView);
        assertEquals(View.GONE, preview.findViewById(R.id.ivFrame).getVisibility());
        assertFalse(VideoDirectory.FRAME_FILE.exists());
    }

    @Test
    public void dragSwapsRemoveDropsBothRenderAgain() {
        tap(R.id.btnOrder);
        Object first = app.getSelectedImages().get(0);
        RecyclerView list = preview.findViewById(R.id.rvPhotos);
        View cell = row(preview, R.id.rvPhotos, 0);
        int w = cell.getWidth();
        // Presses at x = w/2, y = 9 inside the first cell and starts the drag through the
        // ItemTouchHelper, expected as decoration 0.
        list.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, w / 2, 9, 0));
        ((ItemTouchHelper) list.getItemDecorationAt(0)).startDrag(list.getChildViewHolder(cell));
        for (int i = 1; i <= 3; i++) {
            // Moves to x = 1.2w and 1.9w, then releases at 2.6w. The test expects this to be a
            // single swap, leaving the first photo at index 1; the one-second idles let animations
            // settle.
            list.dispatchTouchEvent(obtain(0, i, i < 3 ? ACTION_MOVE : ACTION_UP, w * (0.5f + 0.7f * i), 9, 0));
            idle(1000);
        }
        assertEquals(first, app.getSelectedImages().get(1));
        assertRendering("FADE");

        // Removes the moved photo, leaving two. At that count the remove buttons are hidden, and
        // the change renders again.
        click(preview, R.id.rvPhotos, 1, R.id.ivRemove);
        assertEquals(2, app.getSelectedImages().size());
        assertFalse(app.getSelectedImages().contains(first));
        assertEquals(View.GONE, row(preview, R.id.rvPhotos, 0).findViewById(R.id.ivRemove).getVisibility());
        assertRendering("FADE");
    }

    @Test
    public void addRemovePhotosEditsSelectionRendersChange() throws Exception {
        // Edit mode adds the fourth autumn photo. Pausing and resuming returns to the preview,
        // where the changed selection triggers a new render.
        tap(R.id.btnEditPhotos);
        ImageSelectionActivity editor = next(preview, ImageSelectionActivity.class).get();
        assertTrue(editor.isEditMode);
        pick(editor, 3);
        shadowOf(editor).clickMenuItem(R.id.menu_done);
        controller.pause().resume();
        assertRendering("FADE");
    }

    @Test
    public void makeVideoStartsEncoderOpensProgress() {
        // Starts the encoder service, opens the progress screen and finishes the preview.
        tap(R.id.btnMakeVideo);
        assertEquals(CreateVideoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ProgressActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }
}
