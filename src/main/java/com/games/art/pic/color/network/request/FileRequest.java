/*
 * Downloads a URL and writes the raw response bytes to a file in the app's pdfs folder on external
 * storage, then hands that File to the listener. The file name comes from the caller or from the
 * URL. The resolved path is checked to lie inside that folder before anything is written.
 */
package com.games.art.pic.color.network.request;

import android.os.Environment;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileRequest extends Request<File> {

    private final Response.Listener<File> listener;
    private String fileName;


    public FileRequest(int method, String url, String fileName, Response.Listener<File> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // Without a given name, the last path segment of the URL is used
        if (fileName == null) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
            // A URL ending in '/' has an empty last segment, so the URL's hash code is used
            // instead, as decimal text that may be negative, for example -123.
            if (fileName.isEmpty()) {
                fileName = url.hashCode() + "";
            }
        }
        this.listener = listener;
        this.fileName = fileName;
    }


    public FileRequest(String url, String fileName, Response.Listener<File> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, fileName, listener, errorListener);
    }


    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.games.art.pic.color/pdfs");
        // If the folder still doesn't exist after this, opening the stream below throws
        // FileNotFoundException and an error response is returned.
        if (!file.exists()) {
            file.mkdirs();
        }
        File localFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.games.art.pic.color/pdfs", fileName);
        // A name such as ../x resolves outside the folder and is rejected before any write.
        if (!isInsideDirectory(file, localFile)) {
            return Response.error(new VolleyError("Invalid file name: " + fileName));
        }
        // A file already under this name is overwritten with the whole body; the stream is closed
        // by try-with-resources on both success and failure.
        try (FileOutputStream fos = new FileOutputStream(localFile)) {
            fos.write(response.data);
        } catch (FileNotFoundException e) {
            return Response.error(new VolleyError(e));
        } catch (IOException e) {
            return Response.error(new VolleyError(e));
        }

        return Response.success(localFile, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(File response) {
        listener.onResponse(response);
    }

    private static boolean isInsideDirectory(File dir, File target) {
        try {
            // The trailing separator stops a sibling such as pdfs2 from matching the pdfs prefix.
            // An IOException while resolving the paths counts as outside.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }


}
