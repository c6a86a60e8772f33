/*
 * Builds a clip URI from the saved videotype and videopath preferences and loops that clip behind
 * the call controls. Each control acts on whichever call SpeakerController.telecomCall holds when
 * it is clicked. The screen registers itself in ActivityHolder so LoveInCallService can close it
 * when the call ends. On destroy it clears that entry only if the entry still points at this
 * screen.
 */
package com.brisadex.colorflash.screen.actvity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telecom.Call;
import android.telecom.VideoProfile;
import android.text.TextUtils;
import android.widget.TextView;

import com.brisadex.colorflash.screen.ActivityHolder;
import com.brisadex.colorflash.screen.R;
import com.brisadex.colorflash.screen.SpeakerController;
import com.brisadex.colorflash.screen.utils.CallVideoView;
import com.brisadex.colorflash.screen.utils.SharedPrefs;

/**
 * The in-call screen: loops the applied clip behind the caller's number, with answer, hang up and
 * speaker for the call in SpeakerController.telecomCall.
 */
public class LoveCallOutActvity extends AppCompatActivity {
    private CallVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_call_out);
        // Overwrites any earlier screen in the holder, so the newest screen is the one a removed
        // call finishes.
        ActivityHolder.getInstance().activity = this;
        videoView = findViewById(R.id.callout_video);
        // "videopath" is an int raw id when "videotype" is "videotype", else a file path.
        String raw = "android.resource://" + getPackageName() + "/";
        String path;
        if ("videotype".equals(SharedPrefs.getString(this, "videotype", ""))) {
            path = raw + SharedPrefs.getInt(this, "videopath", R.raw.changer1);
        } else {
            path = SharedPrefs.getString(this, "videopath", "");
            // An empty or missing file path falls back to the bundled changer1 clip, so the view
            // never receives an empty URI.
            if (TextUtils.isEmpty(path)) {
                path = raw + R.raw.changer1;
            }
        }
        videoView.setVideoURI(Uri.parse(path));
        // Looping is set in the prepared callback because the MediaPlayer only exists once the
        // view has prepared the clip.
        videoView.setOnPreparedListener((MediaPlayer mp) -> {
            mp.setLooping(true);
            mp.start();
        });

        Call call = SpeakerController.telecomCall;
        // A call without a handle keeps the layout's default text; for a tel: handle,
        // getSchemeSpecificPart yields just the number.
        if (call != null && call.getDetails().getHandle() != null) {
            ((TextView) findViewById(R.id.callout_number)).setText(call.getDetails().getHandle().getSchemeSpecificPart());
        }
        findViewById(R.id.callout_answer).setOnClickListener(v -> {
            // The field is read at click time rather than captured in onCreate, so a call that has
            // already ended is skipped.
            if (SpeakerController.telecomCall != null) {
                SpeakerController.telecomCall.answer(VideoProfile.STATE_AUDIO_ONLY);
            }
        });
        findViewById(R.id.callout_reject).setOnClickListener(v -> {
            if (SpeakerController.telecomCall != null) {
                SpeakerController.telecomCall.disconnect();
            }
        });
        findViewById(R.id.callout_speaker).setOnClickListener(v -> new SpeakerController(this).enableSpeakerphone());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
        // A newer screen may have replaced this one in the holder; clearing only this screen's own
        // entry keeps the newer one reachable.
        if (ActivityHolder.getInstance().activity == this) {
            ActivityHolder.getInstance().activity = null;
        }
    }
}
