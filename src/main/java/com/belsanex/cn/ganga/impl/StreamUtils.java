/*
 * Turns a finished download into a parsed response, and offers stream helpers. As a StateListener,
 * it acts only on terminal task states. On Finished it decrypts the bytes held in tag, decodes
 * them as a packet of the configured type, and passes the payload to listener wrapped in IPR;
 * otherwise it reports failure. The static helpers compute an uppercase hex MD5 and copy or read
 * streams in chunks, reporting each chunk's size to an optional LongCallback.
 */
package com.belsanex.cn.ganga.impl;

import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.download.RequestDispatcher;
import com.belsanex.cn.ganga.download.StateListener;
import com.belsanex.cn.ganga.download.TaskState;
import com.belsanex.cn.ganga.protocol.PacketBatch;
import com.belsanex.cn.ganga.protocol.PacketParser;
import com.belsanex.cn.ganga.protocol.RawPacket;
import com.belsanex.cn.ganga.protocol.RawPacketDecoder;
import com.belsanex.cn.ganga.utils.ByteArrayUtils;
import com.belsanex.cn.ganga.utils.FileLogger;
import com.belsanex.cn.ganga.utils.LongCallback;
import com.belsanex.cn.ganga.utils.PacketWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class StreamUtils implements StateListener {

	public RequestDispatcher dispatcher;
	public PacketWriter tag;
	/**
	 * Selects both the decoder that is registered and the message taken from the parsed batch; it
	 * must be set before Finished arrives.
	 */
	public int type;
	public IHttpListener listener;

	public StreamUtils() {
		dispatcher = new RequestDispatcher();
		tag = new PacketWriter();
	}

	@Override
	public final void onStateChanged(TaskState aState) {
		// Started and any state not listed here give no callback. Canceled, Error, Stopped and
		// Finished each give exactly one response call. listener must be set before the task
		// runs.
		if (aState != TaskState.Started) {
			if (aState == TaskState.Canceled || aState == TaskState.Error
					|| aState == TaskState.Stopped) {
				listener.response(false, null, "");
			} else if (aState == TaskState.Finished) {
				try {
					byte[] bs = ByteArrayUtils.decrypt(tag.toByteArray(), 7);
					PacketParser parser = new PacketParser();
					PacketBatch resp = null;
					RawPacketDecoder entry = new RawPacketDecoder(type);
					parser.registerDecoder(type, entry);
					resp = parser.parse(bs);
					if (resp != null) {
						RawPacket result = (RawPacket) resp.getMessage(type);
						if (result != null && result.payload != null) {
							listener.response(true,
									new IPR(result.payload.toByteArray()), "");
							return;
						}
					}
				} catch (Throwable e) {
					FileLogger.logError("ga", e.toString());
				}

				// Reached on a null batch, a missing message or payload, or any exception above,
				// so Finished still yields exactly one failure call.
				listener.response(false, null, "");
			}
		}
	}

	/**
	 * Hashes the default-charset bytes of str and writes each of the 16 digest bytes as two hex
	 * digits, giving 32 characters. For example, 0xA3 gives "A3". Returns null if MD5 is
	 * unavailable or str is null.
	 */
	public static String encode(String str) {
		MessageDigest md5 = null;
		char[] chars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };

		try {
			byte[] bs = str.getBytes();
			md5 = MessageDigest.getInstance("MD5");
			md5.update(bs);

			byte[] md = md5.digest();
			int j = md.length;
			char[] manyChars = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Masking after the shift drops the sign-extended bits, so a negative byte still
				// indexes within 0 to 15.
				manyChars[k++] = chars[byte0 >>> 4 & 0xf];
				manyChars[k++] = chars[byte0 & 0xf];

			}
			return new String(manyChars);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// A negative length copies until the end of the stream.
	public static void copy(InputStream input, long length,
			OutputStream output, int bufferSize, LongCallback aHandle) throws IOException {

		if (length == 0) {
			return;
		}

		if (bufferSize <= 0) {
			bufferSize = 4 * 1024;
		}

		// Shrinks the buffer to fit a small request. For example, length 100 allocates 100 bytes
		// instead of 4096.
		if (length > 0 && length < bufferSize) {
			bufferSize = (int) length;
		}

		byte[] buffer = new byte[bufferSize];
		if (length >= 0) {
			while (length > 0) {
				int chunk = Math.min((int) length, bufferSize);
				// read may return fewer bytes than asked; the loop repeats until length reaches
				// zero, and a zero return simply tries again.
				chunk = input.read(buffer, 0, chunk);
				if (chunk < 0) {
					throw new IOException("unexpected end of stream");
				}
				if (chunk > 0) {
					output.write(buffer, 0, chunk);
					if (aHandle != null) {
						aHandle.onValue(chunk);
					}
					length -= chunk;
				}
			}
		} else {
			int read;
			while ((read = input.read(buffer, 0, buffer.length)) >= 0) {
				if (read > 0) {
					output.write(buffer, 0, read);
					if (aHandle != null) {
						aHandle.onValue(read);
					}
				}
			}
		}
	}

	public static void copy(InputStream input, OutputStream output,
			int bufferSize, LongCallback aHandle) throws IOException {
		copy(input, -1, output, bufferSize, aHandle);
	}

	// A negative size reads until the end of the stream.
	public static byte[] read(InputStream input, int size, int bufferSize,
			LongCallback aHandle) throws IOException {
		if (size == 0) {
			return new byte[0];
		} else if (size > 0) {
			byte[] bytes = new byte[size];
			int position = 0;
			while (position < size) {
				// A stream that ends before size bytes arrive throws rather than returning a short
				// array.
				int chunk = input.read(bytes, position, size - position);
				if (chunk < 0) {
					throw new IOException("unpected end of stream");
				}
				position += chunk;
				if (aHandle != null) {
					aHandle.onValue(chunk);
				}
			}

			return bytes;
		} else {
			// With an unknown size, the whole stream is buffered in memory through copy with
			// length -1.
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			try {
				copy(input, -1, output, bufferSize, aHandle);
			} finally {
				output.close();
			}

			return output.toByteArray();
		}
	}

}
