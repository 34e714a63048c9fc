package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;

/**
 * Base of the channel basic adapters: the lifecycle hooks do nothing, exit is confirmed at once.
 */
public abstract class SFBasicAdapterBase implements SFBasicAdapter {

   public void showUI(Context context) {
   }

   public void onInit(Context context) {
   }

   public void onResume(Context context) {
   }

   public void onPause(Context context) {
   }

   public void onDestroy(Context context) {
   }

   public void onExit(Context context, SFGameExitListener listener) {
      listener.onGameExit(true);
   }

   public String getTag() {
      return getClass().getSimpleName();
   }
}
