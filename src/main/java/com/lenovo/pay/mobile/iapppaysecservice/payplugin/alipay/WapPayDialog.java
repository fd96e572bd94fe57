/*
 * Shows the WAP payment page in a WebView inside a dialog and reports the outcome to a
 * WapPayListener. The constructor stores the signed start URL, and OrderInfoCallback sets the
 * listener and result prefix before calling show. onCreate builds the view, loads the start URL
 * and attaches a WapPayWebViewClient that shares this dialog's url, listener and progressDialog
 * fields. The client ends the flow when a navigation begins with url, and the back key steps back
 * through page history before reporting a cancel.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

public final class WapPayDialog extends Dialog
{
    /**
     * Prefix of the result address; WapPayWebViewClient compares every navigated URL against it,
     * and setUrl replaces this default.
     */
    String url = "http://www.pay-gateway.example";
    private String initialUrl;
    private Activity activity;
    private WebView webView;
    /**
     * Created in onCreate, shown and hidden by WapPayWebViewClient on page start and finish, and
     * set to null by it once the result URL is reached.
     */
    public ProgressDialog progressDialog;
    WapPayListener listener;
    public WapPayDialog(Activity activity, String initialUrl) {
        super(activity);
        this.activity = activity;
        this.initialUrl = initialUrl;
    }

    public final void setListener(WapPayListener listener) {
        this.listener = listener;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Also closes the loading spinner so it does not stay on screen after the dialog closes.
     */
    public final void dismiss() {
        if (progressDialog != null) {

            progressDialog.dismiss();
        }
        super.dismiss();
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

        RelativeLayout mContentView = new RelativeLayout(getContext());

        // The 10 dp margin is converted to pixels for the current display density.
        int mar = DensityUtil.dip2px(10F, activity);
        p.setMargins(mar, mar, mar, mar);
        mContentView.setLayoutParams(p);

        webView = new WebView(activity);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        mContentView.addView(webView);

        addContentView(mContentView, p);

        webView.loadUrl(initialUrl);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The spinner cannot be cancelled by the user, so only page callbacks or dismiss remove
        // it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ResourceStrings.getInstance(activity);
            progressDialog
                    .setMessage(ResourceStrings.getString("pay_tenpay_loading", new Object[0]));
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        webView.setWebViewClient(new WapPayWebViewClient(this));

    }

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info("onKeyDown curr url:" + webView.getUrl());
        boolean result = false;
        // Back first moves through the WebView's history; only with no history left does it report
        // a cancel and fall through to the default dialog handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            result = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
                // WapPayListenerImpl.onCancel dismisses this dialog and reports the cancel code.
                listener.onCancel();
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public interface WapPayListener {
        public abstract void onConfirm();

        public abstract void onCancel();

        public abstract void onFailure();
    }
}
