/*
 * A plain holder of one area row, used by AreaStorage to save and query areas.
 */
package com.lorlanex.android.tiku.storage.bean;

import java.util.Date;

/**
 * An area (region) row of the app database, with its parent area.
 */
public class Area {

    private Long id;
    private String name;
    /**
     * The id of the parent area. Queries such as "where parent_id = ?" use it to find child areas.
     */
    private Long parent_id;
    private String parent_name;
    /**
     * The creation time, or null when none was set.
     */
    private Date create_time;

    public Long getId() {
        return id;
    }

    /**
     * Takes a primitive, so this setter always stores a non-null id.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }
}
