/*
 * Sends rank queries through RankRequestTask to a local StandInServer and checks what reaches the
 * handler. ServerSetting.resolve sends the fixed rank address to the server named by the
 * speed.server system property. Each test sets that property, and tearDown restores the value it
 * had before. request builds the data and sign fields the game posts. query runs one task and
 * pumps Robolectric's main looper until the handler holds the reply.
 */
package com.bridero.speed.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RankRequestTaskTest {

    /** AchievementScreen's fixed rank address; the speed.server setting points it at this machine. */
    static final String RANK_URL = "http://rank.example/rank/rank.d?a=getScoreByUid";

    StandInServer server;
    /**
     * JUnit builds a new instance for each test, so this captures the setting from before the test
     * for tearDown to restore.
     */
    final String setting = System.getProperty(ServerSetting.PROPERTY);

    @After
    public void tearDown() {
        // If no setting existed before, it is cleared rather than left pointing at this test's
        // server.
        if (setting == null) {
            System.clearProperty(ServerSetting.PROPERTY);
        } else {
            System.setProperty(ServerSetting.PROPERTY, setting);
        }
        if (server != null) {
            server.stop();
        }
    }

    /** The fields of PlayerProfile.buildRankRequest: data (the JSON) and sign. */
    static Map request(String uid, String nick, String score) throws Exception {
        JSONObject data = new JSONObject();
        data.put("type", 2);
        data.put("uid", uid);
        data.put("nick", nick);
        data.put("score", score);
        data.put("appid", "APP_ID_PLACEHOLDER");
        data.put("top_type", 1);
        data.put("updateFlag", 1);
        Map params = new HashMap();
        params.put("data", data.toString());
        params.put("sign", "0");
        return params;
    }

    /** Runs one rank query and returns the "rankInfo" of the message the handler gets. */
    static String query(Map params) throws Exception {
        final String[] reply = new String[1];
        // The handler is on the main looper, whose messages are delivered only when the test idles
        // it.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // Each message the handler gets must carry this what value, both with a reply and
                // on failure.
                assertEquals(1725 | 0x8000000, msg.what);
                reply[0] = msg.getData().getString("rankInfo");
            }
        };
        new RankRequestTask(ServerSetting.resolve(RANK_URL), handler).execute(params);
        // Polls up to 500 times every 20 ms (10 s). The sleep gives the task's background thread
        // time, and idleMainLooper delivers any message it posted.
        for (int i = 0; i < 500 && reply[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // A null reply means the handler got nothing within the 10 s.
        assertNotNull(reply[0]);
        return reply[0];
    }

    @Test
    public void rankQueryReachesTheStandInAndThePlayersRankComesBack() throws Exception {
        server = new StandInServer();
        // Port 0 lets the server take any free port; url() then gives its address.
        server.start(0);
        System.setProperty(ServerSetting.PROPERTY, server.url());

        // Ann posts 900 first, then Bob 500. Bob's reply counts 2 players, puts Bob at rank 2 as
        // the first entry of downnine, and puts Ann at the top of topten.
        query(request("u1", "Ann", "900"));
        JSONObject reply = new JSONObject(query(request("u2", "Bob", "500")));

        assertEquals(2, reply.getLong("totalCount"));
        JSONObject self = reply.getJSONArray("downnine").getJSONObject(0);
        assertEquals("2", self.getString("rank"));
        assertEquals("Bob", self.getString("nick"));
        assertEquals("500", self.getString("score"));
        assertEquals("Ann", reply.getJSONArray("topten").getJSONObject(0).getString("nick"));
    }

    @Test
    public void rankQueryWithTheServerDownAnswersEmpty() throws Exception {
        // Binds a free loopback port and closes it, so connections to it are refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + port);

        // RankRequestTask's failure branch: the reply is "", which AchievementHandler turns into
        // its network-failure notice.
        assertEquals("", query(request("u1", "Ann", "900")));
    }
}
