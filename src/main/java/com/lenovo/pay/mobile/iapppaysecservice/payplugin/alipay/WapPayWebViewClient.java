/*
 * Drives WapPayDialog from WebView page events: it shows the dialog's spinner while a page loads,
 * hides it when loading ends or fails, treats a load error as a cancel, and ends the flow when a
 * navigation reaches the dialog's result URL prefix.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class WapPayWebViewClient extends WebViewClient {
    final WapPayDialog dialog;

    WapPayWebViewClient(WapPayDialog wapPayDialog) {
        dialog = wapPayDialog;
    }

    public final void onPageFinished(WebView view, String url) {
        if (dialog.progressDialog != null) {
            dialog.progressDialog.dismiss();
        }
        super.onPageFinished(view, url);
    }

    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
        if (dialog.progressDialog != null) {
            dialog.progressDialog.show();
        }
        super.onPageStarted(view, url, bitmap);
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (dialog.progressDialog != null) {
            dialog.progressDialog.dismiss();
        }
        super.onReceivedError(view, errorCode, description, failingUrl);

        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info("loading url " + url);

        // Only URLs starting with the result prefix are handled; a "result=success" query marks
        // success and anything else counts as failure.
        if (url.startsWith(dialog.url)) {
            if (url.contains("result=success")) {
                dialog.dismiss();
                dialog.listener.onConfirm();
            } else {
                dialog.listener.onFailure();
                dialog.dismiss();
            }
            view.stopLoading();
            // Nulling the spinner makes later page callbacks skip it once the dialog is gone.
            dialog.progressDialog = null;
        }

        // Returns the superclass value, which is false by default, so the WebView keeps handling
        // navigation itself.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
