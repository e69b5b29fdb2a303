/*
 * Signs the user in by name. The button runs signIn(), which shows a toast for an empty trimmed
 * name and otherwise sends the name to the server through RestClient. On success the callback
 * saves the returned session and user, sets the process-wide current user, returns RESULT_OK to
 * the activity that used startForResult, and closes. On failure RestClient handles the error and
 * the screen stays open.
 */
package com.sydato.android.app.activity.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.sydato.android.R;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.SessionApi;
import com.sydato.android.rest.response.SessionResponse;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.ToastUtil;

import java.util.Collections;

import retrofit2.Response;

/**
 * Sign-in by name at the server's sign-in endpoint. On success the session and the current user are
 * saved and RESULT_OK is returned.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Built together with the activity, so it already exists when the callback below uses it.
     */
    private final RestClient mClient = new RestClient(SessionApi.class);
    private EditText mNameView;

    private final RestClient.RestCallback mSignInCallback = new RestClient.RestCallback() {
        @Override
        public void onSuccess(Response<Object> response) {
            SessionResponse session = (SessionResponse) response.body();
            SessionState.getInstance(getApplicationContext()).save(session.getSession(), session.getUser());
            // The user is also set in memory, because GuideApplication reads SessionState only
            // when the process starts. Without this, screens in the running process would not see
            // the signed-in user.
            GlobalsUtil.CURRENT_USER = session.getUser();
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(Response<Object> response) {
            mClient.onApiCallFailure(getApplicationContext(), response.message());
        }

        @Override
        public void onFailure(Throwable throwable) {
            mClient.onApiCallFailure(getApplicationContext(), throwable.getLocalizedMessage());
        }
    };

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mNameView = (EditText) findViewById(R.id.loginName);
        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }

    private void signIn() {
        // Trimming first means a name made only of spaces counts as empty.
        String name = mNameView.getText().toString().trim();

        if (name.isEmpty()) {
            ToastUtil.showToastBottom(this, R.string.LOGIN_NAME_REQUIRED);
        } else {
            // The name is sent as the only entry of a map under the key "name".
            mClient.requestAsync(SessionApi.class, "signIn", mSignInCallback, Collections.singletonMap("name", name));
        }
    }
}
