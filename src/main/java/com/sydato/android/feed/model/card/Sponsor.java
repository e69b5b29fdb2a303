/*
 * A card of type 3 that can be liked and commented on like any Posting, with a name, title, link
 * URL, image URL and logo URL.
 */
package com.sydato.android.feed.model.card;

public class Sponsor extends Posting {
    private String name;
    private String title;
    private String url;
    private String imageUrl;
    private String logoUrl;

    @Override
    public int getCardType() {
        return 3;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
