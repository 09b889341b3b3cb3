package com.drameren.vtsnni;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drameren.vtsnni.activity.LoginActivity;
import com.drameren.vtsnni.server.TrackingServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the tracking-server stand-in, points the server setting at it
 * and launches LoginActivity under Robolectric, then prints what the first screen shows and saves
 * a picture of it as target/start.png. Not a test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The property is set before runClasses, so it is already in place while the test builds the
     * activity.
     */
    public static void main(String[] args) {
        TrackingServer server = TrackingServer.start(0);
        System.setProperty("vts.server", server.url());
        // JUnitCore runs the test under RobolectricTestRunner, which supplies the Android
        // environment a plain main call would not have.
        boolean ok = JUnitCore.runClasses(StartApp.class).wasSuccessful();
        // The server is stopped before System.exit, because exit ends the JVM at once.
        server.stop();
        // The exit status is 0 when the test passed and 1 when it failed or threw.
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        View root = Robolectric.buildActivity(LoginActivity.class).setup().get().getWindow().getDecorView();
        System.out.println("Tracking server stand-in: " + System.getProperty("vts.server"));
        print(root);
        // Measuring and laying out with exact sizes gives the view tree the same 480x800 bounds as
        // the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/start.png");
    }

    /**
     * Walks the tree depth-first and prints each visible TextView, including subclasses such as
     * EditText and Button; an empty field shows its hint in brackets instead, e.g. "EditText:
     * [hint]". Visibility is checked only on the text view itself, so children of hidden groups
     * are still visited.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView textView = (TextView) view;
            System.out.println(view.getClass().getSimpleName() + ": "
                    + (textView.getText().length() > 0 ? textView.getText() : "[" + textView.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
