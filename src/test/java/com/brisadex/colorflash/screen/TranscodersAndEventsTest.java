/*
 * Tests the two byte transcoders and one analytics event. A bitmap must come back as JPEG bytes
 * that decode to the same size and colour, with its input released. A GIF value must come back as
 * every byte of its buffer. The last test taps home's image with a loaded interstitial and looks
 * for the matching event in the log.
 */
package com.brisadex.colorflash.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.brisadex.colorflash.screen.actvity.HomeActivity;
import com.brisadex.colorflash.screen.utils.StatEvents;
import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.d.e.c;
import com.bumptech.glide.load.d.f.BitmapBytesTranscoder;
import com.bumptech.glide.load.d.f.GifDrawableBytesTranscoder;
import com.bumptech.glide.load.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranscodersAndEventsTest {
    /**
     * Wraps a value in a v whose b returns it and whose d recycles a Bitmap, so a test can see
     * whether the transcoder released its input.
     */
    private static <T> v<T> resource(T value) {
        return new v<T>() {
            @Override
            public T b() {
                return value;
            }

            @Override
            public void d() {
                if (value instanceof Bitmap) {
                    ((Bitmap) value).recycle();
                }
            }
        };
    }

    @Test
    public void bitmapComesBackAsItsJpegBytesAndIsRecycled() {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        // Pure blue. JPEG is lossy, so the decoded pixel is checked within tolerances rather than
        // exactly.
        bitmap.eraseColor(Color.rgb(0, 0, 255));
        byte[] bytes = new BitmapBytesTranscoder().a(resource(bitmap), new j()).b();
        assertTrue(bitmap.isRecycled());
        // These two bytes are the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(8, decoded.getWidth());
        assertEquals(6, decoded.getHeight());
        int pixel = decoded.getPixel(3, 3);
        assertTrue(Color.blue(pixel) > 240 && Color.red(pixel) < 15 && Color.green(pixel) < 15);
    }

    @Test
    public void gifComesBackAsExactlyTheBytesOfItsBuffer() {
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ';'};
        ByteBuffer buffer = ByteBuffer.wrap(gif);
        // Moving the position past the start checks that the whole array comes back, not only the
        // bytes after the position.
        buffer.position(4);
        byte[] bytes = new GifDrawableBytesTranscoder().a(resource(new c(buffer)), new j()).b();
        assertArrayEquals(gif, bytes);
    }

    @Test
    public void interstitialOpenedOnHomeIsReported() {
        // Clears earlier log lines so only this test's events can match.
        ShadowLog.clear();
        HomeActivity home = AppStartTest.launchHome();
        // Home's interstitial must already be loaded before the tap.
        assertTrue(home.interstitialAd.isLoaded());
        home.findViewById(R.id.call_img).performClick();
        // The event is expected under the MobclickAgent tag with this exact name and value.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(log -> log.msg.equals("onEvent newAdxInterEvent mainEvent_show")));
        // The five event names must be distinct, so no two screens report under the same one.
        assertEquals(5, new HashSet<>(Arrays.asList(StatEvents.mainEvent, StatEvents.callPlayEvent,
                StatEvents.themeEvent, StatEvents.downPlayEvent, StatEvents.rosePageBannerEvent)).size());
    }
}
