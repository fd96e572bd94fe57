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

    public final void onPageFinished(WebView webview, String s) {
        if (dialog.progressDialog != null) {
            dialog.progressDialog.dismiss();
        }
        super.onPageFinished(webview, s);
    }

    public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        if (dialog.progressDialog != null) {
            dialog.progressDialog.show();
        }
        super.onPageStarted(webview, s, bitmap);
    }

    public final void onReceivedError(WebView webview, int i, String s, String s1) {
        if (dialog.progressDialog != null) {
            dialog.progressDialog.dismiss();
        }
        super.onReceivedError(webview, i, s, s1);

        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        Logger.info("loading url " + s);

        if (s.startsWith(dialog.url)) {
            if (s.contains("result=success")) {
                dialog.dismiss();
                dialog.listener.onConfirm();
            } else {
                dialog.listener.onFailure();
                dialog.dismiss();
            }
            webview.stopLoading();
            dialog.progressDialog = null;
        }

        return super.shouldOverrideUrlLoading(webview, s);
    }
}
