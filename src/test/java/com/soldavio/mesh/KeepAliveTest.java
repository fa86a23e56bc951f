/*
 * Signs in, then moves the main looper clock and reads the router's request and session logs side
 * by side to check the keep-alive. There is no call at 59 s, one at 60 s and another at 120 s,
 * each carrying the session id from sign-in, and none once the activity stops. A second test
 * restarts the activity while a reply is on its way and checks that only one further call follows.
 */
package com.soldavio.mesh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.soldavio.mesh.utils.UserSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** MainActivity keeps the router session alive every 60 s while it is started. */
public class KeepAliveTest extends AppTestBase {

    @Test
    public void sessionAccessEveryMinuteWithCurrentSessionUntilStopped() {
        launch();
        signIn();
        waitForDestination(R.id.quick_setup_1_fragment);
        String session = UserSession.getInstance(app()).getSessionID();

        advance(Duration.ofSeconds(59));
        assertEquals(List.of(), accessSessions());
        advance(Duration.ofSeconds(1));
        waitFor("the first access", () -> accessSessions().equals(List.of(session)));
        advance(Duration.ofSeconds(60));
        waitFor("the second access", () -> accessSessions().equals(List.of(session, session)));

        mController.pause().stop();
        advance(Duration.ofSeconds(180));
        assertEquals(2, accessSessions().size());
    }

    @Test
    public void replyArrivingAfterStopStartsNoSecondChain() {
        launch();
        signIn();
        waitForDestination(R.id.quick_setup_1_fragment);
        // The app stops and starts again while the router's reply is on its way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Sleeps in real time, 25 ms up to 800 times (20 s), so the router's reply can arrive; the
        // loop ends once the first access is logged.
        for (int i = 0; i < 800 && accessSessions().isEmpty(); i++) sleep(25);
        mController.pause().stop().start().resume();
        idle();
        advance(Duration.ofSeconds(60));
        waitFor("the next access", () -> accessSessions().size() >= 2);
        idle();
        assertEquals(2, accessSessions().size());
    }

    /** The session id of each session/access call the router received. */
    private static List<String> accessSessions() {
        // The two logs are parallel lists: index i of sessionLog is the session id sent with
        // request i.
        List<String> calls = sRouter.requestLog();
        List<String> sessions = sRouter.sessionLog();
        List<String> access = new ArrayList<>();
        for (int i = 0; i < calls.size(); i++) {
            if (calls.get(i).equals("session/access")) access.add(sessions.get(i));
        }
        return access;
    }
}
