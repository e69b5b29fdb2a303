/*
 * Shows the detail screen for a single feed item: a feed card (Post, AdminPost or Sponsor) or an
 * album photo, both taken from intent extras. The screen has a header, the item's content, a row
 * of likers, a comment list and a comment box. onCreate reads the extras, wires the views, and
 * creates the caches and one RestClient. onResume fills the header for the item's type, fetches
 * comments and likers through the RestClient callbacks, and registers for EventBus events; onPause
 * undoes the registrations. Likers and session comments are cached and refetched at most once a
 * minute, and every change is posted as a FeedEvent. The static GlobalsUtil fields CURRENT_USER,
 * GUIDE and CURRENT_SESSION_ID are read and written here as shared state.
 */
package com.sydato.android.feed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.cache.FeedSessionDiscussionCache;
import com.sydato.android.cache.WhoLikedCache;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.component.ComponentSpinner;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.feed.model.card.Sponsor;
import com.sydato.android.feed.ui.CommentsAdapter;
import com.sydato.android.feed.ui.FeedViewHelper;
import com.sydato.android.feed.ui.UserAvatarRecyclerViewAdapter;
import com.sydato.android.feed.ui.ViewHolderUserAvatar;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.messaging.event.PhotoEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.api.LikeApi;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.model.WhoLiked;
import com.sydato.android.rest.payload.LikePayload;
import com.sydato.android.rest.payload.PostingPayload;
import com.sydato.android.rest.response.GetCommentsResponse;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.CircleTransformation;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.KeyboardUtil;
import com.sydato.android.util.LikeUtil;
import com.sydato.android.util.PhotoUtil;
import com.sydato.android.util.SSOUtil;
import com.sydato.android.util.ToastUtil;
import com.sydato.android.util.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

/**
 * Extends ObservableActivity, whose activityObservable lets activityObserver receive activity
 * results; registration happens in onResume and is removed in onPause.
 */
public class PostDetailActivity extends ObservableActivity {

    /**
     * Filled from the "feedCard" extra. When it is null, the screen falls back to mAlbumPhoto, and
     * most getters below check this field first.
     */
    private FeedCard mFeedCard;
    private AlbumPhoto mAlbumPhoto;

    private Toolbar mToolbar;
    private RestClient mClient;

    private View mScrollView;
    private View mAuthorRow;
    private ImageView mCircularAvatar;
    private ImageView mAvatar;
    private TextView mTitleView;
    private TextView mSubtitleView;
    private TextView mPostTimeStampView;

    private ComponentButton mPostLikeButton;
    private WhoLikedCache mWhoLikedCache;
    private RecyclerView mUserLikesRecyclerView;
    private UserAvatarRecyclerViewAdapter mUserLikesAdapter;
    private WhoLiked mWhoLiked;
    private FeedCache mFeedCache;
    /**
     * Set to this in onCreate, so anonymous callbacks can pass the Activity to SSO and
     * blocked-user handling and reach its activityObservable.
     */
    private ObservableActivity mActivity;

    private RecyclerView mCommentsRecyclerView;
    private CommentsAdapter mCommentsAdapter;

    private TextView mPostCommentCountView;
    private View mLoadingOverlayComments;

    private EditText mCommentTextView;
    private TextView mCharacterCount;
    private ImageView mPostCommentIconView;
    private ImageView mPostCommentSubmitIconView;
    private FeedSessionDiscussionCache mFeedSessionDiscussionCache;

    private ComponentSpinner mCopySpinner;

    /**
     * Read from the "callingActivity" extra. Only the value "EventDetailsActivity" makes onResume
     * fetch comments for a feed card.
     */
    private String mCallingActivity;

    /**
     * 900,000 ms. An album photo uploaded more recently than this shows the JUST_NOW string
     * instead of a relative time span.
     */
    private final static long JUST_NOW_THRESHOLD = TimeUnit.MINUTES.toMillis(15);
    /**
     * Session-card comments are refetched only when the last recorded update is more than 60,000
     * ms old; see shouldUpdateSessionComments.
     */
    private final static long SESSION_COMMENT_UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);

    /**
     * The liker list is refetched only when the last check is more than 60,000 ms old; otherwise
     * it is read from WhoLikedCache.
     */
    private static final long POST_LIKE_UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);
    /**
     * Request code for every login started from this screen: the focus dialog, verifyLoggedIn and
     * the SSO check. On RESULT_OK both activityObserver and onActivityResult act on it.
     */
    public static final int LOGIN_REQUEST_CODE_COMMENT = 10;

    /**
     * Maps the tapped avatar to its adapter item. A numbered (overflow) avatar opens the full
     * liker list with mWhoLiked. Any other item opens a public profile only if its legacy id is
     * non-empty, so a tap on an entry with an empty id does nothing.
     */
    private View.OnClickListener mUserLikesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = mUserLikesRecyclerView.getChildAdapterPosition(view);

            if (mUserLikesAdapter.getItem(position) != null && ViewHolderUserAvatar.isNumberedAvatar(mUserLikesAdapter.getItem(position).getIdLegacy())) {
                UserLikesActivity.start(view.getContext(), mWhoLiked);
            } else if (mUserLikesAdapter.getItem(position) != null && !TextUtils.isEmpty(mUserLikesAdapter.getItem(position).getIdLegacy())) {
                PublicProfileActivity.start(view.getContext(), mUserLikesAdapter.getItem(position));
            }
        }
    };

    /**
     * Handles the result of addComment. On a body it appends the comment, recounts from the
     * adapter, marks the feed cache checked, hides the keyboard and clears the box. For feed cards
     * it also rewrites the cache and posts UPDATED_POST so other screens refresh. Each of the
     * three paths re-enables the send icon that addComment disabled.
     */
    private RestClient.RestCallback mCreateCommentCallback = new RestClient.RestCallback() {
        @Override
        public void onSuccess(Response<Object> response) {
            if (response.body() != null) {
                Comment createdComment = (Comment) response.body();
                mCommentsAdapter.addItem(createdComment);
                updateCommentCount(mCommentsAdapter.getItemCount());
                mFeedCache.updateLastTimeChecked();
                KeyboardUtil.hideKeyboard(getApplicationContext(), mCommentTextView);
                mCommentTextView.setText("");

                if (mFeedCard != null) {
                    FeedUtil.updateFeedCache(getApplicationContext(), mFeedCard);
                    EventBus.getDefault().post(new FeedEvent(mFeedCard, FeedEvent.EventType.UPDATED_POST));
                    FeedUtil.trackCreatedComment(createdComment.getObjectId(), createdComment.getId());
                }
            } else {
                ToastUtil.showToastBottom(getApplicationContext(), R.string.ERROR);
            }

            mPostCommentSubmitIconView.setEnabled(true);
        }

        @Override
        public void onFailure(Response<Object> response) {
            // 403 and 400 are shown as a blocked-user message. Any other code goes to the SSO
            // check, which can start a login with LOGIN_REQUEST_CODE_COMMENT; a successful login
            // then retries addComment through activityObserver.
            if (response.code() == 403 || response.code() == 400) {
                FeedUtil.displayBlockedUserMessage(mActivity);
            } else {
                SSOUtil.getInstance().checkAndInitiateSSOLogin(response.code(), mActivity, getApplicationContext(), LOGIN_REQUEST_CODE_COMMENT);
            }

            mClient.onApiCallFailure(getApplicationContext(), response.message());
            mPostCommentSubmitIconView.setEnabled(true);
        }

        @Override
        public void onFailure(Throwable throwable) {
            mClient.onApiCallFailure(getApplicationContext(), throwable.getLocalizedMessage());
            mPostCommentSubmitIconView.setEnabled(true);
        }
    };

    /**
     * Replaces the adapter's comments with the server list and updates the count. For Posting
     * cards it also stores the list on the card, stamps and writes the session discussion cache
     * when there is one, and posts UPDATED_POST. Album photos keep their comments only in the
     * adapter. The loading overlay is hidden on every path.
     */
    protected RestClient.RestCallback mGetCommentsCallback = new RestClient.RestCallback() {
        @Override
        public void onSuccess(Response<Object> response) {
             // A missing body, or a body that is not a GetCommentsResponse, shows the generic
             // error toast and leaves the current list as it is.
             if (response.body() != null && response.body() instanceof GetCommentsResponse) {
                 List<Comment> comments = ((GetCommentsResponse) response.body()).getComments();
                 mCommentsAdapter.setAllItems(comments);
                 updateCommentCount(comments.size());

                 if (mFeedCard != null && mFeedCard instanceof Posting) {
                     ((Posting) mFeedCard).setComments(comments);

                     if (mFeedSessionDiscussionCache != null) {
                         mFeedSessionDiscussionCache.updateLastTimeCommentsUpdated(getCurrentPostId());
                         mFeedSessionDiscussionCache.write(mFeedCard);
                     }

                     EventBus.getDefault().post(new FeedEvent(mFeedCard, FeedEvent.EventType.UPDATED_POST));
                 }

             } else {
                 ToastUtil.showToastBottom(getApplicationContext(), R.string.ERROR);
             }

            mLoadingOverlayComments.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(Response<Object> response) {
            mLoadingOverlayComments.setVisibility(View.GONE);
            mClient.onApiCallFailure(getApplicationContext(), response.message());
        }

        @Override
        public void onFailure(Throwable t) {
            mLoadingOverlayComments.setVisibility(View.GONE);
            mClient.onApiCallFailure(getApplicationContext(), t.getLocalizedMessage());
        }
    };

    /**
     * Stamps the response with the current object's content type and id, shows it, and then
     * records the check time and writes it to WhoLikedCache. On failure the error is only reported
     * and the row keeps what it showed before.
     */
    private RestClient.RestCallback mGetWhoLikedCallback = new RestClient.RestCallback() {
        @Override
        public void onSuccess(Response<Object> response) {
            if (response.body() != null && response.body() instanceof WhoLiked) {
                WhoLiked whoLiked = (WhoLiked) response.body();
                whoLiked.setContentType(getCurrentObjectContentType());
                whoLiked.setObjectId(getCurrentPostId());
                setUserLikes(whoLiked);

                if (mWhoLikedCache != null) {
                    mWhoLikedCache.updateLastTimeChecked(getCurrentPostId());
                    mWhoLikedCache.write(whoLiked);
                }
            }
        }

        @Override
        public void onFailure(Response<Object> response) {
            mClient.onApiCallFailure(getApplicationContext(), response.message());
        }

        @Override
        public void onFailure(Throwable t) {
            mClient.onApiCallFailure(getApplicationContext(), t.getLocalizedMessage());
        }
    };
    /**
     * The spinner's only entry is the COPY string. Choosing it copies the card via FeedUtil.copy,
     * and any other value is ignored.
     */
    private AdapterView.OnItemSelectedListener mCopySpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Object selectedItem = parent.getSelectedItem();

            if (selectedItem.equals(getApplicationContext().getString(R.string.COPY))) {
                FeedUtil.copy(getApplicationContext(), mFeedCard);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // do nothing
        }
    };

    /**
     * Receives activity results through ActivityDelegate. A successful login for
     * LOGIN_REQUEST_CODE_COMMENT calls addComment again, so text typed before the login prompt is
     * sent.
     */
    private final ActivityDelegate activityObserver = new ActivityDelegate.Observer() {
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case LOGIN_REQUEST_CODE_COMMENT:
                        addComment();
                        break;
                }
            }

            return super.onActivityResult(requestCode, resultCode, intent);
        }
    };

    /**
     * EventBus calls handlers named onEventMainThread on the main thread. They are delivered only
     * while registered, between onResume (when there is an item) and onPause.
     */
    public void onEventMainThread(FeedEvent event) {
        switch (event.getEventType()) {
            case UNLIKED:
            case LIKED:
                // With a current user, the liker row is refreshed: from the network when the cache
                // is stale or empty, otherwise from the cache. The button state then follows the
                // event type either way.
                if (GlobalsUtil.CURRENT_USER != null) {
                    if (shouldUpdateUserLikes()) {
                        loadUserLikes();
                    } else {
                        WhoLiked whoLiked = mWhoLikedCache.getWhoHasLiked(getCurrentObject());
                        if (whoLiked != null) {
                            if (mUserLikesAdapter != null) {
                                setUserLikes(whoLiked);
                            }
                        } else {
                            loadUserLikes();
                        }
                    }
                }

                updatePostLikeButton(event.getEventType() == FeedEvent.EventType.LIKED);
                break;
            // A deleted Comment is removed from the adapter, the card is rewritten to the feed
            // cache and the count is recomputed. Any other deleted item is cast to Post: a photo
            // post also posts a PhotoEvent DELETED with the photo and album ids, and then the
            // screen closes.
            case DELETED:
                if (event.getFeedItem() != null && event.getFeedItem() instanceof Comment) {
                    mCommentsAdapter.removeItem((Comment) event.getFeedItem());
                    mFeedCache.write(mFeedCard);

                    updateCommentCount(mCommentsAdapter.getItemCount());
                    mFeedCache.updateLastTimeChecked();
                    EventBus.getDefault().post(new FeedEvent(mFeedCard, FeedEvent.EventType.UPDATED_POST));
                } else if (((Post) event.getFeedItem()).getPhoto() != null) {
                    EventBus.getDefault().post(new PhotoEvent(((Post) event.getFeedItem()).getPhoto().getId(), ((Post) event.getFeedItem()).getPhoto().getAlbumId(), PhotoEvent.EventType.DELETED));
                    finish();
                } else {
                    finish();
                }

                break;
        }
    }

    /**
     * Scrolls back to the top once the comments are loaded. post() defers the scroll until the
     * pending layout pass has run.
     */
    private CommentsAdapter.CommentsListener mCommentsListener = new CommentsAdapter.CommentsListener() {
        @Override
        public void onCommentsLoaded() {
            if (mScrollView != null) {
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.scrollTo(0, 0);
                    }
                });
            }
        }
    };

    /**
     * Reads the extras, attaches author-row clicks for Posts and for album photos with an author,
     * and takes the initial comments from the card. It then builds the caches, the like row, the
     * comment list and, unless user posting is disabled, the comment box. Header content is filled
     * later in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        setContentView(R.layout.post_details);

        Bundle extras = getIntent().getExtras();
        boolean focusOnCommentEditText = false;
        List<Comment> comments = new ArrayList<>();
        View addCommentContainer = findViewById(R.id.addCommentContainer);
        // The footer background uses the theme color with its alpha removed.
        addCommentContainer.setBackgroundColor(ColorUtil.stripAlpha(getResources().getColor(R.color.footer_bgd)));

        if (extras != null) {
            mFeedCard =  extras.getParcelable("feedCard");
            mAlbumPhoto = extras.getParcelable("albumPhoto");

            if (mFeedCard != null) {
                if (mFeedCard instanceof Post) {
                    final Post post = (Post) mFeedCard;
                    comments = post != null ? post.getComments() : null;
                    mAuthorRow = findViewById(R.id.postDetailAuthorRow);

                    mAuthorRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PublicProfileActivity.start(view.getContext(), post.getAuthor());
                        }
                    });
                } else if (mFeedCard instanceof AdminPost) {
                    AdminPost adminPost = (AdminPost) mFeedCard;
                    comments = adminPost != null ? adminPost.getComments() : null;
                } else if (mFeedCard instanceof Sponsor) {
                    Sponsor sponsor = (Sponsor) mFeedCard;
                    comments = sponsor != null ? sponsor.getComments() : null;
                }
            } else if (mAlbumPhoto != null) {
                mAuthorRow = findViewById(R.id.postDetailAuthorRow);

                if (mAlbumPhoto.getAuthor() != null) {
                    mAuthorRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PublicProfileActivity.start(view.getContext(), mAlbumPhoto.getAuthor());
                        }
                    });
                }
            }

            focusOnCommentEditText = extras.getBoolean("isPostingComment");
            // Stores the session id globally, or -1 when the extra is absent. onPause resets it to
            // -1, so it holds only while this screen is in the foreground.
            GlobalsUtil.CURRENT_SESSION_ID = extras.getLong("sessionId", -1);
            mCallingActivity = extras.getString("callingActivity");
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        mScrollView = findViewById(R.id.postDetailsScrollView);
        // Feed cache keyed by the guide's product identifier. Comment creation and deletion update
        // it.
        mFeedCache = new FeedCache(getApplicationContext(), GlobalsUtil.GUIDE.getProductIdentifier());

        // The session discussion cache exists only for items opened with a session id. Without it,
        // shouldUpdateSessionComments is always false and no card comments are fetched.
        if (GlobalsUtil.CURRENT_SESSION_ID != -1) {
            mFeedSessionDiscussionCache = new FeedSessionDiscussionCache(this, GlobalsUtil.GUIDE.getProductIdentifier(), GlobalsUtil.CURRENT_SESSION_ID);
        }

        mCircularAvatar = (ImageView) findViewById(R.id.postDetailCircularAvatar);
        mAvatar = (ImageView) findViewById(R.id.postDetailAvatar);
        mTitleView = (TextView) findViewById(R.id.postDetailTitle);
        mSubtitleView = (TextView) findViewById(R.id.postDetailSubtitle);
        mPostTimeStampView = (TextView) findViewById(R.id.postDetailTime);

        mPostLikeButton = (ComponentButton) findViewById(R.id.postDetailLikeButton);
        mPostLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like target matches getCurrentObject: the photo of a photo post, otherwise
                // the card, otherwise the album photo. The last argument marks album-photo likes.
                Object obj = mFeedCard != null ? FeedUtil.isPhotoPost(mFeedCard) ? ((Post) mFeedCard).getPhoto() : mFeedCard: mAlbumPhoto;
                LikeUtil.like(view, obj, null, null, mAlbumPhoto != null);
            }
        });


        // Passes a null product identifier when GUIDE is unset, so the cache can still be created.
        mWhoLikedCache = new WhoLikedCache(this, GlobalsUtil.GUIDE != null ? GlobalsUtil.GUIDE.getProductIdentifier() : null);
        mUserLikesRecyclerView = (RecyclerView) findViewById(R.id.postDetailLikesRecyclerView);
        mUserLikesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mUserLikesAdapter = new UserAvatarRecyclerViewAdapter(this, mUserLikesClickListener);
        mUserLikesRecyclerView.setAdapter(mUserLikesAdapter);

        mPostCommentCountView = (TextView) findViewById(R.id.postDetailCommentCountText);
        mLoadingOverlayComments = findViewById(R.id.loadingOverlayPostDetailComments);

        // This single client, created with LikePayload.class, sends every request on this screen:
        // comments, comment creation and likers.
        mClient = new RestClient(LikePayload.class);

        mCommentsRecyclerView = (RecyclerView) findViewById(R.id.post_comments_recycler_view);
        mCommentsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mCommentsAdapter = new CommentsAdapter();
        mCommentsAdapter.setCommentsListener(mCommentsListener);
        // Comments carried by the card are shown at once; loadComments may replace them later with
        // server data.
        mCommentsAdapter.setAllItems(comments);

        mCommentsRecyclerView.setAdapter(mCommentsAdapter);

        // When posting is disabled, the comment text, counter and both icons are never looked up
        // and stay null. Code that uses them must check isUserPostingDisabled first, as onResume
        // and the keyboard check below do.
        if (FeedUtil.isUserPostingDisabled()) {
            addCommentContainer.setVisibility(View.GONE);
        } else {
            mCommentTextView = (EditText) findViewById(R.id.postDetailCommentText);

            mCommentTextView.setHintTextColor(
                    ColorUtil.adjustAlpha(getApplicationContext().getResources()
                            .getColor(R.color.footer_text_main), 0.4F));

            mCommentTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        onCommentFocus();
                    }
                }
            });

            mPostCommentIconView = (ImageView) findViewById(R.id.postDetailCommentIcon);
            mPostCommentIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addComment();
                }
            });

            mCharacterCount = (TextView) findViewById(R.id.postDetailTextCount);
            mCharacterCount.setTextColor(
                    ColorUtil.adjustAlpha(getApplicationContext().getResources()
                            .getColor(R.color.footer_text_main), 0.4F));

            // The 255 figure is display only; this code does not cut the text. For example, 10
            // typed characters show 245, and 260 would show -5.
            mCharacterCount.setText(String.format("%s characters remaining", 255));

            mCommentTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    // do nothing
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    int remainingCharacterCount = 255 - charSequence.length();
                    mCharacterCount.setText(String.format("%s characters remaining", remainingCharacterCount));
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The send icon is tinted primary only while FeedUtil accepts the text. The
                    // icon is assigned further down, and this watcher runs only on later edits,
                    // after that assignment.
                    mPostCommentSubmitIconView.setImageDrawable(DrawableUtil.tint(getApplicationContext(), R.drawable.ic_footer_send, FeedUtil.isValidInputText(editable) ? R.color.footer_icon_primary : R.color.footer_icon_secondary));
                }
            });

            mPostCommentSubmitIconView = (ImageView) findViewById(R.id.postDetailSendIcon);
            mPostCommentSubmitIconView.setImageDrawable(DrawableUtil.tint(getApplicationContext(), R.drawable.ic_footer_send, R.color.footer_icon_secondary));
            mPostCommentSubmitIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addComment();
                }
            });
        }

        List<String> copyList = new ArrayList<String>();
        copyList.add(getApplicationContext().getString(R.string.COPY));

        // Dialog-mode spinner holding one COPY entry. A long press on the post container opens it.
        mCopySpinner = new ComponentSpinner(this, ComponentSpinner.SpinnerMode.DIALOG, copyList);
        mCopySpinner.setOnItemSelectedListener(mCopySpinnerListener, true);

        // verifyLoggedIn comes last, so its login dialog appears only when the keyboard was
        // requested and posting is enabled.
        if (focusOnCommentEditText && !FeedUtil.isUserPostingDisabled() && verifyLoggedIn()) {
            deployKeyboard();
        }

        findViewById(R.id.postContainer).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mCopySpinner.performClick();
                return true;
            }
        });

        ActionBarUtil.setBackButtonIcon(mToolbar, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
        ActionBarUtil.setOverflowIcon(mToolbar, R.drawable.ic_actionbar_overflow, R.color.navbar_icon_primary);
    }

    /**
     * Post authors get Delete and every other user gets Report. Album photos with a non-empty URL
     * get Delete photo for their author and Report photo otherwise. AdminPost and Sponsor cards
     * get no items. Returning true always shows the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        if (mFeedCard != null && mFeedCard instanceof  Post) {
            // Only the author may delete a post; everyone else may report it
            final Post post = (Post) mFeedCard;

            if (GlobalsUtil.CURRENT_USER != null && post.getAuthor() != null && GlobalsUtil.CURRENT_USER.equals(post.getAuthor())) {
                MenuItemCompat.setShowAsAction(menu.add(0, R.id.feed_card_delete, 0, R.string.DELETE_POST), MenuItem.SHOW_AS_ACTION_NEVER);
            } else {
                MenuItemCompat.setShowAsAction(menu.add(0, R.id.feed_card_report, 0, R.string.REPORT_POST), MenuItem.SHOW_AS_ACTION_NEVER);
            }
        } else if (mAlbumPhoto != null && !TextUtils.isEmpty(mAlbumPhoto.getUrl())) {
            if (!TextUtils.isEmpty(mAlbumPhoto.getUrl()) && mAlbumPhoto.getAuthor() != null && AccountUtil.isCurrentUser(this, mAlbumPhoto.getAuthor())) {
                MenuItemCompat.setShowAsAction(menu.add(0, R.id.photo_delete, 0, R.string.DELETE_PHOTO), MenuItem.SHOW_AS_ACTION_NEVER);
            } else {
                MenuItemCompat.setShowAsAction(menu.add(0, R.id.photo_report, 0, R.string.REPORT_PHOTO), MenuItem.SHOW_AS_ACTION_NEVER);
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // With neither item loaded, every selection, including Home, is consumed and nothing else
        // happens.
        if (mFeedCard == null && mAlbumPhoto == null) {
            result = true;
        } else {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    result = true;
                    break;
                case R.id.feed_card_report:  {
                    // Report and Delete act only on Posts. Photo posts go to PhotoUtil with the
                    // card, and text posts go to FeedUtil.
                    if (mFeedCard instanceof Post) {
                        if (FeedUtil.isPhotoPost(mFeedCard)) {
                            PhotoUtil.reportPhoto(this, mFeedCard);
                        } else {
                            FeedUtil.reportPost(getApplicationContext(), (Post) mFeedCard);
                        }
                    }

                    result = true;
                    break;
                }
                case R.id.feed_card_delete:
                    if (mFeedCard instanceof Post) {
                        if (FeedUtil.isPhotoPost(mFeedCard)) {
                            PhotoUtil.deletePhoto(this, mFeedCard, false);
                        } else {
                            FeedUtil.deletePost(this, (Post) mFeedCard);
                        }
                    }

                    result = true;
                    break;
                case R.id.photo_delete:
                    if (mAlbumPhoto != null) {
                        PhotoUtil.deletePhoto(this, mAlbumPhoto, false);
                    }

                    result = true;
                    break;
                case R.id.photo_report:
                    if (mAlbumPhoto != null) {
                        PhotoUtil.reportPhoto(this, mAlbumPhoto);
                    }

                    result = true;
                    break;
                default:
                    result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    /**
     * Registers the result observer and refreshes everything shown: the comment icon, the header
     * for the item's type, the content, the like button, the comment count, comments, likers and
     * the EventBus registration. None of the item work runs when both the card and the album photo
     * are null.
     */
    @Override
    protected void onResume() {
        mActivity.activityObservable.register(activityObserver);
        super.onResume();

         if (!FeedUtil.isUserPostingDisabled()) {
            if (GlobalsUtil.CURRENT_USER != null) {
                // The comment-box icon shows the current user's avatar, or a tinted generic
                // comment icon when no user is set.
                AccountUtil.setAvatarThumbnail(getApplicationContext(), mPostCommentIconView,
                                               GlobalsUtil.CURRENT_USER.getAvatar(), GlobalsUtil.CURRENT_USER.getFirstName(),
                                               false);
            } else {
                mPostCommentIconView.setImageDrawable(DrawableUtil.tint(getApplicationContext(), R.drawable.ic_feed_comment, R.color.footer_icon_secondary));
            }
        }

        if (mFeedCard != null || mAlbumPhoto != null) {
            String imageUrl = "";
            String urlTitle = "";
            String defaultBrowserUrl = "";
            int commentCount = 0;

            if (mFeedCard != null && mFeedCard instanceof Posting) {
                // The count comes from the card's own comments. For album photos it starts at 0
                // until loadComments returns.
                commentCount = ((Posting) mFeedCard).getComments().size();

                if (mFeedCard instanceof Post) {
                    final Post post = (Post) mFeedCard;

                    if (post.getPhoto() != null && !TextUtils.isEmpty(post.getPhoto().getUrl())) {
                        // A large image is used only when the post's photo has a non-empty URL.
                        imageUrl = post.getPhoto().getImage().getLargeUrl();
                    }

                    if (post.getAuthor() != null) {
                        mAvatar.setVisibility(View.GONE);
                        mCircularAvatar.setVisibility(View.VISIBLE);
                        AccountUtil.setAvatarThumbnail(getApplicationContext(), mCircularAvatar,
                                                       post.getAuthor().getAvatar(), post.getAuthor().getFirstName(),
                                                       false);
                        mTitleView.setText(post.getAuthor().getName(getApplicationContext()));
                        FeedViewHelper.setAppProfileText(post.getAuthor().getAppProfile(), mSubtitleView);
                    }

                    mPostTimeStampView.setText(DateUtil.getRelativeTimeSpanString(getApplicationContext(), post.getCreatedAt()));
                } else if (mFeedCard instanceof AdminPost) {
                    AdminPost adminPost = (AdminPost) mFeedCard;

                    mCircularAvatar.setVisibility(View.GONE);
                    mAvatar.setVisibility(View.VISIBLE);

                    // Admin posts show the guide's bundled icon in the square avatar when the
                    // guide summary has an icon path.
                    if (GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE.getSummary() != null && !TextUtils.isEmpty(GlobalsUtil.GUIDE.getSummary().iconPath)) {
                        ViewUtils.setImage(mAvatar, GlobalsUtil.GUIDE.getBundle().getFile(GlobalsUtil.GUIDE.getSummary().iconPath), true, false, null);
                    }

                    if (!TextUtils.isEmpty(adminPost.getTitle())) {
                        mTitleView.setText(adminPost.getTitle());
                    }

                    mSubtitleView.setVisibility(View.GONE);
                    mPostTimeStampView.setText(DateUtil.getRelativeTimeSpanString(getApplicationContext(), adminPost.getScheduledSendTime()));
                } else if (mFeedCard instanceof Sponsor) {
                    final Sponsor sponsor = (Sponsor) mFeedCard;
                    imageUrl = sponsor.getImageUrl();
                    urlTitle = sponsor.getTitle();
                    defaultBrowserUrl = sponsor.getUrl();

                    mTitleView.setText(sponsor.getName());
                    mSubtitleView.setText(getResources().getString(R.string.SPONSORED));
                    mSubtitleView.setVisibility(View.VISIBLE);
                    mAvatar.setVisibility(View.GONE);

                    mCircularAvatar.setVisibility(View.VISIBLE);
                    ViewUtils.setImage(null, mCircularAvatar, sponsor.getLogoUrl(), true, false, new CircleTransformation());
                }
            } else if (mAlbumPhoto != null) {
                imageUrl = mAlbumPhoto.getLarge();
                mAvatar.setVisibility(View.GONE);
                mCircularAvatar.setVisibility(View.VISIBLE);
                // The avatar uses the author's avatar when it is non-empty, otherwise the photo's
                // user avatar. The name hint uses the author's first name when it is non-empty,
                // otherwise the username.
                AccountUtil.setAvatarThumbnail(getApplicationContext(), mCircularAvatar, mAlbumPhoto.getAuthor() != null && !TextUtils.isEmpty(mAlbumPhoto.getAuthor().getAvatar()) ? mAlbumPhoto.getAuthor().getAvatar() : mAlbumPhoto.getUserAvatar(),
                        mAlbumPhoto.getAuthor() != null ? !TextUtils.isEmpty(mAlbumPhoto.getAuthor().getFirstName()) ? mAlbumPhoto.getAuthor().getFirstName() : mAlbumPhoto.getUsername() : mAlbumPhoto.getUsername(),
                        false);
                mTitleView.setText(TextUtils.isEmpty(mAlbumPhoto.getUsername()) ? getString(R.string.UNKNOWN_USER) : mAlbumPhoto.getUsername());
                if (mAlbumPhoto.getAuthor() != null) {
                    FeedViewHelper.setAppProfileText(mAlbumPhoto.getAuthor().getAppProfile(), mSubtitleView);
                }
                // For example, an upload 5 minutes old (300,000 ms < 900,000 ms) shows JUST_NOW,
                // and one 20 minutes old shows the platform's relative span.
                final String uploaded = System.currentTimeMillis() - mAlbumPhoto.getUploaded() < JUST_NOW_THRESHOLD
                        ? getApplicationContext().getString(R.string.JUST_NOW)
                        : DateUtils.getRelativeTimeSpanString(mAlbumPhoto.getUploaded()).toString();

                mPostTimeStampView.setText(uploaded);
            }

            // Fills the shared content area with the card, or with the album photo when there is
            // no card, plus the image, title and browser URL worked out above. Sponsor cards are
            // the only ones with a title and URL here.
            FeedViewHelper.setFeedCardContent(findViewById(android.R.id.content), mFeedCard != null ? mFeedCard : mAlbumPhoto, imageUrl, urlTitle, defaultBrowserUrl);

            // The like button is set up before the count. It stays invisible until its width has
            // been measured.
            initializePostLikeButton();
            updateCommentCount(commentCount);

            // && binds tighter than ||. Comments are requested for album photos always, and for
            // cards only when opened from EventDetailsActivity; loadComments then adds its own
            // checks.
            if (!TextUtils.isEmpty(mCallingActivity) && mCallingActivity.equals("EventDetailsActivity") || mAlbumPhoto != null) {
                loadComments();
            }

            // Likers load on every resume, from the network or the cache. EventBus registration
            // comes last, after the views are filled.
            loadUserLikes();
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reverses the onResume registrations and clears the global session id. The session cache
     * built in onCreate is kept.
     */
    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        mActivity.activityObservable.unregister(activityObserver);
        GlobalsUtil.CURRENT_SESSION_ID = -1L;
        super.onPause();
    }

    /**
     * 0 shows the plain COMMENTS label; any other count uses the plural resource, e.g. 1 gives the
     * singular form and 3 the plural form with 3.
     */
    private void updateCommentCount(int count) {
        mPostCommentCountView.setText(count == 0 ? getString(R.string.COMMENTS) : getResources().getQuantityString(R.plurals.COMMENTS, count, count));
    }

    /**
     * Logged-out users of a non-SSO client are offered a login when the box gains focus. Cancel
     * clears the focus and hides the keyboard, so the next tap on the box prompts again.
     */
    private void onCommentFocus() {
        if (!AccountUtil.isSSOClient(getApplicationContext()) && !SessionState.getInstance(getApplicationContext()).isUserLoggedIn()) {
            final Activity context = this;

            new android.support.v7.app.AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.LOGIN_TO_COMMENT_POST))
                    .setPositiveButton(R.string.LOG_IN, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            LoginActivity.startForResult(context, LOGIN_REQUEST_CODE_COMMENT);
                        }
                    })
                    .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mCommentTextView.clearFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mCommentTextView.getWindowToken(), 0);
                        }
                    }).show();
        }
    }

    /**
     * Returns true for SSO clients or logged-in users. Otherwise it shows the same login dialog,
     * with a plain Cancel, and returns false.
     */
    private boolean verifyLoggedIn() {
        final boolean result;

        if (!AccountUtil.isSSOClient(getApplicationContext()) && !SessionState.getInstance(getApplicationContext()).isUserLoggedIn()) {
            final Activity context = this;

            new android.support.v7.app.AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.LOGIN_TO_COMMENT_POST))
                    .setPositiveButton(R.string.LOG_IN, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            LoginActivity.startForResult(context, LOGIN_REQUEST_CODE_COMMENT);
                        }
                    })
                    .setNegativeButton(R.string.CANCEL, null).show();

            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Sends a comment for the current object if there is one. The send icon is disabled before the
     * id check and re-enabled by mCreateCommentCallback. The payload carries the product id, the
     * comment content type (ALBUM_PHOTO for photos), the object id, the text and the user id (-1
     * when no user is set). An id of -1 sends nothing.
     */
    private void addComment() {
        // Text that FeedUtil does not accept (empty or whitespace only) is not sent.
        if ((mFeedCard != null || mAlbumPhoto != null) && FeedUtil.isValidInputText(mCommentTextView.getText())) {
            mPostCommentSubmitIconView.setEnabled(false);

            String session = SessionState.getInstance(getApplicationContext()).getData();
            int userId = GlobalsUtil.CURRENT_USER != null ? GlobalsUtil.CURRENT_USER.getId() : -1;
            int id = getCurrentPostId();

            if (id != -1) {
                PostingPayload payload = new PostingPayload(GlobalsUtil.GUIDE.getProductIdentifier(),
                        getCurrentObjectContentTypeForComments(), id, mCommentTextView.getText().toString(), userId, null);
                mClient.requestAsync(FeedApi.class, "createComment", mCreateCommentCallback, session, payload);
            }
        }
    }

    /**
     * After 300 ms it focuses the box and asks the input method to show the keyboard. Focusing
     * also runs onCommentFocus, so logged-out users see the login prompt.
     */
    private void deployKeyboard() {
        mCommentTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCommentTextView.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mCommentTextView, 0);
            }
        }, 300L);
    }

    /**
     * After a successful login the like state is reread and the keyboard is opened when posting is
     * enabled. activityObserver handles the same result by calling addComment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case LOGIN_REQUEST_CODE_COMMENT:
                    updatePostLikeButton();

                    if (!FeedUtil.isUserPostingDisabled()) {
                        deployKeyboard();
                    }

                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Reads the like state for getCurrentObject from LikeUtil.
     */
    private void updatePostLikeButton() {
        updatePostLikeButton(LikeUtil.isLiked(getApplicationContext(), getCurrentObject()));
    }

    /**
     * The selected state and the label both follow the like state.
     */
    private void updatePostLikeButton(boolean likeStatus) {
        mPostLikeButton.setSelected(likeStatus);
        mPostLikeButton.setText(likeStatus ? R.string.LIKED : R.string.LIKE);
    }

    /**
     * The two requests are independent. A session card is fetched only when its comments are
     * stale, using the card's content type string. An album photo is fetched on every call, using
     * the ALBUM_PHOTO type. Each request shows the loading overlay.
     */
    private void loadComments() {
        if (shouldUpdateSessionComments()) {
            mLoadingOverlayComments.setVisibility(View.VISIBLE);
            mClient.requestAsync(FeedApi.class, "getComments", mGetCommentsCallback,
                    GlobalsUtil.GUIDE.getProductIdentifier(), getCurrentObjectContentTypeString(), getCurrentPostId());
        }

        if (mAlbumPhoto != null) {
            mLoadingOverlayComments.setVisibility(View.VISIBLE);
            mClient.requestAsync(FeedApi.class, "getComments", mGetCommentsCallback,
                    GlobalsUtil.GUIDE.getProductIdentifier(), NaturalKey.sContentTypeMap.get(NaturalKey.ContentType.ALBUM_PHOTO), getCurrentPostId());
        }
    }

    /**
     * For example, with a last update 30 s ago, 30,000 > 60,000 is false and nothing is fetched;
     * at 90 s it is true. Without a session cache the result is always false.
     */
    private boolean shouldUpdateSessionComments() {
        return mFeedSessionDiscussionCache != null &&
                System.currentTimeMillis() - mFeedSessionDiscussionCache.getLastTimeCommentsUpdated(getCurrentPostId()) > SESSION_COMMENT_UPDATE_INTERVAL_MS;
    }

    /**
     * A stale cache triggers a network request, with empty strings in place of a missing session
     * or guide. Otherwise the cached entry is shown, and it may be null.
     */
    private void loadUserLikes() {
        if (shouldUpdateUserLikes()) {
            mClient.requestAsync(LikeApi.class, "getWhoLikedObject", mGetWhoLikedCallback,
                    SessionState.getInstance(this).getData() != null ? SessionState.getInstance(this).getData() : "", GlobalsUtil.GUIDE != null ? GlobalsUtil.GUIDE.getProductIdentifier() : "",
                    getCurrentObjectContentTypeString(), getCurrentPostId());
        } else {
            setUserLikes(mWhoLikedCache.getWhoHasLiked(getCurrentObject()));
        }
    }

    private boolean shouldUpdateUserLikes() {
        return mWhoLikedCache != null && System.currentTimeMillis() - mWhoLikedCache.getLastTimeChecked(getCurrentPostId()) > POST_LIKE_UPDATE_INTERVAL_MS;
    }

    /**
     * Pads the user list with empty AttendeeConnection entries when the server count is below the
     * object's like count. For example, a count of 3 with 3 users and a like count of 5 adds 2
     * placeholders. The adapter update is posted so the row's width has been measured.
     */
    private void setUserLikes(WhoLiked whoLiked) {
        mWhoLiked = whoLiked;
        final int likeCount = getCurrentObjectLikeCount();

        if (mWhoLiked != null && mWhoLiked.getUserList() != null && mWhoLiked.getCount() < likeCount) {
            while (mWhoLiked.getUserList().size() < likeCount) {
                mWhoLiked.getUserList().add(new AttendeeConnection());
            }
        }

        mUserLikesRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mUserLikesAdapter.set(FeedUtil.getSortedWhoLikedList(getApplicationContext(), mWhoLiked),
                        mUserLikesRecyclerView.getWidth());
            }
        });
    }

    /**
     * Sets the longer of the LIKED and LIKE labels while hidden, then after layout fixes that
     * measured width as the minimum. The button therefore keeps its size when toggled; the real
     * state is applied before it is shown.
     */
    private void initializePostLikeButton() {
        mPostLikeButton.setVisibility(View.INVISIBLE);

        mPostLikeButton.setText(getString(R.string.LIKED).length() > getString(R.string.LIKE).length() ?
                getString(R.string.LIKED) : getString(R.string.LIKE));

        mPostLikeButton.post(new Runnable() {
            @Override
            public void run() {
                mPostLikeButton.setMinimumWidth(mPostLikeButton.getWidth());
                updatePostLikeButton();
                mPostLikeButton.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns the photo id for a photo post, the posting id for other Posting cards, the album
     * photo's id, or -1 for a non-Posting card or no item.
     */
    private int getCurrentPostId() {
        int postId = -1;

        if (mFeedCard != null) {
            if (mFeedCard instanceof Posting) {
                postId = FeedUtil.isPhotoPost(mFeedCard) ? ((Post) mFeedCard).getPhoto().getId() : ((Posting) mFeedCard).getId();
            }
        } else if (mAlbumPhoto != null) {
            postId = mAlbumPhoto.getId();
        }

        return postId;
    }

    /**
     * Content type stamped on liker results: PHOTO for album photos and photo posts, otherwise the
     * card's own type.
     */
    private NaturalKey.ContentType getCurrentObjectContentType() {
        return mFeedCard == null ? NaturalKey.ContentType.PHOTO :
                FeedUtil.isPhotoPost(mFeedCard) ? NaturalKey.ContentType.PHOTO : NaturalKey.getContentTypeForObject(mFeedCard);
    }

    /**
     * Content type sent with new comments: ALBUM_PHOTO for album photos and photo posts, otherwise
     * the card's own type.
     */
    private NaturalKey.ContentType getCurrentObjectContentTypeForComments() {
        return mFeedCard == null ? NaturalKey.ContentType.ALBUM_PHOTO :
                FeedUtil.isPhotoPost(mFeedCard) ? NaturalKey.ContentType.ALBUM_PHOTO : NaturalKey.getContentTypeForObject(mFeedCard);
    }

    /**
     * String form used by both the comment and the liker fetches. It maps photos to ALBUM_PHOTO,
     * not PHOTO.
     */
    private String getCurrentObjectContentTypeString() {
        return mFeedCard == null ? NaturalKey.sContentTypeMap.get(NaturalKey.ContentType.ALBUM_PHOTO) :
                FeedUtil.isPhotoPost(mFeedCard) ? NaturalKey.sContentTypeMap.get(NaturalKey.ContentType.ALBUM_PHOTO) : NaturalKey.getContentTypeStringForObject(mFeedCard);
    }

    /**
     * Resolves the object that likes apply to: the album photo when there is no card, the embedded
     * photo for photo posts, otherwise the card.
     */
    private Object getCurrentObject() {
        return mFeedCard == null ? mAlbumPhoto : FeedUtil.isPhotoPost(mFeedCard) ? ((Post) mFeedCard).getPhoto() : mFeedCard;
    }

    /**
     * Returns -1 when there is no object or its type is none of the three checked. Since a server
     * count is not below -1, setUserLikes then adds no placeholders.
     */
    private int getCurrentObjectLikeCount() {
        int count = -1;
        Object object = getCurrentObject();

        if (object != null) {
            if (object instanceof Posting) {
                count = ((Posting) object).getLikeCount();
            } else if (object instanceof Photo) {
                count = ((Photo) object).getLikeCount();
            } else if (object instanceof AlbumPhoto) {
                count = ((AlbumPhoto) object).getLikeCount();
            }
        }

        return count;
    }
}
