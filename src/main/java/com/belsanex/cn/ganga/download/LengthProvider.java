/*
 * Supplies a body's length. HttpTask declares it as the body size only when it is not negative.
 */
package com.belsanex.cn.ganga.download;

public interface LengthProvider {
    long getLength();
}
