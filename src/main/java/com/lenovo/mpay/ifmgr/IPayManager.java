package com.lenovo.mpay.ifmgr;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

/**
 * Callbacks named after the Activity lifecycle methods, so a host activity can forward each one.
 * onKeyDown returns true when the key was consumed.
 */
public abstract interface IPayManager
{
  public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

  public abstract void onConfigurationChanged(Configuration foo);

  public abstract Dialog onCreateDialog(int id);

  public abstract void onDestroy();

  public abstract void onHandler(Message msg);

  public abstract boolean onKeyDown(int keyCode, KeyEvent foo);

  public abstract void onPause();

  public abstract void onRestart();

  public abstract void onResume();

  public abstract void onSaveInstanceState(Bundle foo);

  public abstract void onStart();

  public abstract void onStop();
}
