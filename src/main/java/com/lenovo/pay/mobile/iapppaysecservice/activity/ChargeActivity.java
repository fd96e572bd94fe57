/*
 * Screen that lists the available recharge methods. onCreate sets the layout and title bar.
 * initViews then turns the charge types cached on the PayCashier in PayProxy.mPayActivity into
 * ChargeOption entries, splits them into rows of three in landscape or two in portrait, and hands
 * the rows to a ChargeSelectAdapter on the ListView. Without a PayCashier it finishes all payment
 * activities, and the list stays empty. The title's back button logs an analytics event and closes
 * the screen.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.activity.adapter.ChargeSelectAdapter;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayResourceUtils;
import com.lenovo.pay.mobile.protocol.schema.ChargeOption;
import com.lenovo.pay.mobile.protocol.bean.ChargeType;
import com.lenovo.plat.PayProxy;
import com.lenovo.stats.Analytics;

import java.util.ArrayList;
import java.util.List;

public class ChargeActivity extends BaseActivity
{

    public ChargeActivity()
    {
        paytypeSchemaList = new ArrayList();
    }

    /**
     * Reads mGetChargeListMsgResponse and appends one ChargeOption per kept entry to
     * paytypeSchemaList. It does not clear that list first, so entries accumulate on repeated
     * calls.
     */
    private void getChargeTypeList()
    {
        PayCashier mPayActivity = PayProxy.mPayActivity;
        if (mPayActivity == null)
            finishAllActivity();
        else
        {
            // The two running totals live on the shared PayCashier and are reset on each call, so
            // pairs counted in an earlier pass do not affect this one.
            mPayActivity.alipaychargetypetotal = 0;
            mPayActivity.tenpaychargetypetotal = 0;
            if (mPayActivity.mGetChargeListMsgResponse != null && mPayActivity.mGetChargeListMsgResponse.count > 0)
            {
                for (ChargeType cType : (ArrayList<ChargeType>)mPayActivity.mGetChargeListMsgResponse.chargeTypes)
                {
                    try
                    {
                        int type = cType.type;
                        if (ChargeOption.isSupported(type))
                        {
                            String chargeDesc = cType.name;
                            // Types 1 and 20 share one slot: an entry is kept only if it brings
                            // the total to exactly 1 or 20. For example, 1 followed by 20 gives
                            // totals of 1 and then 21, so the 20 is skipped.
                            if (cType.type == 1 || cType.type == 20)
                            {
                                mPayActivity.alipaychargetypetotal += cType.getType();
                                if (mPayActivity.alipaychargetypetotal != 1 && mPayActivity.alipaychargetypetotal != 20)
                                    continue;
                            }
                            // Types 9 and 21 are paired the same way: 9 then 21 gives totals of 9
                            // and then 30, so only the 9 is kept.
                            if (cType.getType() == 9 || cType.getType() == 21)
                            {
                                mPayActivity.tenpaychargetypetotal += cType.getType();
                                if (mPayActivity.tenpaychargetypetotal != 9 && mPayActivity.tenpaychargetypetotal != 21)
                                    continue;
                            }
                            // Type 12 is never listed, even when it is supported.
                            if (cType.getType() != 12)
                            {
                                ChargeOption chargeOpc = new ChargeOption();
                                chargeOpc.type = type;
                                // A missing or non-numeric rate throws here. The catch below
                                // logs it and skips only this entry.
                                chargeOpc.feeRate = Float.parseFloat(cType.rate);
                                // The display name is the entry's name with a fixed suffix
                                // appended.
                                chargeOpc.name = chargeDesc + "\u5145\u503C";
                                chargeOpc.extra = cType.extra;
                                paytypeSchemaList.add(chargeOpc);
                                Logger.log("UserChargeHelper", "getChargeTypeList()", "support charge type = " + chargeDesc);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Logger.info(e.toString());
                    }
                }
            }
        }
    }

    /**
     * Groups the options into rows of 3 (landscape) or 2 (portrait), keeping their order. The
     * outer loop runs size/chunk + 1 times, so when the size divides evenly the last pass collects
     * nothing and the size check drops it. For example, 6 options in landscape give passes m =
     * 0..2: rows [0-2] and [3-5], then an empty third pass. 7 options give rows of 3, 3 and 1. An
     * empty input returns an empty list.
     */
    private List initData(boolean isHorizontal, List paytypeSchemaList)
    {
        ArrayList oLists = new ArrayList();
        if (paytypeSchemaList.size() > 0)
            if (isHorizontal)
            {
                for (int m = 0; m <= paytypeSchemaList.size() / 3; m++)
                {
                    ArrayList iLists = new ArrayList();
                    for (int n = 0; n < 3; n++)
                    {
                        int position = m * 3 + n;
                        if (position < paytypeSchemaList.size())
                            iLists.add(paytypeSchemaList.get(position));
                    }

                    if (iLists.size() > 0)
                        oLists.add(iLists);
                }

            } else
            {
                for (int m = 0; m <= paytypeSchemaList.size() / 2; m++)
                {
                    ArrayList iLists = new ArrayList();
                    for (int n = 0; n < 2; n++)
                    {
                        int position = m * 2 + n;
                        if (position < paytypeSchemaList.size())
                            iLists.add(paytypeSchemaList.get(position));
                    }

                    if (iLists.size() > 0)
                        oLists.add(iLists);
                }

            }
        return oLists;
    }

    private void initTitleBar()
    {
        title_bar_left_rl = (RelativeLayout)findViewById(PayResourceUtils.getId(this, "title_bar_left_rl"));
        title_bar_left_tv = (TextView)findViewById(PayResourceUtils.getId(this, "title_bar_left_tv"));
        title_bar_left_tv.setText("\u9009\u62E9\u5145\u503C\u65B9\u5F0F");
        title_bar_left_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Analytics.onEvent("recharge_click_back", null);
                finish();
            }
        });
    }

    private void initViews()
    {
        // The options must be collected before grouping, because initData reads the
        // paytypeSchemaList filled here.
        getChargeTypeList();
        List _oLists = initData(isHorizontal(), paytypeSchemaList);
        ChargeSelectAdapter moduleAdapter = new ChargeSelectAdapter(this, _oLists, isHorizontal());
        ListView listview = (ListView)findViewById(PayResourceUtils.getId(this, "listview"));
        listview.setBackgroundColor(Color.parseColor("#FFFFFF"));
        listview.setAdapter(moduleAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(PayResourceUtils.getLayout(this, "layout_charge"));
        initTitleBar();
        initViews();
        Analytics.init(this);
        Analytics.onEvent("show_recharge_view", null);
    }

    RelativeLayout title_bar_left_rl;
    TextView title_bar_left_tv;
    ArrayList paytypeSchemaList;
}
