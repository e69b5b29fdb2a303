/*
 * Robolectric tests of PostDetailActivity against the server started by TestSupport. They cover
 * posts, admin posts, sponsors and album photos, likes and the likers row, session-comment
 * fetching, sending comments with and without a login, deleting comments and posts, reporting,
 * copying and opening profiles. Each test seeds data through the real REST clients, using whatever
 * session the last signIn left. It then builds an Intent carrying the card, opens the activity and
 * reads its views. Because session() reads the stored session, the order of signIn calls decides
 * who authors each seeded item and who views the screen.
 */
package com.sydato.android.feed;

import static com.sydato.android.TestSupport.signIn;
import static com.sydato.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.android.R;
import com.sydato.android.TestSupport;
import com.sydato.android.app.activity.photos.GalleryActivity;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Sponsor;
import com.sydato.android.feed.ui.UserAvatarRecyclerViewAdapter;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.api.LikeApi;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.rest.model.NaturalKey.ContentType;
import com.sydato.android.rest.payload.LikePayload;
import com.sydato.android.rest.payload.PostingPayload;
import com.sydato.android.util.GlobalsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

    private Context mContext;
    /**
     * Created in setUp for each test and used by every seeding helper and every server-side check.
     */
    private FeedApi mFeedApi;

    @Before
    public void setUp() throws IOException {
        // The server is started before any client is created or anything is seeded.
        TestSupport.startServer();
        mContext = RuntimeEnvironment.getApplication();
        mFeedApi = RestClient.service(mContext, FeedApi.class);
    }

    @Test
    public void showsPostAdminPostAndSponsor() throws Exception {
        signIn("Ada Lovelace");
        Post post = seedPost("Hello #expo");
        // The comment is also added to the in-memory post, so the card passed in the intent
        // already carries it when the screen opens.
        post.getComments().add(comment(ContentType.POST, post.getId(), "First!"));
        Activity screen = open(intent(post));
        assertEquals("Ada Lovelace", text(screen, R.id.postDetailTitle));
        // The post was created moments earlier, so its time is expected as "Just now".
        assertEquals("Just now", text(screen, R.id.postDetailTime));
        assertEquals("Hello #expo", text(screen, R.id.postDetailContentText));
        assertEquals("1 comment", count(screen));
        assertEquals("First!", text(commentRow(screen, 0), R.id.commentText));

        screen = open(intent(card(AdminPost.class, "{id:9001,title:'Welcome'}")));
        assertEquals("Welcome", text(screen, R.id.postDetailTitle));
        // An admin post with no comments shows the plain "Comments" label instead of a count.
        assertEquals("Comments", count(screen));

        // For a sponsor, the name becomes the title, "Sponsored" the subtitle and the sponsor's
        // title the link text.
        screen = open(intent(card(Sponsor.class, "{id:9002,name:'Acme',title:'Our stand',url:'http://acme.example/'}")));
        assertEquals("Acme", text(screen, R.id.postDetailTitle));
        assertEquals("Sponsored", text(screen, R.id.postDetailSubtitle));
        assertEquals("Our stand", text(screen, R.id.postDetailContentLink));
    }

    @Test
    public void opensAlbumPhotoFromGallery() throws Exception {
        signIn("Pia Photographer");
        int photoId = seedPhotoPost(77).getPhoto().getId();
        // This comment is attached to the album photo, not to the post that created it.
        comment(ContentType.ALBUM_PHOTO, photoId, "Great shot");

        Activity gallery = open(new Intent(mContext, GalleryActivity.class).putExtra("photoId", photoId).putExtra("albumId", 77));
        RecyclerView photos = gallery.findViewById(R.id.galleryRecyclerView);
        // Waits until the gallery's adapter has laid out at least one photo that can be tapped.
        waitUntil(() -> photos.getChildCount() > 0);
        photos.getChildAt(0).performClick();
        // The gallery tap starts PostDetailActivity; open rebuilds that activity from the captured
        // intent.
        Activity screen = open(shadowOf(gallery).getNextStartedActivity());
        assertEquals("Pia Photographer", text(screen, R.id.postDetailTitle));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.postDetailContentImage).getVisibility());
        // For an album photo the comment count is loaded asynchronously from the server, so the
        // test polls for it.
        waitUntil(() -> count(screen).equals("1 comment"));
        assertEquals("Great shot", text(commentRow(screen, 0), R.id.commentText));
    }

    @Test
    public void likeAndUnlike() throws Exception {
        signIn("Bob Liker");
        Post post = seedPost("Like me");
        Activity screen = open(intent(post));
        TextView like = screen.findViewById(R.id.postDetailLikeButton);
        RecyclerView likers = screen.findViewById(R.id.postDetailLikesRecyclerView);

        like.performClick();
        // Waits until both the button state and the likers adapter reflect the server's reply.
        waitUntil(() -> like.isSelected() && likers.getAdapter().getItemCount() == 1);
        assertEquals("Liked", like.getText().toString());
        // Checks the server directly: exactly one like is recorded for the post.
        assertEquals(1, call(RestClient.service(mContext, LikeApi.class).getWhoLikedObject("", "demo-guide", "post", post.getId())).getCount());
        like.performClick();
        waitUntil(() -> !like.isSelected() && likers.getAdapter().getItemCount() == 0);
        assertEquals("Like", like.getText().toString()); // the likers row, 0 again, is the server's
    }

    @Test
    public void likersRowOverflowsAndOpensLikesAndProfiles() throws Exception {
        signIn("Olga Owner");
        Post post = seedPost("Popular");
        // Letters A through G give 7 likers, each signed in so that every like comes from its own
        // session.
        for (char c = 'A'; c <= 'G'; c++) {
            signIn("Liker " + c);
            call(RestClient.service(mContext, LikeApi.class).like(session(), new LikePayload("demo-guide", "post", post.getId())));
        }
        Activity screen = open(intent(post));
        RecyclerView likers = screen.findViewById(R.id.postDetailLikesRecyclerView);
        // Waits for at least two avatar rows and for every adapter item to have a view.
        waitUntil(() -> likers.getChildCount() > 1 && likers.getChildCount() == likers.getAdapter().getItemCount());
        int shown = likers.getChildCount();
        // The last avatar is an overflow marker whose id is "-N", where N is the number of likers
        // not shown. With 7 likers and 6 rows (5 avatars plus the marker), N is 7 − 5 = 2 = 8 − 6.
        assertEquals("-" + (8 - shown), ((UserAvatarRecyclerViewAdapter) likers.getAdapter()).getItem(shown - 1).getIdLegacy());

        likers.getChildAt(shown - 1).performClick();
        // Tapping the overflow marker opens the full likes list with all 7 likers.
        assertEquals(7, ((ListView) open(shadowOf(screen).getNextStartedActivity()).findViewById(R.id.userLikesList)).getCount());
        likers.getChildAt(0).performClick();
        // The first avatar belongs to the first liker, so tapping it opens that liker's profile.
        assertEquals("Liker A", text(open(shadowOf(screen).getNextStartedActivity()), R.id.publicProfileName));
    }

    @Test
    public void fetchesSessionCommentsAtMostOncePerMinute() throws Exception {
        signIn("Sam Session");
        Post post = seedPost("Session talk");
        comment(ContentType.POST, post.getId(), "Question");
        // These extras put the screen into session mode, where comments are fetched for the event
        // session.
        Intent intent = intent(post).putExtra("sessionId", 5L).putExtra("callingActivity", "EventDetailsActivity");
        Activity screen = open(intent);
        waitUntil(() -> count(screen).equals("1 comment"));

        // A second comment is added after the first fetch. Reopening within a minute must not
        // fetch again, so the count stays at 1.
        comment(ContentType.POST, post.getId(), "Second question");
        Activity again = open(intent);
        // Leaves time for a response to arrive if a fetch were made, then runs the main looper so
        // it would be shown.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 comment", count(again));
    }

    @Test
    public void loginThenPendingCommentIsSent() throws Exception {
        Post post = signedOutWithPost("Tom Topic");
        // The controller is kept so the test can pause, deliver the login result and resume, as on
        // a real return.
        ActivityController<PostDetailActivity> controller = Robolectric.buildActivity(PostDetailActivity.class, intent(post)).setup();
        Activity screen = controller.get();
        TextView field = screen.findViewById(R.id.postDetailCommentText);
        field.setText("Nice post");
        // "Nice post" has 9 characters and 246 remain, so the field allows 255.
        assertEquals("246 characters remaining", text(screen, R.id.postDetailTextCount));

        // Focusing the field while signed out raises a dialog; its positive button starts the
        // login activity.
        field.requestFocus();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(screen).getNextStartedActivity();

        // Signs in before the result is delivered, so the pending comment is sent with the new
        // session.
        signIn("Cara Commenter");
        controller.pause();
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, null);
        controller.resume();
        waitUntil(() -> count(screen).equals("1 comment"));
        // After sending, the field is cleared and the comment appears as the first row.
        assertEquals("", field.getText().toString());
        assertEquals("Nice post", text(commentRow(screen, 0), R.id.commentText));
    }

    @Test
    public void emptyAndBlankSendNothingNoSessionGoesToLogin() throws Exception {
        Activity screen = open(intent(signedOutWithPost("Ned Nosession")));
        View send = screen.findViewById(R.id.postDetailSendIcon);
        // An empty field sends nothing, and the send button stays enabled.
        send.performClick();
        assertTrue(send.isEnabled());

        ((TextView) screen.findViewById(R.id.postDetailCommentText)).setText("Anyone?");
        send.performClick();
        // With text and no session, send starts the login for a result; this happens
        // asynchronously, hence the polling.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        assertEquals(PostDetailActivity.LOGIN_REQUEST_CODE_COMMENT, shadowOf(screen).getNextStartedActivityForResult().requestCode);

        signIn("Ned Nosession");
        ((TextView) screen.findViewById(R.id.postDetailCommentText)).setText("  ");
        // Text made only of spaces counts as empty even when signed in, so nothing is sent.
        send.performClick();
        assertTrue(send.isEnabled());
    }

    @Test
    public void ownCommentIsDeletedFromItsRow() throws Exception {
        signIn("Dora Deleter");
        Post post = seedPost("Comment and delete");
        // Eve's comment comes first and Dora's second, while Dora is the viewer, so only row 1 is
        // her own.
        signIn("Eve Other");
        post.getComments().add(comment(ContentType.POST, post.getId(), "Other's"));
        signIn("Dora Deleter");
        post.getComments().add(comment(ContentType.POST, post.getId(), "Mine"));

        Activity screen = open(intent(post));
        // Row 0 belongs to another user, so its delete control is hidden.
        assertEquals(View.GONE, commentRow(screen, 0).findViewById(R.id.commentDelete).getVisibility());
        commentRow(screen, 1).findViewById(R.id.commentDelete).performClick();
        waitUntil(() -> count(screen).equals("1 comment"));
        // The server keeps only the other user's comment.
        assertEquals("Other's", call(mFeedApi.getComments("demo-guide", "post", post.getId())).getComments().get(0).getText());
    }

    @Test
    public void longPressCopiesPostText() throws Exception {
        signIn("Cleo Copier");
        open(intent(seedPost("Copy me"))).findViewById(R.id.postContainer).performLongClick();
        // Item 0 of the long-press dialog copies the post text to the clipboard.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Copy me", mContext.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void authorDeletesPostOthersReportIt() throws Exception {
        signIn("Fay Author");
        // This post is also Fay's, but it is opened later by another user to test reporting.
        Post other = seedPost("Also mine");
        // Runs the delete flow for both a text post and a photo post in album 79.
        for (Post mine : new Post[] {seedPost("Mine"), seedPhotoPost(79)}) {
            Activity screen = open(intent(mine));
            Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
            assertNull(menu.findItem(R.id.feed_card_report));
            assertNotNull(menu.findItem(R.id.feed_card_delete));
            shadowOf(screen).clickMenuItem(R.id.feed_card_delete);
            // The activity finishes once the delete completes.
            waitUntil(screen::isFinishing);
            // A second delete returns 404, showing the post is gone. It calls execute directly
            // because call() would fail on a non-success code.
            assertEquals(404, mFeedApi.deletePost(session(), mine.getId()).execute().code());
        }
        // Deleting the photo post also removes its photo from album 79.
        assertTrue(call(mFeedApi.getAlbumPhotos(79)).isEmpty());

        signIn("Gus Reader");
        Activity reader = open(intent(other));
        Menu menu = ((Toolbar) reader.findViewById(R.id.toolbar)).getMenu();
        assertNull(menu.findItem(R.id.feed_card_delete));
        assertNotNull(menu.findItem(R.id.feed_card_report));
        shadowOf(reader).clickMenuItem(R.id.feed_card_report);
        // Reporting is confirmed by a toast showing the POST_REPORTED string.
        waitUntil(() -> mContext.getString(R.string.POST_REPORTED).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void authorDeletesAlbumPhoto() throws Exception {
        signIn("Ivy Photographer");
        Photo photo = seedPhotoPost(78).getPhoto();
        // Builds the AlbumPhoto from JSON with the current user as author, so the screen offers
        // photo_delete.
        AlbumPhoto albumPhoto = card(AlbumPhoto.class, "{id:" + photo.getId() + ",albumId:78,url:'" + photo.getUrl() + "',author:" + new Gson().toJson(GlobalsUtil.CURRENT_USER) + "}");
        Activity screen = open(new Intent(mContext, PostDetailActivity.class).putExtra("albumPhoto", albumPhoto));
        shadowOf(screen).clickMenuItem(R.id.photo_delete);
        waitUntil(screen::isFinishing);
        assertTrue(call(mFeedApi.getAlbumPhotos(78)).isEmpty());
    }

    @Test
    public void authorRowOpensProfile() throws Exception {
        signIn("Hal Author");
        Activity screen = open(intent(seedPost("Profile")));
        screen.findViewById(R.id.postDetailAuthorRow).performClick();
        Activity profile = open(shadowOf(screen).getNextStartedActivity());
        assertEquals("Hal Author", text(profile, R.id.publicProfileName));
        // The profile toolbar is expected to use the colour 0xFF1565C0.
        assertEquals(0xFF1565C0, ((ColorDrawable) profile.findViewById(R.id.publicProfileToolbar).getBackground()).getColor());
    }

    private Post signedOutWithPost(String author) throws IOException {
        // Signs in only to seed the post, then clears the stored session and the global user so
        // the screen opens signed out.
        signIn(author);
        Post post = seedPost("Talk");
        SessionState.getInstance(mContext).clear();
        GlobalsUtil.CURRENT_USER = null;
        return post;
    }

    private Post seedPost(String text) throws IOException {
        // The text is placed inside a single-quoted JSON literal, so it must not contain a single
        // quote.
        return call(mFeedApi.createPost(session(), card(Post.class, "{text:'" + text + "'}")));
    }

    private Post seedPhotoPost(int albumId) throws IOException {
        // Multipart fields: the guide key, the album id, an empty part, "{}", and an image whose
        // bytes are the text "jpeg".
        return call(mFeedApi.createPhotoPost(session(), part("demo-guide"), part(String.valueOf(albumId)), part(""), part("{}"),
                MultipartBody.Part.createFormData("image", "p.jpg", part("jpeg"))));
    }

    private Comment comment(ContentType type, int objectId, String text) throws IOException {
        // Uses the current user's id, so someone must be signed in; a null CURRENT_USER throws
        // here.
        return call(mFeedApi.createComment(session(), new PostingPayload("demo-guide", type, objectId, text, GlobalsUtil.CURRENT_USER.getId(), null)));
    }

    private String session() {
        return SessionState.getInstance(mContext).getData();
    }

    private static <T> T card(Class<T> type, String json) {
        return new Gson().fromJson(json, type);
    }

    private static RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private static <T> T call(Call<T> call) throws IOException {
        Response<T> response = call.execute();
        // Any non-success response fails the test and prints the response; otherwise the parsed
        // body is returned.
        assertTrue(response.toString(), response.isSuccessful());
        return response.body();
    }

    private Intent intent(FeedCard card) {
        // Cards travel as a Parcelable under "feedCard"; a card type that is not Parcelable throws
        // ClassCastException here.
        return new Intent(mContext, PostDetailActivity.class).putExtra("feedCard", (Parcelable) card);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The activity class is taken from the intent's component, so captured intents can be
        // opened. setup runs through resume, and idling then runs any posted work.
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Object root, int id) {
        // root may be an Activity or a View, such as a comment row.
        return ((TextView) (root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id))).getText().toString();
    }

    private static String count(Activity screen) {
        return text(screen, R.id.postDetailCommentCountText);
    }

    private static View commentRow(Activity screen, int position) {
        // position is a child index among the rows laid out on screen, not an adapter position.
        return ((RecyclerView) screen.findViewById(R.id.post_comments_recycler_view)).getChildAt(position);
    }
}
