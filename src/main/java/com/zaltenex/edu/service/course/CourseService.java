/*
 * Holds the state of one live class session (own uid and name, teacher uid, course name,
 * organization id, online count, start time) and tells registered CourseListeners only when a
 * value actually changes. init connects a ClassRoomService listener for user counts and the
 * default EventBus for robot-number events; both feed the online count, which is robots plus
 * users. release undoes that wiring and drops all listeners, so init must run first. It also
 * builds state-query URLs from launcher ids and the token.
 */
package com.zaltenex.edu.service.course;

import com.zaltenex.classroom.ClassRoomListener;
import com.zaltenex.classroom.ClassRoomListenerImpl;
import com.zaltenex.classroom.ClassRoomService;
import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.component.robot.message.OnRobotNumberUpdateEvent;
import com.zaltenex.ghost.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class CourseService {

    private EduLauncher launcher;
    private long sid;
    private long ssid;

    /**
     * Each notify loop walks a snapshot of this copy-on-write set, so a listener may add or remove
     * listeners during a callback; adding the same listener twice returns false and keeps one
     * entry.
     */
    private CopyOnWriteArraySet<CourseListener> listeners = new CopyOnWriteArraySet<>();

    // 我自己id
    private int myUid;
    // 我的名字
    private String myName;
    // 老师的uid
    private int teacherUid;

    // 课程名
    private String courseName = "";
    // 机构ID
    private long orgId;

    private ClassRoomService classRoomService;
    private ClassRoomListener classRoomListener;

    private boolean active = false;
    /**
     * Stays 0 until the first setActive(true); deactivating later does not clear it.
     */
    private long classStartTime;
    private String roomName = "";

    private int robotNumber = 0;
    private int userCount = 0;

    public CourseService() {
        myName = "";
        courseName = "";
    }

    /**
     * Null names become "" so the setters' equals calls cannot throw. sid, ssid and orgId are
     * copied from the launcher once here.
     */
    public void init(EduLauncher launcher, String myName, String courseName, String teacherName, ClassRoomService classRoomService) {
        this.launcher = launcher;
        sid = launcher.getSid();
        ssid = launcher.getSsid();

        this.myName = myName;
        this.courseName = courseName;

        if (null == this.myName) {
            this.myName = "";
        }

        if (null == this.courseName) {
            this.courseName = "";
        }

        orgId = launcher.getOrgId();

        this.classRoomService = classRoomService;
        // Only the user-count callback is overridden; counts go through setUserCount, which
        // notifies only on change.
        classRoomListener = new ClassRoomListenerImpl() {
            @Override
            public void onUserCountChanged(int count) {
                setUserCount(count);
            }
        };
        classRoomService.addListener(classRoomListener);

        // Registration makes EventBus deliver OnRobotNumberUpdateEvent to onEventMainThread on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * Uses the service and listener stored by init; before init, classRoomService is null and this
     * throws a NullPointerException.
     */
    public void release() {
        classRoomService.removeListener(classRoomListener);
        classRoomListener = null;

        EventBus.getDefault().unregister(this);

        listeners.clear();
    }

    public void onEventMainThread(OnRobotNumberUpdateEvent robotNumberUpdateEvent) {
        setRobotNumber(robotNumberUpdateEvent.getRobotNumber());
    }

    public boolean addListener(CourseListener listener) {
        return listeners.add(listener);
    }

    public boolean removeListener(CourseListener listener) {
        return listeners.remove(listener);
    }

    public long getOrgId() {
        return orgId;
    }

    public void setMyUid(int uid) {
        if (myUid != uid) {
            myUid = uid;

            for (CourseListener listener : listeners) {
                listener.onMyUidUpdate(myUid);
            }
        }
    }

    public int getMyUid() {
        return myUid;
    }

    public void setCourseName(String name) {
        // An empty stored name always notifies, so stored "" and name "" still fires
        // onCourseNameUpdate(""); otherwise only a differing name fires.
        if (StringUtils.isEmpty(courseName) || !courseName.equals(name)) {
            courseName = name;

            for (CourseListener listener : listeners) {
                listener.onCourseNameUpdate(courseName);
            }
        }
    }

    public String getCourseName() {
        return courseName;
    }

    public void setMyName(String name) {
        // Both sides are normalized to "", so stored "Ann" then setMyName(null) stores "" and
        // notifies with "".
        if (null == name) {
            name = "";
        }

        if (null == myName) {
            myName = "";
        }

        if (!myName.equals(name)) {
            myName = name;

            for (CourseListener listener : listeners) {
                listener.onMyNameUpdate(myName);
            }
        }
    }

    public String getMyName() {
        return myName;
    }

    public void setTeacherUid(int uid) {
        if (teacherUid != uid) {
            teacherUid = uid;

            for (CourseListener listener : listeners) {
                listener.onTeacherUidUpdate(teacherUid);
            }
        }
    }

    public int getTeacherUid() {
        return teacherUid;
    }

    /**
     * Listeners get the combined count: with 3 robots, users going from 5 to 6 sends 9, and
     * repeating 6 sends nothing.
     */
    private void setUserCount(int userCount) {
        if (this.userCount != userCount) {
            this.userCount = userCount;

            for (CourseListener listener : listeners) {
                listener.onOnlineCountUpdate(getOnlineCount());
            }
        }
    }

    private void setRobotNumber(int robotNumber) {
        if (this.robotNumber != robotNumber) {
            this.robotNumber = robotNumber;

            for (CourseListener listener : listeners) {
                listener.onOnlineCountUpdate(getOnlineCount());
            }
        }
    }

    /**
     * Only the first activation sets the time: true, false, true keeps the first timestamp.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (active && classStartTime == 0) {
            classStartTime = System.currentTimeMillis();
        }
    }

    /** When the class was first seen on (ms), 0 before. */
    public long getClassStartTime() {
        return classStartTime;
    }

    public long getSid() {
        return sid;
    }

    /** The classroom's channel name. */
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isActive() {
        return active;
    }

    public int getOnlineCount() {
        return robotNumber + userCount;
    }

    public String getStateUrl() {
        return buildStateUrl(0);
    }

    public String getClassStateUrl() {
        return buildStateUrl(2);
    }

    /**
     * getStateUrl and getClassStateUrl differ only in classstate, 0 or 2. Keys sit in a HashMap,
     * so their order in the query is not fixed; the first gets "?" and the rest "&". Org id and
     * token are read from the launcher on each call, unlike sid and ssid.
     */
    private String buildStateUrl(int classState) {
        String baseUrl = "https://live-api.example/live/state";
        String params;

        Map map = new HashMap();
        map.put("_os", "1");
        map.put("os", "2");
        map.put("sid", sid + "");
        map.put("ssid", ssid + "");
        map.put("classstate", classState + "");
        map.put("orgid", launcher.getStateOrgId() + "");
        map.put("token", launcher.getToken());

        StringBuilder builder = new StringBuilder();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry item = (Map.Entry) iterator.next();
            if (builder.length() == 0) {
                builder.append("?");
            } else {
                builder.append("&");
            }
            builder.append((String) item.getKey());
            builder.append("=");
            builder.append((String) item.getValue());
        }
        params = builder.toString();

        return baseUrl + params;
    }
}
