/*
 * Shows card type names from a list of Strings in a non-scrolling grid, with one cell marked as
 * picked by position. initLayout builds the grid and adapter and must run first. getView marks the
 * cell at selectPos, and onItemClick restyles the previous and clicked cells, stores the new
 * position, then passes it to the hosting SelectCardAmountActivity. The picked cell is white with
 * grey text and a hidden line, the others grey-blue with white text, and both methods must keep
 * these colors alike.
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
public class SelectCardTypeGridView implements AdapterView.OnItemClickListener {

    /**
     * Set only by initLayout, so clicks and getGridView depend on that call.
     */
    MyGridView gridView;
    /**
     * Each entry is cast to String and shown as the cell text.
     */
    List listBeans;
    LayoutInflater mInflater = null;
    private Context context;
    /**
     * Position 0 starts selected; getView draws the cell at selectPos as selected.
     */
    private int selectPos = 0;
    public SelectCardTypeGridView(Context context, List list) {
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

    public LinearLayout initLayout(int columnNum){
        LinearLayout listLayout=new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams lp5=new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        listLayout.setLayoutParams(lp5);

        gridView=new MyGridView( context ,null);
        gridView.setBackgroundResource( PayResourceUtils.getDrawableId(context,"transparent_all"));
        gridView.setNumColumns(columnNum);
        // No spacing is set here, so cells use the grid's default spacing.
        gridView.setGravity(Gravity.CENTER);
        gridView.setSelector(new ColorDrawable( Color.TRANSPARENT));
        ImageAdapter imageAdapter = new ImageAdapter(context);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        listLayout.addView(gridView, lp);
        return listLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        gridView.requestFocus();

        // Cells are located by child index as if it were the list position, which holds while
        // every row is laid out from the top. A selectPos of -1 from an outside setSelectPos call
        // skips restoring the old cell.
        if( selectPos != -1 ){
            // 选中不为默认值，将上一个选中置为正常状态
            View view1 = gridView.getChildAt( selectPos );
            TextView textView = (TextView) view1.findViewById( PayResourceUtils.getId(context,"tv_select_amount") );
            view1.setBackgroundColor(Color.parseColor("#979da9") );
            textView.setTextColor( Color.parseColor("#ffffff") );
            RelativeLayout line_select_amount = (RelativeLayout)view1.findViewById( PayResourceUtils.getId(context,"line_card_type") );
            line_select_amount.setVisibility(View.VISIBLE );
        }

        // Same look as getView's picked branch: white background, grey text, line hidden.
        View view1 = gridView.getChildAt( i );
        TextView textView = (TextView) view1.findViewById( PayResourceUtils.getId(context,"tv_select_amount") );
        view1.setBackgroundColor(Color.parseColor("#ffffff") );
        textView.setTextColor( Color.parseColor("#535353") );
        RelativeLayout line_select_amount = (RelativeLayout)view1.findViewById( PayResourceUtils.getId(context,"line_card_type") );
        line_select_amount.setVisibility(View.INVISIBLE);

        // Stored before the activity is notified, so getSelectPos already returns the new position
        // during onClickIndex.
        this.selectPos = i;

        ((SelectCardAmountActivity)context).onClickIndex( i );
    }



    /**
     * getItem and getItemId return placeholders; cell text is read straight from listBeans.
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

            // New cells are inflated and their views cached on the tag; recycled cells reuse that
            // cache.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate( PayResourceUtils.getLayout(mContext,"layout_select_card_type_item"),parent, false);
                holder.line_card_type = (RelativeLayout) convertView.findViewById( PayResourceUtils.getId(mContext,"line_card_type"));
                holder.tv_select_amount = (TextView) convertView.findViewById( PayResourceUtils.getId(mContext,"tv_select_amount"));
                /*
                 * 将holder与convertView绑定
                 */
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Unlike the amount grids, no amount is tracked, so position 0 shows as picked from
            // the first draw.
            if( position == selectPos ){
                convertView.setBackgroundColor(Color.parseColor("#ffffff") );
                holder.tv_select_amount.setTextColor( Color.parseColor("#535353") );
                holder.line_card_type.setVisibility( View.INVISIBLE );
            }else{
                convertView.setBackgroundColor(Color.parseColor("#979da9") );
                holder.tv_select_amount.setTextColor( Color.parseColor("#ffffff") );
                holder.line_card_type.setVisibility( View.VISIBLE );
            }

            String cardName = (String)listBeans.get(position);
           holder.tv_select_amount.setText(cardName);

            return convertView;
        }

    }

    private class ViewHolder {
        TextView tv_select_amount;
        RelativeLayout line_card_type;
    }


    /**
     * Grid that reports its full content height so that its parent can show every row.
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

            // Integer.MAX_VALUE >> 2 gives 536870911, the largest size a MeasureSpec's 30 size
            // bits hold; with AT_MOST it lets the grid measure all its rows.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

        }

    }

    /**
     * Only stores the position; cells on screen change only on the next getView or click, and the
     * activity is not notified.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }


}
