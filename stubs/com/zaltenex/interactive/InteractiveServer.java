package com.zaltenex.interactive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the maker's interactive server (not rebuilt): per room, the clients logged in, the
 * goods and teams pushed, the room's course, the check-in the teacher has open and the question
 * asked with the answers given (also team notices and the rank list). The teacher's side is played by calls on this class; each
 * change reaches the clients logged in to the room. The rank list is passed on as given; the app takes it as a JSON array
 * of {"name", "score"} entries, in the order of their places.
 */
public final class InteractiveServer {

    private static final Map<Long, Room> ROOMS = new HashMap<>();

    private InteractiveServer() {
    }

    static final class Room {
        SignInActivity signIn;
        long[] products = new long[0];
        long[] teams = new long[0];
        Course course;
        Question question;
        final List<InteractiveService> clients = new ArrayList<>();
    }

    static final class Question {
        final long id;
        final QuestionType type;
        final long start = System.currentTimeMillis();
        final Map<InteractiveService, String> answers = new HashMap<>();
        boolean open = true;
        String rightAnswer;

        Question(long id, QuestionType type) {
            this.id = id;
            this.type = type;
        }
    }

    /** The room's course, told to its clients now and when they log in. */
    public static synchronized void setCourse(long roomId, long greenLiveLessonId) {
        Course course = new Course(greenLiveLessonId);
        room(roomId).course = course;
        push(roomId, l -> l.onCourseInfo(course));
    }

    /** Team notices (JSON) for the room. */
    public static synchronized void pushNotices(long roomId, String notices) {
        push(roomId, l -> l.onPushNotices(notices));
    }

    public static synchronized void switchRankList(long roomId, boolean on) {
        push(roomId, l -> l.onRankListSwitch(on));
    }

    public static synchronized void updateRankList(long roomId, String data) {
        push(roomId, l -> l.onRankListUpdate(data));
    }

    /** The teacher asks a question: answers are taken until it stops. */
    public static synchronized void askQuestion(long roomId, long questionId, QuestionType type) {
        room(roomId).question = new Question(questionId, type);
        push(roomId, l -> l.onQuestionCreate(questionId, type));
    }

    public static synchronized void stopQuestion(long roomId) {
        Question question = room(roomId).question;
        question.open = false;
        push(roomId, l -> l.onQuestionClose(question.id));
    }

    /** The teacher stops the question and shows its right answer. */
    public static synchronized void showRightAnswer(long roomId, String rightAnswer) {
        Question question = room(roomId).question;
        question.open = false;
        question.rightAnswer = rightAnswer;
        push(roomId, l -> l.onRightAnswer(question.id, question.type, rightAnswer));
    }

    /** The teacher publishes the question's result: how long it was open, the answers and the right answer (and its picture, a url, or ""). */
    public static synchronized void publishAnswer(long roomId, String answerPicture) {
        Question question = room(roomId).question;
        long openTime = (System.currentTimeMillis() - question.start) / 1000;
        long count = question.answers.size();
        push(roomId, l -> l.onPublishAnswer(openTime, count, question.rightAnswer, answerPicture));
    }

    /** The answers the clients gave to the room's question. */
    public static synchronized List<String> answers(long roomId) {
        return new ArrayList<>(room(roomId).question.answers.values());
    }

    /** The teacher starts a check-in, open from now for {@code seconds}. */
    public static synchronized SignInActivity startSignIn(long roomId, long id, int seconds) {
        long now = System.currentTimeMillis();
        SignInActivity activity = new SignInActivity(id, now, now + seconds * 1000L);
        Room room = room(roomId);
        room.signIn = activity;
        push(roomId, l -> l.onSignInActivity(activity));
        return activity;
    }

    public static synchronized void reset() {
        ROOMS.clear();
    }

    static synchronized void login(InteractiveService client) {
        Room room = room(client.roomId);
        if (!room.clients.contains(client)) {
            room.clients.add(client);
        }
        client.post(l -> l.onLoginResp(true, 0, ""));
        long[] products = room.products;
        if (products.length > 0) {
            client.post(l -> l.onProductPushListChange(products, true, true));
        }
        long[] teams = room.teams;
        if (teams.length > 0) {
            client.post(l -> l.onTeamPushListChange(teams, true, true));
        }
        Course course = room.course;
        if (course != null) {
            client.post(l -> l.onCourseInfo(course));
        }
    }

    static synchronized void logout(InteractiveService client) {
        room(client.roomId).clients.remove(client);
    }

    /** A check-in counts while its activity is the open one and its time has not run out. */
    static synchronized void signIn(InteractiveService client, long activityId) {
        Room room = room(client.roomId);
        SignInActivity open = room.signIn;
        boolean accepted = open != null && open.getId() == activityId
                && System.currentTimeMillis() <= open.getEndTime();
        client.post(l -> l.onSignInResp(activityId, accepted));
    }

    /** An answer counts while the question is open; a client's later answer replaces its earlier one. */
    static synchronized void answer(InteractiveService client, long questionId, String answer) {
        Question question = room(client.roomId).question;
        boolean accepted = question != null && question.id == questionId && question.open;
        if (accepted) {
            question.answers.put(client, answer);
        }
        client.post(l -> l.onAnswerResp(questionId, answer, accepted));
    }

    private static Room room(long roomId) {
        Room room = ROOMS.get(roomId);
        if (room == null) {
            room = new Room();
            ROOMS.put(roomId, room);
        }
        return room;
    }

    private static void push(long roomId, Consumer<InteractiveListener> call) {
        for (InteractiveService client : room(roomId).clients) {
            client.post(call);
        }
    }

    // goods

    /** The teacher pushes these goods to the room (none: the goods are withdrawn). */
    public static synchronized void pushProducts(long roomId, long... products) {
        room(roomId).products = products.clone();
        push(roomId, l -> l.onProductPushListChange(products.clone(), products.length > 0, false));
    }

    /** The teacher pushes these group-buying teams to the room (none: they are withdrawn). */
    public static synchronized void pushTeams(long roomId, long... teams) {
        room(roomId).teams = teams.clone();
        push(roomId, l -> l.onTeamPushListChange(teams.clone(), teams.length > 0, false));
    }

    /** How many have bought the pushed goods so far. */
    public static synchronized void setProductCount(long roomId, String count) {
        push(roomId, l -> l.onProductCountChanged(count));
    }
}
