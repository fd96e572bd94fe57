/*
 * Tests recharging by bank card through the Payeco plug-in stub, started from the hub or from the
 * recharge screens, and checks that the SDK unregisters its result receiver after every outcome.
 * It also covers the UnionPay result that reaches the game through onActivityResult, and the
 * UnionPay navigation and card-reset listeners. Static response codes on
 * PayecoPluginLoadingActivity and UPOMP decide what the stubs answer: tests set them, and tearDown
 * restores the values the other tests assume. The recharge helper presses a view and, when success
 * is expected, marks the new server order paid as soon as it appears while idling the looper for
 * the SDK's queries.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.activity.SelectAmountActivity;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant.MerchantHandler;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.unionpay.upomp.bypay.activity.CardInfoActivity;
import com.unionpay.upomp.bypay.activity.LoginActivity;
import com.unionpay.upomp.bypay.activity.PayItActivity;
import com.unionpay.upomp.bypay.other.NavigateOnClickListener;
import com.unionpay.upomp.bypay.other.PayContext;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/** Recharge by bank card (Payeco plug-in) from the pay hub, the UnionPay plug-in's result and its navigation listeners. */
@RunWith(RobolectricTestRunner.class)
public class BankCardRechargeTest extends SdkTestBase
{
  @After
  public void tearDown()
  {
    // The cancel test sets no Payeco code and expects the cancel toast, so it relies on this
    // restored value.
    PayecoPluginLoadingActivity.setRespCode("0002");
    UPOMP.setRespCode("0001");
  }

  /**
   * Presses the view named and follows until the game has a result or the toast shows; returns the newest screen (the
   * plug-in's). With no toast or the success toast expected, the server is told the plug-in's order was paid as soon
   * as the SDK has made it, and the SDK's timed queries come due while it waits.
   */
  static Activity recharge(Activity from, String press, GameActivity game, String toast) throws Exception
  {
    // Clearing toasts keeps a toast from an earlier step from satisfying the wait.
    ShadowToast.reset();
    String before = PayServer.lastOrderId();
    // Success is expected when there is no toast to wait for (the game-result path) or when the
    // awaited toast is the success one.
    boolean paid = toast == null || toast.equals("充值成功");
    assertTrue(PayLauncher.press(from, press));
    return PayLauncher.follow(from, 60000, () -> {
      // An id different from before means the SDK has created the plug-in's order; the order is
      // marked paid again at every later step of the wait.
      if (paid && !before.equals(PayServer.lastOrderId()))
      {
        PayServer.markOrderPaid(PayServer.lastOrderId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      }
      // The wait ends when the game has a result or the expected toast is the latest one, and
      // otherwise after 60 s; the newest screen is returned either way.
      return game.resultCode != 0 || toast != null && toast.equals(ShadowToast.getTextOfLatestToast());
    });
  }

  static boolean payecoReceiverRegistered()
  {
    // Walks every receiver registered on the application shadow, looking for the SDK's Payeco
    // receiver.
    for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
      if (w.getBroadcastReceiver() instanceof MerchantHandler.PayecoBroadcastReceiver)
        return true;
    return false;
  }

  @Test
  public void paidBankCardRechargeThenPaysWithBalance() throws Exception
  {
    // With code 0000 the plug-in stub answers paid.
    PayecoPluginLoadingActivity.setRespCode("0000");
    GameActivity game = PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE);
    recharge(StartPayTest.hub(game), "银联", game, null);
    assertEquals(SDKApi.PAY_SUCCESS, game.resultCode);
    assertFalse(payecoReceiverRegistered());
  }

  @Test
  public void paidRechargeFromTheRechargeScreensReturnsToTheHub() throws Exception
  {
    PayecoPluginLoadingActivity.setRespCode("0000");
    GameActivity game = PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE);
    Activity top = StartPayTest.hub(game);
    for (String name : new String[] { "充值", "银行卡充值" })
    {
      Activity from = top;
      assertTrue(name, PayLauncher.press(from, name));
      // from is an effectively final copy for the lambda; the wait ends when a new screen is on
      // top.
      top = PayLauncher.follow(from, 15000, () -> PayLauncher.top != from);
    }
    assertTrue(top instanceof SelectAmountActivity && PayLauncher.press(top, "10元"));
    recharge(top, "确认充值", game, "充值成功");
    assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    assertTrue(top.isFinishing());
    // After the 10 yuan recharge the balance reads 1000.
    assertEquals(1000, UserInfoManager.getInstance().balance);
    assertFalse(payecoReceiverRegistered());
    // A recharge started from the recharge screens does not pay the game's order, so the game gets
    // no result.
    assertEquals(0, game.resultCode);
  }

  @Test
  public void cancelledOrFailedRechargeTipsAndUnregisters() throws Exception
  {
    GameActivity game = PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE);
    Activity hub = StartPayTest.hub(game);
    Activity plugin = recharge(hub, "银联", game, "取消充值");
    assertEquals("取消充值", ShadowToast.getTextOfLatestToast());
    assertFalse(payecoReceiverRegistered());
    // the order's payInfo, parsed, is what the plug-in gets
    String req = plugin.getIntent().getStringExtra("upPay.Req");
    String id = PayServer.lastOrderId();
    for (String part : new String[] { "<application>UpPay.Req</application>", "<merchantName>示例商户</merchantName>", "<merchantId>M0001</merchantId>",
        "<merchantOrderId>" + id + "</merchantOrderId>", "<merchantOrderAmt>100</merchantOrderAmt>", "<merchantOrderDesc>充值</merchantOrderDesc>",
        "<transTimeout></transTimeout>", "<backAction>com.payeco.plugin.payend.broadcast</backAction>", "<connectType>01</connectType>",
        "<merchantPublicCert>PK0001</merchantPublicCert>" })
      assertTrue(req, req.contains(part));
    // The order time must be exactly 14 digits, and the sign must be one or more word characters.
    assertTrue(req, req.matches(".*<merchantOrderTime>\\d{14}</merchantOrderTime>.*<sign>\\w+</sign>.*"));

    // With code 9999 the stub answers with a failure.
    PayecoPluginLoadingActivity.setRespCode("9999");
    recharge(hub, "银联", game, "充值失败");
    assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
    assertFalse(payecoReceiverRegistered());
    assertEquals(0, game.resultCode);
  }

  @Test
  public void unionPayResultReachesTheGameThroughPayManagerActivity() throws Exception
  {
    GameActivity game = PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE);
    StartPayTest.hub(game);
    // The game's onActivityResult is fed request code 699; UPOMP's code decides the outcome: the
    // tearDown default gives the cancel toast, 9999 the failure toast, and 0000 delivers
    // PAY_SUCCESS.
    shadowOf(game).callOnActivityResult(699, Activity.RESULT_OK, null);
    assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    UPOMP.setRespCode("9999");
    shadowOf(game).callOnActivityResult(699, Activity.RESULT_OK, null);
    assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    assertEquals(0, game.resultCode);
    UPOMP.setRespCode("0000");
    shadowOf(game).callOnActivityResult(699, Activity.RESULT_OK, null);
    assertEquals(SDKApi.PAY_SUCCESS, game.resultCode);
  }

  @Test
  public void unionPayListenersNavigateAndResetTheCard() throws Exception
  {
    // PayContext's static fields are the state the listener reads, so each pass sets them before
    // clicking.
    PayContext.context = RuntimeEnvironment.getApplication();
    for (boolean loggedIn : new boolean[] { true, false })
    {
      Activity a = Robolectric.buildActivity(CardInfoActivity.class).setup().get();
      PayContext.activity = a;
      PayContext.isLoggedIn = loggedIn;
      PayContext.cardIndex = 3;
      AlertDialog d = new AlertDialog.Builder(a).create();
      d.show();
      // Logged in, the positive button starts PayItActivity and resets cardIndex to 0; logged out,
      // it starts LoginActivity and keeps cardIndex at 3. Both cases finish the activity and
      // dismiss the dialog.
      new NavigateOnClickListener().onClick(d, DialogInterface.BUTTON_POSITIVE);
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals((loggedIn ? PayItActivity.class : LoginActivity.class).getName(), next.getComponent().getClassName());
      assertTrue(a.isFinishing() && !d.isShowing());
      assertEquals(loggedIn ? 0 : 3, PayContext.cardIndex);
    }
    // After the clicks, payType reads "2" and payMode reads 1.
    assertTrue("2".equals(PayContext.payType) && PayContext.payMode == 1);

    CardInfoActivity card = Robolectric.buildActivity(CardInfoActivity.class).setup().get();
    Utils.appContext = card;
    CardInfoActivity.setCardChecked(card, true);
    // Both classes are reached by reflection, through their declared constructors, made callable
    // with setAccessible.
    Constructor<?> handler = Class.forName("com.unionpay.upomp.bypay.other.CardDialogHandler").getDeclaredConstructor(CardInfoActivity.class);
    Constructor<?> listener = Class.forName("com.unionpay.upomp.bypay.other.CardButtonClickListener").getDeclaredConstructor(handler.getDeclaringClass());
    handler.setAccessible(true);
    listener.setAccessible(true);
    // The negative button on the card dialog clears cardChecked, sets the card button's background
    // back to the upomp_bypay_card_btn_1a drawable, and dismisses the dialog.
    AlertDialog d = new AlertDialog.Builder(card).create();
    d.show();
    ((DialogInterface.OnClickListener) listener.newInstance(handler.newInstance(card))).onClick(d, DialogInterface.BUTTON_NEGATIVE);
    // cardChecked is read through reflection.
    Field checked = CardInfoActivity.class.getDeclaredField("cardChecked");
    checked.setAccessible(true);
    assertFalse(checked.getBoolean(card));
    assertEquals(card.getResources().getIdentifier("upomp_bypay_card_btn_1a", "drawable", card.getPackageName()),
        shadowOf(CardInfoActivity.getCardButton(card).getBackground()).getCreatedFromResId());
    assertFalse(d.isShowing());
  }
}
