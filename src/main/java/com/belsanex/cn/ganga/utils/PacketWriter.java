/*
 * Builds a byte packet in a growable array from `start` up to `position`, in big-endian order
 * unless the public `bigEndian` flag is cleared. Every write except writeShortAt first calls
 * ensureCapacity, which grows the array as needed. The finished bytes leave through size,
 * toByteArray or writeTo, each covering start..position. writeShortAt can fill in a short at a
 * fixed offset after later data has been written.
 */
package com.belsanex.cn.ganga.utils;

import java.io.IOException;
import java.io.OutputStream;

public final class PacketWriter {
   public int start;
   public int position;
   /**
    * Capacity is tracked apart from buffer.length and trusted as given to the constructor. Growth
    * keeps `position` no greater than `capacity`.
    */
   private int capacity;
   public byte[] buffer;
   public boolean bigEndian;
   /**
    * Set only by the constructor, and always to true, so ensureCapacity grows the buffer whenever
    * it must.
    */
   private boolean autoGrow;

   public PacketWriter(byte[] buffer, int start, int capacity) {
      this.buffer = buffer;
      this.start = start;
      this.position = start;
      this.capacity = capacity;
      this.bigEndian = true;
      this.autoGrow = true;
   }

   public PacketWriter() {
      // Starts with no array and capacity 0. The first write allocates the array.
      this(null, 0, 0);
   }

   /**
    * Copies bytes 0..position, including any bytes before `start`. A new capacity smaller than
    * `position` makes arraycopy throw.
    */
   public final void resizeBuffer(int newCapacity) {
      byte[] resized = new byte[newCapacity];
      if(this.buffer != null) {
         System.arraycopy(this.buffer, 0, resized, 0, this.position);
      }

      this.buffer = resized;
      this.capacity = newCapacity;
   }

   /**
    * Growth rules: a capacity of 0 is first treated as 1024. A request larger than the capacity
    * grows the buffer to capacity + 1.5 × needed; otherwise the capacity doubles. For example, the
    * first writeByte on an empty writer allocates 2048 bytes, and needing 3000 bytes at capacity
    * 1024 allocates 1024 + 3000 + 1500 = 5524. Because position ≤ capacity, either rule always
    * leaves room for the request.
    */
   public final void ensureCapacity(int needed) {
      if(this.autoGrow && needed > 0 && (this.buffer == null || this.position + needed > this.capacity)) {
         if(this.capacity == 0) {
            this.capacity = 1024;
         }

         if(needed > this.capacity) {
            this.resizeBuffer(this.capacity + needed + needed / 2);
         } else {
            this.resizeBuffer(this.capacity * 2);
         }

      }
   }

   public final void writeByte(int value) {
      this.ensureCapacity(1);
      this.buffer[this.position] = (byte)value;
      ++this.position;
   }

   public final void writeShort(int value) {
      this.ensureCapacity(2);
      if(this.bigEndian) {
         this.buffer[this.position] = (byte)(value >> 8);
         this.buffer[this.position + 1] = (byte)value;
      } else {
         this.buffer[this.position + 1] = (byte)(value >> 8);
         this.buffer[this.position] = (byte)value;
      }

      this.position += 2;
   }

   // Overwrites a short at the given offset from start without moving the position.
   public final void writeShortAt(int value, int offset) {
      if(this.bigEndian) {
         this.buffer[this.start + offset] = (byte)(value >> 8);
         this.buffer[this.start + offset + 1] = (byte)value;
         return;
      }

      this.buffer[this.start + offset + 1] = (byte)(value >> 8);
      this.buffer[this.start + offset] = (byte)value;
   }

   public final void writeInt(int value) {
      this.ensureCapacity(4);
      if(this.bigEndian) {
         this.buffer[this.position] = (byte)(value >> 24);
         this.buffer[this.position + 1] = (byte)(value >> 16);
         this.buffer[this.position + 2] = (byte)(value >> 8);
         this.buffer[this.position + 3] = (byte)value;
      } else {
         this.buffer[this.position + 3] = (byte)(value >> 24);
         this.buffer[this.position + 2] = (byte)(value >> 16);
         this.buffer[this.position + 1] = (byte)(value >> 8);
         this.buffer[this.position] = (byte)value;
      }

      this.position += 4;
   }

   /**
    * In little-endian mode the low int goes first, and writeInt writes it little-endian as well,
    * so all 8 bytes come out in little-endian order.
    */
   public final void writeLong(long value) {
      if(this.bigEndian) {
         this.writeInt((int)(value >> 32));
         this.writeInt((int)value);
      } else {
         this.writeInt((int)value);
         this.writeInt((int)(value >> 32));
      }

   }

   public final void writeBytes(byte[] source, int offset, int length) {
      this.ensureCapacity(length);
      System.arraycopy(source, offset, this.buffer, this.position, length);
      this.position += length;
   }

   public final void writeBytes(byte[] source) {
      this.writeBytes(source, 0, source.length);
   }

   /**
    * Encodes as UTF-8 and falls back to the platform default charset if that fails. The length
    * prefix follows `bigEndian`, and a 1-byte prefix keeps only the low 8 bits of the length. A
    * lengthSize other than 1, 2 or 4 writes the bytes with no prefix.
    */
   public final void writeStringWithLengthType(String text, int lengthSize) {
      byte[] encoded;
      try {
         encoded = StringUtils.getBytesUtf8(text);
      } catch (Exception exception) {
         encoded = text.getBytes();
      }

      switch(lengthSize) {
      case 1:
         this.writeRawByte(encoded.length);
         break;
      case 2:
         this.writeShort(encoded.length);
         break;
      case 4:
         this.writeInt(encoded.length);
      }

      this.writeBytes(encoded);
   }

   public final void writeRawByte(int value) {
      this.ensureCapacity(1);
      this.buffer[this.position] = (byte)value;
      ++this.position;
   }

   /**
    * Counts only the bytes from `start` on, not any bytes before it in the array.
    */
   public final int size() {
      return this.position - this.start;
   }

   public final void writeTo(OutputStream stream) throws IOException {
      stream.write(this.buffer, this.start, this.position - this.start);
   }

   /**
    * Returns a new array holding start..position. With no buffer yet, it returns an empty array.
    */
   public final byte[] toByteArray() {
      byte[] result = new byte[this.position - this.start];
      if(this.buffer != null) {
         System.arraycopy(this.buffer, this.start, result, 0, this.position - this.start);
      }

      return result;
   }

   // Writes a 7-bit varint, least significant group first.
   public final void writeVarInt(int value) {
      // Counts the 7-bit groups first so capacity can be reserved once. For example, 300 gives
      // size 2 and the bytes AC 02. The shift is unsigned, so every negative int takes 5 bytes.
      int size = 1;
      for(int rest = value >>> 7; rest != 0; rest >>>= 7) {
         ++size;
      }

      this.ensureCapacity(size);

      for(int index = 0; index < size; ++index) {
         this.buffer[this.position + index] = (byte)(value & 127 | (index == size - 1?0:128));
         value >>>= 7;
      }

      this.position += size;
   }

   /**
    * A negative value always takes 10 bytes. A non-negative value is split at bit 35: the low 35
    * bits fill at most 5 groups, and any bits above them add 1 to 5 more. For example, 0 takes 1
    * byte, 300 takes 2, and 2^35 takes 6.
    */
   public final void writeVarLong(long value) {
      byte counted = 0;
      int size;
      if(value < 0L) {
         size = 10;
      } else {
         long lowBits = value & 34359738367L;
         long highBits = value >> 35 & 536870911L;
         if(highBits > 0L) {
            counted = 5;
            if(highBits <= 127L) {
               ++counted;
            } else if(highBits <= 16383L) {
               counted += 2;
            } else if(highBits <= 2097151L) {
               counted += 3;
            } else if(highBits <= 268435455L) {
               counted += 4;
            } else if(highBits <= 536870911L) {
               counted += 5;
            }
         } else if(lowBits <= 127L) {
            ++counted;
         } else if(lowBits <= 16383L) {
            counted += 2;
         } else if(lowBits <= 2097151L) {
            counted += 3;
         } else if(lowBits <= 268435455L) {
            counted += 4;
         } else if(lowBits <= 34359738367L) {
            counted += 5;
         }

         size = counted;
      }

      this.ensureCapacity(size);

      // Every byte but the last has its continuation bit set; the last byte is written with that
      // bit clear.
      for(int index = 0; index < size - 1; ++index) {
         this.buffer[this.position] = (byte)(128L | value & 127L);
         ++this.position;
         value >>= 7;
      }

      this.buffer[this.position] = (byte)(value & 127L);
      ++this.position;
   }

   /**
    * Writes exactly `length` two-byte units, cutting the text short or padding it with zero units.
    * For example, "ab" with length 4 gives 8 bytes: a, b, 0, 0. Capacity is reserved up front, so
    * the per-character writeShort calls do not need to grow the buffer.
    */
   public final void writeFixedString(String text, int length) {
      int count = text.length();
      if(count > length) {
         count = length;
      }

      this.ensureCapacity(length * 2);

      int index;
      for(index = 0; index < count; ++index) {
         this.writeShort(text.charAt(index));
      }

      while(index < length) {
         this.writeShort(0);
         ++index;
      }

   }
}
