/*
 * Runs the subscription screen: it shows the three plans' per-week prices from stored SKU rows,
 * sets up the billing helper, and offers purchase buttons. In onCreate the helper's setup must
 * finish before the inventory query runs. The query's listener and the purchase listener both
 * write the shared fields selectedSku, autoRenewing, subscribed and ColoryApplication.label. Each
 * owned or new purchase is then sent to the server with a Volley request, and the reply's
 * subscription status is stored in SharedPreferences. onDestroy disposes the helper and nulls it,
 * and every callback checks for null first.
 */
package com.games.art.pic.color.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.iba.util.IabBroadcastReceiver;
import com.games.art.pic.color.iba.util.IabHelper;
import com.games.art.pic.color.iba.util.IabResult;
import com.games.art.pic.color.iba.util.Inventory;
import com.games.art.pic.color.iba.util.Purchase;
import com.games.art.pic.color.iba.util.SkuDetails;
import com.games.art.pic.color.model.sql.Skus;
import com.games.art.pic.color.network.ApiUrls;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.SubscriptionJSONObjectRequest;
import com.games.art.pic.color.network.request.UpdateSubscriptionRequest;
import com.games.art.pic.color.network.request.UserInfoRequest;
import com.games.art.pic.color.network.result.BaseResult;
import com.games.art.pic.color.network.result.UserInfoResult;
import com.games.art.pic.color.util.DialogUtils;
import com.games.art.pic.color.util.RateUtil;
import com.drabenix.colorynow.floodfill.NativeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.util.FilterUtils;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class IabActivity extends AppCompatActivity implements IabBroadcastReceiver.IabBroadcastListener {

    @BindView(R.id.deleteLine)
    ImageView deleteLine;
    @BindView(R.id.textView3)
    TextView weeklyLabel;
    IabHelper iabHelper;
    IabBroadcastReceiver broadcastReceiver;
    @BindView(R.id.price_year)
    TextView priceYear;
    @BindView(R.id.purchase_year)
    RelativeLayout purchaseYear;
    @BindView(R.id.price_month)
    TextView priceMonth;
    @BindView(R.id.purchase_month)
    RelativeLayout purchaseMonth;
    @BindView(R.id.price_week)
    TextView priceWeek;
    List<String> skuList = new ArrayList<>();
    SkuDetails skuDetails;
    String selectedSku = "";
    boolean autoRenewing = false;
    boolean subscribed = false;
    @BindView(R.id.purchase_week)
    RelativeLayout purchaseWeek;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.restore)
    TextView restore;
    SharedPreferences preferences;

    /**
     * Called once the inventory query ends; it picks the current plan from the owned purchases and
     * reports it to the server. A failed query shows an alert and changes no state.
     */
    IabHelper.QueryInventoryFinishedListener inventoryListener =
            new IabHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                    // A null helper means onDestroy has already run, so a late result is dropped.
                    if (iabHelper != null) {
                        if (result.isFailure()) {
                            DialogUtils.showAlertDialog(IabActivity.this, "Failed to query inventory: " + result);
                            return;
                        }

                        Purchase sevenDaysPurchase = inventory.getPurchase("SKUDETAIL.7days");
                        Purchase monthlyPurchase = inventory.getPurchase("SKUDETAIL.monthly");
                        Purchase yearlyPurchase = inventory.getPurchase("SKUDETAIL.yearly");

                        // Checked in order: weekly, then monthly, then yearly. The first plan
                        // found wins, so if both weekly and yearly are owned, only the weekly
                        // purchase is reported and selected.
                        if (sevenDaysPurchase != null) {
                            autoRenewing = sevenDaysPurchase.isAutoRenewing();
                            selectedSku = "SKUDETAIL.7days";
                            updateSubscription(sevenDaysPurchase);
                        } else if (monthlyPurchase != null) {
                            autoRenewing = monthlyPurchase.isAutoRenewing();
                            selectedSku = "SKUDETAIL.monthly";
                            updateSubscription(monthlyPurchase);
                        } else if (yearlyPurchase != null) {
                            autoRenewing = yearlyPurchase.isAutoRenewing();
                            selectedSku = "SKUDETAIL.yearly";
                            updateSubscription(yearlyPurchase);
                        } else {
                            selectedSku = "";
                            autoRenewing = false;
                        }

                        ColoryApplication.label = selectedSku;
                        // With no plan owned, selectedSku is "" at this point, and subscribed
                        // comes out false.
                        skuDetails = inventory.getSkuDetails(selectedSku);
                        subscribed = !selectedSku.equals("");

                    }
                }
            };

    /**
     * Handles the result of launchPurchaseFlow. Only a success for one of the three plan SKUs
     * updates the shared state and starts server verification; anything else is ignored.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            if (iabHelper == null) return;

            if (result.isFailure()) {
                return;
            }

            String sku = info.getSku();
            if (sku.equals("SKUDETAIL.7days") || sku.equals("SKUDETAIL.monthly") ||
                    sku.equals("SKUDETAIL.yearly")) {
                DialogUtils.showAlertDialog(IabActivity.this, "Thank you for subscription Colory!");
                subscribed = true;
                autoRenewing = info.isAutoRenewing();
                selectedSku = sku;
                ColoryApplication.label = sku;
                verifySubscription(info);
            }
        }
    };

    @OnClick(R.id.cancel)
    void cancel() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (iabHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iab);
        ButterKnife.bind(this);


        // Provides the public key that is passed to the IabHelper constructor further down.
        final NativeUtil nativeUtil = new NativeUtil();

        preferences = ColoryApplication.getInstance().getPreferences();
        // The label holds the plan found by the last inventory query or purchase. For that plan,
        // this hides its buy button, shows the restore link, and adds its SKU to skuList, which
        // every purchase call passes as its fourth argument. With no current plan, skuList stays
        // empty.
        switch (ColoryApplication.label){
            case "SKUDETAIL.7days":
                if (getIntent().getBooleanExtra("settings", false)) {
                    title.setText("CHANGE " + title.getText());
                }
                skuList.add("SKUDETAIL.7days");
                restore.setVisibility(View.VISIBLE);
                purchaseWeek.setVisibility(View.GONE);
                break;
            case "SKUDETAIL.monthly":
                if (getIntent().getBooleanExtra("settings", false)) {
                    title.setText("CHANGE " + title.getText());
                }
                skuList.add("SKUDETAIL.monthly");
                restore.setVisibility(View.VISIBLE);
                purchaseMonth.setVisibility(View.GONE);
                break;
            case "SKUDETAIL.yearly":
                if (getIntent().getBooleanExtra("settings", false)) {
                    title.setText("CHANGE " + title.getText());
                }
                skuList.add("SKUDETAIL.yearly");
                restore.setVisibility(View.VISIBLE);
                purchaseYear.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Expects at least three stored rows, read in order as the weekly, monthly and yearly
        // plans. With none, the screen shows an error on the PagesActivity instance and closes
        // without creating the helper.
        List<Skus> skuses = DataSupport.findAll(Skus.class);
        if (skuses != null && skuses.size() != 0) {
            Skus s1 = skuses.get(0);
            Skus s2 = skuses.get(1);
            Skus s3 = skuses.get(2);

            // Prices are shown per week: the monthly one divided by 4, the yearly one by 52
            String p1 = s1.getmPrice();
            // Micros are millionths of the currency unit, cut down (not rounded) to two decimals.
            // Example for the month row: 3990000 micros / 4 = 997500, / 1000000 = 0.9975, which
            // becomes 0.99.
            float f1 = s1.getmPriceAmountMicros() / 1000000f;
            BigDecimal b1 = new BigDecimal(f1);
            f1 = b1.setScale(2, RoundingMode.DOWN).floatValue();

            String p2 = s2.getmPrice();
            float f2 = s2.getmPriceAmountMicros() / 4 / 1000000f;
            BigDecimal b2 = new BigDecimal(f2);
            f2 = b2.setScale(2, RoundingMode.DOWN).floatValue();

            String p3 = s3.getmPrice();
            float f3 = s3.getmPriceAmountMicros() / 52 / 1000000f;
            BigDecimal b3 = new BigDecimal(f3);
            f3 = b3.setScale(2, RoundingMode.DOWN).floatValue();

            // Swaps the number inside the formatted price string for the computed per-week amount,
            // keeping its currency text. String.valueOf(1.0f) gives "1.0", so whole amounts show
            // one decimal.
            p1 = FilterUtils.replaceNumber(p1, String.valueOf(f1));
            p2 = FilterUtils.replaceNumber(p2, String.valueOf(f2));
            p3 = FilterUtils.replaceNumber(p3, String.valueOf(f3));
            priceWeek.setText(p1 + "/week");
            priceMonth.setText(p2 + "/week");
            priceYear.setText(p3 + "/week");
            // A nonzero stored subscription status, written by the server callbacks below, changes
            // the weekly label and hides the deleteLine image.
            if(preferences.getInt("subscription", 0) != 0) {
                weeklyLabel.setText("Weekly");
                deleteLine.setVisibility(View.GONE);
            }
            iabHelper = new IabHelper(this, nativeUtil.getPublicKey());
            iabHelper.enableDebugLogging(true);


            // Setup runs asynchronously. The broadcast receiver and the first inventory query
            // start only after it succeeds; if it fails, an alert is shown and the activity
            // closes.
            iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {

                    if (!result.isFailure()) {
                        if (iabHelper != null) {
                            broadcastReceiver = new IabBroadcastReceiver(IabActivity.this);
                            // Purchases made outside this screen trigger receivedBroadcast, which
                            // runs the inventory query again.
                            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                            registerReceiver(broadcastReceiver, filter);

                            try {
                                iabHelper.queryInventoryAsync(inventoryListener);
                            } catch (IabHelper.IabAsyncInProgressException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        DialogUtils.showAlertDialog(IabActivity.this, getString(R.string.no_google_service));
                        finish();
                    }

                }
            });
        }else{
            DialogUtils.showAlertDialog(ColoryApplication.getInstance().findActivity(PagesActivity.class), "Failed to connection Google Service.");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver exists only if setup succeeded, so this check prevents unregistering a
        // receiver that was never registered.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }

        if (iabHelper != null) {
            // Nulling the helper makes the listeners and onActivityResult ignore any callbacks
            // that arrive after destruction.
            iabHelper.disposeWhenFinished();
            iabHelper = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick(R.id.purchase_month)
    void purchaseMonth() {
        try {
            iabHelper.launchPurchaseFlow(this, "SKUDETAIL.monthly", "subs",
                    skuList, 9527, purchaseListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.purchase_week)
    void purchaseWeek() {
        try {
            iabHelper.launchPurchaseFlow(this, "SKUDETAIL.7days", "subs",
                    skuList, 9527, purchaseListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.purchase_year)
    void purchaseYear() {
        try {
            iabHelper.launchPurchaseFlow(this, "SKUDETAIL.yearly", "subs", skuList,
                    9527, purchaseListener, "");
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void receivedBroadcast() {
        try {
            iabHelper.queryInventoryAsync(inventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the new purchase's JSON and signature, plus the auth token and user id, for
     * server-side checking. Only an "ok" status leads to a second request that refreshes the user
     * info.
     */
    private void verifySubscription(Purchase info) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", ColoryApplication.getInstance().getToken());
        params.put("purchase_data", info.getOriginalJson());
        params.put("data_signature", info.getSignature());
        params.put("user_id", ColoryApplication.getInstance().getUserIdString());
        JSONObject jsonObject = new JSONObject(params);
        SubscriptionJSONObjectRequest jsObjRequest = new SubscriptionJSONObjectRequest(jsonObject, new Response.Listener<BaseResult>() {

            @Override
            public void onResponse(BaseResult response) {
                if(response.getStatus().equals("ok")){
                    UserInfoRequest userInfoRequest = new UserInfoRequest(ApiUrls.userUrl,
                            new Response.Listener<UserInfoResult>() {
                                @Override
                                public void onResponse(UserInfoResult userInfoResult) {
                                    // Stores the refreshed needverify flag, page count and
                                    // subscription status. It then sets result code 1633 for the
                                    // activity that opened this screen.
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("needverify", userInfoResult.getNeedverify());
                                    editor.putInt("pagecount", userInfoResult.getPagecount());
                                    editor.putInt("subscription", userInfoResult.getUser_data().getSubscriptionstatus());
                                    if (subscribed) {
                                    }
                                    setResult(1633);
                                    editor.apply();
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                        }
                    });
                    userInfoRequest.setParam(ColoryApplication.getInstance().getToken(), ColoryApplication.getInstance().getUserIdString());
                    VolleyManager.getInstance().addToRequestQueue(userInfoRequest);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        VolleyManager.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Reports a purchase found by the inventory query, with purchase_update set to "1" and no user
     * id. On "ok" it saves the subscription status from this same response, with no user-info
     * request.
     */
    private void updateSubscription(Purchase info) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_token", ColoryApplication.getInstance().getToken());
        params.put("purchase_data", info.getOriginalJson());
        params.put("data_signature", info.getSignature());
        params.put("purchase_update", "1");
        JSONObject jsonObject = new JSONObject(params);
        UpdateSubscriptionRequest jsObjRequest = new UpdateSubscriptionRequest(jsonObject, new Response.Listener<BaseResult>() {

            @Override
            public void onResponse(BaseResult response) {
                if(response.getStatus().equals("ok")){
                    preferences.edit().putInt("subscription", response.getUser_data().getSubscriptionstatus()).apply();
                    if (subscribed) {
                    }
                    setResult(1633);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });

        VolleyManager.getInstance().addToRequestQueue(jsObjRequest);
    }

    @OnClick(R.id.restore)
    void toCancel() {
        RateUtil.cancelSubscription(this);
    }
}
