/*
 * Exercises package pieces of the zz SDK under Robolectric. It covers the pay result dialog's
 * texts and buttons and how it finishes ChargeActivity, then the channel grid's cells and
 * full-height measuring. Last, it checks how DismissTimeoutTask handles the wait dialog.
 */
package com.zz.sdk.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.zz.sdk.a.ChannelItem;
import com.zz.sdk.activity.ChargeActivity;
import com.zz.sdk.c.SdkConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The zz result dialog, the channel grid and the wait dialog's timeout. */
@RunWith(RobolectricTestRunner.class)
public class ZzPiecesTest
{
  /**
   * A plain host activity that setup() creates, starts and resumes; the dialogs and views use it
   * as their context.
   */
  private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

  private static void assertSelector(Drawable d)
  {
    // Expects exactly the pressed and default entries of DrawableLoader's selector, each with a
    // loaded image.
    StateListDrawable s = (StateListDrawable) d;
    assertEquals(2, s.getStateCount());
    assertNotNull(s.getStateDrawable(0));
    assertNotNull(s.getStateDrawable(1));
  }

  @Test
  public void resultDialogShowsEitherMessageAndItsButtonDismisses()
  {
    ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
    PayResultDialog pending = new PayResultDialog(a, true), failed = new PayResultDialog(a, false);
    pending.show();
    failed.show();
    assertTrue(pending.messageView.getText().toString().startsWith("充值正在进行中"));
    assertTrue(failed.messageView.getText().toString().startsWith("充值未到账"));
    assertNotNull(((View) pending.messageView.getParent()).getBackground());
    assertSelector(pending.findViewById(524289).getBackground());
    // The failed dialog lacks view 524289, which the pending one has.
    assertNull(failed.findViewById(524289));
    SdkConfig.finishAfterPay = false;
    failed.findViewById(524290).performClick();
    // With the flag off, closing dismisses the dialog but leaves ChargeActivity running.
    assertFalse(failed.isShowing() || charge.isFinishing());
    SdkConfig.finishAfterPay = true;
    pending.findViewById(524289).performClick();
    // Reset at once, because the static flag would otherwise leak into other tests.
    SdkConfig.finishAfterPay = false;
    assertFalse(pending.isShowing());
    assertTrue(charge.isFinishing());
  }

  private int gridHeight(ChannelPanel panel, ChannelItem[] items)
  {
    ExpandedGridView grid = new ExpandedGridView(panel, a);
    grid.setNumColumns(3);
    grid.setAdapter(new TypeAdapter(panel, items));
    // A height limit of only 1 pixel checks that the grid still reports the height of all its
    // rows.
    grid.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1, MeasureSpec.AT_MOST));
    return grid.getMeasuredHeight();
  }

  @Test
  public void channelGridShowsEachNameInASelectorCellAndAllRows()
  {
    ChannelPanel panel = new ChannelPanel(a);
    ChannelItem[] items = new ChannelItem[9];
    for (int i = 0; i < items.length; i++)
      items[i] = new ChannelItem("渠道" + i);
    TextView cell = (TextView) new TypeAdapter(panel, items).getView(4, null, null);
    assertEquals("渠道4", cell.getText().toString());
    assertSelector(cell.getBackground());
    int oneRow = gridHeight(panel, Arrays.copyOf(items, 3));
    assertTrue(oneRow > 1);
    // Nine items in three columns make three rows, so the height is exactly three times one row.
    assertEquals(3 * oneRow, gridHeight(panel, items));
  }

  @Test
  public void timeoutCancelsAShowingWaitDialogAndClicksTheActionView()
  {
    final List<View> clicked = new ArrayList<View>();
    // Records clicks instead of showing a result dialog.
    PaymentDialogController c = new PaymentDialogController(a)
    {
      public void onClick(View v)
      {
        clicked.add(v);
      }
    };
    c.waitDialog = new Dialog(a);
    c.actionView = new View(a);
    DismissTimeoutTask task = new DismissTimeoutTask(c);
    task.run();
    // With the wait dialog not showing, the task does nothing.
    assertTrue(clicked.isEmpty());
    c.waitDialog.show();
    task.run();
    assertFalse(c.waitDialog.isShowing());
    // A showing dialog is dismissed and the action view is clicked exactly once.
    assertEquals(Arrays.asList(c.actionView), clicked);
  }
}
