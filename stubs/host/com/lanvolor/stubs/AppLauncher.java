/*
 * Runs HomeActivity in the JVM under Robolectric rather than on a device: downloads come from the
 * local DataServer and run at once, and the screen is printed as text and saved as a PNG.
 */
package com.lanvolor.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanvolor.AppRunner;
import com.lanvolor.HomeActivity;
import com.lanvolor.classi.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stand-in for the Android device: starts the data server stand-in and HomeActivity under
 * Robolectric, opens the menu screen named by -Dscreen (circuiti, calendario, classifiche, piloti,
 * leggende, team, costruttori, albo) for the season -Dseason, prints the visible texts and writes
 * the window to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        DataServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String season = System.getProperty("season", "");
        if (!season.isEmpty())
            new Settings(RuntimeEnvironment.getApplication()).setYear(season);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            String name = "menu" + Character.toUpperCase(screen.charAt(0)) + screen.substring(1);
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            shadowOf(activity).clickMenuItem(id);
        }
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        System.out.println("---- " + activity.getTitle() + " " + screen + " " + new Settings(activity).getYear());
        System.out.print(AppRunner.texts(window));
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screenshot.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: target/screenshot.png");
    }
}
