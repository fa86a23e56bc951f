/*
 * Creates an SSLSocketFactory whose only trust anchor is a certificate read from the app's assets.
 * The certificate goes into an empty in-memory key store, and a trust manager factory is built
 * from that store. A TLS context initialised with those trust managers then yields the socket
 * factory. A missing asset or any security failure returns null instead.
 */
package com.soldavio.mesh.sdk;

import android.app.Application;
import android.util.Log;

import com.soldavio.mesh.utils.MeshLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds a socket factory that trusts the router's certificate when one is bundled as an asset.
 * Without it the router is reached over http and null leaves OkHttp's default in place.
 */
public class SoldavioSSLSocketFactory {

    private static final String CERTIFICATE_ASSET = "router_ca.crt";

    public static SSLSocketFactory buildSslSocketFactory(Application application) {
        try (InputStream certificateStream = application.getAssets().open(CERTIFICATE_ASSET)) {
            Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(certificateStream);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initialises an empty store; setCertificateEntry throws on a store
            // that was never loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("router", certificate);
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source take the defaults, so no client
            // certificate is offered.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (IOException e) {
            // No bundled certificate
            return null;
        } catch (GeneralSecurityException e) {
            // Unlike a missing asset, an unparsable certificate or an unsupported algorithm is
            // logged before null is returned.
            MeshLog.e(SoldavioSSLSocketFactory.class.getSimpleName(), Log.getStackTraceString(e));
            return null;
        }
    }
}
