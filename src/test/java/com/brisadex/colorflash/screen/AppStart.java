/*
 * Starts the app through AppStartTest.launchHome and walks the view tree from the decor view. For
 * each shown view with an id, it prints the resource entry name, the class and, for a TextView,
 * its text.
 */
package com.brisadex.colorflash.screen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches the app as the launcher does and prints the screen that shows.
 * Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Activity shown = AppStartTest.launchHome();
        System.out.println("Screen: " + shown.getClass().getName());
        print(shown.getWindow().getDecorView(), shown);
    }

    private static void print(View view, Activity activity) {
        // isShown is false when the view or any ancestor is not visible, so a whole hidden branch
        // is skipped at its root.
        if (!view.isShown()) {
            return;
        }
        // Views without an id are not printed, but their children are still visited.
        if (view.getId() != View.NO_ID) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println("  " + activity.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + ")" + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
