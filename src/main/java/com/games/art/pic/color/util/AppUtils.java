/*
 * Static helpers for screen metrics, app version info, cache paths, color strings and PDF
 * rendering. Both render methods open the path or URI through openPdfDescriptor, use Pdfium to
 * draw page 0 into a square ARGB_8888 bitmap, and return that bitmap. On an IOException they
 * return it still blank rather than null. ThumbnailLoadTask runs renderPdfCover on a worker
 * thread, then writes the URI into every Pages row with the given page id.
 */
package com.games.art.pic.color.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.games.art.pic.color.ColoryApplication;
import com.games.art.pic.color.R;
import com.games.art.pic.color.model.sql.Pages;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

import org.litepal.crud.DataSupport;

public class AppUtils{

    /**
     * Reads actionBarSize from the application theme. getDimensionPixelSize returns -1 when the
     * theme does not define the attribute, and the TypedArray is recycled before returning.
     */
    public static int getActionBarHeight() {
        int actionBarHeight = 0;
        int[] abSzAttr = new int[] {R.attr.actionBarSize };
        TypedArray typedArray = ColoryApplication.getInstance().obtainStyledAttributes(abSzAttr);
        actionBarHeight = typedArray.getDimensionPixelSize(0, -1);
        typedArray.recycle();
        return actionBarHeight;
    }

    /**
     * Falls back to 1 when the package lookup throws NameNotFoundException.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Falls back to "1.0" when the package lookup throws NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        String versionName = "1.0";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int dpToPx(Context c, float dp) {
        float scale = c.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28.
        return (int) (dp * scale + 0.5f);
    }

    public static Bitmap renderPdfCover(Context context, String fileUri) {
        // The side is 70% of the stored screen width: 1080 px gives 756 px.
        int size = (int)(ColoryApplication.screenWidth*0.7);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        try {
            PdfiumCore pdfiumCore = new PdfiumCore(context);
            PdfDocument pdfDocument;
            pdfDocument = pdfiumCore.newDocument(openPdfDescriptor(context, fileUri), context.getResources().getString(R.string.pdf_password));
            pdfiumCore.getPageCount(pdfDocument);
            // Page 0 must be opened before renderPageBitmap draws it from (0, 0) across the full
            // size by size area.
            pdfiumCore.openPage(pdfDocument, 0);
            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, 0, 0, 0, size, size);
            pdfiumCore.closeDocument(pdfDocument);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same steps as renderPdfCover, except the caller chooses the side length.
     */
    public static Bitmap renderPdfThumbnail(Context context, String fileUri, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        try {
            PdfiumCore pdfiumCore = new PdfiumCore(context);
            PdfDocument pdfDocument;
            pdfDocument = pdfiumCore.newDocument(openPdfDescriptor(context, fileUri), context.getResources().getString(R.string.pdf_password));
            pdfiumCore.getPageCount(pdfDocument);
            pdfiumCore.openPage(pdfDocument, 0);
            pdfiumCore.renderPageBitmap(pdfDocument, bitmap, 0, 0, 0, size, size);
            pdfiumCore.closeDocument(pdfDocument);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Opens read-only. The string is tried first as an existing local file; otherwise it is parsed
     * as a URI and opened through the ContentResolver. A null descriptor from the resolver becomes
     * an IOException.
     */
    public static ParcelFileDescriptor openPdfDescriptor(Context context, String fileUri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor;
        File file = new File(fileUri);
        if (file.exists()) {
            parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } else {
            if (!fileUri.contains("://")) {
                fileUri = String.format("file://%s", fileUri);
            }
            Uri uri = Uri.parse(fileUri);
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor == null) {
                throw new IOException("Cannot get FileDescriptor for " + fileUri);
            }
        }
        return parcelFileDescriptor;
    }

    public static File getThumbnailFile(Context context, String uniqueName) {
        // The internal cache directory is used only when external storage is both not mounted and
        // removable. Every other case uses getExternalCacheDir.
        final String cachePath = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                Environment.isExternalStorageRemovable()
                ? context.getCacheDir().getPath() :
                context.getExternalCacheDir().getPath();
        // Only builds the path; nothing is created on disk here.
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * Fills a fresh DisplayMetrics from the default display of the window manager.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static int getDensityDpi(Context context) {
        return getDisplayMetrics(context).densityDpi;
    }

    public static String colorToHex(int colorIn) {
        // Masks off the alpha byte and prints six uppercase hex digits: 0xFF3366CC becomes
        // "#3366CC".
        return String.format("#%06X", 0xFFFFFF & colorIn);
    }

    /**
     * Expects two string parameters: the file URI at index 0 and the page id at index 1. The
     * progress and result callbacks delegate to protected methods that subclasses may override.
     */
    public static class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Set by loadThumbnail on the worker thread, so they can be read in postResult afterwards.
         */
        protected String uri;
        protected String pageId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(String... fileUris) {
            return loadThumbnail(fileUris);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            publishProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            postResult(result);
        }

        /**
         * Renders the cover, then updates the "uri" column of all Pages rows whose pageId matches.
         * The database write also runs on the worker thread.
         */
        protected Bitmap loadThumbnail(String... fileUri) {
            Bitmap bitmap = null;
            uri = fileUri[0];
            pageId = fileUri[1];
            bitmap = AppUtils.renderPdfCover(ColoryApplication.getInstance(), uri);
            if (bitmap != null){
                ContentValues values = new ContentValues();
                values.put("uri", uri);
                DataSupport.updateAll(Pages.class, values, "pageId = ?", pageId);
            }
            return bitmap;
        }

        /**
         * Forwards to the AsyncTask base implementation.
         */
        protected void publishProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);
        }

        /**
         * Runs on the UI thread after loading; the base version does nothing with the bitmap.
         */
        protected void postResult(Bitmap result) {
            super.onPostExecute(result);
        }

    }
}
