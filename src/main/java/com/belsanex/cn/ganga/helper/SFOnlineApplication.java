package com.belsanex.cn.ganga.helper;

import android.app.Application;

/**
 * 所有使用游戏sdk的应用继承的Application
 */
public class SFOnlineApplication extends Application {
}
