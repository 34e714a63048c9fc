package com.belsanex.apay.core.loader;

import android.content.Context;

/**
 * The pay service that {@link AIdleServiceLoader#getService()} hands out.
 */
public interface AIdleService {
    void onInit(Context context);

    void onExit(Context context);

    Object createObject(long id);
}
