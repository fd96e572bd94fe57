/*
 * Robolectric tests of recharging through TenPay from the pay hub. setUp reaches the hub with the
 * TenpayServiceHelper service reported installed, unpaid and failing with -1, and remembers the
 * pricing order's id. Each test presses 财付通 and waits for the server to record a new order id, the
 * recharge order. It then marks that order paid or not, and follows with the main looper advanced
 * one second per check until the game gets a result. redirect drives the WAP dialog's
 * WebViewClient directly with the configured result URL.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigManager;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.webview.TenPayWebDialog;
import com.lenovo.plat.PayProxy;
import com.tenpay.android.service.TenpayServiceHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import payserver.PayServer;

/** Recharge by TenPay (service 9, WAP 21) from the pay hub, then the hub pays with the balance. */
@RunWith(RobolectricTestRunner.class)
public class TenpayRechargeTest extends SdkTestBase
{
  GameActivity game;
  Activity hub;
  /**
   * The last order id before a recharge; a changed id shows that a recharge order was created.
   */
  String pricingOrder;

  @Before
  public void setUp() throws Exception
  {
    TenpayServiceHelper.setInstalled(true);
    // The defaults make a service recharge come back unpaid with code -1; tests override them
    // before pressing.
    TenpayServiceHelper.setPaid(false);
    TenpayServiceHelper.setFailCode("-1");
    game = PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE);
    hub = StartPayTest.hub(game);
    // Read after the hub opens, so it holds the pricing order's id.
    pricingOrder = PayServer.lastOrderId();
  }

  /** Presses TenPay in the hub grid (and the choice dialog's button, if given); waits for the channel order. */
  void recharge(String choice) throws Exception
  {
    assertTrue(PayLauncher.press(hub, "财付通"));
    // A choice is pressed only when the not-installed dialog offers one: dlg_cancel leads to the
    // WAP dialog, dlg_sure to installing.
    if (choice != null)
      assertTrue(PayLauncher.press(hub, choice));
    // Waits until the server has recorded the recharge's channel order.
    PayLauncher.follow(hub, 10000, () -> !pricingOrder.equals(PayServer.lastOrderId()));
  }

  /** Follows, letting the recharge order's polls come due, until the game has its result or the time is up. */
  void waitResult(long millis) throws Exception
  {
    PayLauncher.follow(hub, millis, () -> {
      // Each check advances the main looper by one second, so the scheduled polls of the recharge
      // order run.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      return game.resultCode != 0;
    });
  }

  @Test
  public void servicePaidRechargesThenPaysWithBalance() throws Exception
  {
    TenpayServiceHelper.setPaid(true);
    recharge(null);
    // Once the recharge order is marked paid, the polls see it and the hub pays with the recharged
    // balance.
    PayServer.markOrderPaid(PayServer.lastOrderId());
    waitResult(20000);
    assertEquals(SDKApi.PAY_SUCCESS, game.resultCode);
  }

  @Test
  public void wapRedirectWithPayResult0RechargesThenPays() throws Exception
  {
    TenpayServiceHelper.setInstalled(false);
    recharge("dlg_cancel");
    // After dlg_cancel the WAP dialog is the latest dialog.
    TenPayWebDialog web = (TenPayWebDialog) ShadowDialog.getLatestDialog();
    PayServer.markOrderPaid(PayServer.lastOrderId());
    // pay_result=0 at the configured result URL counts as a successful recharge.
    redirect(web, "?pay_result=0");
    waitResult(20000);
    assertEquals(SDKApi.PAY_SUCCESS, game.resultCode);
  }

  @Test
  public void notInstalledServicePromptsInstallAndWapFailureClosesWithoutResult() throws Exception
  {
    TenpayServiceHelper.setInstalled(false);
    assertTrue(PayLauncher.press(hub, "财付通"));
    assertTrue(PayLauncher.press(hub, "dlg_sure"));
    PayLauncher.follow(hub, 1000, () -> false);
    // Choosing install sets the trigger flag and creates no recharge order.
    assertTrue(PayProxy.mPayActivity.istriggerInstallTenPay);
    assertEquals(pricingOrder, PayServer.lastOrderId());
    recharge("dlg_cancel");
    TenPayWebDialog web = (TenPayWebDialog) ShadowDialog.getLatestDialog();
    // pay_result=1 closes the WAP dialog, and the game still has no result after three seconds of
    // polling.
    redirect(web, "?pay_result=1");
    assertFalse(web.isShowing());
    waitResult(3000);
    assertEquals(0, game.resultCode);
  }

  @Test
  public void serviceUnpaidShowsInfoButSilentCodeShowsNothing() throws Exception
  {
    recharge(null);
    waitResult(3000);
    // Unpaid with code -1 shows the 未支付 info dialog.
    assertTrue(PayLauncher.screenText(hub), PayLauncher.screenText(hub).contains("[dialog] 提示 | 未支付"));
    assertTrue(PayLauncher.press(hub, "确定"));
    // Code 66200003 ends the recharge with no dialog at all.
    TenpayServiceHelper.setFailCode("66200003");
    // Refreshed so that recharge waits for an order newer than the first recharge's.
    pricingOrder = PayServer.lastOrderId();
    recharge(null);
    waitResult(3000);
    assertFalse(PayLauncher.screenText(hub), PayLauncher.screenText(hub).contains("[dialog]"));
    assertEquals(0, game.resultCode);
  }

  /** Drives the WAP dialog's WebViewClient with a redirect to the configured result URL. */
  static void redirect(TenPayWebDialog web, String query)
  {
    // Finds the WebView anywhere under the dialog's decor view and calls its client as a
    // navigation would.
    WebView view = find(web.getWindow().getDecorView());
    shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, PayConfigManager.get(web.getContext()).getWapPayUrl() + query);
  }

  /**
   * A depth-first search that returns the first WebView found, or null when the tree has none.
   */
  static WebView find(View v)
  {
    if (v instanceof WebView)
      return (WebView) v;
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
      {
        WebView w = find(((ViewGroup) v).getChildAt(i));
        if (w != null)
          return w;
      }
    return null;
  }
}
