/*
 * Downloads a picture over HTTP on a new background thread, decodes it into a Bitmap, and hands it
 * back through post so that only the UI thread changes the view.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** An ImageView that downloads its image from a URL on a worker thread and then shows it. */
public class RemoteImageView extends ImageView {

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call starts its own thread and the calls are not ordered, so after several calls the
     * view shows whichever bitmap finishes last.
     */
    public void setImage(final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each wait at most 10 seconds; a timeout goes to the
                    // catch below, and the view keeps its current image.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                    // decodeStream returns null for data that is not an image; in that case
                    // nothing is shown and nothing is logged.
                    if (bitmap != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Every failure, a malformed URL included, is only logged together with the
                    // URL.
                    Log.w("RemoteImageView", "load " + url + ": " + e);
                }
            }
        }.start();
    }
}
