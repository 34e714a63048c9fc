/*
 * Cursor over the slice data[start, limit) that decodes big- and little-endian integers and
 * length-prefixed UTF-8 or UTF-16 strings. Each read checks the bytes left; on overrun it sets the
 * sticky failed flag and returns 0 or an empty string instead of throwing. Callers can therefore
 * run several reads and test failed once, as RecordDecoder does. Only readBytes stops after failed
 * is set; the other reads carry on whenever the bytes fit. position is an absolute index into
 * data, not an offset from start.
 */
package com.belsanex.cn.ganga.util;

import com.belsanex.cn.ganga.utils.StringUtils;

public final class ByteReader {
    public byte[] data;
    public int start;
    public int position;
    public int limit;
    public boolean failed;

    /**
     * Sub-reader over the next length bytes of the parent, sharing its array and copying its
     * failed state at the time of the call. Reads here do not move the parent's position.
     */
    public ByteReader(ByteReader parent, int length) {
        this.data = parent.data;
        this.start = parent.start;
        this.position = parent.position;
        this.limit = parent.position + length;
        this.failed = parent.failed;
    }

    /**
     * length counts from start: limit is start + length.
     */
    public ByteReader(byte[] data, int start, int length) {
        this.data = data;
        this.start = start;
        this.position = start;
        this.limit = length + start;
        this.failed = false;
    }

    public ByteReader(byte[] data) {
        this(data, 0, data.length);
    }

    public final int remaining() {
        return this.limit - this.position;
    }

    public final void readBytes(byte[] dst, int offset, int n) {
        if (this.failed) {
            return;
        }
        if (this.position + n > this.limit) {
            this.failed = true;
            return;
        }
        System.arraycopy(this.data, this.position, dst, offset, n);
        this.position += n;
    }

    public final int readUnsignedShort() {
        if (this.position + 2 > this.limit) {
            this.failed = true;
            return 0;
        }
        this.position += 2;
        return ((this.data[this.position - 2] & 255) << 8) + (this.data[this.position - 1] & 255);
    }

    public final int readUnsignedByte() {
        if (this.position >= this.limit) {
            this.failed = true;
            return 0;
        }
        ++this.position;
        return this.data[this.position - 1] & 255;
    }

    public final void skip(int n) {
        if (this.position + n > this.limit || this.position + n < 0) {
            this.failed = true;
            return;
        }
        this.position += n;
    }

    /**
     * Signed: byte 0xFF reads as -1, whereas readUnsignedByte gives 255.
     */
    public final int readByte() {
        if (this.position >= this.limit) {
            this.failed = true;
            return 0;
        }
        ++this.position;
        return this.data[this.position - 1];
    }

    public final long readLong() {
        // The high int is read first and keeps its sign, while the low int is masked to 32
        // unsigned bits. Bytes 00 00 00 01 FF FF FF FF give 0x1FFFFFFFF.
        return ((long)this.readInt() << 32) + ((long)this.readInt() & 0xFFFFFFFFL);
    }

    public final int readInt() {
        if (this.position + 4 > this.limit) {
            this.failed = true;
            return 0;
        }
        this.position += 4;
        // The top byte needs no mask because shifting by 24 pushes its sign bits out of the int,
        // so bytes FF FF FF FE give -2.
        return (this.data[this.position - 4] << 24) + ((this.data[this.position - 3] & 255) << 16) + ((this.data[this.position - 2] & 255) << 8) + (this.data[this.position - 1] & 255);
    }

    public final int readShort() {
        if (this.position + 2 > this.limit) {
            this.failed = true;
            return 0;
        }
        this.position += 2;
        // Signed: the high byte keeps its sign, so FF FE gives -2 where readUnsignedShort gives
        // 65534.
        return (this.data[this.position - 2] << 8) + (this.data[this.position - 1] & 255);
    }

    public final long readLongLittleEndian() {
        // Java evaluates the left operand first, so the first four bytes form the low half. That
        // half is masked because readIntLittleEndian can come back negative.
        return (this.readIntLittleEndian() & 0xFFFFFFFFL) | (this.readIntLittleEndian() << 32);
    }

    public final long readIntLittleEndian() {
        if (this.position + 4 > this.limit) {
            this.failed = true;
            return 0;
        }
        this.position += 4;
        // The sum is computed in int and widened afterwards, so a last byte of 0x80 or more gives
        // a negative long; bytes 01 00 00 00 give 1.
        return ((this.data[this.position - 1] & 255) << 24) + ((this.data[this.position - 2] & 255) << 16) + ((this.data[this.position - 3] & 255) << 8) + (this.data[this.position - 4] & 255);
    }

    /**
     * Consumes bytesInStream bytes but decodes only the first bytesInResult of them when 0 <
     * bytesInResult <= bytesInStream; a negative or larger value decodes all. For example,
     * readString(3, 5) over "hello" returns "hel" and advances 5.
     */
    public final String readString(int bytesInResult, int bytesInStream) {
        // A zero or negative stream length returns "" without moving, and a zero result length
        // skips the bytes unread.
        if (bytesInStream <= 0) {
            return "";
        }
        if (bytesInResult == 0) {
            this.skip(bytesInStream);
            return "";
        }
        int n = bytesInStream;
        String string = "";
        if (this.position + bytesInStream > this.limit) {
            this.failed = true;
            return "";
        }
        if (bytesInResult > 0 && bytesInResult <= bytesInStream) {
            n = bytesInResult;
        }
        try {
            string = StringUtils.newStringUtf8(this.data, this.position, n);
        }
        catch (Exception e) {
            // A decoding error marks the reader failed but still advances past the bytes, keeping
            // later fields aligned.
            this.failed = true;
        }
        this.position += bytesInStream;
        return string;
    }

    /**
     * length counts UTF-16 units of 2 bytes each, read big-endian, and count limits how many
     * become characters; the rest are skipped. The 0, negative and overrun rules match readString.
     * With count 2 and length 3 over 00 41 00 42 00 43, the result is "AB" and the reader advances
     * 6 bytes.
     */
    public final String readUtf16String(int count, int length) {
        if (length <= 0) {
            return "";
        }
        if (count == 0) {
            this.skip(length * 2);
            return "";
        }
        int n = length;
        StringBuffer sb = new StringBuffer();
        if (this.position + length * 2 > this.limit) {
            this.failed = true;
            return "";
        }
        if (count > 0 && count <= length) {
            n = count;
        }
        int index = 0;
        while (index < n) {
            sb.append((char)this.readUnsignedShort());
            ++index;
        }
        if (length > n) {
            this.skip((length - n) * 2);
        }
        return sb.toString();
    }

    public final String readUtf16Prefixed(int count, int prefixLength) {
        int length = 0;
        // 1- and 2-byte prefixes are unsigned and a 4-byte prefix is signed; a negative length
        // yields "" with no further movement. Any other prefix size fails at once without reading.
        switch (prefixLength) {
            case 1: {
                length = this.readUnsignedByte();
                break;
            }
            case 2: {
                length = this.readUnsignedShort();
                break;
            }
            case 4: {
                length = this.readInt();
                break;
            }
            default: {
                this.failed = true;
                return "";
            }
        }
        return this.readUtf16String(count, length);
    }

    public final String readPrefixedString(int bytesInResult, int prefixLength) {
        int length = 0;
        // Same prefix rules as readUtf16Prefixed, but the length counts bytes and goes to
        // readString.
        switch (prefixLength) {
            case 1: {
                length = this.readUnsignedByte();
                break;
            }
            case 2: {
                length = this.readUnsignedShort();
                break;
            }
            case 4: {
                length = this.readInt();
                break;
            }
            default: {
                this.failed = true;
                return "";
            }
        }
        return this.readString(bytesInResult, length);
    }
}
