/*
 * Lets the user build the selection shown in the preview. There is a horizontal folder strip, a
 * three-column grid of photos and a horizontal strip of the selected photos, each with its own
 * adapter. The adapters work on the selection held in MyApplication, and each click listener
 * rebinds another list that shows the same state. Done opens the preview, or in edit mode sets
 * MyApplication.selectionChanged and finishes so that the preview renders again.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.MyApplication;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.adapter.FolderAdapter;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.adapter.FolderImageAdapter;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.adapter.OnItemClickListener;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.adapter.SelectedImageAdapter;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.TextFontHelper;

/**
 * The photo picker: the gallery's folders, the photos of the chosen folder and the selection
 * strip. Opened from the preview with "extra_from_preview" it edits the selection and returns
 * there on done.
 */
public class ImageSelectionActivity extends AppCompatActivity {
    /**
     * Intent extra key; true opens the picker in edit mode.
     */
    public static final String EXTRA_FROM_PREVIEW = "extra_from_preview";
    public boolean isEditMode;
    private MyApplication app;
    private Toolbar toolbar;
    private RecyclerView folderList;
    private RecyclerView imageList;
    private RecyclerView selectedList;
    private FolderImageAdapter folderImageAdapter;
    private SelectedImageAdapter selectedImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        this.app = MyApplication.getInstance();
        // Defaults to false, so a launch without the extra is a fresh pick that goes on to the
        // preview.
        this.isEditMode = getIntent().getBooleanExtra(EXTRA_FROM_PREVIEW, false);
        setupToolbar();
        setupLists();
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
        this.folderList = findViewById(R.id.rvFolders);
        this.imageList = findViewById(R.id.rvImages);
        this.selectedList = findViewById(R.id.rvSelected);

        // FolderAdapter starts from the first folder name, so it needs at least one folder.
        if (this.app.getFolderMap().isEmpty()) {
            // With no folders only the toast is shown and the folder strip gets no adapter.
            Toast.makeText(this, "No photos found", Toast.LENGTH_SHORT).show();
        } else {
            FolderAdapter folderAdapter = new FolderAdapter(this);
            folderAdapter.setListener(new OnItemClickListener<Object>() {
                @Override
                public void onItemClick(View v, Object item) {
                    // Only rebinds the grid after a folder click; the clicked view and item are
                    // not used here.
                    ImageSelectionActivity.this.folderImageAdapter.notifyDataSetChanged();
                }
            });
            this.folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            this.folderList.setAdapter(folderAdapter);
        }

        // The grid and strip adapters are built even when there is no folder, so the listeners and
        // the menu actions below always find them set.
        this.folderImageAdapter = new FolderImageAdapter(this);
        this.folderImageAdapter.setListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(View v, Object item) {
                // The strip rebinds and scrolls to its last position, where addSelectedImage
                // appends a newly picked photo.
                ImageSelectionActivity.this.selectedImageAdapter.notifyDataSetChanged();
                ImageSelectionActivity.this.selectedList.scrollToPosition(ImageSelectionActivity.this.app.getSelectedImages().size() - 1);
            }
        });
        // Three columns of photos.
        this.imageList.setLayoutManager(new GridLayoutManager(this, 3));
        this.imageList.setAdapter(this.folderImageAdapter);

        this.selectedImageAdapter = new SelectedImageAdapter(this);
        this.selectedImageAdapter.setListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(View v, Object item) {
                // A change made in the strip rebinds the grid so it shows the new selection.
                ImageSelectionActivity.this.folderImageAdapter.notifyDataSetChanged();
            }
        });
        this.selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.selectedList.setAdapter(this.selectedImageAdapter);
    }

    /**
     * With nothing selected it stays. In edit mode it returns to the preview, which renders the
     * changed selection again; otherwise it opens the preview.
     */
    private void onDone() {
        // An empty selection blocks both paths, so the preview is neither opened nor resumed with
        // no photos.
        if (this.app.getSelectedImages().isEmpty()) {
            Toast.makeText(this, "Select images first", Toast.LENGTH_SHORT).show();
        } else if (this.isEditMode) {
            // PreviewActivity checks this flag in onResume and starts a new render when it is set.
            MyApplication.selectionChanged = true;
            setResult(RESULT_OK);
            finish();
        } else {
            // The picker stays on the back stack, so back from the preview returns here with the
            // selection still held in MyApplication.
            startActivity(new Intent(this, PreviewActivity.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_clear) {
            // Resets each photo's count and empties the list, then both lists rebind to show it.
            this.app.clearSelection();
            this.folderImageAdapter.notifyDataSetChanged();
            this.selectedImageAdapter.notifyDataSetChanged();
            return true;
        } else if (id == R.id.menu_done) {
            onDone();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * In edit mode the selection was changed in place, so leaving goes through done: the preview
     * then renders it again, and it never gets an empty selection.
     */
    @Override
    public void onBackPressed() {
        if (this.isEditMode) {
            onDone();
        } else {
            // A fresh pick leaves normally; the selection stays in MyApplication for the next
            // visit.
            super.onBackPressed();
        }
    }
}
