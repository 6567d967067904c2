package base;

import java.util.ArrayList;
import java.util.List;

/** A play list and the item playing in it. */
public class PlayListController<T extends BasePlayListItem> {

    private final List<T> playList = new ArrayList<>();
    private int currentIndex;

    /** Replaces the list; its first item becomes the current one. */
    public void setPlayList(List<T> list) {
        playList.clear();
        if (list != null) {
            playList.addAll(list);
        }
        currentIndex = 0;
    }

    public T getCurrentPlayItem() {
        return currentIndex < playList.size() ? playList.get(currentIndex) : null;
    }

    /** Makes the item current when it is in the list. */
    public void setCurrentPlayItem(T item) {
        int index = playList.indexOf(item);
        if (index >= 0) {
            currentIndex = index;
        }
    }
}
