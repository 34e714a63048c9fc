package com.belsanex.cn.ganga.offline.helper;

/**
 * Told whether the game may exit.
 */
public interface SFGameExitListener {
	void onGameExit(boolean exit);
}
