/*
 * Builds MainActivity through startup, runs what the main looper has queued, then prints the
 * action bar title and the visible view tree from the decor view; a RuntimeException is caught, so
 * the test passes either way.
 */
package com.quabenor.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

// Starts the app under Robolectric (mvn -B test -Dtest=StartApp) and prints what the screen shows,
// or where it stops. Its name keeps it out of the plain test run.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("Application: " + org.robolectric.RuntimeEnvironment.getApplication().getClass().getName());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Without this, work posted during startup would not have run yet when the tree is
            // printed.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Throws a NullPointerException if there is no support action bar, which the catch
            // reports.
            System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
            print(activity.getWindow().getDecorView(), "");
        } catch (RuntimeException e) {
            System.out.println("Stopped: " + e);
            for (StackTraceElement frame : e.getStackTrace()) {
                if (frame.getClassName().startsWith("com.quabenor") || frame.getClassName().startsWith("com.mimelix")) {
                    System.out.println("  at " + frame);
                }
            }
        }
    }

    private static void print(View view, String indent) {
        // A hidden group is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A Button showing Play prints as Button "Play", since Button extends TextView.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
