/*
 * Process-wide singleton that holds one LoveCallOutActvity reference, which any code can read or
 * replace through getInstance.
 */
package com.brisadex.colorflash.screen;

import com.brisadex.colorflash.screen.actvity.LoveCallOutActvity;

public final class ActivityHolder
{
  private static final ActivityHolder INSTANCE = new ActivityHolder();
  public LoveCallOutActvity activity = null;
  
  public static ActivityHolder getInstance()
  {
    return INSTANCE;
  }
}
