/*
 * Follows the chain of activities starting from the launcher: each started intent is built and set
 * up in turn until one starts nothing, so a redirect such as MainActivity's jump to LoginActivity
 * is followed. The last screen's window is drawn into a bitmap the size of its decor view and
 * saved as a PNG. Its view tree is then walked to print every text.
 */
package com.rentario.clixjob.webtoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (not a test; the README runs it): starts the stand-in backend, runs the app from its
 * launcher, saves the first screen to target/start.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // Reading Backend.SERVER starts the server and sets the main_url property before any
        // activity is built.
        System.out.println("Backend stand-in at " + Backend.SERVER.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Each pass takes the activity the previous one started, so screen ends as the last
        // activity built.
        while (intent != null) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = shadowOf(screen).getNextStartedActivity();
        }
        View root = screen.getWindow().getDecorView();
        // setup has already laid out the decor view, so its width and height give the bitmap size,
        // and NATIVE graphics mode lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen.getClass().getSimpleName() + " saved to target/start.png; its texts:");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty view prints its hint in brackets instead, so input fields show up by their
            // hints; EditText is included because it extends TextView.
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
