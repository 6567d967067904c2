/*
 * Maps Announce objects to the ANNOUNCE table for greenDAO. The table has an autoincrement _id and
 * five data columns. The bindValues pair writes an entity's fields into an insert or update
 * statement, and the readEntity pair builds or refreshes an entity from a cursor row. readKey,
 * getKey and updateKeyAfterInsert handle the id, which stays null until the row is inserted.
 */
package com.lorlanex.android.tiku.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlanex.android.tiku.storage.bean.Announce;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ANNOUNCE", in the form greenDAO 3 generates (written by hand: no generator runs
 * in this build).
 */
public class AnnounceDao extends AbstractDao<Announce, Long> {

    public static final String TABLENAME = "ANNOUNCE";

    /**
     * Properties of entity Announce.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal is its column index, both in the CREATE TABLE below and in the
         * cursor reads. Only Id is the primary key, and it uses the column name "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive property types match the NOT NULL columns. Boxed types allow NULL.
         */
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Push_time = new Property(4, long.class, "push_time", false, "PUSH_TIME");
        public final static Property Is_read = new Property(5, Boolean.class, "is_read", false, "IS_READ");
    }

    public AnnounceDao(DaoConfig config) {
        super(config);
    }

    public AnnounceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, DbStore's upgrade can run table creation again without failing on an
        // existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps ids from being reused after rows are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"ANNOUNCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" INTEGER NOT NULL ," + // 1: uid
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"PUSH_TIME\" INTEGER NOT NULL ," + // 4: push_time
                "\"IS_READ\" INTEGER);"); // 5: is_read
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANNOUNCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Announce entity) {
        // Clears leftover values because the statement may be reused. Any parameter left unbound
        // below then goes in as NULL.
        stmt.clearBindings();

        // A null id stays unbound, so SQLite assigns the next row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter indexes start at 1, one above the property ordinal.
        stmt.bindLong(2, entity.getUid());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getPush_time());

        Boolean is_read = entity.getIs_read();
        if (is_read != null) {
            // The Boolean is stored as 1 or 0. A null is left as NULL.
            stmt.bindLong(6, is_read ? 1L : 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Announce entity) {
        // The same bindings as above, for the framework statement type.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getPush_time());

        Boolean is_read = entity.getIs_read();
        if (is_read != null) {
            stmt.bindLong(6, is_read ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of this entity's block in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Announce readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row (0 unless other columns come
        // first). For example, with offset 0, column 5 is IS_READ.
        Announce entity = new Announce( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // uid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
                cursor.getLong(offset + 4), // push_time
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // is_read
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Announce entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same column mapping
        // as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPush_time(cursor.getLong(offset + 4));
        entity.setIs_read(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Announce entity, long rowId) {
        // Writes the new row id back into the object, so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Announce entity) {
        // Tolerates a null entity by returning a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Announce entity) {
        // An entity without an id has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that these entities may be changed after loading, as updateKeyAfterInsert
        // and the refreshing readEntity do.
        return true;
    }
}
