/*
 * Drives a TenPayWebDialog's web page: it shows the dialog's progress indicator when a page
 * starts, hides it when a page finishes or fails, and reports load errors to the dialog's
 * callback. Navigating to a URL that begins with the dialog's url ends the flow, with success or
 * failure chosen from the URL text.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class PayWebViewClient extends WebViewClient
{
    PayWebViewClient(TenPayWebDialog dialog)
    {
        owner = dialog;
    }

    public final void onPageFinished(WebView view, String url)
    {
        if(owner.progressDialog != null)
            owner.progressDialog.dismiss();
        super.onPageFinished(view, url);
    }

    public final void onPageStarted(WebView view, String url, Bitmap bitmap)
    {
        Logger.info("tomas: onPageStarted loading url " + url);
        owner.progressDialog.show();
        super.onPageStarted(view, url, bitmap);
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        if(owner.progressDialog != null)
            owner.progressDialog.dismiss();
        super.onReceivedError(view, errorCode, description, failingUrl);
        if(owner.callback != null)
            owner.callback.onLoadError();
    }

    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        Logger.info("url " + url);
        // For example, with owner url "R", "R?pay_result=0" reports success, "R?pay_result=2"
        // reports failure, and URLs not starting with "R" just load. The check is a substring
        // match, so any URL containing "pay_result=0" counts as success.
        if(url.startsWith(owner.url))
        {
            if(url.contains("pay_result=0"))
            {
                owner.dismiss();
                owner.callback.onPaySuccess();
            } else
            {
                owner.dismiss();
                owner.callback.onPayFail();
            }
            // After the result is reported, loading stops and the dialog's pay id is reset; the
            // super result is returned in every case.
            view.stopLoading();
            owner.resetPayId();
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private final TenPayWebDialog owner;
}
