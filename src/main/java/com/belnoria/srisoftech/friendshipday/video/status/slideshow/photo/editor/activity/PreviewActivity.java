/*
 * Drives the preview screen. A slideshow Runnable on the main-thread Handler cycles through the
 * selected photos from onResume to onPause, with the chosen frame drawn above them. onCreate
 * starts a first render through ImageCreatorService. Later renders start only when
 * MyApplication.selectionChanged is set, which is checked on resume, after a drag ends and on
 * photo list clicks. The theme, frame and order lists take turns in one place. Make Video starts
 * CreateVideoService, which waits for running renders, then opens the progress screen.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.MyApplication;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.adapter.FrameAdapter;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.adapter.OnItemClickListener;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.adapter.SelectedPhotoAdapter;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.adapter.ThemeAdapter;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model.PhotoItem;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service.CreateVideoService;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service.ImageCreatorService;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.TextFontHelper;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.VideoDirectory;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Plays the selection as a slideshow while the frames of the chosen theme are rendered. Lists the
 * themes, the frames and the selected photos in order (remove, drag to swap); leads back to the
 * picker to edit the selection and on to making the video.
 */
public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Time in milliseconds each photo stays on screen in the slideshow.
     */
    private static final int SLIDE_DELAY = 1500;
    /**
     * Request code for the picker opened in edit mode.
     */
    private static final int REQUEST_EDIT_SELECTION = 1;
    private MyApplication app;
    private Toolbar toolbar;
    private ImageView previewImage;
    private ImageView frameImage;
    private RecyclerView themeList;
    private RecyclerView frameList;
    private RecyclerView photoList;
    private SelectedPhotoAdapter photoAdapter;
    /**
     * Drawable id of the chosen frame, -1 for none.
     */
    private int frame = -1;
    /**
     * Created in the field initializer on the thread that builds the activity, so the slideshow
     * runs on the main thread and may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Shows the photo at currentImageIndex, then moves the index on, back to the first photo
     * after the last.
     */
    private Runnable slideshow = new Runnable() {
        @Override
        public void run() {
            ArrayList<PhotoItem> images = PreviewActivity.this.app.getSelectedImages();
            // Resets the index when the selection has shrunk below it, such as after photos were
            // removed in the picker.
            if (PreviewActivity.this.app.currentImageIndex >= images.size()) {
                PreviewActivity.this.app.currentImageIndex = 0;
            }
            Glide.with(PreviewActivity.this).load(images.get(PreviewActivity.this.app.currentImageIndex).imagePath).into(PreviewActivity.this.previewImage);
            // Example with 3 photos: after showing index 2 the next index is (2 + 1) % 3 = 0.
            PreviewActivity.this.app.currentImageIndex = (PreviewActivity.this.app.currentImageIndex + 1) % images.size();
            // Reposts itself; removing the pending run, as onPause does, stops the loop.
            PreviewActivity.this.handler.postDelayed(this, SLIDE_DELAY);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        this.app = MyApplication.getInstance();
        setupToolbar();
        this.previewImage = findViewById(R.id.ivPreview);
        this.frameImage = findViewById(R.id.ivFrame);
        // Starts with no frame, which also deletes any frame file left from an earlier video so it
        // is not drawn into the next one.
        setFrame(-1);
        setupLists();
        findViewById(R.id.btnTheme).setOnClickListener(this);
        findViewById(R.id.btnFrame).setOnClickListener(this);
        findViewById(R.id.btnOrder).setOnClickListener(this);
        findViewById(R.id.btnEditPhotos).setOnClickListener(this);
        findViewById(R.id.btnMakeVideo).setOnClickListener(this);

        // Makes the current theme match the one about to be rendered; a render whose theme differs
        // from currentTheme stops at its next frame.
        this.app.setCurrentTheme(this.app.selectedTheme.toString());
        // Renders at once whether or not selectionChanged is set; renderImages clears the flag
        // itself.
        renderImages();
    }

    private void setupToolbar() {
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        TextView tx = this.toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextFontHelper.applyFont(this, tx);
    }

    private void setupLists() {
        this.themeList = findViewById(R.id.rvThemes);
        this.themeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.themeList.setAdapter(new ThemeAdapter(this));

        this.frameList = findViewById(R.id.rvFrames);
        this.frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.frameList.setAdapter(new FrameAdapter(this));

        this.photoList = findViewById(R.id.rvPhotos);
        this.photoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.photoAdapter = new SelectedPhotoAdapter(this);
        this.photoAdapter.setListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(View v, Object item) {
                // Re-renders only when the adapter's change has set selectionChanged by this
                // point.
                renderIfSelectionChanged();
            }
        });
        this.photoList.setAdapter(this.photoAdapter);
        // Drags are allowed in all four directions. The swipe flags are 0, so swiping is off and
        // onSwiped is not called.
        int directions = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(directions, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Swaps the two positions through the adapter at each step of the drag and marks
                // the selection as changed; the render waits for the drop.
                PreviewActivity.this.photoAdapter.swapItems(from.getAdapterPosition(), to.getAdapterPosition());
                MyApplication.selectionChanged = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // The rows keep the positions they were bound with, so the numbers and remove
                // buttons are bound again once the drag ends.
                PreviewActivity.this.photoAdapter.notifyDataSetChanged();
                // Rendering once on drop, instead of on each swap, starts a single render for the
                // whole drag.
                renderIfSelectionChanged();
            }
        }).attachToRecyclerView(this.photoList);
    }

    /**
     * Drops the rendered frames and renders the selection again with the current theme.
     */
    private void renderImages() {
        // Cleared before the service starts, so the checks in onResume and clearView do not start
        // the same render again.
        MyApplication.selectionChanged = false;
        // Drops the old frame paths at once; the renderer clears them again when it begins.
        this.app.createdImages.clear();
        Intent intent = new Intent(this, ImageCreatorService.class);
        // Passed as the enum name, which ImageCreatorService turns back into a Theme with valueOf.
        intent.putExtra("selected_theme", this.app.selectedTheme.toString());
        startService(intent);
    }

    private void renderIfSelectionChanged() {
        if (MyApplication.selectionChanged) {
            renderImages();
        }
    }

    public int getFrame() {
        return this.frame;
    }

    /**
     * Shows the frame over the preview; -1 hides it and deletes the frame file, so the video gets
     * no frame either.
     */
    public void setFrame(int frameId) {
        this.frame = frameId;
        if (frameId == -1) {
            this.frameImage.setVisibility(View.GONE);
            // Only the file is removed; CreateVideoService draws an overlay only when this file
            // exists.
            VideoDirectory.FRAME_FILE.delete();
        } else {
            this.frameImage.setImageResource(frameId);
            this.frameImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the slideshow again at the first photo.
     */
    public void onThemeChanged() {
        // Removing the pending run first keeps two slideshow loops from running at once.
        this.handler.removeCallbacks(this.slideshow);
        this.app.currentImageIndex = 0;
        this.handler.post(this.slideshow);
    }

    private void showList(RecyclerView list) {
        // Shows the given list and hides the other two; the lists are compared by identity.
        this.themeList.setVisibility(list == this.themeList ? View.VISIBLE : View.GONE);
        this.frameList.setVisibility(list == this.frameList ? View.VISIBLE : View.GONE);
        this.photoList.setVisibility(list == this.photoList ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnTheme) {
            showList(this.themeList);
        } else if (id == R.id.btnFrame) {
            showList(this.frameList);
        } else if (id == R.id.btnOrder) {
            showList(this.photoList);
        } else if (id == R.id.btnEditPhotos) {
            Intent intent = new Intent(this, ImageSelectionActivity.class);
            intent.putExtra(ImageSelectionActivity.EXTRA_FROM_PREVIEW, true);
            // The result code is not read in this class; onResume re-renders on the flag the
            // picker sets.
            startActivityForResult(intent, REQUEST_EDIT_SELECTION);
        } else if (id == R.id.btnMakeVideo) {
            // CreateVideoService waits for running renders to end, so the video can be started
            // while frames are still being made. This screen finishes, so back from the progress
            // screen does not return here.
            startService(new Intent(this, CreateVideoService.class));
            startActivity(new Intent(this, ProgressActivity.class));
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The picker in edit mode and the photo order change the selection.
        renderIfSelectionChanged();
        // Rebinds the photo list, since the picker may have changed the selection in the meantime.
        this.photoAdapter.notifyDataSetChanged();
        // Resumes the slideshow from the index kept in MyApplication.
        this.handler.post(this.slideshow);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the slideshow while the screen is hidden; the index stays in MyApplication.
        this.handler.removeCallbacks(this.slideshow);
    }
}
