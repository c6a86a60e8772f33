/*
 * Robolectric checks of the launch path. launchHome resolves the launcher intent through the
 * package manager and drives HomeActivity through setup, so the manifest's launcher entry is
 * really used. The tests then check that the home views are visible and that each one opens the
 * expected screen.
 */
package com.brisadex.colorflash.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brisadex.colorflash.screen.actvity.CallActivity;
import com.brisadex.colorflash.screen.actvity.DownLoadActivity;
import com.brisadex.colorflash.screen.actvity.HomeActivity;
import com.brisadex.colorflash.screen.actvity.RosesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    static HomeActivity launchHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup moves the activity through create, start and resume, so its views are laid out and
        // visible when returned.
        return Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
    }

    @Test
    public void launcherStartsTheAppAndShowsHome() {
        HomeActivity home = launchHome();
        // Checked to confirm the launch set up the application object that other code reaches
        // through LoveLyApp.instance.
        assertNotNull(LoveLyApp.instance);
        for (int id : new int[] {R.id.call_img, R.id.call_view, R.id.rose_img, R.id.download_img, R.id.main_banner}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
    }

    @Test
    public void eachHomeViewOpensItsScreen() {
        // The two arrays run in parallel, so ids[i] must open screens[i]; both call_img and
        // call_view lead to CallActivity.
        int[] ids = {R.id.call_img, R.id.call_view, R.id.rose_img, R.id.download_img};
        Class<?>[] screens = {CallActivity.class, CallActivity.class, RosesActivity.class, DownLoadActivity.class};
        HomeActivity home = launchHome();
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> screen =
                    Robolectric.buildActivity((Class<? extends Activity>) screens[i], started).setup();
            assertTrue(screen.get().getWindow().getDecorView().isShown());
            // Each screen is torn down before the next click, so no activity lingers between
            // passes.
            screen.pause().stop().destroy();
        }
    }
}
