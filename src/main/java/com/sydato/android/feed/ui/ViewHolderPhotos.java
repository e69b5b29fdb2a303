/*
 * Binds a feed card that shows up to three photos from a Photos card. A header text and time are
 * chosen by card type, the first photo fills a large slot, and a side column holds the second and
 * third, each with a like heart and count. configure is called on every binding and hides the side
 * slots before the loop fills them again, so a recycled holder shows only the current card's
 * photos. Tapping a photo opens the gallery at that photo, tapping a heart hands the like to
 * LikeUtil, and the view-all button opens the first guide album.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.photos.GalleryActivity;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.card.Photos;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.LikeUtil;
import com.sydato.android.util.PhotoAlbumUtil;
import com.squareup.picasso.Picasso;

public class ViewHolderPhotos extends RecyclerView.ViewHolder {

    private static float FIRST_PHOTO_COLUMN_WEIGHT_3_PHOTOS = 2f;
    private static float FIRST_PHOTO_COLUMN_WEIGHT_2_PHOTOS = 1f;

    private TextView timeText;
    private TextView photoCardTextView;

    // Views for cards with 3 photos
    private ImageView imageView1;
    private ImageView heartIcon1;
    private TextView heartText1;
    private View imageViewContainer1;
    private View clickContainer1;
    private ImageView imageView2;
    private ImageView heartIcon2;
    private TextView heartText2;
    private View imageViewContainer2;
    private View clickContainer2;
    private ImageView imageView3;
    private ImageView heartIcon3;
    private TextView heartText3;
    private View imageViewContainer3;
    private View clickContainer3;
    private LinearLayout sidePhotosContainer;

    private View viewAllPhotos;

    /**
     * Inflates the card layout without attaching it, leaving that to the RecyclerView, and caches
     * the child views once so configure can rebind without repeated lookups.
     */
    public ViewHolderPhotos(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_photos, parent, false));

        timeText = (TextView) itemView.findViewById(R.id.feedPhotoCardTime);
        photoCardTextView = (TextView) itemView.findViewById(R.id.feedPhotoCardText);
        sidePhotosContainer = (LinearLayout) itemView.findViewById(R.id.sidePhotosContainer);


        // Views for cards with at least one photo
        imageView1 = (ImageView) itemView.findViewById(R.id.feedPhotoCardImage1);
        imageView2 = (ImageView) itemView.findViewById(R.id.feedPhotoCardImage2);
        imageView3 = (ImageView) itemView.findViewById(R.id.feedPhotoCardImage3);

        imageViewContainer1 = itemView.findViewById(R.id.feedPhotoCardImageContainer1);
        imageViewContainer2 = itemView.findViewById(R.id.feedPhotoCardImageContainer2);
        imageViewContainer3 = itemView.findViewById(R.id.feedPhotoCardImageContainer3);

        // The three heart blocks reuse the same inner ids, so each heart, count and click area is
        // found inside its own block (feedPhotoCardHeart1, 2 or 3) rather than from the item view,
        // which would always return the first match.
        heartIcon1 = (ImageView)itemView.findViewById(R.id.feedPhotoCardHeart1).findViewById(R.id.feedPhotoHeart);
        heartIcon2 = (ImageView)itemView.findViewById(R.id.feedPhotoCardHeart2).findViewById(R.id.feedPhotoHeart);
        heartIcon3 = (ImageView)itemView.findViewById(R.id.feedPhotoCardHeart3).findViewById(R.id.feedPhotoHeart);

        heartText1 = (TextView)itemView.findViewById(R.id.feedPhotoCardHeart1).findViewById(R.id.feedPhotoLikeCount);
        heartText2 = (TextView)itemView.findViewById(R.id.feedPhotoCardHeart2).findViewById(R.id.feedPhotoLikeCount);
        heartText3 = (TextView)itemView.findViewById(R.id.feedPhotoCardHeart3).findViewById(R.id.feedPhotoLikeCount);

        clickContainer1 = itemView.findViewById(R.id.feedPhotoCardHeart1).findViewById(R.id.feedPhotoLikeContainer);
        clickContainer2 = itemView.findViewById(R.id.feedPhotoCardHeart2).findViewById(R.id.feedPhotoLikeContainer);
        clickContainer3 = itemView.findViewById(R.id.feedPhotoCardHeart3).findViewById(R.id.feedPhotoLikeContainer);

        viewAllPhotos = itemView.findViewById(R.id.viewAllPhotosButton);

    }

    /**
     * cardType picks the header text, and photos supplies both the photo list and the card type
     * reported to analytics on taps.
     */
    public void configure(int cardType, final Photos photos) {

        // A null or empty card returns before anything is set, so the views keep whatever a
        // previous binding put in them.
        if (photos == null || photos.getPhotos() == null || photos.getPhotos().isEmpty()) {
            return;
        }

        final Context context = itemView.getContext();

        String cardText = "";

        // Any card type other than 6 or 7 leaves the header text empty and the time view's
        // visibility as it was.
        switch (cardType) {
            // Recently added photos
            case 6:
                // The list size picks the plural form and also fills the number, so three photos
                // give the "three photos added" form with 3 inserted; null entries are counted
                // too.
                cardText = context.getResources().getQuantityString(R.plurals.PHOTOS_ADDED,
                        photos.getPhotos().size(), photos.getPhotos().size());
                // A null first entry leaves the time blank.
                Photo firstPhoto = photos.getPhotos().get(0);
                timeText.setText(firstPhoto == null ? null : DateUtil.getRelativeTimeSpanString(context, firstPhoto.getCreatedAt()));
                timeText.setVisibility(View.VISIBLE);
                break;

            // Popular photos
            case 7:
                cardText = context.getResources().getString(R.string.PHOTOS_POPULAR);
                timeText.setVisibility(View.GONE);
                break;
        }

        photoCardTextView.setText(cardText);

        // Set visibility of images and photo containers
        imageViewContainer2.setVisibility(View.GONE);
        imageViewContainer3.setVisibility(View.GONE);

        // The side column's visibility and weight use the raw list size, null entries included.
        // With 3 or more entries it gets weight 1; with 2 it gets weight 2, leaving more room for
        // the side photo.
        sidePhotosContainer.setVisibility(photos.getPhotos().size() > 1 ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) sidePhotosContainer.getLayoutParams();
        containerLp.weight = photos.getPhotos().size() > 2 ? 1f : 2f;
        sidePhotosContainer.setLayoutParams(containerLp);

        ImageView photoPostImageView;
        // photoNumber counts filled slots, not list positions, and only rises after a usable
        // photo. So [null, A, B] puts A in slot 1 and B in slot 2.
        int photoNumber = 1;

        for (final Photo photo : photos.getPhotos()) {
            // Only the first three usable photos take slots.
            if (photoNumber > 3) {
                break;
            }
            // Entries without an image are skipped without using up a slot.
            if (photo == null || photo.getImage() == null) {
                continue;
            }

            // Defaults to slot 1's view, which case 1 keeps.
            photoPostImageView = imageView1;

            // Set image view, show its container and add like click listener
            switch (photoNumber) {
                case 1:
                    LikeUtil.updateHeartDrawable(heartIcon1, photo);
                    LikeUtil.setLikeCount(heartText1, photo, photo.getLikeCount());
                    clickContainer1.setOnClickListener(getLikeClickListener(photo, photos, heartIcon1, heartText1));
                    break;
                case 2:
                    photoPostImageView = imageView2;
                    imageViewContainer2.setVisibility(View.VISIBLE);
                    LikeUtil.setLikeCount(heartText2, photo, photo.getLikeCount());
                    LikeUtil.updateHeartDrawable(heartIcon2, photo);
                    clickContainer2.setOnClickListener(getLikeClickListener(photo, photos, heartIcon2, heartText2));
                    break;
                case 3:
                    photoPostImageView = imageView3;
                    imageViewContainer3.setVisibility(View.VISIBLE);
                    LikeUtil.setLikeCount(heartText3, photo, photo.getLikeCount());
                    LikeUtil.updateHeartDrawable(heartIcon3, photo);
                    clickContainer3.setOnClickListener(getLikeClickListener(photo, photos, heartIcon3, heartText3));
                    break;
            }

            // A final copy lets the click listener below capture this iteration's view.
            final ImageView slotImageView = photoPostImageView;
            slotImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedUtil.trackCardInteraction(photos.getCardType(), AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_PHOTOS_DETAIL, photo.getId());
                    // Opens the gallery at this photo's id and album, with the guide id narrowed
                    // to int.
                    GalleryActivity.start(photo.getId(), photo.getAlbumId(), (int) GlobalsUtil.GUIDE_ID, context);
                }
            });

            // The darken amount is a float dimension resource, read through TypedValue with
            // references resolved. The placeholder colour is that fraction darker than the
            // secondary icon colour, and it is recomputed for each slot.
            TypedValue outValue = new TypedValue();
            context.getResources().getValue(R.dimen.image_placeholder_bgd_darken_amount, outValue, true);
            float darkenAmount = outValue.getFloat();
            int placeholderColor = ColorUtil.darken(context.getResources().getColor(R.color.app_bgd_icon_secondary), darkenAmount);

            // fit() waits until the view is measured and sizes the request to it, and centerCrop()
            // fills the slot by cropping the overflow.
            Picasso.with(context)
                    .load(photo.getImage().getLargeUrl())
                    .placeholder(new ColorDrawable(placeholderColor))
                    .fit()
                    .centerCrop()
                    .into(slotImageView);

            // Increment photos added to card
            photoNumber++;

        }

        // Tracks the album interaction using the first entry's album id, or -1 if that entry is
        // null, then launches the URL of the first album returned for the guide, not necessarily
        // the card's album.
        viewAllPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int albumId = (photos != null && photos.getPhotos() != null && photos.getPhotos().get(0) != null)
                        ? photos.getPhotos().get(0).getAlbumId() : -1;
                FeedUtil.trackCardInteraction(photos.getCardType(), AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_PHOTOS_ALBUM, albumId);
                UriLauncher.launch(PhotoAlbumUtil.getGuideAlbums(context).get(0).getUrl(), context);
            }
        });

    }

    /**
     * Builds a listener that passes the given photo, card and this slot's heart and count views to
     * LikeUtil.like as photo content, so each slot updates only its own views.
     */
    private View.OnClickListener getLikeClickListener(final Photo photo,
                                                      final Photos photos, final ImageView heartView,
                                                      final TextView likeTextView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View currentView) {
                LikeUtil.like(currentView,
                        photo,
                        NaturalKey.ContentType.PHOTO,
                        heartView, likeTextView, photos, false);
            }
        };
    }

}
