/*
 * Tests RestClient.requestAsync against a local server that TestSupport starts, with a user signed
 * in before each test. Comments are created synchronously through the Retrofit FeedApi. A named
 * API method is then called asynchronously, and the test waits until a Recorder callback has run.
 * The three tests cover a success, an HTTP error reply (403) and a failed connection. Each expects
 * its matching callback to run on the main thread.
 */
package com.sydato.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.sydato.android.TestSupport;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.model.NaturalKey.ContentType;
import com.sydato.android.rest.model.User;
import com.sydato.android.rest.payload.PostingPayload;
import com.sydato.android.rest.response.GetCommentsResponse;
import com.sydato.android.persistence.SessionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    private static final String PRODUCT = "demo-guide";

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * The service is built in a field initializer, before setUp has started the server or signed
     * in.
     */
    private final FeedApi mFeedApi = RestClient.service(mContext, FeedApi.class);
    private User mUser;
    private String mSession;

    /** Records which callback ran and whether on the main thread. */
    private static class Recorder implements RestClient.RestCallback {
        Response<Object> mSuccess;
        Response<Object> mFailure;
        Throwable mError;
        boolean mOnMainThread;

        @Override
        public void onSuccess(Response<Object> response) {
            mSuccess = response;
            mOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(Response<Object> response) {
            mFailure = response;
            mOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailure(Throwable throwable) {
            mError = throwable;
            mOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        boolean done() {
            return mSuccess != null || mFailure != null || mError != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        mUser = TestSupport.signIn("Ada Lovelace");
        // The stored session data is the value passed as the first argument of createComment and
        // deleteComment.
        mSession = SessionState.getInstance(mContext).getData();
    }

    private Comment comment(String contentType, int id) throws Exception {
        // execute() runs the call on the test thread. ContentType.valueOf throws for a name with
        // no enum constant. For a non-2xx reply, Retrofit's body() gives null.
        return mFeedApi.createComment(mSession, new PostingPayload(PRODUCT, ContentType.valueOf(contentType), id, "Hello", mUser.getId(), null)).execute().body();
    }

    private Recorder request(Class api, String method, Object... args) {
        Recorder recorder = new Recorder();
        new RestClient(api).requestAsync(api, method, recorder, args);
        // This blocks until a callback has run, so the assertions that follow see its values.
        TestSupport.waitUntil(recorder::done);
        return recorder;
    }

    @Test
    public void successReachesTheMainThreadWithStoredData() throws Exception {
        Comment stored = comment("POST", 4711);

        Recorder recorder = request(FeedApi.class, "getComments", PRODUCT, "post", 4711);

        assertTrue(recorder.mOnMainThread);
        List<Comment> comments = ((GetCommentsResponse) recorder.mSuccess.body()).getComments();
        // The comment just stored is expected to come last in the list.
        Comment last = comments.get(comments.size() - 1);
        assertEquals(stored.getId(), last.getId());
        assertEquals("Hello", last.getText());
        assertEquals(mUser, last.getAuthor());
    }

    @Test
    public void forbiddenReachesOnFailureResponse() throws Exception {
        Comment adas = comment("POST", 4712);
        // The second sign-in replaces the saved session, so the delete runs as a user who did not
        // write the comment, and a 403 is expected.
        TestSupport.signIn("Bob");

        Recorder recorder = request(FeedApi.class, "deleteComment", SessionState.getInstance(mContext).getData(), adas.getId());

        assertEquals(403, recorder.mFailure.code());
        assertTrue(recorder.mOnMainThread);
    }

    @Test
    public void stoppedServerReachesOnFailureThrowable() throws Exception {
        TestSupport.stopServer();
        try {
            Recorder recorder = request(FeedApi.class, "getComments", PRODUCT, "post", 4713);

            assertNotNull(recorder.mError);
            assertTrue(recorder.mOnMainThread);
        } finally {
            // The server is restarted in finally, so it runs again even when an assertion fails.
            TestSupport.startServer();
        }
    }
}
