/*
 * Runs one HTTP request on its own thread with retries and redirects, tracks its progress as a
 * task state, and reports the final state through a callback. The constructor picks a response
 * handler from the type of request.body and reads the retry, delay and redirect options. start
 * moves the task from Stopped to Started and launches execute, which loops over attempts. Each
 * attempt opens a connection, applies timeouts, method, handler preparation, headers and body,
 * then passes 200 or 206 responses to the handler. The state is shared between threads and is read
 * and written under stateLock everywhere except finalize. At the end the callback runs on an
 * Android Handler when one is given, otherwise on the worker thread.
 */
package com.belsanex.cn.ganga.download;

import android.os.Handler;

import com.belsanex.cn.ganga.impl.StreamUtils;
import com.belsanex.cn.ganga.util.DeviceInfo;
import com.belsanex.cn.ganga.utils.ByteBufferOutputStream;
import com.belsanex.cn.ganga.utils.PacketWriter;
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

public final class RequestTask implements Task {
    /**
     * 请求内部状态
     */
    private TaskState state = TaskState.Stopped;

    private Object stateLock = new Object();

    /**
     * Cleared by the worker thread once execute returns.
     */
    Thread thread;

    private URL url;

    /**
     * Replaced on every attempt and disconnected in that attempt's finally block.
     */
    private HttpURLConnection connection;

    private ResponseHandler interceptor;

    /**
     * Last HTTP status seen; null until the first response arrives.
     */
    private Integer responseCode;

    /**
     * Zero-based count of completed passes, including those that only followed a redirect.
     */
    private int attempt;

    /**
     * -1 means retry without limit.
     */
    private int maxRetries = 3;

    /**
     * Milliseconds slept after every pass; the constructor replaces this initial value with the
     * request option, defaulting to 100.
     */
    private int retryDelay = 1000;

    /**
     * Counts redirects across all attempts and is never reset.
     */
    private int redirectCount;

    private int maxRedirects = 30;

    private boolean followRedirects = true;

    private CallbackEntry callback;

    private void setState(TaskState state) {
        synchronized (this.stateLock) {
            this.state = state;
        }
    }

    private Request request;

    /**
     * RequestTask 构造函数
     *
     * @param request
     *        封装的 Request

     * @throws MalformedURLException
     */
    public RequestTask(Request request) throws MalformedURLException {
        this.request = request;
        // The URL is parsed up front, so a malformed URL fails in the constructor instead of in
        // the worker thread.
        this.url = new URL(request.url);

        ResponseHandler interceptor = null;
        // The response destination comes from the body field, whereas the request body is read
        // later from the bodyKey attribute. A type not listed leaves no handler, and the response
        // body is then never read.
        Object output = request.body;
        if (output != null) {
            // A caller's OutputStream is passed with closeOutput false so it stays open, while
            // wrappers created here are passed with true.
            if (output instanceof String)
                interceptor = new FileResponseHandler(new File((String) output));
            else if (output instanceof File)
                interceptor = new FileResponseHandler(((File) output).getAbsoluteFile());
            else if (output instanceof OutputStream)
                interceptor = new StreamResponseHandler((OutputStream) output, false);
            else if (output instanceof PacketWriter)
                interceptor = new StreamResponseHandler(new WriterOutputStream((PacketWriter)output), true);
            else if (output instanceof ByteBuffer)
                interceptor = new StreamResponseHandler(new ByteBufferOutputStream((ByteBuffer)output), true);
            else if (output instanceof byte[])
                interceptor = new StreamResponseHandler(new ByteBufferOutputStream(ByteBuffer.wrap((byte[])output)), true);
        }

        // Get the number of maximum retry attempts for this download request
        this.interceptor = interceptor;
        // These casts assume Integer and Boolean values; an option stored with another type throws
        // ClassCastException here, in the constructor.
        this.maxRetries = (Integer) request.getOrDefault(Request.keyMaxRetries, 3);
        this.retryDelay = (Integer) request.getOrDefault(Request.keyRetryDelay, 100);
        this.maxRedirects = (Integer) request.getOrDefault(Request.keyMaxRedirects, 30);
        this.followRedirects = (Boolean) request.getOrDefault(Request.keyFollowRedirects, true);
        this.callback = new CallbackEntry(request.callback, request.tag);
    }

    @Override
    public final void start() {
        // 开启一个线程执行异步下载任务
        if (getState() == TaskState.Stopped) {
            // Exceptions and Errors from execute are swallowed so the thread ends quietly; the
            // outcome is reported only through the callback inside execute.
            this.thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        execute();
                    } catch (Exception e) {
                    } catch (Error error) {
                    }
                    thread = null;
                }
            });
            // Set before the thread runs, so a later start call is ignored and the final Error
            // check in execute sees Started.
            setState(TaskState.Started);
            this.thread.start();
        }
    }

    /**
     * Disconnect failures are ignored, because this runs in a finally block after every attempt.
     */
    private void disconnectQuietly() {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
            } catch (Error error) {
            }
        }
    }

    private boolean hasBody() {
        return request.get(Request.bodyKey) != null;
    }

    private static void applyHeaders(HttpURLConnection connection, Request request) {
        // Attributes whose names start with @ are skipped; every other non-null value is sent as a
        // request header, so those values must be Strings.
        for (String name : (Set<String>) request.attributes.keySet()) {
            if (name.startsWith("@"))
                continue;

            String value = (String)request.attributes.get(name);
            if (value != null)
                connection.setRequestProperty(name, value);
        }
    }

    private static final String CONTENT_LENGTH_HEADER = DeviceInfo.bytesToString(new byte[]{});
    private static final String LOCATION_HEADER = DeviceInfo.bytesToString(new byte[]{});
    private static final String PROXY_HOST = DeviceInfo.bytesToString(new byte[]{});
    private static final String PROXY_APN_1 = DeviceInfo.bytesToString(new byte[]{});
    private static final String PROXY_APN_2 = DeviceInfo.bytesToString(new byte[]{});

    public final void execute() {
        boolean failed = true;
        // With maxRetries 3 and attempt starting at 0, up to four passes run (0 to 3), while -1
        // loops until success, a break or cancellation. Every pass that does not break, a followed
        // redirect included, counts as an attempt and is followed by the retry delay.
        while ((attempt <= maxRetries || maxRetries == -1) && getState() != TaskState.Canceled) {
            try {
                // Throwing here lands in the catch below, so a missing network counts as a failed
                // attempt and is retried.
                if (!DeviceInfo.isNetworkConnected()) {
                    throw new IOException("");
                }

                // 特定网络使用代理方式连接
                Proxy proxy = null;
                // For the two listed network extra-info values a proxy on port 80 is built, but it
                // is used only when attempt exceeds 1, so the first two passes connect directly.
                String extraInfo = DeviceInfo.getNetworkExtraInfo();
                if (extraInfo != null) {
                    if (extraInfo.equals(PROXY_APN_1) || extraInfo.equals(PROXY_APN_2))
                        proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(PROXY_HOST, 80));
                }

                // 建立HTTP连接
                if (proxy != null && this.attempt > 1)
                    connection = (HttpURLConnection) this.url.openConnection(proxy);
                else
                    connection = (HttpURLConnection) this.url.openConnection();

                // Read timeout defaults to 30000 ms, and the connect timeout defaults to whatever
                // read timeout was chosen.
                int readTimeout = (Integer) request.getOrDefault(Request.keyReadTimeout, 30 * 1000);
                connection.setReadTimeout(readTimeout);
                int connTimeout = (Integer) request.getOrDefault(Request.keyConnectTimeout, readTimeout);
                connection.setConnectTimeout(connTimeout);

                // 指定请求方式
                String method = (String) request.get(Request.keyMethod);
                // Without an explicit method, the presence of a request body selects POST.
                if (method == null)
                    method = hasBody() ? "POST" : "GET";
                connection.setRequestMethod(method);

                // 允许拦截器监听下载事件
                if (interceptor != null) {
                    connection.setDoInput(true);
                    // prepare must run before connect, because FileResponseHandler adds its range
                    // headers here. applyHeaders runs afterwards, so a request attribute with the
                    // same header name replaces a value set by the handler.
                    interceptor.prepare(connection, request, this.url);
                }

                // 设置请求头属性
                applyHeaders(connection, request);

                // 设置请求体长度
                Object body = request.get(Request.bodyKey);
                if (body != null) {
                    // The declared length follows the body type; an unlisted type gets no length
                    // header but may still be written below.
                    connection.setDoOutput(true);
                    if (body instanceof byte[])
                        connection.addRequestProperty(CONTENT_LENGTH_HEADER, Integer.toString(((byte[])body).length));
                    else if (body instanceof File)
                        connection.addRequestProperty(CONTENT_LENGTH_HEADER, Long.toString(((File)body).length()));
                    else if (body instanceof ByteBuffer)
                        connection.addRequestProperty(CONTENT_LENGTH_HEADER, Integer.toString(((ByteBuffer)body).remaining()));
                    else if (body instanceof PacketWriter)
                        connection.addRequestProperty(CONTENT_LENGTH_HEADER, Integer.toString(((PacketWriter)body).size()));
                    else if (body instanceof LengthProvider) {
                        // A negative length means unknown, so no length header is added.
                        long length = ((LengthProvider)body).getLength();
                        if (length >= 0) {
                            connection.addRequestProperty(CONTENT_LENGTH_HEADER, Long.toString(length));
                        }
                    }
                }

                connection.connect();

                // 写入请求体
                if (hasBody()) {
                    // The body is read again after connect, and only the byte array, File,
                    // ByteBuffer and PacketWriter types are written.
                    body = request.get(Request.bodyKey);
                    if (body != null) {
                        OutputStream output = connection.getOutputStream();
                        if (body instanceof byte[])
                            output.write((byte[])body);
                        else if (body instanceof File) {
                            File file = (File)body;
                            FileInputStream input = new FileInputStream(file);
                            try {
                                // The file is copied in 4096-byte chunks with no progress
                                // callback.
                                StreamUtils.copy(input, -1L, output, 4096, null);
                            } finally {
                                input.close();
                            }
                        } else if (body instanceof ByteBuffer) {
                            ByteBuffer buffer = (ByteBuffer)body;
                            // Writes the buffer's remaining bytes from its backing array without
                            // moving its position, matching the remaining() value sent as the
                            // length.
                            output.write(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
                        }
                        else if (body instanceof PacketWriter)
                            ((PacketWriter)body).writeTo(output);

                        // Closing the output completes the request body before the status code is
                        // read.
                        output.close();
                    }
                }

                this.responseCode = connection.getResponseCode();
                // A handler exception here reaches the catch below and causes a retry;
                // FileResponseHandler may already have deleted its files, so the retry starts from
                // zero.
                if (this.responseCode == HttpURLConnection.HTTP_OK
                            || this.responseCode == HttpURLConnection.HTTP_PARTIAL) {

                    // 处理响应内容
                    if (interceptor != null)
                        interceptor.handleResponse(connection);

                    failed = false;
                    setState(TaskState.Finished);
                    break;
                }
                // 内容未修改
                if (this.responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    // A 304 counts as success without reading any body.
                    failed = false;
                    setState(TaskState.Finished);
                    break;
                }
                // A followed redirect only changes the URL. The loop then counts the attempt and
                // sleeps before requesting the new location, and with followRedirects false a
                // redirect is retried like any other non-success code.
                if (this.responseCode == HttpURLConnection.HTTP_MOVED_PERM
                            || this.responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    if (this.followRedirects) {
                        this.redirectCount++;
                        // With maxRedirects 30, the 30th redirect stops the loop, so at most 29
                        // are followed; the break leaves failed true and the task ends in Error.
                        if (this.redirectCount < maxRedirects) {
                            String location = connection.getHeaderField(LOCATION_HEADER);
                            if (location != null) {
                                URL oldUrl = this.url;
                                try {
                                    // A malformed Location keeps the previous URL, and the
                                    // rethrown exception is swallowed below, so the next attempt
                                    // retries the old address.
                                    this.url = new URL(location);
                                } catch (MalformedURLException e) {
                                    this.url = oldUrl;
                                    throw e;
                                }
                            }
                        } else {
                            // too many redirects
                            break;
                        }
                    }
                }
            } catch (Throwable e) {
            } finally {
                // Each attempt's connection is closed whether it succeeded, failed or redirected.
                disconnectQuietly();
            }

            this.attempt++;
            try {
                // Interruption during the delay is ignored, and the loop continues with the next
                // attempt.
                if (retryDelay > 0)
                    Thread.sleep(retryDelay);
            } catch (InterruptedException e) {
            }
        }

        // Only a Started task becomes Error, so a Canceled state is reported unchanged.
        if (failed && getState() == TaskState.Started)
            setState(TaskState.Error);

        // 实现任务结束时的回调
        CallbackEntry callback = this.callback;
        // A snapshot of the state is taken once, so the callback sees the same value whether it is
        // posted or called directly.
        TaskState state = getState();
        if (callback.callback != null) {
            // Without a Handler the callback runs on the calling thread; when execute was launched
            // by start, anything the callback throws is swallowed there.
            if (callback.handler != null && (callback.handler instanceof Handler)) {
                // Post the event to the thread specified in the handler using
                // a special runnable implementation
                ((Handler)callback.handler).post(new ResultDispatcher(callback, this, state, null));
            } else {
                callback.callback.onStateChanged(state);
            }
        }
    }

    /**
     * 获取请求状态
     *
     * @return
     *		请求状态
     */
    private TaskState getState() {
        TaskState state = null;
        // Locking here pairs with setState, so a state written by another thread is visible to
        // this reader.
        synchronized (stateLock) {
            state = this.state;
        }
        return state;
    }

    @Override
    public final void finalize() {
        // 结束连接(放在对象的一个清理方法中)
        if (this.connection != null && this.state == TaskState.Started) {
            try {
                this.connection.disconnect();
            } catch (Throwable t) {
            }
        }
    }
}
