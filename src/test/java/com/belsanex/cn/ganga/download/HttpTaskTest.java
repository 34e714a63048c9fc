/*
 * Serves 20000 seeded random bytes from a temporary "www" folder through a local OrderServer. It
 * downloads them with RequestDispatcher, RequestTask or ResumableDownloader, into a file or a
 * caller's stream. Each request reports its end state to a queue, which get() polls for up to ten
 * seconds. Setting cutNextAfter makes the server break off a response, and the printed output
 * shows the byte at which each attempt began. The remaining tests change Robolectric's
 * connectivity and storage shadows to exercise the network and free-space checks.
 */
package com.belsanex.cn.ganga.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.belsanex.cn.ganga.util.DeviceInfo;
import com.belsanex.cn.ganga.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import standin.order.OrderServer;

/** HttpTask downloads a file the stand-in serves, into a file (resumable) or a stream. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Capacity 4 bounds the unread states; ArrayBlockingQueue.add throws IllegalStateException
     * once it is full.
     */
    private final BlockingQueue<TaskState> states = new ArrayBlockingQueue<>(4);
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private OrderServer server;
    private byte[] content;
    private String url;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        content = new byte[20000];
        // The fixed seed gives identical content on every run, so a failure can be reproduced.
        new Random(1).nextBytes(content);
        Files.write(dir.newFolder("www").toPath().resolve("data.bin"), content);
        server = new OrderServer(new File(dir.getRoot(), "www"));
        url = "http://127.0.0.1:" + server.port() + "/data.bin";
        // Capture starts after the server exists, so only output from the test itself is
        // collected.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void tearDown() {
        System.setOut(console);
        server.stop();
    }

    /**
     * Builds a request with the resume flag and the ".part" and ".meta" suffixes and dispatches
     * it. It returns the first state reported, or null if none arrives within ten seconds.
     */
    private TaskState get(Object target, boolean resume) throws Exception {
        Request request = new Request(url, target, states::add, Utils.lock);
        request.put(Request.resumeEnabledKey, resume);
        request.put(Request.fileSuffixKey, ".part");
        request.put(Request.altFileSuffixKey, ".meta");
        new RequestDispatcher().route(request, true);
        return states.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void anInterruptedFileDownloadResumesWhereItStopped() throws Exception {
        File target = new File(dir.getRoot(), "data.bin");
        // The server breaks off the next response after 8000 bytes, so the first attempt ends
        // partway through the file.
        server.cutNextAfter = 8000;
        assertEquals(TaskState.Finished, get(target, true));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // After a finished download, neither suffixed file is left beside the target.
        assertFalse(new File(target + ".part").exists() || new File(target + ".meta").exists());
        String out = printed.toString();
        // Two attempts are logged: one from byte 0, and one resuming at 8000, where the cut
        // happened.
        assertTrue(out, out.contains("file data.bin from byte 0") && out.contains("file data.bin from byte 8000"));
    }

    @Test
    public void withoutResumeAnInterruptedDownloadStartsOver() throws Exception {
        File target = new File(dir.getRoot(), "data.bin");
        server.cutNextAfter = 8000;
        assertEquals(TaskState.Finished, get(target, false));
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        // Without resume the retry starts again from byte 0, so no attempt is logged from 8000.
        assertFalse(printed.toString().contains("from byte 8000"));
    }

    @Test
    public void aStreamTargetGetsTheWholeFile() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(TaskState.Finished, get(out, false));
        assertArrayEquals(content, out.toByteArray());
    }

    @Test
    public void aCallersStreamStaysOpenWhenTheRequestSetsGzipDecoding() throws Exception {
        boolean[] closed = {false};
        ByteArrayOutputStream out = new ByteArrayOutputStream() {
            @Override public void close() { closed[0] = true; }
        };
        Request request = new Request(url, out, states::add, Utils.lock);
        // Even with gzip decoding requested, finishing the task must not close the caller's
        // stream.
        request.put(Request.decodeGzipKey, true);
        new RequestDispatcher().route(request, true);
        assertEquals(TaskState.Finished, states.poll(10, TimeUnit.SECONDS));
        assertFalse(closed[0]);
    }

    @Test
    public void withNoConnectionOnADeviceWithoutMobileRadioADownloadFails() throws Exception {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // No mobile network info at all and Wi-Fi disconnected: the task ends in Error instead of
        // downloading.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(TaskState.Error, get(new ByteArrayOutputStream(), false));
    }

    @Test
    public void aFewMegabytesFreeAreNotEnoughStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers small block counts for external storage; hasEnoughStorage must report that
        // this space is too little.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        assertFalse(Utils.hasEnoughStorage());
    }

    @Test
    public void withoutSuffixesTheDownloadedFileIsKept() throws Exception {
        DeviceInfo.setContext(RuntimeEnvironment.getApplication());
        File target = new File(dir.getRoot(), "data.bin");
        // The assertion polls without a timeout, so execute has to report Finished before it
        // returns.
        new RequestTask(new Request(url, target, states::add, Utils.lock)).execute();
        assertEquals(TaskState.Finished, states.poll());
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
        File other = new File(dir.getRoot(), "other.bin");
        ResumableDownloader downloader = new ResumableDownloader(other);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // prepare must run before handleResponse on the same connection; together they write the
        // whole body into the file.
        downloader.prepare(connection, new Request(), new URL(url));
        downloader.handleResponse(connection);
        assertArrayEquals(content, Files.readAllBytes(other.toPath()));
        File third = new File(dir.getRoot(), "third.bin");
        // With no suffixes or resume flag set, routing still finishes and keeps the complete file
        // under its own name.
        new RequestDispatcher().route(new Request(url, third, states::add, Utils.lock), true);
        assertEquals(TaskState.Finished, states.poll(10, TimeUnit.SECONDS));
        assertArrayEquals(content, Files.readAllBytes(third.toPath()));
    }

    @Test
    public void noNetworkWhenMobileAndWifiAreDisconnected() {
        DeviceInfo.setContext(RuntimeEnvironment.getApplication());
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are marked disconnected, so isNetworkConnected has no connection to
        // report.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertFalse(DeviceInfo.isNetworkConnected());
    }

    @Test
    public void theDecodeOptionLeavesTheCallersStreamOpen() throws Exception {
        DeviceInfo.setContext(RuntimeEnvironment.getApplication());
        boolean[] closed = {false};
        OutputStream out = new ByteArrayOutputStream() {
            @Override public void close() { closed[0] = true; }
        };
        Request request = new Request(url, out, states::add, Utils.lock);
        request.put(Request.decodeGzipKey, true);
        // Runs on the calling thread, as in the test above, so the state is already queued when
        // poll runs.
        new RequestTask(request).execute();
        assertEquals(TaskState.Finished, states.poll());
        assertFalse(closed[0]);
    }
}
