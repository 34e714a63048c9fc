/*
 * Replaces the process-wide default TLS trust for HttpsURLConnection with a single certificate.
 * trust parses the bytes as X.509, stores the result in a fresh in-memory key store, builds trust
 * managers from it and installs the resulting socket factory as the default. HttpsURLConnection
 * instances created afterward accept only servers whose chain leads to that certificate; other
 * HTTP clients are not affected. Any failure, from parsing onward, is rethrown as a
 * RuntimeException.
 */
package com.mivaza.demo.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class JavaSSLHelper {




	    /**
	     * Call this with the raw bytes of your certificate. The certificate
	     * becomes the only trusted CA of the default HTTPS socket factory.
	     * @param certificateBytes
	     * the certificates raw bytes
	     */
	    public static void trust(byte[] certificateBytes)
	    {
	        try
	        {
	            CertificateFactory cf = CertificateFactory.getInstance("X.509");
	 
	            InputStream caInput = new BufferedInputStream(new ByteArrayInputStream(certificateBytes));
	            Certificate ca;
	            try {
	                // Only the first certificate in the bytes is read; the X.509 factory accepts
	                // both DER and PEM encodings.
	                ca = cf.generateCertificate(caInput);
	                Log.d("JavaSSLHelper", "ca="+((X509Certificate) ca).getSubjectDN());
	                Log.d("JavaSSLHelper", "Certificate successfully created");
	            } finally {
	                caInput.close();
	            }
	 
	            // build key store with ca certificate
	            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
	 
	            // Loading with null creates an empty store instead of reading a file, so the given
	            // certificate becomes its only entry.
	            keyStore.load(null, null);
	            keyStore.setCertificateEntry("ca", ca);

	            // Create a TrustManager that trusts the CAs in our KeyStore
	            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	            // Trust managers built from this store check server chains against the "ca" entry
	            // alone, not against the system roots.
	            tmf.init(keyStore);
	 
	            // Create a SSLContext that uses our TrustManager
	            try {
	                SSLContext sslContext = SSLContext.getInstance("TLS");

	                sslContext.init(null, tmf.getTrustManagers(), null);
	                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
	                // The wrapper delegates every check to the verifier that was the default at
	                // this moment, so host name checking behaves as before. Capturing it before
	                // the set call keeps the new verifier from calling itself.
	                final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
	                HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
							
							@Override
							public boolean verify(String hostname, SSLSession session) {
								return defaultVerifier.verify(hostname, session);
							}
						});
	                Log.d("JavaSSLHelper", "Default SSL Socket set.");
	            } catch (NoSuchAlgorithmException e) {
	                throw new RuntimeException(e);
	            } catch (KeyManagementException e) {
	                throw new RuntimeException(e);
	            }
	            
	        }catch (Exception exc) {
	            // Checked exceptions from parsing, key store setup or trust manager setup are
	            // wrapped here. The RuntimeExceptions thrown from the TLS block are caught and
	            // wrapped once more.
	            throw new RuntimeException(exc);
	        }
	    }
	}
