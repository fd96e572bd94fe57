/*
 * Builds a title-less result dialog in code. A vertical panel carries an asset image as its
 * background, a message and one button. The pending flag picks both the message text and the
 * button id. The button's listener dismisses the dialog and may finish the charge activity.
 */
package com.zz.sdk.b;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zz.sdk.c.AssetImageLoader;
import com.zz.sdk.c.DisplayUtil;
import com.zz.sdk.c.DrawableLoader;

public class PayResultDialog extends Dialog {
	TextView messageView;

	public PayResultDialog(final Activity activity, final boolean pending) {
		super(activity);

		// A transparent window background leaves only the asset image visible, with no default
		// dialog frame behind it.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// A window feature must be requested before setContentView at the end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		final LinearLayout contentView = new LinearLayout(activity);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setGravity(Gravity.CENTER);

		contentView.setBackgroundDrawable(AssetImageLoader.loadDrawable(activity, "zz_res/payresult.png"));
		messageView = new TextView(activity);

		messageView.setTextSize(18);
		messageView.setTextColor(0xffeedaaf);
		// Phone numbers in either message become tappable links, colored like the text.
		messageView.setAutoLinkMask(Linkify.PHONE_NUMBERS);
		messageView.setLinkTextColor(0xffeedaaf);

		// Pending means the recharge is still in progress and should arrive within 1 to 10
		// minutes. Otherwise the text says it was not credited and to contact support.
		if (pending) {
			messageView.setText("充值正在进行中，请稍后在游戏中查看，一般1-10分钟到账，如未到账，请联系客服。祝您游戏愉快！");
		} else {
			messageView.setText("充值未到账！请立即联系客服解决问题。,祝您游戏愉快！");
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Side margins of 25 dp are converted to pixels so the text keeps clear of the image edges
		// on any screen density.
		params.rightMargin = DisplayUtil.dip2px(activity, 25);
		params.leftMargin = DisplayUtil.dip2px(activity, 25);
		contentView.addView(messageView, params);

		final Button button = new Button(activity);
		button.setBackgroundDrawable(DrawableLoader.createSelector(activity, "pay_result_pressed.png", "pay_result_normal.png"));
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = DisplayUtil.dip2px(activity, 25);
		params.bottomMargin = DisplayUtil.dip2px(activity, 25);

		// The two ids let other code tell the pending button from the failure button by id alone.
		button.setId(pending ? 524289 : 524290);

		button.setOnClickListener(createButtonListener());
		contentView.addView(button, params);

		setContentView(contentView);
	}

	private View.OnClickListener createButtonListener() {
		return new PayResultClickListener(this);
	}
}
