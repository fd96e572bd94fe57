/*
 * Lets the user pick or type a recharge amount, then starts the recharge through the channel named
 * by the ChargeOption in the launching intent. onCreate binds the views. initData then reads the
 * option, maps its pay type to methodType and builds the amount grid from a colon-separated list
 * held by PayProxy's pay activity. submitPay turns either the grid choice or the typed text into
 * cents in tempAliAmount, which the later steps read. selectPayType then shows a fee dialog or
 * routes to the merchant, Alipay or Tenpay flow, and a successful recharge ends with
 * finishToPayHub.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.analytics.Analytics;
import com.lenovo.pay.mobile.protocol.schema.ChargeOption;
import com.lenovo.pay.mobile.protocol.request.PayRequestData;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.PayTypeSelectConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.IMerchantCallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.SelectAmountGridView;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayClientHelper;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayOrder;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayPayment;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.MerchantHandler;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.webview.TenPayHandler;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayResourceUtils;
import com.lenovo.plat.PayProxy;
import com.tenpay.android.service.TenpayServiceHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class SelectAmountActivity extends BaseActivity{
	SelectAmountGridView gridView;
	EditText inputET;
	/**
	 * True once the typed field gains focus, after which submitPay requires text in it.
	 * setInputDeno(false) resets it and clears the field.
	 */
	boolean isInputDeno = false;
	LinearLayout ll_gridview;
	ScrollView sv_select_amount;
	LinearLayout ll_select_amount;
	RelativeLayout title_bar_left_rl;
	TextView title_bar_left_tv;
	Button btn_submit_pay;
	RelativeLayout rl_select_amount;
	
	/**
	 * Intent extra key that initData reads to get the serialized ChargeOption.
	 */
	public static final String PAY_TYPE_SCHEMA = "PAY_TYPE_SCHEMA";
	ChargeOption paytypeSchema;
	/**
	 * Pay type taken from the ChargeOption. It stays -1 when the extra is missing; then no
	 * methodType branch matches, and selectPayType does nothing because paytypeSchema is null.
	 */
	int paytype = -1;
	
	public static final int ALIPAY_CHARGE = 1;
	public static final int TENPAY_CHARGE = 2;
	public static final int YINLIAN_CHARGE = 3;
	public static final int PAYFAST_CHARGE= 4;
	public static final int PAYFAS_MERCHANT = 5;
	
	/**
	 * Set in initData from paytype: 10, 22 and 12 give PAYFAS_MERCHANT, 1 gives ALIPAY_CHARGE and
	 * 9 gives TENPAY_CHARGE; any other value leaves it 0. initArray uses it to choose which
	 * denomination key to read.
	 */
	int methodType;
	/**
	 * Chosen amount in cents: a typed 12.34 becomes 1234 and a grid value of 12 becomes 1200.
	 * submitPay sets it, and the fee dialog and the charge calls read it.
	 */
	int tempAliAmount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PayResourceUtils.getLayout(this, "layout_select_amount"));
		
		// initViews must run first, because initData writes the title and adds the grid into views
		// that initViews looks up.
		initViews();

		initData();
	}

	private void initViews() {
		
		title_bar_left_rl=(RelativeLayout) findViewById(PayResourceUtils.getId(
				this, "title_bar_left_rl"));
		title_bar_left_tv=(TextView) findViewById(PayResourceUtils.getId(
				this, "title_bar_left_tv"));
		
		title_bar_left_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SelectAmountActivity.this.finish();
			}
		});
		
        btn_submit_pay=(Button) findViewById(PayResourceUtils.getId(this, "btn_submit_pay"));
		btn_submit_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitPay();
			}
		});
		
		rl_select_amount=(RelativeLayout) findViewById(PayResourceUtils.getId(this, "rl_select_amount"));
		ll_gridview=(LinearLayout) findViewById(PayResourceUtils.getId(this, "ll_gridview"));
		sv_select_amount=(ScrollView) findViewById(PayResourceUtils.getId(this, "sv_select_amount"));
		ll_select_amount=(LinearLayout) findViewById(PayResourceUtils.getId(this, "ll_select_amount"));
		rl_select_amount.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_gridview.setBackgroundColor(Color.parseColor("#FFFFFF"));
		sv_select_amount.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_select_amount.setBackgroundColor(Color.parseColor("#FFFFFF"));
		
	}

	/**
	 * Reads the ChargeOption, sets the title (an empty option name falls back to the default
	 * title), derives methodType, then builds the grid and binds the typed field.
	 */
	private void initData() {
		paytypeSchema = (ChargeOption) getIntent().getSerializableExtra(PAY_TYPE_SCHEMA);
		String title="充值";
		if(paytypeSchema!=null){
			paytype = paytypeSchema.getPayType();
			title = paytypeSchema.name;
			if("".equals(title)){
				title="充值";
			}
		}
		
		title_bar_left_tv.setText(title);
		
		if(paytype==10 || paytype==22 || paytype==12){
			methodType = PAYFAS_MERCHANT;
		}else if(paytype == 1){
			methodType=ALIPAY_CHARGE;
		}else if(paytype == 9){
			methodType=TENPAY_CHARGE;
		}
		
		// initArray reads methodType, so it must run after the mapping above. For the merchant
		// type it also sets minFeeF, which the hint below uses.
		ArrayList<Integer> list = initArray();
		if(null != list && list.size()>0){
			gridView=new SelectAmountGridView(this, list);
	        
			 // The grid has five columns in landscape and three otherwise.
			 if(isHorizontal()){
				 ll_gridview.addView(gridView.initLayout(5));
			 }else{
				 ll_gridview.addView(gridView.initLayout(3));
			 }	        
	        
	        // The typed-amount field is bound only in this branch, so when the list is empty
	        // inputET stays null and the activity finishes instead.
	        if(methodType!=YINLIAN_CHARGE){
	        	inputET=(EditText) findViewById(PayResourceUtils.getId(this, "et_input_amount"));
	        	if(methodType == PAYFAS_MERCHANT && minFeeF>0){
	        		inputET.setHint("最低充值金额"+minFeeF+"元");
	        	}
	        	inputET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Gaining focus switches to typed mode and drops the grid choice. Position
						// -1 is what submitPay checks to take the typed path.
						if(hasFocus){
							isInputDeno = true;
							gridView.clearSelectedState();
							gridView.setSelectPos(-1);
							
						}
					}
				});
		        setEditTextNumStyle(inputET);
	        }
		}else{
			// With no denominations there is nothing to pick, so the whole flow closes.
			finishAllActivity();
		}
	}


	/**
	 * Parses denominations in yuan from a colon-separated setting, so "10:50:100" gives [10, 50,
	 * 100]; entries that do not parse are logged and skipped. For PAYFAS_MERCHANT a different key
	 * is read and minFeeF is set from minrechFee by integer division, so 250 becomes 2. Values
	 * below minFeeF are then dropped: with minFeeF 20 the list above becomes [50, 100]. When the
	 * pay activity or its helper is missing, it finishes all activities and returns null.
	 */
	private ArrayList<Integer> initArray() {
		ArrayList<Integer> list  = new ArrayList<Integer>();
		if(PayProxy.mPayActivity!=null && PayProxy.mPayActivity.mHelper != null) {
			String denoString = PayProxy.mPayActivity.mHelper.getString("charge_input_deno_array", "");
			if(methodType==YINLIAN_CHARGE){
				denoString = PayProxy.getInstance().mPayActivity.mHelper.getString("charge_yinlian_deno_array", "");
			}
			
			if(methodType==PAYFAS_MERCHANT){
				denoString = PayProxy.getInstance().mPayActivity.mHelper.getString("charge_deno_array", "");
				minFeeF = PayProxy.getInstance().mPayActivity.minrechFee/100;
			}
			
			Log.d("", "---denoString:" + denoString);
			if (!TextUtils.isEmpty(denoString)) {
				String[] denoArray = denoString.split(":");
				if(methodType==PAYFAS_MERCHANT){
					for (String deno : denoArray) {
						try {
							int denoInt = Integer.valueOf(deno);
							if(denoInt<minFeeF){
								continue;
							}
							list.add(Integer.parseInt(deno));
						} catch (Exception e) {
							Logger.error("input charge deno " + e.toString());
						}
					}
				}else{
					for (String deno:denoArray) {
						try {
							list.add(Integer.parseInt(deno));
						} catch (Exception e) {
							Logger.error("input charge deno " + e.toString());
						}
					}
				}
			}
		} else {
			finishAllActivity();
			list = null;
		}
		return list;
	}
	
	
	/**
	 * Lowest recharge in whole yuan. It stays 0 unless the merchant type set it, and 0 turns off
	 * the minimum checks in initData and submitPay.
	 */
	private int minFeeF;

	/**
	 * Validates the typed amount and, on success, stores it in cents in tempAliAmount. "12.34"
	 * passes and gives 1234, since BigDecimal shifts the exact decimal string with no float
	 * rounding. "0.001" fails because (int)(0.1) is 0, "1000.5" fails as above 1000, and "1.2.3"
	 * throws and gets the format message. Every failure clears the field and shows a toast, except
	 * empty text, which shows its own toast and returns before clearing.
	 */
	private boolean isAliAmountLegal(EditText charge_deno){
		String temp = charge_deno.getText().toString();
		int amount = 0;
		float tempmount;
		String errorhint = "";
		try{
			if(TextUtils.isEmpty(temp)){
				Toast.makeText(this, "输入的金额不能为空,请重新输入!", Toast.LENGTH_SHORT).show();
				return false;
			}
			tempmount= Float.parseFloat(temp);
			if(TextUtils.isEmpty(temp)){
				ResourceStrings.init(this);
				errorhint= ResourceStrings.getString("pay_input_amount_null_error");
			}else if((int)(tempmount *100)<=0){
				ResourceStrings.init(this);
				errorhint= ResourceStrings.getString("pay_input_amount_small_error");
			}else if(tempmount>1000){
				ResourceStrings.init(this);
				errorhint=ResourceStrings.getString("pay_input_amount_big_error");
			}else{
				amount = new BigDecimal(temp).movePointRight(2).intValue();
				tempAliAmount = amount;
				return true;
			}
		}catch(Exception e){
			ResourceStrings.init(this);
			errorhint=ResourceStrings.getString("pay_input_amount_format_error");
		}
		charge_deno.setText("");
		Toast toast = Toast.makeText(this,errorhint, Toast.LENGTH_SHORT);
		toast.show();
		return false;
	}
	
	final void submitPay(){
		// In typed mode an empty field is refused before validation runs.
		if(isInputDeno && TextUtils.isEmpty(inputET.getText())){
			ResourceStrings.init(this);
			Toast.makeText(SelectAmountActivity.this,ResourceStrings.getString("pay_input_amount_null_error1"),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The typed path is taken only when no grid cell is selected and validation passes. A
		// failed validation has already shown its toast, and because the selection is still -1 the
		// grid branch below is skipped as well.
		if (gridView.getSelectPos()==-1 && isAliAmountLegal(inputET) ){
			// With minFeeF 2, a typed 1.5 gives 150 cents, which is below 200 and is rejected.
			if(minFeeF>0 && tempAliAmount<minFeeF*100){
				inputET.setText("");
				Toast.makeText(this, "银联充值最低需要"+minFeeF+"元，请重新输入金额", Toast.LENGTH_SHORT).show();
				return;
			}
			selectPayType();
			return;
		}
		if (gridView.getSelectPos() != -1) {
			// Grid values are whole yuan, so 50 becomes 5000 cents.
			tempAliAmount = gridView.getSelectedAmount() * 100;
			selectPayType();
		}
	}

	/**
	 * A feeRate of 100 or more is refused, and a rate strictly between 0 and 100 goes through the
	 * fee dialog. Only a zero or negative rate routes straight to a channel. Pay types 20 and 21
	 * route here to Alipay and Tenpay even though initData gives them no methodType.
	 */
	private void selectPayType(){
		if(paytypeSchema!=null){
			if(paytypeSchema.feeRate>=100){
				showTipsDialog("充值异常.", null);
			}else if(paytypeSchema.feeRate>0 && paytypeSchema.feeRate<100){	
				showFeeRateDialog(tempAliAmount, paytypeSchema.feeRate);
			}else{
				if(paytype==10 || paytype==22||paytype == 12){
					showYinLian();
				}else if(paytype==1 || paytype==20){
					showAlipay();
				}else if(paytype==9 || paytype==21){
					showTenPay();
				}else{
					Toast.makeText(this, "无法获取支付类型", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * When the configured Tenpay type is 30 and the Tenpay service app is missing, the user picks
	 * client charging (9) or web charging (21). With the service installed it goes straight to 9.
	 * Any other configured value is passed to TenPayCharge unchanged as the pay type.
	 */
	final void showTenPay() {

		if(PayHubActivity.STATE == 10000){
			Analytics.onEvent("recharge_click_recharge","tenpay",tempAliAmount);
		}
		
		
		if(PayProxy.getInstance().mPayActivity.tenpaychargetypetotal==30){
			TenpayServiceHelper tp = new TenpayServiceHelper(SelectAmountActivity.this);
			boolean isTenpayServiceInstalled = tp.isTenpayServiceInstalled();
			if(!isTenpayServiceInstalled){
				
				Spanned installment = Html
						.fromHtml("<font color=\"#cc6600\" ><big>财付通客户端充值</big></font>"
								+ "<br><font color=\"#cc6600\"><small>点击安装财付通安全支付服务后充值</small></font>");
				Spanned webpay = Html
						.fromHtml("<font color=\"#cc6600\" ><big>财付通网页充值</big></font>"
								+ "<br><font color=\"#cc6600\"><small>直接进入网页充值</small></font>");
				final PayTypeSelectConfirmDialog dialog = new PayTypeSelectConfirmDialog(SelectAmountActivity.this) ;
				
				dialog.setMessage("选择充值方式")
						.setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setOnSureEvent(installment,new MyClickListener() {
							@Override
							public void onDlgClick(View view) {
								TenPayCharge(9);
							}})
						.setOnCancelEvent(webpay,new MyClickListener() {
							@Override
							public void onDlgClick(View view) {
								TenPayCharge(21);
							}})
						.show();
				return;
			}
			TenPayCharge(9);
			
		}else{
			TenPayCharge(PayProxy.getInstance().mPayActivity.tenpaychargetypetotal);
		}
	}

	/**
	 * An installed Alipay client goes straight to type 1 without asking, and any configured value
	 * other than 21 is passed to AliPayCharge unchanged.
	 */
	final void showAlipay() {
		if(PayHubActivity.STATE == 10000){
			Analytics.onEvent("recharge_click_recharge","alipay",tempAliAmount);
		}
		// This mirrors showTenPay. With the value 21, the user chooses between the client (1) and
		// the web page (20) only when Alipay is missing.
		if(PayProxy.getInstance().mPayActivity.alipaychargetypetotal==21){
			AlipayClientHelper checkInstall = new AlipayClientHelper(SelectAmountActivity.this);
		
			boolean isAlipayInstalled=checkInstall.isInstalled();
			
			if(!isAlipayInstalled){
				Spanned installment = Html.fromHtml("<font color=\"#cc6600\" ><big>支付宝客户端充值</big></font>"
										+ "<br><font color=\"#cc6600\"><small>点击安装支付宝安全支付服务后充值</small></font>");
				Spanned webpay = Html.fromHtml("<font color=\"#cc6600\" ><big>支付宝网页充值</big></font>"
										+ "<br><font color=\"#cc6600\"><small>直接进入网页充值</small></font>");
				final PayTypeSelectConfirmDialog dialog = new PayTypeSelectConfirmDialog(SelectAmountActivity.this) ;
				
				dialog.setMessage("选择充值方式").setCanceledOnTouchOutside(false)
						.setOnSureEvent(installment,new MyClickListener() {
							@Override
							public void onDlgClick(View view) {
								AliPayCharge(1);
							}})
						.setOnCancelEvent(webpay,new MyClickListener() {
							@Override
							public void onDlgClick(View view) {
								AliPayCharge(20);
							}})
						.show();	
				return;
			}
			AliPayCharge(1);
		}else{
			AliPayCharge(PayProxy.getInstance().mPayActivity.alipaychargetypetotal);
		}
	}

	final void showYinLian() {
		if(PayHubActivity.STATE == 10000){
			Analytics.onEvent("recharge_click_recharge","cup",tempAliAmount);
		}
		// The handler below recharges (empty merchant id) and answers here: "0000" once the
		// recharge order is paid, "0002" when cancelled, any other code when it failed.
		IMerchantCallBack listener = new IMerchantCallBack(){
			@Override
			public void callBack(String res) {
				if ("0000".equals(res)) {
					SelectAmountActivity.this.showToast("充值成功");
					SelectAmountActivity.this.finishToPayHub();
				} else
					SelectAmountActivity.this.showToast("0002".equals(res) ? "取消充值" : "充值失败");
			}};
		// The handler receives tempAliAmount in cents, the order id from the pricing response, and
		// a description made of the merchant name and product name joined by a space.
		new MerchantHandler(
				PayProxy.getInstance().mPayActivity,
				SelectAmountActivity.this,
				"",
				PayProxy.getInstance().mPayActivity.mPricingMessageResponse.getOrderId(),
				tempAliAmount,
				PayProxy.getInstance().mPayActivity.mPricingMessageResponse.merchantName+" "+PayProxy.getInstance().mPayActivity.mPricingMessageResponse.productName, listener);
	}

	
	/**
	 * Sends tempAliAmount in cents as both amount and totalAmount, against the pricing response's
	 * order id and with the given pay type.
	 */
	final void TenPayCharge(int payType) {
		PayRequestData mPayRequestData = new PayRequestData();
		
		mPayRequestData.amount = tempAliAmount;
		mPayRequestData.totalAmount= tempAliAmount;
		mPayRequestData.orderId = PayProxy.getInstance().mPayActivity.getmPricingMessageResponse().orderId;
		mPayRequestData.subject = "充值V币";
		mPayRequestData.payType =payType;
		TenPayHandler tenPayHandler = new TenPayHandler(this,PayProxy.getInstance().mPayActivity,mPayRequestData) {
			@Override
			public void onAfterHandler(String merchantID, String tradeID) {
				// Non-empty merchantID and tradeID mean the charge did not finish, so the callback
				// only returns, logging unless the type is web (21). If either id is empty, it
				// reports success and returns to the hub.
				if (!TextUtils.isEmpty(merchantID)
						&& !TextUtils.isEmpty(tradeID)) {
					if(payType!=21){
						Logger.info("UserChargeHelper", "loadAliChargeView()", "tenpay charge fail");
					}
					return;
				}
				Logger.info("UserChargeHelper", "loadAliChargeView()", "tenpay charge finish and start query chargeResult");
				SelectAmountActivity.this.showToast("充值成功");
				SelectAmountActivity.this.finishToPayHub();
			}

		};
		tenPayHandler.handler();
	}


	final void AliPayCharge(int payType){
		AlipayOrder order = new AlipayOrder();
		order.subject = "充值" + PayResourceUtils.getString("pay_v_name");
		order.body = "星禾账户充值";

		// Price in yuan with two decimals. Locale.US makes the separator a dot: 1234 cents gives
		// "12.34" and 5 cents gives "0.05".
		order.price = String.format(Locale.US, "%2.2f", (double) tempAliAmount / 100);
		order.remark = "";

		AlipayPayment payment = new AlipayPayment(this,PayProxy.getInstance().mPayActivity,order, true, tempAliAmount,PayProxy.getInstance().mPayActivity.getmPricingMessageResponse().orderId, null, payType) {
			@Override
			public void onAfterHandler(String merchantID, String tradeID) {
				// Non-empty merchantID and tradeID mean the charge did not finish. For web type
				// 20, a merchantID of "99998" shows a failure and returns to the hub; every other
				// case only logs. If either id is empty, the charge counts as success.
				if (!TextUtils.isEmpty(merchantID) && !TextUtils.isEmpty(tradeID)) {
					if (payType == 20) {
						if(merchantID.equals("99998")){
							Logger.info("UserChargeHelper", "loadAliChargeView()", "aliapy charge fail");
							SelectAmountActivity.this.showToast("充值失败");
							SelectAmountActivity.this.finishToPayHub();
						}
					} else {
						Logger.info("UserChargeHelper", "loadAliChargeView()", "aliapy charge fail");
					}
					return;
				}
				Logger.info("UserChargeHelper", "loadAliChargeView()", "aliapy charge finish and start query chargeResult");
				SelectAmountActivity.this.showToast("充值成功");
				SelectAmountActivity.this.finishToPayHub();
			}
		};

		payment.handler();
	}

	/**
	 * Computes the total and the fee for amount (in cents) at tempRate with getChargeFinalPrice
	 * and getChargeRatePrice, and shows them in a confirm dialog. A negative total is shown as 0
	 * through getAibeibi. The right button closes the activity, and the left one opens
	 * PayTypeSelectDialog.
	 */
	public void showFeeRateDialog(int amount, float tempRate){
		int payfeeTotal = getChargeFinalPrice(amount, tempRate);
		int payfee = getChargeRatePrice(amount, tempRate);
		// The fee is kept in a static field so that later steps can read it.
		PayHubActivity.poundage = payfee;
		int aibeibiToYuan = payfeeTotal < 0 ? 0 : payfeeTotal;
		String tv_feeamount = PayProxy.getInstance().mPayActivity.getAibeibi(aibeibiToYuan);
		ResourceStrings.init(SelectAmountActivity.this);
		String poundage = ResourceStrings.getString("pay_back_aibeibi_text")+ 
				"<Font color=\"#ff6600\">" + 
				tv_feeamount + 
				"</Font>个" + 
				PayProxy.getInstance().mPayActivity.getUnit();
		String feeRate = "<Font color=\"#ff6600\">" + 
				AmountFormatter.format(payfee, "") + 
				"</Font>";
		ResourceStrings.init(SelectAmountActivity.this);
		poundage += "," + ResourceStrings.getString("fee_rate_4_charge", feeRate);
		Spanned spanned = Html.fromHtml(poundage);
		
		MessageConfirmDialog dialog = new MessageConfirmDialog(this);
		// The dialog cannot be dismissed, so the user must press one of its two buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(spanned);
		dialog.setOnRightEvent(new MyClickListener() {
			
			@Override
			public void onDlgClick(View view) {
				SelectAmountActivity.this.finish();
			}
		});
		dialog.setOnLeftEvent(new MyClickListener() {
			
			@Override
			public void onDlgClick(View view) {
				// An empty field means the amount came from the grid, and the value submitPay
				// stored in tempAliAmount is kept.
				String inputAmout = inputET.getText().toString();
				if(TextUtils.isEmpty(inputAmout)){
					gridView.getSelectedAmount();
				}else{
					// A typed amount is taken through getIntentAmount (the amount validated in
					// submitPay).
					tempAliAmount = getIntentAmount(PayHubActivity.dealPrice,PayHubActivity.poundage);
				}
				boolean isAlipay = false;
				boolean isTenpay = false;
				boolean isYinLian = false;
				// Each flag is true only for the option matching oldPayType (1, 2 or 3, as in the
				// constants above), and is passed to that option's constructor.
				int oldStyleType = PayProxy.getInstance().mPayActivity.oldPayType;
				if(oldStyleType ==ALIPAY_CHARGE){
					isAlipay = true;
				}else if(oldStyleType==TENPAY_CHARGE){
					isTenpay = true;
				}else if(oldStyleType==YINLIAN_CHARGE){
					isYinLian = true;
				}
				ResourceStrings.init(SelectAmountActivity.this);
				ChargeOption aliPayChargeOption = new ChargeOption(
						PayProxy.getInstance().mPayActivity.alipaychargetypetotal,
						ResourceStrings.getString("aliapy_pay_prompt"),
						"",
						0,
						"L",
						isAlipay,
						1);
				
				ChargeOption tenPayChargeOption = new ChargeOption(
						PayProxy.getInstance().mPayActivity.tenpaychargetypetotal,
						ResourceStrings.getString("tenpay_pay_prompt"),
						"",
						0,
						"LT",
						isTenpay,
						9);
				
				ChargeOption yinLianChargeOption = new ChargeOption(
						PayProxy.getInstance().mPayActivity.mPayType,
						ResourceStrings.getString("unionpay_pay_prompt"),
						"",
						0,
						"LS",
						isYinLian,
						4);

				// Fast-pay settings of ALL or YINLIAN list all three channels, and take
				// static_rechfee off the amount when Tenpay was the old type. Otherwise only a
				// paytype of PAY_TYPE_ALL lists Alipay and Tenpay; any other case returns without
				// showing a choice.
				int payfastPayType = PayProxy.getInstance().mPayActivity.payfastPayType;
				ArrayList<ChargeOption> chargeOptions = null;
				if (payfastPayType == PayHubActivity.PAY_TYPE_FASTPAY_ALL ||
						payfastPayType == PayHubActivity.PAY_TYPE_YINLIAN) {
					chargeOptions = new ArrayList<ChargeOption>();
					chargeOptions.add(aliPayChargeOption);
					chargeOptions.add(yinLianChargeOption);
					chargeOptions.add(tenPayChargeOption);
					if(isTenpay){
						tempAliAmount = tempAliAmount - PayHubActivity.static_rechfee;
					}
				}else if(paytype ==  PayHubActivity.PAY_TYPE_ALL){
					chargeOptions = new ArrayList<ChargeOption>();
					chargeOptions.add(aliPayChargeOption);
					chargeOptions.add(tenPayChargeOption);
				}else{
					return;
				}
				// The selection dialog receives the amount, possibly reduced above, together with
				// the option list.
				PayTypeSelectDialog dialog = new PayTypeSelectDialog(SelectAmountActivity.this);
				dialog.setListViewData(tempAliAmount,chargeOptions);
				dialog.show();
			}

			
		});
		dialog.show();
	}

	// The amount to recharge in cents: the typed amount submitPay validated (the fee is taken from it,
	// as the dialog says); the recharge centre sets no hub price.
	int getIntentAmount(int price, int fee) {
		return tempAliAmount;
	}

	public boolean isInputDeno() {
		return isInputDeno;
	}

	/**
	 * Turning typed mode off also empties the field, so a stale typed amount is not read later.
	 * inputET is null when no grid was built, hence the check.
	 */
	public void setInputDeno(boolean isInputDeno) {
		this.isInputDeno = isInputDeno;
		if (!isInputDeno && inputET != null) {
			inputET.setText("");
		}
	}

	/**
	 * Limits the field to one line of at most five characters, digits and the dot only. "999.9"
	 * fits; "99999" also passes this filter, but isAliAmountLegal then rejects it as above 1000.
	 */
	private void setEditTextNumStyle(EditText editText) {
		InputFilter[] filters = {new InputFilter.LengthFilter(5)};
	  editText.setFilters(filters);
	  editText.setSingleLine(true);
	  editText.setKeyListener(new DigitsKeyListener() {
		protected char[] getAcceptedChars() {
		  String str = "1234567890.";
		  return str.toCharArray();
		}
	  });
	}

}
