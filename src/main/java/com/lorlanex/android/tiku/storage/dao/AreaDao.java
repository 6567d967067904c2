/*
 * Maps Area objects to rows of the AREA table for greenDAO. createTable and dropTable issue the
 * table's DDL, and bindValues writes an entity's five fields into insert or update statements in
 * column order. readKey and readEntity rebuild keys and entities from cursor columns starting at a
 * given offset. The ordinals in Properties, the CREATE statement, the bind indexes and the read
 * offsets must all stay in step.
 */
package com.lorlanex.android.tiku.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlanex.android.tiku.storage.bean.Area;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "AREA", in the form greenDAO 3 generates (written by hand: no generator runs in
 * this build). The id is given by the caller.
 */
public class AreaDao extends AbstractDao<Area, Long> {

    public static final String TABLENAME = "AREA";

    /** The columns (greenDAO reads them by reflection). */
    public static class Properties {
        /**
         * The first argument is the column's position in the row, which readEntity reads at offset
         * plus that number; the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Parent_id = new Property(2, Long.class, "parent_id", false, "PARENT_ID");
        public final static Property Parent_name = new Property(3, String.class, "parent_name", false, "PARENT_NAME");
        /**
         * Create_time is a Date kept in an INTEGER column as milliseconds since the epoch.
         */
        public final static Property Create_time = new Property(4, Date.class, "create_time", false, "CREATE_TIME");
    }

    public AreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With no AUTOINCREMENT, _id is an alias of SQLite's rowid, so an insert without an id
        // takes the next free rowid, and that can reuse the number of a deleted highest row.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"AREA\" ("
                + "\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"PARENT_ID\" INTEGER,"
                + "\"PARENT_NAME\" TEXT,\"CREATE_TIME\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AREA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Area entity) {
        // greenDAO reuses its compiled statements, so clearing first makes each field left null
        // below go in as SQL NULL instead of a value bound for the previous entity.
        stmt.clearBindings();
        if (entity.getId() != null) {
            // Bind indexes are 1-based, so the column with ordinal n binds at n+1.
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        if (entity.getParent_id() != null) {
            stmt.bindLong(3, entity.getParent_id());
        }
        if (entity.getParent_name() != null) {
            stmt.bindString(4, entity.getParent_name());
        }
        if (entity.getCreate_time() != null) {
            // For example, a Date 1500 ms after the epoch is stored as 1500, and readEntity turns
            // it back with new Date(long).
            stmt.bindLong(5, entity.getCreate_time().getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Area entity) {
        // Wraps the Android statement so both overloads share the binding above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Area readEntity(Cursor cursor, int offset) {
        Area entity = new Area();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Area entity, int offset) {
        // A NULL id leaves the entity's current id as it is, while the other four fields are
        // always overwritten, with null for NULL columns.
        if (!cursor.isNull(offset)) {
            entity.setId(cursor.getLong(offset));
        }
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParent_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setParent_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate_time(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
    }

    @Override
    protected final Long updateKeyAfterInsert(Area entity, long rowId) {
        // greenDAO passes in the new rowid after an insert, and writing it back lets the same
        // object be updated or deleted by key later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Area entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Area entity) {
        // Expects a non-null entity; a null id counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
