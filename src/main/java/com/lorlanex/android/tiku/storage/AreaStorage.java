package com.lorlanex.android.tiku.storage;

import com.lorlanex.android.tiku.storage.bean.Area;
import com.lorlanex.android.tiku.storage.dao.AreaDao;
import com.lorlanex.android.tiku.storage.sp.BaseStore;

import java.util.List;

/**
 * The areas kept in the app database. A saved area replaces the one with its id.
 */
public final class AreaStorage extends BaseStore {

    private static final AreaStorage INSTANCE = new AreaStorage();

    private AreaStorage() {
    }

    public static AreaStorage getInstance() {
        return INSTANCE;
    }

    private AreaDao dao() {
        return DbStore.getSession(getApplication()).getAreaDao();
    }

    public void save(Area area) {
        dao().insertOrReplace(area);
    }

    public void saveAll(List<Area> areas) {
        dao().insertOrReplaceInTx(areas);
    }

    public List<Area> loadAll() {
        return dao().loadAll();
    }

    /** The areas matching an SQL condition ("where parent_id = ?") with its arguments. */
    public List<Area> query(String where, String... args) {
        return dao().queryRaw(where, args);
    }

    public void deleteAll() {
        dao().deleteAll();
    }
}
