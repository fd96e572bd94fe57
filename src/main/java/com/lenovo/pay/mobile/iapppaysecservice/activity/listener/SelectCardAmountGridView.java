/*
 * Shows card amounts from a list of Integer values in a non-scrolling grid and keeps one picked
 * cell, stored as a position and an amount. initLayout must run before anything else, since it
 * creates the grid and keeps the adapter in a field. getView draws cells and, while no amount is
 * picked, records the 50 entry as the pick; onItemClick restyles the previous and clicked cells
 * and stores the new pick. setListBeans swaps in a new list, resets the pick and installs a fresh
 * adapter so the grid redraws. getSelectedAmount returns the pick, or the first entry if none.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.listener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.activity.SelectCardAmountActivity;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayResourceUtils;

import java.util.List;

/**
 * @des 自定义GridView
 */
public class SelectCardAmountGridView implements AdapterView.OnItemClickListener {
    /**
     * Kept in a field so setListBeans can replace it; the grid reads items through whichever
     * adapter is current.
     */
    ImageAdapter imageAdapter;
    MyGridView gridView;
    /**
     * Every entry is cast to Integer by index, so it must be a non-null Integer.
     */
    List listBeans;
    LayoutInflater mInflater = null;
    private Context context;
    /**
     * Set on click, and also by getView when it draws the 50 entry while nothing is picked.
     */
    private int selectPos = 0;
    /**
     * Zero or less means no amount is picked; getView then draws no cell as selected until the 50
     * entry is drawn.
     */
    private int selectAmount = 0;
    public SelectCardAmountGridView(Context context, List list) {
        this.context = context;
        this.listBeans = list;
        mInflater = LayoutInflater.from(context);

    }

    public MyGridView getGridView() {
        return gridView;
    }

    public List getListBeans() {
        return listBeans;
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Example: for [20, 50, 100] before any draw this returns 20 and keeps it, so 50 is no longer
     * picked by default and cell 0 shows as selected. An empty list throws.
     */
    public int getSelectedAmount(){
        if( selectAmount <= 0){
            selectAmount = (Integer) listBeans.get(0);
        }
        return selectAmount;
    }
    public LinearLayout initLayout(int columnNum){
        LinearLayout listLayout=new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams lp5=new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        listLayout.setLayoutParams(lp5);

        // gridView exists only after this call; getGridView returns null before it, and
        // setListBeans dereferences it.
        gridView=new MyGridView( context ,null);
        gridView.setBackgroundResource( PayResourceUtils.getDrawableId(context,"transparent_all"));
        gridView.setNumColumns(columnNum);
        gridView.setHorizontalSpacing(20);
        gridView.setVerticalSpacing(20);
        gridView.setGravity(Gravity.CENTER);
        // Replaces the stock highlight with a transparent one, so only the colors set in code mark
        // the pick.
        gridView.setSelector(new ColorDrawable( Color.TRANSPARENT));
        imageAdapter = new ImageAdapter(context);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        listLayout.addView(gridView, lp);
        return listLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ((SelectCardAmountActivity)context).setInputDeno(false);
        // The context must be a SelectCardAmountActivity; the cast on the line above throws
        // otherwise.
        gridView.requestFocus();

        // Child index stands for list position here, which holds while all rows are laid out from
        // the top. A selectPos of -1 from an outside setSelectPos call skips restoring the old
        // cell.
        if( selectPos != -1 ){
            // 选中不为默认值，将上一个选中置为正常状态
            View view1 = gridView.getChildAt( selectPos );
            TextView textView = (TextView) view1.findViewById( PayResourceUtils.getId(context,"tv_select_amount") );
            view1.setBackgroundColor(Color.parseColor("#ffffff") );
            textView.setTextColor( Color.parseColor("#535353") );
            RelativeLayout line_select_amount = (RelativeLayout)view1.findViewById( PayResourceUtils.getId(context,"line_select_amount") );
            line_select_amount.setVisibility(View.VISIBLE );
        }

        // Matches getView's picked styling: orange background, white text, divider line hidden.
        View view1 = gridView.getChildAt( i );
        TextView textView = (TextView) view1.findViewById( PayResourceUtils.getId(context,"tv_select_amount") );
        view1.setBackgroundColor(Color.parseColor("#ff8c00") );
        textView.setTextColor( Color.parseColor("#ffffff") );
        RelativeLayout line_select_amount = (RelativeLayout)view1.findViewById( PayResourceUtils.getId(context,"line_select_amount") );
        line_select_amount.setVisibility(View.INVISIBLE );

        int amount = (Integer) listBeans.get( i );

        // Once a positive amount is stored, getView no longer defaults to the 50 entry.
        setSelectPos( i );
        setSelectAmount( amount );

    }



    /**
     * getItem returns null and getItemId returns 0; item values come from listBeans by position.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context mContext;

        public ImageAdapter(Context context) {

            mContext = context;
        }

        @Override
        public int getCount() {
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

            ViewHolder holder;

            // Inflates and caches the two views once per new cell; recycled cells get them back
            // from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate( PayResourceUtils.getLayout(mContext,"layout_select_amount_item"),parent, false);
                holder.line_select_amount = (RelativeLayout) convertView.findViewById( PayResourceUtils.getId(mContext,"line_select_amount"));
                holder.tv_select_amount = (TextView) convertView.findViewById( PayResourceUtils.getId(mContext,"tv_select_amount"));
                /*
                 * 将holder与convertView绑定
                 */
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Integer amount = (Integer) listBeans.get(position);
            // Comparing an Integer with an int literal unboxes it, so the values are compared, and
            // a null entry would throw. The 50 entry is recorded as the pick while nothing else is
            // picked; the cell at the pick is drawn as selected.
            if( amount == 50 && selectAmount <= 0 && selectPos != -1 ){
                setSelectPos( position );
                setSelectAmount( amount );
            }
            // Example: for [20, 50, 100] with nothing picked, drawing position 1 stores position 1
            // and amount 50, and that cell is drawn orange in the same call.
            if( position == selectPos && selectAmount > 0 ){
                convertView.setBackgroundColor(Color.parseColor("#ff8c00") );
                holder.tv_select_amount.setTextColor( Color.parseColor("#ffffff") );
                holder.line_select_amount.setVisibility( View.INVISIBLE );
            }else{
                convertView.setBackgroundColor(Color.parseColor("#ffffff") );
                holder.tv_select_amount.setTextColor( Color.parseColor("#535353") );
                holder.line_select_amount.setVisibility( View.VISIBLE );
            }
            // Appends 元 to the number, as in 50元.
            holder.tv_select_amount.setText(amount+"元");

            return convertView;
        }

    }

    private class ViewHolder {
        TextView tv_select_amount;
        RelativeLayout line_select_amount;
    }


    /**
     * Grid measured at its full content height so a parent can show all of its rows.
     */
    public class MyGridView extends GridView {

        public MyGridView(Context context,AttributeSet attrs) {
            super(context,attrs);
        }
        /**
         * 设置不滚动
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            // 536870911, that is Integer.MAX_VALUE >> 2, is the largest size that fits in a
            // MeasureSpec's 30 size bits; with AT_MOST the grid grows to fit every row.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

        }

    }

    /**
     * Stores only; it does not restyle cells already drawn.
     */
    public void setSelectAmount(int selectAmount) {
        this.selectAmount = selectAmount;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    /**
     * Needs initLayout first. Resetting to position 0 and amount 0 lets the new list's 50 entry
     * become the default pick on the next draw; with no 50 entry, no cell shows as picked and
     * getSelectedAmount falls back to the first entry.
     */
    public void setListBeans( List listBeans){
        this.listBeans = listBeans;
        selectPos = 0;
        selectAmount = 0;
        imageAdapter = new ImageAdapter(context);
        gridView.setAdapter(imageAdapter);
    }
}
