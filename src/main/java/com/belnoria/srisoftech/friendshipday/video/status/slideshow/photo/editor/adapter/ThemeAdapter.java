/*
 * Lists every Theme value with its thumbnail and name, and checks the one equal to
 * MyApplication.selectedTheme. Picking a different theme saves the previous theme's name on a
 * background thread and empties app.createdImages. It then switches the application's selected and
 * current theme, lets the PreviewActivity react, and starts ImageCreatorService with the new theme
 * under the "selected_theme" extra. Clicking the theme that is already selected does nothing.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.MyApplication;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.Theme;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity.PreviewActivity;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service.ImageCreatorService;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.VideoDirectory;

import java.util.ArrayList;
import java.util.Arrays;

public class ThemeAdapter extends RecyclerView.Adapter {
    private MyApplication app = MyApplication.getInstance();
    private PreviewActivity activity;
    private LayoutInflater inflater;
    /**
     * Theme.values() is copied in declaration order, so row positions follow the enum's order.
     */
    private ArrayList<Theme> themes;

    public ThemeAdapter(PreviewActivity previewActivity) {
        super();
        this.activity = previewActivity;
        this.themes = new ArrayList<Theme>(Arrays.asList(Theme.values()));
        this.inflater = LayoutInflater.from(previewActivity);
    }

    /**
     * Each call starts a new thread and returns at once. Nothing waits for the save, and its
     * outcome is not reported back.
     */
    private void saveThemeAsync(final String str) {
        new Thread() {
            @Override
            public void run() {
                VideoDirectory.saveTheme(str);
            }
        }.start();
    }

    @Override
    public int getItemCount() {
        return this.themes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createItemViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ThemeAdapter.ThemeViewHolder) holder, position);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        private View clickArea;
        private TextView nameText;
        private View rootView;
        private ImageView thumbnail;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.cbSelect);
            this.thumbnail = itemView.findViewById(R.id.ivThumb);
            this.nameText = itemView.findViewById(R.id.tvThemeName);
            this.clickArea = itemView.findViewById(R.id.clickableView);
            this.rootView = itemView;
        }
    }

    public ThemeViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return new ThemeViewHolder(this.inflater.inflate(R.layout.movie_theme_items, viewGroup, false));
    }

    public void bindItem(ThemeViewHolder themeViewHolder, int i) {
        ThemeViewHolder themeViewHolder2 = themeViewHolder;
        final int i2 = i;
        Theme theme = (Theme) this.themes.get(i);
        Glide.with(this.app).load(Integer.valueOf(theme.getThumbnailId())).into(themeViewHolder2.thumbnail);
        themeViewHolder2.nameText.setText(theme.getName());
        // Enum constants are singletons, so == is enough to find the selected row.
        themeViewHolder2.checkBox.setChecked(theme == this.app.selectedTheme);
        themeViewHolder2.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ThemeAdapter.this.themes.get(i2) != ThemeAdapter.this.app.selectedTheme) {
                    // This runs before selectedTheme is reassigned, so the string saved is the
                    // outgoing theme's.
                    ThemeAdapter.this.saveThemeAsync(ThemeAdapter.this.app.selectedTheme.toString());
                    // The list is emptied before the activity callback and the service start, so
                    // neither sees images left from the old theme.
                    ThemeAdapter.this.app.createdImages.clear();
                    ThemeAdapter.this.app.selectedTheme = (Theme) ThemeAdapter.this.themes.get(i2);
                    ThemeAdapter.this.app.setCurrentTheme(ThemeAdapter.this.app.selectedTheme.toString());
                    // The activity is told only after both the selected and the current theme are
                    // updated, so it reads the new values.
                    ThemeAdapter.this.activity.onThemeChanged();
                    // regenerate the images for the newly chosen theme
                    Intent intent = new Intent(ThemeAdapter.this.app, ImageCreatorService.class);
                    // The extra carries getCurrentTheme(), the value stored by setCurrentTheme
                    // just above, rather than the enum.
                    intent.putExtra("selected_theme", ThemeAdapter.this.app.getCurrentTheme());
                    ThemeAdapter.this.app.startService(intent);
                    // Rebinds all rows so the old checkbox clears and the new one is set.
                    ThemeAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }
}
