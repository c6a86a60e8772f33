/*
 * Follows an incoming call from the in-call service to the call screen and back. onCallAdded keeps
 * the call in the static SpeakerController.telecomCall, which the screen's answer and hang-up
 * buttons act on, and starts LoveCallOutActvity. onCallRemoved clears that field and finishes the
 * screen, and destroying the screen clears ActivityHolder. The screen plays the clip named by the
 * "videotype" and "videopath" preferences, or changer1 when nothing was applied.
 */
package com.brisadex.colorflash.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.telecom.Call;
import android.telecom.VideoProfile;
import android.widget.TextView;

import com.brisadex.colorflash.screen.actvity.LoveCallOutActvity;
import com.brisadex.colorflash.screen.utils.CallVideoView;
import com.brisadex.colorflash.screen.utils.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InCallTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearCall() {
        // The call lives in a static field, so it is cleared after each test to keep one test's
        // mock from reaching the next.
        SpeakerController.telecomCall = null;
    }

    /**
     * A mock call whose details give a tel: handle; the screen is expected to show only the number
     * after the scheme.
     */
    private static Call ringingCall() {
        Call call = mock(Call.class);
        Call.Details details = mock(Call.Details.class);
        when(call.getDetails()).thenReturn(details);
        when(details.getHandle()).thenReturn(Uri.parse("tel:5550100"));
        return call;
    }

    /**
     * Saves the given preferences and returns the URI that a new call screen plays. A null
     * argument saves nothing. An Integer path is saved with saveInt because raw clips are read
     * back by id.
     */
    private String shownClip(String videotype, Object videopath) {
        if (videotype != null) {
            SharedPrefs.saveString(app, "videotype", videotype);
        }
        if (videopath instanceof Integer) {
            SharedPrefs.saveInt(app, "videopath", (Integer) videopath);
        } else if (videopath != null) {
            SharedPrefs.saveString(app, "videopath", (String) videopath);
        }
        LoveCallOutActvity screen = Robolectric.buildActivity(LoveCallOutActvity.class).setup().get();
        return shadowOf((CallVideoView) screen.findViewById(R.id.callout_video)).getVideoURIString();
    }

    @Test
    public void ringingCallShowsTheScreenWithAnswerHangUpAndSpeaker() {
        Call call = ringingCall();
        LoveInCallService service = Robolectric.setupService(LoveInCallService.class);
        service.onCallAdded(call);
        assertSame(call, SpeakerController.telecomCall);
        Intent started = shadowOf(service).getNextStartedActivity();
        assertEquals(LoveCallOutActvity.class.getName(), started.getComponent().getClassName());
        // A service has no task of its own, so Android needs FLAG_ACTIVITY_NEW_TASK for it to
        // start an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The screen is built from the intent the service started, as the system would build it.
        ActivityController<LoveCallOutActvity> controller =
                Robolectric.buildActivity(LoveCallOutActvity.class, started).setup();
        LoveCallOutActvity screen = controller.get();
        assertSame(screen, ActivityHolder.getInstance().activity);
        assertEquals("5550100", ((TextView) screen.findViewById(R.id.callout_number)).getText().toString());
        // No clip was applied in this test, so the screen falls back to raw changer1.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.changer1,
                shadowOf((CallVideoView) screen.findViewById(R.id.callout_video)).getVideoURIString());

        screen.findViewById(R.id.callout_answer).performClick();
        // Answering accepts the call as audio only.
        verify(call).answer(VideoProfile.STATE_AUDIO_ONLY);
        screen.findViewById(R.id.callout_reject).performClick();
        verify(call).disconnect();
        // The speaker button must put audio into MODE_IN_CALL and turn the speakerphone on.
        screen.findViewById(R.id.callout_speaker).performClick();
        AudioManager audio = app.getSystemService(AudioManager.class);
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());

        service.onCallRemoved(call);
        assertNull(SpeakerController.telecomCall);
        assertTrue(screen.isFinishing());
        // The holder is checked only after destroy, which is the step expected to clear it.
        controller.pause().stop().destroy();
        assertNull(ActivityHolder.getInstance().activity);
    }

    @Test
    public void appliedRawClipShowsByItsId() {
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.changer3,
                shownClip("videotype", R.raw.changer3));
    }

    @Test
    public void appliedFileShowsByItsPath() {
        // A file path is played as given, with no android.resource prefix.
        assertEquals("/files/clip.mp4", shownClip("video", "/files/clip.mp4"));
    }
}
