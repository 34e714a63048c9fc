/*
 * Reads big-endian and little-endian integers, varints and length-prefixed UTF-8 or UTF-16 strings
 * from a window [start, limit) of a shared byte array, moving `position` forward with each read.
 * No read throws on short input. It sets the sticky `failed` flag and returns 0 or "", so a caller
 * can run a whole sequence of reads and check `failed` once at the end. A second reader can be
 * opened over the next `length` bytes of an existing one; both share the same array.
 */
package com.belsanex.cn.ganga.utils;

public final class PacketReader {
   public int position;
   public byte[] data;
   public int limit;
   public int start;
   /**
    * Once set, this flag is never cleared by the reader. Only readBytes refuses to run after it is
    * set; the other reads keep working on the remaining bytes.
    */
   public boolean failed;

   /**
    * `limit` is the exclusive end, start + length. It is not checked against data.length, so a
    * window past the array's end throws ArrayIndexOutOfBoundsException on read instead of setting
    * `failed`.
    */
   public PacketReader(byte[] data, int start, int length) {
      this.data = data;
      this.start = start;
      this.position = start;
      this.limit = start + length;
      this.failed = false;
   }

   public PacketReader(byte[] data) {
      this(data, 0, data.length);
   }

   /**
    * The sub-reader begins at the source's current position and covers `length` bytes. It copies
    * the `failed` flag but does not move the source, so the caller must skip the source past those
    * bytes itself.
    */
   public PacketReader(PacketReader source, int length) {
      this.data = source.data;
      this.start = source.start;
      this.position = source.position;
      this.limit = source.position + length;
      this.failed = source.failed;
   }

   /**
    * Returns the byte sign-extended, in the range -128..127, so 0xFF reads as -1. Use
    * readUnsignedByte for 0..255.
    */
   public final int readByte() {
      if(this.position >= this.limit) {
         this.failed = true;
         return 0;
      } else {
         ++this.position;
         return this.data[this.position - 1];
      }
   }

   /**
    * The high byte is not masked, so the result is sign-extended: bytes FF FE give -2, while
    * readUnsignedShort gives 65534 for the same bytes.
    */
   public final int readShort() {
      if(this.position + 2 > this.limit) {
         this.failed = true;
         return 0;
      } else {
         this.position += 2;
         return this.data[this.position - 2] << 8 | this.data[this.position - 1] & 255;
      }
   }

   public final int readUnsignedShort() {
      if(this.position + 2 > this.limit) {
         this.failed = true;
         return 0;
      } else {
         this.position += 2;
         return (this.data[this.position - 2] & 255) << 8 | this.data[this.position - 1] & 255;
      }
   }

   public final int readUnsignedByte() {
      if(this.position >= this.limit) {
         this.failed = true;
         return 0;
      } else {
         ++this.position;
         return this.data[this.position - 1] & 255;
      }
   }

   /**
    * Big-endian with the top byte signed; for example, bytes 00 00 01 02 give 258.
    */
   public final int readInt() {
      if(this.position + 4 > this.limit) {
         this.failed = true;
         return 0;
      } else {
         this.position += 4;
         return this.data[this.position - 4] << 24 | (this.data[this.position - 3] & 255) << 16 | (this.data[this.position - 2] & 255) << 8 | this.data[this.position - 1] & 255;
      }
   }

   /**
    * The value is assembled as an int and then widened, so a top byte of 0x80 or more gives a
    * negative long. Bytes 01 00 00 00 give 1; bytes 00 00 00 80 give -2147483648.
    */
   public final long readIntLittleEndian() {
      if(this.position + 4 > this.limit) {
         this.failed = true;
         return 0L;
      } else {
         this.position += 4;
         return (long)((this.data[this.position - 1] & 255) << 24 | (this.data[this.position - 2] & 255) << 16 | (this.data[this.position - 3] & 255) << 8 | this.data[this.position - 4] & 255);
      }
   }

   /**
    * Masks the low word to 32 bits so that its sign bits cannot overwrite the high word. This
    * method and readLongBigEndian both read big-endian. If the first read fails, the position
    * stays where it was and the result is 0.
    */
   public final long readLong() {
      long high = this.readInt();
      long low = this.readInt();
      return high << 32 | low & 4294967295L;
   }

   public final long readLongBigEndian() {
      long high = this.readInt();
      long low = this.readInt();
      return high << 32 | low & 4294967295L;
   }

   /**
    * Reads the low word first. Any sign extension of `high` is shifted out past bit 63 by the
    * 32-bit shift.
    */
   public final long readLongLittleEndian() {
      long low = this.readIntLittleEndian();
      long high = this.readIntLittleEndian();
      return high << 32 | low & 4294967295L;
   }

   /**
    * Handles the cases in order. A length of zero or less returns "" without moving. A maxLength
    * of 0 skips `length` bytes. A positive maxLength no greater than `length` decodes only that
    * many bytes, and a negative one decodes everything. For example, length 10 with maxLength 4
    * decodes 4 bytes and still advances 10. The bounds check widens to long so that a large length
    * cannot overflow past `limit`.
    */
   public final String readString(int maxLength, int length) {
      if(length <= 0) {
         return "";
      } else if(maxLength == 0) {
         this.skip(length);
         return "";
      } else {
         int count = length;
         if(this.position + (long)length > this.limit) {
            this.failed = true;
            return "";
         } else {
            String result;
            if(maxLength > 0 && maxLength <= length) {
               count = maxLength;
            }

            try {
               result = StringUtils.newStringUtf8(this.data, this.position, count);
            } catch (Exception exception) {
               this.failed = true;
               result = "";
            }

            // The position advances by the full length even when decoding failed or was cut short,
            // so the next field stays aligned.
            this.position += length;
            return result;
         }
      }
   }

   /**
    * `length` counts big-endian UTF-16 code units of two bytes each. For example, length 3 with
    * maxLength 2 reads 2 characters and then skips the last 2 bytes.
    */
   public final String readUtf16String(int maxLength, int length) {
      if(length <= 0) {
         return "";
      } else if(maxLength == 0) {
         this.skip(length * 2);
         return "";
      } else if(this.position + length * 2L > this.limit) {
         this.failed = true;
         return "";
      } else {
         int count = 0;
         if(maxLength > 0 && maxLength <= length) {
            count = maxLength;
         } else {
            count = length;
         }

         StringBuffer builder = new StringBuffer();

         for(int index = 0; index < count; ++index) {
            builder.append((char)this.readUnsignedShort());
         }

         if(length > count) {
            this.skip((length - count) * 2);
         }

         return builder.toString();
      }
   }

   /**
    * The prefix is 1, 2 or 4 bytes. The 4-byte prefix is read signed, so a negative length returns
    * "" without moving further. Any other prefix size sets `failed` without reading.
    */
   public final String readStringWithLengthType(int maxLength, int lengthSize) {
      int length = 0;
      switch(lengthSize) {
      case 1:
         length = this.readUnsignedByte();
         break;
      case 2:
         length = this.readUnsignedShort();
         break;
      case 4:
         length = this.readInt();
         break;
      default:
         this.failed = true;
         return "";
      }

      return this.readString(maxLength, length);
   }

   public final String readUtf16StringWithLengthType(int maxLength, int lengthSize) {
      int length = 0;
      switch(lengthSize) {
      case 1:
         length = this.readUnsignedByte();
         break;
      case 2:
         length = this.readUnsignedShort();
         break;
      case 4:
         length = this.readInt();
         break;
      default:
         this.failed = true;
         return "";
      }

      return this.readUtf16String(maxLength, length);
   }

   // Reads a 7-bit varint, least significant group first.
   public final long readVarLong() {
      long result = 0L;
      int shift = 0;

      // If the input ends before a byte without its high bit, the varint is treated as incomplete:
      // `failed` is set and 0 is returned. For example, bytes AC 02 give 0x2C | (2 << 7) = 300.
      while(this.position < this.limit) {
         byte current = this.data[this.position++];
         result |= (long)(current & 127) << shift;
         if((current & 128) == 0) {
            return result;
         }

         shift += 7;
      }

      this.failed = true;
      return 0L;
   }

   /**
    * A negative count moves backward. The lower bound is absolute index 0 and not `start`, so a
    * skip can move back before the window.
    */
   public final void skip(int count) {
      if(this.position + count <= this.limit && this.position + count >= 0) {
         this.position += count;
      } else {
         this.failed = true;
      }
   }

   /**
    * Does nothing once `failed` is set, leaving both the position and `target` unchanged. A short
    * read sets `failed` and copies nothing.
    */
   public final void readBytes(byte[] target, int offset, int length) {
      if(!this.failed) {
         if(this.position + length > this.limit) {
            this.failed = true;
         } else {
            System.arraycopy(this.data, this.position, target, offset, length);
            this.position += length;
         }
      }
   }

   public final int remaining() {
      return this.limit - this.position;
   }

   /**
    * The varint length is narrowed to int, and a maxLength of -1 decodes the whole string.
    */
   public final String readVarString() {
      int length = (int)this.readVarLong();
      return this.readString(-1, length);
   }
}
