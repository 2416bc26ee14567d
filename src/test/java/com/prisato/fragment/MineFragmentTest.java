/*
 * Robolectric tests of the mine tab. openMine builds MainActivity, selects the fourth tab and
 * returns the MineFragment's view, storing the activity's shadow in main so tests can read the
 * intents their clicks start. Logged out, the name and every row in ROWS must open LoginActivity.
 * Logged in, each row must open its own screen, with extras checked for the homepage, fans and
 * attention rows.
 */
package com.prisato.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prisato.MainActivity;
import com.prisato.R;
import com.prisato.TestServer;
import com.prisato.activity.LoginActivity;
import com.prisato.activity.mine.AboutUsActivity;
import com.prisato.activity.mine.BecomeVipActivity;
import com.prisato.activity.mine.ContactUsActivity;
import com.prisato.activity.mine.EditUserInfoActivity;
import com.prisato.activity.mine.IdentificationsActivity;
import com.prisato.activity.mine.MyAttentionOrFansActivity;
import com.prisato.activity.mine.MyCollectActivity;
import com.prisato.activity.mine.MyDraftListActivity;
import com.prisato.activity.mine.MyReserveActivity;
import com.prisato.activity.mine.MyRoteLineActivity;
import com.prisato.activity.mine.MyWalletActivity;
import com.prisato.activity.mine.PersonHomepageActivity;
import com.prisato.activity.publishResource.EditShopActivity;
import com.prisato.base.ConstantsPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /** Each row of the mine page and the screen it opens for a logged-in user. */
    private static final Object[][] ROWS = {{R.id.tv_homepage, PersonHomepageActivity.class},
            {R.id.tv_editInfo, EditUserInfoActivity.class}, {R.id.tv_collect, MyCollectActivity.class},
            {R.id.tv_attention, MyAttentionOrFansActivity.class}, {R.id.tv_fans, MyAttentionOrFansActivity.class},
            {R.id.tv_roteLine, MyRoteLineActivity.class}, {R.id.tv_draft, MyDraftListActivity.class},
            {R.id.tv_reserve, MyReserveActivity.class}, {R.id.tv_wallet, MyWalletActivity.class},
            {R.id.tv_vip, BecomeVipActivity.class}, {R.id.tv_identification, IdentificationsActivity.class},
            {R.id.tv_shop, EditShopActivity.class}, {R.id.tv_about, AboutUsActivity.class},
            {R.id.tv_contact, ContactUsActivity.class}};
    /**
     * Set by openMine, so each test calls it before reading started intents.
     */
    ShadowActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.fresh();
        // Static flag reset so an earlier test's value does not carry over.
        MainActivity.isAlive = false;
    }

    /** MainActivity with its fourth tab (mine) chosen; the page's views. */
    private View openMine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rl_tab4).performClick();
        main = shadowOf(activity);
        while (main.getNextStartedActivity() != null) ;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                // The chosen tab must be showing, not merely added.
                assertTrue(fragment.isVisible());
                return fragment.getView();
            }
        }
        throw new AssertionError("no mine page");
    }

    @Test
    public void loggedOutRowsLeadToLogin() {
        View mine = openMine();
        assertEquals("登录/注册", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        // The name label doubles as the log-in entry when nobody is logged in.
        mine.findViewById(R.id.tv_name).performClick();
        assertEquals(LoginActivity.class.getName(), main.getNextStartedActivity().getComponent().getClassName());
        for (Object[] row : ROWS) {
            mine.findViewById((Integer) row[0]).performClick();
            assertEquals(LoginActivity.class.getName(), main.getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loggedInRowsOpenTheirScreens() throws Exception {
        // Logging in before the page opens makes it show the account's name.
        String me = TestServer.login("13800000001");
        View mine = openMine();
        assertEquals("用户0001", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        for (Object[] row : ROWS) {
            mine.findViewById((Integer) row[0]).performClick();
            Intent next = main.getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            // Only the homepage row carries a user id, which must be the id login returned.
            if (row[1] == PersonHomepageActivity.class) {
                assertEquals(me, next.getStringExtra("USER_ID"));
            }
        }
        // Both rows open MyAttentionOrFansActivity and differ only by IS_ATTENTION; each read
        // passes the opposite default, so a missing extra fails.
        mine.findViewById(R.id.tv_fans).performClick();
        assertFalse(main.getNextStartedActivity().getBooleanExtra(ConstantsPool.IS_ATTENTION, true));
        mine.findViewById(R.id.tv_attention).performClick();
        assertTrue(main.getNextStartedActivity().getBooleanExtra(ConstantsPool.IS_ATTENTION, false));
    }
}
