/*
 * Hosts a PayProxy and passes Activity callbacks on to it, logging most of them through
 * SDKApi.e2cp. For most callbacks the proxy is called before the superclass method;
 * onActivityResult is the exception and calls the superclass first. Dialog creation returns the
 * proxy's answer directly, while key presses fall back to the default handling when the proxy does
 * not consume them.
 */
package com.lenovo.mpay.ifmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.lenovo.plat.PayProxy;

public class PayManagerActivity extends Activity
{
  /**
   * This field is created with the activity and is not reassigned in this class. If it is ever
   * null, the checks below turn every callback into a plain superclass call.
   */
  PayProxy m_IPayManager = new PayProxy();
  // forwards handler messages to the pay manager
  private Handler mHandler = new Handler()
  {
    // Handler() binds to the looper of the thread that constructs the activity, so messages reach
    // onHandler on that thread.
    public void handleMessage(Message msg)
    {
      if (PayManagerActivity.this.m_IPayManager != null)
        PayManagerActivity.this.m_IPayManager.onHandler(msg);
    }
  };

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (this.m_IPayManager != null)
      this.m_IPayManager.onActivityResult(requestCode, resultCode, data);
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onActivityResult: " + resultCode);
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onConfigurationChanged: " + newConfig.toString());
    if (this.m_IPayManager != null)
      this.m_IPayManager.onConfigurationChanged(newConfig);
    super.onConfigurationChanged(newConfig);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // onCreate only logs; nothing is passed to the proxy at creation.
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onCreate: ");
  }

  protected Dialog onCreateDialog(int id)
  {
    // With no proxy, null is returned and no dialog is created for the id.
    if (this.m_IPayManager != null)
      return this.m_IPayManager.onCreateDialog(id);
    return null;
  }

  protected void onDestroy()
  {
    if (this.m_IPayManager != null)
      this.m_IPayManager.onDestroy();
    super.onDestroy();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // A true result from the proxy consumes the key. Otherwise, for example for a key the proxy
    // does not handle, the default handling such as Back runs.
    if ((this.m_IPayManager != null) && (this.m_IPayManager.onKeyDown(keyCode, event)))
      return true;
    return super.onKeyDown(keyCode, event);
  }

  protected void onPause()
  {
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onPause: ");
    if (this.m_IPayManager != null)
      this.m_IPayManager.onPause();
    super.onPause();
  }

  protected void onRestart()
  {
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onRestart: ");
    if (this.m_IPayManager != null)
      this.m_IPayManager.onRestart();
    super.onRestart();
  }

  protected void onResume()
  {
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onResume: ");
    if (this.m_IPayManager != null)
      this.m_IPayManager.onResume();
    super.onResume();
  }

  protected void onSaveInstanceState(Bundle outState)
  {
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onSaveInstanceState: ");
    if (this.m_IPayManager != null)
      this.m_IPayManager.onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }

  protected void onStart()
  {
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onStart: ");
    if (this.m_IPayManager != null)
      this.m_IPayManager.onStart();
    super.onStart();
  }

  protected void onStop()
  {
    SDKApi.e2cp("!!!!!!!!!!!!!!!!!!!onStop: ");
    if (this.m_IPayManager != null)
      this.m_IPayManager.onStop();
    super.onStop();
  }
}
