/*
 * A Posting card of type 2 with a title and a scheduled send time; id, likes and comments come
 * from Posting.
 */
package com.sydato.android.feed.model.card;

public class AdminPost extends Posting {
    private String title;
    private long scheduledSendTime;

    @Override
    public int getCardType() {
        return 2;
    }

    public String getTitle() {
        return title;
    }

    public long getScheduledSendTime() {
        return scheduledSendTime;
    }
}
