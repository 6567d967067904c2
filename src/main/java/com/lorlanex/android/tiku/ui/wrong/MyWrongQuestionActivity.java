/*
 * Shows the wrong-question book as a category tab screen, building one
 * WrongQuestionCategoryFragment per QuestionBox. Homework-submit and wrong-question-removal
 * messages set a pending-refresh flag. onResume clears that flag once a current fragment exists.
 */
package com.lorlanex.android.tiku.ui.wrong;

import android.os.Bundle;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.AppBaseFragment;
import com.lorlanex.android.tiku.common.base.BaseCategoryTabActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.utils.LogUtils;

/**
 * 我的错题本
 *
 */
public class MyWrongQuestionActivity extends BaseCategoryTabActivity {

    /**
     * Set from the event thread by onEventMainThread and read in onResume, so one pending state
     * can cover several messages that arrive while the screen is in the background.
     */
    private boolean needRefresh = false;

    @Override
    protected AppBaseFragment createFragment(QuestionBox questionBox) {
        // The category id is narrowed from long to int, so an id above Integer.MAX_VALUE would
        // wrap to a different value.
        return WrongQuestionCategoryFragment.newInstance(questionBox.getId(),
                (int)(long)questionBox.getCategory_id(), questionBox.getName());
    }


    @Override
    protected boolean useLargeIndicatorMargin() {
        return true;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    protected void onCreate(Bundle onSaveInstanceState) {
        super.onCreate(onSaveInstanceState);
        setTitleBarTitle(getString(R.string.wrong_question_book));
    }

    @Override
    public void onEventMainThread(CommonMessage message) {
        LogUtils.d(this, "onEventMainThread msg=" + message.type);
        // The base class handles the message first, and this class then only adds the refresh flag
        // for three message types; other types fall through with no extra effect.
        super.onEventMainThread(message);
        switch (message.type) {
            case ON_HOMEWORK_SUBMIT_SUCCESSFUL:
            case ON_REMOVE_DONE_WRONG_QUESTION:
            case ON_REMOVE_WRONG_QUESTION:
                setNeedRefresh(true);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag stays set until a current fragment is available, so a resume that happens
        // before any tab fragment exists keeps the pending state for the next resume.
        if (needRefresh) {
            AppBaseFragment fragment = getCurrentFragment();
            if (fragment != null) {
                needRefresh = false;
            }
        }
    }
}
