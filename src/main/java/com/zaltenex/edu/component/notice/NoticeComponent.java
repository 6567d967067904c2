/*
 * Keeps two views of the course notices supplied by the suite service: every enabled notice, and
 * the enabled ones the user has not dismissed. Updates arrive through a SuiteListener registered
 * in onStart, either as a pushed list or, after a successful login, as the service's current list
 * once the dismissed ids have been reloaded for that user. Dismissals arrive as IgnoreNoticeEvent,
 * and non-temporary ones are saved to SharedPreferences under a per-user key.
 * dispatchNoticeChanges replaces and posts each list only when its id sequence changes.
 */
package com.zaltenex.edu.component.notice;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.module.notice.message.IgnoreNoticeEvent;
import com.zaltenex.edu.module.notice.message.OnAllNoticesChangedEvent;
import com.zaltenex.edu.module.notice.message.OnNotifyNoticesChangedEvent;
import com.zaltenex.ghost.app.App;
import com.zaltenex.liveclass.Notice;
import com.zaltenex.liveclass.SuiteListener;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class NoticeComponent extends BaseComponent {

    private SuiteService suiteService;
    private SuiteListener suiteListener;

    private List<Notice> notices = new ArrayList<>();
    /**
     * Holds the enabled notices whose ids are not in ignoredNotices; ignoreNotice edits this list
     * in place.
     */
    private List<Notice> notifyNotices = new ArrayList<>();
    /**
     * Used as a set of dismissed ids, each key mapping to itself; starts empty and is replaced
     * from storage on each successful login.
     */
    private Map<Long, Long> ignoredNotices = new HashMap<>();

    @Override
    protected void onStart() {
        suiteService = (SuiteService) getService(ServiceType.Suite);

        suiteListener = new SuiteListenerImpl() {
            @Override
            public void onCourseNoticeUpdate(List<Notice> list) {
                dispatchNoticeChanges(list);
            }

            @Override
            public void onLoginResp(boolean isSuccess, int errorType, String errMsg) {
                if (isSuccess) {
                    // Reloading before dispatching keeps notices dismissed in earlier sessions out
                    // of notifyNotices.
                    ignoredNotices = loadIgnoredNotices();
                    dispatchNoticeChanges(suiteService.getNoticeList());
                }
            }
        };
        suiteService.addListener(suiteListener);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        suiteService.removeListener(suiteListener);
        EventBus.getDefault().unregister(this);
    }

    public List<Notice> getNotices() {
        return notices;
    }

    /**
     * Returns the live list, which ignoreNotice may shrink in place.
     */
    public List<Notice> getNotifyNotices() {
        return notifyNotices;
    }

    @Override
    public ComponentType getType() {
        return ComponentType.Notice;
    }

    public void onEventMainThread(IgnoreNoticeEvent event) {
        ignoreNotice(event.getNotice());
    }

    private void dispatchNoticeChanges(List<Notice> list) {
        List<Notice> nnotices = new ArrayList<>();
        List<Notice> nnnotices = new ArrayList<>();
        // Disabled notices are dropped from both lists; an enabled one always goes into nnotices
        // and into nnnotices only when its id is not ignored.
        for (Notice notice : list) {
            if (notice.enabled) {
                nnotices.add(notice);
                if (!ignoredNotices.containsKey(notice.id)) {
                    nnnotices.add(notice);
                }
            }
        }
        // Example: current ids [3,5] and new ids [3,5] post nothing even if other fields changed,
        // while new ids [5,3] count as a change.
        if (!isSameNotices(this.notices, nnotices)) {
            this.notices = nnotices;
            EventBus.getDefault().post(new OnAllNoticesChangedEvent(nnotices));
        }

        if (!isSameNotices(notifyNotices, nnnotices)) {
            notifyNotices = nnnotices;
            EventBus.getDefault().post(
                    new OnNotifyNoticesChangedEvent(notifyNotices));
        }
    }

    private void ignoreNotice(Notice notice) {
        if (notice == null) {
            return;
        }
        // An id that is already ignored returns before any event is posted.
        if (ignoredNotices.containsKey(notice.id)) {
            return;
        } else {
            // Temporary notices are not added to the set or saved, so later dispatches still
            // include them.
            if (!notice.temporary) {
                ignoredNotices.put(notice.id, notice.id);
                saveIgnoredNotices(ignoredNotices);
            }
        }

        // Breaking right after the remove stops the loop from iterating a modified list; a
        // temporary notice stays in the list and only has its temporary flag copied onto the
        // stored entry.
        for (Notice _notice : notifyNotices) {
            if (_notice.id == notice.id) {
                if (!notice.temporary) {
                    notifyNotices.remove(_notice);
                }
                _notice.temporary = notice.temporary;
                break;
            }
        }
        // Posted even when no entry with a matching id was found.
        EventBus.getDefault().post(new OnNotifyNoticesChangedEvent(notifyNotices));
    }

    private void saveIgnoredNotices(Map<Long, Long> ignores) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (Long item : ignores.keySet()) {
                jsonArray.put(item.longValue());
            }
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
            SharedPreferences.Editor editor = sp.edit();
            // The key includes getUid() so each user keeps a separate dismissed list, stored as a
            // JSON array of ids; commit writes synchronously.
            editor.putString("IGNORE_NOTICES_" + getUid(), jsonArray.toString());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map<Long, Long> loadIgnoredNotices() {
        Map<Long, Long> ignores = new HashMap<>();
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
            String joData = sp.getString("IGNORE_NOTICES_" + getUid(), "");
            // A missing key yields the empty default, leaving the map empty.
            if (!TextUtils.isEmpty(joData)) {
                JSONArray jsonArray = new JSONArray(joData);
                long id;
                for (int i = 0; i < jsonArray.length(); i++) {
                    id = jsonArray.getLong(i);
                    ignores.put(id, id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ignores;
    }

    /**
     * Compares only ids, position by position; null counts as equal only to null.
     */
    private boolean isSameNotices(List<Notice> src, List<Notice> dest) {
        if (src == null && dest == null) {
            return true;
        } else if (src == null || dest == null) {
            return false;
        }
        if (src.size() != dest.size()) {
            return false;
        }
        final int size = src.size();
        if (size == 0) {
            return true;
        }
        Notice slhs;
        Notice srhs;
        for (int i = 0; i < size; i++) {
            slhs = src.get(i);
            srhs = dest.get(i);
            if ((slhs.id != srhs.id)) {
                return false;
            }
        }
        return true;
    }
}
