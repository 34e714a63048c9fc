/*
 * Turns a received frame into a PacketBatch using decoders registered per message type. parseBody
 * requires the leading int constant, reads a short entry count, then for each entry a short type
 * and an int length, checks the reader's failed flag and that the length fits the bytes left,
 * hands the body to the matching decoder and skips past it. Entries with no registered decoder are
 * skipped without error.
 */
package com.belsanex.cn.ganga.protocol;

import android.util.SparseArray;

import com.belsanex.cn.ganga.utils.PacketReader;

public final class PacketParser {
	private SparseArray decoders = new SparseArray();

	public PacketParser() {
	}

	public final void registerDecoder(int messageType, PacketDecoder decoder) {
		this.decoders.put(messageType, decoder);
	}

	public final PacketBatch parse(byte[] bytes) {
		return parseBody(bytes, 0, bytes.length);
	}

	private PacketBatch parseBody(byte[] bytes, int offset, int length) {
		try {
			PacketBatch result = new PacketBatch();
			PacketReader reader = new PacketReader(bytes, offset, length);

			int magic = reader.readInt();
			if (magic != -1610708706) {
				throw new DecodeException("BM");
			}

			int count = reader.readShort();
			if (reader.failed || count > reader.remaining()) {
				throw new DecodeException("BP");
			}

			for (int i = 0; i < count; i++) {
				int type = reader.readShort();
				int len = reader.readInt();
				if (reader.failed || len > reader.remaining()) {
					throw new DecodeException("BP");
				}

				PacketDecoder decoder = (PacketDecoder) this.decoders.get(type);
				if (decoder != null) {
					try {
						PacketBase message = decoder
								.decode(bytes, reader.position, len);
						result.messages.add(message);
						// The batch key is the type the decoder set on the message, not the type
						// read from the stream; ResultDecoder, for example, always reports 292.
						result.messagesByType.put(message.messageType, message);
					} catch (PacketError e) {
						throw new DecodeException("BC", e);
					}
				}

				reader.skip(len);
			}
			return result;
		} catch (Throwable e) {
			// Any Throwable, including a decoder's runtime exception, leaves unchecked through
			// sneakyThrow, so parse declares nothing yet can throw DecodeException.
			throw sneakyThrow(e);
		}
	}

	// Rethrows the checked DecodeException without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
