/*
 * Robolectric tests of the pay hub reached from a started game. Each test sets server balances,
 * costs, refusals, fee options, presents or banners and signs a player in. It then follows the
 * game to the hub and presses views by id or by visible text. Finally it checks the game's
 * resultCode, the shown texts and the balance held by UserInfoManager. hub() sets the game field
 * that the stop conditions read, so it must run before any press that waits on game.resultCode.
 * dialogSays reads the flattened screen text, in which a shown dialog is marked "[dialog]".
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.plat.PayProxy;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/** The pay hub's jobs: balance pay, order query, fee options, presents, banner, cancel, switch account. */
@RunWith(RobolectricTestRunner.class)
public class PayHubTest extends SdkTestBase
{
  /**
   * Set by each hub() call; a second call replaces it with the new game.
   */
  GameActivity game;

  /** Starts the game and follows it to the pay hub with its recharge list loaded; a balance needs a signed-in player. */
  Activity hub() throws Exception
  {
    game = PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE);
    // Following stops early once the game has a result, so a failed start returns whatever screen
    // is on top instead of waiting for a charge grid with an adapter.
    return PayLauncher.follow(game, 15000, () -> game.resultCode != 0 || PayLauncher.top instanceof PayHubActivity
        && ((AdapterView<?>) view(PayLauncher.top, "gridview_chargelist")).getAdapter() != null);
  }

  static View view(Activity a, String id)
  {
    // Resolves the id by name in the activity's own package; a name missing from the current
    // layout gives a null view.
    return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
  }

  static String text(Activity a, String id)
  {
    return ((TextView) view(a, id)).getText().toString();
  }

  /** Presses a view by id or text, then follows until done. */
  Activity press(Activity a, String name, BooleanSupplier done) throws Exception
  {
    // The name is the assertion message, so a press that finds nothing reports which name was
    // missing.
    assertTrue(name, PayLauncher.press(a, name));
    return PayLauncher.follow(a, 15000, done);
  }

  boolean dialogSays(String s)
  {
    // The "[dialog]" marker keeps text that appears only in the layout from matching.
    return PayLauncher.screenText(PayLauncher.top).contains("[dialog]") && PayLauncher.screenText(PayLauncher.top).contains(s);
  }

  @Test
  public void balancePayPaysTheOrderAndKeepsTheRestOfTheBalance() throws Exception
  {
    // 250 covers the order's 100, so the hub offers balance pay and hides the fee spinner.
    PayServer.setBalance("player", 250);
    LenovoIDApi.signIn("player", "st-1");
    Activity hub = hub();
    assertEquals(View.VISIBLE, view(hub, "button_v_bi_pay").getVisibility());
    assertEquals(View.GONE, view(hub, "Spinner_fee_list").getVisibility());
    press(hub, "button_v_bi_pay", () -> game.resultCode != 0);
    assertEquals(SDKApi.PAY_SUCCESS, game.resultCode);
    // The expected value is the MD5 of "ord-1&1001", read as a positive integer.
    BigInteger md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest("ord-1&1001".getBytes("UTF-8")));
    // Raising the hex signature to the result key's public exponent modulo its modulus must give
    // that digest back exactly, so the result is signed as bare RSA over the MD5.
    assertEquals(md5, new BigInteger(game.signValue, 16).modPow(PayServer.resultKey().getPublicExponent(), PayServer.resultKey().getModulus()));
    // resultInfo joins the app id, 1, the order id and 0 with '&'.
    assertEquals("300001&1&ord-1&0", game.resultInfo);
    // 250 minus the price of 100 leaves 150 as the local balance after the pay.
    assertEquals(150, UserInfoManager.getInstance().balance);
  }

  @Test
  public void balanceAndRechargeSplitThePrice() throws Exception
  {
    // 40 is short of the price of 100, so the hub shows the recharge grid and hides balance pay.
    PayServer.setBalance("player", 40);
    LenovoIDApi.signIn("player", "st-1");
    PayServer.setCost("yingyongdou_rate", "100");
    Activity hub = hub();
    assertEquals(View.VISIBLE, view(hub, "gridview_chargelist").getVisibility());
    assertEquals(View.GONE, view(hub, "button_v_bi_pay").getVisibility());
    // With the rate set to 100, the balance of 40 shows as 0.4 and the 60 still owed shows as 0.6,
    // while poundage holds the unscaled 60.
    assertEquals("0.4", text(hub, "tv_v_bi_balance"));
    assertEquals("0.6", text(hub, "tv_goods_remain"));
    assertEquals(60, PayHubActivity.poundage);
    // Toggling the use-balance row leaves the whole 100 to recharge, shown as "1".
    PayLauncher.press(hub, "checkbox_is_use_balance_layout");
    assertEquals("1", text(hub, "tv_goods_remain"));
    assertEquals(100, PayHubActivity.poundage);
  }

  @Test
  public void payAnswers106KeepTheHubAnd331Fails() throws Exception
  {
    PayServer.setBalance("player", 100);
    LenovoIDApi.signIn("player", "st-1");
    Activity hub = hub();
    // The hub is built with 100 so balance pay is offered; the server balance is then zeroed so
    // that the server refuses the pay.
    PayServer.setBalance("player", 0);
    // Follows until the paying dialog is gone; the hub stays open, no result reaches the game and
    // the local balance keeps its 100.
    press(hub, "button_v_bi_pay", () -> !dialogSays("正在支付"));
    assertEquals(0, game.resultCode);
    assertFalse(hub.isFinishing());
    assertEquals(100, UserInfoManager.getInstance().balance);
    // Unlike the refusal above, a 331 answer ends the flow: dismissing its tip fails the game.
    PayServer.refuse(0x205, 331, "订单已关闭");
    press(hub, "button_v_bi_pay", () -> dialogSays("订单已关闭"));
    press(hub, "dialog_button", () -> game.resultCode != 0);
    assertEquals(SDKApi.PAY_FAIL, game.resultCode);
  }

  /** Pays with balance, answered 318 under pricing's syncFlag 1, and follows the queries until they give up. */
  Activity payStillPendingAfterQueries() throws Exception
  {
    PayServer.setBalance("player", 100);
    LenovoIDApi.signIn("player", "st-1");
    PayServer.setSyncFlag(1);
    // A zero query period lets the result queries run back to back, so they use up their tries
    // within the follow.
    PayServer.setCost("query_pertime_period", "0");
    PayServer.refuse(0x205, 318, "支付处理中");
    Activity hub = hub();
    // Both tests below continue from the timeout dialog.
    press(hub, "button_v_bi_pay", () -> dialogSays("查询支付结果超时"));
    return hub;
  }

  /** A pay answered 318 under pricing's syncFlag 1 is queried; pending after its tries it asks, and "query now" finds it paid. */
  @Test
  public void pendingPayIsQueriedUntilPaid() throws Exception
  {
    Activity hub = payStillPendingAfterQueries();
    assertEquals(0, game.resultCode);
    // The order is marked paid on the server before "确定", so the immediate query finds it paid.
    PayServer.markOrderPaid(PayServer.lastOrderId());
    press(hub, "确定", () -> game.resultCode != 0);
    assertEquals(SDKApi.PAY_SUCCESS, game.resultCode);
  }

  @Test
  public void givenUpQueryKeepsTheHubAndARefusedQueryFails() throws Exception
  {
    Activity hub = payStillPendingAfterQueries();
    // "取消" gives up querying; afterwards no dialog remains and the game still has no result.
    press(hub, "取消", () -> false);
    assertFalse(PayLauncher.screenText(hub), PayLauncher.screenText(hub).contains("[dialog]"));
    assertEquals(0, game.resultCode);
    // The retried pay is again answered 318 and queried, and this time the query itself is refused
    // with 331, which fails the game.
    PayServer.refuse(0x208, 331, "订单已撤销");
    press(hub, "button_v_bi_pay", () -> dialogSays("订单已撤销"));
    press(hub, "dialog_button", () -> game.resultCode != 0);
    assertEquals(SDKApi.PAY_FAIL, game.resultCode);
  }

  @Test
  public void pickedFeeOptionIsShownAndPriced() throws Exception
  {
    PayServer.addFee("免费", 1, 0);
    // A free option and one priced 500 are added in this order.
    PayServer.addFee("包月", 2, 500);
    PayServer.setBalance("player", 500);
    LenovoIDApi.signIn("player", "st-1");
    Activity hub = hub();
    // Opening the spinner shows a list dialog, and item 1 is the second added option, priced 500.
    press(hub, "Spinner_fee_list", () -> true);
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
    // The 500 shows as "5" for the price and "50.0" for the V-price.
    assertEquals("5", text(hub, "tv_goods_price"));
    assertEquals("50.0", text(hub, "tv_goods_v_price"));
    press(hub, "button_v_bi_pay", () -> game.resultCode != 0);
    assertEquals(SDKApi.PAY_SUCCESS, game.resultCode);
    // The balance of 500 covers that 500 exactly, leaving 0.
    assertEquals(0, UserInfoManager.getInstance().balance);
    assertEquals("the picked item's fee id", "F3", PayServer.lastPayTypeId());
  }

  /** A discount in one order's pricing is not kept for the next order, priced without one. */
  @Test
  public void discountEndsWithItsOrder() throws Exception
  {
    PayServer.setBalance("player", 500);
    LenovoIDApi.signIn("player", "st-1");
    // With the discount the first pay costs 80 of the 500, leaving 420.
    PayServer.setDiscount(80);
    press(hub(), "button_v_bi_pay", () -> game.resultCode != 0);
    assertEquals(420, UserInfoManager.getInstance().balance);
    PayServer.setDiscount(0);
    // The second order is priced with no discount, so the discount row is hidden and the full 100
    // is charged: 420 becomes 320.
    Activity hub = hub();
    assertEquals(View.GONE, view(hub, "layout_pay_type_discount").getVisibility());
    press(hub, "button_v_bi_pay", () -> game.resultCode != 0);
    assertEquals(320, UserInfoManager.getInstance().balance);
  }

  @Test
  public void claimedPresentRaisesTheBalanceShown() throws Exception
  {
    // A present worth 100 is offered in a dialog as soon as the hub opens.
    PayServer.addPresent("首充礼包", "领取即送10币", 100);
    Activity hub = hub();
    assertTrue(dialogSays("首充礼包"));
    press(hub, "我要领取V币", () -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("亲，当前成功领取10个V币!", ShadowToast.getTextOfLatestToast());
    // The 100 claimed shows as 10 in the title bar, matching the toast's 10 V币.
    assertEquals("10", text(hub, "tv_title_bar_balance"));
    // presentState becomes 1 after a successful claim and stays 0 when the claim is refused.
    assertEquals(1, PayProxy.mPayActivity.presentState);
  }

  @Test
  public void refusedPresentLeavesTheBalance() throws Exception
  {
    PayServer.addPresent("首充礼包", "领取即送10币", 100);
    // Claims refused with 335 return the message as a toast while the present dialog stays open.
    PayServer.refuse(0x209, 335, "活动已结束");
    Activity hub = hub();
    press(hub, "我要领取V币", () -> "活动已结束".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(dialogSays("首充礼包"));
    assertEquals("0", text(hub, "tv_title_bar_balance"));
    assertEquals(0, PayProxy.mPayActivity.presentState);
  }

  @Test
  public void bannerShowsItsImageAndOpensItsLink() throws Exception
  {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A 4x2 PNG is enough for the hub to decode and show.
    Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    PayServer.addBanner("http://example.com/act", png.toByteArray());
    Activity hub = hub();
    ImageView banner = (ImageView) view(hub, "remoteImageView");
    // The image arrives asynchronously, so the test follows until a drawable is set.
    PayLauncher.follow(hub, 10000, () -> banner.getDrawable() != null);
    assertNotNull(banner.getDrawable());
    banner.performClick();
    // Clicking the banner starts a VIEW intent on the application, carrying the banner's link.
    Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertEquals("http://example.com/act", link.getDataString());
  }

  @Test
  public void backAsksBeforeCancelling() throws Exception
  {
    Activity hub = hub();
    // Back asks for confirmation instead of cancelling; "取消" keeps the hub, and the title bar's
    // back button asks again.
    hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(dialogSays("确定放弃本次支付?"));
    press(hub, "取消", () -> true);
    assertFalse(hub.isFinishing());
    press(hub, "layout_title_bar_back", () -> dialogSays("确定放弃本次支付?"));
    // Confirming ends with PAY_CANCEL and finishes the hub.
    press(hub, "确定", () -> game.resultCode != 0);
    assertEquals(SDKApi.PAY_CANCEL, game.resultCode);
    assertTrue(hub.isFinishing());
  }

  /** Switches the signed-in account and follows to the hub it reopens. */
  Activity switchTo(Activity hub, String account, String st) throws Exception
  {
    LenovoIDApi.signIn(account, st);
    // Logging in again with the new sign-in reopens the hub, so following waits for a
    // PayHubActivity other than the old one.
    PayProxy.mPayActivity.payActivityLogin();
    return PayLauncher.follow(hub, 15000, () -> PayLauncher.top != hub && PayLauncher.top instanceof PayHubActivity);
  }

  /** Each account keeps its own name and balance; the hub shows the one signed in. */
  @Test
  public void switchedAccountRepricesAndARefusedAuthFails() throws Exception
  {
    PayServer.setBalance("player", 500);
    PayServer.setBalance("alice", 300);
    LenovoIDApi.signIn("player", "st-1");
    Activity hub = hub();
    // 500 on the server shows as 50 here, and alice's 300 shows as 30.
    assertEquals("50", text(hub, "tv_title_bar_balance"));
    Activity next = switchTo(hub, "alice", "st-9");
    assertEquals("用户  alice", text(next, "tv_title_bar_login_status"));
    assertEquals("30", text(next, "tv_title_bar_balance"));
    next = switchTo(next, "player", "st-1");
    assertEquals("用户  player", text(next, "tv_title_bar_login_status"));
    assertEquals("50", text(next, "tv_title_bar_balance"));
    // With auth refused, the next login shows the message in a tip whose button fails the game.
    PayServer.refuse(7, 9, "鉴权失败");
    PayProxy.mPayActivity.payActivityLogin();
    PayLauncher.follow(next, 15000, () -> dialogSays("鉴权失败"));
    press(next, "dialog_button", () -> game.resultCode != 0);
    assertEquals(SDKApi.PAY_FAIL, game.resultCode);
  }
}
