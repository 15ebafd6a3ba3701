package com.quaralia.frame.core.net;

import com.quaralia.frame.core.io.IOHelp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

/**
 * Plain HTTP requests over HttpURLConnection.
 */
public class HttpUtil {

	static final int CONNECT_TIMEOUT = 15000;

	static final int READ_TIMEOUT = 30000;

	private static final String LINE_END = "\r\n";

	/**
	 * Writes the body of a POST.
	 */
	public interface BodyWriter {
		void write(OutputStream out) throws IOException;
	}

	/**
	 * Told how far a download has got.
	 */
	public interface DownloadListener {
		/** Before the first byte is read: total is the reply's Content-Length (not above 0 when unknown). */
		void onStart(long total);

		/** After each piece is written to the file: done bytes of total so far. */
		void onProgress(long done, long total);
	}

	/**
	 * GETs the URL and returns the reply body as text, or null when the request fails or the
	 * reply status is not 200.
	 */
	public static String get(String url) {
		return request(url, CONNECT_TIMEOUT, READ_TIMEOUT, "GET", Collections.<String, String> emptyMap(), 0, null,
				null);
	}

	/**
	 * POSTs the bytes with the given request headers (Content-Type among them); see
	 * {@link #post(String, int, int, Map, int, BodyWriter, String)}.
	 */
	public static String post(String url, int connectTimeout, int readTimeout, Map<String, String> headers,
			final byte[] data, String charset) {
		return post(url, connectTimeout, readTimeout, headers, data.length, new BodyWriter() {
			@Override
			public void write(OutputStream out) throws IOException {
				out.write(data);
			}
		}, charset);
	}

	/**
	 * POSTs a body of the given length, written by the writer, with the given request headers
	 * (Content-Type among them), and returns the reply body as text, or null when the request fails
	 * or the reply status is not 200. The reply is read in the given charset, or (charset null) in the
	 * one its Content-Type names, UTF-8 when none is named.
	 */
	public static String post(String url, int connectTimeout, int readTimeout, Map<String, String> headers,
			int length, BodyWriter body, String charset) {
		return request(url, connectTimeout, readTimeout, "POST", headers, length, body, charset);
	}

	/**
	 * The request of get and post: a body is sent when the writer is not null. Returns the reply
	 * body as text (see readText), or null when the request fails or the reply status is not 200.
	 */
	private static String request(String url, int connectTimeout, int readTimeout, String method,
			Map<String, String> headers, int length, BodyWriter body, String charset) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, connectTimeout, readTimeout);
			conn.setRequestMethod(method);
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(length);
				OutputStream out = conn.getOutputStream();
				body.write(out);
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readText(conn, charset);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Downloads the URL to the file, telling the listener how far it has got. False when the request
	 * fails or the reply status is not 200; a download that fails part way leaves no file behind.
	 */
	public static boolean download(String url, File file, int connectTimeout, int readTimeout,
			DownloadListener listener) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, connectTimeout, readTimeout);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			long total = conn.getContentLength();
			listener.onStart(total);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					listener.onProgress(done, total);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * A text field part of a multipart/form-data body.
	 */
	public static String formField(String boundary, String name, String value) {
		return "--" + boundary + LINE_END
				+ "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END
				+ LINE_END + value + LINE_END;
	}

	/**
	 * The head of a file part of a multipart/form-data body; the file's bytes and a line end follow it.
	 */
	public static String formFileHead(String boundary, String name, String fileName, String contentType) {
		return "--" + boundary + LINE_END
				+ "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + LINE_END
				+ "Content-Type: " + contentType + LINE_END
				+ LINE_END;
	}

	/**
	 * The closing line of a multipart/form-data body.
	 */
	public static String formEnd(String boundary) {
		return "--" + boundary + "--" + LINE_END;
	}

	private static HttpURLConnection open(String url, int connectTimeout, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		return conn;
	}

	/**
	 * Reads the reply body in the given charset, or (charset null) in the one named by its
	 * Content-Type, UTF-8 when none is named.
	 */
	private static String readText(HttpURLConnection conn, String charset) throws IOException {
		if (charset == null) {
			charset = "UTF-8";
			String contentType = conn.getContentType();
			if (contentType != null) {
				for (String part : contentType.split(";")) {
					part = part.trim();
					if (part.toLowerCase().startsWith("charset=")) {
						charset = part.substring("charset=".length()).replace("\"", "").trim();
					}
				}
			}
		}
		return new String(IOHelp.readBytes(conn.getInputStream()), charset);
	}
}
