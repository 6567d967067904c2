package com.zaltenex.edu;

import com.android.tiku.standin.server.StandInServer;
import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.thunder.livesdk.ThunderServer;
import com.zaltenex.classroom.ClassRoomServer;
import com.zaltenex.im.IMServer;
import com.zaltenex.interactive.InteractiveServer;
import com.zaltenex.liveclass.SuiteServer;
import com.zaltenex.whiteboard.WhiteboardServer;

import io.agora.rtc.AgoraServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** A test's live room: the stand-in servers and the signed-in student 10001, reset and finished after the test. */
public class LiveRoom extends ExternalResource {

    final StandInServer server = new StandInServer();
    EduActivity room;

    /** Enters the live lesson of the stand-in data as the app does. */
    EduActivity enter() {
        return keep(LiveClassroomTest.enter());
    }

    /** Hands the rule a room the test entered another way, or null for one the test closed, to finish after the test. */
    EduActivity keep(EduActivity room) {
        this.room = room;
        return room;
    }

    @Override
    protected void before() {
        server.startAndRedirect();
        User user = new User();
        user.setId(10001);
        user.setNickName("学员一号");
        user.setPassport("sample-passport-10001");
        UserHelper.saveUser(RuntimeEnvironment.getApplication(), user);
    }

    @Override
    protected void after() {
        if (room != null) {
            room.finish();
        }
        ClassRoomServer.reset();
        SuiteServer.reset();
        InteractiveServer.reset();
        WhiteboardServer.reset();
        IMServer.reset();
        ThunderServer.reset();
        AgoraServer.reset();
        UserHelper.logout(RuntimeEnvironment.getApplication());
        server.stop();
    }
}
