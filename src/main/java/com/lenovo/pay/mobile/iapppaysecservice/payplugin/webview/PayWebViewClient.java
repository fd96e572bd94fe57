package com.lenovo.pay.mobile.iapppaysecservice.payplugin.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

final class PayWebViewClient extends WebViewClient
{
    PayWebViewClient(TenPayWebDialog tenpaywebdialog)
    {
        super();
        owner = tenpaywebdialog;
    }

    public final void onPageFinished(WebView webview, String s)
    {
        if(owner.progressDialog != null)
            owner.progressDialog.dismiss();
        super.onPageFinished(webview, s);
    }

    public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
    {
        Logger.info((new StringBuilder("tomas: onPageStarted loading url ")).append(s).toString());
        owner.progressDialog.show();
        super.onPageStarted(webview, s, bitmap);
    }

    public final void onReceivedError(WebView webview, int i, String s, String s1)
    {
        if(owner.progressDialog != null)
            owner.progressDialog.dismiss();
        super.onReceivedError(webview, i, s, s1);
        if(owner.callback != null)
            owner.callback.onLoadError();
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        Logger.info((new StringBuilder("url ")).append(s).toString());
        if(s.startsWith(owner.url))
        {
            if(s.contains("pay_result=0"))
            {
                owner.dismiss();
                owner.callback.onPaySuccess();
            } else
            {
                owner.dismiss();
                owner.callback.onPayFail();
            }
            webview.stopLoading();
            owner.resetPayId();
        }
        return super.shouldOverrideUrlLoading(webview, s);
    }

    private final TenPayWebDialog owner;
}
