/*
 * Declares the Android Activity callbacks that an implementation receives when an activity
 * forwards them: lifecycle steps, activity results, configuration changes, dialog creation, key
 * presses and handler messages.
 */
package com.lenovo.mpay.ifmgr;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

public interface IPayManager
{
  void onActivityResult(int requestCode, int resultCode, Intent data);

  void onConfigurationChanged(Configuration newConfig);

  Dialog onCreateDialog(int id);

  void onDestroy();

  void onHandler(Message msg);

  boolean onKeyDown(int keyCode, KeyEvent event);

  void onPause();

  void onRestart();

  void onResume();

  void onSaveInstanceState(Bundle outState);

  void onStart();

  void onStop();
}
