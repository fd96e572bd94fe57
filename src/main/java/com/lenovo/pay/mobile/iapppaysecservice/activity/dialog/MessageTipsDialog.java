/*
 * Wraps a YDialog that shows a message and one confirm button, laid out from a layout resource
 * whose container is painted white. The button starts with a MyClickListener bound to the dialog,
 * with an empty onDlgClick. setOnSureEvent binds a caller's listener to the same dialog and swaps
 * it in, and every setter returns this so calls chain before show().
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

public class MessageTipsDialog {
	private Button sureBtn;
	private TextView messageTV;
	private YDialog dialog;
	
	public MessageTipsDialog(Activity activity){
		dialog = new YDialog(activity);
		dialog.setContentView(ResourceUtil.getLayoutId(activity, "layout_tips_dialog"));
		
		LinearLayout ll = (LinearLayout)dialog.findViewById(
				ResourceUtil.getId(activity, "ll_tips_dialog"));
		
		ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
		messageTV = (TextView)dialog.findViewById(ResourceUtil.getId(activity, "dialog_tv_msg"));
		sureBtn = (Button) dialog.findViewById(ResourceUtil.getId(activity, "dialog_button"));
		sureBtn.setOnClickListener(new MyClickListener(dialog) {
			@Override
			public void onDlgClick(View v) {

			}
		});
		
	}
	
	
	public MessageTipsDialog setCancelable(boolean cancelable){
		dialog.setCancelable(cancelable);
		return this;
	}
	
	public MessageTipsDialog setCanceledOnTouchOutside(boolean cancel){
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public MessageTipsDialog setMessage(int id){
		messageTV.setText(id);
		return this;
	}
	
	public MessageTipsDialog setMessage(Spanned text){
		messageTV.setText(text);
		return this;
	}
	
	public MessageTipsDialog setMessage(String msg){
		messageTV.setText(msg);
		return this;
	}
	
	/**
	 * setDialog runs before the listener is attached, so the listener is tied to this dialog
	 * whenever it fires; any earlier listener is replaced.
	 */
	public MessageTipsDialog setOnSureEvent(MyClickListener listener){
		listener.setDialog(dialog);
		sureBtn.setOnClickListener(listener);
		return this;
	}
	
	public MessageTipsDialog setOnSureEvent(String btn, MyClickListener listener){
		listener.setDialog(dialog);
		sureBtn.setText(btn);
		sureBtn.setOnClickListener(listener);
		return this;
	}
	
	
	/**
	 * The null check cannot fail, because the constructor assigns dialog and nothing else writes
	 * the field.
	 */
	public void show(){
		if(dialog!=null){
			dialog.show();
		}	
	}
}
