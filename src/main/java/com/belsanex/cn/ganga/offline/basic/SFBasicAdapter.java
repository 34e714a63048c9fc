/*
 * Declares the per-channel lifecycle hooks an activity drives (init, resume, pause, destroy, exit
 * with a listener), plus UI, music and more-games calls and a tag.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;

public interface SFBasicAdapter {
   void showUI(Context context);

   void onInit(Context context);

   void onResume(Context context);

   void onPause(Context context);

   void onDestroy(Context context);

   void onExit(Context context, SFGameExitListener listener);

   boolean isMusicEnabled(Context context);

   void viewMoreGames(Context context);

   String getTag();
}
