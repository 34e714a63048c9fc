package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.util.ByteWriter;

import java.io.IOException;
import java.io.OutputStream;

public class IPW {

	public ByteWriter writer;

	public IPW(byte[] buffer, int offset, int length) {
		writer = new ByteWriter(buffer, offset, length);
	}

	public IPW(byte[] buffer, int length) {
		writer = new ByteWriter(buffer, 0, length);
	}

	public IPW(byte[] buffer) {
		writer = new ByteWriter(buffer, 0, buffer.length);
	}

	public IPW() {
		writer = new ByteWriter();
	}

	public byte[] byteArray() {
		return writer.buffer;
	}

	public void expand(int size) {
		writer.setCapacity(size);
	}

	public void ensureSize(int size) {
		writer.ensureCapacity(size);
	}

	public void setBigEndian(boolean bigend) {
		writer.bigEndian = bigend;
	}

	public void write(byte[] buffer, int offset, int length) {
		writer.writeBytes(buffer, offset, length);
	}

	public void write(byte[] buffer) {
		writer.writeBytes(buffer);
	}

	/**
	 * Overwrites 4 bytes at index, counted from the writer's offset, without moving the position
	 * or growing the buffer.
	 */
	public void writeI32At(int v32, int index) {
		if (writer.bigEndian) {
			writer.buffer[writer.offset + index + 0] = (byte) (v32 >> 24);
			writer.buffer[writer.offset + index + 1] = (byte) (v32 >> 16);
			writer.buffer[writer.offset + index + 2] = (byte) (v32 >> 8);
			writer.buffer[writer.offset + index + 3] = (byte) (v32);
		} else {
			writer.buffer[writer.offset + index + 3] = (byte) (v32 >> 24);
			writer.buffer[writer.offset + index + 2] = (byte) (v32 >> 16);
			writer.buffer[writer.offset + index + 1] = (byte) (v32 >> 8);
			writer.buffer[writer.offset + index + 0] = (byte) (v32);
		}
	}

    public void writeI32(int i) {
        writer.writeInt(i);
    }
    
    public void writeI32LE(int v) {
        // Room is reserved first because the bytes are stored directly at the position.
        writer.ensureCapacity(4);
        writer.buffer[writer.position + 3] = (byte) (v >> 24);
        writer.buffer[writer.position + 2] = (byte) (v >> 16);
        writer.buffer[writer.position + 1] = (byte) (v >> 8);
        writer.buffer[writer.position + 0] = (byte) (v);
        writer.position += 4;
    }
    
    public void writeU32(int v) {
        writer.writeInt(v);
    }
    
    public void writeBoolean(boolean v) {
        writer.writeByte(v?1:0);
    }
    
    public void writeU16(int v) {
        writer.writeShort(v);
    }
    
	public void writeI16At(int v16, int index) {
		writer.putShortAt(v16, index);
	}

	public void writeI16(int i) {
		writer.writeShort(i);
	}

	public void writeI8(int v8) {
		writer.writeByte(v8);
	}

	public void writeU8(int v8) {
		writer.writeRawByte(v8);
	}

	public void writeI64(long i) {
		writer.writeLong(i);
	}

	public void writeU64(long i) {
		writer.writeLong(i);
	}

	public void writeUTF16WithLength(String s, int bl) {
		if (s == null)
			s = "";
		// The prefix counts characters, not bytes. A null string writes a prefix of 0. An
		// unsupported width writes no prefix but still writes the string.
		int l = s.length();
		switch (bl) {
		case 1:
			writer.writeRawByte(l);
			break;
		case 2:
			writer.writeShort(l);
			break;
		case 4:
			writer.writeInt(l);
			break;
		default:
			break;
		}
		writer.writeFixedString(s, l);
	}

	public void writeFixedUTF16Array(String s, int l) {
		writer.writeFixedString(s, l);
	}

	public byte[] toByteArray() {
		return writer.toByteArray();
	}

	public void writeUTF8WithLength(String s, int bl) {
		writer.writeString(s, bl);
	}

	public int getLength() {
		return writer.size();
	}

	public void write(IPW writer) {
        ByteWriter rhs = writer.writer;
        ByteWriter lhs = this.writer;
        
        int length = rhs.size();
        
        // All of rhs's written bytes are copied from its offset. rhs itself is left unchanged.
        lhs.ensureCapacity(length);
        
        System.arraycopy(rhs.buffer, rhs.offset, lhs.buffer, lhs.position, length);
        
        lhs.position += length;
	}

	/** Write a long value coded with VInt */
	public void writeVU64(long v) {
		writer.writeVarLong(v);
	}

    public void writeTo(OutputStream os) throws IOException {
        writer.writeTo(os);
    }
}
