/*
 * Runs the cashier screen where an order is paid from the user's balance, with an optional
 * percentage discount, or where a top-up method is picked to cover what the balance lacks. It
 * works on the PayCashier found in PayProxy.mPayActivity, reading and writing its final price, fee
 * info, minimum top-up fee and the two payment-type totals, and keeps more state in static fields.
 * onCreate reads the discount, builds the views and requests the top-up list. onResume recomputes
 * prices, balance and the checkbox, then re-filters the fee-limited option. Each top-up callback
 * that reports a finished top-up ends in vBiPay, which pays the order from balance.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.activity.adapter.PayHubChargeListAdapter;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.IMerchantCallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.PayTypeSelectConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.PresentDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.RefreshListener;
import com.lenovo.pay.mobile.iapppaysecservice.activity.views.BaseGridView;
import com.lenovo.pay.mobile.iapppaysecservice.activity.views.RemoteImageView;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.CashierPayer;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayClientHelper;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayOrder;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayPayment;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.MerchantHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.webview.TenPayHandler;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayResourceUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ScreenUtils;
import com.lenovo.pay.mobile.protocol.bean.AdBanner;
import com.lenovo.pay.mobile.protocol.schema.ChargeOption;
import com.lenovo.pay.mobile.protocol.bean.ChargeType;
import com.lenovo.pay.mobile.protocol.schema.FeeInfo;
import com.lenovo.pay.mobile.protocol.request.ChargeListRequest;
import com.lenovo.pay.mobile.protocol.request.PayRequestData;
import com.lenovo.pay.mobile.protocol.request.VBiPayRequest;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.ChargeListResponse;
import com.lenovo.pay.mobile.protocol.response.PayResultResponse;
import com.lenovo.pay.mobile.protocol.response.PricingResponse;
import com.lenovo.plat.PayProxy;
import com.lenovo.stats.Analytics;
import com.lenovo.stats.StatisticsLogger;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Needs PayProxy.mPayActivity and its mActivity to be set before it starts; onCreate finishes the
 * screen at once otherwise, and most methods dereference mPayActivity without a check.
 */
public class PayHubActivity extends Activity {

    /**
     * STATE records how the current payment was started: the pay button sets STATE_VPAY, the title
     * bar top-up sets STATE_CHARGE and the fee dialog sets STATE_CHARGE_PAY. vBiPay sends its two
     * analytics events only when STATE equals STATE_VPAY. Being static, the value survives until
     * one of those paths sets it again.
     */
    public static final int STATE_VPAY = 10001;
    public static final int STATE_CHARGE_PAY = 10002;
    public static final int STATE_CHARGE = 10000;
    public static int STATE = 0;
    public static List listActivity = new ArrayList();
    /**
     * Set true when a top-up is cancelled or a card-amount page is opened, and false after a
     * top-up that finished; handleFeetypePortrait reads it so an unchecked balance box stays
     * unchecked on return even if the box is hidden.
     */
    public static boolean isNoChecked=false;
    /**
     * Percentage applied to balance prices: goods_v_price * v_balance_Discount / 100 is what the
     * balance must cover, and mFinalPrice * v_balance_Discount / 100 is what vBiPay charges.
     * onCreate resets it before reading the charge options. Example: 5000 at 80 gives 4000, while
     * 100 leaves prices unchanged.
     */
    public static int v_balance_Discount = 100; //默认不打折

    //-------------------------------
    private LinearLayout layout_v_bi_remain;
    private LinearLayout  layout_pay_type_discount;
    private LinearLayout checkbox_is_use_balance_layout;
    private LinearLayout layout_img_title;

    private ImageView checkbox_is_use_balance;

    private RelativeLayout layout_title_bar_back;
    private RelativeLayout layout_title_bar_charge;
    private RemoteImageView remoteImageView;
    private TextView tv_title_bar_login_status;
    private TextView tv_title_bar_balance;
    private TextView tv_goods_name;
    private TextView tv_cp_phone;
    TextView tv_goods_v_price;
    TextView tv_goods_price;
    private TextView tv_payhub_use_balance_pay;
    private TextView tv_v_bi_balance;
    private TextView tv_v_bi_unit1;
    private TextView tv_v_bi_unit2;
    private TextView tv_v_bi_unit3;
    //
    private View view_gray_bar;
    private View view_title_layout;
    //
    private TextView tv_v_bi_remain;
    private TextView tv_pay_type_discount;
    private TextView tv_goods_remain;
    private Button btn_v_bi_pay;
    //
    private int rmb_balance;
    /**
     * Whole-number part of amount_payable_float, refreshed at the end of each setCheckState call.
     */
    private int amount_payable;
    /**
     * Chosen from the saved orientation setting in InitLayout and handed to the top-up list
     * adapter.
     */
    boolean isLandscape = false;
    /**
     * True while the balance is to be used; only setCheckState writes it, and it starts true.
     */
    boolean isCheck = true;
    //查询价格选项
    int spinner_mFinalPrice = 0;
    /**
     * isSpinner stays true once an option has been picked from the fee dialog, so every later
     * handleFeetypePortrait run restores spinner_mFinalPrice instead of the price derived from the
     * first fee info.
     */
    boolean isSpinner = false;
    //-------------------------------

    // promotion
    public int actNum;
    public ArrayList actPresentList;

    /**
     * Amount still to be covered by a top-up, set by setCheckState; wherever a top-up amount is
     * needed it is multiplied by 100 and cast to int, so 2.505 becomes 250.
     */
    float amount_payable_float;

    /**
     * The shared PayCashier from PayProxy.mPayActivity; onCreate points its mActivity at this
     * screen, and the lifecycle callbacks below are passed on to it.
     */
    PayCashier mPayActivity;
    /**
     * Last created instance, kept so finishPayHub can close the screen from static code.
     */
    private static PayHubActivity instance;

    /**
     * Does nothing when no instance has been created or the last one is already finishing.
     */
    public static void finishPayHub() {

        if (instance == null || instance.isFinishing())
            return;

        instance.finish();
    }

    static final String TAG = PayHubActivity.class
            .getSimpleName();

    /**
     * Same response object as mPayActivity.mPricingMessageResponse at the time of onCreate; vBiPay
     * and the merchant top-up read the order number from here.
     */
    public PricingResponse mPricingMessageResponse;

    String imageUrl;
    /**
     * Price in balance units, from getAibeibi(goods_rmb_price); goods_rmb_price is the final price
     * times 100, and v_balance is the user's balance converted the same way. Comparing v_balance
     * with goods_v_price * v_balance_Discount / 100 decides the checkbox, the top-up grid and the
     * pay button.
     */
    int goods_v_price;
    int goods_rmb_price;
    int v_balance;
    private String balanceStr;
    private ImageButton Spinner_fee_list;

    /**
     * Last successful top-up list response; getChargeTypeList rebuilds paytypeSchemaList from it.
     */
    ChargeListResponse mGetChargeListMsgResponse;
    /**
     * Null until the top-up list arrives, so every refresh of the list checks it first.
     */
    PayHubChargeListAdapter chargeListAdapter;

    /**
     * Total top-up amount including the fee, computed in showFeeRateDialog and passed to toCharge
     * once the user confirms.
     */
    public int mFinalPrice_temp;
    BaseGridView gridview_chargelist ;

    /**
     * One shared option object for the code 22, 12 and 10 entries, refilled by getChargeTypeList.
     * It appears in paytypeSchemaList only while poundage for the current payable amount is at
     * least mPayActivity.minrechFee; each refresh removes it first, so it is listed once at most.
     */
    ChargeOption yilian_payPaytypeSchema = new ChargeOption();
    /**
     * Options shown in the grid; handed to PayHubChargeListAdapter, and each change to it is
     * followed by notifyDataSetChanged.
     */
    ArrayList paytypeSchemaList = new ArrayList();

    /**
     * -1 until an option is picked; AlertDialog treats a checked item of -1 as no preselected row.
     */
    int sprPos = -1;
    FeeInfo sprFeeInfo;
    /**
     * Top-up amount from getChargeFinalPriceNew for the shared option's fee rate; onResume sets it
     * to 0 before recomputing, and showFeeRateDialog uses a separate local of the same name.
     */
    public static int poundage;
    public static int dealPrice, static_rechfee;
    public static final int PAY_TYPE_ALL = 0, PAY_TYPE_YINLIAN = 14, PAY_TYPE_FASTPAY_ALL = 15;

    /**
     * Builds and wires every view; it must run before anything that touches the fields it fills,
     * which is why onCreate calls it before showChargeList and setAllViewsBackground.
     */
    private void InitLayout() {

        // Window features have to be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A stored value of 0, or no value at all, picks the landscape layout; any other value
        // picks the portrait one.
        SharedPreferences settings = getSharedPreferences("mycfg", MODE_PRIVATE);
        if (settings.getInt("mykey", 0) == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setContentView(ResourceUtils.getLayout(this,
                    "layout_pay_hub_h"));
            isLandscape = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(ResourceUtils.getLayout(this,
                    "layout_pay_hub_v"));
            isLandscape = false;
        }

        // The title bar views are looked up inside title_layout rather than the whole window.
        view_title_layout = findViewById(ResourceUtils.getId(this, "title_layout"));
        layout_title_bar_back = (RelativeLayout) view_title_layout.findViewById(ResourceUtils
                .getId(this, "layout_title_bar_back"));
        tv_title_bar_login_status = (TextView) view_title_layout.findViewById(ResourceUtils.getId
                (this, "tv_title_bar_login_status"));
        tv_title_bar_balance = (TextView) view_title_layout.findViewById(ResourceUtils.getId(this,
                "tv_title_bar_balance"));
        layout_title_bar_charge = (RelativeLayout) view_title_layout.findViewById(ResourceUtils
                .getId(this, "layout_title_bar_charge"));

        layout_img_title = (LinearLayout) view_title_layout.findViewById(ResourceUtils.getId
                (this, "layout_img_title"));

        tv_goods_name = (TextView) findViewById(ResourceUtils.getId(this,
                "tv_goods_name"));
        tv_cp_phone = (TextView) findViewById(ResourceUtils.getId(this,
                "tv_cp_phone"));
        tv_goods_v_price = (TextView) findViewById(ResourceUtils.getId(this,
                "tv_goods_v_price"));
        tv_goods_price = (TextView) findViewById(ResourceUtils.getId(this,
                "tv_goods_price"));
        tv_v_bi_balance = (TextView) findViewById(ResourceUtils.getId(this,
                "tv_v_bi_balance"));
        tv_payhub_use_balance_pay = (TextView) findViewById(ResourceUtils.getId(this,
                "tv_payhub_use_balance_pay"));
        layout_v_bi_remain = (LinearLayout) findViewById(ResourceUtils.getId
                (this, "layout_v_bi_remain"));
        tv_v_bi_remain = (TextView) findViewById(ResourceUtils.getId(this,
                "tv_v_bi_remain"));
        tv_goods_remain = (TextView) findViewById(ResourceUtils.getId(this,
                "tv_goods_remain"));
        checkbox_is_use_balance = (ImageView) findViewById(ResourceUtils.getId
                (this, "checkbox_is_use_balance"));
        checkbox_is_use_balance_layout = (LinearLayout) findViewById(ResourceUtils.getId
                (this, "checkbox_is_use_balance_layout"));
        btn_v_bi_pay = (Button) findViewById(ResourceUtils.getId(this,
                "button_v_bi_pay"));
        tv_pay_type_discount = (TextView)findViewById(ResourceUtils.getId(this , "tv_pay_type_discount"));
        layout_pay_type_discount = (LinearLayout)findViewById(ResourceUtils.getId(this , "layout_pay_type_discount"));


        // Only values from 1 to 99 show a discount label. Whole tens print as an integer, 80
        // giving "8折", and others as a float, 85 giving "8.5折"; 100 or anything outside the range
        // hides the row.
        if (v_balance_Discount >0 && v_balance_Discount <100){
            String dstr = "";
            if (v_balance_Discount % 10 == 0){
                dstr = dstr + (v_balance_Discount/10);
            }else {
                dstr = dstr + (v_balance_Discount/10.0f);
            }
            tv_pay_type_discount.setText(dstr + "折");
            tv_pay_type_discount.setVisibility(View.VISIBLE);
            layout_pay_type_discount.setVisibility(View.VISIBLE);
        }else {
            tv_pay_type_discount.setVisibility(View.GONE);
            layout_pay_type_discount.setVisibility(View.GONE);
        }
        gridview_chargelist = (BaseGridView)findViewById(ResourceUtils.getId(this,
                "gridview_chargelist"));
        tv_v_bi_unit1 = (TextView) findViewById(ResourceUtils.getId(this,
                "tv_v_bi_unit1"));
        tv_v_bi_unit2 = (TextView) findViewById(ResourceUtils.getId(this,
                "tv_v_bi_unit2"));
        tv_v_bi_unit3 = (TextView) findViewById(ResourceUtils.getId(this,
                "tv_v_bi_unit3"));
        Spinner_fee_list = (ImageButton) findViewById(ResourceUtils.getId(this,
                "Spinner_fee_list"));
        view_gray_bar = findViewById(ResourceUtils.getId(this,
                "view_gray_bar"));

        if(AppConfig.isLenovoAccount){
            gridview_chargelist.setNumColumns(5);//自有账户用5个
        }else{
            gridview_chargelist.setNumColumns(3);//合作商3个
        }

        remoteImageView = (RemoteImageView)findViewById(ResourceUtils.getId(this, "remoteImageView"));
        // Opens the first banner's link with ACTION_VIEW. A missing banner, a null link or no
        // activity able to open it throws, and the catch only logs it.
        remoteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Analytics.trackEvent("cashier_click_advertising", null);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(((AdBanner) mPayActivity.mPricingMessageResponse.getBanners().get(0)).getLinkUrl()));
                    startActivity(intent);
                } catch(Exception e) {
                    Logger.debug("打开联想活动报错：" + e.toString());
                }
            }
        });

        // Leaving through the title bar goes through the same confirmation as the back key.
        layout_title_bar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showExitTip();


            }
        });

        layout_img_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intAccCenter = new Intent();
                intAccCenter.setClass(PayHubActivity.this, AccountCenterActivity.class);
                PayHubActivity.this.startActivity(intAccCenter);
            }
        });

        layout_title_bar_charge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 先获取充值方式列表，再进入充值页面
                mPayActivity.getChargetypeList(new ICallBack() {

                    @Override
                    public void onCallBack() {
                        Analytics.trackPage(PayHubActivity.this);
                        Analytics.trackEvent("cashier_click_recharge", null);

                        // STATE changes only when this callback runs, after the top-up types have
                        // been fetched.
                        STATE = STATE_CHARGE;
                        Intent intent = new Intent();
                        intent.setClass(PayHubActivity.this, ChargeActivity.class);

                        PayHubActivity.this.startActivity(intent);
                    }
                });
            }
        });
        // A long press shows a dialog with a fixed version label, the channel and
        // mPayActivity.acid; returning false leaves the long click unconsumed.
        tv_title_bar_balance.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(PayHubActivity.this).setTitle("版本信息")
                        .setMessage("V3.4.0_" + ScreenUtils.getChannel(PayHubActivity.this) +"_"+mPayActivity.acid)
                        .setNegativeButton("确定", null)
                        .create();
                alertDialog.show();
                return false;
            }
        });

        // Three cases by balance. With no balance the box is hidden and unchecked and the grid
        // shown. With a balance below the discounted price, e.g. 1500 against 4000, the tap only
        // flips the box and the grid stays. With enough balance, e.g. 5000 against 4000, checking
        // hides the grid and shows the pay button, while unchecking shows the grid.
        checkbox_is_use_balance_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (1.0f * v_balance / 100 <= 0) {
                    setCheckState(false);
                    setCheckBoxShowState(false);
                    setPayTypeListState(true);
                } else if (1.0f * v_balance /100 > 0 && v_balance< goods_v_price*v_balance_Discount/100) {
                    setCheckBoxShowState(true);
                    if (isCheck) {
                        Analytics.trackEvent("cashier_click_cancel_checkbox", null);

                        setCheckState(false);
                        setPayTypeListState(true);
                    } else {
                        setCheckState(true);
                        setPayTypeListState(true);
                    }
                } else {
                    setCheckBoxShowState(true);
                    if (isCheck) {
                        Analytics.trackEvent("cashier_click_cancel_checkbox", null);

                        setCheckState(false);
                        setPayTypeListState(true);
                    } else {
                        setCheckState(true);
                        setPayTypeListState(false);
                    }
                }

                // setCheckState has just changed amount_payable_float, so the shared option's
                // top-up amount is recomputed and the option is listed again only if it reaches
                // minrechFee.
                poundage = BaseActivity.getChargeFinalPriceNew((int) (amount_payable_float * 100), yilian_payPaytypeSchema.feeRate);
                
                if(paytypeSchemaList.contains(yilian_payPaytypeSchema)){
                    paytypeSchemaList.remove(yilian_payPaytypeSchema);
                }

                if(poundage >= mPayActivity.minrechFee){
                    paytypeSchemaList.add(yilian_payPaytypeSchema);
                }

                if (chargeListAdapter != null) {
                    chargeListAdapter.notifyDataSetChanged();
                }
            }
        });

        btn_v_bi_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                STATE = STATE_VPAY;
                vBiPay();
            }
        });

        gridview_chargelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ChargeOption paytypeSchema = (ChargeOption) chargeListAdapter
                        .getPaytypeList().get(position);

                // Card types 8, 5, 6, 7, 11 and 2 go straight to toCharge with no fee check.
                // Others are stopped with an error when feeRate is 100 or more, ask for fee
                // confirmation when it lies between 0 and 100, and charge directly when it is 0 or
                // below. The amount passed is amount_payable_float times 100, truncated.
                if (paytypeSchema.getType() == 8 ||
                    paytypeSchema.getType() == 5 ||
                    paytypeSchema.getType() == 6 ||
                    paytypeSchema.getType() == 7 ||
                    paytypeSchema.getType() == 11 ||
                    paytypeSchema.getType() == 2){
                    toCharge(paytypeSchema, (int) (amount_payable_float * 100));
                }else{
                    if (paytypeSchema.feeRate >= 100){
                        new MessageTipsDialog(PayHubActivity.this)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setMessage("充值异常.").show();
                    } else if(paytypeSchema.feeRate > 0 && paytypeSchema.feeRate < 100){
                        showFeeRateDialog((int) (amount_payable_float * 100), paytypeSchema.feeRate, paytypeSchema);
                    } else {
                        toCharge(paytypeSchema, (int) (amount_payable_float * 100));
                    }
                }
            }
        });
    }

    /**
     * The title shows the user name when the account is active and a login prompt when not; when
     * AppConfig.isLenovoAccount is false it shows a fixed logged-in text. The balance is drawn
     * last.
     */
    private void handleAccount() {
        if (AppConfig.isLenovoAccount) {
            if (UserInfoManager.getInstance().ifActive) {
                String userModelStr = UserInfoManager.getInstance().userName;
                tv_title_bar_login_status.setText("用户  " + userModelStr);

            } else {
                String loginStr = PayResourceUtils.getString("pay_login_50");
                tv_title_bar_login_status.setText("用户  " + loginStr);

            }
        } else {
            tv_title_bar_login_status.setText("已登录");
        }

        displayYingYongDouBalance();
    }

    /**
     * Recomputes prices, balance and the checkbox each time showMainData runs from onResume; does
     * nothing when there is no pricing response.
     */
    private void handleFeetypePortrait() {
        if (mPayActivity.mPricingMessageResponse != null) {

            tv_goods_name.setText(mPayActivity.mPricingMessageResponse.productName);
            tv_cp_phone.setText("客服电话：" + mPayActivity.mPricingMessageResponse.servicePhone);

            mPayActivity.mFeeinfoSchema = (FeeInfo) mPayActivity.mPricingMessageResponse.getFeeInfos().get(0);
            int feeType = mPayActivity.mFeeinfoSchema.getFeeType();

            // Fee type 0 charges price times Quantity, type 1 nothing, and any other type the
            // first fee info's own amount; e.g. price 600 and Quantity 2 give 1200.
            if (feeType == 0) {
                mPayActivity.mFinalPrice = mPayActivity.price * mPayActivity.Quantity;

            } else if (feeType == 1) {
                mPayActivity.mFinalPrice = 0;
            } else {
                mPayActivity.mFinalPrice = mPayActivity.mFeeinfoSchema.getFeeAmount();

            }

            Logger.debug("start final price:" + mPayActivity.mFinalPrice);

            // A price picked earlier in the dialog overrides the one just derived and is written
            // back to mFinalPrice.
            if (isSpinner) {
                tv_goods_price.setText(AmountFormatter.format(spinner_mFinalPrice,""));
                tv_goods_v_price.setText(this.mPayActivity.getAibeibi2payhub(spinner_mFinalPrice));
                goods_rmb_price = spinner_mFinalPrice * 100;
                mPayActivity.mFinalPrice = spinner_mFinalPrice;
            } else {
                tv_goods_price.setText(AmountFormatter.format(mPayActivity.mFinalPrice,""));
                tv_goods_v_price.setText(this.mPayActivity.getAibeibi2payhub(mPayActivity.mFinalPrice));
                goods_rmb_price = mPayActivity.mFinalPrice * 100;
            }
            // getAibeibi returns text, parsed to int here; goods_rmb_price is already the price
            // times 100, and the balance below goes through the same times-100 conversion so
            // v_balance and goods_v_price compare in the same units.
            goods_v_price = Integer.parseInt(this.mPayActivity
                    .getAibeibi(goods_rmb_price));

            //余额
            v_balance = Integer
                    .parseInt(this.mPayActivity
                            .getAibeibi(UserInfoManager.getInstance().balance * 100));

            rmb_balance = (UserInfoManager.getInstance().balance * 100);

            tv_v_bi_unit1.setText(mPayActivity.getUnit());
            tv_v_bi_unit2.setText(mPayActivity.getUnit());
            tv_v_bi_unit3.setText(mPayActivity.getUnit());

            // Three lists filled in step, so one dialog index picks the label, the amount and the
            // FeeInfo together.
            ArrayList fee_infos_list = new ArrayList();
            ArrayList fee_infos_amount = new ArrayList();
            final ArrayList fee_infos_shown = new ArrayList();

            List<FeeInfo> feeinfos = mPayActivity.mPricingMessageResponse.getFeeInfos();
            if (feeinfos != null && feeinfos.size() > 0) {
                mPayActivity.mFeeinfoSchema = feeinfos.get(0);
                for (FeeInfo feeinfo : feeinfos) {
                    // Type 0 shows the unit price with a 元 suffix and uses price, not price times
                    // Quantity; types 2 to 9, 100 and 101 use their name and fee; any other type,
                    // 1 included, gets no entry.
                    switch (feeinfo.getFeeType()) {
                        case 0:
                            fee_infos_list.add(AmountFormatter.format(mPayActivity.price,"元"));
                            fee_infos_amount.add(mPayActivity.price);
                            fee_infos_shown.add(feeinfo);
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 100:
                        case 101:
                            fee_infos_list.add(feeinfo.getFeeName());
                            fee_infos_amount.add(feeinfo.fee);
                            fee_infos_shown.add(feeinfo);
                            break;
                    }
                }
            }

            // The dropdown is wired only when there are at least two entries; with one or none the
            // button keeps its layout visibility and has no listener.
            if (fee_infos_list.size() > 0) {
                if (fee_infos_list.size() > 1) {
                    Spinner_fee_list.setVisibility(View.VISIBLE);
                    String[] fee_title = new String[fee_infos_list.size()];
                    final int[] fee_titleValue = new int[fee_infos_list.size()];
                    for (int i = 0; i < fee_infos_list.size(); i++) {
                        fee_title[i] = (String) fee_infos_list.get(i);
                        fee_titleValue[i] = (Integer) fee_infos_amount.get(i);
                    }

                    Spinner_fee_list.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(PayHubActivity.this)
                                    .setSingleChoiceItems(fee_title, sprPos,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // sprPos keeps the choice so the dialog reopens with
                                                    // it selected, and sprFeeInfo its fee info, whose id
                                                    // vBiPay sends.
                                                    sprPos = which;
                                                    sprFeeInfo = (FeeInfo) fee_infos_shown.get(which);
                                                    isSpinner = true;

                                                    // A new price changes what the balance must cover,
                                                    // so the checkbox and grid are redone: showCheckBox
                                                    // runs if the box was checked, otherwise it stays
                                                    // unchecked with the grid shown.
                                                    mPayActivity.mFinalPrice = fee_titleValue[which];
                                                    spinner_mFinalPrice = fee_titleValue[which];
                                                    Logger.debug("spinner final price:" + mPayActivity.mFinalPrice);

                                                    tv_goods_v_price.setText(mPayActivity.getAibeibi2payhub(fee_titleValue[which]));
                                                    tv_goods_price.setText(AmountFormatter.format(fee_titleValue[which],""));

                                                    goods_rmb_price = fee_titleValue[which] * 100;

                                                    goods_v_price = Integer.parseInt(mPayActivity.getAibeibi(goods_rmb_price));
                                                    if (isCheck) {
                                                        showCheckBox();
                                                    } else {
                                                        setCheckState(false);
                                                        setPayTypeListState(true);
                                                    }

                                                    // Same re-filtering as in the checkbox handler,
                                                    // skipped until the top-up list has arrived.
                                                    if (chargeListAdapter != null) {
                                                        poundage = BaseActivity.
                                                                getChargeFinalPriceNew((int) (amount_payable_float * 100),
                                                                        yilian_payPaytypeSchema.feeRate);

                                                        if (paytypeSchemaList.contains(yilian_payPaytypeSchema)) {
                                                            paytypeSchemaList.remove(yilian_payPaytypeSchema);
                                                        }

                                                        if (poundage >= mPayActivity.minrechFee) {
                                                            paytypeSchemaList.add(yilian_payPaytypeSchema);
                                                        }

                                                        chargeListAdapter.notifyDataSetChanged();
                                                    }

                                                    dialog.dismiss();
                                                }
                                            }).show();
                        }
                    });
                }
            }

            // Restores the box after a return. With isNoChecked set, an unchecked box stays
            // unchecked; without it, an unchecked box that is hidden is recomputed by
            // showCheckBox, so a balance that is now above 0 checks it.
            if (isNoChecked) {
                if (isCheck) {
                    showCheckBox();
                } else {

                    setCheckState(false);
                    setPayTypeListState(true);
                }
            } else {
                if (isCheck) {
                    showCheckBox();
                } else {

                    if (checkbox_is_use_balance.getVisibility() == View.INVISIBLE) {
                        showCheckBox();
                    } else {

                        setCheckState(false);
                        setPayTypeListState(true);
                    }
                }
            }
        }

    }
    /**
     * Paints the main containers and the grid white; it runs once from onCreate after InitLayout
     * has filled the fields. Panels are set both through the fields and through local lookups of
     * ll_pay_hub4, ll_pay_hub5 and ll_pay_hub6.
     */
    private void setAllViewsBackground() {
        LinearLayout ll_common_layout = (LinearLayout) findViewById
                (ResourceUtils.getId(this, "common_layout"));
        ScrollView sl_pay_hub = (ScrollView) findViewById
                (ResourceUtils.getId(this, "sl_pay_hub"));
        LinearLayout ll_pay_hub = (LinearLayout) findViewById
                (ResourceUtils.getId(this, "ll_pay_hub"));
        RelativeLayout rl_pay_hub = (RelativeLayout) findViewById
                (ResourceUtils.getId(this, "rl_pay_hub"));
        RelativeLayout rl_pay_hub2 = (RelativeLayout) findViewById
                (ResourceUtils.getId(this, "rl_pay_hub2"));

        LinearLayout ll_order_information = (LinearLayout) findViewById
                (ResourceUtils.getId(this, "linear_goods"));
        LinearLayout ll_order_price = (LinearLayout) findViewById
                (ResourceUtils.getId(this, "linear_order_price"));
        LinearLayout ll_yingyongdou_used = (LinearLayout) findViewById
                (ResourceUtils.getId(this, "linearlayout_balance"));
        LinearLayout ll_choice_pay = (LinearLayout) findViewById
                (ResourceUtils.getId(this, "ll_pay_hub2"));
        LinearLayout ll_pay_resure = (LinearLayout) findViewById
                (ResourceUtils.getId(this, "ll_pay_hub3"));
        LinearLayout layout_v_bi_remain = (LinearLayout) findViewById
                (ResourceUtils.getId(this, "ll_pay_hub4"));
        LinearLayout checkbox_is_use_balance_layout = (LinearLayout) findViewById
                (ResourceUtils.getId(this, "ll_pay_hub5"));
        LinearLayout layout_pay_type_discount = (LinearLayout) findViewById
                (ResourceUtils.getId(this, "ll_pay_hub6"));

        ll_common_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        sl_pay_hub.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ll_pay_hub.setBackgroundColor(Color.parseColor("#FFFFFF"));
        rl_pay_hub.setBackgroundColor(Color.parseColor("#FFFFFF"));
        rl_pay_hub2.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ll_order_information.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ll_order_price.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ll_yingyongdou_used.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ll_choice_pay.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ll_pay_resure.setBackgroundColor(Color.parseColor("#FFFFFF"));
        this.checkbox_is_use_balance_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        this.layout_v_bi_remain.setBackgroundColor(Color.parseColor("#FFFFFF"));
        layout_v_bi_remain.setBackgroundColor(Color.parseColor("#FFFFFF"));
        checkbox_is_use_balance_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        layout_pay_type_discount.setBackgroundColor(Color.parseColor("#FFFFFF"));
        gridview_chargelist.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }
    /**
     * INVISIBLE rather than GONE keeps the space, and handleFeetypePortrait checks for INVISIBLE
     * to spot a box hidden for lack of balance.
     */
    final void setCheckBoxShowState(boolean flag) {
        if (flag) {
            checkbox_is_use_balance.setVisibility(View.VISIBLE);
        } else {
            checkbox_is_use_balance.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 切换是否使用余额支付
     *
     * @param state true 使用余额，false 不使用余额
     */
    final void setCheckState(boolean state) {
        isCheck = state;

        // This is negative when the balance exceeds the discounted price, but it is only used in
        // the shortfall branch. Example: goods_v_price 5000 and discount 80 give 4000. A balance
        // of 1500 leaves 2500, so at yingyongdou_rate 10 remains_b is 2.5 and tv_v_bi_remain shows 25.0.
        double rate = Double.parseDouble(mPayActivity.mHelper.getString("yingyongdou_rate", "10"));
        float remains_b = (float) (((goods_v_price*v_balance_Discount/100) - v_balance) * rate / 10000);
        // Checked shows how much balance is used and, on a shortfall, what is left in balance
        // units and in money; unchecked greys the label and shows the whole discounted price as
        // still to pay.
        if (isCheck) {
            tv_payhub_use_balance_pay.setTextColor(ResourceUtils.getColor(PayHubActivity.this,
                    "text_color_black"));

            tv_v_bi_balance.setVisibility(View.VISIBLE);
            tv_v_bi_unit2.setVisibility(View.VISIBLE);

            checkbox_is_use_balance.setBackgroundResource(ResourceUtils.getDrawable
                    (PayHubActivity.this, "checkbox_if_use_balance_checked"));
            // Enough balance: the deduction shown is the discounted price in units divided by 100,
            // e.g. 5000 at 80 shows 40.0, and nothing remains.
            if (v_balance >= (goods_v_price*v_balance_Discount/100)) {//余额不小于商品价格时
                tv_v_bi_balance.setText(goods_v_price / 100f * v_balance_Discount / 100+ "");
                layout_v_bi_remain.setVisibility(View.GONE);
                tv_v_bi_remain.setText("0");
                tv_goods_remain.setText("0");

                amount_payable_float = (float) (Math.abs(goods_rmb_price) * 1.0 / 100);
            } else {
                // Shortfall: the whole balance is used, e.g. 1500 shows 15.0, and remains_b
                // becomes the amount still to pay by top-up.
                if (v_balance / 100 >= 0 && v_balance <= (goods_v_price*v_balance_Discount/100)) {
                    tv_v_bi_balance.setText((1.0f * v_balance / 100) + "");
                    layout_v_bi_remain.setVisibility(View.VISIBLE);
                    tv_v_bi_remain.setText("" + (float) ((goods_v_price*v_balance_Discount/100) - v_balance) * 1.0 / 100);//剩余应用豆--元
                    tv_goods_remain.setText(AmountFormatter.format(
                            (float) (((goods_v_price*v_balance_Discount/100) - v_balance) * rate / 10000), ""));//剩余商品实付价格--元
                    amount_payable_float = remains_b;
                }
            }

        } else {

            // Balance not used: the used-balance figure and its unit are hidden and the box drawn
            // unchecked.
            tv_payhub_use_balance_pay.setTextColor(ResourceUtils.getColor(PayHubActivity.this,
                    "text_color_gray"));

            tv_v_bi_balance.setVisibility(View.GONE);
            tv_v_bi_unit2.setVisibility(View.GONE);

            checkbox_is_use_balance.setBackgroundResource(ResourceUtils.getDrawable
                    (PayHubActivity.this, "checkbox_if_use_balance_normal"));
            layout_v_bi_remain.setVisibility(View.VISIBLE);
            tv_v_bi_remain.setText("" + ((float) (goods_v_price*v_balance_Discount/100) * 1d / 100));
            tv_goods_remain.setText(AmountFormatter.format(
                    (float) (goods_v_price*v_balance_Discount/100 * rate / 10000), ""));
            // Without balance the whole discounted price is payable. Example: 5000 at 80 gives
            // 4000, shown as 40.0 here and, at rate 10, as 4.0 in amount_payable_float.
            amount_payable_float = (float) (goods_v_price*v_balance_Discount/100 * rate / 10000);

        }

        amount_payable = (int) amount_payable_float;

    }

    // The box is shown and checked while there is a balance; the grid stays while the balance does not cover the price.
    final void showCheckBox() {
        setCheckBoxShowState(v_balance > 0);
        setCheckState(v_balance > 0);
        setPayTypeListState(v_balance < goods_v_price * v_balance_Discount / 100);
    }

    /**
     * The grid with its gray bar and the pay button are never shown together: true shows the grid,
     * false shows the button.
     */
    final void setPayTypeListState(boolean gridViewState) {
        if (gridViewState) {
            gridview_chargelist.setVisibility(View.VISIBLE);
            btn_v_bi_pay.setVisibility(View.GONE);
            view_gray_bar.setVisibility(View.VISIBLE);
        } else {
            gridview_chargelist.setVisibility(View.GONE);
            btn_v_bi_pay.setVisibility(View.VISIBLE);
            view_gray_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the device id, encrypted by DesProxy with PayService's key, and shows a progress text
     * until the reply arrives. On success it records the minimum top-up fee, rebuilds
     * paytypeSchemaList and attaches a new adapter; on failure it only tracks an error and shows a
     * toast, leaving the grid without an adapter.
     */
    private void showChargeList() {
        Logger.error("获取充值列表开始");
        // 请求充值列表接口

        ChargeListRequest req = new ChargeListRequest();
        String content = ScreenUtils.getDeviceId(getBaseContext());
        String enKey = DesProxy.encrypt(content, PayService.getInstance().key);
        req.deviceId = enKey;

        ProgressCallback proCallback = new ProgressCallback(this, "正在获取充值列表") {

            //获取充值列表返回
            @Override
            public void onPostExecute(BaseResponse response) {
                super.onPostExecute(response);
                if (response.getResultCode() == 0) {
                    mGetChargeListMsgResponse = (ChargeListResponse) response;

                    ArrayList<ChargeType> chargeTypeList = mGetChargeListMsgResponse.getChargeTypes();
                    // minrechFee comes from the code 22 entry; if several entries match, the last
                    // one wins.
                    for (int i=0; i<chargeTypeList.size(); i++){
                        if (chargeTypeList.get(i).getCode() == 22){
                            mPayActivity.minrechFee = chargeTypeList.get(i).minFee;
                        }
                    }

                    // Runs after minrechFee is set, since getChargeTypeList compares against it,
                    // and before the adapter is created over the filled list.
                    getChargeTypeList();
                    Logger.error("获取充值列表结束");
                    //充值方式横向展示
                    chargeListAdapter = new PayHubChargeListAdapter(PayHubActivity.this, paytypeSchemaList, isLandscape);
                    gridview_chargelist.setAdapter(chargeListAdapter);

                } else {
                    Analytics.trackError("1002", "0", "", "");

                    Toast.makeText(PayHubActivity.this, "获取充值列表失败，请重试!",
                            Toast.LENGTH_SHORT).show();
                }
            }

        };

        PayService.getInstance().execute(this, req, proCallback);
    }

    //获取充值数据列表
    final void getChargeTypeList() {
        // Rebuilds paytypeSchemaList from the last response, keeping only supported types, and
        // resets the two totals that toCharge later reads.
        if (paytypeSchemaList != null && paytypeSchemaList.size() > 0) {
            paytypeSchemaList.clear();
        }

        mPayActivity.alipaypaytypetotal = 0;
        mPayActivity.tenpaypaytypetotal = 0;

        if (mGetChargeListMsgResponse != null
                && mGetChargeListMsgResponse.count > 0) {
            for (ChargeType pBean : (ArrayList<ChargeType>) mGetChargeListMsgResponse.chargeTypes) {
                try {
                    int type = pBean.type;
                    if (ChargeOption.isSupported(type)) {

                        // Codes of type 1 and 20 entries are summed, and an entry is kept only
                        // while the sum is exactly 1 or 20. Example: code 1 then code 20 give 1
                        // then 21, so the second is dropped and toCharge, seeing 21, offers both
                        // ways from one grid entry.
                        if (pBean.type == 1 || pBean.type == 20) {
                            mPayActivity.alipaypaytypetotal +=pBean.getCode();
                            Logger.debug("alipaypaytypetotal :" + mPayActivity.alipaychargetypetotal);
                            if(mPayActivity.alipaypaytypetotal !=1 && mPayActivity.alipaypaytypetotal!=20)
                            	continue;
                        }
                        // Codes 9 and 21 work the same way; both present sum to 30, which toCharge
                        // checks for.
                        if(pBean.getCode() == 9 || pBean.getCode() == 21){
                            mPayActivity.tenpaypaytypetotal +=pBean.getCode();
                            if(mPayActivity.tenpaypaytypetotal !=9 && mPayActivity.tenpaypaytypetotal!=21)
                                continue;
                        }
                        // Code 12 entries are never listed.
                        if(pBean.getCode() == 12){
                            continue;
                        }

                        String name = pBean.name;

                        ChargeOption paytypeSchema = new ChargeOption();
                        paytypeSchema.type = type;
                        // A rate that does not parse throws, and the catch below drops just this
                        // entry while the loop goes on.
                        paytypeSchema.feeRate = Float.parseFloat(pBean.rate);
                        paytypeSchema.name = name;
                        paytypeSchema.extra = pBean.extra;

                        Logger.debug("最小付金额：" + mPayActivity.minrechFee);
                        Logger.debug("应付金额（含手续费）：" + poundage);
                        Logger.debug("应付金额（不含手续费）：" + mPayActivity.mFinalPrice);

                        // These entries are copied into the shared option, which is listed only
                        // when the top-up for the current payable amount reaches minrechFee; every
                        // other entry is listed as its own new object.
                        if (pBean.getCode() == 22 || pBean.getCode() == 12  || pBean.getCode() ==  10){
                            poundage = BaseActivity.getChargeFinalPriceNew((int) (amount_payable_float * 100), Float.parseFloat(pBean.rate));
                            yilian_payPaytypeSchema.type = paytypeSchema.type ;
                            yilian_payPaytypeSchema.feeRate = paytypeSchema.feeRate ;
                            yilian_payPaytypeSchema.name = paytypeSchema.name ;
                            yilian_payPaytypeSchema.extra = paytypeSchema.extra ;

                            if(poundage >= mPayActivity.minrechFee) {
                                paytypeSchemaList.add(yilian_payPaytypeSchema);
                            }
                        } else {
                            paytypeSchemaList.add(paytypeSchema);
                        }

                        Logger.info("获取到的充值列表项:" + paytypeSchema.toString());
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }
        }
    }

    /**
     * 充值
     */
    final void toCharge(final ChargeOption paytypeSchema, final int chargePrice) {
        // Picks the top-up route by option type; types not matched by any branch here do nothing.
        Analytics.trackPage(PayHubActivity.this);
        Analytics.trackPayType(PayHubActivity.this,paytypeSchema.getType());

        // Types 10, 22 and 12 go through MerchantHandler with the order number, the amount and a
        // merchant-plus-product title. Result "0000" pays the order from the topped-up balance,
        // "0002" is a cancel and sets isNoChecked, and anything else only shows a failure toast.
        if(paytypeSchema.getType() ==  10||
           paytypeSchema.getType() ==  22||
           paytypeSchema.getType() ==  12){
            IMerchantCallBack callback = new IMerchantCallBack() {
                @Override
                public void callBack(String data) {
                    //回调处理 if code ok 支付成功回调查询订单状态
                    if(data.equals("0000")){
                        vBiPay();
                        isNoChecked = false;
                    }else if(data.equals("0002")){
                        Toast.makeText(PayHubActivity.this,"取消充值",Toast.LENGTH_SHORT).show();
                        isNoChecked = true;
                    }else{
                        Toast.makeText(PayHubActivity.this,"充值失败",Toast.LENGTH_SHORT).show();
                    }
                }
            };
            new MerchantHandler(mPayActivity,PayHubActivity.this,"",mPricingMessageResponse.getOrderNo(),chargePrice,mPricingMessageResponse.merchantName + " " + mPricingMessageResponse.productName,callback);
        }else if(paytypeSchema.getType() == 1|| paytypeSchema.getType() == 20){//如果是支付宝充值
            if (PayProxy.getInstance().mPayActivity.alipaypaytypetotal == 21) {
                AlipayClientHelper clientHelper = new AlipayClientHelper(this);
                if(!clientHelper.isInstalled()){
                    Spanned messageNet = Html.fromHtml("<font color=\"#cc6600\" ><big>支付宝客户端充值</big></font><br><font color=\"#cc6600\"><small>点击安装支付宝安全支付服务后充值</small></font>");
                    Spanned messageWeb = Html.fromHtml("<font color=\"#cc6600\" ><big>支付宝网页充值</big></font><br><font color=\"#cc6600\"><small>直接进入网页充值</small></font>");
                    PayTypeSelectConfirmDialog dialog = new PayTypeSelectConfirmDialog(this)
                            .setMessage("选择充值方式").setCanceledOnTouchOutside(false)
                            .setOnSureEvent(messageNet, new MyClickListener() {
                                @Override
                                public void onDlgClick(View view) {
                                    AliPayCharge(1, chargePrice);
                                }
                            })
                            .setOnCancelEvent(messageWeb, new MyClickListener() {
                                @Override
                                public void onDlgClick(View view) {
                                    AliPayCharge(20, chargePrice);
                                }
                            });
                    dialog.show();
                }else {
                    AliPayCharge(1, chargePrice);
                }
            } else {
                AliPayCharge(PayProxy.getInstance().mPayActivity.alipaypaytypetotal, chargePrice);
            }
        } else if(paytypeSchema.getType() == 9 || paytypeSchema.getType() == 21){
            if(PayProxy.getInstance().mPayActivity.tenpaypaytypetotal == 30) {
                TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(this);
                if (!tenpayHelper.isTenpayServiceInstalled()) {
                    Spanned messageNet = Html.fromHtml("<font color=\"#cc6600\" ><big>财付通客户端充值</big></font><br><font color=\"#cc6600\"><small>点击安装财付通安全支付服务后充值</small></font>");
                    Spanned messageWeb = Html.fromHtml("<font color=\"#cc6600\" ><big>财付通网页充值</big></font><br><font color=\"#cc6600\"><small>直接进入网页充值</small></font>");

                    PayTypeSelectConfirmDialog dialog = new PayTypeSelectConfirmDialog(this)
                            .setMessage("选择充值方式")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setOnSureEvent(messageNet, new MyClickListener() {
                                @Override
                                public void onDlgClick(View view) {
                                    TenPayCharge(9, chargePrice);
                                }
                            })
                            .setOnCancelEvent(messageWeb, new MyClickListener() {
                                @Override
                                public void onDlgClick(View view) {
                                    TenPayCharge(21, chargePrice);
                                }
                            });
                    dialog.show();
                } else {
                    TenPayCharge(9, chargePrice);
                }
            }else{
                TenPayCharge(PayProxy.getInstance().mPayActivity.tenpaypaytypetotal, chargePrice);
            }
        }else if(paytypeSchema.getType() == 8) {
            Intent intent = new Intent(this, SelectCardAmountActivity.class);
            intent.putExtra("CARD_TYPE","CARD_TYPE_GAME");
            intent.putExtra("PAY_TYPE_SCHEMA", paytypeSchema);
            intent.putExtra("IS_PAY",true);
            intent.putExtra("IS_CHECKED",isCheck);
            isNoChecked = true;
            startActivity(intent);
        }else if(paytypeSchema.getType() == 5 ||
                 paytypeSchema.getType() == 6 ||
                 paytypeSchema.getType() == 7 ||
                 paytypeSchema.getType() == 11 ||
                 paytypeSchema.getType() == 2) {
            Intent intent = new Intent(this, SelectCardAmountActivity.class);
            intent.putExtra("CARD_TYPE","CARD_TYPE_PHONE");
            intent.putExtra("PAY_TYPE_SCHEMA", paytypeSchema);
            intent.putExtra("IS_PAY",true);
            intent.putExtra("IS_CHECKED",isCheck);
            isNoChecked = true;
            startActivity(intent);
        }
    }
    /**
     * Builds an Alipay order whose amount is in money with two decimals, from chargePrice in
     * hundredths, and passes payType on to AlipayPayment.
     */
    final void AliPayCharge( int payType ,  final int chargePrice) {
        AlipayOrder aliOrder = new AlipayOrder();
        aliOrder.subject = "充值" + PayResourceUtils.getString("pay_v_name");
        aliOrder.body = "爱贝账户充值";
        // Locale.US keeps a dot as the decimal mark; 1234 becomes "12.34".
        aliOrder.amount = String.format(Locale.US, "%2.2f", chargePrice / 100.0);
        aliOrder.remark = "";

        AlipayPayment aliPayment = new AlipayPayment(PayHubActivity.this, mPayActivity, aliOrder, true ,chargePrice , mPayActivity.getmPricingMessageResponse().orderId  , null, payType) {

            @Override
            public void onAfterHandler(String result_code, String result_message) {
                // Code and message both set is logged as a failed or cancelled top-up; for payType
                // other than 20, code "9999" also sets isNoChecked. A code alone of "9999" sets it
                // too. No code at all counts as finished and pays the order with vBiPay.
                if (!TextUtils.isEmpty(result_code) && !TextUtils.isEmpty(result_message)){
                    if( payType ==  20){
                        if (result_code.equals("99998")){
                            Logger.log("UserChargeHelper", "loadAliChargeView()", "aliapy charge fail");
                        }else{
                            Logger.log("UserChargeHelper", "loadAliChargeView()", "aliapy charge cancle");
                        }
                    }
                    else{
                        Logger.log("UserChargeHelper", "loadAliChargeView()", "aliapy charge fail");
                        if(result_code.equals("9999")){
                            Logger.log("UserChargeHelper", "loadAliChargeView()", "zhifu quxiao");
                            isNoChecked = true;
                        }
                    }
                }else if(!TextUtils.isEmpty(result_code) && TextUtils.isEmpty(result_message)){
                    if(result_code.equals("9999")){
                        Logger.log("UserChargeHelper", "loadAliChargeView()", "zhifu quxiao");
                        isNoChecked = true;
                    }
                }else{
                    Logger.log("UserChargeHelper", "loadAliChargeView()", "aliapy charge finish and start query chargeResult");
                    isNoChecked = false;
                    vBiPay();
                }
            }
        };
        aliPayment.handler();
    }

    /**
     * Sends the order id from the pricing response and chargePrice as both amount and total
     * amount.
     */
    final void TenPayCharge( int payType ,  final int chargePrice){
        PayRequestData mPayRequestData = new PayRequestData();

        mPayRequestData.amount = chargePrice;
        mPayRequestData.totalAmount = chargePrice;
        mPayRequestData.orderId = PayProxy.getInstance().mPayActivity.getmPricingMessageResponse().orderId;
        mPayRequestData.subject = "充值V币";
        mPayRequestData.payType = payType;
        TenPayHandler tenPayHandler = new TenPayHandler(PayHubActivity.this, PayProxy.getInstance().mPayActivity  , mPayRequestData){
            @Override
            public void onAfterHandler(String result_code, String result_message) {
                // Same result rules as AliPayCharge, with 21 in place of 20.
                if (!TextUtils.isEmpty(result_code) && !TextUtils.isEmpty(result_message)){

                    if(payType != 21){
                        Logger.log("UserChargeHelper", "loadAliChargeView()", "tenpay charge fail");
                        if(result_code.equals("9999")){
                            Logger.log("UserChargeHelper", "loadAliChargeView()", "zhifu quxiao");
                            isNoChecked = true;
                        }
                    }else{
                       Logger.log("UserChargeHelper", "loadAliChargeView()", "aliapy charge cancle");
                    }
                }else if(!TextUtils.isEmpty(result_code) && TextUtils.isEmpty(result_message)){
                    if(result_code.equals("9999")){
                        Logger.log("UserChargeHelper", "loadAliChargeView()", "zhifu quxiao");
                        isNoChecked = true;
                    }
                }else{
                    Logger.log("UserChargeHelper", "loadAliChargeView()", "tenpay charge finish and start query chargeResult");
                    isNoChecked = false;
                    vBiPay();
                }
            }
        };
        tenPayHandler.handler();
    }

    //V币（即余额）支付商品
    final void vBiPay() {

        // Balance read before the request; the success branch subtracts from it, and error 106
        // passes it on as the previous balance.
        int balance = UserInfoManager.getInstance().balance;

        VBiPayRequest vBiPayRequest = new VBiPayRequest();
        // The order id comes from PayQueryController.lastOrderId and the product id from the
        // pricing response's order number.
        vBiPayRequest.setOrderId(PayQueryController.lastOrderId);
        vBiPayRequest.setProductId(mPricingMessageResponse.getOrderNo());
        // -1 means no option was picked from the choice dialog, so the first fee info's id is
        // used. Otherwise the fee info picked there is used.
        if (sprPos == -1) {
            vBiPayRequest.setPayTypeId(mPayActivity.mFeeinfoSchema.getFeeId());
        } else {
            vBiPayRequest.setPayTypeId(sprFeeInfo.getFeeId());
        }

        // Integer maths truncates: 999 at 85 gives 849, and success subtracts the same figure from
        // the local balance.
        vBiPayRequest.setAmount(mPayActivity.mFinalPrice*v_balance_Discount/100);
        Logger.debug("最终支付的钱：" + mPayActivity.mFinalPrice*v_balance_Discount/100);
        // prepare() runs before the request is handed to CashierPayer.
        vBiPayRequest.prepare();
  		if (STATE == STATE_VPAY) {
  			Analytics.trackEvent("cashier_click_vpay", null);
  		}

        CashierPayer cashierPayer = new CashierPayer();
        cashierPayer.payDirect(mPayActivity, this, vBiPayRequest, new PayCallback() {

            @Override
            public void onResponse(Object result) {

                PayResultResponse response = (PayResultResponse) result;

                final int previousBalance = balance;
                Analytics.trackOrder(PayResultResponse.orderId);
                if (PayHubActivity.STATE == STATE_VPAY) {
                    Analytics.trackEvent("pv_vpay_results" , "" + response.resultCode);
                }

                // 0 is success: the local balance is lowered, statistic 1404 recorded with "0",
                // and paySucc called. Error 318 starts a result query with 8 and the order id; 106
                // refreshes the balance and records the code. Other errors get no handling here.
                if (response.resultCode == 0) {

                    int newBalance = balance - mPayActivity.mFinalPrice * v_balance_Discount / 100;
                    UserInfoManager.getInstance().setBalance(newBalance);
                    StatisticsLogger.getInstance(PayHubActivity.this).record(1404,
                            "0");
                    mPayActivity.paySucc();
                } else {
                    if (response.getErrorCode() == 318) {
                        PayQueryController payQueryController = new PayQueryController(
                                mPayActivity);
                        payQueryController.queryPayResult(8, PayResultResponse.orderId);
                    } else
                    if(response.getErrorCode() == 106) {
                        mPayActivity.freshBalance(previousBalance);
                        StatisticsLogger.getInstance(PayHubActivity.this).record(1404,
                                response.getErrorCode() + "");
                    }
                }
            }
        });
    }

    /**
     * Shows the balance as converted by getAibeibi in the title; the present dialog's refresh
     * calls it too.
     */
    public void displayYingYongDouBalance() {
        balanceStr = mPayActivity.getAibeibi(UserInfoManager.getInstance().balance);
        tv_title_bar_balance.setText(balanceStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded after super, whatever its request code.
        super.onActivityResult(requestCode, resultCode, data);

        mPayActivity.onActivityResult(requestCode, resultCode, data);
        SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onActivityResult: " + resultCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onConfigurationChanged: " + newConfig.toString());

        // Forwarded before super, and only when the cashier exists.
        if (mPayActivity != null) {
            mPayActivity.onConfigurationChanged(newConfig);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the checks, so finishPayHub can reach even a screen that closes right away.
        instance = this;
        SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onCreate: ");

        mPayActivity = PayProxy.mPayActivity;

        // Without a cashier or its mActivity there is nothing to show, so the screen closes before
        // touching any view.
        if(mPayActivity == null || mPayActivity.mActivity == null){
            Logger.debug("AAAA");
            finish();
            return;
        }

        // From here on the cashier's mActivity is this screen.
        mPayActivity.mActivity = this;
        mPricingMessageResponse = mPayActivity.mPricingMessageResponse;
		actNum = mPricingMessageResponse.getActivityCount();
        List<ChargeOption> chargeOptionList = mPayActivity.mPricingMessageResponse.getChargeOptions();

        // The first type 7 option supplies the discount. Without one, there is no discount.
        v_balance_Discount = 100;
        for( int i = 0;i < chargeOptionList.size(); i++){
            ChargeOption tmp = chargeOptionList.get(i);
            if (tmp.getType() == 7) {
                v_balance_Discount = tmp.getDiscount();
                break;
            }
        }
        Logger.error("actNum:"+ actNum );
        actPresentList = mPricingMessageResponse.getPresentList();

        // When the pricing response reports activities, a present dialog is shown; its refresh
        // redraws the title balance.
        if (actNum > 0) {//显示赠送优惠
            actPresentList = mPricingMessageResponse.getPresentList();
            new PresentDialog(mPayActivity , actPresentList , new RefreshListener() {
                @Override
                public void refresh() {
                    displayYingYongDouBalance();
                }
            }).show();
        }
        Logger.debug("111111111111------------");
        // Views are created before the list request, whose callback fills the grid, and before the
        // background pass; the data itself is drawn in onResume.
        InitLayout();
        showChargeList();//获取充值列表
        setAllViewsBackground();

    }

    @Override
    protected void onDestroy() {
        if (mPayActivity != null)
            mPayActivity.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press opens the exit confirmation instead of reaching super; repeats from a
        // held key and all other keys go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            showExitTip();
            return false;
        }else
            return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onPause: ");

        // Like the other lifecycle methods, this forwards to the cashier, when present, before
        // super.
        if (mPayActivity != null)
            mPayActivity.onPause();

        super.onPause();
    }

    @Override
    protected void onRestart() {
        SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onRestart: ");

        super.onRestart();
    }

    @Override
    protected void onResume() {
        SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onResume: ");
        // Reset before the cashier's onResume and the recomputation below.
        poundage =0;
        if (mPayActivity != null)
            mPayActivity.onResume();

        super.onResume();
        // Re-pointed at this screen on every resume.
        mPayActivity.mActivity = this;

        showMainData();

        // showMainData has just recomputed amount_payable_float, so the shared option is
        // re-filtered here, once the top-up list exists.
        if (chargeListAdapter != null) {
            poundage = BaseActivity.getChargeFinalPriceNew((int) (amount_payable_float * 100), yilian_payPaytypeSchema.feeRate);
            if (paytypeSchemaList.contains(yilian_payPaytypeSchema)) {
                paytypeSchemaList.remove(yilian_payPaytypeSchema);
            }

            if (poundage >= mPayActivity.minrechFee) {
                paytypeSchemaList.add(yilian_payPaytypeSchema);
            }

            chargeListAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onSaveInstanceState: ");

        if (mPayActivity != null)
            mPayActivity.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onStart: ");

        if (mPayActivity != null)
            mPayActivity.onStart();
        super.onStart();

    }

    @Override
    protected void onStop() {
        SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onStop: ");

        if (mPayActivity != null)
            mPayActivity.onStop();
        super.onStop();
    }

    private void showMainData() {
        // Prices are set before the amount is tracked; a final price of 0, as fee type 1 gives, is
        // tracked as the first fee info's amount.
        handleAccount();
        handleFeetypePortrait();
        showLenovoAction();
        Analytics.trackEvent("show_cashier_view", null);
        Analytics.trackAmount(mPayActivity.mFinalPrice == 0 ? mPayActivity.mFeeinfoSchema.getFeeAmount() : mPayActivity.mFinalPrice);
    }

    private void showLenovoAction() {

        // With no pricing response or no banners the banner stays empty; otherwise the first
        // banner's image is loaded when its URL is not null.
        if (mPayActivity.mPricingMessageResponse == null
                ||mPayActivity.mPricingMessageResponse.getBanners()==null
                || mPayActivity.mPricingMessageResponse.getBanners().size() ==0)
            return;

        imageUrl = ((AdBanner) mPayActivity.mPricingMessageResponse.getBanners().get(0)).getImageUrl();
            if (imageUrl != null ) {

            remoteImageView.setImage(imageUrl);
            Analytics.trackEvent("cashier_show_advertising", null);

        }

    }

    /**
     * Cancelable with back but not by touching outside. Confirming calls paySucc when isLeadReg is
     * set; otherwise it records the exit, finishes the screen and reports 1003 to the cashier.
     */
    final void showExitTip(){
        Analytics.trackEvent("cashier_click_back", null);
        new MessageConfirmDialog(this)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setOnLeftEvent(new MyClickListener() {
                    @Override
                    public void onDlgClick(View view) {
                        if(mPayActivity.isLeadReg) {
                            mPayActivity.paySucc();
                        } else {
                            Analytics.trackEvent("cashier_click_confirm_exit", null);
                            StatisticsLogger.getInstance(PayHubActivity.this).record(1104, "98#0");
                            finish();
                            mPayActivity.finished(1003);
                        }
                    }
                })
                .setMessage("确定放弃本次支付?")
                .show();
    }

    /**
     * 充值金额大于支付金额 --> 用户需要承担手续费
     */
    public void showFeeRateDialog(int amount, float rate,final ChargeOption paytypeSchema){
        // The fee is the total from getChargeFinalPriceNew, floored at 0, minus the discounted
        // price, or minus the shown remaining amount in hundredths when the balance is used.
        // Example: a total of 1030 against 1000 leaves a fee of 30, and the fee part of the
        // message appears only when it is above 0.
        mFinalPrice_temp = BaseActivity.getChargeFinalPriceNew(amount, rate);
        if (mFinalPrice_temp < 0){mFinalPrice_temp = 0;}
        int poundage = mFinalPrice_temp - mPayActivity.mFinalPrice * v_balance_Discount / 100;

        if(isCheck){
            // The text in tv_goods_remain, written by setCheckState, must parse as a float or
            // Float.parseFloat throws.
            poundage = (mFinalPrice_temp - (int) (Float.parseFloat(tv_goods_remain.getText().toString()) * 100));
        }
        STATE = STATE_CHARGE_PAY;
        String str = "您本次需要支付<Font color=\"#ff6600\">" + AmountFormatter.format(mFinalPrice_temp,"") + "</Font>元" ;
        if (poundage > 0){
            str = str + ",其中手续费: " + "<Font color=\"#ff6600\">" + AmountFormatter.format(poundage,"") + "</Font>元";
        }
        MessageConfirmDialog dialog = new MessageConfirmDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setMessage(Html.fromHtml(str));
        dialog.setOnLeftEvent(new MyClickListener() {
            @Override
            public void onDlgClick(View view) {
                // Confirming charges the total including the fee; the right button does nothing
                // itself.
                toCharge(paytypeSchema, mFinalPrice_temp);
            }
        });
        dialog.setOnRightEvent(new MyClickListener() {
            @Override
            public void onDlgClick(View v) {
            }
        });

        dialog.show();
    }
}
