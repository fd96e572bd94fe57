/*
 * Shows an AlertDialog that lists the charge options given to setListViewData, marking the
 * last-used one. When the user picks an option, it records the amount on the activity and calls
 * the activity method for that option's channel. setListViewData must run before show; otherwise
 * the list is empty and the title shows 0.00.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lenovo.pay.mobile.protocol.schema.ChargeOption;

import java.util.ArrayList;

/**
 * Lets the user pick Alipay (channel 1), Tenpay (9) or UnionPay (4) for a recharge amount and
 * starts that recharge on the SelectAmountActivity.
 */
public class PayTypeSelectDialog {
	private final SelectAmountActivity activity;
	private int amount;
	private ArrayList<ChargeOption> options = new ArrayList<ChargeOption>();

	public PayTypeSelectDialog(SelectAmountActivity activity) {
		this.activity = activity;
	}

	/** amount is in cents. */
	public void setListViewData(int amount, ArrayList<ChargeOption> options) {
		this.amount = amount;
		this.options = options;
	}

	public void show() {
		String[] items = new String[options.size()];
		for (int i = 0; i < items.length; i++) {
			ChargeOption option = options.get(i);
			items[i] = option.name + (option.lastUsed ? "（上次使用）" : "");
		}
		// The title shows the amount in yuan with two decimals; for example, 1050 cents becomes
		// "10.50".
		new AlertDialog.Builder(activity)
				.setTitle("充值" + String.format("%.2f", amount / 100f) + "元，请选择支付方式")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Written before the channel check, so a pick with a channel other than 1,
						// 9 or 4 stores the amount but starts nothing.
						activity.tempAliAmount = amount;
						int channel = options.get(which).channel;
						if (channel == 1) {
							activity.showAlipay();
						} else if (channel == 9) {
							activity.showTenPay();
						} else if (channel == 4) {
							activity.showYinLian();
						}
					}
				}).setNegativeButton("取消", null).show();
	}
}
