/*
 * Shows each folder key of the application's folder map as a row, sorted ignoring case, with the
 * first image's folder name, a thumbnail and a checkbox. The selected folder lives in the shared
 * MyApplication instance, not in this adapter. The constructor seeds it with the first sorted key,
 * and each row click overwrites it and rebinds the whole list so only the clicked row stays
 * checked. A click also passes the folder's first PhotoItem to the optional listener. Every folder
 * bound here needs at least one image, because the row reads index 0 of its list.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.MyApplication;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model.PhotoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FolderAdapter extends RecyclerView.Adapter {
    private MyApplication app = MyApplication.getInstance();
    RequestManager requestManager;
    private LayoutInflater inflater;
    /**
     * Keys are copied once at construction, so folders added to the map later do not appear here.
     */
    private ArrayList<String> folderNames;
    private OnItemClickListener<Object> listener;

    /**
     * Orders names ignoring case, so "camera", "Download" and "whatsapp" sort in that order
     * despite the capital D.
     */
    class FolderNameComparator implements Comparator<Object> {

        public int compareNames(String str, String str2) {
            return str.compareToIgnoreCase(str2);
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return compareNames((String) obj, (String) obj2);
        }
    }

    public FolderAdapter(Context context) {
        super();
        this.folderNames = new ArrayList<String>(MyApplication.getInstance().getFolderMap().keySet());

        this.requestManager = Glide.with(context);
        // A sort failure is only printed, and the list is then used in whatever order it was left.
        try {
            Collections.sort(this.folderNames, new FolderAdapter.FolderNameComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // the first folder in sorted order starts out selected
        this.app.setSelectedFolder((String) this.folderNames.get(0));
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.folderNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FolderAdapter.FolderViewHolder) holder, position);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        private View clickArea;
        TextView nameText;
        View rootView;
        ImageView thumbnail;

        public FolderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            checkBox = itemView.findViewById(R.id.cbSelect);
            thumbnail = itemView.findViewById(R.id.imageView1);
            nameText = itemView.findViewById(R.id.textView1);
            clickArea = itemView.findViewById(R.id.clickableView);
        }
    }

    public FolderAdapter.FolderViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return new FolderAdapter.FolderViewHolder(this.inflater.inflate(R.layout.items, viewGroup, false));
    }

    public void bindItem(FolderAdapter.FolderViewHolder folderViewHolder, int i) {
        FolderAdapter.FolderViewHolder folderViewHolder2 = folderViewHolder;
        final String str = getFolderName(i);


        // Only index 0 is used: its folderName labels the row and its imagePath is the thumbnail,
        // so an empty list for this key would throw here.
        ArrayList<PhotoItem> images = app.getImagesInFolder(str);
        final PhotoItem photoItem = images.get(0);
        folderViewHolder2.nameText.setSelected(true);
        folderViewHolder2.nameText.setText(photoItem.folderName);
        this.requestManager.load(photoItem.imagePath).into(folderViewHolder2.thumbnail);
        // The checkbox compares folder keys, not the displayed folderName.
        folderViewHolder2.checkBox.setChecked(str.equals(this.app.getSelectedFolder()));
        folderViewHolder2.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored before the listener runs, so a listener that reads the
                // selected folder already gets the new one. The full rebind afterwards clears the
                // old row's checkbox.
                FolderAdapter.this.app.setSelectedFolder(str);
                if (FolderAdapter.this.listener != null) {
                    FolderAdapter.this.listener.onItemClick(view, photoItem);
                }
                FolderAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setListener(OnItemClickListener<Object> onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public String getFolderName(int i) {
        return (String) this.folderNames.get(i);
    }
}
