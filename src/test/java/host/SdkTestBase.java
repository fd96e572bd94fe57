/*
 * Resets shared state around every test: before each one, the pay server is reset and started on
 * PayLauncher.PORT, the player is signed out and PayProxy's init flag and cashier are cleared.
 * After each one, the server is stopped and the player signed out, so static state cannot leak
 * between tests.
 */
package host;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.plat.PayProxy;

import org.junit.After;
import org.junit.Before;

import payserver.PayServer;

/** Each test starts with a fresh pay-server stand-in, nobody signed in and no cashier running. */
public abstract class SdkTestBase
{
  @Before
  public void startServer() throws Exception
  {
    PayServer.reset();
    PayServer.start(PayLauncher.PORT);
    LenovoIDApi.signOut();
    PayProxy.mInitCalled = false;
    PayProxy.mPayActivity = null;
  }

  @After
  public void stopServer()
  {
    PayServer.stop();
    LenovoIDApi.signOut();
  }
}
