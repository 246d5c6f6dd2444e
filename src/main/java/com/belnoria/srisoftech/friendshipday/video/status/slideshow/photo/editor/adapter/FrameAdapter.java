/*
 * Offers a fixed row of overlay frames, the first being the no-frame choice, and records the
 * chosen one on the PreviewActivity. The activity's getFrame value drives every checkbox.
 * selectedPosition remembers the row picked last, so that row can be redrawn when another is
 * picked. Choosing a real frame also renders its drawable, scaled to MyApplication.videoWidth by
 * videoHeight, into VideoDirectory.FRAME_FILE as a PNG. Choosing no frame writes nothing.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity.PreviewActivity;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.image.BitmapScaler;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.VideoDirectory;

import java.io.FileOutputStream;

public class FrameAdapter extends RecyclerView.Adapter {
    private MyApplication app;
    // -1 stands for "no frame"
    private int[] frameIds = {-1, R.drawable.loveframe1,R.drawable.loveframe8, R.drawable.loveframe2, R.drawable.loveframe3,
            R.drawable.loveframe4, R.drawable.loveframe5, R.drawable.loveframe6,R.drawable.loveframe9, R.drawable.loveframe7};
    private LayoutInflater inflater;
    PreviewActivity activity;
    private RequestManager requestManager;
    /**
     * This array runs parallel to frameIds: position i shows thumbnailIds[i] and applies
     * frameIds[i], so both arrays must keep the same order and length. Only the first entry
     * differs, pairing the -1 choice with the no_frame picture.
     */
    private int[] thumbnailIds = {R.drawable.no_frame, R.drawable.loveframe1,R.drawable.loveframe8, R.drawable.loveframe2, R.drawable.loveframe3,
            R.drawable.loveframe4, R.drawable.loveframe5, R.drawable.loveframe6, R.drawable.loveframe9,R.drawable.loveframe7};

    /**
     * Starts at 0, the no-frame row, and changes only on clicks. It is never read back from the
     * activity.
     */
    int selectedPosition = 0;

    public FrameAdapter(PreviewActivity previewActivity) {
        super();
        this.activity = previewActivity;
        this.app = MyApplication.getInstance();
        this.inflater = LayoutInflater.from(previewActivity);
        this.requestManager = Glide.with(previewActivity);
    }

    @Override
    public int getItemCount() {
        return this.frameIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FrameAdapter.FrameViewHolder) holder, position);
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        private View clickArea;
        private TextView nameText;
        private View rootView;
        private ImageView thumbnail;

        public FrameViewHolder(View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.cbSelect);
            this.thumbnail = itemView.findViewById(R.id.ivThumb);
            this.nameText = itemView.findViewById(R.id.tvThemeName);
            this.clickArea = itemView.findViewById(R.id.clickableView);
            this.rootView = itemView;
        }
    }

    public FrameAdapter.FrameViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return new FrameAdapter.FrameViewHolder(this.inflater.inflate(R.layout.movie_framee_items, viewGroup, false));
    }

    public void bindItem(FrameAdapter.FrameViewHolder frameViewHolder, int i) {
        FrameAdapter.FrameViewHolder frameViewHolder2 = frameViewHolder;
        final int i2 = i;
        // The frame id, not the position, is compared with the activity, so a row is checked when
        // its drawable id equals getFrame().
        final int i3 = getFrameId(i);
        frameViewHolder2.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this.app).load(Integer.valueOf(this.thumbnailIds[i])).into(frameViewHolder2.thumbnail);
        frameViewHolder2.checkBox.setChecked(i3 == this.activity.getFrame());
        frameViewHolder2.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the frame that is already active does nothing. Otherwise the frame is
                // set first, then the previously recorded row and this row are scheduled for
                // rebind so their checkboxes follow getFrame().
                if (i3 != FrameAdapter.this.activity.getFrame()) {
                    FrameAdapter.this.activity.setFrame(i3);
                    FrameAdapter frameAdapter = FrameAdapter.this;
                    frameAdapter.notifyItemChanged(frameAdapter.selectedPosition);
                    FrameAdapter.this.notifyItemChanged(i2);
                    FrameAdapter.this.selectedPosition = i2;
                    if (i3 != -1) {
                        FrameAdapter frameAdapter2 = FrameAdapter.this;
                        frameAdapter2.notifyItemChanged(frameAdapter2.selectedPosition);
                        FrameAdapter.this.notifyItemChanged(i2);
                        FrameAdapter.this.selectedPosition = i2;
                        // This runs inside the click handler, so decoding, scaling and PNG
                        // encoding all happen on the main thread.
                        VideoDirectory.prepareFile(VideoDirectory.FRAME_FILE);
                        // write the frame, scaled to the video size, as a PNG for the video renderer
                        try {
                            // Any exception from decoding, scaling or writing is swallowed, and
                            // the activity keeps the new frame even if the file was not written.
                            Bitmap createBitmap = BitmapScaler.scale(BitmapFactory.decodeResource(FrameAdapter.this.activity.getResources(), i3), MyApplication.videoWidth, MyApplication.videoHeight);
                            try (FileOutputStream fileOutputStream = new FileOutputStream(VideoDirectory.FRAME_FILE)) {
                                // PNG is lossless, so the quality argument of 100 does not change
                                // the output. PNG also keeps any alpha channel of the frame.
                                createBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                fileOutputStream.flush();
                            }
                            // Recycling happens only after try-with-resources has closed the
                            // stream. If compress or the stream throws, control jumps to the catch
                            // and this line is skipped.
                            createBitmap.recycle();
                            System.gc();
                        } catch (Exception unused) {
                        }
                    }
                }
            }
        });
    }

    public int getFrameId(int i) {
        // There is no bounds check: positions outside 0 to 9 throw ArrayIndexOutOfBoundsException.
        return this.frameIds[i];
    }
}
