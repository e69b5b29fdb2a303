/*
 * Runs one end-to-end pass over the post detail screen: two users sign in through the REST
 * services, the first creates a post, and the second comments on it and likes it.
 * PostDetailActivity is then opened on that post as its card. The test drives the main looper
 * until both the comments list and the likers list have rows, then prints the title, text, like
 * button label, liker count and each comment's author, time and text.
 */
package com.sydato.android;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.android.feed.PostDetailActivity;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.api.LikeApi;
import com.sydato.android.rest.api.SessionApi;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.payload.LikePayload;
import com.sydato.android.rest.payload.PostingPayload;
import com.sydato.android.rest.response.SessionResponse;
import com.sydato.android.util.GlobalsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The start, as the app's host runs it: Robolectric starts GuideApplication, the stand-in server holds
 * a post with a comment and a like, and PostDetailActivity opens on it as a session discussion.
 * Run with `mvn -B test -Dtest=AppStart`; it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void openPostDetail() throws Exception {
        TestSupport.startServer();
        // The product identifier of the guide loaded at start keys both the comment and the like,
        // so they attach to this guide's post.
        String product = GlobalsUtil.GUIDE.getProductIdentifier();
        FeedApi feed = RestClient.service(RuntimeEnvironment.getApplication(), FeedApi.class);
        SessionApi sessions = RestClient.service(RuntimeEnvironment.getApplication(), SessionApi.class);

        // Only the author's session token is needed, but the reader's whole reply is kept because
        // the comment also needs the reader's user id.
        String author = sessions.signIn(Collections.singletonMap("name", "Ann Author")).execute().body().getSession();
        // The post is built from JSON holding only its text; the server's reply, which carries the
        // id, is what the comment, the like and the intent use.
        Post post = feed.createPost(author, new Gson().fromJson("{\"text\":\"Welcome to the expo!\"}", Post.class)).execute().body();
        SessionResponse reader = sessions.signIn(Collections.singletonMap("name", "Ben Reader")).execute().body();
        feed.createComment(reader.getSession(), new PostingPayload(product, NaturalKey.ContentType.POST, post.getId(),
                "See you there", reader.getUser().getId(), null)).execute();
        // The like goes straight to LikeApi rather than through LikeUtil, so no like cache or
        // heart view is touched and only the server records it.
        RestClient.service(RuntimeEnvironment.getApplication(), LikeApi.class).like(reader.getSession(),
                new LikePayload(product, NaturalKey.sContentTypeMap.get(NaturalKey.ContentType.POST), post.getId())).execute();

        // The sign-ins above only fetched tokens and saved no session state on the device; the
        // extras' keys must match what PostDetailActivity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("feedCard", post).putExtra("sessionId", 1L).putExtra("callingActivity", "EventDetailsActivity");
        // setup() runs the create, start and resume steps, so the screen has requested its lists
        // before the wait begins.
        final PostDetailActivity screen = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        final RecyclerView comments = screen.findViewById(R.id.post_comments_recycler_view);
        final RecyclerView likers = screen.findViewById(R.id.postDetailLikesRecyclerView);
        // Both lists fill from asynchronous replies, so the looper is idled repeatedly until each
        // has at least one row.
        TestSupport.waitUntil(() -> comments.getChildCount() > 0 && likers.getChildCount() > 0);

        System.out.println("Title: " + text(screen, R.id.postDetailTitle));
        System.out.println("Text: " + text(screen, R.id.postDetailContentText));
        System.out.println("Like button: " + text(screen, R.id.postDetailLikeButton));
        System.out.println("Likers shown: " + likers.getChildCount());
        System.out.println(text(screen, R.id.postDetailCommentCountText) + ":");
        // Only rows currently laid out as children of the RecyclerView are visited.
        for (int i = 0; i < comments.getChildCount(); i++) {
            View row = comments.getChildAt(i);
            System.out.println("  " + text(row, R.id.commentAuthor) + ", " + text(row, R.id.commentTime) + ": " + text(row, R.id.commentText));
        }
    }

    /**
     * Looks up a TextView by id under either a comment row or the activity, so the same helper
     * serves the screen fields and each row.
     */
    private static String text(Object root, int id) {
        View view = root instanceof View ? ((View) root).findViewById(id) : ((PostDetailActivity) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
