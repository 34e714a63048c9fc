/*
 * Reads big- and little-endian integers, booleans and length-prefixed strings from a window of a
 * byte array, moving a cursor forward. Before each read it checks the cursor against limit. A read
 * that would pass limit sets the sticky bad flag, returns 0 or an empty string and leaves the
 * cursor where it was, so a caller can read a whole record and then check isBad once. The bulk
 * read also returns early once bad is set, while the number reads check only the bounds. The
 * length-prefixed string and skip methods first read a 1-, 2- or 4-byte count and then pass it to
 * the plain string readers or to skip.
 */
package com.belsanex.cn.ganga.offline.core;

import com.belsanex.cn.ganga.offline.basic.IPR;

public final class ByteReader implements IPR {

    private byte[] buf;
    /**
     * Lowest position that seek accepts; seek with whence 0 counts its offset from here.
     */
    private int start;
    private int pos;
    /**
     * One past the last readable byte; remain is limit minus pos.
     */
    private int limit;
    private boolean bad;

    /**
     * Builds a sub-reader over the same array whose window ends bytesAhead bytes past the other
     * reader's current cursor. The cast throws ClassCastException for any other IPR. Only ints are
     * copied, so reading here does not move the other reader's cursor, and start is the other
     * reader's start, not its cursor.
     */
    public ByteReader(IPR original, int bytesAhead) {
        ByteReader other = (ByteReader) original;
        buf = other.buf;
        start = other.start;
        pos = other.pos;
        limit = other.pos + bytesAhead;
        bad = other.bad;
    }


    public ByteReader(byte[] data) {
        this(data, 0, data.length);
    }

    public ByteReader(byte[] data, int len) {
        this(data, 0, len);
    }

    /**
     * The window is offset to offset + count. For example, offset 4 and count 10 give pos 4 and
     * limit 14. Nothing here checks these values against src.length.
     */
    public ByteReader(byte[] src, int offset, int count) {
        buf = src;
        start = offset;
        pos = start;
        limit = count + offset;
        bad = false;
    }

    @Override
    public final int getPos() {
        return pos;
    }

    @Override
    public final byte[] byteArray() {
        return buf;
    }

    @Override
    public final int remain() {
        return limit - pos;
    }

    @Override
    public final void setBad(boolean val) {
        bad = val;
    }

    @Override
    public final boolean isBad() {
        return bad;
    }

    @Override
    public final void read(byte[] out, int outLen) {
        read(out, 0, outLen);
    }

    @Override
    public final void read(byte[] out, int offset, int count) {
        // Once bad is set, bulk reads do nothing and out keeps its old contents.
        if (bad) {
            return;
        }
        if (pos + count > limit) {
            setBad(true);
            return;
        }
        System.arraycopy(buf, pos, out, offset, count);
        pos += count;
    }

    @Override
    public final long readU64() {
        // Joins two big-endian 32-bit halves. The low half is masked to drop its sign extension,
        // so halves 0x00000001 and 0xFFFFFFFF give 0x1FFFFFFFF. If only the second half runs
        // short, bad is set and the low half is 0.
        long hi = readI32();
        long lo = readI32();
        return hi << 32 | lo & 0xFFFFFFFFL;
    }

    @Override
    public final long readU32() {
        if (pos + 4 > limit) {
            setBad(true);
            return 0L;
        }
        // The cursor moves first and the bytes are then taken at pos-4 to pos-1. The long masks
        // keep the result in 0 to 2^32-1.
        pos += 4;
        return (0xFFL & buf[(pos - 4)]) << 24 |
                (0xFFL & buf[(pos - 3)]) << 16
                | (0xFFL & buf[(pos - 2)]) << 8 | 0xFFL & buf[(pos - 1)];
    }

    @Override
    public final int readU16() {
        if (pos + 2 > limit) {
            setBad(true);
            return 0;
        }
        pos += 2;
        // Example: bytes 0x12 0x34 give 0x1234.
        return (buf[(pos - 2)] & 0xFF) << 8 | buf[(pos - 1)] & 0xFF;
    }


    @Override
    public final int readU8() {
        if (pos >= limit) {
            setBad(true);
            return 0;
        }
        pos += 1;
        return buf[(pos - 1)] & 0xFF;
    }


    @Override
    public final void skip(int n) {
        // A negative n moves the cursor back. The move is refused only if it would end past limit
        // or below index 0.
        if ((pos + n > limit) || (pos + n < 0)) {
            setBad(true);
            return;
        }
        pos += n;
    }

    @Override
    public final int readI8() {
        if (pos >= limit) {
            setBad(true);
            return 0;
        }
        pos += 1;
        // The byte is sign-extended, so 0xFF gives -1.
        return buf[(pos - 1)];
    }


    @Override
    public final long readI64() {
        long hi = readI32();
        long lo = readI32();
        return hi << 32 | lo & 0xFFFFFFFFL;
    }


    @Override
    public final int readI32() {
        if (pos + 4 > limit) {
            setBad(true);
            return 0;
        }
        pos += 4;
        // The first byte is left unmasked, so its sign fills the top bits; FF FF FF FE gives -2.
        return buf[(pos - 4)] << 24 | (buf[(pos - 3)] & 0xFF) << 16 |
                (buf[(pos - 2)] & 0xFF) << 8 | buf[(pos - 1)] & 0xFF;
    }


    @Override
    public final boolean readBoolean() {
        // Any nonzero byte is true. Past the end, readI8 returns 0, so the result is false with
        // bad set.
        if (readI8() == 0) {
            return false;
        }
        return true;
    }


    @Override
    public final int readI16() {
        if (pos + 2 > limit) {
            setBad(true);
            return 0;
        }
        pos += 2;
        return buf[(pos - 2)] << 8 | buf[(pos - 1)] & 0xFF;
    }


    @Override
    public final long readU64LE() {
        // Little-endian: the low word comes first in the stream.
        long lo = readU32LE();
        long hi = readU32LE();
        return hi << 32 | lo;
    }


    @Override
    public final long readU32LE() {
        if (pos + 4 > limit) {
            setBad(true);
            return 0L;
        }
        pos += 4;
        // Example: bytes 01 00 00 00 give 1.
        return (0xFFL & buf[(pos - 1)]) << 24 |
                (0xFFL & buf[(pos - 2)]) << 16
                | (0xFFL & buf[(pos - 3)]) << 8 | 0xFFL & buf[(pos - 4)];
    }


    @Override
    public final int readU16LE() {
        if (pos + 2 > limit) {
            setBad(true);
            return 0;
        }
        pos += 2;
        return (buf[(pos - 1)] & 0xFF) << 8 | buf[(pos - 2)] & 0xFF;
    }


    @Override
    public final long readI64LE() {
        // Returns the same 64 bits as readU64LE.
        return readU64LE();
    }


    @Override
    public final int readI32LE() {
        if (pos + 4 > limit) {
            setBad(true);
            return 0;
        }
        pos += 4;
        return buf[(pos - 1)] << 24 | (buf[(pos - 2)] & 0xFF) << 16 |
                (buf[(pos - 3)] & 0xFF) << 8 | buf[(pos - 4)] & 0xFF;
    }


    @Override
    public final int readI16LE() {
        if (pos + 2 > limit) {
            setBad(true);
            return 0;
        }
        pos += 2;
        return buf[(pos - 1)] << 8 | buf[(pos - 2)] & 0xFF;
    }


    @Override
    public final String readUTF8AsString(int maxLen, int utf8Len) {
        if (utf8Len <= 0) {
            return "";
        }
        if (maxLen == 0) {
            skip(utf8Len);
            return "";
        }
        int take = utf8Len;
        if (pos + utf8Len > limit) {
            setBad(true);
            return "";
        }
        String result = "";
        if ((maxLen > 0) && (maxLen <= utf8Len)) {
            take = maxLen;
        }
        try {
            result = new String(buf, pos, take);
        } catch (Exception e) {
            setBad(true);
            result = "";
        }
        // Runs even when decoding failed, so the cursor still passes the whole field.
        pos += utf8Len;
        return result;
    }

    @Override
    public final String readUTF16AsString(int trim, int charCount) {
        if (charCount <= 0) {
            return "";
        }
        if (trim == 0) {
            skip(charCount << 1);
            return "";
        }
        int take = charCount;
        StringBuffer sb = new StringBuffer();
        if (pos + (charCount << 1) > limit) {
            setBad(true);
            return "";
        }
        if ((trim > 0) && (trim <= charCount)) {
            take = trim;
        }
        for (int i = 0; i < take; i++) {
            sb.append((char) readU16());
        }
        if (charCount > take) {
            // Parsed as (charCount - take) << 1, the bytes of the units not kept.
            skip(charCount - take << 1);
        }
        return sb.toString();
    }


    @Override
    public final void skipWithByteLength(int lengthSize) {
        int len = 0;
        switch (lengthSize) {
            case 1:
                len = readU8();
                break;
            case 2:
                len = readU16();
                break;
            case 4:
                len = readI32();
                break;
            default:
                setBad(true);
                return;
        }
        skip(len);
    }


    @Override
    public final void skipWithUTF16Length(int lengthSize) {
        int charCount = 0;
        switch (lengthSize) {
            case 1:
                charCount = readU8();
                break;
            case 2:
                charCount = readU16();
                break;
            case 4:
                charCount = readI32();
                break;
            default:
                setBad(true);
                return;
        }
        // The count is doubled because each unit takes two bytes.
        skip(charCount << 1);
    }


    @Override
    public final String readUTF16AsStringWithByteLength(int maxLen, int bytesInLength) {
        int byteLen = 0;
        switch (bytesInLength) {
            case 1:
                byteLen = readU8();
                break;
            case 2:
                byteLen = readU16();
                break;
            case 4:
                byteLen = readI32();
                break;
            default:
                setBad(true);
                return "";
        }
        // The byte length is halved into units, so an odd length drops a byte: 7 gives 3 units (6
        // bytes) and leaves one byte unread.
        return readUTF16AsString(maxLen, byteLen >> 1);
    }


    @Override
    public final String readUTF16AsStringWithLength(int maxLen, int lengthSize) {
        int charCount = 0;
        switch (lengthSize) {
            case 1:
                charCount = readU8();
                break;
            case 2:
                charCount = readU16();
                break;
            case 4:
                charCount = readI32();
                break;
            default:
                setBad(true);
                return "";
        }
        return readUTF16AsString(maxLen, charCount);
    }


    @Override
    public final String readUTF16AsStringWithLength(int lengthSize) {
        // A maxLen of -1 keeps the whole string.
        return readUTF16AsStringWithLength(-1, lengthSize);
    }


    @Override
    public final String readUTF8AsStringWithLength(int maxLen, int lengthSize) {
        int byteLen = 0;
        switch (lengthSize) {
            case 1:
                byteLen = readU8();
                break;
            case 2:
                byteLen = readU16();
                break;
            case 4:
                byteLen = readI32();
                break;
            default:
                setBad(true);
                return "";
        }
        return readUTF8AsString(maxLen, byteLen);
    }


    @Override
    public final String readUTF8AsStringWithLength(int lengthSize) {
        return readUTF8AsStringWithLength(-1, lengthSize);
    }


    @Override
    public final void seek(int offset, int whence) {
        switch (whence) {
            case 0: // from start
                pos = start + offset;
                if (pos > limit || pos < start) {
                    setBad(true);
                    return;
                }
                break;
            case 1: // from current position
                pos += offset;
                if (pos > limit || pos < start) {
                    setBad(true);
                    return;
                }
                break;
            case 2: // back from end
                pos = limit - offset;
                if (pos < start) {
                    setBad(true);
                    return;
                }
                break;
            default:
                setBad(true);
        }
    }


}
