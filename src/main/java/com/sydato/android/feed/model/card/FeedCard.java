package com.sydato.android.feed.model.card;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A card of the feed. Parcelled as its class name and JSON, so the CREATOR gives back the same
 * subclass; transient (local) fields are not carried.
 */
public abstract class FeedCard implements Parcelable {

    public abstract int getCardType();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<FeedCard> CREATOR = new Creator<FeedCard>() {
        @Override
        public FeedCard createFromParcel(Parcel in) {
            try {
                Class<? extends FeedCard> cardClass = Class.forName(in.readString()).asSubclass(FeedCard.class);
                return new Gson().fromJson(in.readString(), cardClass);
            } catch (ClassNotFoundException e) {
                throw new BadParcelableException(e);
            }
        }

        @Override
        public FeedCard[] newArray(int size) {
            return new FeedCard[size];
        }
    };
}
