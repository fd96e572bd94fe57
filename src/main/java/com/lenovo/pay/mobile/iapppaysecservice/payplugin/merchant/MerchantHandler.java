/*
 * Starts a merchant payment or an account recharge through an external payment plugin and sends
 * the plugin's result back to the caller. The constructor registers a PayecoBroadcastReceiver on
 * the cashier's activity, then sends a pay request through CashierPayer with
 * MerchantResponseHandler as the callback. That handler stores transId, calls parsePayInfo to
 * build upPay, and launches the plugin with it. When the plugin broadcasts its end action, the
 * receiver branches on the response code and the static isRecharge flag to finish the cashier,
 * start a card charge, or call merchantCallBack.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.analytics.Analytics;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.request.PayRequestData;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.IMerchantCallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.CardCharger;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.CashierPayer;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.object.UpPay;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.payeco.android.plugin.http.parse.XmlTool;

public class MerchantHandler
{
	/**
	 * Handles the plugin's end broadcast on the activity it was registered on in the constructor,
	 * and reads the outer handler's transId, cashier and merchantCallBack.
	 */
	public class PayecoBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("com.payeco.plugin.payend.broadcast".equals(intent.getAction()))
			{
				Bundle bundle = intent.getExtras();
				// The plugin's result arrives as XML under "upPay.Rsp" and is turned back into an
				// UpPay so its code and amount can be read.
				String strUpPay = bundle.getString("upPay.Rsp");
				UpPay rspUpPay = (UpPay) XmlTool.xmlToObject(strUpPay,
						UpPay.class, 1);
				String respCode = rspUpPay.getRespCode();
				String merchantOrderAmt = rspUpPay.getMerchantOrderAmt();
				if (respCode.equals("0000"))
				{
					// isRecharge is static, so it reflects whichever MerchantHandler was built
					// last. For a payment, paySucc runs only when the user is active or the
					// balance is zero or below; otherwise nothing more happens here and the
					// receiver stays registered.
					if (!isRecharge)
					{
						if (UserInfoManager.getInstance().ifActive || UserInfoManager.getInstance().balance <= 0)
							cashier.paySucc();
					} else
					{
						// Unregistering before the charge stops later broadcasts from reaching
						// this receiver. The charge uses pay type 22, the same as the request, and
						// QueryThenCallBack hands this respCode to merchantCallBack once the
						// charge is done.
						cashier.mActivity.unregisterReceiver(cashier.mPayecoPayEndReceiver);
						CardCharger cardCharger = new CardCharger(cashier);
						cardCharger.startCharge(22, transId, new QueryThenCallBack(
								PayecoBroadcastReceiver.this, respCode));
					}
				} else if (respCode.equals("0002"))
				{
					// Clearing the field after unregistering leaves a null that the other branches
					// check, so they don't unregister it a second time.
					if (cashier.mPayecoPayEndReceiver != null)
					{
						cashier.mActivity.unregisterReceiver(cashier.mPayecoPayEndReceiver);
						cashier.mPayecoPayEndReceiver = null;
					}
					if (isRecharge)
					{
						// The stored rate string defaults to "10" and is truncated to an int, so
						// "10.5" is reported as 10.
						double poundage = Double.parseDouble(cashier.mHelper.getString("yingyongdou_rate", "10"));
						int rate = (int) poundage;
						Analytics.trackPayEvent("1003",
								"" + PayHubActivity.poundage, String.valueOf(rate) , String.valueOf(CashierPayer.lastAmount));
						merchantCallBack.callBack(respCode);
					} else
					{
						// Saving transId as lastOrderId makes the next non-recharge request send
						// it, as the constructor does.
						PayQueryController.lastOrderId = transId;
					}
				} else
				{
					if (cashier.mPayecoPayEndReceiver != null)
					{
						cashier.mActivity.unregisterReceiver(cashier.mPayecoPayEndReceiver);
						cashier.mPayecoPayEndReceiver = null;
					}
					// For any other code, a payment is marked failed and its transId is kept for
					// the next request, while a recharge only passes the code on to
					// merchantCallBack.
					if (!isRecharge)
					{
						cashier.payFail();
						PayQueryController.lastOrderId = transId;
					} else
					{
						double poundage = Double.parseDouble(cashier.mHelper.getString("yingyongdou_rate", "10"));
						merchantCallBack.callBack(respCode);
					}
				}
			} else
			{
				// A broadcast with any other action counts as a failed payment and shows an error
				// toast.
				cashier.payFail();
				Toast.makeText(context, "返回结果出错", Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * Lets QueryThenCallBack reach merchantCallBack through the receiver it holds.
		 */
		MerchantHandler getOuterHandler()
		{
			return MerchantHandler.this;
		}

	}

	static final String TAG = MerchantHandler.class.getSimpleName();

	PayCashier cashier;

	private int inputAmount;

	private String inputMerchantId;

	private String inputOrderNo;

	private String payExtra;

	private String merchantName;

	private String merchantId;

	private String merchantOrderId;

	private String merchantOrderTime;

	private String merchantOrderAmt;

	private String merchantOrderDesc;

	private String merchantPublicCert;

	private String transTimeout;

	private String sign;

	/**
	 * Set by every constructor and shared by all instances; the receiver reads it to tell whether
	 * the current flow is a recharge.
	 */
	public static boolean isRecharge = false;

	/**
	 * Set by MerchantResponseHandler from the order response before parsePayInfo runs; later used
	 * as the card-charge id and as lastOrderId.
	 */
	String transId;

	/**
	 * Built by parsePayInfo; MerchantResponseHandler turns it into XML for the plugin.
	 */
	UpPay upPay;

	IMerchantCallBack merchantCallBack;

	public MerchantHandler(PayCashier cashier, Activity mActivity,
			String inputMerchantId, String inputOrderNo, int inputAmount,
			String payExtra, IMerchantCallBack merchantCallBack)
	{
		// The receiver is registered before the request is sent, so the plugin's end broadcast is
		// not missed; its action matches the backAction set in parsePayInfo.
		cashier.mActivity = mActivity;
		cashier.mPayecoPayEndReceiver = new PayecoBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.payeco.plugin.payend.broadcast");
		cashier.mActivity.registerReceiver(cashier.mPayecoPayEndReceiver, intentFilter);
		this.cashier = cashier;
		this.inputMerchantId = inputMerchantId;
		this.inputOrderNo = inputOrderNo;
		this.inputAmount = inputAmount;
		this.payExtra = payExtra;
		this.merchantCallBack = merchantCallBack;
		PayRequestData requestData = new PayRequestData();
		// An empty merchant id means a recharge. For example, id "" with amount 100 sends orderNo
		// and rechargeAmount 100. Otherwise the merchant id and the last saved order id are sent.
		// In both cases amount is also set to inputAmount.
		if (TextUtils.isEmpty(this.inputMerchantId))
		{
			isRecharge = true;
			requestData.orderNo = this.inputOrderNo;
			requestData.rechargeAmount = this.inputAmount;
		} else
		{
			requestData.orderNo = this.inputOrderNo;
			requestData.merchantId = this.inputMerchantId;
			requestData.lastOrderId = PayQueryController.lastOrderId;
			isRecharge = false;
		}
		requestData.amount = this.inputAmount;
		requestData.payExtra = this.payExtra;
		requestData.payType = 22;

		CashierPayer cashierPayer = new CashierPayer();
		cashierPayer.payHandling(cashier, cashier.mActivity, requestData,
				new MerchantResponseHandler(this));
	}

	public final void parsePayInfo(String payInfo)
	{
		// payInfo holds '&'-separated key:value pairs in this order:
		// merchantName, merchantId, merchantOrderId, merchantOrderTime,
		// merchantOrderAmt, merchantOrderDesc, transTimeout, sign, publicKey
		Logger.info("payInfo:" + payInfo);
		// If payInfo is empty, no field changes, and upPay is still built from whatever the fields
		// already hold, possibly null.
		if (!TextUtils.isEmpty(payInfo))
		{
			String[] payInfoArr = payInfo.split("&");
			if (payInfoArr != null && payInfoArr.length > 0)
			{
				String merNameOri = payInfoArr[0];
				if (!TextUtils.isEmpty(merNameOri)) 
				{
					// Each field is read as the text between its first and second colon. Split
					// with limit -1 keeps a trailing empty piece, so "name:" gives an empty value,
					// and "a:b:c" gives "b".
					merchantName = merNameOri.split(":", -1)[1];
					Logger.info("merchantName:" + merchantName);
				}
				String merIdOri = payInfoArr[1];
				if (!TextUtils.isEmpty(merIdOri))
				{
					merchantId = merIdOri.split(":", -1)[1];
					Logger.info("merchantId:" + merchantId);
				}
				String merOrderIdOri = payInfoArr[2];
				if (!TextUtils.isEmpty(merOrderIdOri))
				{
					merchantOrderId = merOrderIdOri.split(":", -1)[1];
					Logger.info("merchantOrderId:" + merchantOrderId);
				}
				String merOrderTime = payInfoArr[3];
				if (!TextUtils.isEmpty(merOrderTime)) 
				{
					merchantOrderTime = merOrderTime.split(":", -1)[1];
					Logger.info("merchantOrderTime:" + merchantOrderTime);
				}
				String merOrderAmtOri = payInfoArr[4];
				if (!TextUtils.isEmpty(merOrderAmtOri))
				{
					merchantOrderAmt = merOrderAmtOri.split(":", -1)[1];
					Logger.info("merchantOrderAmt:" + merchantOrderAmt);
				}
				
				String merDescriptionOri = payInfoArr[5];
				if (!TextUtils.isEmpty(merDescriptionOri))
				{
					merchantOrderDesc = merDescriptionOri.split(":", -1)[1];
					Logger.info("merchantOrderDesc:" + merchantOrderDesc);
				}
				String transTimeoutOri = payInfoArr[6];
				if (!TextUtils.isEmpty(transTimeoutOri)) 
				{
					// transTimeout is split without a limit, so "transTimeout:" yields a single
					// piece, and the length check then sets an empty string.
					String[] transTimeoutTmp = transTimeoutOri.split(":");
					if (transTimeoutTmp != null && transTimeoutTmp.length > 1)
					{
						transTimeout = transTimeoutTmp[1];
					}else{
						transTimeout = "";
					}
					Logger.info("transTimeout:" + transTimeout);
				}
				String signOri = payInfoArr[7];
				if (!TextUtils.isEmpty(signOri)) 
				{
					sign = signOri.split(":", -1)[1];
					Logger.info("sign:" + sign);
				}
				String publicKeyOri = payInfoArr[8];
				if (!TextUtils.isEmpty(publicKeyOri)) 
				{
					merchantPublicCert = publicKeyOri.split(":", -1)[1];
					Logger.info("publicKey:" + merchantPublicCert);
				}
			}
		}

		// 封装插件报文
		upPay = new UpPay();
		// upPay is replaced on every call, so it always reflects the most recently parsed payInfo.
		upPay.setApplication("UpPay.Req");
		upPay.setMerchantName(merchantName);
		upPay.setMerchantId(merchantId);
		upPay.setMerchantOrderTime(merchantOrderTime);
		upPay.setMerchantOrderId(merchantOrderId);
		upPay.setMerchantOrderAmt(merchantOrderAmt);
		upPay.setMerchantOrderDesc(merchantOrderDesc);
		upPay.setTransTimeout(transTimeout);
		// backAction is the action the constructor's receiver filters on, which is how the
		// plugin's result gets back to this handler.
		upPay.setBackAction("com.payeco.plugin.payend.broadcast");
		upPay.setConnectType("01");
		upPay.setSign(sign);
		upPay.setMerchantPublicCert(merchantPublicCert);
		// the login token itself is not written to the log
		Logger.info("lenovoID:"
				+ (TextUtils.isEmpty(UserInfoManager.getInstance().mSt) ? "" : "***"));
	}
}
