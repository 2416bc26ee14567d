/*
 * Exercises the static ExampleTestDao helpers against the greenDAO session held by MyApplication,
 * and the ExampleTestActivity buttons that call them. After each write, the first test clears the
 * session's entity cache so that queries read rows back from the database rather than returning
 * cached objects. The second test feeds the screen an id too large for a long and checks that
 * nothing is changed.
 */
package com.prisato.dao;

import android.widget.EditText;

import com.prisato.R;
import com.prisato.TestServer;
import com.prisato.activity.ExampleTestActivity;
import com.prisato.base.MyApplication;
import com.prisato.bean.ExampleTestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The greenDAO round trip ExampleTestActivity makes, in the database of MyApplication's session. */
@RunWith(RobolectricTestRunner.class)
public class ExampleTestDaoTest {

    @Test
    public void insertQueryUpdateAndDeleteReachTheDatabase() {
        // A null id lets greenDAO assign the key on insert and write it into the entity, which
        // later lines read with getId().
        ExampleTestInfo first = new ExampleTestInfo(null, "甲");
        ExampleTestDao.insert(first);
        ExampleTestDao.insert(new ExampleTestInfo(null, "乙"));
        first.setName("丙");
        ExampleTestDao.update(first);
        // DaoSession.clear() drops the identity scope, so the next queries build fresh entities
        // from database rows.
        MyApplication.getDaoInstant().clear();

        // the screen casts both lists to ArrayList
        assertTrue(ExampleTestDao.queryAll() instanceof ArrayList);
        assertEquals(Arrays.asList("丙", "乙"), names(ExampleTestDao.queryAll()));
        assertEquals(first.getId(), ExampleTestDao.queryList("丙").get(0).getId());
        // The update renamed the row in place, keeping its id, so the old name no longer matches
        // anything.
        assertTrue(ExampleTestDao.queryList("甲").isEmpty());

        ExampleTestDao.delete(first.getId());
        MyApplication.getDaoInstant().clear();
        assertEquals(Arrays.asList("乙"), names(ExampleTestDao.queryAll()));

        // Deleting an id that is already gone only shows a toast; the remaining row is untouched.
        ExampleTestDao.delete(first.getId());
        assertEquals("需要修改的对象不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("乙"), names(ExampleTestDao.queryAll()));
    }

    @Test
    public void anIdTooLongForALongMatchesNoRowOnTheScreen() throws Exception {
        TestServer.fresh();
        ExampleTestDao.insert(new ExampleTestInfo(null, "甲"));
        ExampleTestActivity screen = Robolectric.buildActivity(ExampleTestActivity.class).setup().get();
        screen.findViewById(R.id.bt_query).performClick();
        ((EditText) screen.findViewById(R.id.et_name)).setText("99999999999999999999");

        screen.findViewById(R.id.bt_delete).performClick();
        assertEquals("未找到需要删除数据", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.bt_update).performClick();
        assertEquals("未找到需要修改数据", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("甲"), names(ExampleTestDao.queryAll()));
    }

    /**
     * Keeps query order, so the list comparisons also check row order.
     */
    private static List<String> names(List<ExampleTestInfo> infos) {
        List<String> names = new ArrayList<>();
        for (ExampleTestInfo info : infos) {
            names.add(info.getName());
        }
        return names;
    }
}
