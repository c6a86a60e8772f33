/*
 * Covers the pictures grid, the single-picture screen, the ad gate tied to the connection, and the
 * image loader in RequestBuilder. The grid shows nine drawables in three columns and opens
 * RossPicActivity with the tapped id under "imgurl". AdGate.canShowAds follows the active network,
 * and without a connection the ad placeholder is hidden and empty. The loader test serves one PNG
 * from a file and from a local HTTP server, then checks that a failed URL leaves the view's
 * drawable untouched.
 */
package com.brisadex.colorflash.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brisadex.colorflash.screen.actvity.RosesActivity;
import com.brisadex.colorflash.screen.actvity.RossPicActivity;
import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Drawable ids in the order the grid shows them; index 2 is call3.
     */
    private static final int[] PICTURES = {R.drawable.call1, R.drawable.call2, R.drawable.call3, R.drawable.call4,
            R.drawable.call5, R.drawable.call6, R.drawable.call7, R.drawable.call8, R.drawable.call9};

    /**
     * Replaces the active network with a Wi-Fi one whose state and connected flag both follow the
     * argument.
     */
    private void setConnected(boolean connected) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    @Test
    public void picturesGridShowsTheNinePicturesAndOpensOne() {
        RosesActivity roses = Robolectric.buildActivity(RosesActivity.class).setup().get();
        RecyclerView grid = roses.findViewById(R.id.rose_recycle);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(9, grid.getAdapter().getItemCount());
        // Only the first row, positions 0 to 2, is checked.
        for (int i = 0; i < 3; i++) {
            Drawable shown = ((ImageView) grid.findViewHolderForAdapterPosition(i).itemView).getDrawable();
            assertEquals(PICTURES[i], shadowOf(shown).getCreatedFromResId());
        }
        // No connection is set here, so this relies on Robolectric's default active network
        // counting as connected, which lets the ad show.
        ViewGroup ad = roses.findViewById(R.id.rose_adplaceholder);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());

        // Tapping position 2 must send call3's id as an int "imgurl" extra.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(roses).getNextStartedActivity();
        assertEquals(RossPicActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(R.drawable.call3, open.getIntExtra("imgurl", 0));
    }

    @Test
    public void adGateFollowsTheConnection() {
        setConnected(false);
        assertFalse(AdGate.canShowAds(app));
        RosesActivity roses = Robolectric.buildActivity(RosesActivity.class).setup().get();
        ViewGroup ad = roses.findViewById(R.id.rose_adplaceholder);
        // Without a connection, the placeholder is hidden and left without children.
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(0, ad.getChildCount());
        // Reconnecting flips the gate at once, so it reads the connection on each call instead of
        // keeping an earlier answer.
        setConnected(true);
        assertTrue(AdGate.canShowAds(app));
    }

    @Test
    public void pictureScreenShowsThePictureAndItsLinks() {
        Intent intent = new Intent(app, RossPicActivity.class).putExtra("imgurl", R.drawable.call5);
        RossPicActivity picture = Robolectric.buildActivity(RossPicActivity.class, intent).setup().get();
        Drawable shown = ((ImageView) picture.findViewById(R.id.rosepic_view)).getDrawable();
        assertEquals(R.drawable.call5, shadowOf(shown).getCreatedFromResId());
        // rosepic_real shows "success", rosepic_pricy opens an https link with ACTION_VIEW, and
        // rosepic_fin finishes the screen.
        picture.findViewById(R.id.rosepic_real).performClick();
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        picture.findViewById(R.id.rosepic_pricy).performClick();
        Intent link = shadowOf(picture).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https", link.getData().getScheme());
        picture.findViewById(R.id.rosepic_fin).performClick();
        assertTrue(picture.isFinishing());

        // Without an "imgurl" extra, the screen shows no picture.
        RossPicActivity bare = Robolectric.buildActivity(RossPicActivity.class).setup().get();
        assertNull(((ImageView) bare.findViewById(R.id.rosepic_view)).getDrawable());
    }

    @Test
    public void loaderSetsFileAndUrlImagesAndKeepsTheViewOnFailure() throws Exception {
        // Copies the bytes of call2 so the same image can be loaded from a file and over HTTP.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try (InputStream in = app.getResources().openRawResource(R.drawable.call2)) {
            in.transferTo(png);
        }
        File file = new File(app.getCacheDir(), "p.png");
        Files.write(file.toPath(), png.toByteArray());
        ImageView fromFile = new ImageView(app);
        // A String path is decoded on another thread and set through the main looper, so the test
        // must idle the looper while it waits.
        Glide.with(app).load(file.getPath()).c().into(fromFile);
        TestSupport.waitFor(() -> fromFile.getDrawable() instanceof BitmapDrawable);
        // The file and the URL load the same bytes, so this width and the height checked below
        // both describe call2, expected to decode 120 wide and 200 tall.
        assertEquals(120, ((BitmapDrawable) fromFile.getDrawable()).getBitmap().getWidth());

        // Only /p.png gets the image; any other path gets a 404, which the loader turns into a
        // failed load.
        HttpServer server = TestSupport.serve(exchange -> {
            if (exchange.getRequestURI().getPath().equals("/p.png")) {
                TestSupport.reply(exchange, png.toByteArray());
            } else {
                // A length of -1 tells HttpServer that no body follows.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        try {
            ImageView fromUrl = new ImageView(app);
            Glide.with(app).load(TestSupport.url(server, "/p.png")).c().into(fromUrl);
            TestSupport.waitFor(() -> fromUrl.getDrawable() instanceof BitmapDrawable);
            assertEquals(200, ((BitmapDrawable) fromUrl.getDrawable()).getBitmap().getHeight());

            ImageView failing = new ImageView(app);
            failing.setImageResource(R.drawable.call9);
            Drawable before = failing.getDrawable();
            Glide.with(app).load(TestSupport.url(server, "/missing.png")).c().into(failing);
            // Nothing signals a failed load, so the test waits a fixed time and then idles the
            // looper once to run anything posted. The drawable must still be the very same object.
            Thread.sleep(500);
            TestSupport.waitFor(() -> true);
            assertSame(before, failing.getDrawable());
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop(0);
        }
    }
}
