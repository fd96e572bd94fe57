package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import payserver.PayServer;

/**
 * Runs the example game under Robolectric against the pay-server stand-in: starts the game, follows
 * each Activity the SDK starts, and prints each screen's text and the result the game gets.
 * Start: mvn -q test -Dtest=PayLauncher -Dorder="appid=...&waresid=...&..."
 */
@RunWith(RobolectricTestRunner.class)
public class PayLauncher
{
  public static final String ORDER = "appid=300001&waresid=1&quantity=1&exorderno=ord-1&price=100&notifyurl=&cpprivateinfo=";
  public static final int PORT = 6488;
  public static boolean print;
  /** The newest Activity while follow runs. */
  public static Activity top;

  @Test
  public void run() throws Exception
  {
    print = true;
    if (Boolean.getBoolean("log"))
      org.robolectric.shadows.ShadowLog.stream = System.out;
    PayServer.start(PORT);
    try
    {
      GameActivity game = startGame(System.getProperty("order", ORDER), Integer.getInteger("orientation", 0));
      Activity top = follow(game, 20000, () -> game.resultCode != 0);
      System.out.println("== top screen: " + top.getClass().getSimpleName() + "\n" + screenText(top));
      System.out.println("== result the game got: " + (game.resultCode == 0 ? "none yet" : game.resultCode + " sign=" + game.signValue + " info=" + game.resultInfo));
    } finally
    {
      PayServer.stop();
    }
  }

  public static GameActivity startGame(String order, int orientation)
  {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra(GameActivity.EXTRA_ORDER, order).putExtra("orientation", orientation);
    return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
  }

  /** Idles the main looper while requests run, starting each Activity the SDK starts, until done or the time is up; returns the newest Activity. */
  public static Activity follow(Activity from, long millis, BooleanSupplier done) throws Exception
  {
    top = from;
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end && !done.getAsBoolean())
    {
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      if (next != null && next.getComponent() != null)
      {
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        top = Robolectric.buildActivity(cls, next).setup().get();
        if (print)
          System.out.println("== screen " + cls.getSimpleName() + "\n" + screenText(top));
        continue;
      }
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
    return top;
  }

  /** The visible text of an Activity and of the dialog showing over it. */
  public static String screenText(Activity a)
  {
    StringBuilder sb = new StringBuilder();
    collect(a.getWindow().getDecorView(), sb);
    Dialog d = ShadowDialog.getLatestDialog();
    if (d != null && d.isShowing() && d.getWindow() != null)
      collect(d.getWindow().getDecorView(), sb.append("[dialog] "));
    return sb.toString();
  }

  private static void collect(View v, StringBuilder sb)
  {
    if (v.getVisibility() != View.VISIBLE)
      return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0)
      sb.append(((TextView) v).getText()).append(" | ");
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
        collect(((ViewGroup) v).getChildAt(i), sb);
  }
}
