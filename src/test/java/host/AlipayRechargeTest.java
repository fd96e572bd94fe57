/*
 * Drives the pay hub under Robolectric through Alipay recharges, either with the Alipay app
 * registered so the AliPay stub answers, or without it so a WAP dialog opens and its WebViewClient
 * is driven directly. In each case it checks whether a recharge order the server marks paid lets
 * the hub finish the game's order from the balance. The fields are shared by the helpers: startHub
 * must run first to set game, hub, screen and lastOrder. recharge presses views screen by screen,
 * then waits until the server reports a new order id, and waitResult moves the main looper's clock
 * so timed result queries run. The last test checks RsaSigner and PayResultChecker directly with a
 * freshly generated RSA key.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.android.app.sdk.AliPay;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigManager;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.PayResultChecker;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.util.Base64Codec;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.util.RsaSigner;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PreferenceStore;

import java.math.BigInteger;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/** Recharge by Alipay (app 1, WAP 20) from the pay hub and the recharge centre, then the hub pays with the balance. */
@RunWith(RobolectricTestRunner.class)
public class AlipayRechargeTest extends SdkTestBase
{
  /**
   * game receives the result code; hub stays the hub screen, while screen is whatever screen the
   * last press reached and is the next press target.
   */
  GameActivity game;
  Activity hub, screen;
  /**
   * Newest server order id seen so far; recharge waits for an id different from this one, so
   * startHub must set it before the first recharge.
   */
  String lastOrder;

  @Before
  public void setUp() throws Exception
  {
    // AliPay.setPaid is static state, so it is cleared before and after each test; a key left by
    // one test would otherwise make the stub answer in the next.
    AliPay.setPaid(null);
  }

  @After
  public void tearDown()
  {
    AliPay.setPaid(null);
  }

  /**
   * When appInstalled is true, a package named as the Alipay app is added to the shadow package
   * manager so the SDK can find it; otherwise none is added.
   */
  void startHub(boolean appInstalled) throws Exception
  {
    if (appInstalled)
    {
      PackageInfo p = new PackageInfo();
      p.packageName = "com.alipay.android.app";
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }
    game = PayLauncher.startGame(PayLauncher.ORDER, SDKApi.LANDSCAPE);
    screen = hub = StartPayTest.hub(game);
    // This is the purchase order the hub created on opening, so the first recharge waits for any
    // other id.
    lastOrder = PayServer.lastOrderId();
  }

  /** Presses the views named (in the screens that follow), then waits for the channel order. */
  void recharge(String... names) throws Exception
  {
    for (String name : names)
    {
      // press returns whether a matching view was found; the name is the failure message.
      assertTrue(name, PayLauncher.press(screen, name));
      // A predicate that is never true just lets 300 ms of UI work pass, and the newest screen it
      // returns becomes the next press target.
      screen = PayLauncher.follow(screen, 300, () -> false);
    }
    // Waits up to 10 s for the channel's recharge order to reach the server; after a timeout
    // lastOrder is simply set to the same id again.
    PayLauncher.follow(screen, 10000, () -> !lastOrder.equals(PayServer.lastOrderId()));
    lastOrder = PayServer.lastOrderId();
  }

  /** Follows, letting the recharge order's polls come due, until the game has its result or the time is up. */
  void waitResult(long millis) throws Exception
  {
    PayLauncher.follow(screen, millis, () -> {
      // Each step moves the looper clock by one second, so delayed query messages run without real
      // waiting; resultCode stays 0 until the game receives a result.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      return game.resultCode != 0;
    });
  }

  /** Drives the WAP dialog's WebViewClient as a browser would with a redirect to the configured result URL. */
  static void redirect(Dialog web, String query)
  {
    // The dialog's WebView is found by a depth-first search from the window's decor view.
    WebView view = find(web.getWindow().getDecorView());
    // Calling shouldOverrideUrlLoading with the configured result URL plus the query imitates the
    // page's redirect; the success test then checks that the dialog has closed.
    shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, PayConfigManager.get(web.getContext()).getAlipayParams().resultUrl + query);
  }

  /**
   * Returns the first WebView in depth-first order, or null when there is none; for a view that is
   * not a ViewGroup the loop condition fails at once.
   */
  static WebView find(View v)
  {
    if (v instanceof WebView)
      return (WebView) v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
    {
      WebView w = find(((ViewGroup) v).getChildAt(i));
      if (w != null)
        return w;
    }
    return null;
  }

  @Test
  public void appPaidRechargesThenPaysWithBalance() throws Exception
  {
    startHub(true);
    // With the server's Alipay key, the stub signs its answer with a key the result check accepts.
    AliPay.setPaid(PayServer.alipayKey());
    recharge("支付宝");
    // Marking the recharge order paid after it exists lets the SDK's next query find it paid.
    PayServer.markOrderPaid(lastOrder);
    waitResult(20000);
    assertEquals(SDKApi.PAY_SUCCESS, game.resultCode);
  }

  /** The WAP page opens at a well-formed URL signed as the config's sec_id says (here MD5, with the MD5 key); a success redirect recharges, then the hub pays. */
  @Test
  public void wapOfferedWithoutAppAndSuccessRedirectRechargesThenPays() throws Exception
  {
    PayServer.setCost("alipay_sec_id", "MD5");
    startHub(false);
    recharge("支付宝", "dlg_cancel");
    Dialog web = ShadowDialog.getLatestDialog();
    String url = shadowOf(find(web.getWindow().getDecorView())).getLastLoadedUrl();
    // A TreeMap keeps the decoded parameters in ascending key order, so the rebuilt string matches
    // a key-sorted signing string; for example, b=2 and a=1 rebuild as a=1&b=2, with sign left
    // out.
    TreeMap<String, String> params = new TreeMap<String, String>();
    for (String p : new URI(url).getRawQuery().split("&"))
      params.put(p.split("=", 2)[0], URLDecoder.decode(p.split("=", 2)[1], "UTF-8"));
    String sign = params.remove("sign");
    StringBuilder signed = new StringBuilder();
    for (String key : params.keySet())
      signed.append(signed.length() > 0 ? "&" : "").append(key).append('=').append(params.get(key));
    assertEquals("MD5", params.get("sec_id"));
    // The digest is read as an unsigned BigInteger and formatted with %032x, which keeps leading
    // zeros and gives 32 lowercase hex digits.
    assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest((signed + "md5key0001").getBytes("ISO-8859-1")))), sign);
    PayServer.markOrderPaid(lastOrder);
    redirect(web, "?result=success");
    assertFalse(web.isShowing());
    waitResult(20000);
    assertEquals(SDKApi.PAY_SUCCESS, game.resultCode);
  }

  @Test
  public void unpaidAppAnswerAndClosedWapDialogEndWithoutResult() throws Exception
  {
    startHub(false);
    // setUp left the paid key null, so the app path's answer is unpaid; even with the server order
    // marked paid, no result arrives within 3 s.
    recharge("支付宝", "dlg_sure");
    PayServer.markOrderPaid(lastOrder);
    waitResult(3000);
    assertEquals(0, game.resultCode);
    recharge("支付宝", "dlg_cancel");
    Dialog web = ShadowDialog.getLatestDialog();
    PayServer.markOrderPaid(lastOrder);
    // The back key closes the WAP dialog without any redirect, so the paid order still yields no
    // result.
    web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertFalse(web.isShowing());
    waitResult(3000);
    assertEquals(0, game.resultCode);
  }

  @Test
  public void answerSignedWithAnotherKeyFailsTheSignCheck() throws Exception
  {
    startHub(true);
    // The answer is signed with a new key pair that the configuration does not hold, so the hub
    // shows the signature-failure text and the game gets no result.
    AliPay.setPaid(base64(rsa().getPrivate().getEncoded()));
    recharge("支付宝");
    PayServer.markOrderPaid(lastOrder);
    waitResult(3000);
    assertTrue(PayLauncher.screenText(hub), PayLauncher.screenText(hub).contains("支付结果验签失败"));
    assertEquals(0, game.resultCode);
  }

  @Test
  public void rechargeCentreWapPageRechargesOrFailsBackToHub() throws Exception
  {
    startHub(false);
    // The failure redirect runs first, then the success redirect; both start from the same hub
    // because screen is reset to hub at the end of each pass.
    for (String query : new String[] { "?result=fail", "?result=success" })
    {
      // The path runs recharge centre, Alipay recharge, a 10 yuan amount, submit, then the
      // prompt's cancel button, which opens the WAP dialog.
      recharge("充值", "支付宝充值", "10元", "btn_submit_pay", "dlg_cancel");
      PayServer.markOrderPaid(lastOrder);
      redirect(ShadowDialog.getLatestDialog(), query);
      waitResult(3000);
      assertEquals(query.endsWith("fail") ? "充值失败" : "充值成功", ShadowToast.getTextOfLatestToast());
      // On either outcome the recharge screen finishes, leaving the hub on top.
      assertTrue(screen.isFinishing());
      screen = hub;
    }
  }

  @Test
  public void orderSignatureVerifiesAndTheAnswerParses() throws Exception
  {
    KeyPair keys = rsa();
    // The order string uses key="value" pairs joined by &, the form the Alipay stub takes.
    String order = "partner=\"P\"&out_trade_no=\"O1\"&subject=\"充值\"&total_fee=\"1.00\"";
    Signature v = Signature.getInstance("SHA1WithRSA");
    v.initVerify(keys.getPublic());
    v.update(order.getBytes("utf-8"));
    // RsaSigner's Base64 signature must verify as SHA1withRSA over the same UTF-8 bytes with the
    // public half of the key.
    assertTrue(v.verify(Base64Codec.decode(RsaSigner.rsaSign(order, base64(keys.getPrivate().getEncoded()), "utf-8"))));

    // PayResultChecker reads the public key stored under alipay_public_key to verify an answer's
    // signature.
    new PreferenceStore(RuntimeEnvironment.getApplication()).putAll(Collections.singletonMap("alipay_public_key", base64(keys.getPublic().getEncoded())));
    PayResultChecker unpaid = new PayResultChecker("resultStatus={6001};memo={cancelled};result={}", RuntimeEnvironment.getApplication());
    assertEquals("6001", unpaid.resultStatus);
    // Status 6001 gives 0; the signed 9000 answer below gives 2, and the same answer with its
    // total_fee altered gives 1 because it no longer matches its signature.
    assertEquals(0, unpaid.checkResult());
    AliPay.setPaid(base64(keys.getPrivate().getEncoded()));
    // The stub signs its answer with the private key set on the line above.
    String answer = new AliPay(null, null).pay(order + "&sign=\"x\"");
    PayResultChecker paid = new PayResultChecker(answer, RuntimeEnvironment.getApplication());
    assertEquals("9000", paid.resultStatus);
    assertEquals(2, paid.checkResult());
    assertEquals(1, new PayResultChecker(answer.replace("1.00", "0.01"), RuntimeEnvironment.getApplication()).checkResult());
  }

  static KeyPair rsa() throws Exception
  {
    KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
    // 1024-bit keys are used.
    g.initialize(1024);
    return g.generateKeyPair();
  }

  static String base64(byte[] b)
  {
    // Standard Base64 with no line breaks, the form the stored key and the signer both take.
    return Base64.getEncoder().encodeToString(b);
  }
}
