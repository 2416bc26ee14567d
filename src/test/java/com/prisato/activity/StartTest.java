/*
 * Robolectric tests of the start chain. The first test walks the guide's five pages to the splash
 * and on to MainActivity, then shows the guide is skipped on a later start. The second opens a
 * road book link for a book the server lacks and expects a toast and the main screen. Each test
 * starts from an emptied stub backend with MainActivity.isAlive cleared.
 */
package com.prisato.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestServer.fresh();
        // Static, and set when MainActivity is created, so it is reset to keep one test's main
        // screen from counting in the next.
        MainActivity.isAlive = false;
    }

    private Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuideThenSplashThenMain() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Five pages: the first dot is selected and the go button stays hidden until the last
        // page.
        assertEquals(5, guide.viewPager.getAdapter().getCount());
        assertTrue(guide.img_circle0.isSelected());
        assertEquals(View.GONE, guide.tv_go.getVisibility());

        guide.viewPager.setCurrentItem(4);
        assertTrue(guide.img_circle4.isSelected());
        assertEquals(View.VISIBLE, guide.tv_go.getVisibility());
        guide.tv_go.performClick();
        Intent launch = next(guide);
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // 2000 ms of looper time lets the splash delay pass before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent main = next(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, main).setup();
        assertTrue(MainActivity.isAlive);
        // Destroyed after isAlive is checked, so this main screen does not linger into the second
        // start.
        mainController.destroy();

        // the guide is shown once: the next start goes straight on to the splash
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(LaunchActivity.class.getName(), next(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void roadBookLinkToUnknownBookToastsAndOpensMain() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("prisato://open?type=roadbook&value=404"));
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class, link).setup().get();
        // After the splash delay, waits up to ten seconds for the book lookup to fail and show its
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TestServer.idleUntil(() -> "该路书已被删除".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("该路书已被删除", ShadowToast.getTextOfLatestToast());
        // An unknown book still leads on to the main screen.
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
