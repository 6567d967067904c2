package com.zaltenex.whiteboard;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.zaltenex.classroom.ClassRoomService;
import com.zaltenex.glove.GloveSubView;
import com.zaltenex.glove.GloveView;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

/**
 * Stand-in for the maker's whiteboard SDK (a client of a server over a GL renderer, not rebuilt):
 * logs in to the room of {@link WhiteboardServer} its classroom session names, keeps its pages in
 * step with the server's, adds, deletes and turns pages there and reports to its listeners, on
 * the main thread, what the server pushes. Text typed in a box opened by a tap with the text tool
 * goes to the server; strokes are not kept and nothing is drawn.
 */
public class WhiteboardService {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<WhiteboardListener> listeners = new CopyOnWriteArraySet<>();

    long roomId;
    long uid;
    private String cacheDir = "";
    private int drawingType = 9999;
    private int textBox;

    public void init(String path, String cacheDir, ClassRoomService classroom, long uid) {
        this.roomId = classroom.getCtx();
        this.cacheDir = cacheDir;
        this.uid = uid;
    }

    public void uninit() {
        listeners.clear();
    }

    public void login() {
        WhiteboardServer.login(this);
    }

    public void logout() {
        WhiteboardServer.logout(this);
    }

    public void addListener(WhiteboardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WhiteboardListener listener) {
        listeners.remove(listener);
    }

    /** A tap on the board with the text tool (drawing type 4) opens a text box on the page shown. */
    public void setWhiteboardView(GloveView view, GloveSubView subView) {
        view.setOnTouchListener((v, event) -> {
            if (drawingType == 4 && event.getAction() == MotionEvent.ACTION_UP) {
                String frameId = WhiteboardServer.currentFrame(roomId);
                if (frameId != null) {
                    int id = ++textBox;
                    post(l -> l.onEditText(id, frameId));
                }
            }
            return drawingType != 9999;
        });
    }

    public void setBackgroundColor(int color) {
    }

    public void setDrawingType(int type) {
        drawingType = type;
    }

    public String getAudioPlayPath() {
        return cacheDir + File.separator + "audio_play.png";
    }

    public String getAudioPausePath() {
        return cacheDir + File.separator + "audio_pause.png";
    }

    public String getVideoPath() {
        return cacheDir + File.separator + "video.png";
    }

    /** The teacher who opened the board, 0 before. */
    public long getTeacherUid() {
        return WhiteboardServer.teacherUid(roomId);
    }

    public List<FrameInfo> getFrameInfos() {
        return WhiteboardServer.frames(roomId);
    }

    public void addBlankFrame() {
        WhiteboardServer.add(roomId, 1, "");
    }

    public void addImageFrame(String filePath, String name) {
        WhiteboardServer.add(roomId, 2, filePath);
    }

    public void delFrame(String frameId) {
        WhiteboardServer.delete(roomId, frameId);
    }

    public void goFrame(String frameId) {
        WhiteboardServer.go(roomId, frameId);
    }

    public void retryPrepare(String filePath) {
        WhiteboardServer.retry(roomId, filePath);
    }

    /** The text of the box opened last, on its page. */
    public void updateEditText(String text, int size, int width, int height) {
        if (textBox > 0) {
            WhiteboardServer.text(roomId, uid + "-" + textBox, text);
        }
    }

    public void undo() {
    }

    public void redo() {
    }

    void post(Consumer<WhiteboardListener> call) {
        main.post(() -> {
            for (WhiteboardListener listener : listeners) {
                call.accept(listener);
            }
        });
    }
}
