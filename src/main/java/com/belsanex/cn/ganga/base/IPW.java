/*
 * Wraps a PacketWriter and offers typed writes that append at the writer's position: integers,
 * varints, UTF-8 and UTF-16 strings with length prefixes, and patching of slots already written.
 * The writer's bigEndian flag, set through setBigEndian, decides the byte order of writeI32At,
 * while writeI32LE ignores it. byteArray exposes the live buffer, and toByteArray is left to the
 * writer.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.utils.PacketWriter;
import com.belsanex.cn.ganga.utils.StringUtils;

import java.io.IOException;
import java.io.OutputStream;

public class IPW {
    public PacketWriter writer;

    public IPW() {
        this.writer = new PacketWriter();
    }

    public IPW(byte[] buf) {
        this.writer = new PacketWriter(buf, 0, buf.length);
    }

    public IPW(byte[] buf, int length) {
        this.writer = new PacketWriter(buf, 0, length);
    }

    public IPW(byte[] buf, int offset, int length) {
        this.writer = new PacketWriter(buf, offset, length);
    }

    public void writeI8(int value) {
        this.writer.writeByte(value);
    }

    public void writeI32(int value) {
        this.writer.writeInt(value);
    }

    /**
     * Signed and unsigned writers make the same call; only the caller's meaning differs.
     */
    public void writeU32(int value) {
        this.writer.writeInt(value);
    }

    public void writeU16(int value) {
        this.writer.writeShort(value);
    }

    public void writeI16(int value) {
        this.writer.writeShort(value);
    }

    public void writeBoolean(boolean value) {
        this.writer.writeByte(value ? 1 : 0);
    }

    public void writeI64(long value) {
        this.writer.writeLong(value);
    }

    public void writeU64(long value) {
        this.writer.writeLong(value);
    }

    public byte[] toByteArray() {
        return this.writer.toByteArray();
    }

    /**
     * Returns the writer's buffer field itself, so writing through it changes the writer's data.
     */
    public byte[] byteArray() {
        return this.writer.buffer;
    }

    public void write(byte[] buf) {
        this.writer.writeBytes(buf);
    }

    public void write(byte[] buf, int offset, int length) {
        this.writer.writeBytes(buf, offset, length);
    }

    public void expand(int length) {
        this.writer.resizeBuffer(length);
    }

    public void ensureSize(int size) {
        this.writer.ensureCapacity(size);
    }


    public void setBigEndian(boolean value) {
        this.writer.bigEndian = value;
    }

    public int getLength() {
        return this.writer.size();
    }

    /**
     * Copies another's bytes from its start for size() bytes, appending them at this writer's
     * position and moving that position past them; another is not changed.
     */
    public void write(IPW another) {
        this.writer.ensureCapacity(another.writer.size());
        System.arraycopy(another.writer.buffer, another.writer.start, this.writer.buffer, this.writer.position, another.writer.size());
        this.writer.position = this.writer.position + another.writer.size();
    }

    public void writeFixedUTF16Array(String str, int size) {
        this.writer.writeFixedString(str, size);
    }

    public void writeTo(OutputStream out) throws IOException {
        this.writer.writeTo(out);
    }

    public void writeI16At(int value, int pos) {
        this.writer.writeShortAt(value, pos);
    }

    public void writeVU64(long value) {
        this.writer.writeVarLong(value);
    }

    public void writeUTF16WithLength(String str, int lengthSize) {
        // Null is written as an empty string. The prefix counts chars, not bytes, and an
        // unsupported lengthSize writes the characters with no prefix at all.
        if (str == null) str = "";
        switch (lengthSize) {
            case 1: {
                this.writer.writeRawByte(str.length());
                break;
            }
            case 2: {
                this.writer.writeShort(str.length());
                break;
            }
            case 4: {
                this.writer.writeInt(str.length());
                break;
            }
        }

        this.writer.writeFixedString(str, str.length());
    }

    public void writeUTF8WithLength(String str, int lengthSize) {
        this.writer.writeStringWithLengthType(str, lengthSize);
    }

    public void writeUTF8WithULEB128Length(String str) {
        byte[] bytes;
        try {
            bytes = StringUtils.getBytesUtf8(str);
        } catch (Exception ignored) {
            // If UTF-8 encoding throws, the platform default charset is used instead; the prefix
            // is always the length of the bytes actually written, e.g. 2 for a single two-byte
            // UTF-8 character.
            bytes = str.getBytes();
        }
        this.writer.writeVarInt(bytes.length);
        this.writer.writeBytes(bytes);
    }

    public void writeU8(int value) {
        this.writer.writeRawByte(value);
    }

    public void writeI32LE(int value) {
        // Always little-endian whatever bigEndian says: 0x01020304 is written as 04 03 02 01.
        this.writer.ensureCapacity(4);
        this.writer.buffer[this.writer.position+3] = (byte)(value>>24);
        this.writer.buffer[this.writer.position+2] = (byte)(value>>16);
        this.writer.buffer[this.writer.position+1] = (byte)(value>>8);
        this.writer.buffer[this.writer.position+0] = (byte)value;
        this.writer.position += 4;
    }

    /**
     * pos is relative to the writer's start, and the position is not moved, so this overwrites a
     * slot written earlier.
     */
    public void writeI32At(int value, int pos) {
        if (writer.bigEndian) {
            writer.buffer[writer.start + pos + 0] = (byte) (value >> 24);
            writer.buffer[writer.start + pos + 1] = (byte) (value >> 16);
            writer.buffer[writer.start + pos + 2] = (byte) (value >> 8);
            writer.buffer[writer.start + pos + 3] = (byte) value;
        } else {
            writer.buffer[writer.start + pos + 3] = (byte) (value >> 24);
            writer.buffer[writer.start + pos + 2] = (byte) (value >> 16);
            writer.buffer[writer.start + pos + 1] = (byte) (value >> 8);
            writer.buffer[writer.start + pos + 0] = (byte) value;
        }
    }
}
