package com.lorlanex.android.tiku.storage;

import android.content.Context;

import com.lorlanex.android.tiku.storage.dao.DaoMaster;
import com.lorlanex.android.tiku.storage.dao.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app database ("tiku.db") and its greenDAO session. On a schema upgrade, tables that
 * are missing are created and existing rows are kept.
 */
public final class DbStore {

    public static final String DB_NAME = "tiku.db";

    private DbStore() {
    }

    /** A new session on the app database; the application keeps one for its lifetime. */
    public static DaoSession openSession(Context context) {
        UpgradingOpenHelper helper = new UpgradingOpenHelper(context.getApplicationContext(), DB_NAME);
        return new DaoMaster(helper.getWritableDb()).newSession();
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
