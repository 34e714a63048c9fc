/*
 * Declares a payment backend. pay and recharge report through an SFIPayResultListener, paid state
 * is read and set per userData string, and call exchanges raw bytes.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

public interface SFPayAdapter {
   void pay(Context context, String userData, SFIPayResultListener listener);

   boolean isPaid(Context context, String userData);

   void setPaid(Context context, String userData);

   boolean recharge(Context context, String tag, int amount, String chargeName, String userData, SFIPayResultListener listener);

   byte[] call(Context context, byte[] data);

   void showUI(Context context);
}
