/*
 * Adapts an array of ChannelItem entries into centered white TextViews for a grid, each with a
 * pressed/normal selector background. Views come from the panel's context.
 */
package com.zz.sdk.b;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zz.sdk.a.ChannelItem;
import com.zz.sdk.c.DrawableLoader;

class TypeAdapter extends BaseAdapter {
	private ChannelItem[] items;
	final ChannelPanel panel;

	public TypeAdapter(ChannelPanel panel, ChannelItem items[]) {
		super();
		this.panel = panel;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are only stable while the array is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever creates TextViews.
		TextView textview = (TextView) convertView;
		if (textview == null) {
			textview = new TextView(panel.context);
			textview.setBackgroundDrawable(DrawableLoader.createSelector(panel.context, "type_bg1.png", "type_bg.png"));
			textview.setTextSize(18F);
			textview.setGravity(Gravity.CENTER);
			textview.setTextColor(Color.WHITE);
		}
		// The text is set outside the creation branch so that recycled views show the current
		// item's name.
		textview.setText(items[position].name);
		return textview;
	}
}
