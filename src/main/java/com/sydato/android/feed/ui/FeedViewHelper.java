/*
 * Binds feed data into views with static helpers. setFeedCardContent fills the text, image and
 * link, handing a Post's text to setTextWithClickableTags, which makes tag keys into spans that
 * launch each tag's URL. The photo helper chooses between the server photo and the local upload
 * bitmap. The footer helper wires the like and comment controls; the comment control opens
 * PostDetailActivity with the post as a parcelled extra. Images load through Picasso, and URLs
 * open through UriLauncher.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sydato.android.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.feed.PostDetailActivity;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.Tag;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.LikeUtil;
import com.sydato.android.util.PhotoUtil;

import java.util.Map;

/**
 * View binding shared by the post card and the post detail screen.
 */
public class FeedViewHelper {

    /**
     * Hides the profile text when it is null or empty, so no blank line is left.
     */
    public static void setAppProfileText(String appProfile, TextView profileText) {
        profileText.setText(appProfile);
        profileText.setVisibility(TextUtils.isEmpty(appProfile) ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills post_details' content under root: a Post's text, the image, and the link title whose
     * tap opens browserUrl. Empty parts are hidden.
     */
    public static void setFeedCardContent(View root, Object card, String imageUrl, String urlTitle, final String browserUrl) {
        final Context context = root.getContext();
        TextView contentText = (TextView) root.findViewById(R.id.postDetailContentText);
        ImageView contentImage = (ImageView) root.findViewById(R.id.postDetailContentImage);
        TextView contentLink = (TextView) root.findViewById(R.id.postDetailContentLink);

        // Only a Post has text here; any other card object, and a post with empty text, hides the
        // text view.
        boolean hasText = card instanceof Post && !TextUtils.isEmpty(((Post) card).getText());
        if (hasText) {
            setTextWithClickableTags(context, contentText, (Post) card);
        }
        contentText.setVisibility(hasText ? View.VISIBLE : View.GONE);

        // Picasso is started only for a non-empty URL; without one the image view is just hidden.
        contentImage.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(context).load(imageUrl).into(contentImage);
        }

        contentLink.setText(urlTitle);
        // Visibility follows browserUrl rather than the title, so a link with no title still
        // shows. The click listener is set even when the view is hidden.
        contentLink.setVisibility(TextUtils.isEmpty(browserUrl) ? View.GONE : View.VISIBLE);
        contentLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriLauncher.launch(browserUrl, context);
            }
        });
    }

    /**
     * Sets the post's text; every whole occurrence of a tag key (e.g. "#expo", not within "#expo2")
     * opens that tag's URL.
     */
    public static void setTextWithClickableTags(final Context context, TextView textView, Post post) {
        String text = post.getText();
        // The spans index into this same text, so the positions that indexOf finds match the
        // spannable.
        SpannableString spannable = new SpannableString(text);

        if (post.getTags() != null) {
            for (Map.Entry<String, Tag> entry : post.getTags().entrySet()) {
                String key = entry.getKey();
                final Tag tag = entry.getValue();
                // Each search starts after the end of the previous match, so overlapping hits are
                // skipped, and an empty key ends the loop at once. E.g. key "#expo" in "#expo
                // #expo2" matches at 0 and at 6; the second match is followed by "2" and gets no
                // span.
                for (int start = text.indexOf(key); !key.isEmpty() && start >= 0; start = text.indexOf(key, start + key.length())) {
                    int end = start + key.length();
                    // A match at the very end of the text has no following character, so it always
                    // counts as a whole tag.
                    if (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
                        continue; // inside a longer tag
                    }
                    // The Tag is captured here, and its URL is read only when the span is tapped.
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            UriLauncher.launch(tag.getUrl(), context);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        textView.setText(spannable);
        // LinkMovementMethod lets the ClickableSpans receive taps; without it the tags would show
        // as plain text.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The server's photo when the post has one; else the local bitmap while it uploads (the
     * upload helper owns the status views then); else no image and no upload status.
     */
    public static void setFeedCardPostPhotoAndUploadStatus(ViewHolderPost holder, Context context, Post post,
                                                           ProgressBar uploadProgressBar, ImageView postImage) {
        Photo photo = post.getPhoto();
        // A recycled bitmap cannot be drawn, so such a post falls through and, having no photo,
        // shows no image.
        if (photo == null && post.getLocalBitmap() != null && !post.getLocalBitmap().isRecycled()) {
            postImage.setVisibility(View.VISIBLE);
            postImage.setImageBitmap(post.getLocalBitmap());
            // Returning here leaves the progress bar, loading text and retry button as they are.
            return;
        }

        postImage.setVisibility(photo != null ? View.VISIBLE : View.GONE);
        if (photo != null) {
            // The dark background sits behind the view while Picasso loads the medium-size image.
            postImage.setBackgroundColor(PhotoUtil.getDarkImageBackgroundColor(context));
            Picasso.with(context).load(photo.getImage().getMediumUrl()).into(postImage);
        }
        // These status views are reset on every bind that is not an upload, so a reused holder
        // keeps no earlier upload's progress or retry button.
        uploadProgressBar.setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.loadingImageText).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.retryUploadButton).setVisibility(View.GONE);
    }

    /**
     * Like toggles the like of the post (of its photo, for a photo post); comment opens the
     * post's detail screen ready for a comment.
     */
    public static void configureFeedCardFooter(ViewHolderPost holder, final Post post) {
        View itemView = holder.itemView;
        final ImageView heart = (ImageView) itemView.findViewById(R.id.feedCardHeart);
        final TextView likeCount = (TextView) itemView.findViewById(R.id.feedCardLikeCount);
        // For a photo post the Photo is liked and counted instead of the post; likeTarget is
        // compared by reference below to choose which like count to show.
        final Object likeTarget = FeedUtil.isPhotoPost(post) ? post.getPhoto() : post;

        LikeUtil.updateHeartDrawable(heart, likeTarget);
        LikeUtil.setLikeCount(likeCount, likeTarget, likeTarget == post ? post.getLikeCount() : post.getPhoto().getLikeCount());
        itemView.findViewById(R.id.feedCardLikeContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeUtil.like(v, likeTarget, heart, likeCount, false);
            }
        });

        ((TextView) itemView.findViewById(R.id.feedCardCommentCount)).setText(String.valueOf(post.getComments().size()));
        // The comment count above comes from getComments, which never returns null, so a card
        // without comments shows 0.
        itemView.findViewById(R.id.feedCardCommentContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PostDetailActivity.class);
                // The Post is parcelled as its class name and JSON, so what arrives omits the
                // transient local bitmap and album id.
                intent.putExtra("feedCard", post);
                intent.putExtra("isPostingComment", true);
                v.getContext().startActivity(intent);
            }
        });
    }
}
