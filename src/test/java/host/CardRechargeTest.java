/*
 * Tests game-card and phone-card recharges started from the hub's grid, and paying the priced
 * order from the new balance. card() starts the game and opens SelectCardAmountActivity, submit
 * fills the number and password fields and returns the toast, and poll moves the looper clock a
 * second per step so the SDK's delayed result queries run. The input-check tests compare the
 * server's last order id before and after to show that no order was created. Refused orders show a
 * dialog, and an unpaid order's poll gives up and offers a later query.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.view.View;

import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.activity.SelectCardAmountActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.SelectCardAmountGridView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/** Recharge by game card or phone card from the pay hub, then pay from the new balance; the card screen's checks and the poll. */
@RunWith(RobolectricTestRunner.class)
public class CardRechargeTest extends SdkTestBase
{
  /**
   * card() sets game, and the tests read its resultCode afterwards.
   */
  GameActivity game;

  /** Starts the game and presses the hub's grid item; returns the card screen. */
  Activity card(String item) throws Exception
  {
    game = PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE);
    Activity hub = StartPayTest.hub(game);
    PayLauncher.press(hub, item);
    // Waits up to 10 s for the card screen and returns the newest screen.
    return PayLauncher.follow(hub, 10000, () -> PayLauncher.top instanceof SelectCardAmountActivity);
  }

  static View view(Activity a, String name)
  {
    return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
  }

  /** Types the card number and password and submits; returns the toast shown. */
  static String submit(Activity a, String no, String pwd)
  {
    // Clearing toasts means a submit that shows no toast returns null rather than an old toast.
    ShadowToast.reset();
    ((EditText) view(a, "et_input_card_number")).setText(no);
    ((EditText) view(a, "et_input_card_password")).setText(pwd);
    PayLauncher.press(a, "btn_submit_pay");
    return ShadowToast.getTextOfLatestToast();
  }

  /** Follows while the poll's delays pass (the looper clock moves a second a step). */
  static Activity poll(Activity a, long millis, BooleanSupplier done) throws Exception
  {
    return PayLauncher.follow(a, millis, () -> {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      return done.getAsBoolean();
    });
  }

  @Test
  public void paidGameCardRechargeThenPaysTheOrderFromTheBalance() throws Exception
  {
    Activity a = card("游戏点卡");
    // The id of the purchase order created when the hub opened.
    String priced = PayServer.lastOrderId();
    PayLauncher.press(a, "10元");
    submit(a, "123456789", "12345678");
    // A new id means the card recharge order has been created.
    PayLauncher.follow(a, 10000, () -> !priced.equals(PayServer.lastOrderId()));
    String charged = PayServer.lastOrderId();
    PayServer.markOrderPaid(charged);
    poll(a, 15000, () -> game.resultCode != 0);
    assertEquals(SDKApi.PAY_SUCCESS, game.resultCode);
    // Paying from the balance creates no further server order, so the last id is still the
    // recharge order's.
    assertEquals("the balance pays the priced order", charged, PayServer.lastOrderId());
    // The 10 yuan card credits 1000 and the order takes 100, which leaves 900.
    assertEquals(1000 - 100, UserInfoManager.getInstance().balance);
  }

  @Test
  public void gameCardChecksStopBeforeAnyOrder() throws Exception
  {
    Activity a = card("游戏点卡");
    String priced = PayServer.lastOrderId();
    // Checks run in order: empty number, empty password, a number under 9 digits, then a password
    // under 8; each one stops before any order.
    assertEquals("请输入卡号", submit(a, "", "12345678"));
    assertEquals("请输入卡密码", submit(a, "123456789", ""));
    assertEquals("卡号至少9位", submit(a, "12345678", "12345678"));
    assertEquals("卡密码至少8位", submit(a, "123456789", "1234567"));
    // Focusing the amount field switches the check to the typed amount: empty gives its own tip,
    // and 2000, which is not an offered denomination, gives the denomination tip.
    view(a, "et_input_amount").requestFocus();
    assertEquals("请输入充值金额", submit(a, "123456789", "12345678"));
    ((EditText) view(a, "et_input_amount")).setText("2000");
    assertEquals("请选择正确的面额", submit(a, "123456789", "12345678"));
    PayLauncher.follow(a, 500, () -> false);
    // No order was created by any of the failed submits.
    assertEquals(priced, PayServer.lastOrderId());
  }

  @Test
  public void phoneCardChecksFollowThePickedCardKind() throws Exception
  {
    Activity a = card("神州行卡");
    String priced = PayServer.lastOrderId();
    assertEquals("请输入卡号", submit(a, "", "12345678"));
    assertEquals("请输入卡密码", submit(a, "1234567890", ""));
    // For the default phone card, a 9-digit number and a 7-digit password are the wrong length,
    // and a 10-digit number does not match an 18-digit password; after the other kind is picked,
    // the number must be 15 digits and the password 19.
    assertEquals("卡号长度不正确", submit(a, "123456789", "12345678"));
    assertEquals("卡密码长度不正确", submit(a, "1234567890", "1234567"));
    assertEquals("卡号与卡密码长度不匹配", submit(a, "1234567890", "123456789012345678"));
    PayLauncher.press(a, "联通充值卡");
    assertEquals("卡号应为15位", submit(a, "1234567890", "12345678"));
    assertEquals("卡密码应为19位", submit(a, "123456789012345", "12345678"));
    // a redraw of the card kinds shows only the picked one selected
    GridView kinds = (GridView) ((LinearLayout) ((LinearLayout) view(a, "ll_select_card_type_left")).getChildAt(0)).getChildAt(0);
    ((BaseAdapter) kinds.getAdapter()).notifyDataSetChanged();
    PayLauncher.follow(a, 200, () -> false);
    int line = a.getResources().getIdentifier("line_card_type", "id", a.getPackageName());
    // After the redraw only the first item's marker line is visible, while the second item's is
    // invisible.
    assertEquals(View.VISIBLE, kinds.getChildAt(0).findViewById(line).getVisibility());
    assertEquals(View.INVISIBLE, kinds.getChildAt(1).findViewById(line).getVisibility());
    // None of the phone-card checks created an order.
    assertEquals(priced, PayServer.lastOrderId());
  }

  /** A picked card amount stays picked when the grid is laid out again. */
  @Test
  public void pickedCardAmountOutlivesARedraw() throws Exception
  {
    Activity a = card("游戏点卡");
    assertTrue(PayLauncher.press(a, "10元"));
    // The grid's item click listener holds the picked amount, which stays 10 after the adapter is
    // redrawn.
    assertEquals(10, ((SelectCardAmountGridView) redrawn(a, "ll_select_card_content_items").getOnItemClickListener()).getSelectedAmount());
  }

  /** The amount grid in this container, laid out again as when the keyboard shows. */
  static GridView redrawn(Activity a, String container) throws Exception
  {
    // The grid sits two LinearLayouts deep inside the container, as the first child of each.
    GridView grid = (GridView) ((LinearLayout) ((LinearLayout) view(a, container)).getChildAt(0)).getChildAt(0);
    ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    // Waiting 200 ms lets the layout pass after notifyDataSetChanged run.
    PayLauncher.follow(a, 200, () -> false);
    return grid;
  }

  @Test
  public void refusedCardOrderShowsTipAndRefusedChargeFails() throws Exception
  {
    // The server refuses the next card order with this message, which the SDK shows in a dialog;
    // dismissing it leaves the game without a result.
    PayServer.refuse(0x203, 333, "订单创建失败");
    Activity a = card("游戏点卡");
    submit(a, "123456789", "12345678");
    PayLauncher.follow(a, 10000, () -> PayLauncher.screenText(a).contains("订单创建失败"));
    PayLauncher.press(a, "dialog_button");
    assertEquals(0, game.resultCode);
    // Reset clears the first refusal before a different one is set for the charge step, which ends
    // with PAY_FAIL after the dialog.
    PayServer.reset();
    PayServer.refuse(0x208, 332, "该卡已使用");
    submit(a, "123456789", "12345678");
    PayLauncher.follow(a, 10000, () -> PayLauncher.screenText(a).contains("该卡已使用"));
    PayLauncher.press(a, "dialog_button");
    assertEquals(SDKApi.PAY_FAIL, game.resultCode);
  }

  @Test
  public void unpaidCardOrderPollGivesUpWithoutResult() throws Exception
  {
    Activity a = card("神州行卡");
    submit(a, "1234567890", "12345678");
    // Polls up to 15 s for the unpaid order until the later-query button appears next to the
    // unconfirmed-result text; pressing it and idling 1 s more still gives no result.
    poll(a, 15000, () -> PayLauncher.screenText(a).contains("稍后查询"));
    assertTrue(PayLauncher.screenText(a).contains("充值结果暂未确认"));
    PayLauncher.press(a, "稍后查询");
    poll(a, 1000, () -> false);
    assertEquals(0, game.resultCode);
  }
}
