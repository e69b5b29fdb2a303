/*
 * Uploads a photo post off the main thread. doInBackground compresses the bitmap to JPEG and
 * builds a multipart request from the product id, album id, text, tags as JSON and the image. It
 * then runs the request synchronously through RestClient's FeedApi service. onPostExecute runs on
 * the main thread and passes the server's post, or a null for any failure, on to the helper.
 */
package com.sydato.android.feed.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.sydato.android.feed.model.Tag;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.ui.PhotoPostUploaderTaskHelper;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.FeedApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Uploads a photo post (JPEG of the local bitmap, text, tags and album id) in the background.
 * The server's post goes to the helper's loadImage; any failure to handleError(false).
 */
public class PhotoPostUploadTask extends AsyncTask<Void, Void, Post> {

    /**
     * JPEG quality on the 0 to 100 scale of Bitmap.compress.
     */
    private static final int JPEG_QUALITY = 90;

    private Context mContext;
    private ProgressBar mUploadProgressBar;
    private String mProductId;
    private int mAlbumId;
    private String mPostText;
    private Bitmap mBitmap;
    private PhotoPostUploaderTaskHelper mHelper;
    private Map<String, Tag> mTags;

    /**
     * tempPostId and oldPost stay with the helper, which hands them on once the image is shown.
     */
    public PhotoPostUploadTask(Context context, ProgressBar uploadProgressBar, String productId, int albumId,
                               String postText, Bitmap bitmap, PhotoPostUploaderTaskHelper helper,
                               Map<String, Tag> tags, Integer tempPostId, Post oldPost) {
        // Keeping only the application context means the task holds no activity even if it
        // outlives the screen.
        mContext = context.getApplicationContext();
        mUploadProgressBar = uploadProgressBar;
        mProductId = productId;
        mAlbumId = albumId;
        mPostText = postText;
        mBitmap = bitmap;
        mHelper = helper;
        mTags = tags;
    }

    @Override
    protected Post doInBackground(Void... params) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The whole JPEG is held in memory before it is sent.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpeg);
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", "image.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray()));

        try {
            // execute() runs the call on this background thread, and the session data is read from
            // SessionState at upload time. A null text is sent as an empty string, because each
            // part needs a value.
            Response<Post> response = RestClient.service(mContext, FeedApi.class).createPhotoPost(
                    SessionState.getInstance(mContext).getData(), part(mProductId), part(String.valueOf(mAlbumId)),
                    part(mPostText != null ? mPostText : ""), part(new Gson().toJson(mTags)), image).execute();
            // A non-2xx response and an IOException both end as null, and so both reach
            // handleError(false).
            return response.isSuccessful() ? response.body() : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static RequestBody part(String value) {
        // Every text field of the request is sent as a text/plain part.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    protected void onPostExecute(Post serverPost) {
        if (serverPost != null) {
            // The progress bar is hidden only on success; on failure it is left as it is.
            mUploadProgressBar.setVisibility(View.GONE);
            mHelper.loadImage(serverPost);
        } else {
            mHelper.handleError(false);
        }
    }
}
