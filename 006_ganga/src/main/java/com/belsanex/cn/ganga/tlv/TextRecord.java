package com.belsanex.cn.ganga.tlv;

public final class TextRecord
extends Record {
    public int version;
    public String text;
    
    /**
     * A new record starts at version 1 with non-null empty text.
     */
    public TextRecord(int type) {
        super(type);
        this.version = 1;
        this.text = "";
    }
}
