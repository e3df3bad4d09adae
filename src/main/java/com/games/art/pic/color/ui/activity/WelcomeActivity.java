/*
 * Runs the launch screen: it animates an image in, makes sure the app has an account, then opens
 * MainActivity. With no stored token or user id it registers a new account. It then saves the
 * returned token, id and username to preferences before requesting user info; otherwise it
 * requests user info at once. The info response's flags are saved before MainActivity starts, and
 * a failed info request still starts it. A failed registration instead shows a dialog whose OK
 * closes this screen.
 */
package com.games.art.pic.color.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.network.ApiUrls;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.RegisterRequest;
import com.games.art.pic.color.network.request.UserInfoRequest;
import com.games.art.pic.color.network.result.RegisterResult;
import com.games.art.pic.color.network.result.UserInfoResult;
import com.games.art.pic.color.widget.MetaballView;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WelcomeActivity extends AppCompatActivity {

    @BindView(R.id.iv)
    ImageView imageView;

    @BindView(R.id.progress)
    MetaballView progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        ColoryApplication.getInstance().addActivity(this);

        // Both fields are assigned again by findViewById with the same ids their annotations use,
        // so they hold the views ButterKnife already bound.
        imageView = (ImageView)findViewById(R.id.iv);
        progressBar = (MetaballView) findViewById(R.id.progress);
        progressBar.setPaintMode(0);

        // A ViewPropertyAnimator starts on its own without start(), animating scale and alpha to 1
        // over 400 ms.
        imageView.animate().scaleY(1f).scaleX(1f).alpha(1f).setDuration(400);


        // Registration runs if either the token or the user id is missing, even when the other one
        // is present.
        if(ColoryApplication.getInstance().getToken() == null || ColoryApplication.getInstance().getUserIdString() == null) {
            registerUser();
        }
        else{
            loadUserInfo();
        }
    }


    private void registerUser(){
        Map<String, String> authMap = new HashMap<>();
        authMap.put("username", getPackageName());
        // nextInt(999999) gives a value from 0 to 999998; for example 4217 becomes the string
        // "4217", which is sent as both password and confirmation.
        int randomInt = new SecureRandom().nextInt(999999);
        authMap.put("password", String.valueOf(randomInt));
        authMap.put("password_confirmation", String.valueOf(randomInt));
        authMap.put("platform", "1");
        Map<String, JSONObject> map = new HashMap<>();
        map.put("user", new JSONObject(authMap));

        // The request body nests the fields under a user key: {"user": {username, password,
        // password_confirmation, platform}}.
        JSONObject body = new JSONObject(map);
        RegisterRequest registerRequest = new RegisterRequest(body, new Response.Listener<RegisterResult>() {
            @Override
            public void onResponse(RegisterResult response) {
                SharedPreferences.Editor editor = ColoryApplication.getInstance().getPreferences().edit();
                editor.putString("token", response.getToken());
                editor.putString("id", String.valueOf(response.getId()));
                editor.putString("username", response.getUsername());
                // commit writes synchronously and reports whether it succeeded. User info is
                // requested only on success; on false the flow stops here and this screen stays
                // open.
                if (editor.commit()) {
                    loadUserInfo();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this);
                builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes this screen by class through ColoryApplication instead of calling
                        // finish directly.
                        ColoryApplication.getInstance().finishActivity(WelcomeActivity.class);
                    }
                });
                builder.setTitle("Retry after checking your connection.");
                builder.create().show();
            }
        });
        VolleyManager.getInstance().addToRequestQueue(registerRequest);
    }


    private void loadUserInfo(){
        final UserInfoRequest request = new UserInfoRequest(ApiUrls.userUrl, new Response.Listener<UserInfoResult>() {
            @Override
            public void onResponse(UserInfoResult response) {
                SharedPreferences.Editor editor = ColoryApplication.getInstance().getPreferences().edit();
                // The response values are saved under needverify, pagecount and subscription.
                // apply writes in the background, and MainActivity is started without waiting for
                // it.
                editor.putBoolean("needverify", response.getNeedverify());
                editor.putInt("pagecount", response.getPagecount());
                editor.putInt("subscription", response.getUser_data().getSubscriptionstatus());
                editor.apply();

                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure nothing is saved and the previously stored values stay in place, yet
                // MainActivity still opens.
                error.printStackTrace();
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The token and user id are read from ColoryApplication at this moment and attached before
        // the request is queued.
        request.setParam(ColoryApplication.getInstance().getToken(), ColoryApplication.getInstance().getUserIdString());
        VolleyManager.getInstance().addToRequestQueue(request);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the application on each destroy, including the one that follows finish
        // in either info callback.
        ColoryApplication.getInstance().removeActivity(WelcomeActivity.this);
    }
}
