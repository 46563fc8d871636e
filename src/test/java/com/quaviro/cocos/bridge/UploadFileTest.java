package com.quaviro.cocos.bridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ShadowApiManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/** uploadFile sends a local file with PUT to https://cosHost/cosKey. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // Conscrypt on top breaks the JDK's own TLS, used here
public class UploadFileTest {
    /**
     * Static so that keytool runs once while the field holds its key store, and later setups reuse
     * it.
     */
    private static KeyStore keys;
    private HttpsServer server;
    private SSLSocketFactory savedFactory;
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Set on the test thread and read on the server thread, hence volatile, as are the request
     * fields below.
     */
    private volatile int status;
    private volatile String method, path;
    private volatile Headers headers;
    private volatile byte[] body;
    private File file;
    private byte[] content;

    @Before
    public void start() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        char[] pw = "changeit".toCharArray();
        if (keys == null) {
            File ks = File.createTempFile("upload", ".p12");
            // keytool will not write into an existing empty file, so the temp file is deleted and
            // only its name is used.
            ks.delete();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "s", "-keyalg", "EC", "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1",
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "changeit")
                    .inheritIO().start();
            // A nonzero exit means no key was made, so the setup stops here.
            assertEquals(0, p.waitFor());
            keys = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(ks)) { keys.load(in, pw); }
            ks.delete();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, pw);
        // The trust store holds only the generated certificate, so only this server is accepted.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("s", keys.getCertificate("s"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trust);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // Port 0 lets the system choose a free port, which host() reads back.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            requests.incrementAndGet();
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            headers = ex.getRequestHeaders();
            body = ex.getRequestBody().readAllBytes();
            // A length of -1 sends the status with no response body.
            ex.sendResponseHeaders(status, -1);
            ex.close();
        });
        server.start();
        savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // HttpsURLConnection instances created after this use the test's TLS context.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.jpg");
        // Random bytes make the byte-for-byte comparison catch any altered or truncated transfer.
        content = new byte[300_000];
        new Random(3).nextBytes(content);
        Files.write(file.toPath(), content);
    }

    @After
    public void stop() {
        // Restores the factory saved in start() so other tests get the usual TLS setup.
        HttpsURLConnection.setDefaultSSLSocketFactory(savedFactory);
        server.stop(0);
    }

    @Test
    public void status200SendsTheFileIntactAndDeletesIt() throws Exception {
        status = 200;
        // A 200 reply gives code 0; the cosKey becomes the request path after a slash, and the
        // authorization and security token travel as headers.
        assertEquals(0, upload(file.getPath()));
        assertEquals("PUT", method);
        assertEquals("/pics/a.jpg", path);
        assertArrayEquals(content, body);
        assertEquals("application/octet-stream", headers.getFirst("Content-Type"));
        assertEquals("q-sign-1", headers.getFirst("Authorization"));
        assertEquals("tok-2", headers.getFirst("x-cos-security-token"));
        assertEquals(host(), headers.getFirst("Host"));
        // The local file is deleted only after a successful upload.
        assertFalse(file.exists());
    }

    @Test
    public void otherStatusKeepsTheFileAndEmptyPathSendsNothing() throws Exception {
        status = 403;
        // Any other status is passed back as the code, and the file stays.
        assertEquals(403, upload(file.getPath()));
        assertTrue(file.exists());
        assertEquals(1, requests.get());
        // An empty file path is answered with -1001 without contacting the server, so the request
        // count stays at 1.
        assertEquals(-1001, upload(""));
        assertEquals(1, requests.get());
    }

    private String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private int upload(String filePath) throws Exception {
        ShadowApiManager.calls.clear();
        BingoActivity.uploadFile(new JSONObject().put("filePath", filePath).put("cosHost", host())
                .put("cosKey", "pics/a.jpg").put("authorization", "q-sign-1").put("securityToken", "tok-2").toString());
        // The answer arrives asynchronously, so the loop sleeps and drains the main looper until a
        // call is recorded or 20 seconds pass; on timeout calls.get(0) throws.
        long end = System.currentTimeMillis() + 20_000;
        while (ShadowApiManager.calls.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowApiManager.Call call = ShadowApiManager.calls.get(0);
        assertEquals("onUploadFileCallback", call.key);
        return new JSONObject(call.payload).getInt("code");
    }
}
