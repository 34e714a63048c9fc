package com.belsanex.cn.ganga.net;

import com.belsanex.cn.ganga.base.IHttpListener;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.download.RequestHandler;
import com.belsanex.cn.ganga.download.RequestParams;
import com.belsanex.cn.ganga.download.TaskState;
import com.belsanex.cn.ganga.protocol.ParsedResponse;
import com.belsanex.cn.ganga.protocol.RequestEntry;
import com.belsanex.cn.ganga.protocol.ResponseParser;
import com.belsanex.cn.ganga.protocol.ResponseResult;
import com.belsanex.cn.ganga.util.Codec;
import com.belsanex.cn.ganga.util.DataBuffer;
import com.belsanex.cn.ganga.util.LogUtil;
import com.belsanex.cn.ganga.util.ProgressHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class GangaRequest implements RequestHandler {

	public com.belsanex.cn.ganga.download.RequestParams request;
	public DataBuffer transport;
	public int requestId;
	public IHttpListener loaderListener;

	public GangaRequest() {
		request = new RequestParams();
		transport = new DataBuffer();
	}

	@Override
	public final void onStateChanged(TaskState aState) {
		// Started and any state not listed here give no callback. Canceled, Error, Stopped and
		// Finished each give exactly one response call. loaderListener must be set before the task
		// runs.
		if (aState != TaskState.Started) {
			if (aState == TaskState.Canceled || aState == TaskState.Error
					|| aState == TaskState.Stopped) {
				loaderListener.response(false, null, "");
			} else if (aState == TaskState.Finished) {
				try {
					// Any failure in decoding, parsing or reading the result falls through to the
					// failed response below.
					byte[] bs = Codec.decode(transport.getData(), 7);
					ResponseParser parser = new ResponseParser();
					ParsedResponse resp = null;
					RequestEntry entry = new RequestEntry(requestId);
					parser.register(requestId, entry);
					resp = parser.parse(bs);
					if (resp != null) {
						ResponseResult result = (ResponseResult) resp.get(requestId);
						if (result != null && result.data != null) {
							loaderListener.response(true,
									new IPR(result.data.getValue()), "");
							return;
						}
					}
				} catch (Throwable e) {
					LogUtil.error("ga", e.toString());
				}

				loaderListener.response(false, null, "");
			}
		}
	}

	/**
	 * Returns 32 uppercase hex characters. getBytes uses the platform default charset, so
	 * non-ASCII input can hash differently between platforms. A null str returns null.
	 */
	public static String md5Hex(String str) {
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
				// The byte is sign-extended to int, and the mask keeps only the high nibble. For
				// example, 0xAB (-85) gives 'A' then 'B'.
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
	public static void copyStream(InputStream input, long length,
			OutputStream output, int bufferSize, ProgressHandler aHandle) throws IOException {

		// A length of 0 copies nothing. A bufferSize of 0 or less falls back to 4096.
		if (length == 0) {
			return;
		}

		if (bufferSize <= 0) {
			bufferSize = 4 * 1024;
		}

		// A short copy gets a smaller buffer. For example, length 100 with the 4096 default
		// allocates 100 bytes.
		if (length > 0 && length < bufferSize) {
			bufferSize = (int) length;
		}

		byte[] buffer = new byte[bufferSize];
		if (length >= 0) {
			// A read of 0 bytes just loops again. If the stream ends before length bytes, the copy
			// throws.
			while (length > 0) {
				int chunk = Math.min((int) length, bufferSize);
				chunk = input.read(buffer, 0, chunk);
				if (chunk < 0) {
					throw new IOException("unexpected end of stream");
				}
				if (chunk > 0) {
					output.write(buffer, 0, chunk);
					if (aHandle != null) {
						aHandle.onProgress(chunk);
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
						aHandle.onProgress(read);
					}
				}
			}
		}
	}

	public static void copyStream(InputStream input, OutputStream output,
			int bufferSize, ProgressHandler aHandle) throws IOException {
		copyStream(input, -1, output, bufferSize, aHandle);
	}

	// A negative size reads until the end of the stream.
	public static byte[] readBytes(InputStream input, int size, int bufferSize,
			ProgressHandler aHandle) throws IOException {
		if (size == 0) {
			return new byte[0];
		} else if (size > 0) {
			byte[] bytes = new byte[size];
			int position = 0;
			while (position < size) {
				int chunk = input.read(bytes, position, size - position);
				if (chunk < 0) {
					throw new IOException("unpected end of stream");
				}
				position += chunk;
				if (aHandle != null) {
					aHandle.onProgress(chunk);
				}
			}

			return bytes;
		} else {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			try {
				copyStream(input, -1, output, bufferSize, aHandle);
			} finally {
				output.close();
			}

			return output.toByteArray();
		}
	}

}
