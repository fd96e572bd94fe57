/*
 * Builds an example charge screen in code on top of ChargeActivity and shows two dialogs from it.
 * The screen has a three-column grid of three ChannelItems, fed by a TypeAdapter, and a pay
 * button. The pay button fills PayContext's static context and activity, then asks to continue
 * with a NavigateOnClickListener as the positive button. A non-cancelable wait dialog holds a
 * query button wired to a PaymentDialogController. That controller also holds the button and the
 * dialog as fields, and a DismissTimeoutTask gets the same controller after 10 seconds on the main
 * looper.
 */
package com.zz.sdk.b;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.unionpay.upomp.bypay.other.NavigateOnClickListener;
import com.unionpay.upomp.bypay.other.PayContext;
import com.zz.sdk.a.ChannelItem;
import com.zz.sdk.activity.ChargeActivity;

/**
 * An example charge screen setting going the pieces nothing in the SDK starts: a channel grid, a
 * wait dialog whose timeout shows the pending pay result, and a dialog whose button navigates
 * the UnionPay plug-in.
 * Start: mvn -q test -Dtest=PayLauncher -Dactivity=com.zz.sdk.b.ExampleChargeActivity
 */
public class ExampleChargeActivity extends ChargeActivity
{
  protected void onCreate(Bundle state)
  {
    // Runs first, so whatever ChargeActivity sets up exists before setContentView below replaces
    // the content with this screen.
    super.onCreate(state);
    LinearLayout screen = new LinearLayout(this);
    screen.setOrientation(LinearLayout.VERTICAL);
    ChannelPanel panel = new ChannelPanel(this);
    // The grid and its adapter share one ChannelPanel instance, so both work against the same
    // panel state.
    ExpandedGridView grid = new ExpandedGridView(panel, this);
    grid.setNumColumns(3);
    grid.setAdapter(new TypeAdapter(panel, new ChannelItem[] { new ChannelItem("银行卡"), new ChannelItem("充值卡"), new ChannelItem("话费") }));
    screen.addView(grid);
    Button pay = new Button(this);
    pay.setText("去支付");
    pay.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Written on every click, before the dialog appears, so PayContext refers to this activity
        // whenever the navigate button can be pressed.
        PayContext.context = getApplicationContext();
        PayContext.activity = ExampleChargeActivity.this;
        new AlertDialog.Builder(ExampleChargeActivity.this).setMessage("继续支付？").setPositiveButton("确定", new NavigateOnClickListener()).setNegativeButton("取消", null).show();
      }
    });
    screen.addView(pay);
    setContentView(screen);

    // The wait dialog's query button shows the pending result; when the wait runs out the timeout presses it.
    PaymentDialogController controller = new PaymentDialogController(this);
    Button query = new Button(this);
    query.setText("查询结果");
    query.setOnClickListener(controller);
    // Both fields are filled before the timeout is posted, so the timeout task always finds the
    // button and the dialog set.
    controller.actionView = query;
    controller.waitDialog = new AlertDialog.Builder(this).setMessage("正在等待支付结果").setView(query).setCancelable(false).show();
    // The Handler is bound to the main looper, so the task runs on the UI thread once that
    // looper's clock has moved 10000 ms (10 s) past this point.
    new Handler(getMainLooper()).postDelayed(new DismissTimeoutTask(controller), 10000);
  }
}
