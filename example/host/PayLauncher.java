/*
 * Drives the example game in Robolectric against a local PayServer on PORT. run starts the server
 * and then starts either GameActivity or a bare Activity that launches the class named by
 * -Dactivity. It then settles, carries out each comma-separated press or id=text action, settling
 * after each, and prints the top screen and the game's result. follow is the core loop: it idles
 * the main looper, starts every Activity the SDK launches and moves the covered and returning
 * screens through their lifecycles. The static screens, controllers, stopped, toasts and top
 * fields hold that state between calls, and startGame resets them.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/**
 * Runs the example game under Robolectric against the pay-server stand-in: starts the game, follows
 * each Activity the SDK starts (pausing and stopping the one it covers, restarting and resuming the one
 * it returns to), and prints each screen's text, each toast and the result the game gets.
 * Start: mvn -q test -Dtest=PayLauncher -Dorder="appid=...&waresid=...&..." [-Dpress=idOrText|id=typedText,...]
 * or -Dactivity=className to start that Activity instead of the game.
 */
@RunWith(RobolectricTestRunner.class)
public class PayLauncher
{
  public static final String ORDER = "appid=300001&waresid=1&quantity=1&exorderno=ord-1&price=100&notifyurl=&cpprivateinfo=";
  public static final int PORT = 6488;
  /**
   * When false, follow prints neither screens nor toasts.
   */
  public static boolean print;
  /** The newest Activity while follow runs, and every one it started. */
  public static Activity top;
  /**
   * Kept in start order; follow walks it backwards to find the newest screen that is not
   * finishing.
   */
  private static final java.util.List<Activity> screens = new java.util.ArrayList<Activity>();
  /** Each screen's controller, so that the launcher drives their lifecycles as Android does. */
  private static final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<Activity, ActivityController<?>>();
  /**
   * Screens paused and stopped because a newer one covered them. add returns false for one already
   * stopped, so it is paused and stopped only once. remove on return makes it restart and resume
   * only once.
   */
  private static final java.util.Set<Activity> stopped = new java.util.HashSet<Activity>();
  /**
   * The ShadowToast count at the last check; a toast is printed only when this count changes.
   */
  private static int toasts;

  @Test
  public void run() throws Exception
  {
    print = true;
    // Boolean.getBoolean reads the system property "log", so -Dlog=true sends ShadowLog output to
    // standard out.
    if (Boolean.getBoolean("log"))
      org.robolectric.shadows.ShadowLog.stream = System.out;
    // The finally block stops the server even if starting, settling or pressing throws.
    PayServer.start(PORT);
    try
    {
      String activity = System.getProperty("activity");
      GameActivity game = activity == null ? startGame(System.getProperty("order", ORDER), Integer.getInteger("orientation", 0)) : null;
      // This local top hides the static field of the same name; each settle result is assigned to
      // the local.
      Activity top = game != null ? game : start(Robolectric.buildActivity(Activity.class));
      if (game == null) // -Dactivity: a bare host starts that Activity instead of the game, and it is followed like the SDK's screens
        top.startActivity(new Intent(top, Class.forName(activity)));
      top = settle(top, game);
      // Splitting "" gives one empty name, which the length check skips. For example,
      // -Dpress=ok,pwd=123 presses "ok" and then types "123" into the field with id name pwd. A
      // comma cannot appear inside a name or a typed text.
      for (String name : System.getProperty("press", "").split(","))
        if (name.length() > 0)
        {
          // split("=", 2) keeps any later '=' in the text, so "pwd=a=b" types "a=b". Names without
          // '=' go to press, and a false result prints " (not found)".
          System.out.println("== press " + name + (name.contains("=") ? type(top, name.split("=", 2)) : press(top, name) ? "" : " (not found)"));
          top = settle(top, game);
        }
      System.out.println("== top screen: " + top.getClass().getSimpleName() + "\n" + screenText(top));
      if (game != null)
        System.out.println("== result the game got: " + (game.resultCode == 0 ? "none yet" : game.resultCode + " sign=" + game.signValue + " info=" + game.resultInfo));
    } finally
    {
      PayServer.stop();
    }
  }

  public static GameActivity startGame(String order, int orientation)
  {
    // These fields are static and outlive a single run, so a second game in the same JVM starts
    // from empty state.
    screens.clear();
    controllers.clear();
    stopped.clear();
    toasts = 0;
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra(GameActivity.EXTRA_ORDER, order).putExtra("orientation", orientation);
    return start(Robolectric.buildActivity(GameActivity.class, intent));
  }

  private static <T extends Activity> T start(ActivityController<T> c)
  {
    // Keyed by the same instance that setup returns, so follow can find this screen's controller
    // when a later screen covers it.
    controllers.put(c.get(), c);
    return c.setup().get();
  }

  /** Idles the main looper while requests run, starting each Activity the SDK starts, until done or the time is up; returns the newest Activity. */
  public static Activity follow(Activity from, long millis, BooleanSupplier done) throws Exception
  {
    // The static top is what settle's done check reads on every pass.
    top = from;
    if (!screens.contains(from))
      screens.add(from);
    // The deadline uses wall-clock time, not Robolectric's clock; settle advances the looper clock
    // on its own.
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end && !done.getAsBoolean())
    {
      // idle runs only the tasks already due and does not move the clock.
      shadowOf(Looper.getMainLooper()).idle();
      // The count is stored inside the condition, so each change prints once. If two toasts appear
      // between passes, only the latest text is printed.
      if (toasts != ShadowToast.shownToastCount() && (toasts = ShadowToast.shownToastCount()) > 0 && print)
        System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
      // Each pass takes at most one started intent, so several launches are handled one per pass;
      // continue skips the sleep for the next one.
      Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      // Intents without a component are taken from the queue but start nothing.
      if (next != null && next.getComponent() != null)
      {
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The covered screen is paused before the new one starts and stopped after it, as Android
        // orders these callbacks. A screen without a controller, or one already stopped, is left
        // alone.
        ActivityController<?> covered = controllers.containsKey(top) && stopped.add(top) ? controllers.get(top) : null;
        if (covered != null)
          covered.pause();
        top = start(Robolectric.buildActivity(cls, next));
        if (covered != null)
          covered.stop();
        screens.add(top);
        if (print)
          System.out.println("== screen " + cls.getSimpleName() + "\n" + screenText(top));
        continue;
      }
      Activity finished = top;
      // Stops at the first screen, newest first, that is not finishing. If every screen is
      // finishing, top ends as the first one started.
      for (int i = screens.size() - 1; top.isFinishing() && i >= 0; i--)
        top = screens.get(i); // back to the newest screen still open, restarted and resumed
      // Only a screen this loop stopped is restarted and resumed, and only once, because remove
      // returns false the next time.
      if (top != finished && stopped.remove(top))
        controllers.get(top).restart().resume();
      // Real sleep, which gives background request threads time to reach the server between idles.
      Thread.sleep(20);
    }
    // One last idle runs whatever the final pass posted, so the returned screen is current.
    shadowOf(Looper.getMainLooper()).idle();
    return top;
  }

  /** Types text into the field with this id name on the screen or dialog showing. */
  public static String type(Activity a, String[] idAndText)
  {
    Dialog d = showingDialog();
    int id = a.getResources().getIdentifier(idAndText[0], "id", a.getPackageName());
    // The showing dialog is searched first, and the Activity is used if the dialog lacks that id.
    View v = d != null && d.findViewById(id) != null ? d.findViewById(id) : a.findViewById(id);
    if (!(v instanceof TextView))
      return " (not found)";
    ((TextView) v).setText(idAndText[1]);
    return "";
  }

  /** Follows until the game has its result or the screen has not changed for 1.5 s; while it is unchanged, the clock runs on so timed queries go on. */
  public static Activity settle(Activity from, GameActivity game) throws Exception
  {
    // One-element arrays let the lambda update state while its captured variables stay effectively
    // final.
    final String[] last = { null };
    final long[] since = { 0 };
    return follow(from, 30000, () -> {
      // The screen's fingerprint is its class name plus all visible text, so a change in either
      // restarts the quiet timer.
      String now = top.getClass().getName() + screenText(top);
      if (!now.equals(last[0]))
      {
        last[0] = now;
        since[0] = System.currentTimeMillis();
      } else if (System.currentTimeMillis() - since[0] > 300)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
      // && binds tighter than ||: follow stops when the game has a result, or when the screen has
      // been quiet for 1.5 s, and never later than follow's 30 s cap.
      return game != null && game.resultCode != 0 || System.currentTimeMillis() - since[0] > 1500;
    });
  }

  /** Clicks the view with this id name, or with this text, in the showing dialog or else the Activity. */
  public static boolean press(Activity a, String name)
  {
    Dialog d = showingDialog();
    View root = d != null ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
    int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
    // getIdentifier gives 0 for an unknown name, so the lookup is skipped; a found view that is
    // not shown also falls back to matching by text.
    View v = id != 0 ? root.findViewById(id) : null;
    if (v == null || !v.isShown())
      v = withText(root, name);
    // A dialog without the name gets a second search of the Activity's window, by text only.
    if (v == null && root != a.getWindow().getDecorView())
      return press(a, name, a.getWindow().getDecorView());
    return v != null && click(v);
  }

  private static boolean press(Activity a, String name, View root)
  {
    View v = withText(root, name);
    return v != null && click(v);
  }

  private static boolean click(View v)
  {
    // Walks up from the matched view to the first ancestor that can take the click. A child of an
    // AdapterView is clicked as a list item, with its position and id, so onItemClick listeners
    // fire. The result is false if no ancestor has a click listener.
    for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null)
    {
      if (c.getParent() instanceof android.widget.AdapterView)
      {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
        int pos = list.getPositionForView(c);
        return list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
      }
      if (c.hasOnClickListeners())
        return c.performClick();
    }
    return false;
  }

  private static View withText(View v, String text)
  {
    // Both INVISIBLE and GONE subtrees are skipped.
    if (v.getVisibility() != View.VISIBLE)
      return null;
    // Needs an exact, full text match; the first match in depth-first order wins.
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
      return v;
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
      {
        View f = withText(((ViewGroup) v).getChildAt(i), text);
        if (f != null)
          return f;
      }
    return null;
  }

  /** The newest dialog still showing (a later one may have come and gone over it), or null. */
  public static Dialog showingDialog()
  {
    // Dialogs are listed in the order they were shown, so walking back finds the newest one still
    // open.
    java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
    for (int i = shown.size() - 1; i >= 0; i--)
      if (shown.get(i).isShowing())
        return shown.get(i);
    return null;
  }

  /** The visible text of an Activity and of the dialog showing over it. */
  public static String screenText(Activity a)
  {
    StringBuilder sb = new StringBuilder();
    collect(a.getWindow().getDecorView(), sb);
    Dialog d = showingDialog();
    if (d != null && d.getWindow() != null)
      collect(d.getWindow().getDecorView(), sb.append("[dialog] "));
    return sb.toString();
  }

  private static void collect(View v, StringBuilder sb)
  {
    if (v.getVisibility() != View.VISIBLE)
      return;
    // Empty texts are skipped, and each other text is followed by " | ".
    if (v instanceof TextView && ((TextView) v).getText().length() > 0)
      sb.append(((TextView) v).getText()).append(" | ");
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
        collect(((ViewGroup) v).getChildAt(i), sb);
  }
}
