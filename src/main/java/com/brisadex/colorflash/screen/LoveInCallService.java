/*
 * Passes Telecom call events to the call screen through the static SpeakerController.telecomCall
 * field. That screen reads the field for the caller's number and for its answer, reject and
 * speaker actions.
 */
package com.brisadex.colorflash.screen;

import android.content.Intent;
import android.support.annotation.RequiresApi;
import android.telecom.Call;
import android.telecom.InCallService;

import com.brisadex.colorflash.screen.actvity.LoveCallOutActvity;

/**
 * The in-call UI the telephony system binds once the app is the default dialer: it hands each new
 * call to LoveCallOutActvity and closes that screen when the call is gone.
 */
@RequiresApi(api = 23)
public class LoveInCallService extends InCallService {
    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        SpeakerController.telecomCall = call;
        // FLAG_ACTIVITY_NEW_TASK is required because a Service has no task of its own to start an
        // activity in.
        startActivity(new Intent(this, LoveCallOutActvity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        // Cleared before finishing, so any button pressed on a closing screen finds no call to act
        // on.
        SpeakerController.telecomCall = null;
        // Null once the screen's onDestroy has cleared its entry, so there is nothing left to
        // finish.
        LoveCallOutActvity activity = ActivityHolder.getInstance().activity;
        if (activity != null) {
            activity.finish();
        }
    }
}
