package com.zaltenex.whiteboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the maker's whiteboard server (not rebuilt): per room, whether the teacher has the
 * board open, its pages and the page shown, and who may write on it with which operations. The teacher's side is played by calls on this class;
 * each change reaches the clients logged in to the room.
 */
public final class WhiteboardServer {

    /** The state a client reaches once logged in and ready. */
    public static final int STATE_READY = 4;

    private static final Map<Long, Room> ROOMS = new HashMap<>();

    private WhiteboardServer() {
    }

    static final class Room {
        boolean refuseLogins;
        boolean open;
        long teacherUid;
        int nextFrame = 1;
        String currentFrame;
        final List<FrameInfo> frames = new ArrayList<>();
        final List<WhiteboardService> clients = new ArrayList<>();
        final Map<Long, Integer> editStates = new HashMap<>();
        final Map<String, String> texts = new java.util.LinkedHashMap<>();
    }

    /** The teacher opens the board. */
    public static synchronized void open(long roomId, long teacherUid) {
        Room room = room(roomId);
        room.open = true;
        room.teacherUid = teacherUid;
        push(room, WhiteboardListener::onWhiteboardOpen);
    }

    /** Adds a page of the given content type (see {@link FrameInfo}); returns its id. */
    public static synchronized String addFrame(long roomId, int contentType) {
        return add(room(roomId), contentType, "");
    }

    /** The teacher turns to a page. */
    public static synchronized void goFrame(long roomId, String frameId) {
        go(room(roomId), frameId);
    }

    /** The teacher lets the user write on the board (1) or takes it back (0). */
    public static synchronized void setEditEnabled(long roomId, long uid, boolean enabled) {
        Room room = room(roomId);
        Integer old = room.editStates.put(uid, enabled ? 1 : 0);
        int before = old == null ? 0 : old;
        if (before != (enabled ? 1 : 0)) {
            pushTo(room, uid, l -> l.onWhiteboardEnableEditDidChange(before, enabled ? 1 : 0));
        }
    }

    /** The operations the teacher allows the user: {@code who} 0 the drawing tools, 1 the pages. */
    public static synchronized void allowOperations(long roomId, long uid, int who, int... operations) {
        pushTo(room(roomId), uid, l -> l.onAllowedOPListChange(who, operations.clone()));
    }

    /** The texts written on the board, in the order their boxes were opened. */
    public static synchronized List<String> texts(long roomId) {
        return new ArrayList<>(room(roomId).texts.values());
    }

    public static synchronized void refuseLogins(long roomId, boolean refuse) {
        room(roomId).refuseLogins = refuse;
    }

    public static synchronized void reset() {
        ROOMS.clear();
    }

    static synchronized void login(WhiteboardService client) {
        Room room = room(client.roomId);
        if (room.refuseLogins) {
            client.post(l -> l.onLoginFail(1));
            return;
        }
        if (!room.clients.contains(client)) {
            room.clients.add(client);
        }
        String uid = String.valueOf(client.uid);
        client.post(l -> l.onLoginSuccess(uid));
        client.post(l -> l.onStateChange(0, STATE_READY));
        if (room.open) {
            client.post(WhiteboardListener::onWhiteboardOpen);
        }
        FrameInfo current = frame(room, room.currentFrame);
        if (current != null) {
            client.post(l -> l.onGoFrame(current.frameId, current.contentType));
        }
    }

    static synchronized void logout(WhiteboardService client) {
        room(client.roomId).clients.remove(client);
    }

    static synchronized String currentFrame(long roomId) {
        return room(roomId).currentFrame;
    }

    static synchronized void text(long roomId, String box, String text) {
        room(roomId).texts.put(box, text);
    }

    static synchronized long teacherUid(long roomId) {
        return room(roomId).teacherUid;
    }

    static synchronized List<FrameInfo> frames(long roomId) {
        List<FrameInfo> copy = new ArrayList<>();
        for (FrameInfo frame : room(roomId).frames) {
            FrameInfo page = new FrameInfo(frame.frameId, frame.contentType, frame.downloadStatus, frame.filePath);
            page.deletable = frame.deletable;
            page.isWhiteboard = frame.contentType == 1;
            page.pageNumber = copy.size() + 1;
            copy.add(page);
        }
        return copy;
    }

    /** A page the student adds; the student may delete it. */
    static synchronized String add(long roomId, int contentType, String filePath) {
        Room room = room(roomId);
        String id = add(room, contentType, filePath);
        frame(room, id).deletable = true;
        return id;
    }

    static synchronized void go(long roomId, String frameId) {
        go(room(roomId), frameId);
    }

    static synchronized void delete(long roomId, String frameId) {
        Room room = room(roomId);
        FrameInfo frame = frame(room, frameId);
        if (frame != null) {
            room.frames.remove(frame);
            int count = room.frames.size();
            push(room, l -> l.onFrameCountDidChange(count));
        }
    }

    static synchronized void retry(long roomId, String filePath) {
        Room room = room(roomId);
        for (FrameInfo frame : room.frames) {
            if (filePath.equals(frame.filePath)) {
                frame.downloadStatus = 2;
                String id = frame.frameId;
                push(room, l -> l.onFrameStateUpdate(id, filePath, 100));
            }
        }
    }

    private static String add(Room room, int contentType, String filePath) {
        String id = "frame-" + room.nextFrame++;
        room.frames.add(new FrameInfo(id, contentType, 2, filePath));
        int count = room.frames.size();
        push(room, l -> l.onFrameCountDidChange(count));
        return id;
    }

    private static void go(Room room, String frameId) {
        FrameInfo frame = frame(room, frameId);
        if (frame != null) {
            room.currentFrame = frameId;
            push(room, l -> l.onGoFrame(frame.frameId, frame.contentType));
        }
    }

    private static FrameInfo frame(Room room, String frameId) {
        for (FrameInfo frame : room.frames) {
            if (frame.frameId.equals(frameId)) {
                return frame;
            }
        }
        return null;
    }

    private static Room room(long roomId) {
        Room room = ROOMS.get(roomId);
        if (room == null) {
            room = new Room();
            ROOMS.put(roomId, room);
        }
        return room;
    }

    private static void pushTo(Room room, long uid, Consumer<WhiteboardListener> call) {
        for (WhiteboardService client : room.clients) {
            if (client.uid == uid) {
                client.post(call);
            }
        }
    }

    private static void push(Room room, Consumer<WhiteboardListener> call) {
        for (WhiteboardService client : room.clients) {
            client.post(call);
        }
    }
}
