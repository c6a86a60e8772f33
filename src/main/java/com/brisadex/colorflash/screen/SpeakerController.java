/*
 * Wraps the AudioManager looked up from a context and switches audio to in-call mode with the
 * speakerphone on, on API 23 and later. The static telecomCall field is shared by every instance
 * and by any code that sets it.
 */
package com.brisadex.colorflash.screen;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.RequiresApi;
import android.telecom.Call;

@RequiresApi(api = 23)
public final class SpeakerController
{
  private AudioManager audioManager;
  private Context context;
  public static Call telecomCall;
  
  public SpeakerController(Context context)
  {
    this.context = context;
    this.audioManager = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE));
  }
  
  public final void enableSpeakerphone()
  {
    // getSystemService can return null, and in that case enableSpeakerphone does nothing.
    if (this.audioManager != null)
    {
      this.audioManager.setMode(AudioManager.MODE_IN_CALL);
      this.audioManager.setSpeakerphoneOn(true);
    }
  }
}
