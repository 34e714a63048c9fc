/*
 * Declares a factory, identified by id and type, that builds pay, basic and logo adapters by name.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

public interface SFIAdapterFactory {
   long getId();

   int getType();

   SFPayAdapter createPayAdapter(Context context, String name);

   SFBasicAdapter createBasicAdapter(Context context, String name);

   SFILogoAdapter createLogoAdapter(Context context, String name);
}
