/*
 * Holds a mandala page's picture, its saved Mandala record and a page id, then shows a confirm
 * dialog whose positive button leads into the colouring screen. setup must be called before show,
 * since show and the later steps read those three fields. openMandala looks for the source file in
 * the pdfs folder and either starts MandalaActivity at once or queues a FileRequest behind a
 * progress dialog and starts it on success. startMandala copies the record's centres, sectors and
 * page fields into a MandalaDataBean sent as an extra.
 */
package com.games.art.pic.color.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.games.art.pic.color.model.sql.Mandala;
import com.games.art.pic.color.network.VolleyManager;
import com.games.art.pic.color.network.request.FileRequest;
import com.games.art.pic.color.network.result.MandalaListResult;
import com.games.art.pic.color.ui.activity.MandalaActivity;
import com.games.art.pic.color.util.DialogUtils;

import java.io.File;

/**
 * Asks whether to colour a mandala page, showing its picture. "Continue" opens MandalaActivity on
 * the page's source page with the saved centre and sector, downloading the source PDF first when
 * it is not stored.
 */
public class ColorPageDialog {
    private Bitmap bitmap;
    private Mandala mandala;
    /**
     * Goes out as the pageId extra, apart from srcId, which is taken from mandala.
     */
    private String pageId;

    public void setup(Bitmap bitmap, Mandala mandala, String pageId) {
        this.bitmap = bitmap;
        this.mandala = mandala;
        this.pageId = pageId;
    }

    public void show(final Activity activity) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(bitmap);
        // Cancel, a back press or a touch outside just close the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("Also Color this Page?")
                .setView(imageView)
                .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openMandala(activity);
                    }
                })
                .setNegativeButton("Cancel", null)
                .setCancelable(true)
                .show();
    }

    private void openMandala(final Activity activity) {
        // MandalaActivity reads the source page from the pdfs folder under its file name.
        String path = Environment.getExternalStorageDirectory() + "/Android/data/com.games.art.pic.color/pdfs/" + org.apache.commons.io.FilenameUtils.getName(mandala.getPage_url());
        // Only the last segment of the page URL is used; for example a page_url ending in /p12.pdf
        // is looked for as pdfs/p12.pdf.
        if (new File(path).exists()) {
            startMandala(activity);
            return;
        }
        final ProgressDialog loadingDialog = DialogUtils.createProgressDialog(activity, "Loading...", false);
        loadingDialog.show();
        FileRequest request = new FileRequest(mandala.getPage_url(), null, new Response.Listener<File>() {
            @Override
            public void onResponse(File response) {
                // The returned File is not read; MandalaActivity starts exactly as when the file
                // was already stored.
                loadingDialog.dismiss();
                startMandala(activity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the progress dialog closes and no screen opens.
                loadingDialog.dismiss();
                error.printStackTrace();
            }
        });
        VolleyManager.getInstance().addToRequestQueue(request);
    }

    private void startMandala(Activity activity) {
        // Copies both saved x, y, s, e sets and the page id and URL into a fresh bean; no other
        // Mandala fields are carried.
        MandalaListResult.MandalapagesBean.MandalaDataBean data = new MandalaListResult.MandalapagesBean.MandalaDataBean();
        data.setX1(mandala.getX1());
        data.setY1(mandala.getY1());
        data.setS1(mandala.getS1());
        data.setE1(mandala.getE1());
        data.setX2(mandala.getX2());
        data.setY2(mandala.getY2());
        data.setS2(mandala.getS2());
        data.setE2(mandala.getE2());
        data.setPage_id(mandala.getPage_id());
        data.setPage_url(mandala.getPage_url());

        Intent intent = new Intent(activity, MandalaActivity.class);
        // srcUrl and srcId name the same page as the bean's page_url and page_id.
        intent.putExtra("pageId", pageId);
        intent.putExtra("srcUrl", mandala.getPage_url());
        intent.putExtra("srcId", mandala.getPage_id());
        intent.putExtra("mandalaData", data);
        activity.startActivity(intent);
    }
}
