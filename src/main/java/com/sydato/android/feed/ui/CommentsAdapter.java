/*
 * Lists comments in a RecyclerView with one item_comment row each, showing the author, text and
 * relative time. setAllItems swaps in a whole list and tells the CommentsListener; addItem and
 * removeItem edit the list in place with item-level notifications. A delete goes through
 * deleteComment, which calls the server asynchronously with the session token. On success it
 * reports only through the event bus, so the row is not removed here.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The comments of a post or photo. The adapter works on the very list it is given, so adding and
 * removing change the owner of that list (a card's comments) too. The current user's own comments
 * carry a delete control: the comment is deleted on the server, then a FeedEvent DELETED of it is
 * posted, on which the screen removes it.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolderComment> {

    public interface CommentsListener {
        void onCommentsLoaded();
    }

    /**
     * Starts empty so getItemCount and addItem work before setAllItems is called.
     */
    private List<Comment> mItems = new ArrayList<>();
    private CommentsListener mCommentsListener;
    /**
     * RestClient ignores the class argument; this client serves deleteComment and its failure
     * toasts.
     */
    private final RestClient mClient = new RestClient(FeedApi.class);

    public void setCommentsListener(CommentsListener listener) {
        mCommentsListener = listener;
    }

    /**
     * Shows the given list, kept as it is; null shows a new empty list.
     */
    public void setAllItems(List<Comment> comments) {
        mItems = comments != null ? comments : new ArrayList<Comment>();
        notifyDataSetChanged();

        // The listener is told after every setAllItems, also when null gave an empty list.
        if (mCommentsListener != null) {
            mCommentsListener.onCommentsLoaded();
        }
    }

    public void addItem(Comment comment) {
        mItems.add(comment);
        // The new comment sits last, so its position is the new size minus one; e.g. a third
        // comment goes to position 2.
        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * Removes the comment with the same id.
     */
    public void removeItem(Comment comment) {
        // Matches by id, not by reference, so a comment object with the same id still finds its
        // row; only the first match is removed, and an unknown id changes nothing.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getId() == comment.getId()) {
                mItems.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ViewHolderComment onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderComment(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderComment holder, int position) {
        final Comment comment = mItems.get(position);
        final Context context = holder.itemView.getContext();

        // A comment without an author shows the UNKNOWN_USER string.
        holder.mAuthor.setText(comment.getAuthor() != null ? comment.getAuthor().getName(context) : context.getString(R.string.UNKNOWN_USER));
        holder.mText.setText(comment.getText());
        holder.mTime.setText(DateUtil.getRelativeTimeSpanString(context, comment.getCreatedAt()));

        // Only the current user's own comments show the delete control. The listener is set on
        // every bind because rows are reused, so it must point at this row's comment.
        holder.mDelete.setVisibility(AccountUtil.isCurrentUser(context, comment.getAuthor()) ? View.VISIBLE : View.GONE);
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application context is used for the session token and for any failure toast.
                deleteComment(context.getApplicationContext(), comment);
            }
        });
    }

    private void deleteComment(final Context context, final Comment comment) {
        // Looks up FeedApi's deleteComment by name with two arguments, the session token and the
        // comment id; RestClient runs these callbacks on the main thread.
        mClient.requestAsync(FeedApi.class, "deleteComment", new RestClient.RestCallback() {
            @Override
            public void onSuccess(Response<Object> response) {
                // Nothing is removed here; the list changes only when a subscriber acts on this
                // DELETED event.
                EventBus.getDefault().post(new FeedEvent(comment, FeedEvent.EventType.DELETED));
            }

            @Override
            public void onFailure(Response<Object> response) {
                // An HTTP error shows the response message as a toast, or the generic error text
                // when that message is empty.
                mClient.onApiCallFailure(context, response.message());
            }

            @Override
            public void onFailure(Throwable throwable) {
                // With no reply, the throwable's message is shown in the same way.
                mClient.onApiCallFailure(context, throwable.getLocalizedMessage());
            }
        }, SessionState.getInstance(context).getData(), comment.getId());
    }

    /**
     * Holds the four views of item_comment so that binding does not look them up again.
     */
    public static class ViewHolderComment extends RecyclerView.ViewHolder {
        private final TextView mAuthor;
        private final TextView mText;
        private final TextView mTime;
        private final TextView mDelete;

        ViewHolderComment(View itemView) {
            super(itemView);
            mAuthor = (TextView) itemView.findViewById(R.id.commentAuthor);
            mText = (TextView) itemView.findViewById(R.id.commentText);
            mTime = (TextView) itemView.findViewById(R.id.commentTime);
            mDelete = (TextView) itemView.findViewById(R.id.commentDelete);
        }
    }
}
