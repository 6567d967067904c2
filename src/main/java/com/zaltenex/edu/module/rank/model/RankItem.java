package com.zaltenex.edu.module.rank.model;

/** One entry of the rank list as the interactive service sends it: {"name", "score"}. */
public class RankItem {
    private String name;
    private String score;

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }
}
