package com.sydato.android.rest.util;

import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.Photos;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.rest.model.User;

public class ModelUtil {

    /**
     * The id of a card, photo, album photo, comment or user; a photos card has none and is
     * identified by its card type (one card per type). -1 for anything else.
     */
    public static int getIdForObject(Object object) {
        if (object instanceof Posting) {
            return ((Posting) object).getId();
        } else if (object instanceof Photo) {
            return ((Photo) object).getId();
        } else if (object instanceof AlbumPhoto) {
            return ((AlbumPhoto) object).getId();
        } else if (object instanceof Comment) {
            return ((Comment) object).getId();
        } else if (object instanceof Photos) {
            return ((Photos) object).getCardType();
        } else if (object instanceof User) {
            return ((User) object).getId();
        }
        return -1;
    }
}
