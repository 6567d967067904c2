package com.lorlanex.android.tiku.ui.home.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * The user's last chapter exercise in one question box; {@code data} is null when the user has
 * not practised a chapter there yet.
 */
public class UserLastChapterExerciseRes extends BaseRes {
    public DataBean data;

    /**
     * Where the last exercise was (chapter, section, knowledge point; the names of the unused
     * levels are empty) and the progress there. {@code objId}/{@code objType} name the deepest
     * level.
     */
    public static class DataBean {
        public long boxId;
        public long bookId;
        public long objId;
        public int objType;
        public long chapterId;
        public String chapterName;
        public long sectionId;
        public String sectionName;
        public long knowledgeId;
        public String knowledgeName;
        public int doneTotal;
        public int questionTotal;
        /** Correct rate as shown, e.g. "80%". */
        public String rightPercent;

        public long getBoxId() {
            return boxId;
        }

        public long getBookId() {
            return bookId;
        }

        public long getObjId() {
            return objId;
        }

        public int getObjType() {
            return objType;
        }

        public long getChapterId() {
            return chapterId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public long getSectionId() {
            return sectionId;
        }

        public String getSectionName() {
            return sectionName;
        }

        public long getKnowledgeId() {
            return knowledgeId;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public int getDoneTotal() {
            return doneTotal;
        }

        public int getQuestionTotal() {
            return questionTotal;
        }

        public String getRightPercent() {
            return rightPercent;
        }
    }
}
