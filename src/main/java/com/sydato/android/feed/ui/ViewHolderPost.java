/*
 * Binds a user post card: message with clickable tags, author name, avatar, profile text and
 * relative time, then the photo, upload status and footer through FeedViewHelper. A post that
 * still holds a local bitmap and album id starts its photo upload here. A shared set of post ids
 * in PhotoUtil keeps a rebinding of the same post during that upload from starting it again. Once
 * the bitmap is gone or recycled, the dimmed upload look is undone.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.PhotoUtil;

public class ViewHolderPost extends RecyclerView.ViewHolder {

    private ProgressBar uploadProgressBar;
    private TextView messageText;
    private TextView nameText;
    private ImageView avatar;
    private TextView profileText;
    private TextView timeText;
    private ImageView postImage;
    private TextView imageLoadingText;
    private ComponentButton retryUploadButton;

    public ViewHolderPost(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_post, parent, false));

        uploadProgressBar = (ProgressBar) itemView.findViewById(R.id.uploadPhotoPostProgress);
        messageText = (TextView) itemView.findViewById(R.id.postMessage);
        nameText = (TextView) itemView.findViewById(R.id.postAuthorName);
        avatar = (ImageView) itemView.findViewById(R.id.postAvatar);
        profileText = (TextView) itemView.findViewById(R.id.postAuthorTitle);
        timeText = (TextView) itemView.findViewById(R.id.postTime);
        postImage = (ImageView) itemView.findViewById(R.id.postCommentImage);
        imageLoadingText = (TextView) itemView.findViewById(R.id.loadingImageText);
        retryUploadButton = (ComponentButton) itemView.findViewById(R.id.retryUploadButton);
    }

    /**
     * Must run on each binding; the upload branch depends on PhotoUtil's in-progress set, which is
     * shared by all post holders.
     */
    public void configure(final Post post) {

        final Context context = itemView.getContext();

        // The bar is indeterminate, showing only that work is running, with no percentage.
        uploadProgressBar.setIndeterminate(true);
        if (!TextUtils.isEmpty(post.getText())) {
            FeedViewHelper.setTextWithClickableTags(itemView.getContext(), messageText, post);
            messageText.setVisibility(View.VISIBLE);
        } else {
            messageText.setVisibility(View.GONE);
        }

        // Without an author, the card shows the unknown user, as the public profile does.
        User author = post.getAuthor() != null ? post.getAuthor() : new User();
        nameText.setText(author.getName(context));
        AccountUtil.setAvatarThumbnail(context, avatar, author.getAvatar(), author.getFirstName(), false);
        FeedViewHelper.setAppProfileText(author.getAppProfile(), profileText);

        timeText.setText(DateUtil.getRelativeTimeSpanString(itemView.getContext(), post.getCreatedAt()));
        FeedViewHelper.setFeedCardPostPhotoAndUploadStatus(this, context, post, uploadProgressBar, postImage);
        FeedViewHelper.configureFeedCardFooter(this, post);

        //Start uploading the local post photo if it hasn't been uploaded yet
        if (post.getLocalAlbumId() != -1 && post.getLocalBitmap() != null && !PhotoUtil.isIdInPhotoPostUploadProgressSet(post.getId())) {
            // Dims the message and image to 40% over a faint tinted background while the upload
            // runs.
            postImage.setBackgroundColor(ColorUtil.adjustAlpha(context.getResources().getColor(R.color.card_icon_secondary), 0.2f));
            messageText.setAlpha(0.4f);
            postImage.setAlpha(0.4f);
            PhotoPostUploaderTaskHelper helper =
                    new PhotoPostUploaderTaskHelper(context, post, post.getText(), uploadProgressBar,
                            postImage, imageLoadingText, post.getLocalBitmap(), post.getLocalAlbumId(),
                            retryUploadButton, post.getTags(), post.getId());
            // The id is added before the upload begins, so a bind that happens while the upload is
            // starting sees it and does not start a second upload.
            PhotoUtil.setIdToPhotoPostUploadProgressSet(post.getId());
            helper.beginPhotoUpload();
        }

            //Reset the view if it was in a transition state
        else if ((post.getLocalBitmap() != null && post.getLocalBitmap().isRecycled()) || post.getLocalBitmap() == null) {
            uploadProgressBar.setVisibility(View.GONE);
            messageText.setAlpha(1.0f);
            if (postImage.getVisibility() == View.VISIBLE) {
                postImage.setAlpha(1.0f);
            }
        }

    }

}
