/*
 * Declares the Retrofit endpoints for feed content: creating, deleting and reporting posts and
 * photos, creating, listing and deleting comments, and listing album photos. Each method returns a
 * Retrofit Call for the caller to run. Every write call carries the session token in a "session"
 * header, while getComments and getAlbumPhotos send none.
 */
package com.sydato.android.rest.api;

import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.rest.payload.PostingPayload;
import com.sydato.android.rest.response.GetCommentsResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Feed posts, photos and their comments.
 */
public interface FeedApi {

    /**
     * The payload names the commented object by product id, content type string and object id, and
     * the reply is the created Comment.
     */
    @POST("comments")
    Call<Comment> createComment(@Header("session") String session, @Body PostingPayload payload);

    /**
     * contentType takes a server name string, such as one from NaturalKey.sContentTypeMap.
     */
    @GET("comments/{productId}/{contentType}/{id}")
    Call<GetCommentsResponse> getComments(@Path("productId") String productId, @Path("contentType") String contentType, @Path("id") int id);

    /** Only the author may delete a comment: 403 otherwise. */
    @DELETE("comments/{id}")
    Call<Void> deleteComment(@Header("session") String session, @Path("id") int commentId);

    @POST("posts")
    Call<Post> createPost(@Header("session") String session, @Body Post post);

    /**
     * FeedUtil.request names this method as a string and passes the session, then the id, so
     * renaming it or changing its parameters breaks that call.
     */
    @DELETE("posts/{id}")
    Call<Void> deletePost(@Header("session") String session, @Path("id") int postId);

    /**
     * Called by name from FeedUtil.reportPost through FeedUtil.request, with the session first and
     * then the post id.
     */
    @POST("posts/{id}/report")
    Call<Void> reportPost(@Header("session") String session, @Path("id") int postId);

    @DELETE("photos/{id}")
    Call<Void> deletePhoto(@Header("session") String session, @Path("id") int photoId);

    @POST("photos/{id}/report")
    Call<Void> reportPhoto(@Header("session") String session, @Path("id") int photoId);

    /** tags is the JSON of a Map of post text to Tag; image is the part named "image". */
    @Multipart
    @POST("posts/photo")
    Call<Post> createPhotoPost(@Header("session") String session, @Part("productId") RequestBody productId,
                               @Part("albumId") RequestBody albumId, @Part("text") RequestBody text,
                               @Part("tags") RequestBody tags, @Part MultipartBody.Part image);

    /**
     * Sends no session header, so it needs no signed-in user.
     */
    @GET("albums/{albumId}/photos")
    Call<List<AlbumPhoto>> getAlbumPhotos(@Path("albumId") int albumId);
}
