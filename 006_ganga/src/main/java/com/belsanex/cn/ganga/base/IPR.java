package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.util.ByteReader;

public class IPR {
	public ByteReader reader;

	public IPR(byte[] buffer, int offset, int length) {
		reader = new ByteReader(buffer, offset, length);
	}

	public IPR(byte[] buffer, int length) {
		reader = new ByteReader(buffer, 0, length);
	}

	public IPR(byte[] buffer) {
		reader = new ByteReader(buffer, 0, buffer.length);
	}

	public IPR(IPR reader, int length) {
		this.reader = new ByteReader(reader.reader, length);
	}

	public int getPos() {
		return reader.position;
	}

	public byte[] byteArray() {
		return reader.buffer;
	}

	public int remain() {
		return reader.remaining();
	}

	/**
	 * 可以外部设置一次包解释错误
	 * 
	 * @param b
	 */
	public void setBad(boolean b) {
		reader.bad = b;
	}

	public boolean isBad() {
		return reader.bad;
	}

	public void read(byte[] buffer, int length) {
		reader.read(buffer, 0, length);
	}

	public void read(byte[] buffer, int offset, int length) {
		reader.read(buffer, offset, length);
	}

	public long readU64() {
		// Java evaluates operands left to right, so the first word read is the high half. The low
		// half is masked so its sign bit does not spread.
		return (long) reader.readI32() << 32 | reader.readI32() & 0xFFFFFFFFL;
	}

	public long readU32() {
		// When too few bytes remain, the reader is marked bad and 0 is returned without moving the
		// position.
		if (reader.position + 4 > reader.limit) {
			reader.bad = true;
			return 0L;
		}
		reader.position += 4;
		// The first byte is widened to long before shifting, so the result stays unsigned. For
		// example, FF 00 00 00 gives 4278190080.
		return (reader.buffer[reader.position - 4] & 0xFFL) << 24 | (reader.buffer[reader.position - 3] & 0xFF) << 16
				| (reader.buffer[reader.position - 2] & 0xFF) << 8 | reader.buffer[reader.position - 1] & 0xFF;
	}

	public int readU16() {
		return reader.readU16();
	}

	public int readU8() {
		return reader.readU8();
	}

	public void skip(int i) {
		reader.skip(i);
	}

	public int readI8() {
		return reader.readI8();
	}

	public long readI64() {
		return reader.readI64();
	}

	public int readI32() {
		return reader.readI32();
	}

	public boolean readBoolean() {
		// Any non-zero byte reads as true.
		return reader.readI8() == 0 ? false : true;
	}

	public int readI16() {
		return reader.readI16();
	}

	public long readU64LE() {
		return reader.readU64LE();
	}

	public long readU32LE() {
		return reader.readU32LE();
	}

	public int readU16LE() {
		if (reader.position + 2 > reader.limit) {
			reader.bad = true;
			return 0;
		}
		reader.position += 2;
		// Little-endian, so the later byte is the high one: bytes 34 12 give 0x1234.
		return (reader.buffer[reader.position - 1] & 0xFF) << 8 | reader.buffer[reader.position - 2] & 0xFF;
	}

	public long readI64LE() {
		return reader.readU64LE();
	}

	public int readI32LE() {
		if (reader.position + 4 > reader.limit) {
			reader.bad = true;
			return 0;
		}
		reader.position += 4;
		// The top byte is not masked, so its sign carries into the result: FF FF FF FF gives -1.
		return reader.buffer[reader.position - 1] << 24 | (reader.buffer[reader.position - 2] & 0xFF) << 16
				| (reader.buffer[reader.position - 3] & 0xFF) << 8 | reader.buffer[reader.position - 4] & 0xFF;
	}

	public int readI16LE() {
		if (reader.position + 2 > reader.limit) {
			reader.bad = true;
			return 0;
		}
		reader.position += 2;
		// The high byte keeps its sign, so bytes 00 80 give -32768.
		return reader.buffer[reader.position - 1] << 8 | reader.buffer[reader.position - 2] & 0xFF;
	}

	public String readUTF8AsString(int offset, int length) {
		return reader.readString(offset, length);
	}

	public String readUTF16AsString(int offset, int length) {
		return reader.readString2(offset, length);
	}

	public void skipWithByteLength(int bl) {
		int l = 0;
		// The prefix width must be 1, 2 or 4 bytes. Any other width marks the reader bad and reads
		// nothing.
		switch (bl) {
		case 1:
			l = reader.readU8();
			break;
		case 2:
			l = reader.readU16();
			break;
		case 4:
			l = reader.readI32();
			break;
		default:
			reader.bad = true;
			return;
		}
		reader.skip(l);
	}

	public void skipWithUTF16Length(int bl) {
		int l = 0;
		switch (bl) {
		case 1:
			l = reader.readU8();
			break;
		case 2:
			l = reader.readU16();
			break;
		case 4:
			l = reader.readI32();
			break;
		default:
			reader.bad = true;
			return;
		}
		// The prefix counts UTF-16 units, so two bytes are skipped per unit.
		reader.skip(l * 2);
	}

	public String readUTF16AsStringWithByteLength(int offset, int bl) {
		int l = 0;
		switch (bl) {
		case 1:
			l = reader.readU8();
			break;
		case 2:
			l = reader.readU16();
			break;
		case 4:
			l = reader.readI32();
			break;
		default:
			reader.bad = true;
			return "";
		}
		// The prefix is a byte count, halved to get characters. A count of 7 reads 3 characters.
		return reader.readString2(offset, l >> 1);
	}

	public String readUTF16AsStringWithLength(int offset, int bl) {
		return reader.readString2WithLength(offset, bl);
	}

	public String readUTF16AsStringWithLength(int bl) {
		return reader.readString2WithLength(-1, bl);
	}

	public String readUTF8AsStringWithLength(int offset, int bl) {
		return reader.readStringWithLength(offset, bl);
	}

	public String readUTF8AsStringWithLength(int bl) {
		return reader.readStringWithLength(-1, bl);
	}

	/** Seek to offset according to 'whence' */
	public void seek(int offset, int whence) {
		// Whence 0 is relative to the reader's start, 1 to the current position and 2 back from
		// the limit. On overrun the position stays moved, but the reader is marked bad.
		switch (whence) {
		case 0:
			reader.position = reader.offset + offset;
			if (reader.position > reader.limit) {
				reader.bad = true;
				return;
			}
			break;
		case 1:
			reader.position += offset;
			if (reader.position > reader.limit) {
				reader.bad = true;
				return;
			}
			break;
		case 2:
			reader.position = reader.limit - offset;
			if (reader.position < reader.offset) {
				reader.bad = true;
				return;
			}
			break;
		default:
			reader.bad = true;
			break;
		}
	}

	/** Read a long value coded with VInt */
	public long readVU64() {
		boolean error = true;
		long decode = 0;

		// Each byte carries 7 bits, lowest group first, and a set high bit means more bytes
		// follow. Ten bytes cover 64 bits. For example, AC 02 gives 0x2C | 2<<7 = 300.
		for (int i = 0; i < 10 && reader.position < reader.limit; i++) {
			byte flag = reader.buffer[reader.position];
			reader.position++;

			if ((flag & (1 << 7)) == 0) {
				error = false;
				decode |= (long) (flag & 0x7f) << (7 * i);
				break;
			}
			decode |= (long) (flag & 0x7f) << (7 * i);
		}

		// no terminating byte within the limit
		if (error) {
			reader.bad = true;
			return 0;
		}

		return decode;
	}
}
