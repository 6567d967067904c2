/*
 * Maps DownloadFile objects to the DOWNLOAD_FILE table for greenDAO, pairing a local
 * auto-incremented id with a download id and a file URL. bindValues writes an entity into insert
 * and update statements in column order. readEntity and readKey read it back from cursor columns
 * starting at an offset, and updateKeyAfterInsert stores the generated id on the object. The
 * ordinals in Properties, the CREATE statement, the bind indexes and the read offsets have to stay
 * in step.
 */
package com.lorlanex.android.tiku.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlanex.android.tiku.storage.bean.DownloadFile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_FILE", in the form greenDAO 3 generates (written by hand: no generator
 * runs in this build).
 */
public class DownloadFileDao extends AbstractDao<DownloadFile, Long> {

    public static final String TABLENAME = "DOWNLOAD_FILE";

    /**
     * Properties of entity DownloadFile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DownloadId is a primitive long, so it cannot be null, and its column is NOT NULL.
         */
        public final static Property DownloadId = new Property(1, long.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property FileUrl = new Property(2, String.class, "fileUrl", false, "FILE_URL");
    }

    public DownloadFileDao(DaoConfig config) {
        super(config);
    }

    public DownloadFileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse an id, even after the highest row is deleted, and
        // an insert with a null id gets a fresh one.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOWNLOAD_ID\" INTEGER NOT NULL ," + // 1: downloadId
                "\"FILE_URL\" TEXT);"); // 2: fileUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadFile entity) {
        // Clearing first makes an absent id or URL go in as SQL NULL rather than a value left over
        // from an earlier bind on this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound so SQLite assigns one, while a set id is written as given.
            stmt.bindLong(1, id);
        }
        // Always bound, as the NOT NULL column requires.
        stmt.bindLong(2, entity.getDownloadId());

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(3, fileUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadFile entity) {
        // Repeats the binding above for the plain Android statement, so any change to one overload
        // has to be made in the other too.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDownloadId());

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(3, fileUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadFile readEntity(Cursor cursor, int offset) {
        // Reads column offset+n for ordinal n; the offset lets greenDAO read this entity out of a
        // wider joined row.
        DownloadFile entity = new DownloadFile( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // downloadId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // fileUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadFile entity, int offset) {
        // This refills an existing object, so a NULL id sets the id to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadId(cursor.getLong(offset + 1));
        entity.setFileUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadFile entity, long rowId) {
        // The rowid SQLite returned is the _id here, since an INTEGER PRIMARY KEY is the rowid,
        // and it becomes the key for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadFile entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadFile entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
