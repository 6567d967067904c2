package com.zaltenex.edu.common.group;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets one dialog of a group show at a time: the one of the highest priority among those asked
 * to show. A dialog asked while a higher one shows waits; one of a higher priority hides the
 * showing one, which waits in turn. When the showing dialog goes, the highest waiting one shows.
 */
public class GroupManager {

    private final List<GroupDialog> waiting = new ArrayList<>();
    private GroupDialog showing;

    void show(GroupDialog dialog) {
        if (dialog == showing) {
            dialog.showNow();
            return;
        }
        if (showing != null && showing.getGroupPriority() >= dialog.getGroupPriority()) {
            if (!waiting.contains(dialog)) {
                waiting.add(dialog);
            }
            return;
        }
        if (showing != null) {
            showing.hide();
            waiting.add(showing);
        }
        waiting.remove(dialog);
        showing = dialog;
        dialog.showNow();
    }

    void dismissed(GroupDialog dialog) {
        waiting.remove(dialog);
        if (dialog != showing) {
            return;
        }
        showing = null;
        GroupDialog next = null;
        for (GroupDialog candidate : waiting) {
            if (next == null || candidate.getGroupPriority() > next.getGroupPriority()) {
                next = candidate;
            }
        }
        if (next != null) {
            show(next);
        }
    }

    /** Dismisses the group's dialogs. */
    public void release() {
        List<GroupDialog> all = new ArrayList<>(waiting);
        if (showing != null) {
            all.add(showing);
        }
        waiting.clear();
        showing = null;
        for (GroupDialog dialog : all) {
            dialog.dismiss();
        }
    }
}
