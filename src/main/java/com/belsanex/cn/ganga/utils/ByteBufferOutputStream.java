/*
 * Adapts a ByteBuffer to the OutputStream interface: each write puts bytes at the buffer's current
 * position and advances it, and close leaves the buffer open for further use.
 */
package com.belsanex.cn.ganga.utils;

import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 字节 Buffer 输出流
 * 
 * 
 */
public final class ByteBufferOutputStream extends OutputStream {

    private ByteBuffer buffer;

    public ByteBufferOutputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final void write(int oneByte) {
        // ByteBuffer.put throws BufferOverflowException when the buffer has no room left.
        buffer.put((byte) oneByte);
    }

    @Override
    public final void write(byte[] buffer) {
        this.buffer.put(buffer);
    }

    @Override
    public final void write(byte[] buffer, int offset, int count) {
        this.buffer.put(buffer, offset, count);
    }

    @Override
    public final void close() {
        // do nothing
    }
}
