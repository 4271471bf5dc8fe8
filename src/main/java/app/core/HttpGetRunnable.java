/*
 * Runnable that GETs url with a new DefaultHttpClient and reports the body bytes or a failure to
 * an ImageLoadCallback. FileNames runs it on a new thread for prefetches and for downloads on a
 * cache miss.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpGetRunnable implements Runnable {
	private final int delayMs = 0;
	private final ImageLoadCallback callback;
	private final String url;
	
	public HttpGetRunnable(ImageLoadCallback callback, String url) {
		this.callback = callback;
		this.url = url;
	}
	public final void run() {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(new HttpGet(url));
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			
			// Only status 200 reaches onSuccess. Any other status reaches onFailure.
			if(statusCode == 200) {
				HttpEntity entity = response.getEntity();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The body is read fully into memory and handed over as one array.
				entity.writeTo(out);
				if(callback != null) callback.onSuccess(out.toByteArray());
				out.close();
			} else if(callback != null) callback.onFailure();
		} catch(ClientProtocolException cpex) {
			if(callback != null) { cpex.getMessage(); callback.onFailure(); }
		} catch(IOException ioex) {
			if(callback != null) { ioex.getMessage(); callback.onFailure(); }
		}
	}
}
