/*
 * Fills a list of charge options, each row a single TextView with the option name and a type-based
 * icon drawn above the text. A row layout is inflated only when no recycled view is available; the
 * layout is picked by the isLandscape flag fixed at construction, and its TextView is cached in a
 * ViewHolder kept in the view's tag. setPaytypeList swaps the backing list.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.protocol.schema.ChargeOption;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayResourceUtils;

import java.util.ArrayList;

public class PayHubChargeListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * This is a raw list; getView casts each element to ChargeOption, so any other element type
	 * throws ClassCastException.
	 */
	private ArrayList paytypeList;
	private boolean isLandscape = false;
	

	public PayHubChargeListAdapter(Context context,ArrayList paytypeList,boolean isLandscape){
		super();
		this.context = context;
		this.paytypeList = paytypeList;
		this.isLandscape = isLandscape;
	}
	
	@Override
	public int getCount() {
		return paytypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return paytypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	public ArrayList getPaytypeList() {
		return paytypeList;
	}

	private class ViewHolder {
		TextView tv_charge_list;
	}
	
	/**
	 * Clears every compound drawable first so a recycled row never keeps the previous row's icon.
	 * Type 15 and any type not listed end up with no icon.
	 */
	private void setPayTypeIcon(ChargeOption option, TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (option.getType() == 10 || option.getType() == 22 || option.getType() == 12) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(PayResourceUtils.getDrawableId(context,"icon_bank_card")), null, null);
        } else if (option.getType() == 1 || option.getType() == 20) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(PayResourceUtils.getDrawableId(context,"icon_alipay")), null, null);
        } else if (option.getType() == 9 || option.getType() == 21) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(PayResourceUtils.getDrawableId(context,"icon_ten_pay")), null, null);
        } else if (option.getType() == 15) {
            // no icon for this pay type
        } else if (option.getType() == 8) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(PayResourceUtils.getDrawableId(context,"icon_game_card")), null, null);
        } else if (option.getType() == 5 || option.getType() == 6 || option.getType() == 7 || option.getType() == 11 || option.getType() == 2) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(PayResourceUtils.getDrawableId(context,"icon_rechargeable_card")), null, null);
        }

    }



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// isLandscape never changes after construction, so a recycled view always has the layout
		// this adapter inflates.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (isLandscape) {
				convertView = LinearLayout.inflate(context,
						PayResourceUtils.getLayoutId(context,
								"layout_pay_hub_charge_list_item_h"), null);
			}else {
				convertView = LinearLayout.inflate(context,
						PayResourceUtils.getLayoutId(context,
								"layout_pay_hub_charge_list_item_v"), null);
			}
			
			viewHolder.tv_charge_list = (TextView) convertView
					.findViewById(PayResourceUtils.getId(context,
							"tv_pay_hub_charge_list_item"));
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ChargeOption chargeOption = (ChargeOption) paytypeList.get(position);
		// A null entry leaves the recycled text and icon as they were.
		if (chargeOption != null) {
			viewHolder.tv_charge_list.setText(chargeOption.name);
			setPayTypeIcon(chargeOption, viewHolder.tv_charge_list);
		}
		
		// The gap between the icon and the text is 8 pixels.
		viewHolder.tv_charge_list.setCompoundDrawablePadding(8);
		return convertView;
	}
	
	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setPaytypeList(ArrayList paytypeList){
		this.paytypeList = paytypeList;
	}

}
