/*
 * Declares a cursor-style reader over a byte array with a current position, a remaining count and
 * a settable bad flag. It offers signed and unsigned integer reads in unsuffixed and little-endian
 * forms, skips and seeks, and UTF-8 or UTF-16 string reads, either with an explicit length or with
 * a length prefix of a given size.
 */
package com.belsanex.cn.ganga.offline.basic;

public interface IPR {
   int getPos();

   byte[] byteArray();

   int remain();

   void setBad(boolean bad);

   boolean isBad();

   void read(byte[] buffer, int length);

   void read(byte[] buffer, int offset, int length);

   long readU64();

   long readU32();

   int readU16();

   int readU8();

   void skip(int length);

   int readI8();

   long readI64();

   int readI32();

   boolean readBoolean();

   int readI16();

   long readU64LE();

   long readU32LE();

   int readU16LE();

   long readI64LE();

   int readI32LE();

   int readI16LE();

   String readUTF8AsString(int length, int maxLength);

   String readUTF16AsString(int length, int maxLength);

   void skipWithByteLength(int lengthSize);

   void skipWithUTF16Length(int lengthSize);

   String readUTF16AsStringWithByteLength(int lengthSize, int maxLength);

   String readUTF16AsStringWithLength(int lengthSize, int maxLength);

   String readUTF16AsStringWithLength(int lengthSize);

   String readUTF8AsStringWithLength(int lengthSize, int maxLength);

   String readUTF8AsStringWithLength(int lengthSize);

   void seek(int offset, int whence);
}
