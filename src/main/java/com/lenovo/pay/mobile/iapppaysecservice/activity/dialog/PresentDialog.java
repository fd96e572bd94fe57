/*
 * Builds a claim dialog entirely in its constructor and shows it only when show is called. A
 * FrameLayout holds a blue panel sized for pad or phone, with a hidden close-button row above a
 * scrolling column that addView fills with one row per item. A claim goes through
 * PayService.request with a ProgressCallback. The reply code then sets the row's button,
 * activity.presentState and the shared fields isPresent, balance and totalBalance. closePresent is
 * the only path that moves totalBalance into UserInfoManager, calls refreshListener and dismisses.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.protocol.bean.PresentItem;
import com.lenovo.pay.mobile.protocol.request.PresentRequest;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.RefreshListener;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressCallback;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceInfo;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayResourceUtils;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.PresentResponse;

import java.util.ArrayList;

/**
 * Dialog listing one row per PresentItem, each with a claim button that sends a PresentRequest.
 * Amounts from successful claims build up in totalBalance and are added to the user's balance when
 * the dialog closes through closePresent.
 */
public class PresentDialog {
    /**
     * Set true on a code-0 claim and never set back to false.
     */
    boolean isPresent = false;
    /**
     * Handles only the close button's id; clicks from any other view do nothing.
     */
    private View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 13056 is the id given to the close button below and looked up again when the
                // listener is attached; all three must stay equal.
                case 13056:
                    closePresent();
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Holds the balance from the latest code-0 PresentResponse, which is only logged; closePresent
     * adds to UserInfoManager's balance instead.
     */
    int balance = 0;
    /**
     * Sum of the raw presentAmount values from code-0 claims; it is cast to int when added to the
     * stored balance.
     */
    double totalBalance = 0;
    /**
     * The no-argument Handler binds to the constructing thread's looper, so the dialog must be
     * built on a thread that has one.
     */
    private Handler handler = new Handler();
    /**
     * Its mActivity is the context for every view, drawable, toast and request in this dialog.
     */
    PayCashier activity;
    private YDialog dialog;

    private ImageButton closeBtn;
    private LinearLayout presentLy;

    private RefreshListener refreshListener;

    public PresentDialog(PayCashier activity, ArrayList list, RefreshListener refreshListener) {
        this.activity = activity;
        this.refreshListener = refreshListener;

        dialog = new YDialog(activity.mActivity);
        // A null list throws here, before addView's null check is reached; an empty list gives the
        // 350 dp phone height and no rows.
        int activitySize = list.size();
        int width, height;
        Activity mContext = activity.mActivity;

        FrameLayout mainLayout = new FrameLayout(mContext);
        int mwidth = DensityUtil.dipToPx(350, mContext);
        mainLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // The window is at least 200 dp wide.
        mainLayout.setMinimumWidth(DensityUtil.dipToPx(200, mContext));// 窗体minWidth
        LinearLayout centerLayout = new LinearLayout(mContext);// 中间布局

        int SMALL_PADDING = DensityUtil.dipToPx(6, mContext);
        int MEDIUM_PADDING = DensityUtil.dipToPx(10, mContext);

        // Pads always get 400x210 dp; phones get 300 dp wide, 220 dp tall for a single item and
        // 350 dp for more.
        if (DeviceInfo.isPad) {
            height = DensityUtil.dipToPx(210, mContext);
            width = DensityUtil.dipToPx(400, mContext);

        } else {
            if (activitySize == 1) {
                height = DensityUtil.dipToPx(220, mContext);

            } else {
                height = DensityUtil.dipToPx(350, mContext);// 窗体高
            }

            width = DensityUtil.dipToPx(300, mContext);// 窗体宽
        }

        // On a phone with two or more items, for example, the panel is 300 x 350 dp in pixels,
        // with 10 dp margins on each side.
        FrameLayout.LayoutParams mainLayoutParam = new FrameLayout.LayoutParams(width, height);
        mainLayoutParam.leftMargin = mainLayoutParam.rightMargin = MEDIUM_PADDING;

        centerLayout.setLayoutParams(mainLayoutParam);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        centerLayout.setBackgroundColor(Color.parseColor("#3979D8"));

        mainLayout.addView(centerLayout);
        // ////另外一个包含关闭按钮的布局
        LinearLayout buttonLayout = new LinearLayout(mContext);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        buttonLayout.setLayoutParams(buttonParams);
        // As the first child of the panel, the close-button row sits above the scroll view.
        centerLayout.addView(buttonLayout);
        // ////关闭按钮
        ImageButton imageButton = new ImageButton(mContext);
        imageButton.setId(13056);
        int leftPadding = DensityUtil.dipToPx(40, mContext);

        int imageWH = DensityUtil.dipToPx(30, mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWH, imageWH);

        imageButton.setLayoutParams(lp);
        imageButton.setPadding(leftPadding, SMALL_PADDING, SMALL_PADDING, SMALL_PADDING);
        imageButton.setBackgroundDrawable(ResourceStrings.getInstance(mContext).getDrawable(
                "close_btn"));
        buttonLayout.setGravity(Gravity.RIGHT);
        // The close button is hidden, so on this path closePresent runs only after a successful
        // claim. Outside touches are blocked, but the back key can still cancel the dialog without
        // calling closePresent.
        imageButton.setVisibility(View.GONE);
        buttonLayout.addView(imageButton);

        /**
         * ///促销信息布局
         */
        ScrollView scrollView = new ScrollView(mContext);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);

        scrollView.setLayoutParams(scrollParams);
        // The scroll view wraps its content inside the panel's fixed height, so rows beyond that
        // height scroll.
        centerLayout.addView(scrollView);


        LinearLayout scrollLayout = new LinearLayout(mContext);
        // Used again below to find this layout as presentLy, which addView fills.
        int scrollID = 13063;
        scrollLayout.setId(scrollID);
        LinearLayout.LayoutParams scrollLParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        scrollLayout.setLayoutParams(scrollLParams);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(scrollLayout);

        dialog.setContentView(mainLayout);
        // Touches outside the panel do not close it.
        dialog.setCanceledOnTouchOutside(false);

        // The lookups by id return the same views built above, so closeBtn is imageButton and
        // presentLy is scrollLayout.
        closeBtn = (ImageButton) mainLayout.findViewById(13056);
        closeBtn.setOnClickListener(btnListener);

        presentLy = (LinearLayout) mainLayout.findViewById(scrollID);
        // Must run after presentLy is assigned, since every row is appended to it.
        addView(list);

    }

    /**
     * Overwritten on each loop pass, so after addView only the last item's values remain; the
     * click handler reads the button tag instead.
     */
    private String titleStr, detailStr;
    /**
     * Like the two fields above, this is overwritten for each row.
     */
    private String presentSeq;

    /**
     * A null or empty list adds no rows. Every row reuses ids 13057, 13059 and 13061, so lookups
     * must search only within that row's own layout.
     */
    private void addView(final ArrayList list) {
        if (list != null && list.size() > 0) {// 互动列表
            for (int i = 0; i < list.size(); i++) {
                Activity mContext = activity.mActivity;

                LinearLayout llayout = new LinearLayout(mContext);
                // In this method the names mean 10 dp and 20 dp, unlike the 6 dp and 10 dp used
                // under the same names in the constructor.
                int SMALL_PADDING = DensityUtil.dipToPx(10, mContext);
                int MEDIUM_PADDING = DensityUtil.dipToPx(20, mContext);// 距离左右边距
                int bottomMargin = DensityUtil.dipToPx(15, mContext);// 底部边距
                llayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));
                // The cast holds because the params just set are LinearLayout.LayoutParams, a
                // MarginLayoutParams subclass.
                MarginLayoutParams marginParams = (MarginLayoutParams) llayout.getLayoutParams();
                marginParams.bottomMargin = bottomMargin;
                marginParams.leftMargin = marginParams.rightMargin = MEDIUM_PADDING;
                llayout.setOrientation(LinearLayout.VERTICAL);

                TextView titleTV = new TextView(mContext);
                int id = 13057;
                titleTV.setId(id);
                LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
                titleLayoutParams.setMargins(0, SMALL_PADDING, 0, 0);

                titleTV.setLayoutParams(titleLayoutParams);
                // Overwritten with the item's title at the end of this row's setup; the detail
                // text below is handled the same way.
                titleTV.setText("标题一");
                titleTV.setTextColor(Color.parseColor("#D3B94E"));
                titleTV.setGravity(Gravity.CENTER_HORIZONTAL);
                titleTV.setTextSize(20);
                TextPaint tp = titleTV.getPaint();
                tp.setFakeBoldText(true);
                llayout.addView(titleTV);

                LinearLayout itemLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
                itemLayoutParams.topMargin = SMALL_PADDING;


                itemLayout.setLayoutParams(itemLayoutParams);
                itemLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                itemLayout.setBackgroundDrawable(PayResourceUtils.getDrawable(mContext,
                        "item_bg"));
                itemLayout.setOrientation(LinearLayout.VERTICAL);
                llayout.addView(itemLayout);

                TextView detailTV = new TextView(mContext);
                int detailTVId = 13059;
                detailTV.setId(detailTVId);
                LinearLayout.LayoutParams detailLayoutParams = new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
                detailLayoutParams.setMargins(SMALL_PADDING, MEDIUM_PADDING, SMALL_PADDING, MEDIUM_PADDING);

                detailTV.setLayoutParams(detailLayoutParams);
                detailTV.setText("详情1");
                detailTV.setTextColor(Color.parseColor("#966925"));
                detailTV.setTextSize(16);
                itemLayout.addView(detailTV);
                final Button item = new Button(mContext);
                item.setId(13061);
                item.setBackgroundDrawable(PayResourceUtils.getDrawable(mContext,
                        "ad_selector_button_bg"));
                int SMALL_PADDING1 = DensityUtil.dipToPx(4, mContext);
                int MEDIUM_PADDING1 = DensityUtil.dipToPx(15, mContext);
                LinearLayout.LayoutParams itemBtnLayoutParams = new LinearLayout.LayoutParams(
                        DensityUtil.dipToPx(145, mContext), DensityUtil.dipToPx(45, mContext));
                itemBtnLayoutParams.setMargins(0, 0, 0, MEDIUM_PADDING1);
                item.setLayoutParams(itemBtnLayoutParams);
                item.setText("我要领取V币");
                item.setTextColor(Color.WHITE);
                itemLayout.addView(item);
                // Looked up within llayout before it is attached to presentLy, so these find this
                // row's views and not a same-id view from an earlier row.
                TextView titleText = (TextView) llayout.findViewById(id);
                TextView detailText = (TextView) llayout.findViewById(detailTVId);
                final Button itembtn = (Button) llayout.findViewById(13061);

                // The list is a raw ArrayList, so an element that is not a PresentItem throws
                // ClassCastException here.
                titleStr = ((PresentItem) list.get(i)).getTitle();
                detailStr = ((PresentItem) list.get(i)).getDetail();
                presentSeq = ((PresentItem) list.get(i)).getPresentSeq();
                // Items without a presentSeq show a greyed, non-clickable button; the click
                // handler checks the same condition again.
                if (TextUtils.isEmpty(presentSeq)) {
                    itembtn.setBackgroundDrawable(PayResourceUtils.getDrawable(activity.mActivity,"un_press"));
                    itembtn.setClickable(false);

                }else {
                    itembtn.setBackgroundDrawable(PayResourceUtils.getDrawable(activity.mActivity,"press"));
                    itembtn.setClickable(true);
                }

                titleText.setText(titleStr);
                detailText.setText(detailStr);
                // The tag ties the button to its own item, so the click sends this row's
                // presentSeq and not the last row's value held in the shared fields.
                itembtn.setTag(list.get(i));
                // A new listener per row that captures that row's own itembtn.
                itembtn.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // The presentSeq is read again from the tag at click time, not from the
                        // field.
                        String presentStr = ((PresentItem) itembtn.getTag()).getPresentSeq();
                        // This check keeps an item with an empty presentSeq from sending a request
                        // whenever a click reaches this listener.
                        if (!TextUtils.isEmpty(presentStr)) {
                            PresentRequest request = new PresentRequest();
                            request.setPresentSeq(presentStr);
                            // The reply arrives later in onPostExecute, so the dialog stays open
                            // while the request runs.
                            PayService.getInstance().request(activity.mActivity, request,
                                    new ProgressCallback(activity.mActivity, "正在领取V币，请稍后") {

                                        @Override
                                        public void onPostExecute(BaseResponse baseResponse) {
                                            super.onPostExecute(baseResponse);
                                            // Code 0 disables the button, records the amount and
                                            // closes the dialog. 334 disables the button but
                                            // leaves the dialog open. 335 disables it and sets
                                            // presentState to 0. Any other code leaves the button
                                            // enabled so the claim can be retried.
                                            if (baseResponse.getCode() == 0) {
                                                // A successful claim sets presentState to 1, the
                                                // same value a 334 reply sets.
                                                activity.presentState = 1;
                                                isPresent = true;
                                                itembtn.setText("我已领取");
                                                itembtn.setBackgroundDrawable(PayResourceUtils.getDrawable(activity.mActivity,"un_press"));
                                                itembtn.setClickable(false);
                                                // Assumes a code-0 reply to a PresentRequest is
                                                // always a PresentResponse; any other type throws
                                                // ClassCastException.
                                                PresentResponse res = (PresentResponse) baseResponse;
                                                balance = res.getBalance();
                                                int numberInt = res.getPresentAmount();
                                                String mBeibi = activity.getAibeibi(numberInt);
                                                // parseDouble throws NumberFormatException if
                                                // getAibeibi returns text that is not a number. That
                                                // happens before totalBalance changes or the dialog
                                                // closes.
                                                double number = Double.parseDouble(String.valueOf(mBeibi));

                                                // Adds the raw integer amount, not the converted
                                                // mBeibi shown in the toast. For example, an amount
                                                // of 100 adds 100.
                                                totalBalance = totalBalance + numberInt;

                                                Logger.debug("当前账户余额：" + balance + "当前账户赠送金额：" + mBeibi);
                                                Toast.makeText(activity.mActivity, "亲，当前成功领取" + mBeibi + "个V币!",
                                                        Toast.LENGTH_SHORT).show();
                                                // Every successful claim closes the whole dialog, so
                                                // at most one row is claimed per showing.
                                                closePresent();

                                            } else if (baseResponse.getCode() == 334) {
                                                activity.presentState = 1;
                                                itembtn.setText("我已领取");
                                                itembtn.setBackgroundDrawable(PayResourceUtils.getDrawable(activity.mActivity,"un_press"));
                                                itembtn.setClickable(false);
                                                Toast.makeText(activity.mActivity, baseResponse.getMessage(),
                                                        Toast.LENGTH_SHORT).show();

                                            } else if (baseResponse.getCode() == 335) {


                                                // A 335 reply disables the button, as 334 does, but
                                                // sets presentState to 0.
                                                activity.presentState = 0;

                                                itembtn.setBackgroundDrawable(PayResourceUtils.getDrawable(activity.mActivity,"un_press"));
                                                itembtn.setClickable(false);
                                                Toast.makeText(activity.mActivity, baseResponse.getMessage(),
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Other codes only set presentState to 0 and show
                                                // the server's message.
                                                activity.presentState = 0;
                                                Toast.makeText(activity.mActivity, baseResponse.getMessage(),
                                                        Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });
                        }
                    }
                });
                // The row is added to presentLy only after its views and listener are set up.
                presentLy.addView(llayout);
            }

        }
    }

    /**
     * 关闭促销信息
     */
    public void closePresent() {
        // The user's balance changes only if something was claimed. For example, totalBalance 100
        // with a stored balance of 1000 stores 1100. The int cast drops any fraction.
        if (totalBalance > 0) {
            // totalBalance keeps the new sum after the stored balance is written.
            totalBalance = totalBalance + UserInfoManager.getInstance().balance;
            UserInfoManager.getInstance().balance = (int) totalBalance;
        }
        // Refresh runs on every close, even when nothing was claimed; refreshListener must not be
        // null.
        refreshListener.refresh();
        // Runs after the balance update and the refresh.
        dismiss();
    }

    /**
     * Closes the dialog without touching the balance or calling refresh; only closePresent does
     * those.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Shows the dialog built in the constructor; it may be called again after a dismiss.
     */
    public void show() {
        dialog.show();
    }
}
