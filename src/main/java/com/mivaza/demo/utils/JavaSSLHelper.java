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
	     * @param cert_raw
	     * the certificates raw bytes
	     */
	    public static void trust(byte[] cert_raw)
	    {
	        try
	        {
	            CertificateFactory cf = CertificateFactory.getInstance("X.509");
	 
	            InputStream caInput = new BufferedInputStream(new ByteArrayInputStream(cert_raw));
	            Certificate ca;
	            try {
	                ca = cf.generateCertificate(caInput);
	                Log.d("JavaSSLHelper", "ca="+((X509Certificate) ca).getSubjectDN());
	                Log.d("JavaSSLHelper", "Certificate successfully created");
	            } finally {
	                caInput.close();
	            }
	 
	            // build key store with ca certificate
	            String keyStoreType = KeyStore.getDefaultType();
	            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
	 
	            keyStore.load(null, null);
	            keyStore.setCertificateEntry("ca", ca);

	            // Create a TrustManager that trusts the CAs in our KeyStore
	            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
	            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
	            tmf.init(keyStore);
	 
	            // Create a SSLContext that uses our TrustManager
	            try {
	                SSLContext context = SSLContext.getInstance("TLS");

	                context.init(null, tmf.getTrustManagers(), null);
	                HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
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
	            throw new RuntimeException(exc);
	        }
	    }
	}
