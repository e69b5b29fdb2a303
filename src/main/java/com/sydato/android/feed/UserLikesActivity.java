/*
 * Lists the names of users who liked something. start() passes a WhoLiked as a Gson JSON extra.
 * onCreate reads it back, has FeedUtil turn it into a sorted list of users, and shows their
 * display names in a plain ListView. Tapping a row opens that user's public profile only when the
 * user has a non-empty legacy id; other rows do nothing.
 */
package com.sydato.android.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.rest.model.User;
import com.sydato.android.rest.model.WhoLiked;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.FeedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of everyone who liked an object; a user with a legacy id opens their profile.
 */
public class UserLikesActivity extends AppCompatActivity {

    private static final String EXTRA_WHO_LIKED = "whoLiked";

    public static void start(Context context, WhoLiked whoLiked) {
        context.startActivity(new Intent(context, UserLikesActivity.class).putExtra(EXTRA_WHO_LIKED, new Gson().toJson(whoLiked)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_likes);

        Toolbar toolbar = (Toolbar) findViewById(R.id.userLikesToolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.USER_LIKES_TITLE);
        ActionBarUtil.setBackButtonIcon(toolbar, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Declared final so the click listener below can capture it.
        final List<User> users = FeedUtil.getSortedWhoLikedList(this, new Gson().fromJson(getIntent().getStringExtra(EXTRA_WHO_LIKED), WhoLiked.class));
        List<String> names = new ArrayList<>();
        for (User user : users) {
            // names is filled in the same order as users, so a row's position is also the index of
            // its user.
            names.add(user.getName(this));
        }

        ListView list = (ListView) findViewById(R.id.userLikesList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // TextUtils.isEmpty treats a null legacy id as empty too, so users without a
                // legacy id do not open a profile.
                if (!TextUtils.isEmpty(users.get(position).getIdLegacy())) {
                    // The whole User is passed on, and PublicProfileActivity.start serializes it
                    // to JSON again.
                    PublicProfileActivity.start(view.getContext(), users.get(position));
                }
            }
        });
    }
}
