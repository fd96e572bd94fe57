/*
 * Example game screen that takes one order from its intent and starts a payment for it. onCreate
 * shows a TextView, initialises SDKApi with the intent's orientation and APP_ID, and then starts
 * the payment with itself as the callback. onPayResult stores the three values in public fields,
 * where PayLauncher reads them, and shows the code on screen.
 */
package host;

import android.os.Bundle;
import android.widget.TextView;

import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.mpay.ifmgr.PayManagerActivity;
import com.lenovo.mpay.ifmgr.SDKApi;

/** An example game screen: starts one payment for the order in its intent and shows the code it gets back. */
public class GameActivity extends PayManagerActivity implements IPayResultCallback
{
  public static final String EXTRA_ORDER = "order";
  /**
   * Matches the appid in PayLauncher.ORDER.
   */
  public static final String APP_ID = "300001";
  /**
   * Stays 0 until onPayResult runs; PayLauncher prints 0 as "none yet".
   */
  public int resultCode;
  public String signValue;
  public String resultInfo;
  private TextView resultView;

  protected void onCreate(Bundle state)
  {
    super.onCreate(state);
    resultView = new TextView(this);
    resultView.setText("game");
    setContentView(resultView);
    // Must come before startPay; the orientation extra falls back to SDKApi.LANDSCAPE when the
    // intent has none.
    SDKApi.init(this, getIntent().getIntExtra("orientation", SDKApi.LANDSCAPE), APP_ID);
    SDKApi.startPay(this, getIntent().getStringExtra(EXTRA_ORDER), this);
  }

  public void onPayResult(int resultCode, String signValue, String resultInfo)
  {
    this.resultCode = resultCode;
    this.signValue = signValue;
    this.resultInfo = resultInfo;
    resultView.setText("pay result " + resultCode);
  }
}
