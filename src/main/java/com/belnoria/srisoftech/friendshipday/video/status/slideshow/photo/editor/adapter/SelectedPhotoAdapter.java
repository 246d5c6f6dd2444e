/*
 * Shows exactly the selected images from the shared MyApplication list, with no placeholders. Each
 * cell has a thumbnail, a hidden 1-based number and a remove button. Removing clamps
 * currentImageIndex, raises MyApplication.selectionChanged, deletes the position from the list,
 * notifies the listener and rebinds all rows. swapItems reorders the list returned by
 * getSelectedImages in place.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.MyApplication;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model.PhotoItem;

import java.util.ArrayList;
import java.util.Collections;

public class SelectedPhotoAdapter extends RecyclerView.Adapter {
    final int itemType = 0;
    private OnItemClickListener<Object> listener;
    private MyApplication app = MyApplication.getInstance();
    private LayoutInflater inflater;
    private RequestManager requestManager;
    final int placeholderType = 1;

    public SelectedPhotoAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.requestManager = Glide.with(context);
    }

    @Override
    public int getItemCount() {
        return this.app.getSelectedImages().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SelectedPhotoAdapter.SelectedPhotoViewHolder) holder, position);
    }

    public class SelectedPhotoViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private TextView numberText;
        private ImageView removeButton;
        private ImageView thumbnail;

        public SelectedPhotoViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.numberText = itemView.findViewById(R.id.textNumber);
            // The number label starts invisible, but bindItem still writes the position into it.
            this.numberText.setVisibility(4);
            this.thumbnail = itemView.findViewById(R.id.ivThumb);
            this.removeButton = itemView.findViewById(R.id.ivRemove);
        }
    }

    public SelectedPhotoAdapter.SelectedPhotoViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        View inflate = this.inflater.inflate(R.layout.grid_selected_item, viewGroup, false);
        SelectedPhotoAdapter.SelectedPhotoViewHolder selectedViewHolder = new SelectedPhotoAdapter.SelectedPhotoViewHolder(inflate);
        if (getItemViewType(i) == this.placeholderType) {
            inflate.setVisibility(4);
        } else {
            inflate.setVisibility(0);
        }
        return selectedViewHolder;
    }

    public void bindItem(SelectedPhotoAdapter.SelectedPhotoViewHolder selectedPhotoViewHolder, int i) {
        SelectedPhotoAdapter.SelectedPhotoViewHolder selectedPhotoViewHolder2 = selectedPhotoViewHolder;
        final int i2 = i;
        selectedPhotoViewHolder2.rootView.setVisibility(0);
        final PhotoItem item = getItem(i);
        this.requestManager.load(item.imagePath).into(selectedPhotoViewHolder2.thumbnail);
        // keep at least two images selected
        if (getItemCount() <= 2) {
            // With 3 images every button shows. Removing one rebinds the remaining 2 with their
            // buttons gone.
            selectedPhotoViewHolder2.removeButton.setVisibility(8);
        } else {
            selectedPhotoViewHolder2.removeButton.setVisibility(0);
        }
        // The label is 1-based: position 0 shows "1".
        selectedPhotoViewHolder2.numberText.setText(String.valueOf(i + 1));
        selectedPhotoViewHolder2.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike SelectedImageAdapter, this clamp does not depend on edit mode. Current 3
                // with position 0 removed becomes 0, and with position 5 removed it stays 3.
                SelectedPhotoAdapter.this.app.currentImageIndex = Math.min(SelectedPhotoAdapter.this.app.currentImageIndex, Math.max(0, i2 - 1));
                // The static flag is raised before the removal is made.
                MyApplication.selectionChanged = true;
                SelectedPhotoAdapter.this.app.removeSelectedImage(i2);
                if (SelectedPhotoAdapter.this.listener != null) {
                    SelectedPhotoAdapter.this.listener.onItemClick(view, item);
                }
                // Rebinding every row renumbers the labels and gives each remove button its new
                // position after the shift.
                SelectedPhotoAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setListener(OnItemClickListener<Object> onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * Synchronized on the adapter, so two calls here never run at once. notifyItemMoved animates a
     * move from i to i2 without rebinding either row.
     */
    public synchronized void swapItems(int i, int i2) {
        Collections.swap(this.app.getSelectedImages(), i, i2);
        notifyItemMoved(i, i2);
    }

    public PhotoItem getItem(int i) {
        ArrayList<PhotoItem> selectedImages = this.app.getSelectedImages();
        // A position at or past the list size returns a new empty PhotoItem instead of throwing.
        if (selectedImages.size() <= i) {
            return new PhotoItem();
        }
        return (PhotoItem) selectedImages.get(i);
    }
}
