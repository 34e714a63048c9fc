/*
 * Wraps a PacketReader and offers typed reads over a byte window: fixed-width integers in both
 * byte orders, LEB128-style varints, length-prefixed strings, skips and seeks. Every read moves
 * the shared reader position forward, so calls must follow the wire layout in order. The methods
 * shown here never throw on bad input; they set the reader's failed flag and return 0 or an empty
 * string, so callers should check isBad after a sequence of reads.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.utils.PacketReader;

public class IPR {
    /**
     * Public reader whose position, start, limit and failed flag the methods below read and change
     * directly.
     */
    public PacketReader reader;

    public IPR(byte[] buf) {
        this.reader = new PacketReader(buf, 0, buf.length);
    }

    public IPR(byte[] buf, int offset, int length) {
        this.reader = new PacketReader(buf, offset, length);
    }

    public IPR(byte[] buf, int length) {
        this.reader = new PacketReader(buf, 0, length);
    }

    public IPR(IPR data, int length) {
        this.reader = new PacketReader(data.reader, length);
    }

    public long readI64() {
        return this.reader.readLong();
    }

    public boolean readBoolean() {
        // Any nonzero byte reads as true.
        return this.reader.readByte() != 0;
    }

    public long readU32() {
        // All four bytes are checked before any is read, so a short buffer consumes nothing and
        // the position stays where it was.
        if (this.reader.position + 4 > this.reader.limit) {
            this.reader.failed = true;
            return 0;
        }
        // Big-endian; the first byte is masked as a long so its top bit does not sign-extend, e.g.
        // FF FF FF FF gives 4294967295 rather than -1.
        return (this.reader.data[this.reader.position++] & 0xFFL) << 24 |
                (this.reader.data[this.reader.position++] & 0xFF) << 16 |
                (this.reader.data[this.reader.position++] & 0xFF) << 8 |
                (this.reader.data[this.reader.position++] & 0xFF);
    }

    public int readI32() {
        return this.reader.readInt();
    }

    public int readU16() {
        return this.reader.readUnsignedShort();
    }

    public int readU8() {
        return this.reader.readUnsignedByte();
    }

    public int readI16() {
        return this.reader.readShort();
    }

    public int readI8() {
        return this.reader.readByte();
    }

    public int remain() {
        return this.reader.remaining();
    }

    /**
     * Returns the whole backing array, including bytes outside the reader's window.
     */
    public byte[] byteArray() {
        return this.reader.data;
    }

    public int getPos() {
        // This is an absolute index into byteArray(), not an offset from the window start; seek
        // with origin 0 adds start for the same reason.
        return this.reader.position;
    }

    // 最多读取 10 个字节的变长无符号整数，每字节低 7 位有效，最高位为续位标志
    public long readVU64() {
        long result = 0;
        boolean end = false;
        for (int i = 0; i < 10; i++) {
            // Once the window runs out the loop keeps counting without reading, so end stays false
            // and the read fails; for example bytes AC 02 give 0x2C | 2 << 7 = 300.
            if (this.reader.position < this.reader.limit) {
                int b = this.reader.data[this.reader.position++];
                if ((b & 0x80) == 0) {
                    result |= ((long)(b & 0x7F)) << (7 * i);
                    end = true;
                    break;
                } else {
                    result |= ((long)(b & 0x7F)) << (7 * i);
                }
            }
        }

        // Failure covers both running out of data and ten bytes that all carry the continuation
        // bit; bytes already consumed stay consumed.
        if (!end) {
            this.reader.failed = true;
            return 0L;
        }

        return result;
    }

    public void skip(int n) {
        this.reader.skip(n);
    }

    public void read(byte[] buf, int length) {
        this.reader.readBytes(buf, 0, length);
    }

    public void read(byte[] buf, int offset, int length) {
        this.reader.readBytes(buf, offset, length);
    }

    public long readU64() {
        return this.reader.readLongBigEndian();
    }

    // origin: 0 从起始位置，1 从当前位置，2 从末尾向前
    public void seek(int offset, int origin) {
        // In every case the position is assigned before the range check, so a failed seek leaves
        // it at the out-of-range value with failed set; with origin 2, limit 100 and offset 4 the
        // position becomes 96.
        switch (origin) {
            case 0: {
                this.reader.position = this.reader.start + offset;
                if (this.reader.position <= this.reader.limit) return;
                this.reader.failed = true;
                break;
            }
            case 1: {
                this.reader.position = this.reader.position + offset;
                if (this.reader.position <= this.reader.limit) return;
                this.reader.failed = true;
                break;
            }
            case 2: {
                this.reader.position = this.reader.limit - offset;
                if (this.reader.position >= this.reader.start) return;
                this.reader.failed = true;
                break;
            }
            default: {
                this.reader.failed = true;
            }
        }
    }


    public void setBad(boolean bad) {
        // Passing false clears an earlier failure so reads can continue.
        this.reader.failed = bad;
    }

    public boolean isBad() {
        return this.reader.failed;
    }

    public String readUTF16AsString(int byteSize, int length) {
        return this.reader.readUtf16String(byteSize, length);
    }

    public String readUTF8AsStringWithULEB128Length() {
        return this.reader.readVarString();
    }

    public long readULEB128() {
        return this.reader.readVarLong();
    }

    /**
     * The prefix holds a byte count that is halved into UTF-16 units, so a prefix of 10 reads 5
     * chars; an unknown lengthSize fails without consuming anything.
     */
    public String readUTF16AsStringWithByteLength(int byteSize, int lengthSize) {
        int length = 0;
        switch (lengthSize) {
            case 1: {
                length = this.reader.readUnsignedByte();
                break;
            }
            case 2: {
                length = this.reader.readUnsignedShort();
                break;
            }
            case 4: {
                // A four-byte prefix is read as a signed int.
                length = this.reader.readInt();
                break;
            }
            default: {
                this.reader.failed = true;
                return "";
            }
        }
        return this.reader.readUtf16String(byteSize, length>>1);
    }

    /**
     * Unlike readUTF16AsStringWithByteLength, this prefix counts UTF-16 units, so the skip is
     * twice its value: a prefix of 5 skips 10 bytes.
     */
    public void skipWithUTF16Length(int lengthSize) {
        int length = 0;
        switch (lengthSize) {
            case 1: {
                length = this.reader.readUnsignedByte();
                break;
            }
            case 2: {
                length = this.reader.readUnsignedShort();
                break;
            }
            case 4: {
                length = this.reader.readInt();
                break;
            }
            default: {
                this.reader.failed = true;
                return;
            }
        }
        skip(length*2);
    }

    /**
     * Here the prefix is a plain byte count and is skipped as is.
     */
    public void skipWithByteLength(int lengthSize) {
        int length = 0;
        switch (lengthSize) {
            case 1: {
                length = this.reader.readUnsignedByte();
                break;
            }
            case 2: {
                length = this.reader.readUnsignedShort();
                break;
            }
            case 4: {
                length = this.reader.readInt();
                break;
            }
            default: {
                this.reader.failed = true;
                return;
            }
        }
        skip(length);
    }

    public String readUTF16AsStringWithLength(int length) {
        return this.reader.readUtf16StringWithLengthType(-1, length);
    }

    public String readUTF16AsStringWithLength(int byteSize, int lengthType) {
        return this.reader.readUtf16StringWithLengthType(byteSize, lengthType);
    }

    public String readUTF8AsString(int byteSize, int lengthType) {
        return this.reader.readString(byteSize, lengthType);
    }

    public String readUTF8AsStringWithLength(int length) {
        return this.reader.readStringWithLengthType(-1, length);
    }

    public String readUTF8AsStringWithLength(int byteSize, int lengthType) {
        return this.reader.readStringWithLengthType(byteSize, lengthType);
    }

    public long readU64LE() {
        return this.reader.readLongLittleEndian();
    }

    /**
     * Makes the same call as readU64LE; only how the caller treats the returned long differs.
     */
    public long readI64LE() {
        return this.reader.readLongLittleEndian();
    }

    public int readU16LE() {
        // Bytes are combined low byte first, so FE FF gives 65534.
        if (this.reader.position + 2 > this.reader.limit) {
            this.reader.failed = true;
            return 0;
        }
        return (this.reader.data[this.reader.position++] & 0xFF) | (this.reader.data[this.reader.position++] & 0xFF) << 8;
    }

    public int readI16LE() {
        if (this.reader.position + 2 > this.reader.limit) {
            this.reader.failed = true;
            return 0;
        }
        // The high byte is not masked, so it sign-extends: FE FF gives 0xFE | 0xFFFFFF00 = -2.
        return (this.reader.data[this.reader.position++] & 0xFF) | (this.reader.data[this.reader.position++] << 8);
    }

    public long readU32LE() {
        return this.reader.readIntLittleEndian();
    }

    public int readI32LE() {
        // Little-endian; the top byte shifted left by 24 lands on the int sign bit, so 00 00 00 80
        // gives Integer.MIN_VALUE.
        if (this.reader.position + 4 > this.reader.limit) {
            this.reader.failed = true;
            return 0;
        }
        return (this.reader.data[this.reader.position++] & 0xFF) |
                ((this.reader.data[this.reader.position++] & 0xFF) << 8) |
                ((this.reader.data[this.reader.position++] & 0xFF) << 16) |
                ((this.reader.data[this.reader.position++] & 0xFF) << 24);
    }
}
