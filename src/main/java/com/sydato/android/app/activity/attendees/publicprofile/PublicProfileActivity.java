/*
 * Shows a user's public profile from a user passed in as JSON. start() serializes the user with
 * Gson into an intent extra. onCreate reads it back, uses an empty User when the result is null,
 * then fills the avatar, the name and the profile text. The toolbar's navigation arrow closes the
 * screen.
 */
package com.sydato.android.app.activity.attendees.publicprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sydato.android.R;
import com.sydato.android.feed.ui.FeedViewHelper;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ActionBarUtil;

/**
 * A user's public profile: avatar, name and profile text.
 */
public class PublicProfileActivity extends AppCompatActivity {

    private static final String EXTRA_USER = "user";

    public static void start(Context context, User user) {
        // The user travels as a Gson JSON string, so onCreate must read it back with the same User
        // class.
        context.startActivity(new Intent(context, PublicProfileActivity.class).putExtra(EXTRA_USER, new Gson().toJson(user)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.publicProfileToolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.PUBLIC_PROFILE_TITLE);
        ActionBarUtil.setBackButtonIcon(toolbar, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // A post without an author passes null: the profile then shows the unknown user.
        User user = new Gson().fromJson(getIntent().getStringExtra(EXTRA_USER), User.class);
        if (user == null) {
            user = new User();
        }

        AccountUtil.setAvatarThumbnail(this, (ImageView) findViewById(R.id.publicProfileAvatar), user.getAvatar(), user.getFirstName(), false);
        ((TextView) findViewById(R.id.publicProfileName)).setText(user.getName(this));
        // The profile text is filled through FeedViewHelper, so it follows the same rules as the
        // feed's own profile text.
        FeedViewHelper.setAppProfileText(user.getAppProfile(), (TextView) findViewById(R.id.publicProfileText));
    }
}
