package com.lorlanex.android.tiku.storage.bean;

/** A second-level (exam) category, as the favourites screen groups its question boxes. */
public class CourseSecond {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
