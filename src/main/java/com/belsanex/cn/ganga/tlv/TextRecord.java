/*
 * PacketBase subclass of the given type carrying a public version, 1 by default, and text, empty
 * by default.
 */
package com.belsanex.cn.ganga.tlv;

import com.belsanex.cn.ganga.protocol.PacketBase;

public final class TextRecord
extends PacketBase {
    public int version;
    public String text;
    
    public TextRecord(int type) {
        super(type);
        this.version = 1;
        this.text = "";
    }
}
