/*
 * Supplies the class name of the stub AdapterFactory as a plain string.
 */
package com.belsanex.cn.ganga.builder;

public class Builder {

    public static String adapterFactory() {
        return "com.belsanex.cn.ganga.sfonline.stub.AdapterFactory";
    }
}
