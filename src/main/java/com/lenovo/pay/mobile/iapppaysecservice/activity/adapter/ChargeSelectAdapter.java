/*
 * Lists the available charge options as grid rows of up to three options (horizontal mode) or two
 * (vertical mode), each with a name and an icon chosen from its numeric type. A tap on an option
 * goes to submitPayType, which records the type with Analytics and then opens SelectAmountActivity
 * or SelectCardAmountActivity with the option attached, logs a click event, does nothing, or shows
 * an error toast, depending on the type. The caller groups the options into rows beforehand; the
 * adapter never regroups them.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.analytics.Analytics;
import com.lenovo.pay.mobile.protocol.schema.ChargeOption;
import com.lenovo.pay.mobile.iapppaysecservice.activity.SelectAmountActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.SelectCardAmountActivity;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ChargeSelectAdapter extends BaseAdapter {
	LayoutInflater mInflater = null;
	/**
	 * Each inner list is one displayed row, and getView reads at most its first three entries.
	 */
	List<List<ChargeOption>> listBeans = new ArrayList<List<ChargeOption>>();
	boolean isHorizontal = true;
	private Context mContext;

	public ChargeSelectAdapter(Context context,
			List<List<ChargeOption>> listBeans, boolean isHorizontal) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.listBeans = listBeans;
		this.isHorizontal = isHorizontal;
	}

	/**
	 * Picks a drawable by resource name for groups of type codes. Type 15 and any type not listed
	 * leave the ImageView as the layout set it.
	 */
	private void setPayTypeIcon(ChargeOption option, ImageView imageView) {
		if (option.getType() == 10 || option.getType() == 22
				|| option.getType() == 12) {
			imageView
					.setImageResource(PayResourceUtils.getDrawableId(mContext,"icon_bank_card"));
		} else if (option.getType() == 1 || option.getType() == 20) {
			imageView.setImageResource(PayResourceUtils.getDrawableId(mContext,"icon_alipay"));
		} else if (option.getType() == 9
				|| option.getType() == 21) {
			imageView
					.setImageResource(PayResourceUtils.getDrawableId(mContext,"icon_ten_pay"));
		} else if (option.getType() == 15) {
			// no icon for this pay type
		} else if (option.getType() == 8) {
			imageView
					.setImageResource(PayResourceUtils.getDrawableId(mContext,"icon_game_card"));
		} else if (option.getType() == 5
				|| option.getType() == 6
				|| option.getType() == 7
				|| option.getType() == 11
				|| option.getType() == 2) {
			imageView.setImageResource(PayResourceUtils.getDrawableId(mContext,
					"icon_rechargeable_card"));
		}
	}

	/**
	 * 提交支付方式
	 * 
	 * @param option
	 */
	final void submitPayType(final ChargeOption option) {
		// mContext must be an Activity or this cast throws. The type is recorded before routing,
		// even for types that then do nothing.
		Analytics.setPayType((Activity)mContext,option.getType());
		
		if (option.getType() == 10 || option.getType() == 22
				|| option.getType() == 12) {

			// The three groups handled first all open SelectAmountActivity with the option stored
			// under "PAY_TYPE_SCHEMA"; only the logged event name differs.
			Intent intent = new Intent(mContext,
					SelectAmountActivity.class);
			intent.putExtra("PAY_TYPE_SCHEMA", option);
			mContext.startActivity(intent);
			
			Analytics.logEvent("recharge_click_cup", null);

		} else if (option.getType() == 1 || option.getType() == 20) {

			Intent intent = new Intent(mContext,
					SelectAmountActivity.class);
			intent.putExtra("PAY_TYPE_SCHEMA", option);
			mContext.startActivity(intent);

			Analytics.logEvent("recharge_click_alipay", null);

		} else if (option.getType() == 9
				|| option.getType() == 21) {

			Intent intent = new Intent(
					mContext,
					SelectAmountActivity.class);
			intent.putExtra("PAY_TYPE_SCHEMA", option);
			mContext.startActivity(intent);

			Analytics.logEvent("recharge_click_tenpay", null);

		} else if (option.getType() == 15) {

		} else if (option.getType() == 8) {
			// Type 8 opens SelectCardAmountActivity with CARD_TYPE set to "CARD_TYPE_GAME".
			Intent intent = new Intent(
					mContext,
					SelectCardAmountActivity.class);
			intent.putExtra("CARD_TYPE", "CARD_TYPE_GAME");
			intent.putExtra("PAY_TYPE_SCHEMA", option);
			mContext.startActivity(intent);
			
			Analytics.logEvent("recharge_click_gamecardspay", null);


		} else if (option.getType() == 5
				|| option.getType() == 6
				|| option.getType() == 7
				|| option.getType() == 11
				|| option.getType() == 2) {
			// This group uses the same card screen as type 8, but with CARD_TYPE set to
			// "CARD_TYPE_PHONE".
			Intent intent = new Intent(
					mContext,
					SelectCardAmountActivity.class);
			intent.putExtra("CARD_TYPE", "CARD_TYPE_PHONE");
			intent.putExtra("PAY_TYPE_SCHEMA", option);
			mContext.startActivity(intent);
			
			Analytics.logEvent("recharge_click_moblecardspay", null);

		} else if (option.getType() == 4 || option.getType() == 16) {

		} else {
			// Only types not listed in any branch reach this toast. Types 15, 4 and 16 open
			// nothing and show nothing.
			Toast.makeText(mContext, "支付失败，chargeSelect",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public int getCount() {
		// Counts rows, not options; a row can hold two or three options.
		return listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call and convertView is ignored, so no state carries
		// over between rows. The parent is passed for layout parameters, and false keeps the view
		// from being attached.
		View mgridView = mInflater.inflate(
				PayResourceUtils.getLayoutId(mContext, "layout_gridview_item"),
				parent, false);
		mgridView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		LinearLayout ll_main_layout = (LinearLayout) mgridView
				.findViewById(PayResourceUtils.getId(this.mContext,
						"ll_gridview_main"));
		LinearLayout ll_item = (LinearLayout) mgridView
				.findViewById(PayResourceUtils.getId(this.mContext,
						"ll_gridview_item"));
		LinearLayout ll_item2 = (LinearLayout) mgridView
				.findViewById(PayResourceUtils.getId(this.mContext,
						"ll_gridview_item2"));
		LinearLayout ll_item3 = (LinearLayout) mgridView
				.findViewById(PayResourceUtils.getId(this.mContext,
						"ll_gridview_item3"));

		RelativeLayout rl_item = (RelativeLayout) mgridView
				.findViewById(PayResourceUtils.getId(this.mContext,
						"rl_gridview_item"));
		ImageView iv_item = (ImageView) mgridView
				.findViewById(PayResourceUtils.getId(this.mContext,
						"iv_gridview_item"));
		TextView tv_item = (TextView) mgridView
				.findViewById(PayResourceUtils.getId(this.mContext,
						"tv_gridview_item"));
		RelativeLayout rl_item2 = (RelativeLayout) mgridView
				.findViewById(PayResourceUtils.getId(this.mContext,
						"rl_gridview_item2"));
		ImageView iv_item2 = (ImageView) mgridView
				.findViewById(PayResourceUtils.getId(this.mContext,
						"iv_gridview_item2"));
		TextView tv_item2 = (TextView) mgridView
				.findViewById(PayResourceUtils.getId(this.mContext,
						"tv_gridview_item2"));
		RelativeLayout rl_item3 = (RelativeLayout) mgridView
				.findViewById(PayResourceUtils.getId(this.mContext,
						"rl_gridview_item3"));
		ImageView iv_item3 = (ImageView) mgridView
				.findViewById(PayResourceUtils.getId(this.mContext,
						"iv_gridview_item3"));
		TextView tv_item3 = (TextView) mgridView
				.findViewById(PayResourceUtils.getId(this.mContext,
						"tv_gridview_item3"));

		View listview_divder_line = mgridView.findViewById(PayResourceUtils.getId(
				this.mContext, "listview_divder_line"));

		ll_main_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_item.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_item2.setBackgroundColor(Color.parseColor("#FFFFFF"));
		ll_item3.setBackgroundColor(Color.parseColor("#FFFFFF"));
		rl_item.setBackgroundColor(Color.parseColor("#FFFFFF"));
		rl_item2.setBackgroundColor(Color.parseColor("#FFFFFF"));
		rl_item3.setBackgroundColor(Color.parseColor("#FFFFFF"));

		// Only the last row hides its divider line.
		if (position == listBeans.size() - 1) {
			listview_divder_line.setVisibility(View.GONE);
		}

		// The row list must not be empty, because every branch below reads get(0).
		final List<ChargeOption> options = listBeans.get(position);
		if (isHorizontal) {
			// In horizontal mode a row of 3 shows all slots, and a row of 2 makes the third slot
			// INVISIBLE so it still takes its width. Any other size shows only the first option: a
			// row of 1 keeps two blank slots and the first option on the left.
			if (options.size() == 3) {
				rl_item3.setVisibility(View.VISIBLE);
				rl_item2.setVisibility(View.VISIBLE);
				rl_item.setVisibility(View.VISIBLE);
				tv_item.setText(options.get(0).name);
				tv_item2.setText(options.get(1).name);
				tv_item3.setText(options.get(2).name);
				setPayTypeIcon(options.get(0), iv_item);
				setPayTypeIcon(options.get(1), iv_item2);
				setPayTypeIcon(options.get(2), iv_item3);
			} else if (options.size() == 2) {
				rl_item3.setVisibility(View.INVISIBLE);
				rl_item2.setVisibility(View.VISIBLE);
				rl_item.setVisibility(View.VISIBLE);
				tv_item.setText(options.get(0).name);
				tv_item2.setText(options.get(1).name);
				setPayTypeIcon(options.get(0), iv_item);
				setPayTypeIcon(options.get(1), iv_item2);
			} else {
				rl_item3.setVisibility(View.INVISIBLE);
				rl_item2.setVisibility(View.INVISIBLE);
				rl_item.setVisibility(View.VISIBLE);
				tv_item.setText(options.get(0).name);
				setPayTypeIcon(options.get(0), iv_item);
			}
		} else {
			// In vertical mode the third slot is GONE, so the row has only two columns. A row of 2
			// fills both, and any other size shows only the first option.
			rl_item3.setVisibility(View.GONE);
			if (options.size() == 2) {
				rl_item2.setVisibility(View.VISIBLE);
				rl_item.setVisibility(View.VISIBLE);
				tv_item.setText(options.get(0).name);
				tv_item2.setText(options.get(1).name);
				setPayTypeIcon(options.get(0), iv_item);
				setPayTypeIcon(options.get(1), iv_item2);
			} else {
				rl_item2.setVisibility(View.INVISIBLE);
				rl_item.setVisibility(View.VISIBLE);
				tv_item.setText(options.get(0).name);
				setPayTypeIcon(options.get(0), iv_item);
			}
		}

		// Each slot's listener uses a fixed index (0, 1, 2) into this row's options; slots with no
		// matching option are the ones hidden above.
		rl_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitPayType(options.get(0));
			}
		});

		rl_item2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitPayType(options.get(1));
			}
		});

		rl_item3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitPayType(options.get(2));
			}
		});

		return mgridView;
	}

}
