/*
 * Presents a PacketWriter as an OutputStream, so stream-based code appends its bytes at the
 * writer's position. close does nothing, and the writer stays usable afterwards.
 */
package com.belsanex.cn.ganga.utils;

import java.io.OutputStream;

public final class WriterOutputStream extends OutputStream {
   private PacketWriter writer;

   public WriterOutputStream(PacketWriter writer) {
      this.writer = writer;
   }

   /**
    * The writer's cast keeps only the low 8 bits of `value`. The inherited write(byte[], int, int)
    * is not overridden and reaches this method one byte at a time.
    */
   @Override
   public final void write(int value) {
      this.writer.writeRawByte(value);
   }

   @Override
   public final void write(byte[] bytes) {
      this.writer.writeBytes(bytes);
   }

   @Override
   public final void close() {
   }
}
