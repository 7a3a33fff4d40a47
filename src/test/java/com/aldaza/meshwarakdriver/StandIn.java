/*
 * A JUnit class rule. Its before step starts node stubs/server.js and reads the merged output line
 * by line until the listening line, keeping the PEM certificate and echoing every earlier line.
 * That certificate becomes the single entry of a key store behind HttpsURLConnection's default
 * socket factory. The after step stops the process and waits for it to exit. await lets tests wait
 * for answers from other threads by idling the paused main looper between checks.
 */
package com.aldaza.meshwarakdriver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.rules.ExternalResource;

/**
 * Runs the stand-in server from stubs/ for one test class (as a class rule), trusts the
 * certificate that it prints, and waits on the paused main looper for answers that come back from it.
 */
public class StandIn extends ExternalResource {
    private Process process;

    @Override
    protected void before() throws Exception {
        process = new ProcessBuilder("node", "stubs/server.js").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        StringBuilder certificate = new StringBuilder();
        String line;
        // Once the BEGIN CERTIFICATE line appears, every following line up to the listening line
        // joins the buffer. The server must therefore print nothing else between the certificate
        // and that line.
        while ((line = out.readLine()) != null && !line.contains("stand-in listening")) {
            if (line.startsWith("-----BEGIN CERTIFICATE") || certificate.length() > 0) {
                certificate.append(line).append('\n');
            } else {
                System.out.println(line);
            }
        }
        // A null line means the output ended before the listening line, for example because node
        // exited.
        if (line == null) {
            throw new IllegalStateException("the stand-in server did not start");
        }
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty store, so the printed certificate is its only entry.
        trusted.load(null, null);
        trusted.setCertificateEntry("stand-in", CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certificate.toString().getBytes(StandardCharsets.US_ASCII))));
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, factory.getTrustManagers(), null);
        // This setting is static for the whole JVM, so it stays in effect after this class's tests
        // end.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    @Override
    protected void after() {
        // destroy asks the process to stop, and waitFor makes sure it has exited before the next
        // class starts its own server.
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it.
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        // The deadline counts from the first check, so with 20 ms sleeps there are about 500
        // passes at most before the AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idle runs everything queued on the paused main looper, where callbacks from other
            // threads post their results; the sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
