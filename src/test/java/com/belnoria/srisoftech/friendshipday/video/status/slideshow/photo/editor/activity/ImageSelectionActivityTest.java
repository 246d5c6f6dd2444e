/*
 * Robolectric tests for the photo picker. openPicker seeds TestGallery with three folders, one of
 * them holding a zero-byte file. It then grants storage permissions, taps the maker button on the
 * launcher and builds the picker from the recorded intent. The static helpers walk screens, drive
 * the main looper and read RecyclerView rows; PreviewActivityTest reuses them through a static
 * import. Selection state is read back from the MyApplication singleton.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.MyApplication;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.TestGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Native graphics mode makes bitmap encoding, decoding and pixels real, so thumbnails load and a
 * broken file fails to decode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectionActivityTest {
    ImageSelectionActivity picker;

    /** Home's create; folders "autumn" (4 photos, then an unreadable one), "beach", "Cats". */
    static ImageSelectionActivity openPicker() throws Exception {
        TestGallery.install();
        // Four red photos, a0 to a3, with blue rising by 60 each: i = 1 gives 0xFFFF003C and i = 3
        // gives 0xFFFF00B4.
        for (int i = 0; i < 4; i++) {
            TestGallery.addPhoto("autumn", "autumn", "a" + i, 0xFFFF0000 + i * 60);
        }
        TestGallery.addPhoto("beach", "beach", "b", 0xFF0000FF);
        // addPhoto writes a valid PNG, then opening a FileOutputStream on it truncates it to zero
        // bytes. Its row stays listed as the fifth autumn entry, position 4, even though beach was
        // added in between.
        new FileOutputStream(TestGallery.addPhoto("autumn", "autumn", "broken", 0)).close();
        // With a capital C, "Cats" would sort before "autumn" in a plain ASCII comparison, so the
        // folder-order test needs a case-insensitive sort.
        TestGallery.addPhoto("Cats", "Cats", "c1", 0xFF888888);
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.setupActivity(LauncherActivity.class);
        // Robolectric records the started intent instead of launching it; next picks it up.
        home.findViewById(R.id.LoveVideoMaker).performClick();
        return next(home, ImageSelectionActivity.class).get();
    }

    /**
     * Takes the next recorded intent started from the given activity, asserts it targets the
     * expected class, and builds that class through setup. Taking the intent removes it from the
     * queue.
     */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static void idle(int millis) {
        // Advances the main looper's clock by millis and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Polls done; between polls it sleeps 20 ms of real time for background threads and advances
     * the looper by 20 ms. It fails after 200 polls.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            assertTrue(i < 200);
            Thread.sleep(20);
            idle(20);
        }
    }

    /**
     * The 50 ms idle lets pending adapter and layout work apply first. The position must be bound
     * on screen, or no holder is returned.
     */
    static View row(Activity screen, int list, int position) {
        idle(50);
        return screen.<RecyclerView>findViewById(list).findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(Activity screen, int list, int position, int view) {
        row(screen, list, position).findViewById(view).performClick();
    }

    static String text(Activity screen, int list, int position, int view) {
        return row(screen, list, position).<TextView>findViewById(view).getText().toString();
    }

    static boolean checked(Activity screen, int list, int position) {
        return row(screen, list, position).<CheckBox>findViewById(R.id.cbSelect).isChecked();
    }

    /** Taps photos of the shown folder once their thumbnails show. */
    static void pick(ImageSelectionActivity picker, int... positions) throws Exception {
        // Positions are tapped in order, and a repeated position taps the same photo again.
        for (int p : positions) {
            // Waits until the thumbnail ImageView holds a drawable before tapping.
            await(() -> row(picker, R.id.rvImages, p).<ImageView>findViewById(R.id.imageView1).getDrawable() != null);
            click(picker, R.id.rvImages, p, R.id.clickableView);
        }
    }

    /**
     * Goes through done to the preview, then through its edit-photos button back to a new picker,
     * which it returns.
     */
    static ImageSelectionActivity openEditMode(ImageSelectionActivity picker) {
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        PreviewActivity preview = next(picker, PreviewActivity.class).get();
        preview.findViewById(R.id.btnEditPhotos).performClick();
        return next(preview, ImageSelectionActivity.class).get();
    }

    @Before
    public void setUp() throws Exception {
        picker = openPicker();
    }

    @Test
    public void foldersSortedFirstCheckedChoiceShowsPhotos() {
        for (int i = 0; i < 3; i++) {
            // Rows 0 to 2 must read "autumn", "beach" and "Cats".
            assertEquals("autumn beach Cats".split(" ")[i], text(picker, R.id.rvFolders, i, R.id.textView1));
        }
        assertTrue(checked(picker, R.id.rvFolders, 0));
        // Autumn holds four photos plus the broken one, so five children.
        assertEquals(5, picker.<RecyclerView>findViewById(R.id.rvImages).getChildCount());

        // Tapping beach moves the check mark and swaps the grid to its single photo.
        click(picker, R.id.rvFolders, 1, R.id.clickableView);
        assertFalse(checked(picker, R.id.rvFolders, 0));
        assertTrue(checked(picker, R.id.rvFolders, 1));
        assertEquals(1, picker.<RecyclerView>findViewById(R.id.rvImages).getChildCount());
    }

    @Test
    public void tappedPhotoJoinsStripUnreadableRefused() throws Exception {
        // Tapping photo 1 twice selects it twice. Its count label reads "2", and the strip's
        // second entry is visible.
        pick(picker, 1, 1);
        assertEquals("2", text(picker, R.id.rvImages, 1, R.id.textView1));
        assertEquals(View.VISIBLE, row(picker, R.id.rvSelected, 1).getVisibility());

        // Position 4 is the zero-byte file. It is tapped directly, because its thumbnail never
        // loads. The expected toast text is matched exactly, and the selection stays at 2.
        click(picker, R.id.rvImages, 4, R.id.clickableView);
        assertEquals("Image currpted or not support.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, MyApplication.getInstance().getSelectedImages().size());
    }

    @Test
    public void stripRemoveUpdatesCountsEditModeKeepsThree() throws Exception {
        // Four selections (photo 0 twice, then 1 and 2). Removing strip entry 0 drops one of photo
        // 0's two picks, so its label reads "1".
        pick(picker, 0, 0, 1, 2);
        click(picker, R.id.rvSelected, 0, R.id.ivRemove);
        assertEquals("1", text(picker, R.id.rvImages, 0, R.id.textView1));

        // Brings the selection back to four before entering edit mode. One removal there leaves
        // three; the test expects the minimum toast and a hidden remove button at that count.
        pick(picker, 3);
        ImageSelectionActivity editor = openEditMode(picker);
        click(editor, R.id.rvSelected, 0, R.id.ivRemove);
        assertEquals(3, MyApplication.getInstance().getSelectedImages().size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("At least 3 images require"));
        assertEquals(View.GONE, row(editor, R.id.rvSelected, 0).findViewById(R.id.ivRemove).getVisibility());
    }

    @Test
    public void clearEmptiesDoneOpensOrReturnsToPreview() throws Exception {
        // With nothing selected, done shows a toast and starts no activity.
        shadowOf(picker).clickMenuItem(R.id.menu_done);
        assertEquals("Select images first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        pick(picker, 0);
        // Clear empties the selection and blanks each count label.
        shadowOf(picker).clickMenuItem(R.id.menu_clear);
        assertTrue(MyApplication.getInstance().getSelectedImages().isEmpty());
        assertEquals("", text(picker, R.id.rvImages, 0, R.id.textView1));

        pick(picker, 0);
        ImageSelectionActivity editor = openEditMode(picker);
        // In edit mode, done finishes with RESULT_OK and sets the static selectionChanged flag
        // instead of opening a new preview.
        shadowOf(editor).clickMenuItem(R.id.menu_done);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(MyApplication.selectionChanged);
    }
}
