/*
 * Declares a growable byte writer whose byte order can be switched. It has sequential integer,
 * boolean and byte writes, positioned writes for 16- and 32-bit values, and length-prefixed or
 * fixed-size string writes. Its content can be taken as an array, appended from another writer or
 * written to an OutputStream.
 */
package com.belsanex.cn.ganga.offline.basic;

import java.io.IOException;
import java.io.OutputStream;

public interface IPW {
   byte[] byteArray();

   void expand(int size);

   void ensureSize(int size);

   void setBigEndian(boolean bigEndian);

   void write(byte[] data, int offset, int length);

   void write(byte[] data);

   void writeI32At(int pos, int value);

   void writeI32(int value);

   void writeI32LE(int value);

   void writeU32(int value);

   void writeBoolean(boolean value);

   void writeU16(int value);

   void writeI16At(int pos, int value);

   void writeI16(int value);

   void writeI8(int value);

   void writeU8(int value);

   void writeI64(long value);

   void writeU64(long value);

   void writeUTF16WithLength(String value, int lengthSize);

   void writeFixedUTF16Array(String value, int length);

   byte[] toByteArray();

   void writeUTF8WithLength(String value, int lengthSize);

   int getLength();

   void write(IPW other);

   void writeTo(OutputStream out) throws IOException;
}
