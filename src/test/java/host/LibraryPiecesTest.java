/*
 * Robolectric tests that reach three areas of the library from the base class's freshly reset
 * server. They call PayProxy's string helpers directly. They drive a started GameActivity through
 * lifecycle calls and Back, then read what the running cashier logged. They also fetch the
 * resource pack three times while the server's state changes. drive works by collecting messages
 * logged under the PayActivity tag, so the forwarding test relies on the cashier logging each
 * callback as a name starting with "on" followed by "(".
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.plat.MyApplication;
import com.lenovo.plat.PayProxy;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import payserver.PayServer;

/** PayProxy's helpers, the host's lifecycle forwarding to the running cashier, and the resource pack download. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest extends SdkTestBase
{

  @Test
  public void payProxyHelpers()
  {
    // Expects the lower-case hexadecimal MD5 of "abc", 32 characters long.
    assertEquals("900150983cd24fb0d6963f7d28e17f72", PayProxy.MD5("abc"));
    PayProxy p = new PayProxy();
    // Sign is expected to join its three arguments in order with no separator: "tok" + "300001" +
    // "{}".
    assertEquals("tok300001{}", p.Sign("tok", "300001", "{}"));
    // The login callback signature joins the same way, with the long 60 appended as its decimal
    // text.
    assertEquals("tokid1ps2sso60", p.Sign_Login_Callback("tok", "id1", "ps2", "sso", 60L));
    // Of the four '&' pieces only "a=1" is expected to become an entry; the bare name, the value
    // holding a second '=' and the empty value are all left out.
    assertEquals(Collections.singletonMap("a", "1"), p.parseUrlParamToMap("a=1&b&c=x=y&d="));
  }

  /** Drives the host through its lifecycle and Back; returns what reached the cashier and whether Back was left to the host. */
  private static String drive(ActivityController<GameActivity> c)
  {
    GameActivity game = c.get();
    // Clears earlier logs so that only this drive's cashier callbacks are collected.
    ShadowLog.clear();
    // Each controller step calls the matching host callback; the test then reads which of them the
    // host passed on to the cashier.
    c.pause().stop().restart().resume().saveInstanceState(new Bundle());
    // A copy of the current configuration is enough to reach onConfigurationChanged; nothing in it
    // changes.
    game.onConfigurationChanged(new Configuration(game.getResources().getConfiguration()));
    // Request code 5, result -1 (RESULT_OK) and no data only need to reach the cashier's
    // onActivityResult.
    shadowOf(game).callOnActivityResult(5, -1, null);
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    // onKeyDown must report Back as handled whether or not a cashier is running.
    assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    StringBuilder sb = new StringBuilder();
    for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("PayActivity"))
      if (i.msg.startsWith("on"))
        sb.append(i.msg.substring(0, i.msg.indexOf('('))).append(' ');
    // FLAG_START_TRACKING is set on the event when it reaches the framework's default Back
    // handling in onKeyDown, so "host-back" marks that the host, not the cashier, took the key.
    return sb.append((back.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0 ? "host-back" : "").toString();
  }

  @Test
  public void hostForwardsLifecycleAndBackToTheRunningCashierOnly()
  {
    // The order extra makes the host start a payment on creation, so after setup a cashier is
    // registered in PayProxy.mPayActivity.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra(GameActivity.EXTRA_ORDER, PayLauncher.ORDER);
    ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class, intent).setup();
    // All seven forwarded callbacks appear in this order and there is no "host-back", because the
    // cashier took Back.
    assertEquals("onPause onRestart onStart onResume onSaveInstanceState onConfigurationChanged onActivityResult ", drive(c));
    // Back given to the cashier opened its give-up confirmation.
    assertTrue(PayLauncher.screenText(c.get()).contains("确定放弃本次支付?"));
    // With no registered cashier the host forwards nothing, so the second drive logs no callbacks
    // and Back falls to the host.
    PayProxy.mPayActivity = null;
    assertEquals("host-back", drive(c));
    // The confirmation opened earlier is still on screen, and confirming it cancels the payment.
    assertTrue(PayLauncher.press(c.get(), "btn_ok"));
    assertEquals(SDKApi.PAY_CANCEL, c.get().resultCode);
  }

  @Test
  public void resourcePackIsUnpackedOrUpToDateOrFails() throws Exception
  {
    // The started game registers the cashier whose getResourcesFile is called directly three times
    // below.
    GameActivity game = PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE);
    PayCashier cashier = PayProxy.mPayActivity;
    File files = game.getFilesDir(), got = new File(files, "pack/version.txt"), cache = new File(files, "res_cache");
    // The cache directory is created beforehand so the test can check that a successful unpack
    // removes it.
    cache.mkdirs();
    // isDownResFinished is reset before a fetch so the asserted value comes from that fetch: 1
    // when it finishes, 99 when the server is gone.
    MyApplication.isDownResFinished = 0;
    cashier.getResourcesFile();
    assertEquals(1, MyApplication.isDownResFinished);
    assertTrue(got.exists());
    // Neither the downloaded zip nor the cache directory is left behind.
    assertFalse(new File(files, "tempzip/temp.zip").exists() || cache.exists());
    got.delete();
    // With version.txt deleted and the server's pack version set to 3.4.0, the fetch still ends
    // with 1 but does not recreate the file, so the pack is treated as up to date.
    PayServer.setPackVersion("3.4.0");
    MyApplication.isDownResFinished = 0;
    cashier.getResourcesFile();
    assertEquals(1, MyApplication.isDownResFinished);
    assertFalse(got.exists());
    // The flag is not reset here, so the 99 replaces the previous 1 when the fetch fails with no
    // server.
    PayServer.stop();
    cashier.getResourcesFile();
    assertEquals(99, MyApplication.isDownResFinished);
  }
}
