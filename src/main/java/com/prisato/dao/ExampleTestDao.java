/*
 * Static helpers around the ExampleTestInfo DAO. Each call fetches the DAO again from
 * MyApplication's session, so this class keeps no state of its own. delete and update first look
 * up the row by id through checkExist. If the row is missing, checkExist shows a toast and the
 * write is skipped. insert and insertOrReplace write without that check.
 */
package com.prisato.dao;

import com.prisato.base.MyApplication;
import com.prisato.bean.ExampleTestInfo;
import com.prisato.bean.ExampleTestInfoDao;
import com.prisato.utils.ToastUtil;

import java.util.List;

public class ExampleTestDao {

    /**
     * 功能描述：如果表中数据存在，则替换；否则，将其插入
     */
    public static void insertOrReplace(ExampleTestInfo info) {
        // Uses SQLite's insert-or-replace, so a row with the same primary key is overwritten
        // instead of causing a conflict.
        MyApplication.getDaoInstant().getExampleTestInfoDao().insertOrReplace(info);
    }

    /**
     * 功能描述:向表中添加某条数据
     */
    public static void insert(ExampleTestInfo info) {
        // Plain insert, so a row whose key already exists makes this call fail instead of
        // replacing it.
        MyApplication.getDaoInstant().getExampleTestInfoDao().insert(info);
    }

    /**
     * 方法描述：根据id删除某条数据
     */
    public static void delete(long id) {
        if (checkExist(id)) {
            MyApplication.getDaoInstant().getExampleTestInfoDao().deleteByKey(id);
        }
    }

    /**
     * 功能描述：修改某条记录
     */
    public static void update(ExampleTestInfo info) {
        if (checkExist(info.getId())) {
            MyApplication.getDaoInstant().getExampleTestInfoDao().update(info);
        }
    }

    /**
     * 功能描述：查询表中的所有数据
     */
    public static List<ExampleTestInfo> queryAll() {
        return MyApplication.getDaoInstant().getExampleTestInfoDao().loadAll();
    }

    /**
     * 方法描述：按照携带String类型的"name"属性进行查询
     */
    public static List<ExampleTestInfo> queryList(String name) {
        return MyApplication.getDaoInstant().getExampleTestInfoDao().queryBuilder()
                .where(ExampleTestInfoDao.Properties.Name.eq(name)).list();
    }

    //辅助方法，检查表中的数据是否存在
    private static boolean checkExist(long id) {
        // unique() gives null when no row has this id. That null is the only case reported as
        // missing. The toast talks about a record to modify, but delete shows it too.
        boolean result = false;
        ExampleTestInfo info = MyApplication.getDaoInstant().getExampleTestInfoDao().queryBuilder().
                where(ExampleTestInfoDao.Properties.Id.eq(id)).build().unique();
        if (info == null) {
            ToastUtil.showToast(MyApplication.getmInstance().getApplicationContext(),"需要修改的对象不存在");
        } else {
            result = true;
        }
        return result;
    }

}
