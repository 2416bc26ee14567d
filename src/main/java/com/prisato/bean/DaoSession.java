/*
 * Builds the data-access object for ExampleTestInfo from a copy of its config and gives that copy
 * an identity scope of the requested type. It then registers the object so the session's generic
 * entity calls reach it. clear empties the cached entities in that scope.
 */
package com.prisato.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig exampleTestInfoDaoConfig;

    private final ExampleTestInfoDao exampleTestInfoDao;


    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The map must hold an entry for ExampleTestInfoDao; otherwise get returns null and this
        // line throws.
        exampleTestInfoDaoConfig = daoConfigMap.get(ExampleTestInfoDao.class).clone();
        exampleTestInfoDaoConfig.initIdentityScope(type);

        exampleTestInfoDao = new ExampleTestInfoDao(exampleTestInfoDaoConfig, this);


        registerDao(ExampleTestInfo.class, exampleTestInfoDao);
    }

    public void clear() {
        exampleTestInfoDaoConfig.clearIdentityScope();
    }


    public ExampleTestInfoDao getExampleTestInfoDao() {
        return exampleTestInfoDao;
    }

}
