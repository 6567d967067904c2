package com.zaltenex.interactive;

/** Stand-in for the maker's interactive SDK: the kind of an in-class question and its options, one character each. */
public enum QuestionType {
    /** One of the options. */
    Single("ABCD"),
    /** Any of the options. */
    Multiple("ABCD"),
    /** Right or wrong. */
    Judge("对错");

    private final String options;

    QuestionType(String options) {
        this.options = options;
    }

    public String getOptions() {
        return options;
    }
}
