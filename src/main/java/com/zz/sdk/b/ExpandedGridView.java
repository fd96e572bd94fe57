package com.zz.sdk.b;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

class ExpandedGridView extends GridView {
	final ChannelPanel panel;

	public ExpandedGridView(ChannelPanel panel, Context context) {
		super(context);
		this.panel = panel;
	}

	// Measure with an AT_MOST spec of the largest size so the grid shows all rows
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec from the parent is ignored, so the grid is never cut short.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0x1fffffff, View.MeasureSpec.AT_MOST));
	}
}
