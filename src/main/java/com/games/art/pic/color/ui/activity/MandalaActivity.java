/*
 * Lets the user drag the center of a mandala filter over a page rendered from a PDF, keeps an
 * undo/redo history of positions, then exports the filtered image to a new PDF and opens
 * GPUColorActivity on it. onCreate reads the intent (or the mandalaData extra), then initPreview
 * builds a GPUImage pipeline of the mandala filter followed by a scaling transform and records the
 * first history entry. The touch listener moves offsetX/offsetY and the filter center, and each
 * finger lift appends a MoveSegment; the undo, redo and reset menu items move historyIndex through
 * that list. Next queues the export on the GL thread, which stores mandalaUri and posts message 0
 * to the handler, which starts GPUColorActivity with the current history entry. tipThread shares
 * offsetX/offsetY and showTip with the touch listener and animates the center until the first
 * touch.
 */
package com.games.art.pic.color.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.animation.CircleAnimation;
import com.games.art.pic.color.model.MoveSegment;
import com.games.art.pic.color.network.result.MandalaListResult;
import com.games.art.pic.color.util.AppUtils;
import com.games.art.pic.color.util.UuidUtils;
import com.games.art.pic.color.util.DialogUtils;
import com.games.art.pic.color.widget.SquareGLSurfaceView;
import com.drabenix.colorynow.floodfill.NativeUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.FidgetMandalaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter;

public class MandalaActivity extends AppCompatActivity
{
    /**
     * Whether the drag hint runs; read from the mandalaTip preference, cleared on the first touch,
     * and checked by tipThread at every step so it can stop.
     */
    private boolean showTip;

    @BindView(R.id.hand)
    ImageView hand;
    String pageId;
    String mandalaUri;
    String srcUrl;
    int srcId;
    @BindView(R.id.move_hand)
    ImageView moveHand;
    /**
     * Half the screen width in pixels, taken by integer division before widening, so a width of
     * 1081 gives 540; both hint images start at this x.
     */
    float halfWidth;
    int statusBarHeight;

    GPUImage gpuImage;
    GPUImage tempGpuImage;
    FidgetMandalaFilter mandalaFilter;
    GPUImageTransformFilter transformFilter;
    @BindView(R.id.surface)
    SquareGLSurfaceView surfaceView;
    GPUImageFilterGroup filterGroup;
    /**
     * Positions recorded at each finger lift, starting with the entry added by initPreview; it is
     * only ever cut back to historyIndex + 1 entries, so it never drops below one.
     */
    List<MoveSegment> history = new ArrayList<>();

    Bitmap bitmap;
    ProgressDialog progressDialog;

    MandalaListResult.MandalapagesBean.MandalaDataBean mandalaData;
    /**
     * Factor the transform filter enlarges the texture by; for example a screen width of 1080 and
     * a texture size of 720 give 1.5.
     */
    float scale = (float)ColoryApplication.screenWidth / ColoryApplication.textureSize;
    /**
     * Offsets of the mandala center from the middle of the texture, kept in -0.5..0.5; the filter
     * center is offset + 0.5, so 0,0 is the middle and 0.5 the far edge.
     */
    float offsetX = 0;
    float offsetY = 0;
    /**
     * Sector angles passed to the filter, 0 and 45 unless mandalaData supplies others; undo, redo
     * and reset restore only the offsets and leave these unchanged.
     */
    int sectorStart = 0;
    int sectorEnd = 45;
    /**
     * Last touch position in the current gesture; 0 in either coordinate is read as no earlier
     * point.
     */
    float touchDownX = 0;
    float touchDownY = 0;
    /**
     * Index into history of the position on screen; entries after it are redo steps until the next
     * finger lift drops them.
     */
    int historyIndex = 0;

    private MenuItem menuUndo;
    private MenuItem menuReset;
    private MenuItem menuRedo;

    /**
     * Must run after ButterKnife.bind, since it attaches to surfaceView. It renders the PDF named
     * by the file-name part of srcUrl, from the pdfs folder that the export also writes to, into
     * the bitmap, then builds the filter group.
     */
    private void initPreview()
    {
        gpuImage = new GPUImage(this);
        gpuImage.setGLSurfaceView(surfaceView);

        String pdf = Environment.getExternalStorageDirectory() + "/Android/data/com.games.art.pic.color/pdfs/" + org.apache.commons.io.FilenameUtils.getName(srcUrl);
        Log.e("MandalaActivity", "initPreview: " + pdf);
        bitmap = AppUtils.renderPdfThumbnail(this, pdf, ColoryApplication.textureSize);

        gpuImage.setImage(bitmap);

        filterGroup = new GPUImageFilterGroup();

        mandalaFilter = new FidgetMandalaFilter();
        mandalaFilter.setCenter(new float[] { offsetX + 0.5f, offsetY + 0.5f });
        mandalaFilter.setStartAngle(sectorStart);
        mandalaFilter.setEndAngle(sectorEnd);
        filterGroup.addFilter(mandalaFilter);

        float[] mat={1.0f,0,0,0,0,1.0f,0,0,0,0,1.0f,0,0,0,0,1.0f};
        transformFilter = new GPUImageTransformFilter();
        // scaleM followed by translateM maps a coordinate x to scale*x + (scale - 1), because
        // translateM multiplies its offset by the already scaled axis; with scale 1.5, x = -1
        // stays at -1 and x = 1 moves to 2, so the enlarged image grows away from the -1 edge. z
        // is scaled by 0.
        Matrix.scaleM(mat,0,scale,scale,0);
        Matrix.translateM(mat,0,(scale - 1.0f) / scale,(scale - 1.0f) / scale, 0);
        transformFilter.setTransform3D(mat);
        filterGroup.addFilter(transformFilter);
        gpuImage.setFilter(filterGroup);

        // Entry 0 is the starting position that reset returns to and undo stops at.
        history.add(new MoveSegment(offsetX, offsetY, sectorStart, sectorEnd));
    }

    /**
     * Created during field initialization on the main thread, so its messages are handled there;
     * message 0 is sent at the end of the export.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    Intent intent = new Intent(MandalaActivity.this, GPUColorActivity.class);
                    intent.putExtra("pageId", pageId);
                    intent.putExtra("srcUrl", srcUrl);
                    intent.putExtra("srcId", srcId);
                    intent.putExtra("mandalaUri", mandalaUri);
                    // history.get(historyIndex) is the position on screen, which after an undo is
                    // not the last recorded one.
                    intent.putExtra("param", history.get(historyIndex));
                    Log.e("MandalaActivity", "mandala: " + pageId + "---" + srcId);
                    startActivityForResult(intent, MANDALA_REQUEST);
                    break;
            }
        }
    };

    /**
     * Uses the menu items set in onCreateOptionsMenu. Reset is only ever enabled here. Example:
     * with 3 entries and index 1, undo and redo are both on; at index 2 redo turns off; at index 0
     * undo turns off and redo stays on.
     */
    private void updateUndoRedo()
    {
        if (history.size() > 1)
        {
            menuReset.setEnabled(true);
        }
        if (history.size() == historyIndex + 1)
        {
            menuUndo.setEnabled(true);
            menuRedo.setEnabled(false);
        }
        if (history.size() > historyIndex + 1)
        {
            menuUndo.setEnabled(true);
            menuRedo.setEnabled(true);
        }
        if (historyIndex == 0)
        {
            menuUndo.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Puts the full filter group back on the preview and hides the dialog shown by Next, both
        // inside one task queued on the GL thread.
        if (requestCode == MANDALA_REQUEST && resultCode == RESULT_MANDALA_OK)
        {
            surfaceView.queueEvent(new Runnable()
            {
                @Override
                public void run()
                {
                    gpuImage.setFilter(filterGroup);
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }
    /**
     * Next calls run() directly instead of start(), so this outer body runs on the main thread and
     * only queues the export onto the GL thread.
     */
    Thread exportThread = new Thread(new Runnable()
    {
        @Override
        public void run()
        {
            surfaceView.queueEvent(new Runnable()
            {
                @Override
                public void run()
                {
                    tempGpuImage = new GPUImage(getApplicationContext());
                    tempGpuImage.setImage(bitmap);

                    // Only the mandala filter, the same instance the preview uses, is applied, so
                    // the export has the current center and sectors but not the screen-scaling
                    // transform.
                    tempGpuImage.setFilter(mandalaFilter);

                    Bitmap exportBitmap = tempGpuImage.getBitmapWithFilterApplied();

                    NativeUtil.traceImage(exportBitmap);

                    // A random UUID per export gives each one a new file in the pdfs folder.
                    String fileName = "android_mandala_" + UuidUtils.randomUuid() + ".pdf";
                    String path = Environment.getExternalStorageDirectory() + "/Android/data/com.games.art.pic.color/pdfs/" + fileName;
                    // Set before message 0 is sent so the Intent built in the handler carries this
                    // path.
                    mandalaUri = path;
                    NativeUtil.savePDF(path, exportBitmap.getWidth(), exportBitmap.getHeight());

                    gpuImage.requestRender();

                    handler.sendEmptyMessage(0);

                }
            });
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mandala);
        ButterKnife.bind(this);
        ColoryApplication.getInstance().addActivity(this);
        Log.e("MandalaActivity", "scale: " + scale);

        pageId = getIntent().getStringExtra("pageId");
        srcId = getIntent().getIntExtra("srcId", 0);
        srcUrl = getIntent().getStringExtra("srcUrl");

        // Plain extras come first; mandalaData, when present, overrides the source and the
        // starting position.
        mandalaData = (MandalaListResult.MandalapagesBean.MandalaDataBean)getIntent().getSerializableExtra("mandalaData");

        if (mandalaData != null)
        {
            srcId = mandalaData.getPage_id();
            srcUrl = mandalaData.getPage_url();

            sectorStart = mandalaData.getS2();
            sectorEnd = mandalaData.getE2();
            // The stored values are centers in 0..1; subtracting 0.5 turns them into offsets, e.g.
            // 0.7 becomes 0.2 and the filter center is 0.7 again.
            offsetX = (float)(mandalaData.getX2() - 0.5);
            offsetY = (float)(mandalaData.getY2() - 0.5);
        }
        showTip = ColoryApplication.getInstance().getPreferences().getBoolean("mandalaTip", true);

        halfWidth = getResources().getDisplayMetrics().widthPixels / 2;
        statusBarHeight = AppUtils.getActionBarHeight();

        // Both hint images sit at mid-width, 20 pixels plus the action bar height below halfWidth;
        // the still hand is 200 pixels higher.
        moveHand.setTranslationX(halfWidth);
        moveHand.setTranslationY(halfWidth + 20 + statusBarHeight);
        hand.setTranslationX(halfWidth);
        hand.setTranslationY(halfWidth + 20 + statusBarHeight - 200);

        progressDialog = DialogUtils.createProgressDialog(this, "Loading...", false);

        // Must follow the offsets and sectors set above, since initPreview passes them to the
        // filter and records them as history entry 0.
        initPreview();

        surfaceView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                // Any touch ends the hint for good: it hides both images, writes false to
                // mandalaTip, and the cleared showTip makes tipThread return.
                if (moveHand.getVisibility() != View.GONE || hand.getVisibility() != View.GONE)
                {
                    showTip = false;
                    hand.clearAnimation();
                    moveHand.clearAnimation();
                    hand.setVisibility(View.GONE);
                    moveHand.setVisibility(View.GONE);
                    ColoryApplication.getInstance().getPreferences().edit().putBoolean("mandalaTip", false).apply();
                }

                // The first event of a gesture only records its position; later ones shift the
                // offset by the pixel delta over textureSize, so with a 1024 texture a 102-pixel
                // drag moves it by about 0.1.
                if (touchDownX != 0 && touchDownY != 0)
                {
                    offsetX += (event.getX() - touchDownX) / ColoryApplication.textureSize;
                    offsetY += (event.getY() - touchDownY) / ColoryApplication.textureSize;
                    // Past either edge the offset jumps to the opposite edge, e.g. 0.52 becomes
                    // -0.5, so the center wraps around instead of stopping.
                    if (offsetX > 0.5f)
                    {
                        offsetX = -0.5f;
                    }
                    if (offsetX < -0.5f)
                    {
                        offsetX = 0.5f;
                    }
                    if (offsetY > 0.5f)
                    {
                        offsetY = -0.5f;
                    }
                    if (offsetY < -0.5f)
                    {
                        offsetY = 0.5f;
                    }

                    mandalaFilter.setCenter(new float[]{offsetX + 0.5f, offsetY + 0.5f});
                    mandalaFilter.setStartAngle(sectorStart);
                    mandalaFilter.setEndAngle(sectorEnd);

                    gpuImage.requestRender();
                }
                Log.e("MandalaActivity", "onTouch: " + offsetX + "---" + offsetY);
                touchDownX = event.getX();
                touchDownY = event.getY();

                // On finger lift the redo entries past historyIndex are dropped, the final
                // position is appended and becomes current.
                if (event.getActionMasked() == MotionEvent.ACTION_UP)
                {
                    touchDownY = touchDownX = 0;
                    if (history.size() != historyIndex + 1)
                    {
                        // subList returns a view of the old list, and the following add goes
                        // through that view.
                        history = history.subList(0, historyIndex + 1);
                    }
                    history.add(new MoveSegment(offsetX, offsetY, sectorStart, sectorEnd));
                    historyIndex++;
                    updateUndoRedo();
                }

                return true;
            }
        });
        // The hint starts 200 ms after creation, and only if showTip is still set by then.
        surfaceView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (showTip)
                {
                    tipThread.start();
                }
            }
        }, 200);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        toolbar.setTitle("Create");
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ColoryApplication.getInstance().removeActivity(MandalaActivity.this);
            }
        });
    }

    /**
     * Stores the undo, reset and redo items that updateUndoRedo switches on and off.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_mandala, menu);
        menuUndo = menu.findItem(R.id.action_undo);
        menuReset = menu.findItem(R.id.action_reset);
        menuRedo = menu.findItem(R.id.action_redo);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Interrupting makes tipThread's sleep throw, and its catch returns; on a thread that was
        // never started it has no effect.
        if(!tipThread.isInterrupted())
        {
            tipThread.interrupt();
        }
        ColoryApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_undo:
                // Undo reads entry historyIndex - 1, so it needs historyIndex above 0; redo needs
                // an entry after historyIndex.
                offsetX = history.get(historyIndex - 1).getDx();
                offsetY = history.get(historyIndex - 1).getDy();

                mandalaFilter.setCenter(new float[]{offsetX + 0.5f, offsetY + 0.5f});
                gpuImage.requestRender();
                historyIndex--;
                updateUndoRedo();
                break;
            case R.id.action_redo:
                offsetX = history.get(historyIndex + 1).getDx();
                offsetY = history.get(historyIndex + 1).getDy();

                mandalaFilter.setCenter(new float[]{offsetX + 0.5f, offsetY + 0.5f});
                gpuImage.requestRender();
                historyIndex++;
                updateUndoRedo();
                break;
            case R.id.action_next:
                // The dialog stays up until onActivityResult dismisses it when GPUColorActivity
                // returns the matching codes.
                progressDialog.show();

                exportThread.run();
                break;
            case R.id.action_reset:
                // Reset goes back to entry 0 but keeps the later entries, so redo can step forward
                // again.
                offsetX = history.get(0).getDx();
                offsetY = history.get(0).getDy();

                mandalaFilter.setCenter(new float[]{offsetX + 0.5f, offsetY + 0.5f});
                gpuImage.requestRender();
                historyIndex = 0;
                updateUndoRedo();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Demonstrates dragging by moving the mandala center until the user touches the view
    Thread tipThread = new Thread()
    {
        @Override
        public void run()
        {
            // Each cycle starts the hand animation on the UI thread, then moves the center through
            // three legs of 120 steps at 20 ms, about 7.2 s against the 7400 ms animation; each
            // step returns once showTip is cleared.
            while (showTip)
            {
                // Show the moving hand and start its hint animation
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        moveHand.setVisibility(View.VISIBLE);
                        hand.setVisibility(View.GONE);
                        CircleAnimation handAnimation = new CircleAnimation(hand, moveHand, 200);
                        handAnimation.setDuration(7400);
                        handAnimation.setInterpolator(new LinearInterpolator());
                        handAnimation.setAnimationListener(new Animation.AnimationListener()
                        {
                            @Override
                            public void onAnimationStart(Animation animation)
                            {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation)
                            {
                                hand.setVisibility(View.VISIBLE);
                                moveHand.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation)
                            {

                            }
                        });
                        moveHand.startAnimation(handAnimation);
                    }
                });

                try
                {
                    Thread.sleep(20);
                    // Leg one: both offsets go from -0.003 to -0.36, diagonally toward negative x
                    // and y.
                    for (int i = 1; i < 121; i++)
                    {
                        if (showTip)
                        {
                            offsetX = -i * 0.003f;
                            offsetY = -i * 0.003f;
                            mandalaFilter.setCenter(new float[]{offsetX + 0.5f, offsetY + 0.5f});
                            Thread.sleep(20);
                            gpuImage.requestRender();
                        }
                        else
                        {
                            return;
                        }
                    }

                    // Leg two: x stays at -0.36 while y climbs from -0.354 to 0.36.
                    for (int i = 1; i < 121; i++)
                    {
                        if (showTip)
                        {
                            offsetY = -0.36f + i * 0.006f;
                            mandalaFilter.setCenter(new float[]{offsetX + 0.5f, offsetY + 0.5f});
                            Thread.sleep(20);
                            gpuImage.requestRender();
                        }
                        else
                        {
                            return;
                        }
                    }
                    // Leg three: both return to 0, x rising from -0.357 and y falling from 0.357.
                    for (int i = 1; i < 121; i++)
                    {
                        if (showTip)
                        {
                            offsetX = -0.36f + i * 0.003f;
                            offsetY = 0.36f - i * 0.003f;
                            mandalaFilter.setCenter(new float[]{offsetX + 0.5f, offsetY + 0.5f});
                            Thread.sleep(20);
                            gpuImage.requestRender();
                        }
                        else
                        {
                            return;
                        }
                    }
                    // Each cycle ends at offset 0,0, whatever the starting position was.
                    offsetX = 0;
                    offsetY = 0;
                }
                catch (InterruptedException e)
                {
                    // An interrupt, as sent by onDestroy, ends the thread.
                    e.printStackTrace();
                    return;
                }
            }
        }
    };

    /**
     * onActivityResult acts only when both this request code and this result code match.
     */
    private static final int MANDALA_REQUEST = 3414;
    static final int RESULT_MANDALA_OK = 101;
}
