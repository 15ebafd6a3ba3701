package com.quaralia.jycgt;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the manifest's LAUNCHER activity against the stand-ins, lets the splash's
 * 2 s pass, opens each activity the app starts, and prints each screen's class and texts with a
 * PNG under target/screens/. Run by README's start command (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost.pointAtStandIns();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quaralia.jycgt");
        Activity screen = AppHost.open(launch);
        for (int n = 1; screen != null && n < 10; n++) {
            show(n, screen);
            AppHost.idle(2500);
            screen = AppHost.openNext(screen);
        }
    }

    private static void show(int n, Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println("== screen " + n + ": " + screen.getClass().getName());
        System.out.println("   texts: " + AppHost.texts(screen.getWindow().getDecorView()));
        System.out.println("   picture: " + AppHost.screenshot(screen, n + "-" + name));
    }
}
