package com.lorlanex.android.tiku.storage;

import android.content.Context;

import com.lorlanex.android.tiku.storage.dao.DaoMaster;
import com.lorlanex.android.tiku.storage.dao.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app database ("tiku.db") once and hands out its greenDAO session. On a schema
 * upgrade, tables that are missing are created and existing rows are kept.
 */
public final class DbStore {

    public static final String DB_NAME = "tiku.db";

    private static DaoSession session;

    private DbStore() {
    }

    /** The app's session on its database, opened on first use. */
    public static synchronized DaoSession getSession(Context context) {
        if (session == null) {
            UpgradingOpenHelper helper = new UpgradingOpenHelper(context.getApplicationContext(), DB_NAME);
            session = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return session;
    }

    private static final class UpgradingOpenHelper extends DaoMaster.OpenHelper {
        UpgradingOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            DaoMaster.createAllTables(db, true);
        }
    }
}
