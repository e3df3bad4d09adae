/*
 * Shows a settings screen with four rows: change subscription, manage subscription through
 * RateUtil, rate the app through RateUtil, and write a support email. ButterKnife binds the rows
 * and their click methods in onCreate. The toolbar is then looked up by hand and given a back
 * action that finishes the screen. The change-subscription row is hidden when the application
 * label is empty.
 */
package com.games.art.pic.color.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.util.AppUtils;
import com.games.art.pic.color.util.RateUtil;

public class SettingsActivity extends AppCompatActivity {

    /**
     * This field has no annotation, so ButterKnife leaves it alone and onCreate assigns it with
     * findViewById.
     */
    Toolbar toolbar;

    @BindView(R.id.changeSub)
    LinearLayout changeSub;

    @BindView(R.id.manageSub)
    LinearLayout manageSub;

    @BindView(R.id.rate)
    LinearLayout rate;

    @BindView(R.id.support)
    LinearLayout support;

    @OnClick(R.id.changeSub)
    void changeSub(){
        Intent intent = new Intent(this, IabActivity.class);
        // Marks the launch with the boolean extra settings=true for IabActivity to read.
        intent.putExtra("settings", true);
        startActivity(intent);
    }

    @OnClick(R.id.manageSub)
    void manageSub(){
        openSubscriptionSettings();
    }

    @OnClick(R.id.rate)
    void rate(){
        RateUtil.rateApp(this);
    }

    @OnClick(R.id.support)
    void support(){
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle that scheme, which
        // are normally email apps.
        Intent data = new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:support@mail.example"));
        String subject = "Best Coloring Book Art  " + AppUtils.getVersionName(this) + " for Android(English Support Only)";
        data.putExtra(Intent.EXTRA_SUBJECT, subject);
        String deviceString = "Android Device:" + Build.MODEL;
        String versionString = "Android Version:" + Build.VERSION.RELEASE;

        String usernameString = "Username:" + ColoryApplication.getInstance().getUsername();
        String userIdString = "UserId:" + ColoryApplication.getInstance().getUserIdString();

        // The body starts with three blank lines for the user's message, followed by device model,
        // OS release, username and user id, one per line.
        data.putExtra(Intent.EXTRA_TEXT, "\n\n\n" + deviceString + "\n" + versionString + "\n" + usernameString + "\n" + userIdString + "\n");
        startActivity(data);
    }

    private void openSubscriptionSettings() {
        RateUtil.cancelSubscription(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // Hides the change-subscription row when ColoryApplication.label is the empty string; the
        // other rows are left visible.
        if(ColoryApplication.label.equals("")){
            changeSub.setVisibility(View.GONE);
        }

        // Registered with the application here. Both exit paths below unregister it again, and
        // onDestroy does when the system destroys the screen.
        ColoryApplication.getInstance().addActivity(this);

        // setSupportActionBar must run before getSupportActionBar, which otherwise returns null on
        // the next line.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Settings");     // Set the tittle
        toolbar.setNavigationIcon(R.mipmap.btn_back); // Set its back icon
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();   // To close it (back)
                ColoryApplication.getInstance().removeActivity(SettingsActivity.this);
            }
        });
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ColoryApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and unregistering follows it.
        super.onBackPressed();
        ColoryApplication.getInstance().removeActivity(SettingsActivity.this);
    }
}
