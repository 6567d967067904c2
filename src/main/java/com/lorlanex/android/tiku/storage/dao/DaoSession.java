/*
 * Builds the session's DAOs for the download-file, announce and area tables from the configs that
 * DaoMaster registered. Each config is copied, so this session gets its own identity scope of the
 * chosen type. Each DAO is then registered under its entity class. clear empties those scopes, and
 * the getters hand out the DAOs.
 */
package com.lorlanex.android.tiku.storage.dao;

import com.lorlanex.android.tiku.storage.bean.Announce;
import com.lorlanex.android.tiku.storage.bean.Area;
import com.lorlanex.android.tiku.storage.bean.DownloadFile;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The app database's session, in the form greenDAO 3 generates: it holds one DAO per table.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadFileDaoConfig;
    private final DaoConfig announceDaoConfig;
    private final DaoConfig areaDaoConfig;

    private final DownloadFileDao downloadFileDao;
    private final AnnounceDao announceDao;
    private final AreaDao areaDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity cache off the shared config in the master's map, so sessions
        // do not share cached entities; get needs the DAO class to be registered, which
        // DaoMaster's constructor does for all three.
        downloadFileDaoConfig = daoConfigMap.get(DownloadFileDao.class).clone();
        downloadFileDaoConfig.initIdentityScope(type);

        announceDaoConfig = daoConfigMap.get(AnnounceDao.class).clone();
        announceDaoConfig.initIdentityScope(type);

        areaDaoConfig = daoConfigMap.get(AreaDao.class).clone();
        areaDaoConfig.initIdentityScope(type);

        // The configs must be ready before this point, because each DAO takes its config with the
        // identity scope already set.
        downloadFileDao = new DownloadFileDao(downloadFileDaoConfig, this);
        announceDao = new AnnounceDao(announceDaoConfig, this);
        areaDao = new AreaDao(areaDaoConfig, this);

        // Registering by entity class lets the base session's generic insert, load and delete
        // calls find the right DAO.
        registerDao(DownloadFile.class, downloadFileDao);
        registerDao(Announce.class, announceDao);
        registerDao(Area.class, areaDao);
    }

    public void clear() {
        // Drops cached entities only; the database rows are untouched.
        downloadFileDaoConfig.clearIdentityScope();
        announceDaoConfig.clearIdentityScope();
        areaDaoConfig.clearIdentityScope();
    }

    public DownloadFileDao getDownloadFileDao() {
        return downloadFileDao;
    }

    public AnnounceDao getAnnounceDao() {
        return announceDao;
    }

    public AreaDao getAreaDao() {
        return areaDao;
    }
}
