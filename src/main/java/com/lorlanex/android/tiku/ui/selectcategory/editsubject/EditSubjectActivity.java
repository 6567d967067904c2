/*
 * Lets the user tick which question boxes of one exam to study, with the exam passed in through
 * the extras that start writes. onCreate reads those extras, sets up the title bar and list, and
 * calls loadBoxes, which fetches the boxes off the main thread. bindBoxes then fills a
 * multiple-choice list whose positions match the boxes field index for index, and enables the done
 * button. save reads the ticked positions back through that same index mapping, writes the choice
 * to EduPrefStore, posts the switch events and finishes. A tap on the error page retries the load.
 */
package com.lorlanex.android.tiku.ui.selectcategory.editsubject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.response.QuestionBoxListRes;
import com.lorlanex.android.tiku.storage.bean.QuestionBox;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.zaltenex.newclass.message.LogicMessage;
import com.zaltenex.newclass.message.LogicType;

import de.greenrobot.event.EventBus;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Picks the subjects (question boxes) of an exam: lists the exam's boxes from the server, ticked
 * as stored before (all when none are), and on "完成" makes this exam and the ticked boxes the
 * user's current choice, tells the app (CommonMessage ON_SWITCH_CATEGORY) and, when asked, goes
 * home.
 */
public class EditSubjectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys that start writes and onCreate reads back; both sides must use the same
     * keys.
     */
    private static final String EXTRA_EXAM_ID = "exam_id";
    private static final String EXTRA_EXAM_NAME = "exam_name";
    private static final String EXTRA_IS_REGISTER = "isRegister";
    private static final String EXTRA_GO_HOME = "go_home";

    private long examId;
    private String examName;
    private boolean isRegister;
    private boolean goHome;

    private ListView listView;
    private Button btnDone;
    private CryErrorPage errorPage;
    /**
     * Boxes in list order: list position i shows boxes.get(i), and save relies on this to turn
     * ticked positions back into boxes.
     */
    private final List<QuestionBox> boxes = new ArrayList<>();
    /**
     * Holds the pending load request so that onDestroy can cancel it.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * @param examId     the exam (second-level category) id
     * @param examName   its name (the home title)
     * @param isRegister the first choice after install or sign-up: no back arrow
     * @param goHome     open the home screen after saving
     */
    public static void start(Context context, long examId, String examName, boolean isRegister, boolean goHome) {
        Intent intent = new Intent(context, EditSubjectActivity.class);
        intent.putExtra(EXTRA_EXAM_ID, examId);
        intent.putExtra(EXTRA_EXAM_NAME, examName);
        intent.putExtra(EXTRA_IS_REGISTER, isRegister);
        intent.putExtra(EXTRA_GO_HOME, goHome);
        // Starting an activity from a context that is not an activity needs a new task, or the
        // platform rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean checkLiveCommand() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_subject);
        // A missing exam id reads as 0.
        examId = getIntent().getLongExtra(EXTRA_EXAM_ID, 0);
        examName = getIntent().getStringExtra(EXTRA_EXAM_NAME);
        isRegister = getIntent().getBooleanExtra(EXTRA_IS_REGISTER, false);
        goHome = getIntent().getBooleanExtra(EXTRA_GO_HOME, false);

        TextView back = findViewById(R.id.tv_arrow_title);
        TextView title = findViewById(R.id.tv_middle_title);
        btnDone = findViewById(R.id.btn_title_right);
        listView = findViewById(R.id.subject_list);
        errorPage = findViewById(R.id.error_page);

        title.setText(examName);
        // During registration the back arrow is invisible, though it still takes its place in the
        // layout.
        back.setVisibility(isRegister ? View.INVISIBLE : View.VISIBLE);
        back.setOnClickListener(this);
        btnDone.setText(R.string.edit_subject_done);
        btnDone.setOnClickListener(this);
        // Stays disabled until bindBoxes has filled the list.
        btnDone.setEnabled(false);
        // Multiple-choice mode is what makes setItemChecked and getCheckedItemPositions keep track
        // of the ticks.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Tapping the error page retries the load.
        errorPage.setOnClickListener(this);
        loadBoxes();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the pending load so that its callbacks do not touch a destroyed activity.
        subscriptions.clear();
        super.onDestroy();
    }

    private void loadBoxes() {
        showLoading();
        // Hides the error from any earlier attempt before a retry.
        errorPage.show(false);
        // The request runs on the io scheduler and the callbacks run on the main thread, where the
        // views may be touched.
        subscriptions.add(ApiFactory.getInstance().getTikuApi().getQuestionBoxes(examId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QuestionBoxListRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showError(getString(R.string.edit_subject_load_error));
                    }

                    @Override
                    public void onNext(QuestionBoxListRes res) {
                        dismissLoading();
                        // A null or unsuccessful response and an empty box list get different
                        // messages; a network failure in onError gets the load-error one.
                        if (res == null || !res.isSuccessful()) {
                            showError(getString(R.string.edit_subject_load_error));
                        } else if (res.data == null || res.data.isEmpty()) {
                            showError(getString(R.string.edit_subject_empty));
                        } else {
                            bindBoxes(res.data);
                        }
                    }
                }));
    }

    private void showError(String text) {
        errorPage.setErrorDest(text).show(true);
    }

    private void bindBoxes(List<QuestionBox> list) {
        // Replaces the list rather than appending to it, so a reload does not duplicate rows.
        boxes.clear();
        boxes.addAll(list);
        List<String> names = new ArrayList<>();
        for (QuestionBox box : boxes) {
            names.add(box.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Ids of the boxes stored for this exam by an earlier save.
        Set<Long> stored = new HashSet<>();
        for (QuestionBox box : EduPrefStore.getInstance().getQuestionBoxes(this, (int) examId)) {
            stored.add(box.getId());
        }
        for (int i = 0; i < boxes.size(); i++) {
            // Ticks the stored boxes, or every box when nothing is stored. With boxes 10, 12 and
            // 14 and {12} stored, only position 1 is ticked; with nothing stored, all three are.
            // Stored ids that are no longer in the server list are ignored.
            listView.setItemChecked(i, stored.isEmpty() || stored.contains(boxes.get(i).getId()));
        }
        btnDone.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_arrow_title) {
            onBackPressed();
        } else if (id == R.id.btn_title_right) {
            save();
        } else if (id == R.id.error_page) {
            loadBoxes();
        }
    }

    /** Stores the exam and the ticked boxes as the current choice; at least one box must be ticked. */
    private void save() {
        // Collects the ticked boxes in list order, mapping each checked position to a box by its
        // index.
        List<QuestionBox> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < boxes.size(); i++) {
            if (checked != null && checked.get(i)) {
                selected.add(boxes.get(i));
            }
        }
        // When nothing is ticked, shows a toast and keeps the screen open without writing
        // anything.
        if (selected.isEmpty()) {
            ToastUtils.showShort(this, getString(R.string.edit_subject_pick_one));
            return;
        }
        EduPrefStore store = EduPrefStore.getInstance();
        // The exam becomes the current second category, stored together with its ticked boxes.
        store.saveSecondCategory(this, String.valueOf(examId), examName);
        store.saveQuestionBoxes(this, (int) examId, selected);
        // The first ticked box in list order becomes the current box, and its category id, when it
        // has one, becomes the current category.
        QuestionBox first = selected.get(0);
        store.saveQuestionBoxId(this, String.valueOf(first.getId()));
        if (first.getCategory_id() != null) {
            store.saveCategoryId(this, String.valueOf(first.getCategory_id()));
        }
        // Posted only after every store call above has run.
        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_SWITCH_CATEGORY));
        EventBus.getDefault().post(new LogicMessage(LogicType.ON_CHANGE_SECOND_CATEGORY_ID));
        // The home screen is started before this activity finishes; when goHome is false the
        // caller only receives RESULT_OK.
        if (goHome) {
            ActUtils.startHomeAct(this, 0);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }
}
