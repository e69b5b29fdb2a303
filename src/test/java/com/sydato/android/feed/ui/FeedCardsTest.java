/*
 * Robolectric tests of the feed's post and photos card view holders, hosted in a bare RecyclerView
 * inside a plain activity. The nested Feed adapter plays the feed's part. It picks ViewHolderPost
 * or ViewHolderPhotos by the first card, and while registered on the default EventBus it replaces
 * card 0 when an UPDATED_POST event names its temporary id. Tests build cards from Gson JSON and
 * force a layout through child. They then join texts and visibility codes (0 visible, 4 invisible,
 * 8 gone) into one string, so a single assertEquals covers many views.
 */
package com.sydato.android.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.android.R;
import com.sydato.android.TestSupport;
import com.sydato.android.app.activity.photos.GalleryActivity;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.Photos;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.util.GlobalsUtil;

import de.greenrobot.event.EventBus;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedCardsTest {

    private final Gson mGson = new Gson();
    private Activity mActivity;
    private RecyclerView mList;

    /** The feed's part: binds cards, swaps in the server's post. */
    public static class Feed extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Package-visible so tests can read the card swapped in by an event and replace cards
         * directly.
         */
        final FeedCard[] mCards;

        Feed(FeedCard... cards) {
            mCards = cards;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // The view type is ignored, so every card must be of the same kind as card 0.
            return mCards[0] instanceof Post ? new ViewHolderPost(parent) : new ViewHolderPhotos(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolderPost) {
                ((ViewHolderPost) holder).configure((Post) mCards[position]);
            } else {
                ((ViewHolderPhotos) holder).configure(mCards[position].getCardType(), (Photos) mCards[position]);
            }
        }

        @Override
        public int getItemCount() {
            return mCards.length;
        }

        /**
         * EventBus calls this on the main thread. A locally created post has a negative temporary
         * id, and the server's copy replaces it only when the ids match.
         */
        public void onEventMainThread(FeedEvent event) {
            if (event.getEventType() == FeedEvent.EventType.UPDATED_POST
                    && event.getTempPostId().equals(((Post) mCards[0]).getId())) {
                mCards[0] = (Post) event.getFeedItem();
                notifyItemChanged(0);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mList = new RecyclerView(mActivity);
        mList.setLayoutManager(new LinearLayoutManager(mActivity));
        // No item animator, so notifyItemChanged rebinds the row in place without animation.
        mList.setItemAnimator(null);
        mActivity.setContentView(mList);
    }

    private static View child(RecyclerView list, int position) {
        // Measuring and laying out at an exact 2000 by 2000 makes the RecyclerView create its
        // child views before one is read.
        int size = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 2000, 2000);
        return list.getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String vis(View view, int... ids) {
        String codes = "";
        for (int id : ids) {
            // Each code is prefixed with a space, so two gone views give " 8 8".
            codes += " " + view.findViewById(id).getVisibility();
        }
        return codes;
    }

    private Photos photos(int cardType, int... ids) {
        String json = "";
        for (int id : ids) {
            // Every photo fragment starts with a comma, and substring(1) drops the first one; with
            // no ids, substring(1) on an empty string throws.
            json += ",{id:" + id + ",albumId:96020,likeCount:3,createdAt:1,image:{largeUrl:'/" + id + "'}}";
        }
        return mGson.fromJson("{cardType:" + cardType + ",photos:[" + json.substring(1) + "]}", Photos.class);
    }

    @Test
    public void postCardUploadFailsAndRetries() {
        // With no session, the first image upload is refused by the server.
        SessionState.getInstance(mActivity).clear();
        // The negative id marks a post not yet stored by the server. Only '#expo' has a tag URL.
        Post post = mGson.fromJson("{id:-96001,text:'Hi #expo2 #expo',tags:{'#expo':{url:'http://expo.example/'}},author:{firstName:'Ada',lastName:'Lee',appProfile:'Speaker'}}", Post.class);
        post.setLocalBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        post.setLocalAlbumId(96001);
        Feed feed = new Feed(post);
        EventBus.getDefault().register(feed);
        mList.setAdapter(feed);

        View card = child(mList, 0);
        TextView message = card.findViewById(R.id.postMessage);
        TextView label = card.findViewById(R.id.loadingImageText);
        View retry = card.findViewById(R.id.retryUploadButton);
        // While uploading, the label shows "Loading image", the progress view is visible (0) and
        // the message is at alpha 0.4.
        assertEquals("Ada Lee|Speaker|Hi #expo2 #expo|Loading image 0 0.4", text(card, R.id.postAuthorName) + "|" + text(card, R.id.postAuthorTitle)
                + "|" + message.getText() + "|" + label.getText() + vis(card, R.id.uploadPhotoPostProgress) + " " + message.getAlpha());
        assertFalse(text(card, R.id.postTime).isEmpty());
        ClickableSpan[] tags = ((Spanned) message.getText()).getSpans(0, 99, ClickableSpan.class);
        // Exactly one ClickableSpan, starting at 10: "Hi #expo2 " is 10 characters, so #expo is
        // linked and #expo2 is not.
        assertEquals("1 10", tags.length + " " + ((Spanned) message.getText()).getSpanStart(tags[0]));

        // Nobody signed in: the server refuses the upload.
        TestSupport.waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("Image upload failed", label.getText().toString());

        TestSupport.signIn("Cards Uploader");
        retry.performClick();
        // After retry, the label returns to loading and the retry button is gone (8).
        assertEquals("Loading image 8", label.getText() + vis(card, R.id.retryUploadButton));

        // Picasso delivers in 200 ms batches: let the clock run.
        TestSupport.waitUntil(() -> {
            // Each poll advances the main-looper clock by 50 ms until the server's post, with a
            // positive id, has replaced card 0 through the event.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ((Post) feed.mCards[0]).getId() > 0;
        });
        // The bus is the shared default, so the adapter is unregistered before the checks that
        // follow.
        EventBus.getDefault().unregister(feed);
        card = child(mList, 0);
        assertNotNull(((ImageView) card.findViewById(R.id.postCommentImage)).getDrawable());
        // Once uploaded, the message is fully opaque, the image is visible, and the progress view
        // and label are gone.
        assertEquals("1.0 0 8 8", card.findViewById(R.id.postMessage).getAlpha()
                + vis(card, R.id.postCommentImage, R.id.uploadPhotoPostProgress, R.id.loadingImageText));
        // A post with no author shows "Unknown user" and hides the author title.
        feed.mCards[0] = mGson.fromJson("{id:5}", Post.class);
        feed.notifyItemChanged(0);
        card = child(mList, 0);
        assertEquals("Unknown user 8", text(card, R.id.postAuthorName) + vis(card, R.id.postAuthorTitle));
    }

    @Test
    public void photosCardHeartLikesOnlyItsPhoto() {
        TestSupport.signIn("Cards Liker");
        Photos recent = photos(6, 96011, 96012);
        // A null entry is put at the front of the photos list; the text "3 photos added" counts
        // all three entries.
        recent.getPhotos().add(0, null);
        mList.setAdapter(new Feed(recent, photos(7, 96013, 96014, 96015, 96016)));
        View added = child(mList, 0);
        View popular = child(mList, 1);
        int[] ids = {R.id.feedPhotoCardTime, R.id.sidePhotosContainer, R.id.feedPhotoCardImageContainer3};
        // Card type 6 shows the time and the side photos and hides the third image container.
        assertEquals("3 photos added 0 0 8", text(added, R.id.feedPhotoCardText) + vis(added, ids));
        // Card type 7 shows "Popular photos", hides the time and shows the side photos.
        assertEquals("Popular photos 8 0", text(popular, R.id.feedPhotoCardText) + vis(popular, ids[0], ids[1]));

        View heart1 = added.findViewById(R.id.feedPhotoCardHeart1);
        View heart2 = added.findViewById(R.id.feedPhotoCardHeart2);
        // Likes only the second photo; the test waits for the server's reply to select its heart.
        heart2.findViewById(R.id.feedPhotoLikeContainer).performClick();
        TestSupport.waitUntil(() -> heart2.findViewById(R.id.feedPhotoHeart).isSelected());
        assertFalse(heart1.findViewById(R.id.feedPhotoHeart).isSelected());
        // The liked photo's count rises from 3 to 4, and the other stays at 3.
        assertEquals("4 3", text(heart2, R.id.feedPhotoLikeCount) + " " + text(heart1, R.id.feedPhotoLikeCount));
        popular.findViewById(R.id.feedPhotoCardImage1).performClick();
        // Tapping the popular card's first image starts an activity with that photo's id, 96013.
        assertEquals(96013, shadowOf(mActivity).getNextStartedActivity().getIntExtra("photoId", 0));
    }

    @Test
    public void photoTapOpensGalleryAndViewAllTheAlbum() throws Exception {
        TestSupport.signIn("Cards Gallery");
        AlbumPhoto[] seeded = new AlbumPhoto[2];
        for (int i = 0; i < 2; i++) {
            MultipartBody body = new MultipartBody.Builder().addFormDataPart("image", "p.jpg", RequestBody.create(null, new byte[] {1})).build();
            // Uploads a one-byte image straight to album 96020 with the session header and parses
            // the reply as an AlbumPhoto.
            seeded[i] = mGson.fromJson(new OkHttpClient().newCall(new Request.Builder().url(mActivity.getString(R.string.server_base_url) + "albums/96020/photos")
                    .header("session", SessionState.getInstance(mActivity).getData()).post(body).build()).execute().body().string(), AlbumPhoto.class);
        }
        // The card shows only the second uploaded photo.
        mList.setAdapter(new Feed(photos(6, seeded[1].getId())));
        child(mList, 0).findViewById(R.id.feedPhotoCardImage1).performClick();

        Intent open = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, open).setup().get();
        RecyclerView pages = gallery.findViewById(R.id.galleryRecyclerView);
        TestSupport.waitUntil(() -> pages.getAdapter().getItemCount() == 2);
        // Forces a layout of the gallery; it is expected to open scrolled to position 1, the
        // tapped photo.
        child(pages, 0);
        assertEquals(1, ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition());
        pages.getLayoutManager().findViewByPosition(1).performClick();
        // Tapping that page starts the detail screen with the same photo under the "albumPhoto"
        // extra.
        assertEquals(seeded[1].getId(), ((AlbumPhoto) shadowOf(gallery).getNextStartedActivity().getParcelableExtra("albumPhoto")).getId());

        child(mList, 0).findViewById(R.id.viewAllPhotosButton).performClick();
        // "View all" opens the URL of the guide's first album as the intent's data.
        assertEquals(GlobalsUtil.GUIDE.getAlbums().get(0).getUrl(), shadowOf(mActivity).getNextStartedActivity().getDataString());
    }
}
