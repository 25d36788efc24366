package io.github.zennoro.stubs;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the drive's auth, user and file endpoints, for the tests and the example; it is not
 * the real server. It runs on loopback as an HTTPS proxy: the JVM's https.proxyHost/Port send the
 * client's calls to its fixed host names here, and a trust store holding its own certificate lets
 * the client's TLS accept it. The drive itself lives in memory, in {@link DriveDispatcher}.
 */
public class DriveStub implements Closeable {

    private static final String[] HOSTS = {"auth.aliyundrive.com", "user.aliyundrive.com", "api.aliyundrive.com"};
    private static final String TRUST_STORE_PASSWORD = "drive-stub";

    private final MockWebServer server;

    private DriveStub(MockWebServer server) {
        this.server = server;
    }

    /**
     * Starts the stand-in, which accepts only the given refresh token, and points this JVM at it.
     * Start it before the first client is made: a client reads the trust store when it is built.
     */
    public static DriveStub start(String refreshToken) throws IOException, GeneralSecurityException {
        HeldCertificate.Builder certificateBuilder = new HeldCertificate.Builder();
        for (String host : HOSTS) {
            certificateBuilder.addSubjectAlternativeName(host);
        }
        HeldCertificate certificate = certificateBuilder.build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder()
                .heldCertificate(certificate)
                .build();

        MockWebServer server = new MockWebServer();
        server.useHttps(serverCertificates.sslSocketFactory(), true);
        server.setDispatcher(new DriveDispatcher(refreshToken));
        server.start(InetAddress.getLoopbackAddress(), 0);

        File trustStore = File.createTempFile("drive-stub", ".p12");
        trustStore.deleteOnExit();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("drive-stub", certificate.certificate());
        try (OutputStream out = new FileOutputStream(trustStore)) {
            keyStore.store(out, TRUST_STORE_PASSWORD.toCharArray());
        }

        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return new DriveStub(server);
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

}
