/*
 * Tests the recharge centre opened from the hub's title bar: its method list in each orientation,
 * the amount screens, the typed-amount checks, the fee-rate confirmation, and a TenPay recharge
 * that returns to the hub. It also tests the account centre and the trading-record pages fetched
 * from the local pay server. open presses a view, waits for a screen of a given class and asserts
 * it; view and res resolve resources by name on the given screen. Tests that change server state
 * (setCost, refuse, setBalance, signIn) do so before the hub or the centre loads.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.utils.ScreenUtils;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.pay.mobile.iapppaysecservice.activity.AccountCenterActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.ChargeActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.SelectAmountActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.SelectCardAmountActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.TradingRecordsActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.SelectAmountGridView;
import com.lenovo.pay.mobile.protocol.bean.ChargeType;
import com.lenovo.plat.PayProxy;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/** Recharge centre (methods, amount screen, amount checks, fee confirmation), account centre and trading records. */
@RunWith(RobolectricTestRunner.class)
public class ChargeCentreTest extends SdkTestBase
{

  /** Presses a view and follows until a screen of this class is on top. */
  static Activity open(Activity from, String press, Class<?> screen) throws Exception
  {
    assertTrue(press, PayLauncher.press(from, press));
    // follow returns the newest screen even after a timeout, hence the class check with the class
    // name as the message.
    Activity a = PayLauncher.follow(from, 15000, () -> screen.isInstance(PayLauncher.top));
    assertTrue(a.getClass().getSimpleName(), screen.isInstance(a));
    return a;
  }

  static <T extends View> T view(Activity a, String id)
  {
    // The generic return lets callers assign without a cast; a wrong type fails with
    // ClassCastException at the call site.
    return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
  }

  static int res(Activity a, String name, String type)
  {
    return a.getResources().getIdentifier(name, type, a.getPackageName());
  }

  static Activity charge(int orientation) throws Exception
  {
    // Starts a game in the given orientation, opens its hub and presses the title bar's charge
    // view.
    return open(StartPayTest.hub(PayLauncher.startGame(PayLauncher.ORDER, orientation)), "layout_title_bar_charge", ChargeActivity.class);
  }

  @Test
  public void rechargeCentreListsMethodsInRowsOfThreeAndOpensTheirScreens() throws Exception
  {
    Activity charge = charge(SDKApi.LANDSCAPE);
    String text = PayLauncher.screenText(charge);
    // The three method names must appear, and nothing in the list may contain the word 网页.
    assertTrue(text, text.contains("支付宝充值") && text.contains("银行卡充值") && text.contains("充值卡充值"));
    assertFalse(text, text.contains("网页"));
    ListView list = view(charge, "listview");
    // Landscape lists three rows; rows of three hold seven to nine methods in three rows.
    assertEquals(3, list.getAdapter().getCount());
    ImageView icon = list.getAdapter().getView(0, null, list).findViewById(res(charge, "iv_gridview_item", "id"));
    // The first row's first icon was created from icon_alipay, so Alipay is listed first.
    assertEquals(res(charge, "icon_alipay", "drawable"), shadowOf(icon.getDrawable()).getCreatedFromResId());
    Activity amount = open(charge, "财付通充值", SelectAmountActivity.class);
    text = PayLauncher.screenText(amount);
    assertTrue(text, text.startsWith("财付通充值") && text.contains("100元") && text.contains("500元"));
    // Finishing the amount screen puts the centre back on top for the next open.
    amount.finish();
    open(charge, "游戏点卡充值", SelectCardAmountActivity.class);
  }

  /** A paid TenPay recharge from the centre returns to the hub, which shows the new balance and pays with it. */
  @Test
  public void paidRechargeReturnsToARefreshedHubThatPaysWithTheBalance() throws Exception
  {
    // The TenPay stub answers paid.
    TenpayServiceHelper.setPaid(true);
    GameActivity game = PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE);
    Activity hub = StartPayTest.hub(game);
    Activity amount = open(open(hub, "layout_title_bar_charge", ChargeActivity.class), "财付通充值", SelectAmountActivity.class);
    String priced = PayServer.lastOrderId();
    assertTrue(PayLauncher.press(amount, "10元") && PayLauncher.press(amount, "确认充值"));
    // A new id is the recharge order, which is then marked paid.
    PayLauncher.follow(amount, 10000, () -> !priced.equals(PayServer.lastOrderId()));
    PayServer.markOrderPaid(PayServer.lastOrderId());
    PayLauncher.follow(amount, 20000, () -> {
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
      // Each step moves the looper one second so the SDK's queries run, until the hub is on top
      // again.
      return PayLauncher.top == hub;
    });
    // After the 10 yuan recharge the refreshed hub shows 100.
    assertEquals("100", ((TextView) view(hub, "tv_title_bar_balance")).getText().toString());
    assertTrue(PayLauncher.press(hub, "button_v_bi_pay"));
    PayLauncher.follow(hub, 15000, () -> game.resultCode != 0);
    assertEquals(SDKApi.PAY_SUCCESS, game.resultCode);
  }

  /** A picked amount stays picked when the grid is laid out again, as when the keyboard shows. */
  @Test
  public void pickedAmountOutlivesARedraw() throws Exception
  {
    Activity amount = open(charge(SDKApi.LANDSCAPE), "财付通充值", SelectAmountActivity.class);
    assertTrue(PayLauncher.press(amount, "10元"));
    assertEquals(10, ((SelectAmountGridView) CardRechargeTest.redrawn(amount, "ll_gridview").getOnItemClickListener()).getSelectedAmount());
  }

  @Test
  public void bankCardAmountsSkipAnEmptyDenomination() throws Exception
  {
    // The empty entry between the two separators is skipped, so only 10 and 50 appear before the
    // confirm button.
    PayServer.setCost("charge_deno_array", "10::50");
    Activity amount = open(charge(SDKApi.LANDSCAPE), "银行卡充值", SelectAmountActivity.class);
    assertTrue(PayLauncher.screenText(amount), PayLauncher.screenText(amount).contains("10元 | 50元 | 确认充值"));
  }

  @Test
  public void tipsDialogRunsItsConfirmListener() throws Exception
  {
    SelectAmountActivity amount = (SelectAmountActivity) open(charge(SDKApi.LANDSCAPE), "财付通充值", SelectAmountActivity.class);
    // A one-element array lets the anonymous listener record that it ran.
    boolean[] ran = { false };
    amount.showTipsDialog("充值异常.", new MyClickListener() {
      public void onDlgClick(View v)
      {
        ran[0] = true;
      }
    });
    // Pressing the dialog's button must call onDlgClick.
    assertTrue(PayLauncher.press(amount, "dialog_button"));
    assertTrue(ran[0]);
  }

  @Test
  public void portraitListsRowsOfTwo() throws Exception
  {
    ListView list = view(charge(SDKApi.PORTRAIT), "listview");
    // Portrait lists five rows.
    assertEquals(5, list.getAdapter().getCount());
  }

  @Test
  public void failedChargeListShowsItsToast() throws Exception
  {
    Activity hub = StartPayTest.hub(PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE));
    // The server refuses the next request, so the charge-list fetch fails: the failure toast shows
    // and the hub stays on top.
    PayServer.refuse(0x202, 9, "refused");
    PayLauncher.press(hub, "layout_title_bar_charge");
    PayLauncher.follow(hub, 15000, () -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("获取充值列表失败，请重试!", ShadowToast.getTextOfLatestToast());
    assertSame(hub, PayLauncher.top);
  }

  @Test
  public void typedAmountChecks() throws Exception
  {
    Activity amount = open(charge(SDKApi.LANDSCAPE), "支付宝充值", SelectAmountActivity.class);
    EditText input = view(amount, "et_input_amount");
    View submit = view(amount, "btn_submit_pay");
    // With the amount field focused, submit checks the typed amount rather than a picked one.
    assertTrue(input.requestFocus());
    // Each case pairs the typed text with the string resource expected as its toast: empty, 0 as
    // too small, 1001 as too big, and 1.2. as a bad format.
    String[][] cases = { { "", "pay_input_amount_null_error1" }, { "0", "pay_input_amount_small_error" },
        { "1001", "pay_input_amount_big_error" }, { "1.2.", "pay_input_amount_format_error" } };
    for (String[] c : cases)
    {
      input.setText(c[0]);
      submit.performClick();
      assertEquals(c[0], amount.getString(res(amount, c[1], "string")), ShadowToast.getTextOfLatestToast());
    }
    ShadowToast.reset();
    input.setText("50");
    submit.performClick();
    // 50 passes every check, so no toast shows and the channel choice opens.
    assertEquals(null, ShadowToast.getTextOfLatestToast());
    assertTrue(PayLauncher.screenText(amount), PayLauncher.screenText(amount).contains("选择充值方式 | 支付宝客户端充值"));
  }

  @Test
  public void feeRateAsksConfirmationThenOffersChannelsForTheTypedAmount() throws Exception
  {
    Activity hub = StartPayTest.hub(PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE));
    open(hub, "layout_title_bar_charge", ChargeActivity.class).finish();
    // After one open, the charge list kept on PayProxy.mPayActivity is edited so that type 9
    // carries rate 2, and the centre is opened again.
    for (Object t : PayProxy.mPayActivity.mGetChargeListMsgResponse.chargeTypes)
      if (((ChargeType) t).type == 9)
        ((ChargeType) t).rate = "2";
    Activity amount = open(open(hub, "layout_title_bar_charge", ChargeActivity.class), "财付通充值", SelectAmountActivity.class);
    EditText input = view(amount, "et_input_amount");
    input.requestFocus();
    input.setText("50");
    view(amount, "btn_submit_pay").performClick();
    // With the rate set, 50 leads to the confirmation text with 490 coins.
    assertTrue(PayLauncher.screenText(amount), PayLauncher.screenText(amount).contains("您将获得490个币"));
    PayLauncher.press(amount, "确定");
    // Idling lets the channel choice after the confirmation appear.
    shadowOf(Looper.getMainLooper()).idle();
    String text = PayLauncher.screenText(amount);
    // The channel choice shows the amount formatted to two decimals, and the amount screen is
    // still open.
    assertTrue(text, text.contains("充值50.00元") && text.contains("财付通支付") && !amount.isFinishing());
    PayLauncher.press(amount, "取消");
    view(amount, "btn_submit_pay").performClick();
    // Cancelling the channel choice keeps the amount screen, but cancelling the fee confirmation
    // reached by a second submit finishes it.
    PayLauncher.press(amount, "取消");
    assertTrue(amount.isFinishing());
  }

  @Test
  public void accountCentreShowsNameAndBalanceWithUnit() throws Exception
  {
    // The user is signed in with st-1, and the balance is set on the server before the hub loads
    // it.
    LenovoIDApi.signIn("player", "st-1");
    PayServer.setBalance("player", 1230);
    Activity hub = StartPayTest.hub(PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE));
    Activity account = open(hub, "layout_img_title", AccountCenterActivity.class);
    assertEquals("player", ((TextView) view(account, "tv_account_center_user_name")).getText().toString());
    // A stored balance of 1230 shows as 123, one tenth, with the unit in a separate view.
    assertEquals("123", ((TextView) view(account, "tv_account_center_amount")).getText().toString());
    assertEquals("币", ((TextView) view(account, "tv_account_center_amount_unit")).getText().toString());
  }

  static String page(String url) throws Exception
  {
    // Fetches the page from the running pay server and closes the stream when done.
    try (java.io.InputStream in = new java.net.URL(url).openStream())
    {
      return new String(in.readAllBytes(), "UTF-8");
    }
  }

  /** The records pages list the account's paid purchases (type 2, left tab) and recharges (type 1, right tab). */
  @Test
  public void tradingRecordsLoadBothTypesForTheUsersStAndTabsSwitch() throws Exception
  {
    LenovoIDApi.signIn("player", "st-1");
    Activity hub = StartPayTest.hub(PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE));
    String purchase = PayServer.lastOrderId();
    assertTrue(PayLauncher.press(hub, "银联"));
    // The default Payeco code cancels, but the recharge order has already been created on the
    // server.
    PayLauncher.follow(hub, 10000, () -> "取消充值".equals(ShadowToast.getTextOfLatestToast()));
    String recharge = PayServer.lastOrderId();
    PayServer.markOrderPaid(recharge);
    Activity account = open(hub, "layout_img_title", AccountCenterActivity.class);
    Activity records = open(account, "title_bar_right_layout", TradingRecordsActivity.class);
    ViewPager pager = view(records, "vPager");
    Set<String> urls = new HashSet<String>();
    for (int i = 0; i < pager.getChildCount(); i++)
      urls.add(shadowOf((WebView) pager.getChildAt(i)).getLastLoadedUrl());
    // Both pages share this URL: the pay_service_url meta value, the login path, the user's st and
    // realm, with type 1 or 2 appended.
    String base = ScreenUtils.getMetaValue(records, "pay_service_url") + "paywap/ssoUsrLogin.do?lenovoid.wust=st-1&lenovoid.realm=realm.example&type=";
    assertEquals(urls.toString(), new HashSet<String>(java.util.Arrays.asList(base + 1, base + 2)), urls);
    // Before the purchase is paid, the purchases page shows the empty-records text.
    assertTrue(page(base + 2).contains("暂无记录"));
    PayServer.markOrderPaid(purchase);
    String purchases = page(base + 2), recharges = page(base + 1);
    // Each page lists only its own type of order, each at 1.00 yuan.
    assertTrue(purchases, purchases.contains(purchase + " 1.00元") && !purchases.contains(recharge));
    assertTrue(recharges, recharges.contains(recharge + " 1.00元") && !recharges.contains(purchase));
    TextView tab1 = view(records, "text1"), tab2 = view(records, "text2");
    int orange = records.getResources().getColor(res(records, "orange", "color"));
    // The first tab is orange on opening; clicking the second moves the pager to page 1, turns it
    // orange and turns the first tab black.
    assertEquals(orange, tab1.getCurrentTextColor());
    tab2.performClick();
    assertEquals(1, pager.getCurrentItem());
    assertEquals(orange, tab2.getCurrentTextColor());
    assertEquals(records.getResources().getColor(res(records, "text_color_black", "color")), tab1.getCurrentTextColor());
  }
}
