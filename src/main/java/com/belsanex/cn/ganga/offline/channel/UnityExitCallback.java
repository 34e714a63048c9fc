/*
 * Exit listener for Unity games that reports a confirmed exit to a named GameObject method.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.util.Log;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.unity3d.player.UnityPlayer;

final class UnityExitCallback implements SFGameExitListener {

  private final String gameObject;
  private final String unityMethod;

  /**
   * @param unityPayCallback
   * @param gameObject
   * @param unityMethod
   */
  UnityExitCallback(UnityPayCallback unityPayCallback, String gameObject, String unityMethod) {
    this.gameObject = gameObject;
    this.unityMethod = unityMethod;
  }

  @Override
  public final void onGameExit(boolean isExit) {
    Log.e("Unity", "bool=" + isExit);
    // Only a confirmed exit calls sp(false) and sends {"result":"0","customParams":0}; a cancelled
    // exit is only logged.
    if (isExit) {
      SFUtilsInterface.sp(false);
      String data = UnityPayCallback.buildResult("0", 0);
      UnityPlayer.UnitySendMessage(gameObject, unityMethod, data);
    }
  }

}
