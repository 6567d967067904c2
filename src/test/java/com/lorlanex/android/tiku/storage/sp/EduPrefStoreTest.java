package com.lorlanex.android.tiku.storage.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorlanex.android.tiku.storage.bean.QuestionBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EduPrefStoreTest {

    @Test
    public void keepsTheChosenExamAndItsQuestionBoxes() {
        Context context = RuntimeEnvironment.getApplication();
        EduPrefStore store = EduPrefStore.getInstance();
        store.saveSecondCategory(context, "11", "执业药师");
        store.saveQuestionBoxId(context, "501");
        QuestionBox first = new QuestionBox();
        first.setId(501L);
        first.setName("药学专业知识（一）");
        QuestionBox second = new QuestionBox();
        second.setId(502L);
        second.setName("药事管理与法规");
        store.saveQuestionBoxes(context, 11, Arrays.asList(first, second));

        assertEquals("11", store.getSecondCategoryStr(context));
        assertEquals("执业药师", store.getHomeTitle(context));
        assertEquals("501", store.getQuestionBoxId(context));
        List<QuestionBox> boxes = store.getQuestionBoxes(context, 11);
        assertEquals(2, boxes.size());
        assertEquals("药事管理与法规", boxes.get(1).getName());
        assertTrue(store.getQuestionBoxes(context, 12).isEmpty());
    }
}
