package com.sydato.android.feed.model.card;

import java.util.ArrayList;
import java.util.List;

/**
 * A card that can be liked and commented on.
 */
public abstract class Posting extends FeedCard {
    private int id;
    private int likeCount;
    private List<Comment> comments;

    public int getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Never null: an empty list is kept on the card when it has no comments.
     */
    public List<Comment> getComments() {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
