package com.lorlanex.android.tiku.storage.bean;

import java.io.Serializable;

/**
 * A question box (a bank of questions for one subject) as the server lists it: its id, name, the
 * category it belongs to and that category's second-level parent. {@code total} and
 * {@code box_id} carry a per-box count when a screen joins one in.
 */
public class QuestionBox implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private Long category_id;
    private Integer second_category;

    /** A count joined in by a screen (e.g. wrong questions in this box); 0 until then. */
    public int total;
    /** The box id as the joined count gave it. */
    public String box_id;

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

    public Long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }

    public Integer getSecond_category() {
        return second_category;
    }

    public void setSecond_category(Integer second_category) {
        this.second_category = second_category;
    }
}
