/*
 * Shows the user's transaction records in two swipeable pages, each a WebView that loads a server
 * page whose address combines the "pay_service_url" manifest value, the login token from
 * UserInfoManager and a type parameter. onCreate builds the title bar, then the tab headers, then
 * the ViewPager, and that order matters because the pager setup recolors the tab headers right
 * away. Tab clicks move the pager, and page changes recolor the headers. The left page shows a
 * blocking progress dialog until its first page finishes loading, and load errors only show a
 * toast.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayResourceUtils;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ScreenUtils;
import com.lenovo.plat.PayProxy;

import java.util.ArrayList;
import java.util.List;

public class TradingRecordsActivity extends BaseActivity {

	private final String TAG = TradingRecordsActivity.class.getSimpleName();
    private ViewPager viewPager; // 分页容器

    private TextView tv_tabTitleLeft, tv_tabTitleRight; // Tab页面头标

    private RelativeLayout title_bar_left_rl;
    private TextView title_bar_left_tv;

    private ImageView image_tabTitleLeft,image_tabTitleRight;

    private View view1, view2; // 各个页面

    private List<View> views; // Tab页面列表

    /**
     * Holds only the dialog from the latest loadeUrl call, and only a MyWebViewClient built with
     * true ever dismisses it.
     */
    private ProgressDialog progressBar;
    /**
     * These are built when the activity object is constructed, before onCreate, so
     * PayProxy.mPayActivity and UserInfoManager must already be set up at that point. The address
     * with type=1 goes to the right page and the one with type=2 to the left page.
     */
    private final String URL2 = ScreenUtils.getMetaValue(PayProxy.mPayActivity.mActivity, "pay_service_url") + "paywap/ssoUsrLogin.do?lenovoid.wust=" + UserInfoManager.getInstance().mSt + "&lenovoid.realm=realm.example&type=1";
    private final String URL1 = ScreenUtils.getMetaValue(PayProxy.mPayActivity.mActivity, "pay_service_url") + "paywap/ssoUsrLogin.do?lenovoid.wust=" + UserInfoManager.getInstance().mSt + "&lenovoid.realm=realm.example&type=2";

    private WebView webView1;
    private WebView webView2;


    /**
     * Must run before InitViewPager, because InitViewPager calls changeTabTitleTextColor(0), which
     * uses these text and image views.
     */
    private void InitTextView() {

        tv_tabTitleLeft = (TextView) findViewById(PayResourceUtils.getId(this, "text1"));
        tv_tabTitleRight = (TextView) findViewById(PayResourceUtils.getId(this, "text2"));
        
        image_tabTitleLeft = (ImageView) findViewById(PayResourceUtils.getId(this, "image1"));
        image_tabTitleRight = (ImageView) findViewById(PayResourceUtils.getId(this, "image2"));

        // A tab click only changes the pager page; the header colors follow through
        // MyOnPageChangeListener.onPageSelected.
        tv_tabTitleLeft.setOnClickListener(new MyOnClickListener(0));
        tv_tabTitleRight.setOnClickListener(new MyOnClickListener(1));
        
        LinearLayout llTradingRecords = (LinearLayout) findViewById(PayResourceUtils.getId(this, "ll_trading_records"));
        RelativeLayout rlTradingRecords = (RelativeLayout) findViewById(PayResourceUtils.getId(this, "rl_trading_records"));
        RelativeLayout rlTradingRecords2 = (RelativeLayout) findViewById(PayResourceUtils.getId(this, "rl_trading_records2"));
        
        llTradingRecords.setBackgroundColor(Color.parseColor("#FFFFFF"));
        rlTradingRecords.setBackgroundColor(Color.parseColor("#FFFFFF"));
        rlTradingRecords2.setBackgroundColor(Color.parseColor("#FFFFFF"));

    }

    // 初始化ViewPager
    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(PayResourceUtils.getId(this, "vPager"));
        views = new ArrayList<View>();
        
        LayoutInflater inflater = getLayoutInflater();
        
        // Both pages are inflated from the same layout with no parent so the adapter can attach
        // them later; each page gets its own WebView under the id "webView".
        view1 = inflater.inflate(PayResourceUtils.getLayoutId(this, "fragment_layout"), null);
        webView1 = (WebView) view1.findViewById(PayResourceUtils.getId(this, "webView"));
        // Only the left page goes through loadeUrl and its dialog. The right page is loaded
        // directly with a client built with false, so its loads never close the dialog.
        loadeUrl(webView1, URL1);
        
        view2 = inflater.inflate(PayResourceUtils.getLayoutId(this, "fragment_layout"), null);
        webView2 = (WebView) view2.findViewById(PayResourceUtils.getId(this, "webView"));
        webView2.loadUrl(URL2);
        webView2.setWebViewClient(new MyWebViewClient(false));
        webView2.getSettings().setJavaScriptEnabled(true);

        views.add(view1);
        views.add(view2);
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        // The listener is not yet registered and page 0 is already current, so onPageSelected will
        // not fire here; that is why the first tab is colored explicitly next.
        viewPager.setCurrentItem(0);
        
        changeTabTitleTextColor(0);
        
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    
    /**
     * Index 0 colors the left tab orange and shows its indicator image, and 1 does the same for
     * the right tab; any other index leaves both tabs unchanged.
     */
    private void changeTabTitleTextColor(int index){
    	if(index == 0){
    		tv_tabTitleLeft.setTextColor(PayResourceUtils.getColor(this, "orange"));
            tv_tabTitleRight.setTextColor(PayResourceUtils.getColor(this, "text_color_black"));
            
            image_tabTitleLeft.setVisibility(View.VISIBLE);//设置图片可见
            image_tabTitleRight.setVisibility(View.INVISIBLE);//设置图片不可见
    	}else if(index == 1){
    		tv_tabTitleLeft.setTextColor(PayResourceUtils.getColor(this, "text_color_black"));
            tv_tabTitleRight.setTextColor(PayResourceUtils.getColor(this, "orange"));
            
            image_tabTitleLeft.setVisibility(View.INVISIBLE);//设置图片不可见
            image_tabTitleRight.setVisibility(View.VISIBLE);//设置图片可见
    	}
    }

    // 初始化标题栏
    private void initTitleBar() {

        title_bar_left_rl = (RelativeLayout) findViewById(PayResourceUtils.getId(this, "title_bar_left_rl"));
        title_bar_left_tv = (TextView) findViewById(PayResourceUtils.getId(this, "title_bar_left_tv"));

        // The left area of the title bar closes this screen.
        title_bar_left_rl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        title_bar_left_tv.setText("交易记录");

    }

    /**
     * 设置webView加载
     */
    public void loadeUrl(WebView webView, String url) {

        // The dialog cannot be cancelled by the back key or by touching outside it, so it stays up
        // until onPageFinished runs in a client created with true. Each call replaces progressBar.
        progressBar = new ProgressDialog(this);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressBar.setMessage("数据加载中，请稍后...");
        progressBar.setIndeterminate(false);
        progressBar.setCancelable(false);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.show();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new MyWebViewClient(true));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(PayResourceUtils.getLayoutId(this,"layout_trading_records"));

        initTitleBar();

        InitTextView();
        InitViewPager();
    }

    private class MyOnClickListener implements View.OnClickListener {
        /**
         * This is the pager page to show: 0 is the left tab and 1 is the right tab.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * The page views themselves serve as the page keys. The list is never changed, so a page that
     * is removed and added again is the same View with the same WebView state.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed only from the container and stays in mListViews for reuse.
            container.removeView(mListViews.get(position));
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserts the stored view and returns that same object, which isViewFromObject then
            // matches by reference.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }


        @Override
        public int getCount() {
            return mListViews.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        /**
         * Runs for both swipes and tab clicks, so the header colors always follow the current
         * page.
         */
        public void onPageSelected(int index) {
        	changeTabTitleTextColor(index);
        }
    }


    class MyWebViewClient extends WebViewClient {

        /**
         * Decides whether a finished page load may dismiss the shared progress dialog.
         */
        boolean isProgressBar = false;

        public MyWebViewClient(boolean isProgressBar) {
            this.isProgressBar = isProgressBar;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Loads every link inside the same WebView and returns true so the system does not
            // handle the navigation itself.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // onPageFinished can run many times, for example on redirects or followed links, so
            // the null and isShowing checks make the later calls do nothing.
            if (isProgressBar && progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only shows a toast; the progress dialog is left to onPageFinished.
            Toast.makeText(TradingRecordsActivity.this, "网络连接失败，请稍后再试！", Toast.LENGTH_SHORT).show();
        }

    }
}
