/*
 * Shows a pay web page in a full-screen WebView inside a dialog. The URL given to the constructor
 * is loaded in onCreate, page events go to PayWebViewClient, and back presses either step back in
 * history or close through the WebDialogCallback. A spinner ProgressDialog is built once and is
 * dismissed along with the dialog.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.webview;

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
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

public final class TenPayWebDialog extends Dialog{
	private Activity activity;
	 public TenPayWebDialog(Activity activity, String url) {
        super(activity);
        this.activity=activity;
        this.initialUrl =url;
    }
	 WebDialogCallback callback;
    public final void setCallback(WebDialogCallback callback) {
        this.callback = callback;
    }
    /**
     * setUrl replaces this default; TenPayHandler sets it from PayConfigManager's WAP pay URL
     * after construction.
     */
    String url="http://www.paygateway.example";
    public final void setUrl(String url) {
        this.url = url;
    }
    // The dialog keeps no pay id of its own, so there is nothing to reset.
    final void resetPayId() {
    }
    @Override
    public final void dismiss() {    	
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        super.dismiss();
    }
    private WebView webView;
    private String initialUrl;

    ProgressDialog progressDialog;
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before content is added below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(params);
        
        webView = new WebView(activity);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocus();
        webView.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        relativeLayout.addView(webView);
        this.addContentView(relativeLayout, params);
        // Loads the URL given to the constructor, not the url field.
        webView.loadUrl(initialUrl);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Built only once; this method prepares the spinner without showing it.
        if(progressDialog==null ){
        	progressDialog=new ProgressDialog(activity);
        	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
        	progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);					
        	ResourceStrings.init(activity);
        	progressDialog.setMessage(ResourceStrings.getString("pay_tenpay_loading", new Object[0]));
        	progressDialog.setIndeterminate(false); 
        	progressDialog.setCancelable(false);
        	progressDialog.setCanceledOnTouchOutside(false);
        }
        webView.setWebViewClient(new PayWebViewClient(this));
    }
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    	boolean ret;
    	Logger.debug("onKeyDown curr url:"+webView.getUrl());
    	// Back with history goes one page back and is consumed; otherwise back first calls
    	// onClose, which in TenPayWebViewCallback dismisses this dialog and reports "9999", and
    	// then the default handling runs.
    	if (webView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
    		webView.goBack();
    		ret = true;
    	} else {
    		if (keyCode == KeyEvent.KEYCODE_BACK && callback != null) {
    			callback.onClose();
    		}
    		ret = super.onKeyDown(keyCode, keyEvent);
    	}
        return ret;
    }

    /**
     * Only the three methods without a body must be written; the defaults send load errors to
     * onCancel, success to onCheckResult and failure to onClose.
     */
    public interface WebDialogCallback {
        void onCheckResult();
        void onCancel();
        void onClose();
        default void onLoadError() { onCancel(); }
        default void onPaySuccess() { onCheckResult(); }
        default void onPayFail() { onClose(); }
    }

}
