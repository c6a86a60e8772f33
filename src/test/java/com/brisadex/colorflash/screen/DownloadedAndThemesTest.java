/*
 * Checks three screens in Robolectric: the downloaded-clips grid, the player that applies a clip
 * as the call screen, and the themes list. Rows saved through VideoDbHelper appear in the grid
 * after its header. A tap starts DownPlayActivity with either a raw clip id or a file path under
 * "downvideourl", and "videotype" tells them apart: it is "videotype" for a raw clip and "video"
 * for a file. Applying stores those two keys in SharedPrefs and, while the app is not the default
 * dialer, also asks to become it. The themes test checks that exactly one mark shows and that it
 * follows a tap.
 */
package com.brisadex.colorflash.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telecom.TelecomManager;
import android.view.View;

import com.brisadex.colorflash.screen.actvity.DownLoadActivity;
import com.brisadex.colorflash.screen.actvity.DownPlayActivity;
import com.brisadex.colorflash.screen.actvity.ThemesActivity;
import com.brisadex.colorflash.screen.utils.CallGrideView;
import com.brisadex.colorflash.screen.utils.CallVideoView;
import com.brisadex.colorflash.screen.utils.SharedPrefs;
import com.brisadex.colorflash.screen.utils.VideoDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadedAndThemesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void downloadedListShowsHeaderClipsThenRecordedVideosInOrder() {
        // Robolectric gives each test a fresh application, so every test starts with an empty
        // database; the empty-grid test below depends on that.
        VideoDbHelper.insertVideo(VideoDbHelper.getDatabase(app, false), "a.mp4", "/v/a.mp4", "/i/a.png");
        VideoDbHelper.insertVideo(VideoDbHelper.getDatabase(app, false), "b.mp4", "/v/b.mp4", "/i/b.png");
        DownLoadActivity list = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        CallGrideView grid = list.findViewById(R.id.down_grid);
        // The adapter counts two header positions before the records, so two inserted rows give 2
        // + 2 = 4 and an empty database gives 2.
        assertEquals(2 + 2, grid.getAdapter().getCount());
        // The header's second clip plays raw changer4, addressed by an android.resource URI built
        // from the package name and the raw id.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.changer4,
                shadowOf((CallVideoView) list.findViewById(R.id.down_callvideo2)).getVideoURIString());

        // The header must be laid out before its child can be tapped. Its first clip passes the
        // raw id changer3 as an int extra, marked by the literal type "videotype".
        TestSupport.headerRow(grid).findViewById(R.id.down_callvideoreal1).performClick();
        Intent header = shadowOf(list).getNextStartedActivity();
        assertEquals(R.raw.changer3, header.getIntExtra("downvideourl", 0));
        assertEquals("videotype", header.getStringExtra("videotype"));

        // Positions 0 and 1 are the header, 2 is a.mp4 and 3 is b.mp4, so position 3 shows that
        // rows keep insertion order. A record passes its path as a String with type "video".
        grid.getAdapter().getView(3, null, grid).performClick();
        Intent row = shadowOf(list).getNextStartedActivity();
        assertEquals(DownPlayActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("/v/b.mp4", row.getStringExtra("downvideourl"));
        assertEquals("video", row.getStringExtra("videotype"));
    }

    @Test
    public void emptyDatabaseShowsOnlyTheHeader() {
        DownLoadActivity list = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        CallGrideView grid = list.findViewById(R.id.down_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // With no records, the header's clip view still shows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.down_callvideoreal2).getVisibility());
    }

    /**
     * Opens the player with the given extras and taps its apply button; callers then read what was
     * saved and what was started.
     */
    private DownPlayActivity apply(Intent intent) {
        DownPlayActivity play = Robolectric.buildActivity(DownPlayActivity.class, intent).setup().get();
        play.findViewById(R.id.downplay_dowanload_real).performClick();
        return play;
    }

    @Test
    public void downloadedClipPlaysAndApplies() {
        // A downloaded file arrives as a String path and is played by that path on the payview.
        Intent file = new Intent(app, DownPlayActivity.class).putExtra("downvideourl", "/v/b.mp4").putExtra("videotype", "video");
        DownPlayActivity play = apply(file);
        assertEquals("/v/b.mp4", shadowOf((CallVideoView) play.findViewById(R.id.downplay_payview)).getVideoPath());
        assertEquals("video", SharedPrefs.getString(app, "videotype", null));
        assertEquals("/v/b.mp4", SharedPrefs.getString(app, "videopath", null));
        // The app is not yet the default dialer, so applying also asks the user to change the
        // default dialer app.
        assertEquals(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER, shadowOf(play).getNextStartedActivity().getAction());

        // Once the app is the default dialer, applying starts nothing and only shows the "success"
        // toast.
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        // A raw clip arrives as an int under the same extra and plays on a different view, payimg,
        // by resource URI.
        Intent raw = new Intent(app, DownPlayActivity.class).putExtra("downvideourl", R.raw.changer4).putExtra("videotype", "videotype");
        play = apply(raw);
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.changer4,
                shadowOf((CallVideoView) play.findViewById(R.id.downplay_payimg)).getVideoURIString());
        assertEquals("videotype", SharedPrefs.getString(app, "videotype", null));
        // After the file apply, "videopath" held a String; it now holds an int id. Readers must
        // pick the getter that matches "videotype".
        assertEquals(R.raw.changer4, SharedPrefs.getInt(app, "videopath", 0));
        assertNull(shadowOf(play).getNextStartedActivity());
        assertEquals("success", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts rows whose thems_se mark is visible and fails if a visible one is anywhere but the
     * expected position. Every adapter position needs a bound view holder, or the null holder
     * throws.
     */
    private static int selectedCount(RecyclerView themes, int expected) {
        int count = 0;
        for (int i = 0; i < themes.getAdapter().getItemCount(); i++) {
            View mark = themes.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thems_se);
            if (mark.getVisibility() == View.VISIBLE) {
                count++;
                assertEquals(expected, i);
            }
        }
        return count;
    }

    @Test
    public void themeSelectionMovesToTheTappedPair() {
        ThemesActivity themesScreen = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        RecyclerView themes = themesScreen.findViewById(R.id.themes_view);
        assertEquals(6, themes.getAdapter().getItemCount());
        assertEquals(1, selectedCount(themes, 0));
        // Tapping row 4 must move the single mark from row 0 to row 4.
        themes.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Runs the main looper's pending work so the adapter's update after the tap is applied
        // before the marks are read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, selectedCount(themes, 4));
    }
}
