/*
 * Robolectric tests of how a payment starts. Most start a GameActivity with an order text and an
 * orientation. They then follow it until either the pay hub lists its pay types or the game gets a
 * result. Other tests call SDKApi.init and SDKApi.startPay on a bare Activity to check the guards
 * that stop a start. Failures are read from the game's resultCode, from toasts and from
 * PayProxy.mPayActivity. The shared hub(game) helper is also used by other test classes to reach
 * the hub.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.widget.GridView;
import android.net.ConnectivityManager;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.lenovo.plat.PayProxy;
import com.lenovo.pay.mobile.protocol.schema.ChargeOption;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/** The start: SDKApi.init + SDKApi.startPay sign in, price the order and open the pay hub; and the start's error paths. */
@RunWith(RobolectricTestRunner.class)
public class StartPayTest extends SdkTestBase
{

  static Activity hub(GameActivity game) throws Exception
  {
    // Stops on any result, or once the top screen is the hub showing 支付宝, which the tests take as
    // the pay types being listed.
    return PayLauncher.follow(game, 15000, () -> game.resultCode != 0 || PayLauncher.top instanceof PayHubActivity && PayLauncher.screenText(PayLauncher.top).contains("支付宝"));
  }

  @Test
  public void startPayOpensThePayHubWithPricing() throws Exception
  {
    GameActivity game = PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE);
    Activity top = hub(game);
    assertTrue(top instanceof PayHubActivity);
    String text = PayLauncher.screenText(top);
    // The product line is built from the order's product id.
    assertTrue(text, text.contains("商品300001"));
    assertTrue(text, text.contains("支付宝") && text.contains("游戏点卡"));
    // Reaching the hub gives the game no result yet.
    assertEquals(0, game.resultCode);
  }

  /** The SDK type given to init sets the orientation and the account kind: 0 own account (5 columns, "用户"), 1 partner (3, "已登录"). */
  @Test
  public void orientationGivenToInitIsWhatTheScreensRead() throws Exception
  {
    Activity hub = hub(PayLauncher.startGame(PayLauncher.ORDER, SDKApi.PORTRAIT));
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, hub.getRequestedOrientation());
    assertEquals(3, ((GridView) PayHubTest.view(hub, "gridview_chargelist")).getNumColumns());
    assertEquals("已登录", PayHubTest.text(hub, "tv_title_bar_login_status"));
    // A second start in the same test replaces the cashier, and the landscape hub gets the
    // own-account layout.
    hub = hub(PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE));
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, hub.getRequestedOrientation());
    assertEquals(5, ((GridView) PayHubTest.view(hub, "gridview_chargelist")).getNumColumns());
    assertTrue(PayHubTest.text(hub, "tv_title_bar_login_status").startsWith("用户"));
  }

  @Test
  public void filtratePayTypeKeepsOneOfEachPairAndDropsCardsUnderOneYuan() throws Exception
  {
    // Lowering the price from 100 to 50 puts the order under one yuan.
    GameActivity game = PayLauncher.startGame(PayLauncher.ORDER.replace("price=100", "price=50"), SDKApi.LANDSCAPE);
    hub(game);
    List<Integer> kept = new ArrayList<Integer>();
    // filtratePayType is called directly on the running cashier after the hub has loaded the
    // options, and each option is reduced to its type id.
    for (Object o : PayProxy.mPayActivity.filtratePayType())
      kept.add(((ChargeOption) o).getType());
    assertTrue(kept.toString(), kept.contains(1) && kept.contains(9));
    assertFalse(kept.toString(), kept.contains(20) || kept.contains(21) || kept.contains(8) || kept.contains(2) || kept.contains(11));
  }

  @Test
  public void startChecksEndWithoutStarting()
  {
    // A bare Activity calls the API directly, so the callback throws if any result is delivered.
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    IPayResultCallback cb = (code, sign, info) -> { throw new AssertionError("no result expected"); };
    SDKApi.init(a, 0, "300001");
    // After init with type 0, a null callback stops the start before any cashier exists.
    SDKApi.startPay(a, PayLauncher.ORDER, null);
    assertNull(PayProxy.mPayActivity);
    // A null order is rejected with the amount toast.
    SDKApi.startPay(a, null, cb);
    assertEquals("订单支付金额有误，请检查金额", ShadowToast.getTextOfLatestToast());
    assertNull(PayProxy.mPayActivity);
    // Without init, even a valid order and callback start nothing.
    PayProxy.mInitCalled = false;
    SDKApi.startPay(a, PayLauncher.ORDER, cb);
    assertNull(PayProxy.mPayActivity);
    // Type 2, and then an empty app id, both leave isLenovoAccount at the false set here.
    AppConfig.isLenovoAccount = false;
    SDKApi.init(a, 2, "300001");
    assertFalse(AppConfig.isLenovoAccount);
    SDKApi.init(a, 0, "");
    assertFalse(AppConfig.isLenovoAccount);
    // None of these calls started an activity.
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }

  @Test
  public void badOrderOrNoNetworkFailsBeforeSignIn()
  {
    // An empty price makes the order invalid: the cashier exists, but its start task was never
    // created and the game fails at once.
    GameActivity game = PayLauncher.startGame(PayLauncher.ORDER.replace("price=100", "price="), SDKApi.LANDSCAPE);
    assertNull(PayProxy.mPayActivity.mStartTask);
    assertEquals(SDKApi.PAY_FAIL, game.resultCode);
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network, the next start shows the network toast and fails the same way,
    // before any sign-in.
    shadowOf(cm).setActiveNetworkInfo(null);
    game = PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE);
    assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    assertNull(PayProxy.mPayActivity.mStartTask);
    assertEquals(SDKApi.PAY_FAIL, game.resultCode);
  }

  @Test
  public void refusedPricingShowsTipThenFails() throws Exception
  {
    // Pricing is refused; the tip stays until its button is clicked, and only then does the game
    // get PAY_FAIL.
    PayServer.refuse(0x201, 9, "批价失败");
    GameActivity game = PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE);
    PayLauncher.follow(game, 15000, () -> ShadowDialog.getLatestDialog() != null && PayLauncher.screenText(game).contains("批价失败"));
    Dialog tip = ShadowDialog.getLatestDialog();
    // The button is looked up in the dialog itself rather than in the activity's layout.
    tip.findViewById(game.getResources().getIdentifier("dialog_button", "id", game.getPackageName())).performClick();
    assertEquals(SDKApi.PAY_FAIL, game.resultCode);
  }

  @Test
  public void refusedAuthFails() throws Exception
  {
    // With a player signed in, authentication is the step that gets refused.
    LenovoIDApi.signIn("player", "st-1");
    PayServer.refuse(7, 9, "鉴权失败");
    GameActivity game = PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE);
    PayLauncher.follow(game, 15000, () -> game.resultCode != 0);
    assertEquals(SDKApi.PAY_FAIL, game.resultCode);
  }
}
