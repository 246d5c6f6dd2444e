/*
 * Lists the .mp4 videos found in VideoDirectory.directory as a grid of thumbnails. Each cell can
 * share its video through a media-scanner content URI or delete it after a confirmation dialog.
 * Tapping a cell opens Saved_video_activity with the file path in the "clicked_video" extra. Both
 * that tap and the back button go through the interstitial ad and counters held in Splashscreen's
 * static fields, so the launch or finish may wait for the ad's onAdClosed callback. The layout
 * depends on whether the list is empty and whether a network is connected, choosing between a
 * banner area and a native ad shown with the no-video text.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.AdStyle;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.R;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.Splashscreen;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.TemplateView;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model.VideoInfo;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.VideoDirectory;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.TextFontHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class Video_album_activity extends AppCompatActivity
{
    /**
     * Only the adapter's getItem reads this array; the grid's rows, thumbnails and clicks all come
     * from videoPaths.
     */
    static File[] videoFiles;
    /**
     * Set to the tapped grid index on every item click. Being static, it holds the last tapped
     * index across activity instances.
     */
    public static int selectedPosition;
    TextView adLoadText;
    TextView adLoadEmptyText;
    GridView gridView;
    LinearLayout adEmptyLayout;
    TextView noVideoText;
    RelativeLayout adLayout;

    LinearLayout nativeAdViewEmpty;
    private AdView adView;
    /**
     * Absolute paths of the playable .mp4 files, in grid order: row i of the grid is element i
     * here. The adapter count, thumbnails, share, delete and the path sent to Saved_video_activity
     * all read this list.
     */
    public ArrayList<String> videoPaths = new ArrayList<>();
    private Toolbar toolbar;

    // Removes the file's media store entry, trying the canonical path first and then the absolute path.
    public static void deleteFromMediaStore(ContentResolver contentResolver, File file)
    {
        String absolutePath;
        try
        {
            absolutePath = file.getCanonicalPath();
        }
        catch (IOException ignored)
        {
            absolutePath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        if (contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath}) == 0)
        {
            String absolutePath2 = file.getAbsolutePath();
            if (!absolutePath2.equals(absolutePath))
            {
                contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath2});
            }
        }
    }

    /**
     * Returns true only when there is an active network that reports itself connected; no active
     * network gives null and so false. The result only picks which ad containers are visible, and
     * ads are still requested either way.
     */
    private boolean isNetworkAvailable()
    {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Looks the AdView up in the inflated layout, so it must run after setContentView. Only
     * onAdLoaded does anything: it hides the adload placeholder text, so a failed load leaves that
     * text showing.
     */
    public void loadBannerAd()
    {
        this.adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").addTestDevice("YOUR_TEST_DEVICE_ID_2").build();
        this.adView.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            public void onAdLoaded()
            {
                adLoadText.setVisibility(View.GONE);
            }

            public void onAdFailedToLoad(int i)
            {
            }

            public void onAdClosed()
            {
            }

            public void onAdOpened()
            {
            }

            public void onAdLeftApplication()
            {
                super.onAdLeftApplication();
            }

        });
        this.adView.loadAd(adRequest);
    }

    /**
     * Rebuilds videoPaths from the directory on each call. The ".mp4" test matches anywhere in the
     * path, so "clip.mp4.bak" is probed too, and the retriever decides whether it is usable. For a
     * folder holding clip1.mp4 and notes.txt, only clip1.mp4 is probed. listFiles() gives null for
     * a missing directory, which takes the toast-and-return path with the list left empty.
     */
    public void loadVideos()
    {
        videoPaths.clear();
        videoPaths = new ArrayList<>();
        File[] listFiles = VideoDirectory.directory.listFiles();
        if (listFiles == null || listFiles.length <= 0)
        {
            Toast.makeText(this, "No saved Videos", Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < listFiles.length; i++)
        {
            if (listFiles[i].getAbsolutePath().contains(".mp4"))
            {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                // A file the retriever cannot open throws here, and is skipped so that the scan
                // goes on with the next file.
                try
                {
                    mediaMetadataRetriever.setDataSource(listFiles[i].getAbsolutePath());
                    // The duration is in milliseconds as a decimal string. A file with no duration
                    // is skipped, and so is one whose value is not numeric.
                    String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    String title = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    // Release happens before the duration is parsed, so a non-numeric duration
                    // that throws below still leaves the retriever released.
                    mediaMetadataRetriever.release();
                    if (duration != null)
                    {
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.duration = Long.parseLong(duration);
                        videoInfo.path = listFiles[i].getAbsolutePath();
                        videoInfo.title = title;
                        // Only the path is kept in the list; the VideoInfo fields serve this
                        // existence check and nothing else here.
                        if (new File(videoInfo.path).exists())
                        {
                            videoPaths.add(videoInfo.path);
                        }

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Reverses the order that listFiles returned, which is the order the grid shows.
        Collections.reverse(videoPaths);
    }

    /**
     * When an interstitial exists, it gets a listener whose onAdClosed finishes the activity,
     * bumps shownCount, restarts adTimer and requests the next ad. Example: timerFinished false
     * and shownCount 0 pass the gate, so a loaded ad is shown and the method returns, leaving the
     * finish to onAdClosed. After that, shownCount is 1; while the timer runs, both clauses are
     * false and the activity finishes at once.
     */
    @Override
    public void onBackPressed()
    {
        if (Splashscreen.interstitialAd != null)
        {
            Splashscreen.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
                    finish();
                    Splashscreen.shownCount++;
                    Splashscreen.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_2").build();
                    Splashscreen.interstitialAd.loadAd(adRequest);

                }
            });
        }
        else
        {
            finish();
        }
        // Show the interstitial only before the first display or after the timer has finished.
        if (!Splashscreen.timerFinished && Splashscreen.shownCount == 0 || Splashscreen.timerFinished && Splashscreen.shownCount > 0)
        {
            if (Splashscreen.interstitialAd == null)
            {
                return;
            }
            if (Splashscreen.interstitialAd.isLoaded())
            {
                Splashscreen.interstitialAd.show();
                return;
            }
        }
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The layout must be inflated before any findViewById below, including the one inside
        // loadBannerAd.
        setContentView(R.layout.video_album_activity);



        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("View Video");
        // The title is shown through the custom toolbar_title TextView, so the action bar's own
        // title is turned off to avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextFontHelper.applyFont(Video_album_activity.this, mTitle);



        try
        {
            // Any other exception from scanning is swallowed. The screen then shows whatever paths
            // were collected before the failure.
            loadVideos();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        gridView = (GridView) findViewById(R.id.video_list);
        noVideoText = (TextView) findViewById(R.id.no_video);


        adLayout = (RelativeLayout) findViewById(R.id.ad);
        adLoadText =   (TextView) findViewById(R.id.adload);

        adEmptyLayout = (LinearLayout) findViewById(R.id.adempty);
        nativeAdViewEmpty = (LinearLayout) findViewById(R.id.native_ad_viewempty);
        adLoadEmptyText = (TextView) findViewById(R.id.adloadempty);


        gridView.invalidateViews();


        // loadVideos ran before this point, so the list's size picks the layout: a grid with a
        // banner, or the empty state with a native ad.
        if (videoPaths.size() != 0)
        {
            if (isNetworkAvailable())
            {
                // The banner container is shown only with a connection, but loadBannerAd still
                // requests an ad in both cases.
                adLayout.setVisibility(View.VISIBLE);

            }
            else
            {
                adLayout.setVisibility(View.GONE);
            }

            adEmptyLayout.setVisibility(View.GONE);
            noVideoText.setVisibility(View.INVISIBLE);
            gridView.setAdapter(new VideoAdapter(this));
            // When deleting removes the last path, getCount drops to 0 and the grid switches to
            // showing noVideoText.
            gridView.setEmptyView(noVideoText);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long j)
                {
                    selectedPosition = i;
                    if (Splashscreen.interstitialAd != null)
                    {
                        Splashscreen.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener()
                        {
                            @Override
                            public void onAdClosed()
                            {
                                super.onAdClosed();
                                Intent intent = new Intent(getApplicationContext(), Saved_video_activity.class);
                                // The index i is captured when the listener is set, and the path
                                // is read only when the ad closes.
                                intent.putExtra("clicked_video", videoPaths.get(i));
                                startActivity(intent);
                                Splashscreen.shownCount++;
                                Splashscreen.adTimer.start();
                                AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_2").build();

                                Splashscreen.interstitialAd.loadAd(adRequest);
                            }
                        });
                    }
                    else
                    {
                        Intent intent = new Intent(getApplicationContext(), Saved_video_activity.class);
                        intent.putExtra("clicked_video", videoPaths.get(i));
                        startActivity(intent);
                    }
                    // This uses the same gating as onBackPressed. When the interstitial is shown,
                    // the launch happens in the listener's onAdClosed() above instead of here.
                    if (!Splashscreen.timerFinished && Splashscreen.shownCount == 0 || Splashscreen.timerFinished && Splashscreen.shownCount > 0)
                    {
                        if (Splashscreen.interstitialAd == null)
                        {
                            return;
                        }
                        if (Splashscreen.interstitialAd.isLoaded())
                        {
                            Splashscreen.interstitialAd.show();
                            return;
                        }
                        else
                        {

                            Intent intent = new Intent(getApplicationContext(), Saved_video_activity.class);
                            intent.putExtra("clicked_video", videoPaths.get(i));
                            startActivity(intent);
                        }
                    }
                    else if (Splashscreen.interstitialAd != null)
                    {

                        Intent intent = new Intent(getApplicationContext(), Saved_video_activity.class);
                        intent.putExtra("clicked_video", videoPaths.get(i));
                        startActivity(intent);
                    }
                }
            });
        }
        else
        {
            if (isNetworkAvailable())
            {
                // With a connection, the empty-state ad container replaces the banner area.
                adEmptyLayout.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.GONE);

            }
            else
            {
                adLayout.setVisibility(View.GONE);
                adEmptyLayout.setVisibility(View.GONE);
                nativeAdViewEmpty.setVisibility(View.GONE);
            }
            // -1 as an ARGB int is 0xFFFFFFFF, opaque white, used as the native ad template's
            // background.
            ColorDrawable colorDrawable = new ColorDrawable(-1);

            // The native ad is requested whatever the network state. On arrival it hides both
            // loading texts and shows nativeAdViewEmpty, even where that view was hidden above for
            // having no network.
            new AdLoader.Builder(this, getString(R.string.native_advanced_ad)).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
            {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd)
                {
                    adLoadEmptyText.setVisibility(View.GONE);
                    adLoadText.setVisibility(View.GONE);
                    nativeAdViewEmpty.setVisibility(View.VISIBLE);
                    AdStyle build = new AdStyle.AdStyleBuilder().setBackground(colorDrawable).build();
                    TemplateView templateView = (TemplateView) findViewById(R.id.my_templateempty);
                    templateView.setStyles(build);
                    templateView.setNativeAd(nativeAd);
                }

            }).build().loadAd(new AdRequest.Builder().build());

            noVideoText.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so the banner request is made even when the screen shows the
        // empty state.
        loadBannerAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int action = item.getItemId();
        // The toolbar's up arrow is routed through onBackPressed, so it gets the same interstitial
        // gating as the back button.
        if (action == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the outer videoPaths on every call rather than holding a copy, so removals made in the
     * delete dialog show up in getCount and getView.
     */
    private class VideoAdapter extends BaseAdapter
    {
        Context context;
        private LayoutInflater inflater = null;

        VideoAdapter(Video_album_activity saved_video_activity)
        {
            this.context = saved_video_activity;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount()
        {
            return videoPaths.size();
        }

        public Object getItem(int i)
        {
            return Video_album_activity.videoFiles[i];
        }

        public long getItemId(int i)
        {
            // The row id is just the position, so ids shift when an earlier row is deleted.
            return (long) i;
        }

        /**
         * A fresh row is inflated on every call and the recycled view is not reused, so the
         * ViewHolder is only a local grouping of the three image views.
         */
        @SuppressLint({"ViewHolder", "InflateParams"})
        public View getView(final int i, View view, ViewGroup viewGroup)
        {
            ViewHolder viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.video_album_activity_adapter, null);

            viewHolder.thumbView = (ImageView) view.findViewById(R.id.savedvideo);
            viewHolder.deleteView = (ImageView) view.findViewById(R.id.deletevideo);
            viewHolder.shareView = (ImageView) view.findViewById(R.id.sharevideo);

            // Glide is given the file path and draws a frame of the video as the thumbnail,
            // loading it asynchronously into the cell.
            Glide.with(context).load(videoPaths.get(i)).into(viewHolder.thumbView);
            viewHolder.shareView.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(View view)
                {
                    // The file is scanned first so the share uses the content URI that the scan
                    // callback returns, not a raw file path.
                    MediaScannerConnection.scanFile(Video_album_activity.this, new String[]{videoPaths.get(i)}, null, new MediaScannerConnection.OnScanCompletedListener()
                    {
                        public void onScanCompleted(String str, Uri uri)
                        {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("video/*");
                            intent.putExtra(Intent.EXTRA_TITLE, "Share Video");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            // This flag clears the chooser and the target activity from the task
                            // if the task is reset, so returning to the app lands back on this
                            // grid.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            startActivity(Intent.createChooser(intent, "Share Video"));
                        }
                    });
                }
            });
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(View view)
                {
                    // The file is deleted only after the user confirms; Cancel has no listener and
                    // just closes the dialog.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Video_album_activity.this, R.style.AlertDialog);
                    builder.setTitle("Delete Video !");
                    builder.setMessage("Are you sure to delete this Video..?");
                    builder.setPositiveButton("Delete", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialogInterface, int which)
                        {
                            // Index i was captured when this row was built. notifyDataSetChanged
                            // makes the grid rebuild its rows, so each rebuilt row captures a
                            // current index. If the file no longer exists, nothing is removed and
                            // the entry stays listed.
                            File file = new File(videoPaths.get(i));
                            if (file.exists())
                            {
                                file.delete();
                                // After the file is removed, its media store row is deleted as
                                // well, so the share scanner and gallery apps stop listing it.
                                deleteFromMediaStore(getContentResolver(), new File(videoPaths.get(i)));
                                videoPaths.remove(i);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
            });
            return view;
        }

        /**
         * Holds the thumbnail, share and delete views of one inflated row while getView wires
         * their listeners.
         */
        class ViewHolder
        {

            ImageView shareView;
            ImageView deleteView;
            ImageView thumbView;

        }
    }
}
