package com.prisato;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prisato.activity.LaunchActivity;
import com.prisato.activity.home.AreaDetailsActivity;
import com.prisato.activity.mine.PersonHomepageActivity;
import com.prisato.activity.mine.RoteBookDetailsActivity;
import com.prisato.bean.HomeResourceInfo;
import com.prisato.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static com.prisato.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        // isAlive is static and is set once a MainActivity is created, so it is cleared here so
        // that no main screen counts as open when a test begins.
        MainActivity.isAlive = false;
        // Grants location and storage up front so the screens run as if the user had already
        // allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        // Logged in so the Mine tab has a user to show; the stub backend names this phone 用户0031,
        // as checked below.
        TestServer.login("13800000031");
        MainActivity main = open(MainActivity.class, null);
        View home = main.findViewById(R.id.mapView);
        assertTrue(home.isShown() && main.tv_message.isSelected());
        assertFalse(main.findViewById(R.id.ll_messages).isShown());

        main.rl_tab2.performClick();
        View circle = main.findViewById(R.id.rv_drive);
        assertTrue(circle.isShown() && main.tv_work.isSelected());
        assertFalse(home.isShown() || main.tv_message.isSelected());

        main.rl_tab3.performClick();
        // The messages page is filled by posted work, so the looper is drained before its views
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        View messages = main.findViewById(R.id.ll_system);
        assertTrue(messages.isShown() && main.tv_chat.isSelected());
        assertFalse(circle.isShown());

        main.rl_tab4.performClick();
        TextView name = null;
        // The name view is read from MineFragment's own view; if no such fragment is attached,
        // name stays null and the assertion below throws.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                name = fragment.getView().findViewById(R.id.tv_name);
            }
        }
        assertTrue(name.isShown() && main.tv_mine.isSelected());
        assertEquals("用户0031", name.getText().toString());
        assertFalse(messages.isShown());

        main.rl_tab1.performClick();
        assertTrue(home.isShown() && main.tv_message.isSelected());
        assertFalse(name.isShown());
    }

    /** Of the activities started so far, the one with the class (and, if given, the extra). */
    private static Intent started(Activity from, Class<?> type, String extra) {
        Intent found = null;
        // Drains the whole queue of started intents, so a later call sees none of them; when
        // several match, the last one wins, and null comes back when none does.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(type.getName()) && (extra == null || next.hasExtra(extra))) {
                found = next;
            }
        }
        return found;
    }

    /** Opens a shared link (prisato://open?type=..&value=..) on the splash screen and lets the splash pass. */
    private static LaunchActivity link(String type, String value) throws Exception {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("prisato://open?type=" + type + "&value=" + value))).setup().get();
        // The 2000 ms covers the splash delay; idleUntil then waits up to ten seconds more for any
        // server call the link needs before the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        TestServer.idleUntil(splash::isFinishing);
        return splash;
    }

    /** The MainActivity start that LaunchActivity builds for a shared link. */
    private static Intent launch(String type, String value) throws Exception {
        return started(link(type, value), MainActivity.class, "LAUNCH_TYPE");
    }

    /** The page MainActivity opens when started with the link. */
    private static Intent page(Intent launch) {
        // Only the first intent MainActivity starts is read, and the activity is destroyed so it
        // does not linger into the next link check.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        Intent page = shadowOf(main.get()).getNextStartedActivity();
        main.destroy();
        return page;
    }

    @Test
    public void eachLinkTypeOpensItsPage() throws Exception {
        // Seeds a user, a place of theirs and a road book whose addrIds list that place, so the
        // book page can be checked for 西湖边小馆 as its first area.
        String userId = server.addUser("13800000032", "路书作者").get("id").getAsString();
        String placeId = server.addPlace(userId, "西湖边小馆", "1", 30.28, 120.16, 4).get("id").getAsString();
        String bookId = server.put("roadBook", server.json("{\"userId\":\"" + userId + "\",\"name\":\"西湖一日\",\"priv\":\"0\","
                + "\"media\":\"[]\",\"distance\":3000,\"addrIds\":[\"" + placeId + "\"],\"createAt\":\"2024-05-01 10:00:00\"}"), "id")
                .get("id").getAsString();

        Intent area = page(launch(LaunchActivity.PAGE_AREA, placeId));
        assertEquals(AreaDetailsActivity.class.getName(), area.getComponent().getClassName());
        assertEquals(placeId, area.getStringExtra("AREA_ID"));

        Intent person = page(launch(LaunchActivity.PAGE_PERSON, userId));
        assertEquals(PersonHomepageActivity.class.getName(), person.getComponent().getClassName());
        assertEquals(userId, person.getStringExtra("USER_ID"));

        // No line with id 7 is stored, yet the page opens with that id and IS_LINE true.
        Intent line = page(launch(LaunchActivity.PAGE_LINE, "7"));
        assertEquals(RoteBookDetailsActivity.class.getName(), line.getComponent().getClassName());
        assertEquals("7", line.getStringExtra("LINE_ID"));
        assertTrue(line.getBooleanExtra("IS_LINE", false));

        Intent book = page(launch(LaunchActivity.PAGE_BOOK, bookId));
        assertEquals(RoteBookDetailsActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(bookId, book.getStringExtra("LINE_ID"));
        // Unchecked cast: the extra is read as a list of HomeResourceInfo and only its first name
        // is compared.
        assertEquals("西湖边小馆", ((List<HomeResourceInfo>) book.getSerializableExtra("HOME_AREA_LISTS")).get(0).getName());
        assertFalse(book.getBooleanExtra("IS_LINE", true));
        assertFalse(book.getBooleanExtra("IS_COLLECT", true));

        // with the main screen already running, the road book reaches it as an event
        MainActivity main = open(MainActivity.class, null);
        // Here the splash runs while a main screen is open, and the page start is looked for among
        // the intents that main screen starts.
        link(LaunchActivity.PAGE_BOOK, bookId);
        Intent running = started(main, RoteBookDetailsActivity.class, null);
        assertEquals(bookId, running.getStringExtra("LINE_ID"));
        assertEquals("西湖边小馆", ((List<HomeResourceInfo>) running.getSerializableExtra("HOME_AREA_LISTS")).get(0).getName());
        assertFalse(running.getBooleanExtra("IS_LINE", true));
    }
}
