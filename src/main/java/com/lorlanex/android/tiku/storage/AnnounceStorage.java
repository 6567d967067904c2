/*
 * Reads a user's announcements from the app database through the greenDAO session that DbStore
 * opens. The singleton keeps no state of its own.
 */
package com.lorlanex.android.tiku.storage;

import com.lorlanex.android.tiku.storage.bean.Announce;
import com.lorlanex.android.tiku.storage.dao.AnnounceDao;
import com.lorlanex.android.tiku.storage.sp.BaseStore;

import java.util.List;

/**
 * The announcements pushed to each user, kept in the app database.
 */
public final class AnnounceStorage extends BaseStore {

    private static final AnnounceStorage INSTANCE = new AnnounceStorage();

    private AnnounceStorage() {
    }

    public static AnnounceStorage getInstance() {
        return INSTANCE;
    }

    private AnnounceDao dao() {
        // The session comes from DbStore on every call, and DbStore opens the database on first
        // use.
        return DbStore.getSession(getApplication()).getAnnounceDao();
    }

    /** The user's announcements, newest first. */
    public List<Announce> getAnnounces(long uid) {
        // The filter is on the UID column and the order is PUSH_TIME descending. The result is an
        // empty list when the user has none.
        return dao().queryBuilder()
                .where(AnnounceDao.Properties.Uid.eq(uid))
                .orderDesc(AnnounceDao.Properties.Push_time)
                .list();
    }
}
