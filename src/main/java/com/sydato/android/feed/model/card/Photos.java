package com.sydato.android.feed.model.card;

import com.sydato.android.feed.model.Photo;

import java.util.List;

/**
 * A card of photos: recently added (card type 6) or popular (7).
 */
public class Photos extends FeedCard {
    private int cardType;
    private List<Photo> photos;

    @Override
    public int getCardType() {
        return cardType;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
