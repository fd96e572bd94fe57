/*
 * Personal-center screen that shows the current user's name and balance. onCreate inflates the
 * layout, wires the title bar, looks up the text views and whitens the backgrounds, and finally
 * fills the texts from the UserInfoManager singleton and from the PayCashier held statically in
 * PayProxy.mPayActivity. That order matters because initData writes to the views that initView
 * finds. The left title button closes the screen and the right one opens TradingRecordsActivity.
 * returnBitMap is a standalone helper that downloads and decodes an image from a URL.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayResourceUtils;
import com.lenovo.plat.PayProxy;
import com.lenovo.stats.Analytics;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AccountCenterActivity extends BaseActivity
{

    public AccountCenterActivity()
    {
        TAG = AccountCenterActivity.class.getSimpleName();
    }

    private void initData()
    {
        // The balance is passed through PayCashier.getAibeibi before display, and the unit text
        // comes from the same PayCashier, so mPayActivity must be set before this screen opens.
        PayProxy.getInstance();
        PayCashier mPayActivity = PayProxy.mPayActivity;
        tv_account_center_user_name.setText(UserInfoManager.getInstance().userName);
        PayProxy.getInstance();
        // Prefixing the converted number with an empty string turns it into the displayed text.
        tv_account_center_amount.setText("" + PayProxy.mPayActivity.getAibeibi(UserInfoManager.getInstance().balance));
        tv_account_center_amount_unit.setText(mPayActivity.getUnit());
    }

    private void initTitleBar()
    {
        title_bar_left_rl = (RelativeLayout)findViewById(PayResourceUtils.getId(this, "title_bar_left_rl"));
        title_bar_left_tv = (TextView)findViewById(PayResourceUtils.getId(this, "title_bar_left_tv"));
        title_bar_right_layout = (RelativeLayout)findViewById(PayResourceUtils.getId(this, "title_bar_right_layout"));
        // The right-hand title button is shown on this screen.
        title_bar_right_layout.setVisibility(View.VISIBLE);
        title_bar_right_tv = (TextView)findViewById(PayResourceUtils.getId(this, "title_bar_right_tv"));
        title_bar_right_tv.setText("\u67E5\u770B\u4EA4\u6613\u8BB0\u5F55");
        title_bar_left_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        // Logs an analytics event before opening the trading-records screen on top of this one.
        title_bar_right_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                Analytics.onEvent("userCenter_click_TransactionRecords", null);
                Intent intent = new Intent();
                intent.setClass(AccountCenterActivity.this, TradingRecordsActivity.class);
                startActivity(intent);
            }
        });
        title_bar_left_tv.setText("\u4E2A\u4EBA\u4E2D\u5FC3");
    }

    private void initView()
    {
        // View ids are resolved by name through PayResourceUtils, so the layout must define these
        // exact names.
        tv_account_center_user_name = (TextView)findViewById(PayResourceUtils.getId(this, "tv_account_center_user_name"));
        tv_account_center_amount = (TextView)findViewById(PayResourceUtils.getId(this, "tv_account_center_amount"));
        tv_account_center_amount_unit = (TextView)findViewById(PayResourceUtils.getId(this, "tv_account_center_amount_unit"));
        ScrollView scrollView = (ScrollView)findViewById(PayResourceUtils.getId(this, "sv_account_center"));
        LinearLayout accountLayout = (LinearLayout)findViewById(PayResourceUtils.getId(this, "ll_account_center"));
        LinearLayout balanceLayout = (LinearLayout)findViewById(PayResourceUtils.getId(this, "ll_account_center2"));
        // All three containers get a fixed white background.
        scrollView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        accountLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        balanceLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is set before the init methods because each of them looks up views in it.
        setContentView(PayResourceUtils.getLayout(this, "layout_account_center"));
        initTitleBar();
        initView();
        initData();
    }

    /**
     * Opens an HTTP connection, decodes the body with BitmapFactory and returns the bitmap. It
     * returns null if connecting or reading throws IOException, or if the data cannot be decoded.
     * The network I/O blocks the calling thread, so this must not run on the Android main thread.
     */
    public Bitmap returnBitMap(String url)
    {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try
        {
            myFileUrl = new URL(url);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        // an unparsable address yields no bitmap
        if (myFileUrl == null)
            return bitmap;
        try
        {
            HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
        }
        return bitmap;
    }

    private final String TAG;
    private RelativeLayout title_bar_left_rl;
    private TextView title_bar_left_tv;
    private RelativeLayout title_bar_right_layout;
    private TextView title_bar_right_tv;
    private TextView tv_account_center_amount;
    private TextView tv_account_center_amount_unit;
    private TextView tv_account_center_user_name;
}
