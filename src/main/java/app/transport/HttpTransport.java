/*
 * Sends one SOAP call over HttpURLConnection: it posts the envelope's written bytes with a
 * SOAPAction header, reads the whole reply body and passes it to the envelope's read, so the
 * result is then available from getResponse. The no-argument constructor reads
 * AppConfig.serviceUrl when the transport is made, so changing that setting affects only
 * transports created afterwards.
 */
package app.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.config.AppConfig;
import app.soap.SoapEnvelope;

/**
 * Posts a SOAP envelope to the service and reads the reply into it.
 */
public class HttpTransport {

    public final String url;

    /** Posts to the service address in AppConfig. */
    public HttpTransport() {
        this(AppConfig.serviceUrl);
    }

    public HttpTransport(String url) {
        this.url = url;
    }

    /** An HTTP error without a SOAP fault in its body, or a fault, throws. */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // The action goes in quotes, the form SOAP 1.1 uses for this header.
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(envelope.write());
            out.close();
            int status = connection.getResponseCode();
            // From status 400 up the error stream is read instead, so a SOAP fault in it is thrown
            // by read with its fault string.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            envelope.read(reply.toByteArray());
            // Reached only when an error reply parsed as a normal result, so the HTTP status still
            // fails the call.
            if (status >= 400) {
                throw new IOException("HTTP " + status);
            }
        } finally {
            connection.disconnect();
        }
    }
}
