/*
 * Exercises the caches built on Cache with models parsed from JSON as the server sends them.
 * AttendeeCache and ConnectionCache are scoped by the string given at construction, and LikeCache
 * belongs to the signed-in user. WhoLikedCache is keyed by content type and object id and carries
 * a last-checked stamp. A Post and an AlbumPhoto are also round-tripped through a parcelled
 * Bundle. tearDown clears the session and CURRENT_USER so the like test's sign-in does not carry
 * into other tests.
 */
package com.sydato.android.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Sponsor;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.Connection;
import com.sydato.android.rest.model.Like;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.model.User;
import com.sydato.android.rest.model.WhoLiked;
import com.sydato.android.util.GlobalsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first commit's caches on top of Cache, with the models as the server sends them. */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Gson reads leniently, so the unquoted keys and single-quoted strings used below parse.
     */
    private static <T> T json(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    @After
    public void tearDown() {
        SessionState.getInstance(mContext).clear();
        GlobalsUtil.CURRENT_USER = null;
    }

    @Test
    public void attendeesAreReadBackByIdAndAllForTheirGuideOnly() {
        // The second argument scopes the cache: attendees written under "10" are not seen by a
        // cache built with "1", even for the same id 1.
        AttendeeCache cache = new AttendeeCache(mContext, "10");
        cache.write(json("{id:1,firstName:'Ann'}", Attendee.class));
        cache.write(json("{id:2,firstName:'Bob'}", Attendee.class));

        assertEquals("Bob", cache.getAttendee(2).getFirstName());
        // An unknown id gives null.
        assertNull(cache.getAttendee(3));
        assertEquals(2, cache.getAttendees().size());
        assertTrue(new AttendeeCache(mContext, "1").getAttendees().isEmpty());
        assertNull(new AttendeeCache(mContext, "1").getAttendee(1));
    }

    @Test
    public void connectionsAreListedPerGuideAndRemovedById() {
        ConnectionCache cache = new ConnectionCache(mContext, "u1");
        // An empty cache answers getConnectionUsers with null, although getConnections on an empty
        // cache gives an empty list, as the "u2" check shows; removing an absent id returns false.
        assertNull(cache.getConnectionUsers());
        assertFalse(cache.removeConnection(7));

        cache.write(json("{id:7,connectionUser:{id:2,idLegacy:'L2'},connectionGuide:{id:1}}", Connection.class));
        cache.write(json("{id:8,connectionUser:{id:3,idLegacy:'L3'},connectionGuide:{id:10}}", Connection.class));

        assertEquals(2, cache.getConnections().size());
        // Filtering is on connectionGuide.id: only connection 7 has guide 1.
        assertEquals(1, cache.getConnectionsForGuide(1).size());
        assertEquals(7, cache.getConnectionsForGuide(1).get(0).getId());
        assertEquals(2, cache.getConnectionUsers().size());
        // The guide id is matched as a string: "10" finds connection 8's user, id 3, while "2" is
        // connection 7's user id and not a guide id, so it finds nothing.
        assertEquals(3, cache.getConnectionUser("10").getId());
        assertNull(cache.getConnectionUser("2"));
        assertTrue(new ConnectionCache(mContext, "u2").getConnections().isEmpty());

        assertFalse(cache.removeConnection(9));
        // Removal is by connection id: removing 7 leaves only 8.
        assertTrue(cache.removeConnection(7));
        assertEquals(1, cache.getConnections().size());
        assertEquals(8, cache.getConnections().get(0).getId());
    }

    @Test
    public void likesOfThePostPhotoAndAlbumPhotoAreFoundForTheCurrentUser() {
        // With nobody signed in there is no cache for the current user.
        assertNull(LikeCache.getLikeCacheForCurrentUser(mContext));

        User user = json("{id:4,idLegacy:'L4'}", User.class);
        // Both the saved session and CURRENT_USER are set, as a sign-in does, before asking for
        // the current user's cache.
        SessionState.getInstance(mContext).save("token", user);
        GlobalsUtil.CURRENT_USER = user;
        LikeCache cache = LikeCache.getLikeCacheForCurrentUser(mContext);
        // what the server answers to a like of each (an album photo is liked as a photo)
        cache.write(json("{contentType:'post',objectId:5,liked:true}", Like.class));
        cache.write(json("{contentType:'photo',objectId:6,liked:true}", Like.class));
        cache.write(json("{contentType:'photo',objectId:7,liked:true}", Like.class));

        // The post 5 matches the 'post' like 5 and its photo 6 matches the 'photo' like 6; the
        // AlbumPhoto 7 matches the 'photo' like 7.
        Post photoPost = json("{id:5,photo:{id:6}}", Post.class);
        assertTrue(cache.isLiked(photoPost));
        assertTrue(cache.isLiked(photoPost.getPhoto()));
        assertTrue(cache.isLiked(json("{id:7}", AlbumPhoto.class)));
        // The same id 5 does not count for an AdminPost, and a Photo with id 8 has no like.
        assertFalse(cache.isLiked(json("{id:5}", AdminPost.class)));
        assertFalse(cache.isLiked(json("{id:8}", Photo.class)));
        // A LikeCache constructed with 9 rather than for the current user does not see these
        // likes.
        assertFalse(new LikeCache(mContext, 9).isLiked(photoPost));
    }

    @Test
    public void whoLikedStampedAsTheDetailScreenDoesIsFoundAgain() {
        WhoLikedCache cache = new WhoLikedCache(mContext, "guide");
        Post photoPost = json("{id:5,photo:{id:6}}", Post.class);
        Post textPost = json("{id:9}", Post.class);
        AlbumPhoto albumPhoto = json("{id:7}", AlbumPhoto.class);
        // Photo 6 and album photo 7 are both written as PHOTO, and the text post under the type
        // getContentTypeForObject gives it; the counts 1, 2 and 3 tell them apart on read.
        stampAndWrite(cache, NaturalKey.ContentType.PHOTO, 6, 1);
        stampAndWrite(cache, NaturalKey.ContentType.PHOTO, 7, 2);
        stampAndWrite(cache, NaturalKey.getContentTypeForObject(textPost), 9, 3);

        assertEquals(1, cache.getWhoHasLiked(photoPost.getPhoto()).getCount());
        assertEquals(2, cache.getWhoHasLiked(albumPhoto).getCount());
        assertEquals(3, cache.getWhoHasLiked(textPost).getCount());
        // A Sponsor with the text post's id 9 finds nothing, so the id alone does not match.
        assertNull(cache.getWhoHasLiked(json("{id:9}", Sponsor.class)));

        // The stamp is the current time, so it must fall between the readings taken before and
        // after.
        long before = System.currentTimeMillis();
        cache.updateLastTimeChecked(7);
        long checked = cache.getLastTimeChecked(7);
        assertTrue(checked >= before && checked <= System.currentTimeMillis());
        // Resetting brings the last-checked time back to 0, the state LikeUtil leaves after a like
        // or unlike.
        cache.resetLastTimeUpdated(7);
        assertEquals(0, cache.getLastTimeChecked(7));
    }

    private static void stampAndWrite(WhoLikedCache cache, NaturalKey.ContentType type, int id, int count) {
        // The JSON carries only the count and one user; the key fields are set afterwards, before
        // writing.
        WhoLiked whoLiked = json("{count:" + count + ",users:[{id:2}]}", WhoLiked.class);
        whoLiked.setContentType(type);
        whoLiked.setObjectId(id);
        cache.write(whoLiked);
    }

    @Test
    public void parcelledExtrasComeBackAsTheirOwnClasses() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("feedCard", json("{id:5,text:'hi',comments:[{id:1}]}", Post.class));
        bundle.putParcelable("albumPhoto", json("{id:7,uploaded:99}", AlbumPhoto.class));
        // Writing to a parcel and reading back forces real parcelling; getParcelable on the
        // original bundle would return the same objects.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // The read position must be rewound to 0 after writing, or readBundle starts after the
        // data.
        parcel.setDataPosition(0);
        // The test's class loader is passed so the model classes can be found while unparcelling.
        Bundle back = parcel.readBundle(getClass().getClassLoader());

        FeedCard card = back.getParcelable("feedCard");
        assertTrue(card instanceof Post);
        assertEquals("hi", ((Post) card).getText());
        assertEquals(1, ((Post) card).getComments().size());
        // A post whose JSON had no local album id comes back with -1.
        assertEquals(-1, ((Post) card).getLocalAlbumId());
        // The album photo's uploaded value, 99, survives the round trip.
        assertEquals(99, ((AlbumPhoto) back.getParcelable("albumPhoto")).getUploaded());
    }
}
