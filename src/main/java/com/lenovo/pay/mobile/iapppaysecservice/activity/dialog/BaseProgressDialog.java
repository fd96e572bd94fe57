/*
 * Shows a centered progress dialog whose content comes from a layout resource, and lets callers
 * fill that layout's title and message text views. createDialog builds a new instance, shows it,
 * keeps it in a static field and returns it. The text setters look up their views by resource name
 * through the stored context.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

public class BaseProgressDialog extends ProgressDialog{
	
	public BaseProgressDialog(Context context) {
		super(context);
		this.context = context;
	}
    
	public BaseProgressDialog(Context context, int theme) {
        super(context, theme);
    }
	
	private static BaseProgressDialog customProgressDialog = null;
	
	/**
	 * Replaces the shared instance on each call.
	 */
	public static BaseProgressDialog createDialog(Context context){	
		customProgressDialog = new BaseProgressDialog(context);
    	customProgressDialog.show();
		// The layout is set after show(), so it replaces the content ProgressDialog builds when it
		// is first shown.
		customProgressDialog.setContentView(ResourceUtil.getLayoutId(context, "layout_progress_dialog"));
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return customProgressDialog;
    }
	 
    private Context context = null;
    
	/**
	 * Keeps the current text when the message is null or empty, or when the layout has no such
	 * view.
	 */
	public void setBaseMessage(CharSequence message){
		TextView tip = (TextView) findViewById(ResourceUtil.getId(context,"tv_loading_msg"));
		if(tip != null && message != null && !"".equals(message)){
			tip.setText(message);
		}
	}
	
	public void setBaseTitile(CharSequence message){
		TextView tip = (TextView) findViewById(ResourceUtil.getId(context,"tv_loading_title"));
		if(tip != null && message != null && !"".equals(message)){
			tip.setText(message);
		}
	}
}
