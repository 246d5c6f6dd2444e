/*
 * Opens each screen with Robolectric as the app would and checks where each tap leads, using a
 * fake gallery, a temporary videos folder and a shadow media scanner. setUp points
 * VideoDirectory.directory at the cache folder and resets the static interstitial fields on
 * Splashscreen so one test's ad state cannot leak into the next; tearDown restores the folder and
 * clears the last output path. Helpers tap a view and advance the looper a second, read the next
 * started activity, and measure how much of a circular bar is drawn.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.media.*;
import android.net.*;
import android.os.*;
import android.provider.*;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity.*;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.activity.LauncherActivity;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.model.PhotoItem;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.service.*;
import com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor.util.VideoDirectory;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;

import java.io.*;
import java.time.*;
import java.util.*;

/**
 * The start, home, progress, album and saved-video screens and the push services, each opened as
 * the app opens it, and the interstitial rule that the screens share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    /**
     * The action of the intent the platform starts to ask for permissions; the tests spot a
     * permission request as a started activity with this action.
     */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can put back the real folder after setUp redirects it.
     */
    private final File videos = VideoDirectory.directory;

    /** The media scanner: answers each scan with a content uri made from the path. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener l) {
            l.onScanCompleted(paths[0], Uri.parse("content://media" + paths[0]));
        }
    }

    @Before
    public void setUp() {
        VideoDirectory.directory = new File(app.getCacheDir(), "videos");
        VideoDirectory.directory.mkdirs();
        Splashscreen.interstitialAd = null;
        Splashscreen.shownCount = 0;
        Splashscreen.timerFinished = false;
        TestGallery.install();
    }

    @After
    public void tearDown() {
        VideoDirectory.directory = videos;
        CreateVideoService.outputVideoPath = null;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Advancing the looper by one second after the click lets posted and delayed work run
        // before the test reads what started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Intents with no component, such as store links, are identified by their data string
        // instead.
        return intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getClassName();
    }

    private static Intent shared(Activity activity) {
        // Share actions start a chooser, which carries the actual share intent in EXTRA_INTENT.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String video(String name, boolean timed) throws Exception {
        File file = new File(VideoDirectory.directory, name);
        // Creates an empty file; only a timed file gets a registered duration of 1000 ms for its
        // path.
        new FileOutputStream(file).close();
        if (timed) {
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        }
        return file.getPath();
    }

    private static void assertPlays(Activity player, String path) {
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(path, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /** How much of the circle, in percent, the bar draws clockwise from the top. */
    private static int drawnPercent(View bar) {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bar.layout(0, 0, 200, 200);
        bar.draw(new Canvas(bitmap));
        int degrees = 0;
        // Walks clockwise from the top one degree at a time, sampling at radius 85 around the
        // centre of the 200 px bitmap at the middle of each degree, until it meets a transparent
        // pixel; 90 filled degrees give round(90 / 3.6) = 25.
        while (degrees < 360 && bitmap.getPixel((int) (100 + 85 * Math.sin(Math.toRadians(degrees + 0.5))),
                (int) (100 - 85 * Math.cos(Math.toRadians(degrees + 0.5)))) != 0) {
            degrees++;
        }
        return Math.round(degrees / 3.6f);
    }

    @Test
    public void startPageOpensHomeOnlyWithStorage() {
        Startpage page = Robolectric.buildActivity(Startpage.class).setup().get();
        ShadowActivity shadow = shadowOf(page);
        // With the rationale flag on, the start tap must request permissions; with it off, it must
        // open the app's settings page with a toast; once both are granted, it must open home
        // exactly once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        tap(page, R.id.start);
        assertEquals(ASK, shadow.getNextStartedActivity().getAction());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        tap(page, R.id.start);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadow.getNextStartedActivity().getAction());
        assertEquals("Click on Permissions and Allow Permissions", ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        tap(page, R.id.start);
        assertEquals(LauncherActivity.class.getName(), next(page));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void homeButtonsOpenTheirScreensAndLinks() {
        // A null active network should make the home screen show its offline view.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.offline).getVisibility());
        tap(home, R.id.LoveVideoMaker);
        assertEquals(ASK, shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // A leftover selected photo must be cleared when the maker button opens image selection.
        MyApplication.getInstance().addSelectedImage(new PhotoItem());
        tap(home, R.id.LoveVideoMaker);
        assertEquals(ImageSelectionActivity.class.getName(), next(home));
        assertTrue(MyApplication.getInstance().getSelectedImages().isEmpty());
        tap(home, R.id.imgShowVideo);
        assertEquals(Video_album_activity.class.getName(), next(home));
        tap(home, R.id.rateus);
        assertTrue(next(home).startsWith("https://play.google.com/store/apps/details?id="));
        tap(home, R.id.moreapps);
        assertTrue(next(home).startsWith("market://search?q=pub:"));
        tap(home, R.id.install);
        assertTrue(next(home).startsWith("market://details?id="));
        tap(home, R.id.shareapp);
        assertTrue(shared(home).getStringExtra(Intent.EXTRA_TEXT).startsWith("Share this app  :  https://play.google.com/"));
        // Back from home must open the start page and finish home.
        home.onBackPressed();
        assertEquals(Startpage.class.getName(), next(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeShowsOnlineLayoutAndHandsOverWhileRendering() {
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.offline).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad).getVisibility());
        // For each render service reported as running, a freshly opened home screen must hand over
        // to the progress screen and finish itself.
        for (Class<?> service : Arrays.asList(CreateVideoService.class, ImageCreatorService.class)) {
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = new ComponentName(app, service);
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
            home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            assertEquals(ProgressActivity.class.getName(), next(home));
            assertTrue(home.isFinishing());
        }
    }

    @Test
    @Config(shadows = Scanner.class)
    public void savedVideosListShareDeleteAndOpen() throws Exception {
        Video_album_activity album = Robolectric.buildActivity(Video_album_activity.class).setup().get();
        // With the folder empty, the album shows a toast and its empty view.
        assertEquals("No saved Videos", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, album.findViewById(R.id.no_video).getVisibility());
        // Only the two .mp4 files with a duration are expected; c.mp4 has no duration and d.png
        // has another extension, so neither may be listed.
        HashSet<String> listed = new HashSet<>(Arrays.asList(video("a.mp4", true), video("b.mp4", true)));
        video("c.mp4", false);
        video("d.png", true);
        album = Robolectric.buildActivity(Video_album_activity.class).setup().get();
        assertEquals(listed, new HashSet<>(album.videoPaths));
        GridView grid = album.findViewById(R.id.video_list);
        String path = album.videoPaths.get(0);
        grid.getChildAt(0).findViewById(R.id.sharevideo).performClick();
        // The shared stream must be the uri the shadow scanner returned for that path.
        assertEquals(Uri.parse("content://media" + path), shared(album).getParcelableExtra(Intent.EXTRA_STREAM));
        // The first delete is cancelled with the negative button and the file must survive; the
        // second is confirmed and removes both the file and its gallery entry.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertTrue(new File(path).exists());
            grid.getChildAt(0).findViewById(R.id.deletevideo).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(new File(path).exists());
        // The fake gallery records each deletion by canonical path.
        assertEquals(Collections.singletonList(new File(path).getCanonicalPath()), TestGallery.deleted);
        assertEquals(1, grid.getChildCount());
        // After the delete one video is left, and clicking it must open the player with its path
        // in clicked_video.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent opened = shadowOf(album).getNextStartedActivity();
        assertEquals(Saved_video_activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(album.videoPaths.get(0), opened.getStringExtra("clicked_video"));
        album.onBackPressed();
        assertTrue(album.isFinishing());
    }

    @Test
    public void playerPlaysItsPathAndSharesToInstalledApps() throws Exception {
        String path = video("a.mp4", true);
        Saved_video_activity player = Robolectric.buildActivity(Saved_video_activity.class,
                new Intent(app, Saved_video_activity.class).putExtra("clicked_video", path)).setup().get();
        assertPlays(player, path);
        // Only the WhatsApp and Facebook packages are installed, so those buttons share with their
        // package set, while Instagram starts nothing and shows a toast.
        for (String name : new String[]{"com.whatsapp", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        tap(player, R.id.whatsapp);
        assertEquals("com.whatsapp", shared(player).getPackage());
        tap(player, R.id.facebook);
        assertEquals("com.facebook.katana", shared(player).getPackage());
        tap(player, R.id.instagram);
        assertNull(shadowOf(player).getNextStartedActivity());
        assertEquals("Please Install Instagram", ShadowToast.getTextOfLatestToast());
        tap(player, R.id.share);
        assertEquals(Uri.parse(path), shared(player).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void finishedVideoPlaysTheNewVideoAndBackOpensHome() throws Exception {
        // The done screen reads the static output path rather than an intent extra; tearDown
        // clears it afterwards.
        CreateVideoService.outputVideoPath = video("new.mp4", true);
        Saved_video_activity_done done = Robolectric.buildActivity(Saved_video_activity_done.class).setup().get();
        assertPlays(done, CreateVideoService.outputVideoPath);
        done.onBackPressed();
        assertEquals(LauncherActivity.class.getName(), next(done));
    }

    @Test
    public void progressMapsBothPhasesAndOpensTheVideoOnce() {
        ProgressActivity screen = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        ProgressListener listener = MyApplication.getInstance().getProgressListener();
        View bar = screen.findViewById(R.id.circularProgress);
        // Phase one fills the first quarter and phase two the remaining three quarters: 50 in
        // phase one draws about 12 % (12.5), 50 in phase two 25 + 37.5 = 62.5, measured as 62, and
        // 100 the full circle.
        listener.onPhaseOneProgress(50);
        assertEquals(12, drawnPercent(bar));
        listener.onPhaseTwoProgress(50);
        assertEquals(62, drawnPercent(bar));
        listener.onPhaseTwoProgress(100);
        assertEquals(100, drawnPercent(bar));
        listener.onVideoSaved("v.mp4");
        // The video is reported saved twice, but the done screen must open only once.
        listener.onVideoSaved("v.mp4");
        assertEquals(Saved_video_activity_done.class.getName(), next(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.onBackPressed();
        assertEquals(LauncherActivity.class.getName(), next(screen));
    }

    @Test
    public void pushMessagePostsNotificationOpeningSplash() {
        String body = "Happy Friendship Day";
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        ShadowNotificationManager posts = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // A message with data but no notification body posts nothing; one with a body posts
        // notification 1, using the body as title and text, and tapping it opens the splash.
        service.onMessageReceived(new RemoteMessage(null, Collections.singletonMap("key", "value")));
        assertTrue(posts.getAllNotifications().isEmpty());
        service.onMessageReceived(new RemoteMessage(body, new HashMap<String, String>()));
        Notification posted = posts.getNotification(1);
        assertEquals(body, posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(body, posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Splashscreen.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void tokenRefreshIsLogged() {
        Robolectric.buildService(MyFirebaseInstanceIdService.class).create().get().onTokenRefresh();
        // The refresh must log its message under the tag MyRefreshedToken.
        assertEquals("Token refreshed", ShadowLog.getLogsForTag("MyRefreshedToken").get(0).msg);
    }

    private static void opensOnce(Activity from, Class<?> screen) {
        // Requires exactly one start of the given screen, with nothing started after it.
        assertEquals(screen.getName(), next(from));
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void withNoInterstitialOutsideItsWindowEachMoveOpensOnce() throws Exception {
        // With shownCount at 1, timerFinished false and no interstitial loaded, every move must
        // start its target exactly once.
        Splashscreen.shownCount = 1;
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Startpage page = Robolectric.buildActivity(Startpage.class).setup().get();
        // Setting up the start page starts a permission request even though storage is already
        // granted.
        assertEquals(ASK, shadowOf(page).getNextStartedActivity().getAction());
        tap(page, R.id.start);
        opensOnce(page, LauncherActivity.class);
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        tap(home, R.id.LoveVideoMaker);
        opensOnce(home, ImageSelectionActivity.class);
        tap(home, R.id.imgShowVideo);
        opensOnce(home, Video_album_activity.class);
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        MyApplication.getInstance().getProgressListener().onVideoSaved("v.mp4");
        opensOnce(progress, Saved_video_activity_done.class);
        video("a.mp4", true);
        Video_album_activity album = Robolectric.buildActivity(Video_album_activity.class).setup().get();
        GridView grid = album.findViewById(R.id.video_list);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        opensOnce(album, Saved_video_activity.class);
    }

    @Test
    public void interstitialShowsFirstThenOnlyEveryFortySeconds() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        tap(home, R.id.imgShowVideo);
        // Loads the interstitial through a splash activity that is only created, not set up; the
        // ad is held in a static field, so the home screen sees it.
        Robolectric.buildActivity(Splashscreen.class).get().loadInterstitialAd();
        // Expected shownCount after moves 1 to 3: the first loaded ad is shown, the second move
        // within 40 s shows none, and after 40 s of looper time the third shows one more.
        int[] shown = {0, 1, 1, 2};
        for (int move = 1; move < 4; move++) {
            if (move == 3) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
            }
            Splashscreen.interstitialAd.setLoadedForTest(true);
            tap(home, R.id.imgShowVideo);
            assertEquals(shown[move], Splashscreen.shownCount);
        }
        // Each of the four taps opens the album exactly once, whether or not an ad was shown, and
        // nothing else is started.
        for (int move = 0; move < 4; move++) {
            assertEquals(Video_album_activity.class.getName(), next(home));
        }
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
