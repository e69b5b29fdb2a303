/*
 * Shows an album's photos as a horizontal pager. onCreate sets up a RecyclerView that snaps to one
 * photo at a time, then asks the server for the album's photos through RestClient. The success
 * callback replaces the adapter's list, refreshes it and scrolls to the photo whose id came in the
 * intent. Failures are handed to RestClient's error handling. Each page loads its large image with
 * Picasso and, on a tap, opens the post detail screen for that photo.
 */
package com.sydato.android.app.activity.photos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.sydato.android.R;
import com.sydato.android.feed.PostDetailActivity;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.model.AlbumPhoto;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * An album's photos, one per page, opened on a given photo. Tapping a photo opens its detail
 * screen.
 */
public class GalleryActivity extends AppCompatActivity {

    private static final String EXTRA_PHOTO_ID = "photoId";
    private static final String EXTRA_ALBUM_ID = "albumId";

    private RestClient mClient;
    private RecyclerView mRecyclerView;
    /**
     * Starts with an empty list, so the RecyclerView can be bound in onCreate before the server's
     * photos arrive.
     */
    private PhotoAdapter mAdapter = new PhotoAdapter();

    /**
     * guideId is not needed: the album id names the album on the server.
     */
    public static void start(int photoId, int albumId, int guideId, Context context) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(EXTRA_PHOTO_ID, photoId);
        intent.putExtra(EXTRA_ALBUM_ID, albumId);
        context.startActivity(intent);
    }

    private RestClient.RestCallback mGetAlbumPhotosCallback = new RestClient.RestCallback() {
        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(Response<Object> response) {
            // The body arrives untyped and the cast is unchecked. If the elements are not
            // AlbumPhoto, the error shows only when an element is read, such as in getId() below.
            mAdapter.mPhotos = (List<AlbumPhoto>) response.body();
            mAdapter.notifyDataSetChanged();

            // -1 is the default when no photo id was passed. Unless a photo has id -1, nothing
            // then matches and the pager stays on the first photo.
            int photoId = getIntent().getIntExtra(EXTRA_PHOTO_ID, -1);
            for (int i = 0; i < mAdapter.mPhotos.size(); i++) {
                if (mAdapter.mPhotos.get(i).getId() == photoId) {
                    mRecyclerView.scrollToPosition(i);
                }
            }
        }

        @Override
        public void onFailure(Response<Object> response) {
            // response.message() is the HTTP status message of the failed response.
            mClient.onApiCallFailure(getApplicationContext(), response.message());
        }

        @Override
        public void onFailure(Throwable t) {
            mClient.onApiCallFailure(getApplicationContext(), t.getLocalizedMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        mRecyclerView = (RecyclerView) findViewById(R.id.galleryRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // PagerSnapHelper settles each scroll or fling on a single item, which gives the pager
        // behaviour.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        // mClient must be assigned before the request, because both failure callbacks call back
        // into it.
        mClient = new RestClient(FeedApi.class);
        // The album id comes from the intent, and -1 is sent when none was passed.
        mClient.requestAsync(FeedApi.class, "getAlbumPhotos", mGetAlbumPhotosCallback,
                getIntent().getIntExtra(EXTRA_ALBUM_ID, -1));
    }

    private static class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<AlbumPhoto> mPhotos = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_gallery_photo, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AlbumPhoto photo = mPhotos.get(position);
            ImageView image = (ImageView) holder.itemView;
            // Picasso loads asynchronously. A new load into the same recycled ImageView replaces
            // the earlier request, so a reused page shows its own photo.
            Picasso.with(image.getContext()).load(photo.getLarge()).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), PostDetailActivity.class);
                    // Putting the object itself in the extra requires AlbumPhoto to be
                    // Serializable or Parcelable.
                    intent.putExtra("albumPhoto", photo);
                    v.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPhotos.size();
        }
    }
}
