/*
 * Plain holder for a practice report: a total count, a done count, a success count, a score and a
 * summary text. The setters store values as given and check no relation between the counts; every
 * int field defaults to 0 and the summary to null.
 */
package com.lorlanex.android.tiku.ui.home.model;

public class HomeReportModel {
    private int totalCount;
    private int doneCount;
    private int successCount;
    private String summary;
    private int score;

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public String getSummary() {
        return summary;
    }

    public int getScore() {
        return score;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
