/*
 * Shows a finished coloring work so the user can adjust its layers and share it. It loads the
 * page's line art and the user's color bitmap from the local database, then composes them with a
 * background, an ink tint, a border and an optional watermark into one bitmap. A two-page vertical
 * pager switches between the preview and the layer editor, and done and cancel read the layer
 * choices from the editor's fragments. Sharing asks for a signed URL, PUTs the image bytes to it,
 * then posts the photo's metadata. For a work imported from a PDF, the PDF and its mandala data
 * are uploaded first, and the page id the server returns is used for the photo. Rendering reads
 * the canvas size, bitmaps and layerResources from fields, so onCreate must set them before the
 * first render.
 */
package com.games.art.pic.color.ui.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.state.PageState;
import com.games.art.pic.color.model.sql.Mandala;
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.model.sql.Works;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.SignOutRequest;
import com.games.art.pic.color.network.result.MandalaUploadResult;
import com.games.art.pic.color.network.result.SignOut;
import com.games.art.pic.color.ui.adapter.VerticalViewPagerAdapter;
import com.games.art.pic.color.ui.fragment.EditFragment;
import com.games.art.pic.color.ui.fragment.EditLayoutFragment;
import com.games.art.pic.color.util.ads.AdmobHelper;
import com.games.art.pic.color.util.AppUtils;
import com.games.art.pic.color.util.BitmapUtils;
import com.games.art.pic.color.util.DialogUtils;
import com.games.art.pic.color.util.RateUtil;
import com.games.art.pic.color.util.SnackbarUtils;
import com.games.art.pic.color.util.UuidUtils;
import com.games.art.pic.color.widget.SquareImageView;
import com.games.art.pic.color.widget.VerticalViewPagerV1;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class EditActivityV2 extends AppCompatActivity {
    @BindView(R.id.viewPager)
    VerticalViewPagerV1     viewPager;
    @BindView(R.id.toolbar)
    Toolbar                 toolbar;
    @BindView(R.id.imageView)
    SquareImageView         imageView;
    @BindView(R.id.done)
    TextView                done;
    @BindView(R.id.tvCancel)
    TextView                tvCancel;
    @BindView(R.id.tvShared)
    public TextView         tvShared;
    @BindView(R.id.tvShared2)
    public TextView         tvShared2;
    /**
     * Whichever of tvShared or tvShared2 is showing: it starts as tvShared and becomes tvShared2
     * after a photo upload succeeds.
     */
    public TextView         currentShareView;
    ProgressDialog          progressDialog;
    /**
     * Filled once by loadShareKeywords; an activity whose name matches two keywords appears twice.
     */
    List<ActivityInfo>      shareActivities = new ArrayList<>();
    public boolean          showWatermark   = false;
    SharedPreferences       preferences;
    PackageInfo             packageInfo;
    /**
     * Matched as substrings against the lowercased class names of activities that accept an image
     * share.
     */
    public String[]         shareKeywords   = new String[]{"facebook.messenger", "instagram", "facebook.composer", "whatsapp", "twitter", "tumblr", "message", "mail", "saveImg123", "print"};
    Bitmap                  pageBitmap;
    Bitmap                  colorBitmap;
    Bitmap                  resultBitmap;
    int                     canvasWidth;
    int                     canvasHeight;
    /**
     * One selected index per editor layer, copied from the three EditLayoutFragments by done().
     */
    public int[]            layoutValues    = new int[]{0, 0, 0};
    int                     worksId;
    int                     newPageId;
    String                  pagesId;
    Mandala                 mandala;
    Pages                   page;
    boolean                 uploaded        = false;
    /**
     * Slot 0 is a background drawable id, 0 meaning none; slot 1 is the ink tint color, 0 meaning
     * no tint layer; slot 2 is the border drawable id, which is always drawn.
     */
    int[]                   layerResources  = new int[]{0, Color.BLACK, R.mipmap.border_basic};
    private int             pdfId;
    /**
     * True when the intent carried a non-zero pdfId; it selects how the page is looked up and
     * whether uploadPdf runs first.
     */
    boolean                 isPdfWork       = false;
    /**
     * Pixel size for both the PDF thumbnail render and the square the color, background and ink
     * layers are scaled to.
     */
    int                     targetSize      = 880;

    boolean                 isActive        = true;

    private VerticalViewPagerAdapter pagerAdapter;

    /**
     * Renders the image without a watermark on the calling thread, then chains three requests: a
     * signed URL, a PUT of the JPEG bytes, and a POST of the photo metadata. Each stage queues the
     * next only from its success callback. Every error path shows a snackbar and dismisses
     * progressDialog, so share() must create that dialog before calling this. The return value is
     * always false.
     */
    private boolean uploadPageImage(final int pageId) {
        final String imageName = "android_image_" + UuidUtils.randomUuid() + ".jpg";
        showWatermark = false;
        final byte[] imageBytes = BitmapUtils.bitmapToJpegBytes(renderImage());
        SignOutRequest signOutRequest = new SignOutRequest(new Response.Listener<SignOut>() {
            @Override
            public void onResponse(SignOut signOut) {
                StringRequest uploadRequest = new StringRequest(Request.Method.PUT, signOut.getUrl(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("imagename", imageName);
                        // A PDF work sends the server page id returned by createmandalapages;
                        // other works send the pagesId extra from the intent.
                        if (isPdfWork) {
                            params.put("page_id", String.valueOf(pageId));
                        } else {
                            params.put("page_id", pagesId);
                        }
                        // The dimensions come from resultBitmap, the field the render at the start
                        // of this method filled.
                        params.put("height", String.valueOf(resultBitmap.getHeight()));
                        params.put("width", String.valueOf(resultBitmap.getWidth()));
                        params.put("auth_token", ColoryApplication.getInstance().getToken());
                        params.put("user_id", ColoryApplication.getInstance().getUserIdString());
                        JSONObject jsonObject = new JSONObject(params);
                        JsonObjectRequest photoUploadRequest = new JsonObjectRequest(
                                Request.Method.POST, "https://server.paintbook.example/api/v2/photos.json",
                                jsonObject, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject photoResponse) {
                                try {
                                    // The server's photo id is saved on the local Works row named
                                    // by the worksId extra.
                                    int photoId = photoResponse.getJSONObject("photodata").getInt("id");
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("photoId", photoId);
                                    DataSupport.update(Works.class, contentValues, getIntent().getIntExtra("worksId", 0));
                                    // After a successful upload the first share button is hidden
                                    // and tvShared2 replaces it, so later pager state changes show
                                    // tvShared2.
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new PageState(true, true, 1));
                                    progressDialog.dismiss();
                                    tvShared.setVisibility(View.GONE);
                                    currentShareView = tvShared2;
                                    currentShareView.setVisibility(View.VISIBLE);
                                    SnackbarUtils.showSnackbar(viewPager, "upload success.");
                                    // -1 means the user rated or chose never. onCreate resets the
                                    // value to 1 when a newer versionCode is installed.
                                    if (preferences.getInt("toRate", 1) != -1) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(EditActivityV2.this);
                                        builder.setMessage("Have fun in Colory ? Review for Colory.")
                                                .setPositiveButton(R.string.okCap, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        RateUtil.rateApp(EditActivityV2.this);
                                                        preferences.edit().putInt("toRate", -1).apply();
                                                        // The installed versionCode is stored with the
                                                        // choice; onCreate compares against it to ask again
                                                        // after an update.
                                                        preferences.edit().putInt("versionCode", packageInfo.versionCode).apply();
                                                    }
                                                })
                                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setNeutralButton(R.string.naver, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        preferences.edit().putInt("toRate", -1).apply();
                                                        preferences.edit().putInt("versionCode", packageInfo.versionCode).apply();
                                                    }
                                                });
                                        builder.create().show();
                                    }
                                } catch (JSONException e) {
                                    SnackbarUtils.showSnackbar(viewPager, "upload error.");
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                SnackbarUtils.showSnackbar(viewPager, "upload error.");
                                error.printStackTrace();
                                progressDialog.dismiss();
                            }
                        });
                        VolleyManager.getInstance().addToRequestQueue(photoUploadRequest);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SnackbarUtils.showSnackbar(viewPager, "upload error.");
                        error.printStackTrace();
                        progressDialog.dismiss();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        // Content-Length and the public-read ACL header go with the PUT to the
                        // signed URL.
                        headers.put("Content-Length", String.valueOf(imageBytes.length));
                        headers.put("x-amz-acl", "public-read");
                        return headers;
                    }

                    @Override
                    public String getBodyContentType() {
                        return "image/jpeg";
                    }

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        // The raw JPEG bytes become the body in place of StringRequest's default,
                        // which carries none.
                        if (getMethod() == Request.Method.PUT && imageBytes != null) {
                            return imageBytes;
                        }
                        return super.getBody();
                    }
                };
                // A 25-second timeout with zero retries, so a slow or failed PUT is reported once
                // and never resent.
                uploadRequest.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                VolleyManager.getInstance().addToRequestQueue(uploadRequest);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                SnackbarUtils.showSnackbar(viewPager, "error");
                progressDialog.dismiss();
            }
        });

        // The signed URL is requested for the same random name and content type that the PUT and
        // the metadata POST use.
        signOutRequest.setParam(ColoryApplication.getInstance().getToken(), imageName, "image/jpeg");
        VolleyManager.getInstance().addToRequestQueue(signOutRequest);
        return false;
    }

    /**
     * Reads the work and page ids from the intent, then loads the page row, the mandala row for
     * PDF works, and both source bitmaps. It sets currentShareView, so it must run after
     * ButterKnife.bind.
     */
    private void loadWorkData() {
        currentShareView = tvShared;
        worksId = getIntent().getIntExtra("worksId", 0);
        pagesId = getIntent().getStringExtra("pagesId");
        pdfId = getIntent().getIntExtra("pdfId", 0);
        // A pdfId of 0, which is also the default when the extra is absent, means the work is not
        // from a PDF.
        if (pdfId != 0) {
            isPdfWork = true;
        }
        Works works = DataSupport.find(Works.class, worksId);
        if (isPdfWork) {
            // For a PDF work, pdfId is the Pages primary key and also the pages_id of its Mandala
            // row.
            page = DataSupport.find(Pages.class, pdfId);
            mandala = DataSupport.where("pages_id=?", String.valueOf(pdfId)).findFirst(Mandala.class);
            // Both branches render the page file at targetSize, so the line art starts at 880
            // pixels.
            pageBitmap = AppUtils.renderPdfThumbnail(this, page.getUri(), targetSize);
        } else {
            // For other works the page is found by its pageId column, not by its primary key.
            page = DataSupport.where("pageId = ?", pagesId).findFirst(Pages.class);
            pageBitmap = AppUtils.renderPdfThumbnail(this, page.getUri(), targetSize);
        }
        // The color layer is decoded from the file path stored on the work.
        colorBitmap = BitmapFactory.decodeFile(works.getColorUri());
    }

    private void loadShareKeywords() {
        PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        if (!resolveInfos.isEmpty()) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                for (int i = 0; i < shareKeywords.length; i++) {
                    if (resolveInfo.activityInfo.name.toLowerCase().contains(shareKeywords[i])) {
                        shareActivities.add(resolveInfo.activityInfo);
                    }
                }
            }
        }
    }

    /**
     * Uploads the page's PDF file through a signed URL, then creates a mandala page on the server
     * from the local Mandala row. It stores the returned book id, page id and free flag on the
     * local Pages row, and finally calls uploadPageImage with the new page id. The whole file is
     * read into memory before the first request.
     */
    private void uploadPdf() {
        String name = org.apache.commons.io.FilenameUtils.getName(page.getUri());
        final byte[] pdfBytes = BitmapUtils.readFileBytes(new File(page.getUri()));
        SignOutRequest signOutRequest = new SignOutRequest(new Response.Listener<SignOut>() {
            @Override
            public void onResponse(SignOut signOut) {
                // the uploaded file's URL is the signed URL without its query string
                final String pdfUrl = signOut.getUrl().substring(0, signOut.getUrl().lastIndexOf('?'));
                StringRequest uploadRequest = new StringRequest(Request.Method.PUT, signOut.getUrl(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The local primary key is captured here so both database updates below
                        // target the same Pages row.
                        final int id = page.getId();
                        ContentValues values = new ContentValues();
                        values.put("url", pdfUrl);
                        DataSupport.update(Pages.class, values, id);
                        // Copies the mandala's page reference and its two sets of x, y, s and e
                        // values into the nested mandala_data object.
                        Map<String, Object> mandalaData = new HashMap<>();
                        mandalaData.put("page_id", mandala.getPage_id());
                        mandalaData.put("page_url", mandala.getPage_url());
                        mandalaData.put("x1", mandala.getX1());
                        mandalaData.put("y1", mandala.getY1());
                        mandalaData.put("s1", mandala.getS1());
                        mandalaData.put("e1", mandala.getE1());
                        mandalaData.put("x2", mandala.getX2());
                        mandalaData.put("y2", mandala.getY2());
                        mandalaData.put("s2", mandala.getS2());
                        mandalaData.put("e2", mandala.getE2());

                        JSONObject mandalaDataJson = new JSONObject(mandalaData);

                        Map<String, Object> mandalaParam = new HashMap<>();
                        // Width and height are sent as the fixed 880, matching targetSize's
                        // default.
                        mandalaParam.put("width", 880);
                        mandalaParam.put("height", 880);
                        mandalaParam.put("src_page_id", mandala.getPage_id());
                        mandalaParam.put("auth_token", ColoryApplication.getInstance().getToken());
                        mandalaParam.put("url", pdfUrl);
                        Log.e("EditActivityV2", "onResponse: "+pdfUrl );
                        // mandala_data is sent as a JSON string inside the outer object rather
                        // than as a nested object.
                        mandalaParam.put("mandala_data",mandalaDataJson.toString());
                        JSONObject mandalaParamJson = new JSONObject(mandalaParam);

                        JsonObjectRequest mandalaCreate = new JsonObjectRequest(Request.Method.POST, "https://server.paintbook.example/api/v2/createmandalapages.json", mandalaParamJson, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                MandalaUploadResult.PageBean pageBean = new Gson().fromJson(response.toString(), MandalaUploadResult.class).getPage();
                                ContentValues values = new ContentValues();
                                values.put("bookId", pageBean.getBook_id());
                                values.put("pageId", pageBean.getId());
                                values.put("free", pageBean.getFree());
                                DataSupport.update(Pages.class, values, id);
                                // Setting uploaded makes later shares skip uploadPdf and go
                                // straight to uploadPageImage with newPageId.
                                uploaded = true;
                                newPageId = pageBean.getId();
                                uploadPageImage(newPageId);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                SnackbarUtils.showSnackbar(viewPager, "upload error.");
                                error.printStackTrace();
                                progressDialog.dismiss();
                            }
                        });
                        VolleyManager.getInstance().addToRequestQueue(mandalaCreate);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SnackbarUtils.showSnackbar(viewPager, "upload error.");
                        error.printStackTrace();
                        progressDialog.dismiss();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Length", String.valueOf(pdfBytes.length));
                        headers.put("x-amz-acl", "public-read");
                        return headers;
                    }

                    @Override
                    public String getBodyContentType() {
                        // The signed URL was requested for application/pdf, so the PUT must use
                        // the same content type.
                        return "application/pdf";
                    }

                    @Override
                    public byte[] getBody() throws AuthFailureError {
                        if (getMethod() == Request.Method.PUT && pdfBytes != null) {
                            return pdfBytes;
                        }
                        return super.getBody();
                    }
                };
                uploadRequest.setRetryPolicy(new DefaultRetryPolicy(25 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                VolleyManager.getInstance().addToRequestQueue(uploadRequest);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SnackbarUtils.showSnackbar(viewPager, "upload error.");
                error.printStackTrace();
                progressDialog.dismiss();
            }
        });
        signOutRequest.setParam(ColoryApplication.getInstance().getToken(), name, "application/pdf");
        VolleyManager.getInstance().addToRequestQueue(signOutRequest);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ActivityInfo> getShareActivities() {
        return shareActivities;
    }

    /**
     * Runs the whole composition synchronously on the calling thread; unlike startRender, it does
     * not update imageView. It also overwrites resultBitmap and rescales colorBitmap and
     * pageBitmap in their fields.
     */
    public Bitmap renderImage() {
        return new ComposeImageTask().renderBitmap(layerResources);
    }


    /**
     * Returns the live array, so a caller's changes apply to the next render.
     */
    public int[] getLayerResources() {
        return layerResources;
    }

    /**
     * Scrolls back to the preview and refreshes the adapters of the editor's three layer pages,
     * without copying their selections into layoutValues.
     */
    @OnClick(R.id.tvCancel)
    void cancel() {
        viewPager.setCurrentItem(0, true);
        // instantiateItem is used to reach the editor fragment at position 1 of the outer pager.
        EditFragment editFragment = (EditFragment) pagerAdapter.instantiateItem(viewPager, 1);
        for (int i = 0; i < 3; i++) {
            EditLayoutFragment fragment = (EditLayoutFragment) editFragment.adapter.instantiateItem(editFragment.viewPager, i);
            fragment.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Copies each layer page's selectedIndex into layoutValues, then toggles the pager: from the
     * preview it opens the editor, and from the editor it returns to the preview.
     */
    @OnClick(R.id.done)
    void done() {
        EditFragment editFragment = (EditFragment) pagerAdapter.instantiateItem(viewPager, 1);
        for (int i = 0; i < 3; i++) {
            EditLayoutFragment fragment = (EditLayoutFragment) editFragment.adapter.instantiateItem(editFragment.viewPager, i);
            layoutValues[i] = fragment.selectedIndex;
        }
        if (viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(1, true);
        } else {
            viewPager.setCurrentItem(0, true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity is removed from the application's registry after the default back handling.
        ColoryApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit2);
        ButterKnife.bind(this);
        ColoryApplication.getInstance().addActivity(this);
        preferences = ColoryApplication.getInstance().getPreferences();
        loadWorkData();
        try {
            packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            // The stored versionCode defaults to the installed one, so a fresh install never
            // resets the flag. With stored 5 and installed 6, toRate goes back to 1 and the rating
            // prompt can show again.
            if (preferences.getInt("versionCode", packageInfo.versionCode) < packageInfo.versionCode) {
                preferences.edit().putInt("toRate", 1).apply();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        loadShareKeywords();
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation tap only removes this activity from the application's registry
                // and does not call finish here.
                ColoryApplication.getInstance().removeActivity(EditActivityV2.this);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The buttons update only after a page change has settled.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Page 0 is the preview: the share button shows, cancel hides, and done reads
                    // "more edit". Page 1 is the editor, where cancel also shows.
                    if (viewPager.getCurrentItem() == 0) {
                        currentShareView.setVisibility(View.VISIBLE);
                        tvCancel.setVisibility(View.GONE);
                        done.setText(R.string.more_edit);
                    } else {
                        done.setText(R.string.done);
                        currentShareView.setVisibility(View.VISIBLE);
                        tvCancel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        pagerAdapter = new VerticalViewPagerAdapter(getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Both sides use referenceHeight, so the canvas is square and the scale ratio in
        // renderBitmap is 1.
        canvasWidth = ColoryApplication.referenceHeight;
        canvasHeight = ColoryApplication.referenceHeight;
        // First render of the default layers; its result is shown in imageView on the UI thread.
        new ComposeImageTask().execute(layerResources);
        AdmobHelper.showCachedAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ColoryApplication.getInstance().removeActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // After confirmation, the coloring, mandala and pages activities are finished through the
        // application registry, and this one is removed. super is called for every item either
        // way.
        if (item.getItemId() == R.id.action_library) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.alert_start_again)
                    .setPositiveButton(R.string.okCap, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ColoryApplication.getInstance().finishActivity(GPUColorActivity.class);
                            ColoryApplication.getInstance().finishActivity(MandalaActivity.class);
                            ColoryApplication.getInstance().finishActivity(PagesActivity.class);
                            ColoryApplication.getInstance().removeActivity(EditActivityV2.this);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tvShared)
    void share() {
        // A missing stepSize extra reads as 0, which counts as unfinished.
        int stepSize = getIntent().getIntExtra("stepSize", 0);
        progressDialog = DialogUtils.createProgressDialog(EditActivityV2.this, "Sharing...", false);
        // A work of 5 steps or fewer asks for confirmation first, unless the intent marks it as
        // share only. Both branches then take the same upload path.
        if (stepSize <= 5 && !getIntent().getBooleanExtra("onlyShare", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(EditActivityV2.this);
            builder.setTitle("Finished?")
                    .setMessage("This looks like a work in progress. Do you really want to share it now?")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            progressDialog.show();
                            // A PDF work that is not yet uploaded goes through uploadPdf, which
                            // itself ends in uploadPageImage. Otherwise the photo is uploaded
                            // directly; for non-PDF works newPageId is unused.
                            if (isPdfWork && !uploaded) {
                                uploadPdf();
                            } else {
                                uploadPageImage(newPageId);
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            progressDialog.show();
            if (isPdfWork && !uploaded) {
                uploadPdf();
            } else {
                uploadPageImage(newPageId);
            }
        }
    }

    /**
     * Composes the layers into resultBitmap. execute() runs it in the background and shows the
     * result, while renderImage calls renderBitmap directly.
     */
    private class ComposeImageTask extends AsyncTask<int[], Void, Bitmap> {

        protected Bitmap renderBitmap(int[]... params) {
            //背景图 墨色 边框
            int[] resources = params[0];
            // canvasWidth equals referenceHeight, so size is ceil(1 × 880) = 880. With a
            // canvasWidth of 1000, offset would be (1000 − 880) / 2 = 60, centering the layers.
            int size = (int) Math.ceil((float) canvasWidth / ColoryApplication.referenceHeight * targetSize);
            int offset = (canvasWidth - size) / 2;
            resultBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);

            Paint paint = new Paint();
            Matrix matrix = new Matrix();
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            matrix.setTranslate(offset, offset);
            // The scaled copy replaces the field, so later renders scale the already scaled
            // bitmap.
            colorBitmap = Bitmap.createScaledBitmap(colorBitmap, size, size, false);
            canvas.drawBitmap(colorBitmap, matrix, paint);

            //背景图
            if (resources[0] != 0) {
                // The background texture is blended over the color layer with OVERLAY and placed
                // in the same centered square.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                Bitmap background = BitmapFactory.decodeResource(getResources(), resources[0]);
                background = Bitmap.createScaledBitmap(background, size, size, false);
                matrix.setTranslate(offset, offset);
                canvas.drawBitmap(background, matrix, paint);
            }

            //画墨色图
            if (resources[1] != 0) {
                // The tint is drawn in its own layer, so the DST_IN mask below cuts only the tint
                // rectangle and leaves the color layer beneath it untouched. The layer covers
                // offset up to canvasWidth − offset − 1 on each axis.
                final int tint = canvas.saveLayer(offset, offset, canvasWidth - offset - 1, canvasHeight - offset - 1, null,
                        Canvas.MATRIX_SAVE_FLAG |
                                Canvas.CLIP_SAVE_FLAG |
                                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                paint.setColor(resources[1]);
                canvas.drawRect(offset, offset, canvasWidth - offset - 1, canvasHeight - offset - 1, paint);

                // DST_IN keeps the tint rectangle only where the page's line art is: the filter
                // turns the page's darkness into alpha (the renderer paints paper opaque white),
                // so everything else in the layer becomes transparent.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // The last row sets alpha to 1·A − 0.299R − 0.587G − 0.114B. An opaque white pixel
                // gets 255 − 255 = 0, so it is transparent, and an opaque black pixel keeps alpha
                // 255.
                paint.setColorFilter(new ColorMatrixColorFilter(new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -0.299f, -0.587f, -0.114f, 1, 0}));
                matrix.setTranslate(offset, offset);
                pageBitmap = Bitmap.createScaledBitmap(pageBitmap, size, size, false);
                canvas.drawBitmap(pageBitmap, matrix, paint);
                // The transfer mode and filter are cleared so they do not carry into drawing after
                // the layer is restored.
                paint.setXfermode(null);
                paint.setColorFilter(null);
                canvas.restoreToCount(tint);
            }


            //边框
            Bitmap border = BitmapFactory.decodeResource(getResources(), resources[2]);
            border = Bitmap.createScaledBitmap(border, canvasWidth, canvasHeight, false);
            // With DARKEN each channel keeps the darker of the border and the drawing, so white
            // areas of the border leave the picture unchanged.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
            matrix.setTranslate(0, 0);
            canvas.drawBitmap(border, matrix, paint);

            //水印
            if (showWatermark) {
                paint.setXfermode(null);
                paint.setColor(getResources().getColor(R.color.colorWaterMark));
                paint.setTextSize(34);
                paint.setStrokeWidth(3);
                paint.setTextAlign(Paint.Align.LEFT);
                // The text is placed in absolute pixels, with its right edge at x 980 and its
                // baseline at y 1014, whatever canvasWidth is.
                float textSize = paint.measureText("www.paintbook.example");
                canvas.drawText("www.paintbook.example", 980 - textSize, 1014, paint);
            }

            // The flag is cleared after each render, so a watermark appears only on the render
            // that directly follows setting it.
            showWatermark = false;
            return resultBitmap;
        }

        protected void onImageRendered(Bitmap result) {
            // The image is shown only when showWatermark is false at this point.
            if (!showWatermark) {
                imageView.setImageBitmap(result);
            }
            showWatermark = false;
        }

        @Override
        protected Bitmap doInBackground(int[]... params) {
            return renderBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onImageRendered(bitmap);
        }
    }

    /**
     * Re-renders with the current layerResources in the background and shows the result in
     * imageView when it finishes.
     */
    public void startRender() {
        new ComposeImageTask().execute(layerResources);
    }
}
