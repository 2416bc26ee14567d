/*
 * Walks the app from its launcher activity for a look by hand and asserts nothing. Up to five
 * times it prints the screen's visible texts, taps the guide's go button when there is one, lets
 * 2.5 seconds pass, and starts the next activity from the intent the current one started. It stops
 * at an implicit intent or none at all, then draws the last screen to target/start.png. NATIVE
 * graphics mode is set so drawing yields real pixels.
 */
package com.prisato;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a user would: the stub backend, then the launcher activity; taps through the
 * first-run guide, lets the splash pass, and prints the screen it reaches (saved as target/start.png).
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stub backend at " + TestServer.fresh().url());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent names the first activity; its class is loaded by name, so the walk
        // needs no fixed start screen.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        // At most five screens, so a pair of screens that keep starting each other cannot loop
        // forever.
        for (int i = 0; i < 5 && activity != null; i++) {
            System.out.println("screen: " + activity.getClass().getSimpleName() + " " + texts(activity.getWindow().getDecorView()));
            View go = activity.findViewById(R.id.tv_go);
            if (go != null) {
                ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(4);
                go.performClick();
            }
            // 2.5 seconds lets a splash delay pass before its started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component targets a system activity, which cannot be built here,
            // so it is only printed.
            if (next == null || next.getComponent() == null) {
                if (next != null) {
                    System.out.println("it asked the system for: " + next);
                }
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size, so the bitmap matches the screen the walk stopped
        // on.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("reached: " + activity.getClass().getName() + ", screenshot target/start.png");
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // A hidden view is skipped together with all its children, so only text a user could see
        // is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
