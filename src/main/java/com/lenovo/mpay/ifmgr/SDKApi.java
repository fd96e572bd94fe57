/*
 * Starts an in-app payment. init hands the activity, orientation and realm to PayProxy. startPay
 * then checks its arguments, parses the parameter URL into a map, builds a PayCashier and calls
 * InitData. InitData copies the order fields into the cashier, records a network statistic, shows
 * a progress dialog and starts a login whose callback either continues with remote pricing or
 * fails the payment. State lives in static fields, so each startPay replaces the previous cashier,
 * listener and map.
 */
package com.lenovo.mpay.ifmgr;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iapppay.apk.ApkReader;
import com.lenovo.acid.AcidHelper;
import com.lenovo.statistics.Analytics;
import com.lenovo.statistics.AppUseSeqParser;
import com.lenovo.statistics.Startup;
import com.lenovo.statistics.StatisticsLogger;
import com.lenovo.pay.mobile.iapppaysecservice.PayStarter;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.data.config.ConfigManager;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlertDialogUtil;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayPrefHelper;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ScreenUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.TimeUtils;
import com.lenovo.plat.MyApplication;
import com.lenovo.plat.PayProxy;

import java.io.File;
import java.util.Map;

public class SDKApi
{
  private static final String ACID_DEFAULT = "";
  public static final int LANDSCAPE = 0;
  /**
   * These are the result codes reported to the game: success 1001, fail 1002, cancel 1003 and
   * handling 1004. A missing network ends in PAY_FAIL.
   */
  public static final int PAY_CANCEL = 1003;
  public static final int PAY_FAIL = 1002;
  public static final int PAY_HANDLING = 1004;
  public static final int PAY_SUCCESS = 1001;
  public static final int PORTRAIT = 1;
  private static Activity activity;
  public static String mParamUrl = null;
  /**
   * Holds the cashier for the current payment and is replaced on every startPay that passes the
   * init check. InitData dereferences it, so it must be set before InitData runs.
   */
  static PayCashier mPayActivity = null;
  /**
   * Raw map parsed from the parameter URL. Its values are cast to String when read, and a null map
   * makes InitData fail the payment.
   */
  private static Map mParamMap = null;
  private static PayProxy m_IPayManager = new PayProxy();
  public static IPayResultCallback m_iAppCallbackListener = null;
  static final String TAG = AcidHelper.class.getSimpleName();

  /**
   * Requires mPayActivity to be set. The outcome is reported through the cashier's payFail,
   * finished or remotePricing, never through a return value.
   */
  private static void InitData(Activity context)
  {
    // Clears the previous order id before this payment's fields are filled.
    PayQueryController.lastOrderId = "";
    mPayActivity.mHelper = new PayPrefHelper(context.getBaseContext());
    mPayActivity.netWork = ScreenUtils.getNetworkType(context);
    mPayActivity.mHelper = new PayPrefHelper(context);
    mPayActivity.mTmpHelper = new PayPrefHelper(context, "pay_tmpkeyfile");
    mPayActivity.mLocalFeeHelper = new PayPrefHelper(context, "pay_feefile");
    mPayActivity.startTime = TimeUtils.now();
    Logger.logCall("PayActivity", "onCreate()", "");
    Startup.init(mPayActivity);
    StatisticsLogger.getInstance(context);
    StatisticsLogger statisticsLogger = StatisticsLogger.getInstance(context);
    // The recorded string is "<network type>_<operator name>". For an operator starting "46002" it
    // ends in "_mobile", and an empty operator leaves it ending in "_".
    StringBuilder networkRecord = new StringBuilder().append(ScreenUtils.getNetworkType(context)).append("_");
    String operator = ScreenUtils.getOperator(context);
    String name = "";
    if (!TextUtils.isEmpty(operator))
    {
      // operator codes of China Mobile
      if ((operator.startsWith("46000")) || (operator.startsWith("46002")) || (operator.startsWith("46007")))
        name = "mobile";
      else if (ScreenUtils.isUnicom(operator))
        name = "unicom";
      else if (ScreenUtils.isTelecom(operator))
        name = "telecom";
      else
        name = "unknown";
    }
    statisticsLogger.record(1101, networkRecord.append(name).toString());
    ConfigManager.getInstance().init(context);
    mPayActivity.isLeadReg = false;
    if (mParamMap == null)
    {
      mPayActivity.payFail();
      Logger.logCall("PayActivity", "onCreate()", "intent is null");
      return;
    }
    // The "appid" value goes to WaresId, while "waresid" is parsed into ChargePoint.
    mPayActivity.WaresId = ((String)mParamMap.get("appid"));
    // If "waresid", "quantity" or "price" is missing or not a whole number the payment fails.
    try
    {
      mPayActivity.ChargePoint = Integer.parseInt((String)mParamMap.get("waresid"));
      mPayActivity.Quantity = Integer.parseInt((String)mParamMap.get("quantity"));
      mPayActivity.exOrderNo = ((String)mParamMap.get("exorderno"));
      // Fields set before a bad number stay set. For example, if only price fails, ChargePoint,
      // Quantity and exOrderNo keep their new values when payFail runs.
      mPayActivity.price = Integer.parseInt((String)mParamMap.get("price"));
    }
    catch (NumberFormatException e)
    {
      mPayActivity.payFail();
      return;
    }
    mPayActivity.signValue = ((String)mParamMap.get("signvalue"));
    mPayActivity.cpPrivateInfo = ((String)mParamMap.get("cpprivateinfo"));
    AcidHelper.getInstance();
    mPayActivity.acid = AcidHelper.getAcid(context);
    mPayActivity.notifyUrl = ((String)mParamMap.get("notifyurl"));
    // acid, notifyUrl and cpPrivateInfo are normalised to "" so later code gets non-null strings.
    // Because the match ignores case, a value of "NULL" or "Null" also counts as empty.
    if (mPayActivity.acid == null)
      mPayActivity.acid = "";
    if ((TextUtils.isEmpty(mPayActivity.notifyUrl)) || (mPayActivity.notifyUrl.equalsIgnoreCase("null")))
      mPayActivity.notifyUrl = "";
    if ((TextUtils.isEmpty(mPayActivity.cpPrivateInfo)) || (mPayActivity.cpPrivateInfo.equalsIgnoreCase("null")))
      mPayActivity.cpPrivateInfo = "";
    // The channel is set after normalisation, so it is never null.
    MyApplication.getInstance().setChannel(mPayActivity.acid);
    String appFlag = ScreenUtils.getMetaValue(context, "app_flag");
    // Without app_flag meta-data, mAppuseseq keeps whatever value the cashier already had.
    if (!TextUtils.isEmpty(appFlag))
    {
      AppUseSeqParser appUseSeqParser = new AppUseSeqParser();
      appUseSeqParser.parse(appFlag);
      mPayActivity.mAppuseseq = appUseSeqParser.appUseSeq;
      Logger.verbose("key: appuseseq value: " + mPayActivity.mAppuseseq);
    }
    Logger.info("waresId:" + mPayActivity.WaresId);
    Logger.info("chargepoint:" + mPayActivity.ChargePoint);
    Logger.info("quantity:" + mPayActivity.Quantity);
    Logger.info("exorderno:" + mPayActivity.exOrderNo);
    Logger.info("price:" + mPayActivity.price);
    Logger.info("cpPrivateInfo:" + mPayActivity.cpPrivateInfo);
    Logger.info("notifyUrl:" + mPayActivity.notifyUrl);
    Logger.info("acid:" + mPayActivity.acid);
    Analytics.trackEvent("call_startpay", null);
    // With no connection a short toast is shown, the game gets 1002 and the login below is not
    // started.
    if (!ScreenUtils.isNetworkConnected(context))
    {
      Toast.makeText(context, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
      mPayActivity.finished(PAY_FAIL);
      return;
    }
    // The starter and resource strings are created only after the connection check. The token id
    // is reset to empty and the progress dialog is shown before the login begins.
    mPayActivity.mStartTask = new PayStarter(context);
    ResourceStrings.init(context);
    mPayActivity.mProgressDialog = AlertDialogUtil.showProgress(context, ResourceStrings.getString("pay_networking", new Object[0]), false);
    PayService.getInstance().setTokenId("");
    mPayActivity.mStartTask.login(context, new IAccountCallback(){
        public final void onCallBackForApp(int retCode, String userName, String value){
          Logger.debug("retcode:" + retCode);
          // A retCode of 0 continues with remotePricing(true); any other code, such as 1, fails
          // the payment.
          if (retCode == 0) {
            mPayActivity.remotePricing(true);
          }
          else{
            mPayActivity.payFail();
          }
        }
      });

  }

  public static void e2cp(String message)
  {
    // Logs at error level under a fixed tag with a "+++++++" prefix, so e2cp("x") writes
    // "+++++++x".
    Log.e("baidupay", "+++++++" + message);
  }

  public static void e2cp(String message, String exception)
  {
    // Only the message is written; the second argument does not reach the log.
    Log.e("baidupay", "+++++++" + message);
  }

  /**
   * Reads the acid from this app's own APK file. A failed package lookup, a read error or an empty
   * result all give "", so the return value is never null.
   */
  public static String getAcid(Context context)
  {
    String acid = "";
    PackageManager manager = context.getPackageManager();
    String packageName = context.getPackageName();
    PackageInfo packageInfo;
    try
    {
      packageInfo = manager.getPackageInfo(packageName, 0);
    }
    catch (Exception e) {
      return acid;
    }
    if (!TextUtils.isEmpty(packageName))
    {
        try{
        Logger.debug("sourceDir: " + packageInfo.applicationInfo.sourceDir);
        acid = ApkReader.readAcid(new File(packageInfo.applicationInfo.sourceDir));
      }
      catch (Exception e)
      {
        Logger.debug(e.toString());
      }
    }
    Logger.debug("读取apk中的acid：" + acid);
    if (TextUtils.isEmpty(acid))
      acid = "";
    return acid;
  }

  /**
   * Stores the activity and forwards to PayProxy.init. Call this before startPay, which checks
   * PayProxy.mInitCalled and stops if it is unset.
   */
  public static void init(Activity context, int screenOrientation, String realm)
  {
    activity = context;
    PayProxy.init(context, screenOrientation, realm);
  }

  public static void startPay(Activity activity, String paramUrl, IPayResultCallback appCallbackListener)
  {
    // A null listener stops here with only a log line, so the game gets no callback and no toast.
    if (appCallbackListener == null)
    {
      e2cp("startPay 回调地址不能为空");
      return;
    }
    if (paramUrl == null)
    {
      e2cp("startPay paramUrl 参数不能为空");
      Toast.makeText(activity, "订单支付金额有误，请检查金额", Toast.LENGTH_SHORT).show();
      return;
    }
    // The URL, listener and parsed map are stored before the init check, so a call that stops
    // there still replaces the previous values.
    mParamUrl = paramUrl;
    m_iAppCallbackListener = appCallbackListener;

    mParamMap = m_IPayManager.parseUrlParamToMap(mParamUrl);
    if (!PayProxy.mInitCalled)
    {
      Logger.info("init函数没有调用，请检查");
      return;
    }
    // A new cashier is built for each call and published to PayProxy and MyApplication before
    // InitData reads it.
    mPayActivity = new com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier(activity,m_iAppCallbackListener);
    mPayActivity.mActivity = activity;
    PayProxy.getInstance();
   PayProxy.mPayActivity = mPayActivity;
   MyApplication.getInstance().init(mPayActivity);

    Logger.logCall("PayProxy", "startpay()", "Service URL = http://service.example:6488/");
	if(null!=m_iAppCallbackListener){
			InitData(activity);
	}else{
       Logger.logCall("PayProxy", "onCreate()", "Frequent operation");
       if(null!=m_iAppCallbackListener){
       m_iAppCallbackListener.onPayResult(-1,"","");}
       m_iAppCallbackListener=null;
       return;
	}

  }
}
