/*
 * Shows the shared list of selected images in a grid, followed by invisible placeholder cells
 * unless showAllItems is set. Each real cell has a remove button. It deletes that position from
 * MyApplication's selected list, adjusts currentImageIndex in edit mode, notifies the listener and
 * rebinds everything. In edit mode with three or fewer images the remove buttons are hidden;
 * outside edit mode no minimum applies.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.MyApplication;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity.ImageSelectionActivity;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model.PhotoItem;

import java.util.ArrayList;

public class SelectedImageAdapter extends RecyclerView.Adapter {
    /**
     * This view type marks cells backed by a selected image, while placeholderType marks padding
     * cells.
     */
    final int itemType = 0;
    private OnItemClickListener<Object> listener;
    private MyApplication app;
    private LayoutInflater inflater;
    /**
     * This public switch is read on every count and type lookup. After flipping it, the adapter
     * must be refreshed, because both the size and the view types change.
     */
    public boolean showAllItems = false;
    private RequestManager requestManager;
    ImageSelectionActivity activity;
    final int placeholderType = 1;

    public SelectedImageAdapter(ImageSelectionActivity imageSelectionActivty) {
        super();
        this.activity = imageSelectionActivty;
        this.app = MyApplication.getInstance();
        this.inflater = LayoutInflater.from(imageSelectionActivty);
        this.requestManager = Glide.with(imageSelectionActivty);
    }

    private boolean isMinimumRequired() {
        // With 3 images in edit mode this returns true and with 4 it returns false. Outside edit
        // mode it returns false for any count.
        return this.app.getSelectedImages().size() <= 3 && this.activity.isEditMode;
    }

    @Override
    public int getItemCount() {
        // For example, 5 selected images give 25 rows normally and 5 rows with showAllItems set.
        int l = this.app.getSelectedImages().size();
        if (this.showAllItems) {
            return l;
        }
        // 20 empty placeholder slots follow the selected images
        return l + 20;
    }

    @Override
    public int getItemViewType(int i) {
        // Positions at or past the selected count are placeholders: with 5 images, positions 5
        // through 24 return placeholderType.
        super.getItemViewType(i);
        if (!this.showAllItems && i >= this.app.getSelectedImages().size()) {
            return this.placeholderType;
        }
        return this.itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SelectedImageAdapter.SelectedImageViewHolder) holder, position);
    }

    public class SelectedImageViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView thumbnail;
        private ImageView removeButton;
        private View clickArea;

        public SelectedImageViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.thumbnail = itemView.findViewById(R.id.ivThumb);
            this.removeButton = itemView.findViewById(R.id.ivRemove);
            this.clickArea = itemView.findViewById(R.id.clickableView);
        }
    }

    public SelectedImageAdapter.SelectedImageViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        View inflate = this.inflater.inflate(R.layout.grid_selected_item, viewGroup, false);
        SelectedImageAdapter.SelectedImageViewHolder selectedViewHolder = new SelectedImageAdapter.SelectedImageViewHolder(inflate);
        if (getItemViewType(i) == this.placeholderType) {
            // 4 and 0 are View.INVISIBLE and View.VISIBLE. INVISIBLE keeps the cell's space in the
            // grid, unlike GONE (8).
            inflate.setVisibility(4);
        } else {
            inflate.setVisibility(0);
        }
        return selectedViewHolder;
    }

    public void bindItem(SelectedImageAdapter.SelectedImageViewHolder selectedImageViewHolder, int i) {
        SelectedImageAdapter.SelectedImageViewHolder selectedImageViewHolder2 = selectedImageViewHolder;
        final int i2 = i;
        // Visibility is reset on every bind because holders are reused, so a cell shown earlier
        // must be hidden again on a placeholder position.
        if (getItemViewType(i) == this.placeholderType) {
            selectedImageViewHolder2.rootView.setVisibility(4);
            return;
        }
        selectedImageViewHolder2.rootView.setVisibility(0);
        final PhotoItem photoItem = getItem(i);
        this.requestManager.load(photoItem.imagePath).into(selectedImageViewHolder2.thumbnail);
        // The button is hidden with GONE and shown again on a later bind once the count rises
        // above 3 or edit mode is off.
        if (isMinimumRequired()) {
            selectedImageViewHolder2.removeButton.setVisibility(8);
        } else {
            selectedImageViewHolder2.removeButton.setVisibility(0);
        }
        selectedImageViewHolder2.removeButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"ShowToast"})
            @Override
            public void onClick(View view) {
                SelectedImageAdapter.this.app.getSelectedImages().indexOf(photoItem);
                if (SelectedImageAdapter.this.activity.isEditMode) {
                    // Clamps the current index to at most one before the removed position and
                    // never below 0. Current 4 with position 2 removed gives 1, and current 0
                    // stays 0.
                    SelectedImageAdapter.this.app.currentImageIndex = Math.min(SelectedImageAdapter.this.app.currentImageIndex, Math.max(0, i2 - 1));
                }
                // i2 is the position captured at bind time. The full rebind below captures fresh
                // positions after the list shifts.
                SelectedImageAdapter.this.app.removeSelectedImage(i2);
                if (SelectedImageAdapter.this.listener != null) {
                    SelectedImageAdapter.this.listener.onItemClick(view, photoItem);
                }
                // This is checked after removal, so the toast appears once the count has dropped
                // to 3 or fewer in edit mode.
                if (SelectedImageAdapter.this.isMinimumRequired()) {
                    Toast.makeText(SelectedImageAdapter.this.activity, "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_SHORT).show();
                }
                // A full refresh is needed because every later cell moves up one and each remove
                // button's visibility depends on the new count.
                SelectedImageAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setListener(OnItemClickListener<Object> onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public PhotoItem getItem(int i) {
        ArrayList<PhotoItem> selectedImages = this.app.getSelectedImages();
        // An out-of-range position, such as 7 with 5 selected images, yields a new empty PhotoItem
        // instead of throwing.
        if (selectedImages.size() <= i) {
            return new PhotoItem();
        }
        return (PhotoItem) selectedImages.get(i);
    }
}
