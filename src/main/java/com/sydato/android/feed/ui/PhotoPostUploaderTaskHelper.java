/*
 * Drives the widgets of one photo post around its upload: it switches a progress bar, a label and
 * a retry button between uploading and failed states, and starts a PhotoPostUploadTask with the
 * stored text, bitmap, album, tags, temporary id and old post. The constructor registers the
 * object on the default EventBus and wires the retry button to beginPhotoUpload, so every retry
 * reuses the same inputs. The task receives this helper. handleError and loadImage are the public
 * entry points that update the widgets or publish the result.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.feed.misc.PhotoPostUploadTask;
import com.sydato.android.feed.model.Tag;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.messaging.event.Event;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.PhotoUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class PhotoPostUploaderTaskHelper implements MessageListener {
    ProgressBar mUploadProgressBar;
    ImageView mPostImage;
    TextView mImageLoadingTextView;
    Bitmap mLocalBitmap;
    ComponentButton mRetryUploadButton;
    /**
     * Passed unchanged, together with mOldPost, to the upload task, to the animated image load and
     * to any FeedEvent.
     */
    Integer mTempPostId;
    Map<String, Tag> mTags;
    String mPostText;
    Post mOldPost;
    /**
     * The -1 default is always replaced by the constructor's albumId argument.
     */
    int mAlbumId = -1;

    private Context mContext;


    public PhotoPostUploaderTaskHelper(
            Context context, Post oldPost, String postText, ProgressBar uploadProgressBar, ImageView postImage,
            TextView loadingImageText, Bitmap bitmap, int albumId,
            ComponentButton retryButton, Map<String, Tag> tags, Integer postId) {
        mContext = context;
        mPostText = postText;
        mUploadProgressBar = uploadProgressBar;
        mLocalBitmap = bitmap;
        mAlbumId = albumId;
        mRetryUploadButton = retryButton;
        mTags = tags;
        mPostImage = postImage;
        mImageLoadingTextView = loadingImageText;
        mTempPostId = postId;
        mOldPost = oldPost;

        // Once registered, EventBus delivers every posted Refresh event to onEventMainThread on
        // the main thread.
        EventBus.getDefault().register(PhotoPostUploaderTaskHelper.this);
        loadEvents();

        // A retry rebuilds the task from the same stored fields. The widgets are reset inside
        // beginPhotoUpload.
        mRetryUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginPhotoUpload();
            }
        });
    }

    public void onEventMainThread(Refresh event) {
        loadEvents();
    }


    @Override
    public void onMessage() {
        loadEvents();
    }

    private void loadEvents() {

    }

    /**
     * Puts the widgets into the uploading state, then starts a new task. Visibility only changes
     * when needed; the label always reads "Loading image", also after a failure's message. Each
     * call creates its own task, so calling it again mid-upload starts a second upload.
     */
    public void beginPhotoUpload() {
        if (mRetryUploadButton.getVisibility() == View.VISIBLE) {
            mRetryUploadButton.setVisibility(View.GONE);
        }

        if (mUploadProgressBar.getVisibility() == View.GONE) {
            mUploadProgressBar.setVisibility(View.VISIBLE);
            mUploadProgressBar.setIndeterminate(true);
        }

        if (mImageLoadingTextView.getVisibility() == View.GONE) {
            mImageLoadingTextView.setVisibility(View.VISIBLE);
        }
        mImageLoadingTextView.setText(mContext.getString(R.string.LOADING_IMAGE));

        // The product identifier falls back to an empty string when GlobalsUtil.GUIDE is null.
        PhotoPostUploadTask task = new PhotoPostUploadTask(mContext, mUploadProgressBar,
                GlobalsUtil.GUIDE != null ? GlobalsUtil.GUIDE.getProductIdentifier() : "",
                mAlbumId,
                mPostText, mLocalBitmap, PhotoPostUploaderTaskHelper.this, mTags, mTempPostId, mOldPost);
        task.execute();
    }

    /**
     * Nothing happens when the progress bar is null. When retrying, the button and the label are
     * both hidden. Otherwise both are shown and the label reads the failure text until
     * beginPhotoUpload resets it.
     */
    public void handleError(boolean isRetrying) {
        if (mUploadProgressBar != null) {
            mUploadProgressBar.setVisibility(View.GONE);
            mRetryUploadButton.setVisibility(isRetrying ? View.GONE : View.VISIBLE);
            mImageLoadingTextView.setVisibility(isRetrying ? View.GONE : View.VISIBLE);
            if (!isRetrying) {
                mImageLoadingTextView.setText(mContext.getString(R.string.IMAGE_UPLOAD_FAILURE));
            }
        }
    }

    public void loadImage(Post photoPost) {
        // Acts only when the post, its photo and the photo's URL are all non-null; in any other
        // case the call does nothing.
        if (photoPost != null && photoPost.getPhoto() != null && photoPost.getPhoto().getUrl() != null) {
            if (mPostImage != null && mPostImage.getVisibility() == View.VISIBLE) {
                // INVISIBLE keeps the view's layout space, and its alpha is set back to fully
                // opaque before PhotoUtil loads the medium-size image into it with animation.
                mPostImage.setVisibility(View.INVISIBLE);
                mPostImage.setAlpha(1.f);
                String imageToLoad = photoPost.getPhoto().getImage().getMediumUrl();
                PhotoUtil.loadPhotoWithAnimation(
                        mContext,
                        imageToLoad,
                        PhotoUtil.getDarkImageBackgroundColor(mContext),
                        mPostImage,
                        photoPost,
                        mTempPostId,
                        mOldPost);
            } else {
                // With no visible image view, the result is broadcast instead as an UPDATED_POST
                // FeedEvent carrying the temporary id and the old post.
                EventBus.getDefault().post(new FeedEvent(photoPost, FeedEvent.EventType.UPDATED_POST, mTempPostId, mOldPost));
            }
        }

    }

    /**
     * An empty event type; posting one runs onEventMainThread on each registered helper.
     */
    public static class Refresh extends Event {
    }
}
