/*
 * Robolectric tests of the material list, the clip preview and apply screen, and the download
 * screen. Shared preferences set up each scenario: a cached JSON list replaces the first-launch
 * fetch, and the apply step is read back from the videotype and videopath keys. Downloads run over
 * real sockets against a local HTTP server serving a 200,000-byte clip. Tests poll with
 * TestSupport.waitFor because the work finishes after the triggering call returns.
 */
package com.brisadex.colorflash.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisadex.colorflash.screen.actvity.CallActivity;
import com.brisadex.colorflash.screen.actvity.CallDownActivity;
import com.brisadex.colorflash.screen.actvity.CallPlayActivity;
import com.brisadex.colorflash.screen.utils.CallGrideView;
import com.brisadex.colorflash.screen.utils.CallVideoView;
import com.brisadex.colorflash.screen.utils.SharedPrefs;
import com.brisadex.colorflash.screen.utils.VideoDbHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Served as the download body and later compared byte for byte with the saved file.
     */
    private final byte[] clip = new byte[200_000];
    private HttpServer server;

    @After
    public void stopServer() {
        // Null when the test started no server.
        if (server != null) {
            server.stop(0);
        }
    }

    private CallActivity callListWithCache(String json) {
        // Clears the first-launch flag and stores the JSON under the cache key, so the built list
        // reflects this JSON, as the count checks confirm.
        SharedPrefs.saveBoolean(app, "changpull_isFirst", false);
        SharedPrefs.saveString(app, "changpull_Jsondata", json);
        return Robolectric.buildActivity(CallActivity.class).setup().get();
    }

    private static String material(String small, String video) {
        // One conf entry; only the small image and the video vary, while the big image is always
        // big.
        return "{\"material\":{\"small_image_url\":\"" + small + "\",\"big_image_url\":\"big\",\"video_url\":\"" + video + "\"}}";
    }

    @Test
    public void cachedListShowsItsMaterialsAndOpensThem() throws Exception {
        File image = new File(app.getCacheDir(), "small.png");
        // A real PNG from the drawables gives the first item an image that can load; the other
        // materials get paths that cannot load.
        Files.copy(app.getResources().openRawResource(R.drawable.call1), image.toPath());
        CallActivity list = callListWithCache("{\"data\":[{\"conf\":[" + material(image.getPath(), "http://h/a.mp4") + ","
                + material("s2", "http://h/b.mp4") + "]},{\"conf\":[" + material("s3", "http://h/c.mp4") + "]}]}");
        CallGrideView grid = list.findViewById(R.id.main_grid);
        // Two header cells plus three materials across both data groups; two header cells means
        // the grid has two columns.
        assertEquals(2 + 3, grid.getAdapter().getCount());

        CallVideoView header = list.findViewById(R.id.call_callvideo2);
        // The header loops changer2, yet clicking its clip view below opens changer1.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.changer2,
                shadowOf(header).getVideoURIString());
        TestSupport.headerRow(grid).findViewById(R.id.call_callvideoreal1).performClick();
        Intent raw = shadowOf(list).getNextStartedActivity();
        assertEquals(R.raw.changer1, raw.getIntExtra("videoraw", 0));
        assertEquals("videotype", raw.getStringExtra("videotype"));

        // Position 2 is the first material, right after the two header cells.
        View first = grid.getAdapter().getView(2, null, grid);
        ImageView firstImage = first.findViewById(R.id.call_itemimg);
        // Waits until the image view holds a drawable, because loading finishes after getView has
        // returned.
        TestSupport.waitFor(() -> firstImage.getDrawable() != null);
        // Position 4 is the third material, s3 with c.mp4.
        grid.getAdapter().getView(4, null, grid).performClick();
        Intent item = shadowOf(list).getNextStartedActivity();
        assertEquals(CallPlayActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("http://h/c.mp4", item.getStringExtra("videourl"));
        assertEquals("s3", item.getStringExtra("photourl"));
        // A URL clip is tagged videourl, unlike the raw clip's videotype tag.
        assertEquals("videourl", item.getStringExtra("videotype"));
    }

    @Test
    public void firstLaunchShowsALateReplyAndBadJsonAddsNothing() throws Exception {
        // No cache and no first-launch flag; setup clears the flag, as the next assert shows.
        CallActivity first = Robolectric.buildActivity(CallActivity.class).setup().get();
        assertFalse(SharedPrefs.getBoolean(app, "changpull_isFirst", true));
        // The pause gives the first-launch fetch time to end, after which the grid still holds
        // only its two header cells.
        Thread.sleep(500);
        TestSupport.waitFor(() -> true);
        CallGrideView grid = first.findViewById(R.id.main_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // a fetched reply reaches the handler after the grid is laid out
        Field handler = CallActivity.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((Handler) handler.get(first)).obtainMessage(3333, "{\"data\":[{\"conf\":[" + material("s1", "v1") + "]}]}").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // One material is appended after the two header cells.
        assertEquals(2 + 1, grid.getCount());

        // Truncated JSON, a reply without data, and a conf entry with no material each leave only
        // the two header cells.
        for (String bad : new String[] {"{\"data\":[{\"conf\":[oops", "{\"code\":500}", "{\"data\":[{\"conf\":[{}]}]}"}) {
            CallActivity malformed = callListWithCache(bad);
            assertEquals(2, ((CallGrideView) malformed.findViewById(R.id.main_grid)).getAdapter().getCount());
        }
    }

    @Test
    public void rawClipAppliesAndAsksToBeDefaultDialerOrToasts() {
        // A raw clip is passed by resource id together with the videotype tag.
        Intent intent = new Intent(app, CallPlayActivity.class)
                .putExtra("videotype", "videotype").putExtra("videoraw", R.raw.changer2);
        CallPlayActivity play = Robolectric.buildActivity(CallPlayActivity.class, intent).setup().get();
        assertEquals("Apply it", ((TextView) play.findViewById(R.id.callplay_text)).getText().toString());
        play.findViewById(R.id.callplay_real).performClick();
        assertEquals("videotype", SharedPrefs.getString(app, "videotype", null));
        assertEquals(R.raw.changer2, SharedPrefs.getInt(app, "videopath", 0));
        // The app is not yet the default dialer, so the click launches the system request to
        // change the default dialer.
        assertEquals(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER, shadowOf(play).getNextStartedActivity().getAction());

        // Once the app is the default dialer, the same click starts no activity and only shows a
        // toast.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        play.findViewById(R.id.callplay_real).performClick();
        assertNull(shadowOf(play).getNextStartedActivity());
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }

    private CallPlayActivity urlClip(String videoUrl) {
        Intent intent = new Intent(app, CallPlayActivity.class).putExtra("videotype", "videourl")
                .putExtra("videourl", videoUrl).putExtra("photourl", "preview.png");
        return Robolectric.buildActivity(CallPlayActivity.class, intent).setup().get();
    }

    private static void answerPermission(CallPlayActivity play, int result) {
        // The click requests a runtime permission with request code 0x12d.
        play.findViewById(R.id.callplay_real).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(play).getLastRequestedPermission();
        assertEquals(0x12d, request.requestCode);
        // Drains any start-for-result the click made, so the next read sees only the download
        // launched after the permission answer.
        shadowOf(play).getNextStartedActivityForResult();
        // Robolectric shows no permission dialog, so the single grant or deny result is delivered
        // by hand.
        play.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
    }

    @Test
    public void urlClipDownloadsPlaysAndApplies() throws Exception {
        server = TestSupport.serve(clip);
        // The URL's last path segment, clip.mp4, becomes the file name, as the extra checked below
        // shows.
        CallPlayActivity play = urlClip(TestSupport.url(server, "/clips/clip.mp4"));
        assertEquals("Download", ((TextView) play.findViewById(R.id.callplay_text)).getText().toString());
        assertEquals(View.VISIBLE, play.findViewById(R.id.callplay_imgview).getVisibility());
        answerPermission(play, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult download = shadowOf(play).getNextStartedActivityForResult();
        // 0x459 is 1113 in decimal, the same number the play screen later receives as the
        // download's result.
        assertEquals(0x459, download.requestCode);
        assertEquals("clip.mp4", download.intent.getStringExtra("videoFileName"));

        // The captured intent starts the download screen directly, because Robolectric does not
        // launch it on its own.
        CallDownActivity down = Robolectric.buildActivity(CallDownActivity.class, download.intent).setup().get();
        TextView progress = down.findViewById(R.id.dowanload_textnum);
        // The progress text changes to Apply it once the download has completed.
        TestSupport.waitFor(() -> "Apply it".equals(progress.getText().toString()));
        assertEquals(100, ((ProgressBar) down.findViewById(R.id.dowanload_progress)).getProgress());
        // fullEnPath ends in a slash, so the file name is appended directly.
        String path = download.intent.getStringExtra("fullEnPath") + "clip.mp4";
        assertArrayEquals(clip, Files.readAllBytes(new File(path).toPath()));
        assertTrue(SharedPrefs.getBoolean(app, "lovecall_isVideo", false));
        down.findViewById(R.id.dowanload_barreal).performClick();
        assertTrue(down.isFinishing());
        assertEquals("success", ShadowToast.getTextOfLatestToast());

        // The result is delivered twice; the single database row checked below shows that a repeat
        // adds no second record.
        shadowOf(play).receiveResult(download.intent, 1113, null);
        shadowOf(play).receiveResult(download.intent, 1113, null);
        // After the result, the play view points at the downloaded file instead of the URL.
        assertEquals(path, shadowOf((CallVideoView) play.findViewById(R.id.callplay_payview)).getVideoPath());
        // A flag keyed by the file name marks this clip as downloaded.
        assertTrue(SharedPrefs.getBoolean(app, "clip.mp4", false));
        assertEquals(1, VideoDbHelper.queryVideos(VideoDbHelper.getDatabase(app, true)).size());
        // Applying a downloaded clip stores its full path with the videourl tag, the string branch
        // that LoveCallOutActvity reads.
        play.findViewById(R.id.callplay_real).performClick();
        assertEquals(path, SharedPrefs.getString(app, "videopath", null));
        assertEquals("videourl", SharedPrefs.getString(app, "videotype", null));
    }

    @Test
    public void deniedPermissionStartsNoDownload() {
        CallPlayActivity play = urlClip("http://h/clip.mp4");
        // The denial stops the flow before any download activity is started.
        answerPermission(play, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(play).getNextStartedActivityForResult());
    }

    @Test
    public void closeReturns1113AndLeavingCancelsTheDownloadWithoutAPartialFile() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // Sends 20,000 of the 200,000 bytes and then blocks on the latch, so the download stays
        // partway through.
        server = TestSupport.serve(exchange -> {
            exchange.sendResponseHeaders(200, clip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(clip, 0, 20_000);
                out.flush();
                release.await();
                out.write(clip, 20_000, clip.length - 20_000);
            } catch (InterruptedException | java.io.IOException ignored) {
                // the client may have gone
            }
        });
        File dir = app.getExternalFilesDir("fullflash");
        Intent intent = new Intent(app, CallDownActivity.class).putExtra("videourl", TestSupport.url(server, "/c.mp4"))
                .putExtra("fullEnPath", dir.getPath() + "/").putExtra("videoFileName", "c.mp4");
        ActivityController<CallDownActivity> down = Robolectric.buildActivity(CallDownActivity.class, intent).setup();
        File partial = new File(dir, "c.mp4");
        TextView progress = down.get().findViewById(R.id.dowanload_textnum);
        // Waits for a partial file and a percentage from 1 to 99; with 20,000 of 200,000 bytes
        // sent, about 10% is expected.
        TestSupport.waitFor(() -> partial.length() > 0 && progress.getText().toString().matches("Loading\\.\\.\\.[1-9]\\d?%"));
        // Close sets result 1113 and finishes the screen; destroying it then stops the transfer.
        down.get().findViewById(R.id.close_window).performClick();
        assertEquals(1113, shadowOf(down.get()).getResultCode());
        assertTrue(down.get().isFinishing());
        down.pause().stop().destroy();
        // Releasing the latch lets the server write the rest; the client is gone by then, so the
        // write ends in the caught exception.
        release.countDown();
        // The partial file must disappear once the download has been stopped.
        TestSupport.waitFor(() -> !partial.exists());
        // The default here is true, so the assert passes only if false was actually stored.
        assertFalse(SharedPrefs.getBoolean(app, "lovecall_isVideo", true));
    }
}
