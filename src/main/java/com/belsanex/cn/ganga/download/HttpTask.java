/*
 * Runs one HTTP request on its own thread, with retries and redirect following, and sends a
 * successful response into the destination given by the Request's body field. The constructor
 * picks a ResponseHandler from that field's type and reads the retry, delay and redirect limits
 * from the Request. start() spawns a TaskRunner thread that calls execute(). execute() loops over
 * attempts, and each attempt opens a connection, sets headers, writes any bodyKey payload and then
 * acts on the status code. Afterwards it reports the final state to the Request's callback, posted
 * through a Handler when one is supplied. The state field is shared between threads and goes
 * through lock everywhere except finalize.
 */
package com.belsanex.cn.ganga.download;

import android.os.Handler;

import com.belsanex.cn.ganga.impl.StreamUtils;
import com.belsanex.cn.ganga.utils.ByteBufferOutputStream;
import com.belsanex.cn.ganga.utils.PacketWriter;
import com.belsanex.cn.ganga.utils.Utils;
import com.belsanex.cn.ganga.utils.WriterOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Set;

public final class HttpTask implements Task {

    /**
     * Current target. A followed redirect replaces it with the location value, so later attempts
     * request the new address.
     */
    private URL url;
    private Request options;
    /**
     * Callback and tag taken from the Request. execute() uses them once, after its loop, to report
     * the final state.
     */
    private CallbackEntry callbacks;
    /**
     * Null when the body field is null or of an unlisted type. A 200 or 206 response is then
     * accepted without being read.
     */
    private ResponseHandler responseHandler;
    /**
     * Set by start() and cleared by TaskRunner once execute() returns, which is why it is
     * package-visible.
     */
    Thread thread;
    /**
     * Connection of the current attempt. Each attempt reassigns it and disconnects it when the
     * attempt ends.
     */
    private HttpURLConnection connection;
    /**
     * Read and written through getState/setState under lock, apart from finalize. It moves from
     * Stopped to Started in start(), and execute() leaves it Finished or Error. Canceled is only
     * read here.
     */
    private TaskState state = TaskState.Stopped;
    private Integer responseCode;
    /**
     * The constructor overwrites these initial values. A maxRetries of -1 makes the loop retry
     * without limit.
     */
    private int maxRetries = 3;
    private int retryDelay = 1000;
    /**
     * Counts followed 301/302 responses across all attempts and is never reset.
     */
    private int redirectCount;
    private int maxRedirects = 30;
    private boolean followRedirects = true;
    /**
     * Private monitor for state, so outside code that synchronizes on the task does not block it.
     */
    private Object lock = new Object();
    /**
     * Attempt counter starting at 0. With maxRetries 3 the loop can run attempts 0 to 3, four
     * tries in all, and redirects use up tries too.
     */
    private int attempt;

    private void setState(TaskState val) {
        synchronized (this.lock) {
            this.state = val;
        }
    }

    /**
     * The URL is parsed before the handler and limits are set, so a bad options.url throws
     * MalformedURLException from here.
     */
    public HttpTask(Request options) throws MalformedURLException {
        this.options = options;
        this.url = new URL(options.url);

        AbstractDownloadHandler handler = null;
        Object output = this.options.body;
        // A String is taken as a file path. File, OutputStream, PacketWriter, ByteBuffer and
        // byte[] each get a handler. StreamDownloadHandler's flag is true only for streams wrapped
        // here, and false for an OutputStream the caller supplied.
        if (output != null) {
            if (output instanceof String) {
                File file = new File((String) output);
                handler = new FileDownloadHandler(file);
            } else if (output instanceof File) {
                File file = ((File) output).getAbsoluteFile();
                handler = new FileDownloadHandler(file);
            } else if (output instanceof OutputStream) {
                handler = new StreamDownloadHandler((OutputStream) output, false);
            } else if (output instanceof PacketWriter) {
                handler = new StreamDownloadHandler(new WriterOutputStream((PacketWriter) output), true);
            } else if (output instanceof ByteBuffer) {
                handler = new StreamDownloadHandler(new ByteBufferOutputStream((ByteBuffer) output), true);
            } else if (output instanceof byte[]) {
                handler = new StreamDownloadHandler(new ByteBufferOutputStream(ByteBuffer.wrap((byte[]) output)), true);
            }
        }
        this.responseHandler = handler;

        // The defaults used when a key is absent are 3 retries, a 100 ms delay, 30 redirects and
        // following redirects. The casts require Integer or Boolean values under these keys.
        this.maxRetries = (Integer) options.getOrDefault(Request.keyMaxRetries, 3);
        this.retryDelay = (Integer) options.getOrDefault(Request.keyRetryDelay, 100);
        this.maxRedirects = (Integer) options.getOrDefault(Request.keyMaxRedirects, 30);
        this.followRedirects = (Boolean) options.getOrDefault(Request.keyFollowRedirects, true);

        // Bundles the callback with options.tag, which execute() tests for a Handler to post the
        // state through.
        this.callbacks = new CallbackEntry(options.callback, options.tag);

    }

    @Override
    public final void start() {
        // Only a Stopped task starts, and any later call finds another state and returns. State
        // becomes Started before the thread runs, so execute() sees Started from its first check.
        TaskState current = this.getState();
        if (current == TaskState.Stopped) {
            this.thread = new Thread(new TaskRunner(this));
            this.setState(TaskState.Started);
            this.thread.start();
        }


    }

    /**
     * Swallows both Exception and Error, so cleanup can never end the retry loop.
     */
    private void disconnectQuietly() {
        if (this.connection != null) {
            try {
                this.connection.disconnect();
            } catch (Exception ignored) {
            } catch (Error ignored) {
            }
        }
    }

    private boolean hasBody() {
        return options.get(Request.bodyKey) != null;
    }

    /**
     * Every attribute whose key does not start with @ becomes a request header, and @-prefixed
     * keys are skipped. Values are cast to String, so a non-String value under a plain key throws,
     * and execute() counts that as a failed attempt.
     */
    private static void applyRequestHeaders(HttpURLConnection conn, Request opts) {
        for (String key : (Set<String>) opts.attributes.keySet()) {
            if (key.startsWith("@")) {
                continue;
            }

            String value = (String) opts.attributes.get(key);
            if (value != null) {
                conn.setRequestProperty(key, value);
            }
        }
    }

    /**
     * Header names and network-type values are built from byte arrays when the class loads.
     * contentLengthHeader carries the body size, and locationHeader is read for redirects.
     */
    private static final String contentLengthHeader = Utils.bytesToString(new byte[]{67, 111, 110, 116, 101, 110, 116, 45, 76, 101, 110, 103, 116, 104});
    private static final String locationHeader = Utils.bytesToString(new byte[]{76, 111, 99, 97, 116, 105, 111, 110});
    private static final String proxyHost = Utils.bytesToString(new byte[]{});
    private static final String proxyNetworkTypeA = Utils.bytesToString(new byte[]{64, 112, 114, 111, 120, 121, 78, 101, 116, 119, 111, 114, 107, 84, 121, 112, 101, 65});
    private static final String proxyNetworkTypeB = Utils.bytesToString(new byte[]{64, 112, 114, 111, 120, 121, 78, 101, 116, 119, 111, 114, 107, 84, 121, 112, 101, 66});

    /**
     * Runs on the TaskRunner thread. failed stays true unless a 200, 206 or 304 response breaks
     * the loop.
     */
    public final void execute() {
        boolean failed = true;

        // The loop ends when attempt exceeds maxRetries (unless maxRetries is -1), when the state
        // becomes Canceled, on success, or when the redirect limit is reached.
        while ((this.attempt <= this.maxRetries || this.maxRetries == -1) && this.getState() != TaskState.Canceled) {
            try {
                // With no network the attempt fails through the catch below, and it still uses up
                // a retry and the delay.
                if (!Utils.isNetworkConnected()) {
                    throw new IOException("");
                }

                // certain network types go through an HTTP proxy, used from the second attempt on
                Proxy proxy = null;
                String type = Utils.getNetworkExtraInfo();
                if (type != null && (type.equals(proxyNetworkTypeA) || type.equals(proxyNetworkTypeB))) {
                    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, 80));
                }

                // Because attempt counts from 0, attempt > 1 means the proxy applies from the
                // third try on, and attempts 0 and 1 connect directly.
                if (proxy != null && this.attempt > 1) {
                    this.connection = (HttpURLConnection) this.url.openConnection(proxy);
                } else {
                    this.connection = (HttpURLConnection) this.url.openConnection();
                }

                // The read timeout defaults to 30000 ms and also serves as the connect timeout
                // when none is set.
                int timeout = (Integer) options.getOrDefault(Request.keyReadTimeout, 30000);
                this.connection.setReadTimeout(timeout);
                this.connection.setConnectTimeout((Integer) options.getOrDefault(Request.keyConnectTimeout, timeout));
                String method = (String) options.get(Request.keyMethod);
                // Without an explicit method, a bodyKey value selects POST, and otherwise GET is
                // used.
                if (method == null) {
                    method = hasBody() ? "POST" : "GET";
                }

                this.connection.setRequestMethod(method);
                // prepare runs before the Request's headers are applied and before connect(),
                // while request properties can still be set.
                if (this.responseHandler != null) {
                    this.connection.setDoInput(true);
                    this.responseHandler.prepare(this.connection, options, this.url);
                }

                applyRequestHeaders(this.connection, options);
                Object body = options.get(Request.bodyKey);
                // The body size is declared before connect(), for example 512 for a 512-byte
                // array. A LengthProvider that returns a negative length adds no size.
                if (body != null) {
                    connection.setDoOutput(true);
                    if (body instanceof byte[]) {
                        connection.addRequestProperty(contentLengthHeader, Integer.toString(((byte[]) body).length));
                    } else if (body instanceof File) {
                        connection.addRequestProperty(contentLengthHeader, Long.toString(((File) body).length()));
                    } else if (body instanceof ByteBuffer) {
                        connection.addRequestProperty(contentLengthHeader, Integer.toString(((ByteBuffer) body).remaining()));
                    } else if (body instanceof PacketWriter) {
                        connection.addRequestProperty(contentLengthHeader, Integer.toString(((PacketWriter) body).size()));
                    } else if (body instanceof LengthProvider) {
                        long length = ((LengthProvider) body).getLength();
                        if (length >= 0) {
                            connection.addRequestProperty(contentLengthHeader, Long.toString(length));
                        }
                    }
                }

                this.connection.connect();
                // The body is read again and written after connect(). A File body is copied in
                // 4096-byte chunks, and its input stream is closed even if the copy throws.
                if (this.hasBody()) {
                    body = options.get(Request.bodyKey);
                    if (body != null) {
                        OutputStream stream = connection.getOutputStream();
                        if (body instanceof byte[]) {
                            stream.write((byte[]) body);
                        } else if (body instanceof File) {
                            FileInputStream fileInputStream = new FileInputStream((File) body);
                            try {
                                StreamUtils.copy(fileInputStream, -1L, stream, 4096, null);
                            } finally {
                                fileInputStream.close();
                            }
                        } else if (body instanceof ByteBuffer) {
                            // Writes the remaining bytes straight from the backing array without
                            // moving the buffer's position, so a retry sends the same bytes again.
                            // The buffer needs an accessible array, because otherwise array()
                            // throws and the attempt fails.
                            ByteBuffer buffer = (ByteBuffer) body;
                            stream.write(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
                        } else if (body instanceof PacketWriter) {
                            ((PacketWriter) body).writeTo(stream);
                        }

                        // Closing the stream finishes the body before the response code is read.
                        stream.close();
                    }
                }

                this.responseCode = this.connection.getResponseCode();
                // A 301 or 302 ends the attempt. If redirects are followed, url moves to the
                // location value, and the next pass requests it after the retry delay, using up an
                // attempt.
                if (this.responseCode == HttpURLConnection.HTTP_MOVED_PERM || this.responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    if (this.followRedirects) {
                        ++this.redirectCount;
                        // The check comes after the increment, so with maxRedirects 30 the 30th
                        // redirect stops the loop with failed still true, which leaves the task in
                        // Error.
                        if (this.redirectCount >= this.maxRedirects) {
                            disconnectQuietly();
                            break;
                        }

                        String location = this.connection.getHeaderField(locationHeader);
                        // Without a location header url stays unchanged, so the next attempt
                        // requests the same address.
                        if (location != null) {
                            URL old = this.url;

                            // A malformed location leaves url at its previous value, and the
                            // rethrow lands in the catch below as a failed attempt.
                            try {
                                this.url = new URL(location);
                            } catch (MalformedURLException e) {
                                this.url = old;
                                throw e;
                            }
                        }
                    }
                    disconnectQuietly();
                } else if (this.responseCode == HttpURLConnection.HTTP_OK || this.responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    if (this.responseHandler != null) {
                        this.responseHandler.handleResponse(this.connection);
                    }

                    failed = false;
                    this.setState(TaskState.Finished);
                    disconnectQuietly();
                    break;
                } else if (this.responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    failed = false;
                    this.setState(TaskState.Finished);
                    disconnectQuietly();
                    break;
                } else {
                    disconnectQuietly();
                }
            } catch (Throwable e) {
                // Catches Throwable, so any failure, Errors included, only ends this attempt.
                disconnectQuietly();
            }

            // Only attempts that did not break out reach this line: redirects, failures and other
            // statuses.
            ++this.attempt;

            try {
                // An interrupt during the delay is ignored and does not cancel the task.
                if (this.retryDelay > 0) {
                    Thread.sleep(this.retryDelay);
                }
            } catch (InterruptedException ignored) {
            }
        }

        // Only a task still in Started becomes Error. A task whose state changed elsewhere keeps
        // that state.
        if (failed && this.getState() == TaskState.Started) {
            this.setState(TaskState.Error);
        }

        // With an android Handler in the entry, the callback is posted through StateNotifier and
        // execute() returns at once. Otherwise onStateChanged runs on this worker thread, and with
        // no callback nothing is reported.
        CallbackEntry entry = this.callbacks;
        TaskState current = this.getState();
        if (entry.callback != null) {
            if (entry.handler != null && entry.handler instanceof Handler) {
                ((Handler) entry.handler).post(new StateNotifier(entry, this, current, null));
                return;
            }
            entry.callback.onStateChanged(current);
        }
    }

    private TaskState getState() {
        TaskState current;
        synchronized (this.lock) {
            current = this.state;
        }
        return current;
    }


    /**
     * Reads state without the lock. When the object is collected, it disconnects a connection
     * still held by a task that never left Started.
     */
    @Override
    public final void finalize() {
        if (this.connection != null && this.state == TaskState.Started) {
            try {
                this.connection.disconnect();
            } catch (Throwable ignored) {
            }
        }

    }
}
