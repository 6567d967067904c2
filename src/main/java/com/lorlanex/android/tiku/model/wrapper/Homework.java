package com.lorlanex.android.tiku.model.wrapper;

import com.lorlanex.android.tiku.model.Question;

import java.io.Serializable;
import java.util.List;

/**
 * An exercise the server put together (random, chapter or wrong-question practice): its id
 * ({@code exerciseInfo.id}, sent back with the answers), its title and its questions.
 */
public class Homework implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public ExerciseInfo exerciseInfo;
    public List<Question> questionList;

    /** The exercise's identity on the server. */
    public static class ExerciseInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public long id;
    }
}
