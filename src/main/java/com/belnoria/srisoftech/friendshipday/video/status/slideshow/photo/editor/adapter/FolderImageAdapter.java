/*
 * Shows the images of whichever folder is currently selected in the shared MyApplication instance,
 * each with a thumbnail and a count label. The count and the items are read from the application
 * on every call. When the selected folder changes elsewhere, this adapter shows the new folder
 * only after it is told its data changed. Clicking a row whose thumbnail has loaded hands the
 * PhotoItem to the application's addSelectedImage, schedules a rebind of that row, and then
 * notifies the optional listener.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.MyApplication;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model.PhotoItem;

public class FolderImageAdapter extends RecyclerView.Adapter {
    private MyApplication app = MyApplication.getInstance();
    private LayoutInflater inflater;
    private OnItemClickListener<Object> listener;
    private RequestManager requestManager;

    public FolderImageAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.requestManager = Glide.with(context);
    }

    @Override
    public int getItemCount() {
        // No local copy is kept: the size is looked up through the selected folder each time, and
        // it must agree with getItem for the same folder.
        return this.app.getImagesInFolder(this.app.getSelectedFolder()).size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FolderImageAdapter.ImageViewHolder) holder, position);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        View clickArea;
        TextView countText;
        View rootView;
        ImageView thumbnail;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.thumbnail = itemView.findViewById(R.id.imageView1);
            this.countText = itemView.findViewById(R.id.textView1);
            this.clickArea = itemView.findViewById(R.id.clickableView);
        }
    }

    public FolderImageAdapter.ImageViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return new FolderImageAdapter.ImageViewHolder(this.inflater.inflate(R.layout.items_by_folder, viewGroup, false));
    }

    public void bindItem(FolderImageAdapter.ImageViewHolder imageViewHolder, int i) {
        FolderImageAdapter.ImageViewHolder imageViewHolder2 = imageViewHolder;
        final int i2 = i;
        final PhotoItem item = getItem(i);
        imageViewHolder2.countText.setSelected(true);
        // A selectedCount of 0 shows an empty label and a count of 2 shows "2". The value is read
        // from the item at bind time.
        imageViewHolder2.countText.setText(item.selectedCount == 0 ? "" : String.valueOf(item.selectedCount));
        this.requestManager.load(item.imagePath).into(imageViewHolder2.thumbnail);

        imageViewHolder2.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // an image that failed to load cannot be selected
                if (imageViewHolder.thumbnail.getDrawable() == null) {
                    // The toast uses the application context, and the click stops here without
                    // touching the selection or the listener.
                    Toast.makeText(FolderImageAdapter.this.app, "Image currpted or not support.", Toast.LENGTH_LONG).show();
                    return;
                }
                // notifyItemChanged schedules a rebind of this row only, which re-reads
                // selectedCount. The listener hears about the click after that has been scheduled.
                FolderImageAdapter.this.app.addSelectedImage(item);
                FolderImageAdapter.this.notifyItemChanged(i2);
                if (FolderImageAdapter.this.listener != null) {
                    FolderImageAdapter.this.listener.onItemClick(view, item);
                }
            }
        });
    }

    public void setListener(OnItemClickListener<Object> onItemClickListener) {
        this.listener = onItemClickListener;
    }


    public PhotoItem getItem(int i) {
        // The position indexes the selected folder's list as it is at the moment of the call.
        return (PhotoItem) this.app.getImagesInFolder(this.app.getSelectedFolder()).get(i);
    }
}
