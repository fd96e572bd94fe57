/*
 * Lets the user pick a prepaid card type and a denomination, validates the card number and
 * password they type, and submits the card as a charge; when it was opened to pay for an order, it
 * then pays from the balance. The type grid and amount grid share the index positionBySelect:
 * tapping a type calls onClickIndex, which reloads the amounts and, for phone cards, the length
 * limits that submitPayByPhoneCard checks. The submit button leads through submitPay to a
 * card-specific validator, an optional fee confirmation dialog, then diankaCharge or
 * shenzhoufuCharge. Their callbacks run CardCharger and then startPay, which pays by balance or
 * finishes back to the hub.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.statistics.Analytics;
import com.lenovo.statistics.StatisticsLogger;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.schema.ChargeOption;
import com.lenovo.pay.mobile.protocol.request.BalancePayRequest;
import com.lenovo.pay.mobile.protocol.request.ChargeRequest;
import com.lenovo.pay.mobile.protocol.response.ChargeResponse;
import com.lenovo.pay.mobile.protocol.response.PayResponse;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.SelectCardAmountGridView;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.SelectCardTypeGridView;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.CardCharger;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.CashierPayer;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigManager;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayResourceUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResIdLookup;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ScreenUtils;
import com.lenovo.plat.PayProxy;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The intent extras named by the public keys below are read once in initViews; PAY_TYPE_SCHEMA
 * must hold a serialized ChargeOption, and without it no charge is ever submitted.
 */
public class SelectCardAmountActivity extends BaseActivity {
	public static final String CARD_TYPE_PHONE = "CARD_TYPE_PHONE";
	public static final String CARD_TYPE_GAME = "CARD_TYPE_GAME";
	public static final String CARD_TYPE = "CARD_TYPE";
	public static final String IS_PAY = "IS_PAY";
	public static final String IS_CHECKED = "IS_CHECKED";
	public static final String PAY_TYPE_SCHEMA = "PAY_TYPE_SCHEMA";
	
	/**
	 * These two patterns are stored per phone card type in initPhoneCardAmount; the length checks
	 * in submitPayByPhoneCard do not match input against them.
	 */
	private static final String REGEX_NUM = "^[0-9]+$";
	private static final String REGEX_TEXT = "^[A-Za-z0-9]+$";
	/**
	 * Compared only with CARD_TYPE_GAME; any other value, including null, takes the phone card
	 * path everywhere.
	 */
	String cardType;

	ScrollView sl_select_card_type_left;
	ScrollView sr_select_card_type_main;
	RelativeLayout rl_select_card_type_main;
	LinearLayout ll_select_card_type_left;
	SelectCardTypeGridView cardTypeGridView;
	LinearLayout ll_select_card_type_main;
	SelectCardAmountGridView cardAmountGridView;
	LinearLayout ll_select_card_content_items;
	LinearLayout ll_select_card_type_up;
	LinearLayout ll_select_card_content;
	RelativeLayout title_bar_left_rl;
	TextView title_bar_left_tv;
	EditText et_input_amount;
	Button btn_submit_pay;
	LinearLayout ll_other_amount;
	EditText et_input_card_number;
	EditText et_input_card_password;
	boolean isPay = false;
	boolean isChecked = false;
	/**
	 * True once the typed-amount field gains focus, so submitPay reads that field instead of the
	 * grid selection.
	 */
	boolean isInputDeno = false;
	/**
	 * Price still owed, in the same units as selectAmount times 100; recomputed in every onResume.
	 */
	int pay_price = 0;
	/**
	 * Denomination in whole units as chosen or typed; startPay multiplies it by 100 again after
	 * the charge completes.
	 */
	int selectAmount = 0;
	LinearLayout ll_tips;
	/**
	 * Set as a side effect of initPhoneCardAmount for the currently selected phone card type and
	 * read by the range checks in submitPayByPhoneCard.
	 */
	private int cardNoMinLen;
	private int cardNoMaxLen;
	private int cardPwdMinLen;
	private int cardPwdMaxLen;
	private String cardNoInputType;
	private String cardPwdInputType;
	ChargeOption paytypeSchema;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(PayResourceUtils.getLayout(this,
				"layout_select_card_amount"));
		initViews();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PayProxy.getInstance();
		// Integer math applies the discount percentage, e.g. a final price of 1000 with a discount
		// of 90 gives 1000 * 90 / 100 = 900.
		pay_price = PayProxy.mPayActivity.mFinalPrice* PayHubActivity.v_balance_Discount / 100;
		// When using the balance was ticked, the balance is deducted, so 900 with a balance of 300
		// leaves 600 to be covered by the card.
		if (isChecked)
			pay_price -= UserInfoManager.getInstance().balance;
	}

	private void initViews() {
		title_bar_left_rl = (RelativeLayout) findViewById(PayResourceUtils.getId(this, "title_bar_left_rl"));
		title_bar_left_tv = (TextView) findViewById(PayResourceUtils.getId(this, "title_bar_left_tv"));
		title_bar_left_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectCardAmountActivity.this.finish();
			}
		});
		sr_select_card_type_main = (ScrollView) findViewById(PayResourceUtils.getId(this, "sr_select_card_type_main"));
		rl_select_card_type_main = (RelativeLayout) findViewById(PayResourceUtils.getId(this, "rl_select_card_type_main"));
		ll_select_card_type_main = (LinearLayout) findViewById(PayResourceUtils.getId(this, "ll_select_card_type_main"));
		ll_select_card_content = (LinearLayout) findViewById(PayResourceUtils.getId(this, "ll_select_card_content"));
		ll_tips = (LinearLayout) findViewById(PayResourceUtils.getId(this, "ll_tips"));
		sr_select_card_type_main.setBackgroundColor(Color.parseColor("#FFFFFF"));
		rl_select_card_type_main.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_select_card_type_main.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_select_card_content.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_tips.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_select_card_type_up = (LinearLayout) findViewById(PayResourceUtils
				.getId(this, "ll_select_card_type_up"));
		sl_select_card_type_left = (ScrollView) findViewById(PayResourceUtils
				.getId(this, "sl_select_card_type_left"));
		ll_select_card_type_left = (LinearLayout) findViewById(PayResourceUtils
				.getId(this, "ll_select_card_type_left"));
		ll_select_card_content_items = (LinearLayout) findViewById(PayResourceUtils
				.getId(this, "ll_select_card_content_items"));
		ll_other_amount = (LinearLayout) findViewById(PayResourceUtils.getId(
				this, "ll_other_amount"));
		ll_select_card_content_items.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_select_card_type_up.setBackgroundColor(Color.parseColor("#979da9"));
		sl_select_card_type_left.setBackgroundColor(Color.parseColor("#979da9"));
		// Landscape keeps the vertical type list on the left and portrait keeps the row above the
		// amounts; the other container is hidden.
		if (isHorizontal()) {
			ll_select_card_type_up.setVisibility(View.GONE);
		} else {
			sl_select_card_type_left.setVisibility(View.GONE);
		}
		et_input_card_number = (EditText) findViewById(PayResourceUtils.getId(
				this, "et_input_card_number"));
		et_input_card_password = (EditText) findViewById(PayResourceUtils
				.getId(this, "et_input_card_password"));
		et_input_amount = (EditText) findViewById(PayResourceUtils.getId(this,
				"et_input_amount"));
		Intent intent = getIntent();
		cardType = intent.getStringExtra(CARD_TYPE);
		isPay = intent.getBooleanExtra(IS_PAY, false);
		isChecked = intent.getBooleanExtra(IS_CHECKED, false);
		paytypeSchema = (ChargeOption) intent.getSerializableExtra(PAY_TYPE_SCHEMA);
		// The schema name gets a suffix when paying; the default is replaced only if the combined
		// title is empty.
		String title = "充值";
		if(paytypeSchema != null){
			title = paytypeSchema.name;
			if(isPay){
				title += "支付";
			}
			if("".equals(title))
				title = isPay?"支付":"充值";
		}
		title_bar_left_tv.setText(title);
		// Typing a custom amount is offered only for game cards; phone cards must use a grid
		// denomination.
		if (CARD_TYPE_GAME.equals(cardType))
			ll_other_amount.setVisibility(View.VISIBLE);
		else
			ll_other_amount.setVisibility(View.GONE);
		btn_submit_pay = (Button) findViewById(PayResourceUtils.getId(this,
				"btn_submit_pay"));
		btn_submit_pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitPay();
			}
		});
		// Gaining focus switches to the typed amount: the previously selected grid cell is
		// restyled as unselected (white background, grey text, divider shown) and the selection is
		// reset to -1.
		et_input_amount.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isInputDeno = true;
					if (cardAmountGridView.getSelectPos() != -1) {
						int p = cardAmountGridView.getSelectPos();
						View view = cardAmountGridView.getGridView()
								.getChildAt(p);
						if (view != null) {
							TextView tv_select_amount = (TextView) view
									.findViewById(PayResourceUtils.getId(
											SelectCardAmountActivity.this,
											"tv_select_amount"));
							view.setBackgroundColor(Color.parseColor("#ffffff"));
							tv_select_amount.setTextColor(Color
									.parseColor("#535353"));
							RelativeLayout rl_select_amount = (RelativeLayout) view
									.findViewById(PayResourceUtils.getId(
											SelectCardAmountActivity.this,
											"line_select_amount"));
							rl_select_amount.setVisibility(View.VISIBLE);
						}
					}
					cardAmountGridView.setSelectPos(-1);
				}
			}
		});
	}

	private void initData() {
		initCardTypeItems();
		initCardAmountItems();
	}
	
	/**
	 * Kept index-aligned: descList feeds the type grid and typeList supplies the request cardType
	 * at the same position.
	 */
	private ArrayList typeList = new ArrayList();
	private ArrayList descList = new ArrayList();
	
	// Each configured entry is stored as "type#description"
	private void initCardType()
	{
		PayProxy.getInstance();
		// The count defaults to "0", so with nothing configured both lists stay empty.
		int size = Integer.parseInt(PayProxy.mPayActivity.mHelper
				.getString("dianka_num", "0"));
		if(size > 0){
			for(int i = 0 ; i < size ; i++){
				String name = "dianka_" + i;
				PayProxy.getInstance();
				String dk = PayProxy.mPayActivity.mHelper
						.getString(name, "");	
				// Empty entries are skipped before any add, so typeList and descList always grow
				// together and positionBySelect keeps pointing at matching items.
				if(TextUtils.isEmpty(dk))
					continue;
				String[] ds = dk.split("#");
				String dk_type = ds[0];
				String dk_Name = ds[1];
				typeList.add(dk_type);
				descList.add(dk_Name);
				
			}
		}
	}
	
	/**
	 * Index of the selected card type, 0 until onClickIndex is called.
	 */
	int positionBySelect = 0;
	private void initCardTypeItems() {
		// Game cards take their types from configuration; phone cards only get display titles from
		// a string array, and typeList stays empty for them.
		if(CARD_TYPE_GAME.equals(cardType)){
			initCardType();
		}else{
			ResourceStrings.init(this);
			String[] yixin_charge_card_titles = ResourceStrings.getStringArray("pay_shenzhoufu_charge_card_title");
			if(null != yixin_charge_card_titles){
		        for(int i = 0 ; i < yixin_charge_card_titles.length ; i++){
		        	descList.add(yixin_charge_card_titles[i]);
		        }
			}
		}
		cardTypeGridView = new SelectCardTypeGridView(this, descList);
		// The argument is the column count: one column in the side list, three in the top row.
		if(isHorizontal()){
			ll_select_card_type_left.addView(cardTypeGridView.initLayout(1));
		}else{
			ll_select_card_type_up.addView(cardTypeGridView.initLayout(3));
		}
	}

	private void initCardAmountItems() {
		ArrayList list = new ArrayList();
		// Built for type index 0 to match the initial value of positionBySelect; for phone cards
		// this also sets the first type's length limits.
		if (CARD_TYPE_GAME.equals(cardType)) {
			list = initGameCardAmount(0);
		} else {
			list = initPhoneCardAmount(0);
		}
		cardAmountGridView = new SelectCardAmountGridView(this, list);
		// Four amount columns in landscape, three in portrait.
		if (isHorizontal()) {
			ll_select_card_content_items.addView(cardAmountGridView
					.initLayout(4));
		} else {
			ll_select_card_content_items.addView(cardAmountGridView
					.initLayout(3));
		}
	}

	public boolean isInputDeno() {
		return isInputDeno;
	}

	/**
	 * Clearing the flag also empties the typed amount, so a stale value cannot be submitted later.
	 */
	public void setInputDeno(boolean isInputDeno) {
		this.isInputDeno = isInputDeno;
		if (isInputDeno == false) {
			if (et_input_amount != null)
				et_input_amount.setText("");
		}
	}

	/**
	 * Records the type index that both charge methods read and reloads the amounts; for phone
	 * cards initPhoneCardAmount also replaces the length limits for that index.
	 */
	public void onClickIndex(int index) {
		positionBySelect = index;
		ArrayList list = new ArrayList();
		if (CARD_TYPE_GAME.equals(cardType)) {
			list = initGameCardAmount(index);
		} else {
			list = initPhoneCardAmount(index);
		}
		cardAmountGridView.setListBeans(list);
	}
	
	/**
	 * Charges a game card with payType 8, taking the type code from typeList at positionBySelect;
	 * deno is the amount times 100 from submitPay.
	 */
	final void diankaCharge(final int deno, final String card_no, String card_password){
		// Without a network no request is built and only a non-cancelable notice is shown, whose
		// button does nothing further.
		if(ScreenUtils.isNetworkAvailable(this)){
			final ChargeRequest request = new ChargeRequest();
			request.payType = 8;
			request.amount = deno;
			PayProxy.getInstance();
			request.pricingMessage = PayProxy.mPayActivity.getmPricingMessageResponse().getPricingMessage();
			request.cardNo = card_no;
			// The password is sent only after encryption with the key held by PayService; the card
			// number is sent as typed.
			request.cardPwd = DesProxy.encrypt(card_password, PayService.getInstance().key);
			request.cardType = (String) typeList.get(positionBySelect);
			request.chargeAmount = deno;
			
			// This event is tracked on every game card charge; the second one only when STATE is
			// 10000.
			Analytics.track("8#"+request.cardType, request.chargeAmount);
			if(PayHubActivity.STATE == 10000)
				Analytics.track("recharge_click_recharge", request.cardType, request.chargeAmount);
			
			PayProxy.getInstance();
			// The shared pay activity is pointed at this screen before payOrder, so the payment
			// flow works against it.
			PayProxy.mPayActivity.mActivity = SelectCardAmountActivity.this;
			
			CashierPayer mCashierPayer = new CashierPayer();
			PayProxy.getInstance();
			// The response is cast to ChargeResponse, and its orderId drives the result query;
			// startPay runs only from CardCharger's callback.
			mCashierPayer.payOrder(PayProxy.mPayActivity, this, request, new PayCallback(){

				@Override
				public void onResponse(Object param) {
					ChargeResponse response = (ChargeResponse)param;
					Logger.debug("UserChargeHelper", "diankaCharge()", "yeepay GameCard charge finish and start query chargeResult");
					PayProxy.getInstance();
					CardCharger mCardCharger = new CardCharger(PayProxy.mPayActivity); 
					mCardCharger.startCharge(8, response.orderId, new ICallBack(){

						@Override
						public void onCallBack() {
							if (PayHubActivity.STATE == 10000)
								Analytics.track("recharge_query", null, 0);

							startPay();
						}
					});
				}
			});
		}else{
			MessageTipsDialog tipDlg = new MessageTipsDialog(this);
			ResourceStrings.init(SelectCardAmountActivity.this);
			tipDlg.setMessage(ResourceStrings.getString("pay_network_unconnent"))
			.setCancelable(false)
			.setCanceledOnTouchOutside(false)
			.setOnSureEvent(new MyClickListener() {

				@Override
				public void onDlgClick(View v) {
				}
			}).show();
		}
	}

	/**
	 * Shows the fee before charging: getChargeFinalPrice and getChargeRatePrice split deno by the
	 * rate, and the fee is also stored in PayHubActivity.poundage.
	 */
	public void showFeeRateDialog(final String card_no, final String card_password, final int deno, final float rate_discount){
		int discount_price = getChargeFinalPrice(deno, rate_discount);
		int custom_rate_price = getChargeRatePrice(deno, rate_discount);
		PayHubActivity.poundage = custom_rate_price;
		// A negative credited amount is shown as 0.
		if(discount_price < 0) discount_price = 0;
		PayProxy.getInstance();
		String discount_amount = PayProxy.mPayActivity.getAibeibi(discount_price);
		ResourceStrings.init(this);
		String msg = ResourceStrings.getString("pay_back_aibeibi_text");
		PayProxy.getInstance();
		msg += "<Font color=\"#ff6600\">"+discount_amount+"</Font>个" + PayProxy.mPayActivity.getUnit();

		ResourceStrings.init(this);
		// Both the credited amount and the fee are wrapped in orange font tags, which
		// Html.fromHtml renders below.
		msg += ","+ResourceStrings.getString("fee_rate_4_charge", "<Font color=\"#ff6600\">"+AmountFormatter.format(custom_rate_price, "")+"</Font>");
		
		MessageConfirmDialog messageConfDlg = new MessageConfirmDialog(this);
		messageConfDlg.setCancelable(false);
		messageConfDlg.setCanceledOnTouchOutside(false);
		messageConfDlg.setMessage(Html.fromHtml(msg));
		// Confirming sends the charge that matches the card type; the right-hand button adds no
		// action.
		messageConfDlg.setOnLeftEvent(new MyClickListener() {

			@Override
			public void onDlgClick(View v) {
				if (CARD_TYPE_GAME.equals(cardType)) {
					diankaCharge(deno, card_no, card_password);
				}else{
					shenzhoufuCharge(deno, card_no, card_password);
				}
			}
		});
		messageConfDlg.setOnRightEvent(new MyClickListener() {

			@Override
			public void onDlgClick(View v) {
				
			}
		});
		messageConfDlg.show();
	}
	
	/**
	 * Works out the denomination in whole units and forwards it times 100, e.g. a typed 25 becomes
	 * 2500.
	 */
	final void submitPay() {
		int amount = 0;
		// The typed field counts only for game cards that are in typed-amount mode; otherwise the
		// grid selection is used.
		if (CARD_TYPE_GAME.equals(cardType) && isInputDeno()) {
			String deno = et_input_amount.getText().toString();
			if (TextUtils.isEmpty(deno)) {
				ResourceStrings.init(this);
				Toast.makeText(SelectCardAmountActivity.this,
						ResourceStrings.getString("pay_input_amount_null_error1"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			amount = Integer.parseInt(deno);
		}else{
			amount = cardAmountGridView.getSelectedAmount();
		}
		// Saved before validation, because the game card range check and startPay both read
		// selectAmount.
		selectAmount = amount;
		// An amount of zero or less ends here with no message.
		if(amount > 0){
			if (CARD_TYPE_GAME.equals(cardType)) {
				submitPayByGameCard(amount * 100);
			}else{
				submitPayByPhoneCard(amount * 100);
			}
		}
	}

	/**
	 * Checks run in order and only the first failure is reported: empty number, empty password,
	 * number shorter than 9, password shorter than 8, then a denomination outside 1 to 1000 whole
	 * units.
	 */
	private void submitPayByGameCard(final int amount) {
		String card_number = et_input_card_number.getText().toString();
		String card_password = et_input_card_password.getText().toString();
		if(TextUtils.isEmpty(card_number)){
			ResourceStrings.init(this);
			Toast.makeText(SelectCardAmountActivity.this, ResourceStrings.getString("pay_pleast_input_id"), Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(card_password)){
			ResourceStrings.init(this);
			Toast.makeText(SelectCardAmountActivity.this, ResourceStrings.getString("pay_pleast_input_pwd"), Toast.LENGTH_SHORT).show();
		}else if(card_number.length() < 9){
			ResourceStrings.init(this);
			Toast.makeText(SelectCardAmountActivity.this, ResourceStrings.getString("pay_card_no_min_error", 9), Toast.LENGTH_SHORT).show();
		}else if(card_password.length() < 8){
			ResourceStrings.init(this);
			Toast.makeText(SelectCardAmountActivity.this, ResourceStrings.getString("pay_card_pwd_min_error", 8), Toast.LENGTH_SHORT).show();
		}else if(!validateEditInput(
				selectAmount,
				1000,
				1)){
			ResourceStrings.init(this);
			Toast.makeText(SelectCardAmountActivity.this, ResourceStrings.getString("pay_input_correct_deno"), Toast.LENGTH_SHORT).show();
		}else{
			// A fee rate of 100 or more shows an error, a rate strictly between 0 and 100 asks for
			// confirmation, and anything else charges directly; without a schema nothing happens.
			if(paytypeSchema != null){
				if(paytypeSchema.feeRate >= 100)
					showTipsDialog("充值异常.", null);
				else if(paytypeSchema.feeRate > 0 && paytypeSchema.feeRate < 100)
					showFeeRateDialog(card_number, card_password, amount, paytypeSchema.feeRate);
				else
					diankaCharge(amount, card_number, card_password);
			}
		}
	}
	
	/**
	 * The local cardType shadows the field and only encodes which rule set applies: it is 1 when
	 * the first type is selected, 0 otherwise.
	 */
	private void submitPayByPhoneCard(final int amount) {
		int cardType = positionBySelect;
		String card_number = et_input_card_number.getText().toString();
		String card_password = et_input_card_password.getText().toString();
		// The first card type is checked against fixed number/password length pairs,
		// the others against the configured length ranges
		if(cardType == 0) {
			cardType = 1;
		}
		else {
			cardType = 0;
		}
		if(TextUtils.isEmpty(card_number)){
			Toast.makeText(SelectCardAmountActivity.this, "请输入卡号", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(card_password)){
			Toast.makeText(SelectCardAmountActivity.this, "请输入卡密码", Toast.LENGTH_SHORT).show();
		}else if(cardType == 0 && (card_number.length() < cardNoMinLen || card_number.length() > cardNoMaxLen)){
			ResourceStrings.init(this);
			Toast.makeText(SelectCardAmountActivity.this, ResourceStrings.getString("pay_card_no_min_error_1",cardNoMaxLen), Toast.LENGTH_SHORT).show();
		}else if(cardType == 0 && (card_password.length() < cardPwdMinLen || card_password.length() > cardPwdMaxLen)){
			ResourceStrings.init(this);
			Toast.makeText(SelectCardAmountActivity.this, ResourceStrings.getString("pay_card_pwd_min_error_1",cardPwdMaxLen), Toast.LENGTH_SHORT).show();
		}else if(cardType != 0 && (card_number.length() != 10 && card_number.length() != 16 && card_number.length() != 17)){
			Toast.makeText(SelectCardAmountActivity.this, ResIdLookup.getString("pay_error_cardno"), Toast.LENGTH_SHORT).show();
		}else if(cardType != 0 && (card_password.length() !=8 && card_password.length() !=17 && card_password.length() !=18 && card_password.length() !=21 )){
			Toast.makeText(SelectCardAmountActivity.this, ResIdLookup.getString("pay_error_cardpassword"), Toast.LENGTH_SHORT).show();
		}else if(cardType != 0 && !((card_number.length() == 17 && card_password.length() == 18) 
				|| (card_number.length() == 10 && card_password.length() == 8) 
				|| (card_number.length() == 16 && card_password.length() == 17) 
				|| (card_number.length() == 16 && card_password.length() == 21))){
			Toast.makeText(SelectCardAmountActivity.this, ResIdLookup.getString("pay_error_pwd_to_cardno"), Toast.LENGTH_SHORT).show();
		}else{
			// The same fee rate branching as for game cards, ending in shenzhoufuCharge.
			if(paytypeSchema != null){
				if(paytypeSchema.feeRate >= 100){
					showTipsDialog("充值异常.", null);
				}else if(paytypeSchema.feeRate > 0 && paytypeSchema.feeRate < 100){
					showFeeRateDialog(card_number, card_password, amount, paytypeSchema.feeRate);
				}else{
					shenzhoufuCharge(amount, card_number, card_password);
				}
			}
		}
	}

	/**
	 * Charges a phone card with payType 2; unlike diankaCharge it checks no network and sends the
	 * type index itself as cardType.
	 */
	public void shenzhoufuCharge(final int deno, final String card_no, String card_password) {
		
		final ChargeRequest request = new ChargeRequest();

		request.cardNo = card_no;
		request.cardPwd = DesProxy.encrypt(card_password, PayService.getInstance().key);
		request.cardType = positionBySelect + "";
		request.chargeAmount = deno;
		request.amount = deno;
		PayProxy.getInstance();
		request.pricingMessage = PayProxy.mPayActivity.getmPricingMessageResponse().getPricingMessage();
		request.payType = 2;
		
		// Both events are tracked only when STATE is 10000.
		if (PayHubActivity.STATE == 10000) {
			Analytics.track("8#" + request.cardType, request.chargeAmount);
			Analytics.track("recharge_click_recharge", request.cardType, request.chargeAmount);
		}
		PayProxy.getInstance();
		PayProxy.mPayActivity.mActivity = SelectCardAmountActivity.this;
		
		CashierPayer finalCashierPayer = new CashierPayer();
		PayProxy.getInstance();
		finalCashierPayer.payOrder(PayProxy.mPayActivity, this, request, new PayCallback() {

			@Override
			public void onResponse(Object param) {
				ChargeResponse response = (ChargeResponse) param;
				Logger.debug("UserChargeHelper", "diankaCharge()", "yeepay GameCard charge finish and start query chargeResult");
				PayProxy.getInstance();
				CardCharger mCardCharger = new CardCharger(PayProxy.mPayActivity); 
				// payType 2 here matches the request, as diankaCharge passes 8 for its own
				// requests.
				mCardCharger.startCharge( 2, response.orderId, new ICallBack() {

					@Override
					public void onCallBack() {
						if (PayHubActivity.STATE == 10000)
							Analytics.track("recharge_query", null, 0);
						
						startPay();
					}
				});
			}
		});

	}

	/**
	 * Inclusive on both ends, so for 1 to 1000 both 1 and 1000 pass.
	 */
	private boolean validateEditInput(int v, int maxV, int minV) {
		if (v < minV)
			return false;
		if (v > maxV)
			return false;
		return true;
	}

	/**
	 * Returns fixed denominations in whole units; the type index does not change them.
	 */
	private ArrayList initGameCardAmount(int type) {
		ArrayList list = new ArrayList();
		int[] price = new int[] { 5, 10, 15, 20, 30, 40, 50, 60};
		for (int i = 0; i < price.length; i++) {
			list.add(price[i]);
		}
		return list;
	}

	/**
	 * Sets the length limits and patterns for the type index and loads its configured amounts; an
	 * index above 2 keeps the previous limits and returns an empty list.
	 */
	private ArrayList initPhoneCardAmount(int type) {
		ArrayList config_list = new ArrayList();
		if(type == 0) {
			config_list = PayConfigManager.getInstance(this).getList("shenzhoufu_pay_szx");
			
			cardNoMinLen = 10;
			cardNoMaxLen = 17;
			cardPwdMinLen = 8;
			cardPwdMaxLen = 21;
			cardNoInputType = REGEX_NUM;
			cardPwdInputType = REGEX_NUM;
		} else if(type == 1) {
			config_list = PayConfigManager.getInstance(this).getList("shenzhoufu_pay_unicom");
			
			cardNoMinLen = 15;
			cardNoMaxLen = 15;
			cardPwdMinLen = 19;
			cardPwdMaxLen = 19;
			cardNoInputType = REGEX_NUM;
			cardPwdInputType = REGEX_NUM;
		} else if(type == 2) {
			config_list = PayConfigManager.getInstance(this).getList("shenzhoufu_pay_telecom");
			
			cardNoMinLen = 19;
			cardNoMaxLen = 19;
			cardPwdMinLen = 18;
			cardPwdMaxLen = 18;
			cardNoInputType = REGEX_TEXT;
			cardPwdInputType = REGEX_NUM;
		}
		
		// Configured amounts are in cents
		ArrayList list = new ArrayList();
		Iterator iter = config_list.iterator();
		while (iter.hasNext()) {
			String value = (String) iter.next();
			// Each string must parse as an integer; e.g. "5000" becomes 50, and any remainder
			// under 100 is dropped.
			list.add(Integer.parseInt(value) / 100);
		}
		return list;
	}
	
	/**
	 * Runs after a card charge completes; when paying, it decides whether the charge covers what
	 * is still owed before paying by balance.
	 */
	final void startPay() {
		if (isPay) {
			// Rebuilds the charged amount from selectAmount, e.g. 20 becomes 2000 to compare with
			// pay_price.
			int originalPrice = selectAmount * 100;
			float finalPrice = originalPrice;
			if (paytypeSchema != null) {
				if (paytypeSchema.feeRate >= 100) {
					showTipsDialog("充值异常.", null);
					return;
				} else if(paytypeSchema.feeRate > 0 && paytypeSchema.feeRate < 100) {
					// The fee is taken off the charge, with a floor of 1.
					finalPrice = originalPrice * (1 - paytypeSchema.feeRate / 100);
					if (finalPrice < 1)
						finalPrice = 1;
				}
			}
			// When the charge does not cover pay_price the order is not paid, and the screen only
			// reports the charge and returns to the hub.
			if (finalPrice >= pay_price) {
				vBiPay();
			} else {
				showToast("充值成功");
				finishToPayHub();
			}
		} else
		{
			showToast("充值成功");
			finishToPayHub();
		}
	}
	
	/**
	 * Pays the whole final price from the balance, then on success updates the cached balance,
	 * logs, reports success and closes all screens.
	 */
	private void vBiPay() {
		PayProxy.getInstance();
		// Price and balance are captured before the request, so the new balance is computed from
		// these values even if either changes while waiting.
		final int mFinalPrice = PayProxy.mPayActivity.mFinalPrice;
		final int balance = UserInfoManager.getInstance().balance;
		BalancePayRequest request = new BalancePayRequest();
		request.setProductId(PayQueryController.productId);
		PayProxy.getInstance();
		request.setPricingMessage(PayProxy.mPayActivity.mPricingMessageResponse.getPricingMessage());
		PayProxy.getInstance();
		request.setFeeInfo(PayProxy.mPayActivity.mFeeinfoSchema.getFeeInfo());
		PayProxy.getInstance();
		request.setAmount(PayProxy.mPayActivity.mFinalPrice);
		request.build();
		CashierPayer mCashierPayer = new CashierPayer();
		PayProxy.getInstance();
		mCashierPayer.payDirect(PayProxy.mPayActivity, this, request, new PayCallback() {

			@Override
			public void onResponse(Object param) {
				PayResponse response = (PayResponse) param;
				Analytics.track(PayResponse.orderId);
				if (response.resultCode == 0) {

					PayProxy.getInstance();
					int dollars = PayProxy.mPayActivity.ChargePoint;
					PayProxy.getInstance();
					String productId = PayProxy.mPayActivity.WaresId;
					Analytics.track(1001, LenovoIDApi.getUserName(SelectCardAmountActivity.this), dollars
							+ "", productId);
					// e.g. a balance of 1500 and a final price of 1000 leave 500, stored without
					// asking the server again.
					int newBalance = balance - mFinalPrice;
					UserInfoManager.getInstance().setBalance(newBalance);
					
					StatisticsLogger.getInstance(SelectCardAmountActivity.this).log(1404,"0");
					
					showToast("支付成功");
					PayProxy.mPayActivity.paySucc();
					finishAllActivity();
				} else {
					// Only error code 318 starts a result query for the order; other failures show
					// nothing here.
					if(response.getErrorCode()==318){
						PayProxy.getInstance();
						PayQueryController queryController = new PayQueryController(PayProxy.mPayActivity);
						queryController.queryPayResult(8, PayResponse.orderId);
					}
				}
			}
		});
	}

}
