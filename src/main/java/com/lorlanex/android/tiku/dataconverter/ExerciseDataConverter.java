package com.lorlanex.android.tiku.dataconverter;

import android.text.TextUtils;

import com.android.res.app_res.EnumQuestionType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversions of the practice data: readies questions from the server for the question pages,
 * counts a paper's questions, finds the questions still to load before a hand-in, and turns the
 * user's answers into the JSON the hand-in sends.
 */
public final class ExerciseDataConverter {

    private ExerciseDataConverter() {
    }

    /**
     * Readies a question for display: topics in their order, options in letter order, each topic
     * knowing its question; a question with several topics is a case question, one with a single
     * topic takes that topic's type. A null question is left alone.
     */
    public static void convertQuestion(Question question) {
        if (question == null) {
            return;
        }
        List<Question.Topic> topics = question.topic_list;
        if (topics == null || topics.isEmpty()) {
            return;
        }
        Collections.sort(topics, new Comparator<Question.Topic>() {
            @Override
            public int compare(Question.Topic a, Question.Topic b) {
                return Integer.compare(a.sort, b.sort);
            }
        });
        for (Question.Topic topic : topics) {
            topic.q_id = question.id;
            if (topic.option_list != null) {
                Collections.sort(topic.option_list, new Comparator<Question.Option>() {
                    @Override
                    public int compare(Question.Option a, Question.Option b) {
                        String sa = a.seq == null ? "" : a.seq;
                        String sb = b.seq == null ? "" : b.seq;
                        return sa.compareTo(sb);
                    }
                });
            }
        }
        if (topics.size() > 1) {
            question.is_multi = 1;
        } else {
            question.is_multi = 0;
            question.qtype = topics.get(0).qtype;
        }
    }

    /** The label of a question type ("单选题"), "" for an unknown type. */
    public static String getQuestionTypeTag(int qtype) {
        for (EnumQuestionType type : EnumQuestionType.values()) {
            if (type.code == qtype) {
                return type.label;
            }
        }
        return "";
    }

    /** The number of questions of a paper (over all its groups); 0 without content. */
    public static int getTopicCount(PaperContent paperContent) {
        if (paperContent == null || paperContent.question_list == null
                || paperContent.question_list.group_list == null) {
            return 0;
        }
        int count = 0;
        for (PaperContent.Group group : paperContent.question_list.group_list) {
            if (group != null && group.question_id_list != null) {
                count += group.question_id_list.size();
            }
        }
        return count;
    }

    /**
     * The question wrappers (by question id, in page order) whose question has not been loaded
     * yet: they are loaded before a hand-in so every answer knows its topic. Group headers are
     * left out.
     */
    public static Map<Long, QuestionWrapper> getQuestionsToReload(List<QuestionWrapper> wrappers) {
        Map<Long, QuestionWrapper> map = new LinkedHashMap<>();
        if (wrappers == null) {
            return map;
        }
        for (QuestionWrapper wrapper : wrappers) {
            if (wrapper != null && wrapper.type == 0 && wrapper.question == null) {
                map.put(wrapper.questionId, wrapper);
            }
        }
        return map;
    }

    /**
     * The user's answers as the hand-in sends them: a JSON array with one object per answered
     * topic, {@code {"question_id", "topic_id", "qtype", "answer"}}, where the answer of a choice
     * topic is its picked letters in order joined by "," ("A,C") and that of a text topic its
     * blanks joined by "|". "" when no topic is answered.
     */
    public static String toAnswerJson(List<QuestionWrapper> wrappers) {
        JsonArray array = new JsonArray();
        if (wrappers != null) {
            for (QuestionWrapper wrapper : wrappers) {
                if (wrapper == null || wrapper.type != 0 || wrapper.answers == null) {
                    continue;
                }
                for (QuestionWrapper.Answer answer : wrapper.answers) {
                    String text = answerText(answer);
                    if (text.isEmpty()) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("question_id", answer.questionId != 0 ? answer.questionId : wrapper.questionId);
                    item.addProperty("topic_id", answer.topicId);
                    item.addProperty("qtype", answer.qtype);
                    item.addProperty("answer", text);
                    array.add(item);
                }
            }
        }
        return array.size() == 0 ? "" : array.toString();
    }

    /** One topic's answer as text, "" when it is not answered. */
    private static String answerText(QuestionWrapper.Answer answer) {
        if (answer == null) {
            return "";
        }
        if (answer.qtype <= Question.QTYPE_JUDGE) {
            if (answer.optionAnswers == null || answer.optionAnswers.isEmpty()) {
                return "";
            }
            List<String> letters = new ArrayList<>();
            for (String letter : answer.optionAnswers) {
                if (letter != null && !letter.isEmpty() && !letters.contains(letter)) {
                    letters.add(letter);
                }
            }
            Collections.sort(letters);
            return TextUtils.join(",", letters);
        }
        if (answer.blankAnswers == null) {
            return "";
        }
        List<String> blanks = new ArrayList<>();
        boolean any = false;
        for (String blank : answer.blankAnswers) {
            String value = blank == null ? "" : blank.trim();
            any |= !value.isEmpty();
            blanks.add(value);
        }
        return any ? TextUtils.join("|", blanks) : "";
    }

    /** Whether question content is the address of a JS file holding its HTML. */
    public static boolean isJsUrl(String content) {
        if (content == null) {
            return false;
        }
        String text = content.trim().toLowerCase(java.util.Locale.US);
        return (text.startsWith("http://") || text.startsWith("https://")) && text.endsWith(".js");
    }

    /** The HTML a question's JS file holds: its string literal, unescaped; the whole text if it has none. */
    public static String extractHtml(String js) {
        if (js == null) {
            return null;
        }
        int start = js.indexOf('"');
        int end = js.lastIndexOf('"');
        if (start < 0 || end <= start) {
            return js;
        }
        try {
            return com.google.gson.JsonParser.parseString(js.substring(start, end + 1)).getAsString();
        } catch (RuntimeException e) {
            return js.substring(start + 1, end);
        }
    }

    /** Question HTML as styled text, ready for an ImageTextView; empty for no HTML. */
    public static List<CharSequence> parseHtml(String html) {
        List<CharSequence> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(html)) {
            parts.add(androidx.core.text.HtmlCompat.fromHtml(html, androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT));
        }
        return parts;
    }
}
