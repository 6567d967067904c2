package com.lorlanex.android.tiku.dataconverter;

import com.lorlanex.android.tiku.model.AnswerDetail;
import com.lorlanex.android.tiku.model.PaperUserAnswer;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.model.view.ReportQuestionItem;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;
import com.lorlanex.android.tiku.model.wrapper.SolutionWrapper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversions of handed-in work for the report and the solution screens: the answer-card items of
 * an exercise, the solution pages of an exercise or a paper (with the user's marked answers and
 * the statistics of all users), and the filters that keep the wrong questions.
 */
public final class SolutionDataConverter {

    private static final Gson GSON = new Gson();

    private SolutionDataConverter() {
    }

    /** One answer-card item per question, numbered from 1 (state unanswered until marked). */
    public static List<ReportQuestionItem> toReportQuestionItems(List<Question> questions) {
        List<ReportQuestionItem> items = new ArrayList<>();
        if (questions == null) {
            return items;
        }
        for (Question question : questions) {
            if (question == null) {
                continue;
            }
            ReportQuestionItem item = new ReportQuestionItem();
            item.questionId = question.id;
            item.index = items.size() + 1;
            item.qtype = question.qtype;
            items.add(item);
        }
        return items;
    }

    /**
     * The answer-card items of a handed-in exercise: each question marked right (every topic
     * answered right), wrong (a topic answered wrong or left out) or unanswered (no topic answered).
     */
    public static List<ReportQuestionItem> toReportQuestionItems(List<Question> questions, List<AnswerDetail> details) {
        List<ReportQuestionItem> items = toReportQuestionItems(questions);
        Map<Long, List<AnswerDetail>> byQuestion = groupByQuestion(details);
        int qIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            ReportQuestionItem item = items.get(i);
            SolutionWrapper wrapper = new SolutionWrapper();
            while (questions.get(qIndex) == null) {
                qIndex++;
            }
            wrapper.question = questions.get(qIndex++);
            wrapper.answerDetails = byQuestion.get(item.questionId);
            if (wrapper.answerDetails == null || wrapper.answerDetails.isEmpty()) {
                item.state = ReportQuestionItem.STATE_UNANSWERED;
            } else {
                item.state = wrapper.isRight() ? ReportQuestionItem.STATE_RIGHT : ReportQuestionItem.STATE_WRONG;
            }
        }
        return items;
    }

    /** The ids of the answer-card items not answered right (wrong or unanswered), in order. */
    public static List<Long> getWrongIds(List<ReportQuestionItem> items) {
        List<Long> ids = new ArrayList<>();
        if (items == null) {
            return ids;
        }
        for (ReportQuestionItem item : items) {
            if (!item.isCorrect()) {
                ids.add(item.questionId);
            }
        }
        return ids;
    }

    /**
     * The solution pages of a handed-in exercise: each question readied for display with the
     * user's marked answers and, when known, the statistics of all users.
     */
    public static List<SolutionWrapper> convertQuestions(List<Question> questions, List<AnswerDetail> details,
                                                         HashMap<Long, QuestionStatistic> statistics, String title) {
        List<SolutionWrapper> list = new ArrayList<>();
        if (questions == null) {
            return list;
        }
        Map<Long, List<AnswerDetail>> byQuestion = groupByQuestion(details);
        int total = 0;
        for (Question question : questions) {
            if (question != null) {
                total++;
            }
        }
        for (Question question : questions) {
            if (question == null) {
                continue;
            }
            ExerciseDataConverter.convertQuestion(question);
            SolutionWrapper wrapper = new SolutionWrapper();
            wrapper.qId = question.id;
            wrapper.question = question;
            wrapper.answerDetails = byQuestion.get(question.id);
            wrapper.statistic = statistics == null ? null : statistics.get(question.id);
            wrapper.index = list.size() + 1;
            wrapper.total = total;
            wrapper.title = title;
            list.add(wrapper);
        }
        return list;
    }

    /** The pages whose question is one of {@code ids} (their numbers are kept), in page order. */
    public static List<SolutionWrapper> filterByIds(List<SolutionWrapper> list, List<Long> ids) {
        List<SolutionWrapper> kept = new ArrayList<>();
        if (list == null || ids == null) {
            return kept;
        }
        for (SolutionWrapper wrapper : list) {
            if (wrapper != null && ids.contains(wrapper.qId)) {
                kept.add(wrapper);
            }
        }
        return kept;
    }

    /** The question ids of a paper's groups, in paper order. */
    public static List<Long> getQuestionIds(List<PaperContent.Group> groups) {
        List<Long> ids = new ArrayList<>();
        if (groups == null) {
            return ids;
        }
        for (PaperContent.Group group : groups) {
            if (group != null && group.question_id_list != null) {
                ids.addAll(group.question_id_list);
            }
        }
        return ids;
    }

    /**
     * The solution pages of a handed-in paper before its questions are loaded: one per question id
     * with the user's marked answers. Answers {@code {List<SolutionWrapper>, Map<Long,
     * SolutionWrapper>}} (the same pages, by question id).
     */
    public static Object[] buildSolutions(List<Long> ids, PaperUserAnswer paperUserAnswer, String title) {
        List<SolutionWrapper> list = new ArrayList<>();
        Map<Long, SolutionWrapper> map = new LinkedHashMap<>();
        if (ids != null) {
            Map<Long, List<AnswerDetail>> byQuestion = groupByQuestion(
                    paperUserAnswer == null ? null : paperUserAnswer.answerDetail);
            for (Long id : ids) {
                if (id == null || map.containsKey(id)) {
                    continue;
                }
                SolutionWrapper wrapper = new SolutionWrapper();
                wrapper.qId = id;
                wrapper.answerDetails = byQuestion.get(id);
                wrapper.index = list.size() + 1;
                wrapper.title = title;
                list.add(wrapper);
                map.put(id, wrapper);
            }
            for (SolutionWrapper wrapper : list) {
                wrapper.total = list.size();
            }
        }
        return new Object[]{list, map};
    }

    /**
     * Puts loaded questions into their pages (readied for display), with the user's marked answers
     * of the answer sheet.
     */
    public static void fillQuestions(Map<Long, SolutionWrapper> map, List<Question> questions,
                                     PaperUserAnswer paperUserAnswer) {
        if (map == null || questions == null) {
            return;
        }
        Map<Long, List<AnswerDetail>> byQuestion = groupByQuestion(
                paperUserAnswer == null ? null : paperUserAnswer.answerDetail);
        for (Question question : questions) {
            if (question == null) {
                continue;
            }
            SolutionWrapper wrapper = map.get(question.id);
            if (wrapper == null) {
                continue;
            }
            ExerciseDataConverter.convertQuestion(question);
            wrapper.question = question;
            wrapper.answerDetails = byQuestion.get(question.id);
        }
    }

    /**
     * A question page showing the solution: the question with the user's handed-in answers put
     * back into its topics (choice letters split at ",", blanks at "|") and the answer shown.
     */
    public static QuestionWrapper toQuestionWrapper(SolutionWrapper solution) {
        QuestionWrapper wrapper = new QuestionWrapper();
        wrapper.questionId = solution.qId;
        wrapper.question = solution.question;
        wrapper.isShowAnswer = 1;
        wrapper.isShowUserAnswerResult = true;
        wrapper.startTopicIndex = solution.index;
        wrapper.topicTotalCount = solution.total;
        wrapper.titleName = solution.title;
        wrapper.answers = new ArrayList<>();
        if (solution.question == null || solution.question.topic_list == null) {
            return wrapper;
        }
        Map<Long, AnswerDetail> byTopic = new HashMap<>();
        if (solution.answerDetails != null) {
            for (AnswerDetail detail : solution.answerDetails) {
                if (detail != null) {
                    byTopic.put(detail.topicId, detail);
                }
            }
        }
        for (int i = 0; i < solution.question.topic_list.size(); i++) {
            Question.Topic topic = solution.question.topic_list.get(i);
            QuestionWrapper.Answer answer = new QuestionWrapper.Answer();
            answer.topicId = topic.id;
            answer.questionId = solution.qId;
            answer.qtype = topic.qtype;
            answer.questionIndex = solution.index + i;
            answer.optionAnswers = new ArrayList<>();
            int blanks = topic.option_list == null || topic.option_list.isEmpty() ? 1 : topic.option_list.size();
            answer.blankAnswers = new String[blanks];
            AnswerDetail detail = byTopic.get(topic.id);
            String text = detail == null || detail.answer == null ? "" : detail.answer;
            if (!text.isEmpty()) {
                if (topic.qtype <= Question.QTYPE_JUDGE) {
                    for (String letter : text.split(",")) {
                        if (!letter.trim().isEmpty()) {
                            answer.optionAnswers.add(letter.trim());
                        }
                    }
                } else {
                    String[] parts = text.split("\\|", -1);
                    if (parts.length > answer.blankAnswers.length) {
                        answer.blankAnswers = new String[parts.length];
                    }
                    System.arraycopy(parts, 0, answer.blankAnswers, 0, parts.length);
                }
            }
            wrapper.answers.add(answer);
        }
        return wrapper;
    }

    private static Map<Long, List<AnswerDetail>> groupByQuestion(List<AnswerDetail> details) {
        Map<Long, List<AnswerDetail>> map = new HashMap<>();
        if (details == null) {
            return map;
        }
        for (AnswerDetail detail : details) {
            if (detail == null) {
                continue;
            }
            List<AnswerDetail> list = map.get(detail.questionId);
            if (list == null) {
                list = new ArrayList<>();
                map.put(detail.questionId, list);
            }
            list.add(detail);
        }
        return map;
    }

    /**
     * Topic {@code index} of a case question's solution as a solution of its own, with the user's
     * answer to that topic; index -1 gives the shared stem alone.
     */
    public static SolutionWrapper topicSolution(SolutionWrapper model, int index) {
        Question question = GSON.fromJson(GSON.toJson(model.question), Question.class);
        SolutionWrapper part = new SolutionWrapper();
        part.qId = model.qId;
        part.statistic = model.statistic;
        part.index = model.index;
        part.total = model.total;
        part.title = model.title;
        part.answerDetails = new ArrayList<>();
        if (index < 0) {
            question.topic_list = new ArrayList<>();
        } else {
            Question.Topic topic = question.topic_list.get(index);
            question.topic_list = new ArrayList<>(Collections.singletonList(topic));
            question.is_multi = 0;
            question.qtype = topic.qtype;
            if (model.answerDetails != null) {
                for (AnswerDetail detail : model.answerDetails) {
                    if (detail != null && detail.topicId == topic.id) {
                        part.answerDetails.add(detail);
                    }
                }
            }
        }
        part.question = question;
        return part;
    }
}
