/*
 * Drives one in-app payment from pricing to the final result reported to the host app, working as
 * a helper that a hosting Activity forwards its lifecycle, key, message and activity-result events
 * to. remotePricing sends the order to the server; a paid order opens PayHubActivity, while a free
 * one is recorded in local fee preferences and closed at once. Payment channel callbacks (handler
 * messages, activity results, confirm requests) all end in paySucc, payFail or finished, and
 * finished closes the Activity and calls the IPayResultCallback. Order fields, the pricing
 * response and the three PayPrefHelper stores are shared mutable state read by nearly every
 * method. onDestroy must come after finished, because it reports the result code that finished
 * stored.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.cashier;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.statistics.Analytics;
import com.lenovo.statistics.StatisticsLogger;
import com.lenovo.statistics.TransInfo;
import com.lenovo.statistics.TransInfoReporter;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.IAccountCallback;
import com.lenovo.mpay.ifmgr.ILoginCallback;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.openid.LenovoAccountManger;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.schema.ChargeOption;
import com.lenovo.pay.mobile.protocol.bean.ChargeType;
import com.lenovo.pay.mobile.protocol.schema.FeeInfo;
import com.lenovo.pay.mobile.protocol.request.ChargeListRequest;
import com.lenovo.pay.mobile.protocol.request.PayConfirmRequest;
import com.lenovo.pay.mobile.protocol.request.PricingRequest;
import com.lenovo.pay.mobile.protocol.request.UserAuthRequest;
import com.lenovo.pay.mobile.iapppaysecservice.PayStarter;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressCallback;
import com.lenovo.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.YDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.CardCharger;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigManager;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlertDialogUtil;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.PayResultChecker;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.MerchantHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.unionpay.UnionPayResult;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.FileUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayCacheManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayPrefHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayResourceUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResIdLookup;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ScreenUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.StringUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ThemeConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.VersionInfo;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.ChargeListResponse;
import com.lenovo.pay.mobile.protocol.response.PricingResponse;
import com.lenovo.pay.mobile.response.UserInfoResponse;
import com.lenovo.plat.MyApplication;
import com.unionpay.upomp.bypay.util.UPOMP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Holds no threading guard: every field is public or package-visible and is written from UI
 * callbacks and network completion callbacks alike.
 */
public class PayCashier {

	public Activity mActivity;
	/**
	 * Preference key used in place of the user id when mIAppUserID is empty, so anonymous sessions
	 * still get one local-fee bucket.
	 */
	public static final String KEY_NULL_USER = "nul";
	private static final String RID = "cashier.example";
	/**
	 * Result code stored by finished and later reported by onDestroy through handlerTransInfo.
	 */
	private int mRetCode;
	public boolean isSupportWallet = false;
	/**
	 * Set only by handlerTransInfo and then passed to removeTrans in onDestroy, so that report
	 * must run first.
	 */
	private String mTransseq;

	public ProgressDialog mProgressDialog;

	public int chargeAmount;
	String bankCode;
	public ICallBack callBack, keyFastPayCallBack;

	/**
	 * These codes are this class's own values (0, -1, 99) and are what onActivityResult compares
	 * against for request codes 1001 and 1002, not the platform's Activity result constants.
	 */
	public int RESULT_OK = 0;
	public int RESULT_FAIL = -1;
	public int RESULT_CANCEL = 99;

	// 订单相关
	public String WaresId;
	public int ChargePoint;
	public int Quantity;
	public int price;
	public String exOrderNo;
	public String mAppuseseq;
	public String notifyUrl;
	public int mFinalPrice;
	public String signValue;
	public FeeInfo mFeeinfoSchema;
	public ChargeOption mCurPaytypeSchema,fastPaytypeSchema;
	public String netWork = "";
	public String acid = "", startTime;
	public int mPayType, mUsedTimes, payHubWidth;
	public String cacheCardType;
	public ArrayList payTypeList = new ArrayList();
	private ArrayList regFeeTypeList = new ArrayList();
	
	private RelativeLayout rootView;
	/** 触发payhub **/
	int tabIndex = -1;

	/**
	 * Makes the 1201 statistics event log only for the first successful paid pricing in this
	 * instance.
	 */
	boolean isInitRecord = true;

	/**
	 * Starts as an empty response rather than null, so readers such as handlerTransInfo and
	 * filtratePayType have an object before any pricing reply arrives.
	 */
	public PricingResponse mPricingMessageResponse = new PricingResponse();

	private YDialog dialog;
	public ArrayList actPresentList;
	public int actNum;
	String mEndTime;
	int mFeeType;
	int mFreeUseCount;
	/**
	 * Dialog id handled by onCreateDialog; any other id shows a message dialog with empty text.
	 */
	private static final int DIALOG_FREE = 1001;
	public ChargeListResponse mGetChargeListMsgResponse;// 充值方式列表

	public int alipaypaytypetotal,alipaychargetypetotal,tenpaypaytypetotal,tenpaychargetypetotal;
	public int oldPayType, payfastPayType = PayHubActivity.PAY_TYPE_FASTPAY_ALL; // nothing narrows the recharge channels: all offered
	public PayStarter mStartTask;

	public ArrayList firstTypeList = new ArrayList();
	
	// 记录是否引导注册
	public boolean isLeadReg = false, istriggerInstallAliPay = false,
			istriggerInstallTenPay = false;
	public boolean isLedReg = false;
	public int dealWithPayFlag = 0;
	public boolean isAutoPay;

	private IPayResultCallback mIPayResultCallback;

	// 声明一个广播接收器
	public MerchantHandler.PayecoBroadcastReceiver mPayecoPayEndReceiver;
	final String prereadingSwitch = "false";

	public String cpPrivateInfo;

	public Map mParamMap;
	public String fastPayTransId;
	public String hanxinPayTransId;
	public String fastpay_bindID = "";
	public String keyPayID = "";
	/**
	 * Minimum fee of the type 22 entry in the charge list, taken from the last such entry in
	 * getChargetypeList.
	 */
	public int minrechFee;

	String mAppKey = "";
	private Handler messageHandler;

	public int presentState = 0;

	private boolean isLocalPricing;
	public PayPrefHelper mLocalFeeHelper;
	public PayPrefHelper mHelper;
	public PayPrefHelper mTmpHelper;
	boolean isClick = false;

	/**
	 * Returns whichever instance MyApplication holds, which need not be one built by the
	 * constructors below.
	 */
	public static PayCashier getInstance() {
		return MyApplication.getInstance().getPayActivity();
	}

	public PayCashier() {
	}

	public PayCashier(Activity activity, IPayResultCallback payResultCallback) {
		mActivity = activity;
		mIPayResultCallback = payResultCallback;
	}

	/**
	 * Builds the resource-update query string from channel and version. For example, channel
	 * "general" with an empty general version gives "?innerversion=<inner>", while any other
	 * channel gives "?channelid=<ch>&channelversion=<ver>", falling back to
	 * "&innerversion=<inner>". The terminal id and WaresId are always appended last.
	 */
	private String getResourceUrl() {
		StringBuffer notifyUrl = new StringBuffer();
		notifyUrl.append(ScreenUtils.getMetaValue(mActivity, "pay_service_url")).append("qryConfig/payment/notifyCallBackUrl");

		String temChanelid = MyApplication.getInstance().getChannel();
		VersionInfo.init();
		String versions = VersionInfo.getGeneralVersion("Version");
		VersionInfo.init();
		String imeiVersions = VersionInfo.getInnerVersion("Version");
		Logger.info("PayActivity", "getResourceUrl()", "channel = "+temChanelid+"  generalVer = "+versions+"  innerVer = "+imeiVersions);
		// equals is called on the channel itself, so MyApplication must return a non-null channel
		// here.
		if (!temChanelid.equals("general")) {// 不是标准渠道
			notifyUrl.append("?channelid=").append(temChanelid);
			if (versions != null && !TextUtils.isEmpty(versions)) {
				notifyUrl.append("&channelversion=").append(versions);
			} else {
				notifyUrl.append("&innerversion=").append(imeiVersions);
			}
		} else {// 是标准渠道
			if (versions != null && !TextUtils.isEmpty(versions)) {
				notifyUrl.append("?outdefversion=").append(versions);

			} else {
				notifyUrl.append("?innerversion=").append(imeiVersions);
			}
		}
		String termId = ScreenUtils.getTerminalId(mActivity);
		notifyUrl.append("&terminalid=");
		notifyUrl.append(termId);
		notifyUrl.append("&waresid=");
		notifyUrl.append(WaresId);
		Logger.info("PayActivity", "getResourceUrl()", "ResourceUrl = "+notifyUrl.toString());
		return notifyUrl.toString();
	}

	/**
	 * Ensures the tempzip folder and temp.zip exist under the app files dir and returns the file
	 * path, or "" when the file cannot be created.
	 */
	private String getZipFilePath() {
		StringBuffer zipFilePath = new StringBuffer();
		String filesDir = mActivity.getFilesDir().getAbsolutePath();

		zipFilePath.append(filesDir).append("/tempzip");

		File zipDir = new File(zipFilePath.toString());
		if (!zipDir.exists()) {
			zipDir.mkdir();
		}

		zipFilePath.append("/temp.zip");

		File zipFile = new File(zipFilePath.toString());
		if (!zipFile.exists()) {
			try {
				zipFile.createNewFile();
			} catch (IOException e) {
				return "";
			}
		}

		return zipFilePath.toString();
	}

	/**
	 * Downloads a resource archive and records the outcome in MyApplication.isDownResFinished: 1
	 * on new resources or on 204 (already current), 99 on any other status or I/O error. The HTTP
	 * call runs on the calling thread.
	 */
	public void getResourcesFile() {
		String url = getResourceUrl();
		HttpGet httpRequest = new HttpGet(url);
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			Logger.info("PayActivity", "getResourcesFile()","get Res StatusCode = "+ httpResponse.getStatusLine().getStatusCode() + "(200: download 204:SUCCESS other: fail)");
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 200) {// 检测返回码
				// If getZipFilePath returned "", this FileOutputStream throws
				// FileNotFoundException, an IOException, which the catch below turns into status
				// 99.
				fos = new FileOutputStream(getZipFilePath());

				is = httpResponse.getEntity().getContent();
				if (is != null) {
					byte buffer[] = new byte[1024];
					int numread;
					while ((numread = is.read(buffer)) > 0) {
						fos.write(buffer, 0, numread);
					}
				} else {
					throw new RuntimeException("stream is null");
				}

				String resdir = mActivity.getFilesDir().getAbsolutePath();
				
				// getZipFilePath returns the same path again, so this opens the file that was just
				// written.
				File resFile = new File(getZipFilePath());
				ScreenUtils.unzip(resFile, resdir);
				Logger.info("PayActivity", "getResourcesFile()","upZipFile success!!!!");
				resFile.delete();
				
				// Once the archive has been unpacked, the directory named by
				// ResIdLookup.getResDir() is removed if present.
				File resDirFile = new File(ResIdLookup.getResDir());
				if (resDirFile.exists()) {
					FileUtils.deleteDir(ResIdLookup.getResDir());
				}

				MyApplication.isDownResFinished = 1;

			} else if (statusCode == 204) {// 204表示已经是最新的资源了，不需要更新
				MyApplication.isDownResFinished = 1;
			} else {
				// 请求异常
				MyApplication.isDownResFinished = 99;
			}
		} catch (ClientProtocolException e) {
			MyApplication.isDownResFinished = 99;
		} catch (IOException e) {
			MyApplication.isDownResFinished = 99;
		} finally {
			// 释放资源
			try {
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				MyApplication.isDownResFinished = 99;
			}
		}

	}

	/**
	 * Builds a TransInfo record for the finished order and hands it to TransInfoReporter. It also
	 * stores the transaction sequence that onDestroy later removes. On a successful, server-priced
	 * order it remembers the pay type and card type in mHelper for the next session.
	 */
	private void handlerTransInfo(int retCode) {
		TransInfo info = new TransInfo();
		
		info.transFlag = ScreenUtils.getMetaData(mActivity, "trans_flag");
		info.appUseSeq = mAppuseseq;
		info.waresId = WaresId;
		info.chargePoint = ChargePoint;
		info.acid = acid;
		// info.chargePoint is an int and appUseSeq a String, so the + concatenates them as text
		// before signing.
		info.transSeq = DesProxy.sign(info.chargePoint+info.appUseSeq+info.transFlag);
		mTransseq = info.transSeq;

		if (retCode == SDKApi.PAY_SUCCESS) {
			info.payStatus = "0";
		} else {
			info.payStatus = "1";
		}

		String pricingInfo = null;
		// isLocalPricing is never set in the shown code, so the remote branch below is the one
		// taken unless another class changes it.
		if (isLocalPricing) {
			info.localPricing = 1;
		} else {
			info.localPricing = 0;
			
			if (mPricingMessageResponse != null) {
				pricingInfo = mPricingMessageResponse.getPayInfo();
			}
			// A non-empty payInfo in the last pricing reply counts as a priced order; an empty one
			// marks hasPricing 0 and skips saving preferences.
			if (!TextUtils.isEmpty(pricingInfo)) {// 判断批价数据是否正常返回，正常返回表示成功，否则失败
				info.pricingInfo = pricingInfo;
				info.hasPricing = 1;
				info.feeType = mFeeinfoSchema.feeType;
				info.finalPrice = mFinalPrice;
				info.payType = mPayType;
				if ("0".equals(info.payStatus)) {
					Logger.debug("save last pay type: "+mPayType);
					// 保存常用的支付方式
					if (7 != mPayType) {
						mHelper.putInt("last_pay_type", mPayType);
					}
					if (mPayType == 2) {
						mHelper.putString("shenzhou_fast_pay_type", cacheCardType);
					} else if (mPayType == 11) {
						mHelper.putString("gaoyang_fast_pay_type", cacheCardType);
					} else if (mPayType == 8) {
						mHelper.putString("gamecard_fast_pay_type", cacheCardType);
					} 
				}
			} else {
				info.hasPricing = 0;
			}
		}

		TransInfoReporter.report(this,info);

	}

	/**
	 * Pulls the value after '=' from fields 1 to 4 of an '&'-separated string and returns them
	 * reordered as "no,price,type,pwd,&". Field 0 is ignored, and the input must have at least
	 * five fields, each containing '=', or an array index exception is thrown.
	 */
	public static String parseCardInfo(String cardinfo) {
		String[] cardParams = cardinfo.split("&");
		String cardno = "";
		String cardpwd = "";
		String cardtype = "";
		String cardprice = "";
		if (cardParams != null && cardParams.length > 0) {
			if (cardParams[1] != null) {
				cardno = cardParams[1].split("=")[1];
			}
			if (cardParams[2] != null) {
				cardpwd = cardParams[2].split("=")[1];
			}
			if (cardParams[3] != null) {
				cardprice = cardParams[3].split("=")[1];
			}
			if (cardParams[4] != null) {
				cardtype = cardParams[4].split("=")[1];
			}
		}

		return cardno + "," + cardprice + "," + cardtype + "," + cardpwd + ","
				+ "&";
	}

	// 解析银联支付返回的结果码
	public int HanXinCallBack() {
		int hanxinCallBack;
		Logger.info("PayActivity", "HanXinCallBack()","start dealwith HanXin CallBack");

		UnionPayResult payResult = new UnionPayResult();
		String respCode = null;

		String result = UPOMP.getPayResult();
		if (!StringUtils.isBlank(result) && result.contains("<respCode>")
				&& result.contains("</respCode>")) {
			int startIndex = result.indexOf("<respCode>")
					+ "<respCode>".length();
			int endIndex = result.indexOf("</respCode>");
			respCode = result.substring(startIndex, endIndex);
		}
		payResult.setRespCode(respCode);
		// The raw response code is logged before mapping, so a null code is logged too.
		StatisticsLogger.getInstance(mActivity).log(1801, payResult.getRespCode());
		if (payResult.getRespCode() != null && payResult.getRespCode().equals("0000")) {// 成功
			hanxinCallBack = 0;
		} else if (payResult.getRespCode() != null && payResult.getRespCode().equals("0001")) {// 取消
			hanxinCallBack = 99;
		} else {
			hanxinCallBack = -1;// 其他均为失败
		}

		return hanxinCallBack;
	}
	
	/**
	 * After a successful login with a non-empty ST, the cached fast-pay binding and charge list
	 * are dropped so they are fetched again for the new account. Then authentication runs again,
	 * and on success it re-prices the order.
	 */
	public void payActivityLogin() {
		LenovoAccountManger.getInstance().longinFromeApp(mActivity, false,new IAccountCallback() {
								@Override
								public void onCallBackForApp(int retCode,
										String user, String userSt) {
									if (retCode == 0
											&& !TextUtils.isEmpty(userSt)) {
										// 更换帐户刷新本页信息
										UserInfoManager.getInstance().setUserName(user);
										UserInfoManager.getInstance().mSt = userSt;
										fastpay_bindID = "";
										isValidLocalFeeUserName();
										mGetChargeListMsgResponse = null;
										
										Logger.debug("激活状态,重新做用户鉴权");
										LoginWithST(user, userSt);

									}
								}

							});

	}
	
	
	/**
	 * Keeps mLocalFeeHelper scoped to one user: the user id is stored as a key that maps to
	 * itself. When that entry is missing, the whole store is cleared, re-seeded with the marker
	 * entries and false is returned; true means the same user as before.
	 */
	public boolean isValidLocalFeeUserName() {
		Logger.debug("检查本地计费策略");
		boolean isRes = false;
		String userId = UserInfoManager.getInstance().mIAppUserID;
		if(TextUtils.isEmpty(UserInfoManager.getInstance().mIAppUserID)){
			userId = KEY_NULL_USER;
		}
		Logger.debug("本地计费策略用户key: "+userId);
		String temp = mLocalFeeHelper.load(userId, "");
		Logger.debug("本地计费策略用户value: "+temp);
		if (!userId.equals(temp)) {
			Logger.debug("用户已经换了, 清空");
			mLocalFeeHelper.clear();
			mLocalFeeHelper.save("local_cache_flag", "local_cache_flag");
			mLocalFeeHelper.save(userId, userId);
			isRes = false;
			Logger.debug("复位标志位,复位用户");
		} else {
			isRes = true;
		}
		return isRes;
	}
	
	// 使用ST做用户鉴权
	public void LoginWithST(final String user, final String userSt) {
		final UserAuthRequest request = new UserAuthRequest();
		request.setType(5);
		request.setSt(userSt);
		ResourceStrings.init(mActivity);
		PayService.getInstance().execute(mActivity, request,
				new ProgressCallback(mActivity, ResourceStrings.getString("pay_active_activing", new Object[0])) {
							@Override
							public void onPostExecute(
									final BaseResponse response) {
								super.onPostExecute(response);
								if (null != response
										&& response.getResultCode() == 0) {
									Logger.info("StartTask", "userAuth()",
											"userAuth SUCCESS");
									Logger.debug("重新作用户鉴权成功");
									UserInfoResponse uar = (UserInfoResponse) response;
									// A negative balance in the reply leaves the stored balance
									// unchanged.
									if (uar.balance >= 0)
										PayCashier.this.setmBalance(uar.balance);
									if (uar.ifActive == 1) {
										UserInfoManager.getInstance().setUserName(user);
										UserInfoManager.getInstance().setSt(userSt);
										UserInfoManager.getInstance().setIfActive(true);
										UserInfoManager.getInstance().setmIAppUserID(uar.userId);
									}
									
									remotePricing(false);

								} else {
									Logger.debug("重新作用户鉴权失败");
									String errorCode = "error";
									if(response != null){
									   errorCode = response.getResultCode()+"";
									}
									if (TextUtils.isEmpty(response.errorMsg)) {
										ResourceStrings.init(mActivity);
										response.errorMsg = ResourceStrings.getString("pay_network_unconnent", new Object[0]);
									}
									// 4#出错代码
									StatisticsLogger.getInstance(mActivity).log(1104, "4#"+errorCode);
									
									new MessageTipsDialog(mActivity)
											.setMessage(
													response.errorMsg)
											.setCancelable(false)
											.setCanceledOnTouchOutside(false)
											.setOnSureEvent(
													new MyClickListener() {
														@Override
														public void onDlgClick(
																View view) {
															// Error code 32768 or result code 15 clear and
															// reload PayCacheManager before the failure is
															// reported.
															if (response.errorCode == 32768
																	|| 15 == response
																			.getResultCode()) {
																PayCacheManager.getInstance().clearCache();
																PayCacheManager.getInstance().reloadCache(PayCashier.this.mActivity);
																
															}
															payFail();
														}
													}).show();
								}
							}
						});

	}

	/**
	 * 过滤支付方式列表
	 */
	public ArrayList filtratePayType() {
		ArrayList paylist = new ArrayList();
		alipaypaytypetotal = 0;
		tenpaypaytypetotal = 0;
		for (ChargeOption paytype : (ArrayList<ChargeOption>) mPricingMessageResponse.getChargeOptions()) {
			int tmpPrice = getFinalPricePay(paytype);
			int tmpRatio = paytype.getAmount();
			boolean isBest = (paytype.special == 1) ? true : false;
			if(tmpRatio > 100){
				isBest = false;
			}

			if (paytype.getType() == 5 || paytype.getType() == 4) {
				if (!ScreenUtils.isPayAppReady(mActivity)) {
					continue;
				}
				boolean bestAllowed = PayConfigManager.getInstance(mActivity).checkAlipay(mActivity, tmpPrice);
				boolean normalAllowed = PayConfigManager.getInstance(mActivity).checkTenpay(mActivity, tmpPrice);
				// The entry is skipped when it is best but fails the first config check, or when
				// it is not best and fails the second one.
				if (!bestAllowed && isBest || !isBest && !normalAllowed) {
					continue;
				}
			} else if (paytype.getType() == 13) {
				if (!ScreenUtils.isPayAppReady(mActivity) || !ScreenUtils.isWalletSupported()) {
					continue;
				}
				boolean bestAllowed = PayConfigManager.getInstance(mActivity).checkAlipayLimit(tmpPrice);
				boolean normalAllowed = PayConfigManager.getInstance(mActivity).checkTenpayLimit(tmpPrice);
				if (!bestAllowed && isBest || !isBest && !normalAllowed) {
					continue;
				}
			} else if (paytype.getType() == 14) {
				if (!ScreenUtils.isPayAppReady(mActivity) || !ScreenUtils.isTenpaySupported() || tmpPrice < 100) {
					continue;
				}
				if (tmpPrice > PayConfigManager.getInstance(mActivity).getUnionMax()) {
					continue;
				}
				if (!PayConfigManager.getInstance(mActivity).checkUnionLimit(tmpPrice)) {
					continue;
				}
			} else if (paytype.getType() == 2) {
				if (tmpPrice < 100 || tmpPrice > PayConfigManager.getInstance(mActivity).getChannelMax()) {
					continue;
				}
			} else if (paytype.getType() == 11) {
				if (tmpPrice < 100 || tmpPrice > PayConfigManager.getInstance(mActivity).getGaoyangMax()) {
					continue;
				}
			} else if (8 == paytype.getType()) {
				if (tmpPrice < 100 || tmpPrice > 100000 ) { 
					continue;
				} 
			} else if (15 == paytype.getType()) {
				if(tmpPrice < PayConfigManager.getInstance(mActivity).getMinFee())
					continue;
			} else if(22 == paytype.getType()){
				// Type 22 checks a fee computed without Quantity: priceType 0 uses price,
				// otherwise priceValue, times ratio/100; for example price 500 and ratio 120 give
				// 600, compared against the option's minFee.
				int feeUsed =  (mFeeinfoSchema.getPriceType() == 0)?(int) (price * tmpRatio / 100f):(int) (mFeeinfoSchema.getPriceValue() * tmpRatio / 100f);
				if(feeUsed < paytype.getMinFee())
					continue;
			} else if(12 == paytype.getType()){
				continue;
			}

			// Types 1 and 20 share a running sum, so only the first of them passes: after a 1, a
			// later 20 makes 21 and a second 1 makes 2, and both are skipped. Types 9 and 21 below
			// work the same way.
			if (paytype.getType() == 1 || paytype.getType() == 20) {
				alipaypaytypetotal += paytype.getType();
				if(alipaypaytypetotal != 1 && alipaypaytypetotal != 20){
					continue;
				}
			}
			if (paytype.getType() == 9 || paytype.getType() == 21) {
				tenpaypaytypetotal += paytype.getType();
				if(tenpaypaytypetotal != 9 && tenpaypaytypetotal != 21){
					continue;
				}
			}
			
			if(ChargeOption.isSupportedType(paytype.getType()))
			paylist.add(paytype);		
		}
		return paylist;
	}

	/**
	 * Runs back at once when a charge list is already cached; otherwise it fetches and caches one
	 * first. On a failed fetch only a toast is shown and back is never called.
	 */
	public void getChargetypeList(final ICallBack back) {
		if (mGetChargeListMsgResponse != null) {
			if (back != null) {
				back.onCallBack();
			}
		} else {
			ChargeListRequest request = new ChargeListRequest();
			request.deviceId = DesProxy.encrypt(ScreenUtils.getDeviceId(mActivity),
					PayService.getInstance().key);
			PayService.getInstance().execute(mActivity, request,
					new ProgressCallback(mActivity, "正在获取充值列表") {
						@Override
						public void onPostExecute(BaseResponse response) {
							super.onPostExecute(response);
							if (response.getResultCode() == 0) {
								mGetChargeListMsgResponse = (ChargeListResponse) response;
								ArrayList chargelist = mGetChargeListMsgResponse.getChargeTypes();
								for (int i = 0; i < chargelist.size(); i++) {
									if (((ChargeType) chargelist.get(i)).getType() == 22) {
										minrechFee = ((ChargeType) chargelist.get(i)).minFee;
									}
								}
								if (back != null) {
									back.onCallBack();
								}
							} else {
								Toast.makeText(mActivity, "获取充值列表失败，请重试!", Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}
	
	/**
	 * Rebuilds regFeeTypeList from the '#'-separated "reg_fee_type" preference; an empty
	 * preference leaves the list empty.
	 */
	public void getRegFeeType(){
		regFeeTypeList.clear();
		String feetype = mHelper.getString("reg_fee_type", "");
		if(feetype != null && !"".equals(feetype)){
			String[] feetypes = feetype.split("#");
			for(String str : feetypes){
				regFeeTypeList.add(str);
			}
		}
	}


	/**
	 * 手机端反馈支付结果
	 */
	public void finished(int resultCode) {
		// Sends an analytics event whose id depends on the result, then remembers the code for
		// onDestroy and closes the Activity before calling the result callback.
		if (resultCode == SDKApi.PAY_SUCCESS) {
			Analytics.trackEvent(1001,
					LenovoIDApi.getUserName(mActivity), "" + ChargePoint,
					WaresId);
		} else if (resultCode == SDKApi.PAY_FAIL) {
			Analytics.trackEvent(1002,
					LenovoIDApi.getUserName(mActivity), "" + ChargePoint,
					WaresId);
		} else {
			Analytics.trackEvent(1003,
					LenovoIDApi.getUserName(mActivity), "" + ChargePoint,
					WaresId);
		}

		// Clears the pending order id so that no result query follows a finished payment.
		PayQueryController.lastOrderId = "";

		if (resultCode == SDKApi.PAY_SUCCESS) {
			StatisticsLogger.getInstance(mActivity).log(1104, "99#0");
		}

		mRetCode = resultCode;

		String encodeStr = "";
		String appRespKey = "";
		String appModKey = "";
		try {
			appRespKey = mTmpHelper.load("AppRespKey", "");
			appModKey = mTmpHelper.load("AppModKey", "");
		} catch (Exception e) {
			appRespKey = "";
			appModKey = "";
		}

		// Extra info passed to the callback as "waresId&chargePoint&exOrderNo&presentState".
		String finalpriceinfo = WaresId + "&" + ChargePoint + "&"
				+ exOrderNo + "&" + presentState;
		// When remotePricing has stored both keys, "exOrderNo&resultCode" is encrypted with them
		// and passed to the callback. Otherwise the code is set as the Activity result and the
		// callback gets an empty string.
		if (!TextUtils.isEmpty(appRespKey) && !TextUtils.isEmpty(appModKey)) {
			String needEncodeString = exOrderNo + "&" + resultCode;
			Logger.debug("privateKey: <hidden>");
			Logger.debug("moduleKey: <hidden>");
			encodeStr = DesProxy.encryptWithKeys(needEncodeString, appRespKey,
					appModKey);
			mActivity.finish();
			if (mIPayResultCallback != null) {
				mIPayResultCallback.onPayResult(resultCode, encodeStr,
						finalpriceinfo);
			}
		} else {
			mActivity.setResult(resultCode);
			mActivity.finish();
			if (mIPayResultCallback != null) {
				mIPayResultCallback.onPayResult(resultCode, "", finalpriceinfo);
			}

		}

	}

	/**
	 * 支付完成,刷新帐户
	 */
	public void freshBalance(int balance) {
		Logger.info("PayActivity", "freshAccountInfo()", "start fresh account info");
		UserInfoManager.getInstance().setBalance(balance);

	}

	public void hideMenuLy() {
	}

	public void setTitleString(String name) {
	}

	/**
	 * Applies the outcome of a wallet payment. Non-empty arguments mean failure. When
	 * PayQueryController.cancelled is set, success only adds retryDelay to the stored balance.
	 * Otherwise failure records the order id for a later query, and success calls paySucc, but
	 * only if the stored balance is zero or less.
	 */
	public void onAlipayAfterHandler(String strRet2, String resultStatus) {
		if (PayQueryController.cancelled) {
			if (!TextUtils.isEmpty(strRet2) && !TextUtils.isEmpty(resultStatus)) {
				Logger.info("UserChargeHelper", "loadAliChargeView()","alipay charge fail");
			} else {
				Logger.info("UserChargeHelper", "loadAliChargeView()",	"alipay charge finish and start query chargeResult");
				UserInfoManager.getInstance().balance = UserInfoManager.getInstance().balance
						+ PayQueryController.retryDelay;
			}
		} else {
			if (!TextUtils.isEmpty(strRet2) && !TextUtils.isEmpty(resultStatus)) {
				Logger.debug("alipay pay fail");

				PayQueryController.lastOrderId = strRet2;
			} else {
				Logger.debug("alipay pay success");
				if (UserInfoManager.getInstance().balance <= 0){
					paySucc();
				}
			}
		}
	}

	/**
	 * For DIALOG_FREE, picks a message from mFeeType explaining why no payment is needed. Fee
	 * types that give an empty message finish the order at once as PAY_SUCCESS. Any other dialog
	 * id falls through to a dialog with empty text.
	 */
	public void onCreateDialog(int id) {
		String msgInfo = "";

		switch (id) {
		case DIALOG_FREE:
			StringBuilder endBuilder = new StringBuilder();
			String endDate = mEndTime;
			// A 14-character yyyyMMddHHmmss end time becomes "yyyy-MM-dd  HH:mm:ss". Any other
			// length is used unchanged for both parts, so the raw value appears twice.
			if(endDate != null && !"".equals(endDate) && 14 == endDate.length()){
				StringBuffer bufferEnd = new StringBuffer();
				bufferEnd.append(endDate.substring(0, 4)).append("-").append(endDate.substring(4, 6)).append("-").append(endDate.substring(6, 8));
				endDate = bufferEnd.toString();
			}
			endBuilder.append(endDate).append("  ");
			String endTime = mEndTime;
			if(endTime != null && !"".equals(endTime) && 14 == endTime.length()){
				StringBuffer bufferEnd = new StringBuffer();
				bufferEnd.append(endTime.substring(8, 10)).append(":").append(endTime.substring(10, 12)).append(":").append(endTime.substring(12, 14));
				endTime = bufferEnd.toString();
			}
			String endDateTime = endBuilder.append(endTime).toString();
			
			switch (mFeeType) {
			case 0:
				msgInfo = "";
				break;
			case 1:
				msgInfo = "";
				break;
			case 2:
				msgInfo = "";
				break;
			case 3:
				msgInfo = "您已经订购了包时长业务，本次消费无需再支付。\n\n您可以使用到" + endDateTime;
				break;
			case 4:
				msgInfo = "您已经订购了包帐期业务，本次消费无需再支付。";
				break;
			case 5:
				msgInfo = "您已经买断该业务，本次消费无需再支付！";
				break;
			case 6:
				msgInfo = "您已经订购了包次数业务，本次消费无需再支付。\n\n您还可以使用"
						+ mFreeUseCount + "次。";
				break;
			case 7:
				msgInfo = "";
				break;
			case 8:
				msgInfo = "您已经订购了包时长业务，本次消费无需再支付！";
				break;
			case 100:
				msgInfo = "您正在使用免费试用业务，本次消费无需支付。\n\n您还可以免费试用"
						+ mFreeUseCount + "次。";
				break;
			case 101:
				msgInfo = "您正在使用免费试用业务，本次消费无需支付。\n\n您可以免费试用到" + endDateTime;
				break;
			default:
				msgInfo = "";
				break;
			}

			if ("".equals(msgInfo)) {
				finished(SDKApi.PAY_SUCCESS);
				return;
			}
			break;
		default:
			msgInfo = "";
		}

		MessageTipsDialog dialog = new MessageTipsDialog(mActivity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(msgInfo).show();
	}
	
	
	//指定支付渠道用
	public int getFinalPricePay(ChargeOption mCurPaytypeSchema) {
		int tempPriceInt = 0, payRepity = 0, ret = 0;
		if (mCurPaytypeSchema.getAmount() > 100) {
			tempPriceInt = getPrice(100);
			payRepity = getPrice(mCurPaytypeSchema.getAmount() - 100);
			if (tempPriceInt <= 0)
				tempPriceInt = 1;
			if (payRepity <= 0)
				payRepity = 1;
			ret = tempPriceInt + payRepity;

		} else {
			tempPriceInt = getPrice(mCurPaytypeSchema.getAmount());

			if (tempPriceInt <= 0)
				tempPriceInt = 1;

			ret = tempPriceInt;
		}
		return ret;
	}

	/**
	 * Returns only the surcharge part: 0 for amount exactly 100, otherwise getPrice(amount - 100)
	 * with a floor of 1. An amount below 100 gives a negative price, which is also clamped to 1.
	 */
	public int getPayChargeRateInt(ChargeOption payitem) {
		int val = 0;
		if (payitem.getAmount() == 100) {
			return 0;
		} else {
			val = getPrice(payitem.getAmount() - 100);
			if (0 >= val)
				val = 1;
			return val;
		}
	}

	public String getPayChargeRate(ChargeOption payitem) {
		return StringUtils.formatPrice(getPayChargeRateInt(payitem), "元");
	}

	public String getUnit() {
		return mHelper.getString("yingyongdou_unit", "币");
	}
	
	/**
	 * Divides the price by the "yingyongdou_rate" preference (default 10) and formats it with
	 * "yingyongdou_decimal" places (default 1). For example, 1260 gives "126.0". Unlike
	 * getAibeibi, zeros are not stripped.
	 */
	public String getAibeibi2payhub(int price){
		// 应用豆比率
		double rate = Double.parseDouble(mHelper.getString("yingyongdou_rate", "10"));
		//获取小数位数
		String waibiScale = mHelper.getString("yingyongdou_decimal", "1");
		//计算后的钱数
		String balanceStr = String.format("%1."+waibiScale+"f", price/rate);
		Logger.debug("balanceStr" + balanceStr);
		return balanceStr;
	}

	//首冲转成应用豆后
	public String getFinalPricePay4Aipay(ChargeOption cob) {
		return getAibeibi(getFinalPricePay(cob));
	}
	
	public String getPayChargeRate4Aipay(ChargeOption cob) {
		return getAibeibi(getPayChargeRateInt(cob)) + getUnit();
	}
	
	/**
	 * Integer math in which amount is a percentage: priceType 0 uses price, otherwise the fee
	 * schema's priceValue. For example, 600 * 2 * 105 / 100 = 1260. Truncation can give 0, which
	 * callers clamp.
	 */
	private int getPrice(int amount) {
		if (mFeeinfoSchema.getPriceType() == 0) {
			return price * Quantity * amount / 100;
		} else {
			return mFeeinfoSchema.getPriceValue() * Quantity
					* amount / 100;
		}
	}
	
	/**
	 * The same conversion as getAibeibi2payhub, with the formatted text passed through
	 * StringUtils.stripZeros. The int divided by the double rate is floating-point division, so
	 * fractions are kept before formatting.
	 */
	public String getAibeibi(int price){
		// 应用豆比率
		double rate = Double.parseDouble(mHelper.getString("yingyongdou_rate", "10"));
		//获取小数位数
		String waibiScale = mHelper.getString("yingyongdou_decimal", "1");
		//计算后的钱数
		String balanceStr = StringUtils.stripZeros(String.format("%1."+waibiScale+"f", price/rate));
		Logger.debug("balanceStr" + balanceStr);
		return balanceStr;  
	}

	public FeeInfo getmFeeinfoSchema() {
		return mFeeinfoSchema;
	}

	public PayPrefHelper getmHelper() {
		return mHelper;
	}

	public PricingResponse getmPricingMessageResponse() {
		return mPricingMessageResponse;
	}

	public PayStarter getmStartTask() {
		return mStartTask;
	}

	/**
	 * Recolours the title bar and, unless ThemeConfig.customTitle is set, replaces its logo. The
	 * title text is set only when the bar exists.
	 */
	public void handleTitleInfo(View view, String title, int index) {
		View titleBar = view.findViewById(ResIdLookup.getId("titlebar"));
		if (titleBar != null) {
			titleBar.setBackgroundColor(Color.parseColor("#1c8ede"));
		}
		if (!ThemeConfig.customTitle && titleBar != null) {
			((ImageView) titleBar.findViewById(ResIdLookup.getId("pay_logo")))
					.setImageDrawable(ResIdLookup.getDrawable("ic_logo"));
			LinearLayout titleLayout = (LinearLayout) titleBar.findViewById(ResIdLookup.getId("titlebar1"));
			if (titleLayout != null) {
				titleLayout.setBackgroundColor(Color.parseColor("#1c8ede"));
			}
		}
		if (titleBar != null) {
			((TextView) view.findViewById(ResIdLookup.getId("t_title"))).setText(title);
		}
	}

	public boolean isShowAccountLayout() {
		return UserInfoManager.getInstance().ifActive || UserInfoManager.getInstance().balance > 0;
	}

	/**
	 * Releases analytics, then reports the transaction before removing it. handlerTransInfo must
	 * run first because it sets mTransseq, which removeTrans uses. The final flush writes the
	 * pending statistics.
	 */
	public void onDestroy() {

		Analytics.release();

		mGetChargeListMsgResponse = null;

		if (null != mStartTask) {
			mStartTask.endSession();
		}

		Logger.info("PayActivity", "onDestroy()", "");
		
		handlerTransInfo(mRetCode);
		//清除临时数据
		StatisticsLogger.getInstance(mActivity).removeTrans(mTransseq);
		StatisticsLogger.getInstance(mActivity).removeWares(WaresId);

		StatisticsLogger.getInstance(mActivity).flush();
		
	}
	
	/**
	 * Handles only message 2, whose obj is the wallet result string. PayResultChecker decides the
	 * outcome: retVal 2 with status "9000" counts as success, and every other result goes to the
	 * failure path of onAlipayAfterHandler.
	 */
	public void onHandler(Message message){

		switch (message.what) {
		case 2:
			try {

				String ret = (String) message.obj;

				switch (message.what) {
				case 2:

					Logger.info("AliPayHandler", "handleMessage()", "strRet2: "	+ ret);
					try {
						int mem = ret.indexOf("memo=");
						int result = ret.indexOf(";result=");
						// The result of substring is discarded, but it throws when ";result=" is
						// missing or comes before "memo=". The inner catch then only logs, and no
						// outcome is applied.
						ret.substring(mem + "memo=".length(), result);
						PayResultChecker resultChecker=new PayResultChecker(ret,mActivity);
							
						int retVal =resultChecker.check();
							
						//上报支付结果
						StatisticsLogger.getInstance(mActivity).log(1901, resultChecker.resultStatus);
						Logger.debug("resultChecker.resultStatus "+resultChecker.resultStatus);
						Logger.info("AliPayHandler", "handleMessage()", "retVal: " + retVal);
						if (retVal == 1) {
							ResourceStrings.init(mActivity);
							AlertDialogUtil.show(mActivity, "提示",
									ResourceStrings.getString("pay_check_sign_failed", new Object[0]));

							onAlipayAfterHandler(PayQueryController.lastMessage,
									"9999");
						} else if (retVal == 0) {
							onAlipayAfterHandler(PayQueryController.lastMessage,"9999");
						} else if (retVal == 2 && "9000".equals(resultChecker.resultStatus)) {
							Logger.info("AliPayHandler", "handleMessage()","alipay pay finish and start query PayResult");
								
							onAlipayAfterHandler(null, null);
						} else {
							onAlipayAfterHandler(PayQueryController.lastMessage,
									"9999");
						}
					} catch (Exception e) {
						Logger.info("AliPayHandler", "handleMessage()",e.toString());
					}

					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Routes returning sub-activities by request code: 599 is a card recharge checked via
	 * HanXinCallBack, 699 a payment checked the same way, 1001 a one-key payment, and 1002 card
	 * binding. Cancelled or failed payments store their transaction id in
	 * PayQueryController.lastOrderId so the order can be queried later.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		
		
		Logger.info("PayActivity", "onActivityResult()", "");

		switch (requestCode) {
		case 599:
			int chargeResult = HanXinCallBack();
			Logger.info("PayActivity", "onActivityResult()","HanXin CallBack Result = "+chargeResult + "(0:SUCCESS 99:User cancel  other:fail)");
			if (0 == chargeResult) {// 充值成功
				Logger.info("PayActivity", "onActivityResult()", "charge success");
				// A successful recharge is credited through CardCharger with type 20 and
				// hanxinPayTransId, and callBack runs once that finishes.
				CardCharger cardCharger = new CardCharger(this);
				cardCharger.startCharge(
						20, hanxinPayTransId,
						new ICallBack() {
							@Override
							public void onCallBack() {
								if (null != callBack) {
									callBack.onCallBack();
								}
							}
						});

			} else if (99 == chargeResult) {
				Logger.info("PayActivity", "onActivityResult()", "user cancel charge");
			} else {
				Logger.info("PayActivity", "onActivityResult()", "charge fail");
				ResourceStrings.init(mActivity);
				Toast.makeText(mActivity,
						ResourceStrings.getString("pay_card_charge_fail", new Object[0]), Toast.LENGTH_SHORT).show();
			}

			break;
		case 699:
			int rpcCode = HanXinCallBack();
			if (0 == rpcCode) {// 支付成功
				Logger.info("PayActivity", "onActivityResult()","pay success");
				paySucc();
			} else if (99 == rpcCode) {

				PayQueryController.lastOrderId = hanxinPayTransId;
				// 取消支付
				Logger.info("PayActivity", "onActivityResult()","user cancel pay");
				Toast.makeText(mActivity, "取消支付",Toast.LENGTH_SHORT).show();
			} else {
				PayQueryController.lastOrderId = hanxinPayTransId;
				// 支付失败
				Logger.info("PayActivity", "onActivityResult()","pay fail");
				Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
			}
			break;

		case 1001:// 一键支付结果
			if (requestCode == 1001) {
				if (resultCode == RESULT_OK) {
					Logger.debug("一键支付成功！");
					paySucc();
				} else if (resultCode == RESULT_CANCEL) {
					Logger.debug("一键支付订单取消");
					PayQueryController.lastOrderId = fastPayTransId;
				} else {
					Logger.debug("一键支付失败！");
					Toast.makeText(mActivity, "绑定卡号信息失败", Toast.LENGTH_SHORT).show();
					PayQueryController.lastOrderId = fastPayTransId;
				}
			}
			break;
		
		case 1002:// 获取用户卡信息
			if (requestCode == 1002) {
				
				if (resultCode == RESULT_OK) {// 支付成功
					// The balance is raised by chargeAmount before the card info is read, so it is
					// credited even when no card info comes back.
					UserInfoManager.getInstance().balance += chargeAmount;
					
					String cardInfo = null;
					if(intent != null){
						cardInfo = intent.getStringExtra("BindCardInfo");
						if(cardInfo != null){
							// The parsed card info is encrypted into bindInfo on the first type 15
							// entry of both the pricing options and the cached charge list, so
							// either source now carries the binding.
							String cardInfoEncrypt = parseCardInfo(cardInfo);
							if(!TextUtils.isEmpty(cardInfoEncrypt)){
								ArrayList paylist = mPricingMessageResponse.getChargeOptions();
								for (ChargeOption paytype : (ArrayList<ChargeOption>) paylist) {
									if(paytype.getType() == 15){
										paytype.bindInfo = DesProxy.encrypt(cardInfoEncrypt,
												PayService.getInstance().key);
										break;
									}
								}
								mPricingMessageResponse.setChargeOptions(paylist);
								if(mGetChargeListMsgResponse != null){
									ArrayList chargelist = mGetChargeListMsgResponse.chargeTypes;
									for(int i = 0; i < chargelist.size(); i++){
										if(((ChargeType) chargelist.get(i)).getType() == 15){
											((ChargeType) chargelist.get(i)).bindInfo = DesProxy.encrypt(cardInfoEncrypt,
													PayService.getInstance().key);
											break;
										}
									}
									mGetChargeListMsgResponse.setChargeTypes(chargelist);
								}
							} 
						}
					}
					
					
					if (null != keyFastPayCallBack){
						keyFastPayCallBack.onCallBack();
					}
					Toast.makeText(mActivity, "充值成功",Toast.LENGTH_SHORT).show();

				} else if (resultCode == RESULT_CANCEL) {// 支付取消
				}

			}
			break;
		default:
			break;
		}
	}

	public void onSaveInstanceState(Bundle savedInstanceState){
		Logger.info("PayActivity", "onSaveInstanceState()","");
	}
	
	public void onConfigurationChanged(Configuration newConfig){
		Logger.info("PayActivity", "onConfigurationChanged()","");
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState){
		Logger.info("PayActivity", "onRestoreInstanceState()", "");
	}

	public void onRestart(){
		Logger.info("PayActivity", "onRestart()", "");
	}
	
	public void onStart(){
		Logger.info("PayActivity", "onStart()", "");
	}
	
	public void onResume(){
		Logger.info("PayActivity", "onResume()", "");
	}
	
	public void onPause(){

		Logger.info("PayActivity", "onPause()", "");
	}
	
	public void onStop(){
		Logger.info("PPayActivity", "onStop()", "");
	}
	
	/**
	 * Handles only the first back-key event (repeat count 0) and consumes it by showing a
	 * confirmation dialog; held-down repeats and other keys return false.
	 */
	public boolean onKeyDown(int  keyCode, KeyEvent event){
		
		/* 返回按钮的事件 */
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			View dialogv = LayoutInflater.from(mActivity).inflate(
					PayResourceUtils.getLayoutRes(
							mActivity, "layout_no_pay_dialog"),
					null);

			Button btnOk = (Button) dialogv.findViewById(PayResourceUtils
					.getIdRes(mActivity, "btn_ok"));
			ImageButton imgClose = (ImageButton) dialogv
					.findViewById(PayResourceUtils.getIdRes(
							mActivity, "img_btn_close"));
			imgClose.setVisibility(View.INVISIBLE);
			TextView textMsg = (TextView) dialogv.findViewById(PayResourceUtils
					.getIdRes(mActivity, "text_alert_msg"));

			final AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);

			dialog.setView(dialogv, 0, 0, 0, 0);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With isLeadReg set, confirming the dialog finishes as a success instead of a
					// cancel.
					if (isLeadReg) {
						paySucc();
					} else {
						StatisticsLogger.getInstance(mActivity).log(1104, "98#0");
						finished(SDKApi.PAY_CANCEL);
					}

					dialog.dismiss();
				}
			});
			textMsg.setText("确定放弃本次支付?");
			dialog.show();

			return true;
		}

		return false;
	}
	
	public void showMenuLy() {
	}

	public void setmBalance(int balance) {
		UserInfoManager.getInstance().setBalance(balance);
	}

	public void showMainDialog() {
		rootView.removeAllViews();
	}

	/**
	 * Runs a fast login, then authenticates with the returned token. paySucc is called whether or
	 * not authentication succeeds; the local-fee owner is only refreshed on status 0. A failed
	 * login while isLedReg is set starts userLogin again, with no retry limit.
	 */
	public void userLogin() {

		LenovoAccountManger.getInstance().longinFast(mActivity, true,
						new ILoginCallback() {
							@Override
							public void onCallBack(int code, String userName, String st) {
								if (0 == code) {
									UserInfoManager.getInstance().mSt = st;
									UserAuthRequest request = new UserAuthRequest();
									request.setType(5);
									request.setSt(st);
									PayService.getInstance().execute(mActivity, request,new ProgressCallback(mActivity,"正在激活账户,请稍侯...") {
												@Override
												public void onPostExecute(BaseResponse response) {
													super.onPostExecute(response);
													if (response.status == 0) {
														isValidLocalFeeUserName();
													}
													paySucc();
												}
											});
								} else if (isLedReg) {
									userLogin();
								}else {
									paySucc();
								}
							}

						});
	}
	
	/**
	 * 支付成功
	 */
	public void paySucc() {
		// The notification is shown unless the "is_push_pay_result" preference is something other
		// than "true", ignoring case; a missing preference counts as "true".
		if ("true".equalsIgnoreCase(mHelper.getString("is_push_pay_result", "true"))) {// 支付结果推送
			ResourceStrings.init(mActivity);
			String tickerText = ResourceStrings.getString("pay_push", 
					StringUtils.formatPrice(mFinalPrice, ""));
			NotificationManager nm = (NotificationManager) mActivity
					.getSystemService(Context.NOTIFICATION_SERVICE);

			int icon = mActivity.getApplicationInfo().icon;
			
			Notification n = new Notification(icon, tickerText, System.currentTimeMillis());

			// The PendingIntent wraps an empty Intent and FLAG_AUTO_CANCEL is set, so tapping only
			// clears the notification.
			Intent intent = new Intent();
			PendingIntent contentIntent = PendingIntent.getActivity(mActivity, 0,
					intent, 0);


			n.flags |= Notification.FLAG_AUTO_CANCEL;

			n.setLatestEventInfo(mActivity, mActivity
					.getString(mActivity.getApplicationInfo().labelRes),
					tickerText, contentIntent);
			nm.notify(ScreenUtils.getNotificationId(), n);
		}

		finished(SDKApi.PAY_SUCCESS);
	}

	public void payFail() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
		finished(SDKApi.PAY_FAIL);
	}

	public void payReqSucc() {
		Toast.makeText(mActivity, "支付请求已提交", Toast.LENGTH_SHORT).show();
		finished(SDKApi.PAY_SUCCESS);
	}

	/**
	 * Confirms a payment already made. Both a failed confirm and a missing network still end in
	 * PAY_SUCCESS, but they first set MyApplication's mPayResult to false so the unconfirmed state
	 * can be told apart.
	 */
	public void payConfirm(final PayConfirmRequest req) {
		if (ScreenUtils.isNetworkAvailable(mActivity)) {
			ResourceStrings.init(mActivity);
			PayService.getInstance().execute(mActivity, req,
					new ProgressCallback(mActivity, ResourceStrings.getString("pay_paying_confirm", new Object[0])) {
								@Override
								public void onPostExecute(BaseResponse resp) {
									super.onPostExecute(resp);
									if (resp != null && resp.getResultCode() == 0) {
										paySucc();
									} else {
										new AlertDialog.Builder(mActivity)
												.setMessage("支付已经成功，点击确定返回应用")
												.setPositiveButton(
														"确定",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																MyApplication
																		.getInstance().mPayResult = false;
																PayCashier.this
																		.finished(SDKApi.PAY_SUCCESS);
															}
														}).create().show();
									}
								}
							});
		} else {
			MessageTipsDialog tipsDialog = new MessageTipsDialog(mActivity);
			ResourceStrings.init(mActivity);
			tipsDialog
					.setMessage(
							ResourceStrings.getString("pay_network_unconnent", new Object[0]))
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setOnSureEvent(new MyClickListener() {
						@Override
						public void onDlgClick(View v) {
							MyApplication.getInstance().mPayResult = false;
							finished(SDKApi.PAY_SUCCESS);
						}
					}).show();
		}
	}
		/**
		 * Maps payTypeList entries by type, with later duplicates replacing earlier ones. The loop
		 * stops at the first entry whose fastPayFlag is 1, stores it in fastPaytypeSchema and
		 * leaves it out of the map, so later entries are never added.
		 */
		public Map searchSupportType(){
			Map payTypeMap = new HashMap();
			for(ChargeOption cob:(ArrayList<ChargeOption>)payTypeList){
				if(cob.fastPayFlag == 1){
					fastPaytypeSchema = cob;
					break;
				}
				payTypeMap.put(cob.type, cob);
			}
			return payTypeMap;
		}
		//获取一键支付方式
		public ChargeOption isSupportFastPay(Map supportTypeMap){
			
			if(supportTypeMap.containsKey(5)){
				int ratio = ((ChargeOption)supportTypeMap.get(5)).ratio;
				// Price is ratio percent of priceValue, or of price when priceType is 0, truncated
				// and raised to 1 when 0. For example, ratio 150 on price 99 gives 148.
				int price = (int)(mFeeinfoSchema.getPriceValue() * ratio / 100f);
				if (mFeeinfoSchema.getPriceType() == 0) {
					price = (int) (this.price * ratio / 100f);
				}
				price = (price == 0) ?1 : price;
				if (price > PayConfigManager.getInstance(mActivity).getMaxFee(mActivity)) { 
					
				} else {
					return (ChargeOption)supportTypeMap.get(5);
				}
			}
			
			if(supportTypeMap.containsKey(4)){
				int ratio = ((ChargeOption)supportTypeMap.get(4)).ratio;
				int price = (int)(mFeeinfoSchema.getPriceValue() * ratio / 100f);
				if (mFeeinfoSchema.getPriceType() == 0) { 
					price = (int) (this.price * ratio / 100f);
				}
				price = (price == 0) ?1 : price;
				int maxPrice = PayConfigManager.getInstance(mActivity).getMaxFee(mActivity);
				Logger.debug("maxFee"+maxPrice+" "+price);
				if (price > maxPrice) { 
					
				} else {
					return (ChargeOption)supportTypeMap.get(4);
				}
				
			}
			
			if(supportTypeMap.containsKey(13)){
				int ratio = ((ChargeOption)supportTypeMap.get(13)).ratio;
				// Type 13 always uses priceValue, whatever the price type.
				int price = (int)(ratio * mFeeinfoSchema.getPriceValue() / 100f);
				price = (price == 0) ?1 : price;
				if (price <= PayConfigManager.getInstance(mActivity).getTenpayMax()) {
					return (ChargeOption)supportTypeMap.get(13);
				} 
			}
			
			if(supportTypeMap.containsKey(1)){  // alipay
				if (ScreenUtils.isAppInstalled(mActivity, "com.alipay.android.app")) {
					return (ChargeOption)supportTypeMap.get(1);
				}
				
			}
			
				
			if(supportTypeMap.containsKey(9)){  // tenpay
				if (ScreenUtils.isAppInstalled(mActivity, "com.tenpay.android.service")) {
					return (ChargeOption)supportTypeMap.get(9);
				}
				
			}
			return null;
		}

	/**
	 * Requests server pricing for the current order fields. A non-empty payInfo means payment is
	 * needed and PayHubActivity is opened; an empty one means the order is free and is recorded
	 * locally. isInitSend decides whether a pricing error ends the payment as PAY_FAIL or only
	 * shows the message.
	 */
	public void remotePricing(final boolean isInitSend) {
		Logger.debug("批价开始");
		Logger.info("PayActivity", "remotePricing()", "pricing start");
		PricingRequest pricingRequest = new PricingRequest();
		pricingRequest.setWaresId(WaresId);
		pricingRequest.setChargePoint(ChargePoint);
		pricingRequest.setQuantity(Quantity);
		pricingRequest.setPrice(price);
		pricingRequest.setExOrderNo(exOrderNo);
		pricingRequest.setSignValue(signValue);
		pricingRequest.setUsedTimes(mUsedTimes);
		pricingRequest.setCpPrivateInfo(cpPrivateInfo);
		
		if (!TextUtils.isEmpty(notifyUrl)) {
			pricingRequest.setNotifyUrl(notifyUrl);
		}
		if (!TextUtils.isEmpty(acid)) {
			pricingRequest.setAcid(acid);
		}
		// The encrypted device id is sent when available, otherwise the SIM id; when both are
		// empty no device id is set.
		if(!TextUtils.isEmpty(ScreenUtils.getDeviceId(mActivity))){
			pricingRequest.setDeviceId(DesProxy.encrypt(ScreenUtils.getDeviceId(mActivity), PayService.getInstance().key));
		}else if(!TextUtils.isEmpty(ScreenUtils.getSimId(mActivity))){
			pricingRequest.setDeviceId(DesProxy.encrypt(ScreenUtils.getSimId(mActivity), PayService.getInstance().key));
		}
		PayService.getInstance().execute(mActivity, pricingRequest,
				new TaskCallback() {
					public void dismissPD() {
					}

					@Override
					public void onPostExecute(BaseResponse response) {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
						}
						if (null != response && response.getResultCode() == 0) {
							Logger.debug("批价成功 ");
							Logger.info("PayActivity", "remotePricing()", "pricing SUCCESS");
							mPricingMessageResponse = (PricingResponse) response;
							PayQueryController.productId = mPricingMessageResponse.getOrderNo();
							String payinfo = mPricingMessageResponse.getPayInfo();
							String appRespKey = mPricingMessageResponse.getAppRespKey();
							String appModKey = mPricingMessageResponse.getAppModKey();
							// The decrypted keys are kept in mTmpHelper, where finished reads them
							// to encrypt the result passed back to the app.
							if (!TextUtils.isEmpty(appRespKey)) {
								String decPriKey = DesProxy.decrypt(appRespKey,
										PayService.getInstance().key);
								mTmpHelper.save("AppRespKey", decPriKey);
							}
							if (!TextUtils.isEmpty(appModKey)) {
								String decModKey = DesProxy.decrypt(appModKey,
										PayService.getInstance().key);
								mTmpHelper.save("AppModKey", decModKey);
							}
							if(!TextUtils.isEmpty(mPricingMessageResponse.getAppRespKey())){
								mAppKey = DesProxy.decrypt(mPricingMessageResponse.getAppRespKey(),PayService.getInstance().key);
							}
							// 统计-批价
							Analytics.trackOrder(LenovoIDApi.getUserName(mActivity), UserInfoManager.getInstance().mIAppUserID, payinfo,
											WaresId, ChargePoint,
											price, Quantity, exOrderNo);
							if (payinfo != null && !"".equals(payinfo)) {
									//写入时的唯一标识
									String key = WaresId + "|" +ChargePoint;
									// 存放数据
									mHelper.putBoolean(key, true);
									if(isInitRecord){
										isInitRecord = false;
										StatisticsLogger.getInstance(mActivity).log(1201, acid);
									}
									// The local free-use store is emptied whenever payment is
									// required.
									mLocalFeeHelper.clear();
									tabIndex = 0;
									Intent intent = new Intent(mActivity, PayHubActivity.class);
									intent.putExtra("input_param",
											SDKApi.mParamUrl);
									mActivity.startActivity(intent);
								
							} else {
								Logger.debug("不需要支付 ");
								Logger.info("PayActivity", "remotePricing()", "prcing success and No Pay");
								String payKey = UserInfoManager.getInstance().mIAppUserID
										+ "|"
										+ WaresId
										+ "|"
										+ ChargePoint;
								String payValue = null;

								mFeeType = mPricingMessageResponse
										.getFeeType();
								// freeCount plus one is kept for the dialog text, but the stored
								// record below keeps the raw freeCount.
								mFreeUseCount = mPricingMessageResponse
										.getFreeCount() + 1;
								mEndTime = mPricingMessageResponse
										.getEndTime();

								// The record is "feeType|freeCount|endTime|0|yyyyMMddHH", keyed by
								// "userId|waresId|chargePoint".
								payValue = mPricingMessageResponse.getFeeType()
										+ "|"
										+ mPricingMessageResponse.getFreeCount()
										+ "|"
										+ mPricingMessageResponse.getEndTime()
										+ "|0|"
										+ new SimpleDateFormat("yyyyMMddHH")
												.format(new Date());

								// Runs before saving because a changed user clears the whole
								// store, which would otherwise remove the entry just written.
								isValidLocalFeeUserName();
								mLocalFeeHelper.save(payKey, payValue);

								// Without the "tip" flag the free-order dialog is shown; with it,
								// the order finishes silently as PAY_SUCCESS.
								if (!mHelper.hasFlag("tip")) {// 提示标志
									onCreateDialog(DIALOG_FREE);
								} else {
									finished(SDKApi.PAY_SUCCESS);
								}
							}

						} else {
							Logger.debug("批价失败 ");
							String errorCode = "error";
							if(response != null){
							   errorCode = response.getResultCode()+"";
							}
							StatisticsLogger.getInstance(mActivity).log(1104, 
									("5#"+errorCode));
							if (TextUtils.isEmpty(response.errorMsg)) {
								ResourceStrings.init(mActivity);
								response.errorMsg = ResourceStrings.getString("pay_network_unconnent", new Object[0]);
							}
							new MessageTipsDialog(mActivity)
									.setMessage(
											response.errorMsg)
									.setCancelable(false)
									.setCanceledOnTouchOutside(false)
									.setOnSureEvent(new MyClickListener() {
										@Override
										public void onDlgClick(View v) {
											if(isInitSend){
												Logger.info("PayActivity", "remotePricing()", "pricing fail");
												payFail();
											}	
										}
									}).show();
						}
					}

					@Override
					public void onPreExecute() {
					}
				});
	}

}
