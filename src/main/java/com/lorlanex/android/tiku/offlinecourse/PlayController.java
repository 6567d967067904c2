/*
 * Plays a list of PlayItems in a SimpleVideoView while a PlayQueue tracks the current position.
 * playIndexAt and playNext fetch an item from the queue, start it through playItemAt, store the
 * new index and report it through OnPlayQueueEvent. playItemAt picks the local path first, then
 * the url, then the backup url. If all three are empty, it calls onUrlEmpty on the play event
 * listener. Nothing plays until playIndex or playNext is called after setQueue.
 */
package com.lorlanex.android.tiku.offlinecourse;

import android.text.TextUtils;

import com.lorlanex.android.tiku.common.ui.ijk.IPlayEventListener;
import com.lorlanex.android.tiku.common.ui.ijk.widget.SimpleVideoView;

import java.util.ArrayList;

public class PlayController {

    private SimpleVideoView videoView;

    private PlayQueue queue = new PlayQueue();

    private IPlayEventListener playEventListener;

    private OnPlayQueueEvent queueEventListener;

    public PlayController(SimpleVideoView videoView) {
        this.videoView = videoView;
    }

    /**
     * Kept here as well as on the view, so that playItemAt can report an item with no source.
     */
    public void setPlayEventListener(IPlayEventListener playEventListener) {
        this.playEventListener = playEventListener;
        videoView.setPlayEventListener(playEventListener);
    }

    public int getCurrentIndex() {
        return queue.getCurrentIndex();
    }

    public int getQueueSize() {
        return queue.size();
    }

    /**
     * 播放下一个
     */
    public boolean playNext() {
        // Looks one past the current index. The queue advances only when a next item exists. For
        // example, with 3 items at index 2, false is returned and the index stays at 2.
        PlayItem item = queue.getNextItem();
        if (item != null) {
            queue.advance();
            playItem(item);
            if (queueEventListener != null) queueEventListener.onPlayItemChange(item, queue.getCurrentIndex());
            return true;
        }
        return false;
    }

    /**
     * 重新播放
     */
    public void replay() {
        // Reloads the current item from position 0 and fires onPlayItemChange again.
        playIndex(getCurrentIndex());
    }

    public boolean hasNext() {
        return queue.getNextItem() != null;
    }

    public void playPath(String uri) {
        videoView.setVideoPath(uri);
    }

    public void playPathAt(String uri, long position) {
        videoView.setVideoPath(uri);
        videoView.seekTo(position);
    }

    public void playItem(PlayItem item) {
        playItemAt(item, 0);
    }

    public void playItemAt(PlayItem item, long position) {
        // The first non-empty source wins. For example, an empty localPath with a set url plays
        // the url, and backupUrl is ignored.
        String path = null;
        if (TextUtils.isEmpty(path)) {
            if (!TextUtils.isEmpty(item.localPath)) {
                path = item.localPath;
            } else if (!TextUtils.isEmpty(item.url)) {
                path = item.url;
            } else if (!TextUtils.isEmpty(item.backupUrl)) {
                path = item.backupUrl;
            } else {
                // Nothing is started, and the video view keeps whatever it had.
                if (playEventListener != null) playEventListener.onUrlEmpty();
                return;
            }
        }
        // A position of 0 or below starts from the beginning without seeking.
        if (position > 0)
            playPathAt(path, position);
        else
            playPath(path);
    }

    /**
     * The current index is not reset here. After a new list is set, getCurrentIndex still returns
     * the old number until playIndex is called.
     */
    public void setQueue(ArrayList<PlayItem> items) {
        queue.setItems(items);
    }

    public void playIndex(int index) {
        playIndexAt(index, 0);
    }

    /**
     * An out-of-range index is ignored because getItem returns null. Otherwise the index is stored
     * after playback starts, so a following playNext continues from this item.
     */
    public void playIndexAt(int index, long position) {
        PlayItem item = queue.getItem(index);
        if (item != null) {
            playItemAt(item, position);
            queue.setCurrentIndex(index);
            if (queueEventListener != null) queueEventListener.onPlayItemChange(item, index);
        }
    }

    public void setQueueEventListener(OnPlayQueueEvent queueEventListener) {
        this.queueEventListener = queueEventListener;
    }

    public interface OnPlayQueueEvent {
        void onPlayItemChange(PlayItem item, int currentIndex);
    }
}
