/*
 * Shows a finished coloring work as a framed picture and uploads that picture to share it.
 * onCreate loads the Works row named by the intent's worksId, decodes its image file as the
 * background, and renders the matching page's PDF as a mask. When the surface is created,
 * drawToSurface stacks background, optional overlay, masked colour fill and border, drawing each
 * step both on screen and into renderedBitmap. Sharing uploads renderedBitmap through a chain of
 * three requests: fetch an upload URL, PUT the JPEG, then POST the photo record. The "toRate" and
 * "versionCode" preferences decide whether a rating prompt follows a successful upload.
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
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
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
import com.games.art.pic.color.model.sql.Pages;
import com.games.art.pic.color.model.sql.Works;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.SignOutRequest;
import com.games.art.pic.color.network.result.SignOut;
import com.games.art.pic.color.state.PageState;
import com.games.art.pic.color.ui.adapter.VerticalViewPagerAdapter;
import com.games.art.pic.color.util.AppUtils;
import com.games.art.pic.color.util.BitmapUtils;
import com.games.art.pic.color.util.RateUtil;
import com.games.art.pic.color.util.SnackbarUtils;
import com.games.art.pic.color.util.UuidUtils;
import com.games.art.pic.color.widget.SquareSurfaceView;
import com.games.art.pic.color.widget.VerticalViewPagerV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class EditActivity extends AppCompatActivity implements SurfaceHolder.Callback {

  /**
   * Off-screen copy of every step drawn on the surface, and the image that gets uploaded; it stays
   * null until drawToSurface has run once.
   */
  Bitmap renderedBitmap;
  /**
   * The page rendered from its PDF URI at the application's texture size; used with DST_IN to cut
   * the colour fill to the page's shapes.
   */
  Bitmap maskBitmap;
  /**
   * Decoded from the work's file URI and drawn first, scaled so its height spans 880 of the 1080
   * layout units.
   */
  Bitmap backgroundBitmap;
  /**
   * Filled by findShareTargets; an activity is added once for each keyword its class name
   * contains, so one activity can appear more than once.
   */
  List<ActivityInfo> shareTargets = new ArrayList<>();
  /**
   * Lower-case substrings that are matched against the lower-cased class names of activities able
   * to share an image.
   */
  public String[] shareTargetKeywords = {"facebook.messenger", "instagram", "facebook.composer",
      "whatsapp","twitter", "tumblr","message","mail","saveImg123","print"};
  int worksId;
  String pageId;
  /**
   * Index 0 is a drawable id for the overlay layer, index 1 a fill colour, and either is skipped
   * while it equals Color.TRANSPARENT; index 2 is the border drawable, which is always drawn last.
   */
  int[] layerResources = {Color.TRANSPARENT, Color.BLACK,
      R.mipmap.border_basic};
  SharedPreferences preferences;
  /**
   * Stays null if the package lookup in onCreate throws; the rating dialog's buttons read its
   * versionCode.
   */
  PackageInfo packageInfo;
  @BindView(R.id.surfaceView)
  SquareSurfaceView surfaceView;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.viewPager)
  VerticalViewPagerV1 viewPager;
  @BindView(R.id.tvShared)
  TextView tvShared;
  @BindView(R.id.tvShared2)
  TextView tvShared2;
  @BindView(R.id.done)
  TextView done;


  // Requests an upload URL, PUTs the JPEG there, then registers the photo with the server.
  private boolean uploadImage(final ProgressDialog mProgressDialog) {
    // A random UUID keeps each upload's name distinct, and the same name goes to the upload-URL
    // request and to the final POST so the two refer to one file.
    final String imageName = "image_" + UuidUtils.randomUuid() + ".jpg";
    // The JPEG is encoded once before any request is queued, so the bytes sent are the picture as
    // it stood when sharing began.
    final byte[] imageBytes = BitmapUtils.bitmapToJpegBytes(getRenderedBitmap());
    SignOutRequest signOutRequest = new SignOutRequest(new Response.Listener<SignOut>() {
      @Override
      public void onResponse(final SignOut response) {
        // The first response supplies the URL that the raw image is PUT to; the POST below is
        // queued only after this PUT succeeds.
        StringRequest putRequest = new StringRequest(Request.Method.PUT,
            response.getUrl(),
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {

                Map<String, String> params = new HashMap<>();
                params.put("imagename", imageName);
                params.put("page_id", pageId);
                // Width and height are read from renderedBitmap again when the PUT completes.
                params.put("height", String.valueOf(getRenderedBitmap().getHeight()));
                params.put("width", String.valueOf(getRenderedBitmap().getWidth()));
                params.put("auth_token", ColoryApplication.getInstance().getToken());
                params.put("user_id", ColoryApplication.getInstance().getUserIdString());

                JSONObject jsonObject = new JSONObject(params);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    "https://server.example/api/v2/photos.json", jsonObject, new Response.Listener<JSONObject>() {
                  @Override
                  public void onResponse(JSONObject response) {
                    try {
                      // The response must hold an object "photodata" with an integer "id"; if
                      // either is missing, the JSONException handler below shows the upload error.
                      int photoId = response.getJSONObject("photodata").getInt("id");
                      ContentValues values = new ContentValues();
                      values.put("photoId", photoId);
                      // Stores the server's photo id on the local Works row whose id is the
                      // intent's worksId.
                      DataSupport.update(Works.class, values, getIntent().getIntExtra("worksId", 0));
                      EventBus.getDefault().post(new PageState(true, true, 1));
                      mProgressDialog.dismiss();
                      // Swaps the share label for its second form so the finished state is
                      // visible.
                      tvShared2.setVisibility(View.VISIBLE);
                      tvShared.setVisibility(View.GONE);
                      SnackbarUtils.showSnackbar(viewPager, "upload success.");
                      // A missing key counts as 1, so the prompt shows until rating or "never"
                      // stores -1.
                      if (preferences.getInt("toRate", 1) != -1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
                        builder.setMessage("Have fun in Colory ? Review for Colory.")
                            .setPositiveButton(R.string.okCap, new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int id) {
                                RateUtil.rateApp(EditActivity.this);
                                // Saving the current versionCode lets onCreate turn the prompt
                                // back on only once the app's version rises above this value.
                                preferences.edit().putInt("toRate", -1).apply();
                                preferences.edit().putInt("versionCode", packageInfo.versionCode).apply();
                              }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int id) {
                                // Cancel only closes the dialog, so "toRate" is unchanged and the
                                // prompt appears again after the next successful upload.
                                dialog.dismiss();

                              }
                            })
                            .setNeutralButton(R.string.naver, new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // "Never" stores the same values as rating but does not open the
                                // rating page.
                                preferences.edit().putInt("toRate", -1).apply();
                                preferences.edit().putInt("versionCode", packageInfo.versionCode).apply();
                              }
                            });
                        builder.create().show();
                      }
                    } catch (JSONException e) {
                      SnackbarUtils.showSnackbar(viewPager, "upload error.");
                      mProgressDialog.dismiss();
                      e.printStackTrace();
                    }

                  }
                }, new Response.ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError error) {
                    SnackbarUtils.showSnackbar(viewPager, "upload error.");
                    error.printStackTrace();
                    mProgressDialog.dismiss();
                  }
                });
                VolleyManager.getInstance().addToRequestQueue(jsonObjectRequest);


              }

            }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            volleyError.printStackTrace();
            mProgressDialog.dismiss();
          }
        }) {

          @Override
          public byte[] getBody() throws AuthFailureError {
            // This request is always a PUT, so the body is the raw JPEG bytes whenever they exist.
            return getMethod() == Request.Method.PUT && imageBytes != null ? imageBytes : super.getBody();
          }

          @Override
          public String getBodyContentType() {
            return "image/jpeg";
          }

          @Override
          public Map<String, String> getHeaders() {
            Map<String, String> params = new HashMap<>();
            // These headers are returned in place of Volley's default headers; the length is the
            // JPEG's byte count, and x-amz-acl asks the storage service to make the stored object
            // publicly readable.
            params.put("Content-Length", String.valueOf(imageBytes.length));
            params.put("x-amz-acl", "public-read");
            return params;
          }

        };
        // A 25-second timeout with zero retries means a slow upload fails once instead of sending
        // the image again.
        putRequest.setRetryPolicy(new DefaultRetryPolicy(25000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyManager.getInstance().addToRequestQueue(putRequest);
      }
    }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError volleyError) {
            volleyError.printStackTrace();
            SnackbarUtils.showSnackbar(viewPager, "error");
            mProgressDialog.dismiss();
          }
        }
    );
    // The content type passed here matches what the PUT declares in getBodyContentType.
    signOutRequest.setParam(ColoryApplication.getInstance().getToken(), imageName, "image/jpeg");
    VolleyManager.getInstance().addToRequestQueue(signOutRequest);
    // The result is always false; success and failure are reported only through the progress
    // dialog and snackbars.
    return false;
  }


  /**
   * Collects activities that accept ACTION_SEND with an image MIME type and whose class name
   * contains any of shareTargetKeywords.
   */
  private void findShareTargets() {
    PackageManager pm = getPackageManager();
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("image/*");
    List<ResolveInfo> primaryShareActivities = pm.queryIntentActivities(shareIntent, 0);
    if (!primaryShareActivities.isEmpty()) {
      for (ResolveInfo primaryShareActivity : primaryShareActivities) {
        for (int i = 0; i < shareTargetKeywords.length; i++) {
          if (primaryShareActivity.activityInfo.name.toLowerCase().contains(shareTargetKeywords[i])) {
            shareTargets.add(primaryShareActivity.activityInfo);
          }
        }
      }
    }
  }

  public Bitmap getRenderedBitmap() {
    return renderedBitmap;
  }

  // Draws the same picture onto the surface and into renderedBitmap.
  public void drawToSurface() {
    SurfaceHolder holder = surfaceView.getHolder();
    // Locking on the holder keeps two calls from drawing on the same surface at once.
    synchronized (holder) {
      Canvas targetCanvas = holder.lockCanvas();
      // The bitmap takes the canvas size from the first draw only; a later change in surface size
      // would not resize it.
      if (renderedBitmap == null) {
        renderedBitmap = Bitmap.createBitmap(targetCanvas.getWidth(), targetCanvas.getHeight(), Bitmap.Config.ARGB_8888);
      }
      Canvas bitmapCanvas = new Canvas(renderedBitmap);

      // Clearing no flags and setting anti-aliasing plus bitmap filtering smooths every scaled
      // bitmap drawn below, on both canvases.
      targetCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
      bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
      Paint mPaint = new Paint();
      Matrix mMatrix = new Matrix();
      targetCanvas.drawColor(Color.WHITE);
      bitmapCanvas.drawColor(Color.WHITE);

      // Layout works in a 1080-unit square tied to the canvas height; with a 720 px canvas, unit
      // is about 0.667, so the picture area from 100 to 980 units runs from about 66.7 px to 653.3
      // px.
      float unit = targetCanvas.getHeight() / 1080.0F;
      // Fits the background's height to 880 units; a 1024 px tall image on a 720 px canvas gets
      // scale 586.7 / 1024, about 0.573, before the shift to the 100-unit margin.
      float scale = (880 * unit) / backgroundBitmap.getHeight();
      mMatrix.setScale(scale, scale);
      mMatrix.postTranslate(100 * unit, 100 * unit);

      targetCanvas.drawBitmap(backgroundBitmap, mMatrix, mPaint);
      bitmapCanvas.drawBitmap(backgroundBitmap, mMatrix, mPaint);

      if (layerResources[0] != Color.TRANSPARENT) {
        // The paint keeps OVERLAY after this block, so the fill rectangle below is also drawn in
        // this mode until DST_IN replaces it.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        Bitmap lightBitmap = BitmapFactory.decodeResource(getResources(), layerResources[0]);
        float scaleLight = (880 * unit) / lightBitmap.getHeight();
        mMatrix.setScale(scaleLight, scaleLight);
        mMatrix.postTranslate(100 * unit, 100 * unit);
        targetCanvas.drawBitmap(lightBitmap, mMatrix, mPaint);
        bitmapCanvas.drawBitmap(lightBitmap, mMatrix, mPaint);
      }

      if (layerResources[1] != Color.TRANSPARENT) {
        // Separate layers on each canvas confine the DST_IN step to the fill alone; restoring the
        // layers then composites the masked fill over the background.
        int layer = targetCanvas.saveLayer(0, 0, 1080.0F * unit, 1080.0F * unit, null, Canvas.MATRIX_SAVE_FLAG |
            Canvas.CLIP_SAVE_FLAG |
            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
            Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
            Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        int layer2 = bitmapCanvas.saveLayer(0, 0, 1080.0F * unit, 1080.0F * unit, null, Canvas.MATRIX_SAVE_FLAG |
            Canvas.CLIP_SAVE_FLAG |
            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
            Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
            Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        mPaint.setColor(layerResources[1]);
        targetCanvas.drawRect(100 * unit, 100 * unit, 980 * unit, 980 * unit, mPaint);
        bitmapCanvas.drawRect(100 * unit, 100 * unit, 980 * unit, 980 * unit, mPaint);
        // DST_IN keeps the fill only where the mask has alpha, scaled by that alpha, so colour
        // stays inside the page's opaque areas.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        float scale2 = (880 * unit) / maskBitmap.getHeight();
        mMatrix.setScale(scale2, scale2);
        mMatrix.postTranslate(100 * unit, 100 * unit);
        targetCanvas.drawBitmap(maskBitmap, mMatrix, mPaint);
        bitmapCanvas.drawBitmap(maskBitmap, mMatrix, mPaint);
        // The mode is cleared before the layers are restored so the border step starts from a
        // plain paint.
        mPaint.setXfermode(null);

        targetCanvas.restoreToCount(layer);
        bitmapCanvas.restoreToCount(layer2);
      }
      // The border is decoded on every draw and scaled to the full canvas height from the origin;
      // DARKEN keeps the darker of border and picture at each pixel.
      Bitmap bitmap = BitmapFactory.decodeResource(getResources(), layerResources[2]);
      mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));

      float scale2 = (targetCanvas.getHeight() / (float) bitmap.getHeight());
      mMatrix.setScale(scale2, scale2);
      targetCanvas.drawBitmap(bitmap, mMatrix, mPaint);
      bitmapCanvas.drawBitmap(bitmap, mMatrix, mPaint);
      // Posting shows the frame on screen; renderedBitmap already holds the same picture.
      holder.unlockCanvasAndPost(targetCanvas);
    }

  }

  @OnClick(R.id.done)
  void done() {
    // Flips the pager between page 0 and page 1 with a smooth scroll; the listener added in
    // onCreate updates this button's label when scrolling stops.
    if (viewPager.getCurrentItem() == 0) {
      viewPager.setCurrentItem(1, true);
    } else {
      viewPager.setCurrentItem(0, true);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Also removes this activity from the application's activity list after the default back
    // handling.
    ColoryApplication.getInstance().removeActivity(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit);
    ButterKnife.bind(this);
    ColoryApplication.getInstance().addActivity(this);
    preferences = ColoryApplication.getInstance().getPreferences();
    worksId = getIntent().getIntExtra("worksId", 0);
    pageId = getIntent().getStringExtra("pagesId");
    final Works model = DataSupport.find(Works.class, worksId);
    // At least one Pages row with this pageId must exist, because get(0) on an empty result
    // throws.
    Pages pages = DataSupport.where("pageId = ?", pageId).find(Pages.class).get(0);
    maskBitmap = AppUtils.renderPdfThumbnail(this, pages.getUri(),
        ColoryApplication.textureSize);
    backgroundBitmap = BitmapFactory.decodeFile(model.getUri());
    try {
      packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      // When no version is stored, the default equals the current one and nothing changes; with 5
      // stored and 6 installed, "toRate" is reset to 1 and the prompt returns.
      if (preferences.getInt("versionCode", packageInfo.versionCode) < packageInfo.versionCode) {
        preferences.edit().putInt("toRate", 1).apply();
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    findShareTargets();

    // Drawing starts only in surfaceCreated, after the bitmaps above have been loaded.
    surfaceView.getHolder().addCallback(this);

    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.mipmap.btn_back);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The navigation button removes the activity through the application rather than calling
        // onBackPressed.
        ColoryApplication.getInstance().removeActivity(EditActivity.this);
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
        // Acts only when scrolling settles: page 0 shows the more_edit label and any other page
        // shows done.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
          if (viewPager.getCurrentItem() == 0) {
            done.setText(R.string.more_edit);
          } else {
            done.setText(R.string.done);
          }
        }
      }
    });
    viewPager.setAdapter(new VerticalViewPagerAdapter(getFragmentManager()));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_edit, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // Only the library item asks for confirmation; on OK it finishes GPUColorActivity and removes
    // this activity, and super still receives every item.
    if (item.getItemId() == R.id.action_library) {
      final AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(R.string.alert_start_again)
          .setPositiveButton(R.string.okCap, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              ColoryApplication.getInstance().finishActivity(GPUColorActivity.class);
              ColoryApplication.getInstance().removeActivity(EditActivity.this);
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
    // With no "stepSize" extra the value is 0; a value of 5 or less asks for confirmation first
    // unless "onlyShare" is true, so 3 asks and 6 uploads at once.
    int stepSize = getIntent().getIntExtra("stepSize", 0);
    final ProgressDialog progressDialog = new ProgressDialog(this);

    if (stepSize <= 5 && !getIntent().getBooleanExtra("onlyShare", false)) {
      final AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Finished?")
          .setMessage("This looks like a work in progress. Do you really want to share it now?")
          .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              // On this path the progress dialog keeps its default, cancellable settings.
              progressDialog.show();
              uploadImage(progressDialog);

            }
          })
          .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.dismiss();
            }
          });
      builder.create().show();
    } else {
      progressDialog.setIndeterminate(true);
      progressDialog.setMessage("Sharing...");
      progressDialog.setCancelable(false);
      progressDialog.show();
      uploadImage(progressDialog);
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // The picture is drawn once per surface creation; surfaceChanged and surfaceDestroyed do
    // nothing, so a size change does not trigger a redraw.
    drawToSurface();


  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {

  }
}
