package com.syvevel.vasantham;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test (the test command does not run it): starts the stand-in
 * server, opens the launcher screen MainScreen under Robolectric, the app's host here, and writes
 * what it shows to target/mainscreen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Runs under the Robolectric runner like a test, but it asserts nothing.
     */
    @Test
    public void start() throws Exception {
        StandIn.reset();
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Runs posted work so the drawing shows the screen after its first updates.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        // The size comes from the layout done by setup(); a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; if target/ doesn't exist, FileOutputStream throws.
        File file = new File("target/mainscreen.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("MainScreen is open; its screenshot: " + file.getAbsolutePath());
    }
}
