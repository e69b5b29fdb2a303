/*
 * Wraps the comments list of a getComments reply; the list stays null if absent.
 */
package com.sydato.android.rest.response;

import com.sydato.android.feed.model.card.Comment;

import java.util.List;

public class GetCommentsResponse {
    private List<Comment> comments;

    public List<Comment> getComments() {
        return comments;
    }
}
