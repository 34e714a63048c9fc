/*
 * Growable byte buffer written at position, big-endian unless bigEndian is cleared. Content runs
 * from start to position, and size, toByteArray and writeTo(OutputStream) all cover that span.
 * Appends go through ensureCapacity, which allocates on first write and reallocates by copying
 * into a new array. putShortAt patches bytes already written without moving position.
 */
package com.belsanex.cn.ganga.util;

import com.belsanex.cn.ganga.utils.StringUtils;

import java.io.IOException;
import java.io.OutputStream;

public final class ByteWriter {
    public byte[] buffer;
    public int start;
    public int position;
    /**
     * Compared with the absolute position in ensureCapacity, not with position minus start.
     */
    private int capacity;
    public boolean bigEndian;
    /**
     * Both constructors set this true; when false, ensureCapacity does nothing.
     */
    private boolean growable;

    public ByteWriter(byte[] buffer, int start, int size) {
        super();
        this.buffer = buffer;
        this.start = start;
        this.position = start;
        this.capacity = size;
        this.bigEndian = true;
        this.growable = true;
    }

    public ByteWriter() {
        super();
        this.buffer = null;
        this.start = 0;
        this.position = 0;
        this.capacity = 0;
        this.bigEndian = true;
        this.growable = true;
    }

    /**
     * Allocates exactly bytes and copies buffer[0, position), including any bytes before start; a
     * size below position makes arraycopy throw.
     */
    public final void setCapacity(int bytes) {
        byte[] newBuffer = new byte[bytes];
        if (this.buffer != null) {
            System.arraycopy(this.buffer, 0, newBuffer, 0, this.position);
        }
        this.buffer = newBuffer;
        this.capacity = bytes;
    }

    /**
     * Makes room for bytes more bytes past position. An empty writer first takes 1024 as its base.
     * A request larger than the capacity grows it to capacity + bytes + bytes/2; otherwise the
     * capacity doubles. For example, the first writeShort on a new writer sets 1024, then 2 <=
     * 1024, so the first buffer is 2048 bytes.
     */
    public final void ensureCapacity(int bytes) {
        if (!this.growable || bytes <= 0) {
            return;
        }
        if (this.buffer != null && this.position + bytes <= this.capacity) {
            return;
        }
        if (this.capacity == 0) {
            this.capacity = 1024;
        }
        if (bytes > this.capacity) {
            this.setCapacity(this.capacity + bytes + bytes / 2);
        } else {
            this.setCapacity(this.capacity * 2);
        }
    }

    public final void writeBytes(byte[] src, int offset, int bytes) {
        this.ensureCapacity(bytes);
        System.arraycopy(src, offset, this.buffer, this.position, bytes);
        this.position += bytes;
    }

    public final void writeBytes(byte[] src) {
        this.writeBytes(src, 0, src.length);
    }

    public final void writeInt(int n) {
        this.ensureCapacity(4);
        if (this.bigEndian) {
            this.buffer[this.position + 0] = (byte)(n >> 24);
            this.buffer[this.position + 1] = (byte)(n >> 16);
            this.buffer[this.position + 2] = (byte)(n >> 8);
            this.buffer[this.position + 3] = (byte)n;
        } else {
            this.buffer[this.position + 3] = (byte)(n >> 24);
            this.buffer[this.position + 2] = (byte)(n >> 16);
            this.buffer[this.position + 1] = (byte)(n >> 8);
            this.buffer[this.position + 0] = (byte)n;
        }
        this.position += 4;
    }

    /**
     * Writes at start + offset, relative to the content rather than the array, in the current byte
     * order. It neither grows the buffer nor moves position, so those two bytes must already have
     * been written, as with DeviceInfoPacket's count placeholder.
     */
    public final void putShortAt(int n, int offset) {
        if (this.bigEndian) {
            this.buffer[this.start + offset] = (byte)(n >> 8);
            this.buffer[this.start + offset + 1] = (byte)n;
        } else {
            this.buffer[this.start + offset + 1] = (byte)(n >> 8);
            this.buffer[this.start + offset] = (byte)n;
        }
    }

    public final void writeShort(int n) {
        this.ensureCapacity(2);
        if (this.bigEndian) {
            this.buffer[this.position] = (byte)(n >> 8);
            this.buffer[this.position + 1] = (byte)n;
        } else {
            this.buffer[this.position + 1] = (byte)(n >> 8);
            this.buffer[this.position] = (byte)n;
        }
        this.position += 2;
    }

    public final void writeByte(int n) {
        this.ensureCapacity(1);
        this.buffer[this.position] = (byte)n;
        ++this.position;
    }

    /**
     * Same as writeByte: stores the low 8 bits of i.
     */
    public final void writeRawByte(int i) {
        this.ensureCapacity(1);
        this.buffer[this.position] = (byte)i;
        ++this.position;
    }
    
    /**
     * Byte order applies to the halves too: little-endian writes the low int first, each int
     * itself little-endian, giving the fully reversed 8 bytes.
     */
    public final void writeLong(long n) {
        if (this.bigEndian) {
            this.writeInt((int)(n >> 32));
            this.writeInt((int)n);
        } else {
            this.writeInt((int)n);
            this.writeInt((int)(n >> 32));
        }
    }

    /**
     * For length >= 0 this writes exactly length UTF-16 units as shorts, truncating s or padding
     * with zero units, so the output is length × 2 bytes. Big-endian, "ab" with length 4 gives 00
     * 61 00 62 00 00 00 00.
     */
    public final void writeFixedString(String s, int length) {
        int n = s.length();
        if (n > length) {
            n = length;
        }
        this.ensureCapacity(length * 2);
        int i = 0;
        while (i < n) {
            this.writeShort(s.charAt(i));
            ++i;
        }
        while (i < length) {
            this.writeShort(0);
            ++i;
        }
    }

    public final byte[] toByteArray() {
        // Before any write buffer is null, and an empty array is returned.
        byte[] bytes = new byte[this.position - this.start];
        if (this.buffer != null) {
            System.arraycopy(this.buffer, this.start, bytes, 0, this.position - this.start);
        }
        return bytes;
    }

    /**
     * Encodes s as UTF-8, falling back to the platform default charset if that throws. It then
     * writes a 1-, 2- or 4-byte prefix holding the low 8, 16 or 32 bits of the byte count. Any
     * other prefixLength writes the bytes with no prefix.
     */
    public final void writeString(String s, int prefixLength) {
        byte[] bytes;
        try {
            bytes = StringUtils.getBytesUtf8(s);
        }
        catch (Exception e) {
            bytes = s.getBytes();
        }
        int length = bytes.length;
        switch (prefixLength) {
            case 1: {
                this.writeRawByte(length);
                break;
            }
            case 2: {
                this.writeShort(length);
                break;
            }
            case 4: {
                this.writeInt(length);
            }
        }
        this.writeBytes(bytes);
    }

    public final int size() {
        return this.position - this.start;
    }

    public final void writeTo(OutputStream os) throws IOException {
        if (this.buffer != null) {
            os.write(this.buffer, this.start, this.position - this.start);
        }
    }

    // Writes the value 7 bits per byte, low bits first, with the high bit set on all but the last byte.
    public final void writeVarLong(long value) {
        // Sizes the output first so one ensureCapacity call covers it. A negative value takes 10
        // bytes. Otherwise, if bits 35 to 63 are non-zero, they need 1 to 5 bytes on top of 5 for
        // the low 35 bits; if not, the low 35 bits alone need 1 to 5. For 300 the high part is 0
        // and 300 <= 0x3FFF, so 2 bytes.
        int len = 0;
        if (value < 0L) {
            len = 10;
        } else {
            long low = value & 0x7FFFFFFFFL;
            long high;
            if ((high = value >> 35 & 0x1FFFFFFFL) > 0L) {
                len += 5;
                if (high <= 0x7FL) {
                    len++;
                } else if (high <= 0x3FFFL) {
                    len += 2;
                } else if (high <= 0x1FFFFFL) {
                    len += 3;
                } else if (high <= 0xFFFFFFFL) {
                    len += 4;
                } else if (high <= 0x1FFFFFFFL) {
                    len += 5;
                }
            } else if (low <= 0x7FL) {
                len++;
            } else if (low <= 0x3FFFL) {
                len += 2;
            } else if (low <= 0x1FFFFFL) {
                len += 3;
            } else if (low <= 0xFFFFFFFL) {
                len += 4;
            } else if (low <= 0x7FFFFFFFFL) {
                len += 5;
            }
        }
        this.ensureCapacity(len);
        // Each of the first len - 1 bytes carries 7 bits plus the continuation bit. For 300 the
        // first byte is 0x80 | 44 = 0xAC, then value shifts to 2 and the final byte is 0x02.
        for (int k = 0; k < len - 1; ++k) {
            this.buffer[this.position] = (byte)(0x80L | value & 0x7FL);
            this.position += 1;
            value >>= 7;
        }
        this.buffer[this.position] = (byte)(value & 0x7FL);
        this.position += 1;
    }
}
