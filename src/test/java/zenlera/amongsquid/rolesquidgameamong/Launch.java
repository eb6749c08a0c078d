/*
 * Finds the launcher activity through the package manager rather than by name, so the test follows
 * whatever the manifest declares. It drives that activity through setup, renders its decor view
 * into an ARGB_8888 bitmap and writes it as a PNG. Nothing is asserted: the test fails only if
 * launching, drawing or writing throws.
 */
package zenlera.amongsquid.rolesquidgameamong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: Robolectric stands in for the device. Starts the manifest's launcher activity as a
 * launcher does, then writes what its window shows to target/skin-maker.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Yields null, and so a NullPointerException on the next line, if the manifest declares no
        // launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        View window = Robolectric.buildActivity(launcher, intent).setup().get().getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap rejects a width or height
        // of zero.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must exist, or
        // opening the stream throws.
        File file = new File("target/skin-maker.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The skin maker's screen: " + file.getAbsolutePath());
    }
}
