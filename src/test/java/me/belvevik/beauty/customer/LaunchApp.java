/*
 * Launches the app under Robolectric as a device launcher would. It first starts the local API
 * server, then resolves the activity that answers MAIN with LAUNCHER in this package. Each screen
 * is built with the intent the previous one started, until one starts nothing more. That last
 * screen's decor view is drawn into a bitmap and written as a PNG. nextStarted decides when the
 * chain ends, waiting on the launcher screen only.
 */
package me.belvevik.beauty.customer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the API stand-in on this machine, then the app from its manifest's launcher under
 * Robolectric, followed to the screen it lands on; saves target/screenshot.png and prints its name.
 * Run: mvn -q test -Dtest=LaunchApp (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        TestServer.ensureStarted();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intent is limited to this package, so only the app's own launcher activity resolves.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // Naming the class on the intent gives the first screen the explicit intent a real launch
        // would deliver.
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        Intent next;
        while ((next = nextStarted(activity)) != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Math.max keeps both sides at least 1, because Bitmap.createBitmap rejects a width or
        // height of 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The system property "screenshot" overrides the output path.
        File file = new File(System.getProperty("screenshot", "target/screenshot.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Landed on " + activity.getClass().getName() + "; screenshot " + file.getAbsolutePath());
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // The launcher opens the next screen from a worker thread after at least one second.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            // Screens other than LauncherActivity get one check; if they started nothing yet, they
            // count as the landing screen. Only the launcher is polled up to 50 times, 100 ms
            // apart, about 5 s.
            if (!activity.getClass().getSimpleName().equals("LauncherActivity")) return null;
            Thread.sleep(100);
        }
        return null;
    }
}
