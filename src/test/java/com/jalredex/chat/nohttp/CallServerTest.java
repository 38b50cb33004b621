/*
 * Sends login and friend-lookup requests through ToNet and checks what the caller's listener
 * receives. StandIn is started before each test, and the assertions expect fixed answers: user
 * 1001 and the refusal code. Each test passes a fresh Answer with its own what, then blocks in
 * Answer.await. await sleeps and drains the Robolectric main looper in turns until either callback
 * sets done. The last test counts both callbacks of an onSucceed that throws.
 */
package com.jalredex.chat.nohttp;

import android.content.Context;
import android.os.Looper;

import com.pelvobex.basicpage.data.ToNet;
import com.pelvobex.cn.run.StandIn;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * CallServer queues a ToNet request (M login) and hands the server's answer to the caller's
 * listener with the caller's what.
 */
@RunWith(RobolectricTestRunner.class)
public class CallServerTest {

    private Context context;

    @Before
    public void setUp() {
        // Runs before every test, so each request below finds StandIn already started; the context
        // is the Robolectric application.
        StandIn.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loginAnswerReachesTheListenerWithItsWhat() throws Exception {
        Answer answer = new Answer();
        // The what 7 is arbitrary: the test only checks that the same number comes back in the
        // callback, which is how one listener tells its requests apart.
        ToNet.getInstance().login(context, 7, "13800000001", "abc123", answer);
        answer.await();
        assertEquals(7, answer.what);
        JSONObject body = new JSONObject(answer.body);
        // getJSONObject throws JSONException, failing the test, if data or loginVo is missing, so
        // this also checks the shape of the body.
        assertEquals("0", body.optString("retcode"));
        assertEquals("1001", body.getJSONObject("data").getJSONObject("loginVo").getString("userId"));
    }

    @Test
    public void wrongPasswordComesBackAsTheServersRefusal() throws Exception {
        Answer answer = new Answer();
        ToNet.getInstance().login(context, 8, "13800000001", "wrong", answer);
        answer.await();
        assertEquals(8, answer.what);
        // Were this an onFailed call, the body would hold only a failed key and retcode would read
        // as empty; 22100101 shows the refusal comes through onSucceed.
        assertEquals("22100101", new JSONObject(answer.body).optString("retcode"));
    }

    /** The listener's own reading of the data fails: it is not told afterwards that the request failed. */
    @Test
    public void aListenerThatCannotReadTheDataIsNotAlsoToldTheRequestFailed() throws Exception {
        // Single-element arrays let the anonymous subclass increment counters that the test method
        // reads afterwards.
        final int[] succeeded = {0};
        final int[] failed = {0};
        Answer answer = new Answer() {
            @Override
            public void onSucceed(int what, Response<String> response) throws JSONException {
                succeeded[0]++;
                // super records what and body and sets done before the throwing line, so await
                // returns even though this method then fails.
                super.onSucceed(what, response);
                // getJSONArray throws JSONException when the body has no array under friends,
                // which is the listener failure this test provokes.
                new JSONObject(response.get()).getJSONArray("friends");
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                failed[0]++;
                super.onFailed(what, url, tag, exception, responseCode, networkMillis);
            }
        };
        // getLbsFriend belongs to the ToNet of another package, but takes the same HttpListener.
        com.pelvobex.aiyou.http.ToNet.getInstance().getLbsFriend(context, 9, "1001", answer);
        answer.await();
        // One more drain after await, so a failure callback posted after onSucceed threw has run
        // before the counts are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, answer.what);
        assertEquals(1, succeeded[0]);
        assertEquals(0, failed[0]);
    }

    /**
     * Records the what and body of the latest callback; done is set by either callback and polled
     * by await. A failure is turned into a body with only a failed key, so tests expecting a
     * retcode fail on it.
     */
    private static class Answer implements HttpListener<String> {
        /**
         * Starts at -1, which no test passes, so a missing callback cannot satisfy an assertion on
         * what.
         */
        int what = -1;
        String body;
        boolean done;

        @Override
        public void onSucceed(int what, Response<String> response) throws JSONException {
            this.what = what;
            this.body = response.get();
            done = true;
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            this.what = what;
            this.body = "{\"failed\":\"" + exception + "\"}";
            done = true;
        }

        void await() throws InterruptedException {
            // Gives up after 10000 ms; polling every 20 ms, that is at most about 500 rounds
            // before the assertion fails with "no answer".
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                // Drains the main looper each round, so callbacks posted to it can run and set
                // done.
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer", done);
        }
    }
}
