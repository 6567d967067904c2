package com.zaltenex.interactive;

import java.util.List;

/** Stand-in for the maker's interactive SDK: a pushed team notice (JSON, read with Gson). */
public class TeamInfo {
    private String title;
    private String subtitle;
    private String desc;
    private int style;
    private String defaultAction;
    private List<Button> buttons;

    public static class Button {
        private String title;
        private String action;

        public String getTitle() {
            return title;
        }

        public String getAction() {
            return action;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDesc() {
        return desc;
    }

    public int getStyle() {
        return style;
    }

    public String getDefaultAction() {
        return defaultAction;
    }

    public List<Button> getButtons() {
        return buttons;
    }
}
