package com.belsanex.cn.ganga.offline.basic;

/**
 * Handed to a logo adapter with its animation view.
 */
public interface SFAnimationCompleteCallback {
}
