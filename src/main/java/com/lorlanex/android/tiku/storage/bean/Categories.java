package com.lorlanex.android.tiku.storage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One node of the exam category tree as the server lists it (level 1 fields, level 2 exams,
 * level 3 subjects), with the icon and children a picker screen attaches.
 */
public class Categories implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private Long parent_id;
    private Integer level;
    private transient int iconRes;
    private transient List<Categories> children;

    /**
     * The tab title of a box: the box name without the category name in front of it (and the
     * separators after that), or the whole box name when it does not start with it.
     */
    public static String getShortName(Categories category, String boxName) {
        if (boxName == null) {
            return "";
        }
        if (category == null || category.getName() == null || category.getName().isEmpty()) {
            return boxName;
        }
        String prefix = category.getName();
        if (!boxName.startsWith(prefix) || boxName.length() == prefix.length()) {
            return boxName;
        }
        String rest = boxName.substring(prefix.length());
        int i = 0;
        while (i < rest.length() && " -—_·:：".indexOf(rest.charAt(i)) >= 0) {
            i++;
        }
        return i == rest.length() ? boxName : rest.substring(i);
    }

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

    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public List<Categories> getChildren() {
        return children;
    }

    public void setChildren(List<Categories> children) {
        this.children = children;
    }
}
