/*
 * Sends HTTP POST requests with HttpURLConnection and returns the response body as a string in the
 * caller's encoding. Both public methods open the connection through openPost, write their body
 * and then call readResponse, which rejects any status other than 200. Every IOException on the
 * way, including that rejection, is rethrown as HttpException, and the connection is disconnected
 * in finally. The form variant URL-encodes the parameters into one body whose length is known
 * before sending. The multipart variant streams text fields and then file contents between
 * boundary lines.
 */
package com.raldeno.chongdianzhuang.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP POST 请求（HttpURLConnection，遵从 JVM 的代理设置）；任何失败都以 HttpException 抛出
 */
public class HttpUtil {

	/**
	 * 表单 POST（application/x-www-form-urlencoded），返回回复内容
	 */
	public static String sendPOSTForString(String url, HashMap<String, String> params, String encoding)
			throws HttpException {
		HttpURLConnection conn = null;
		try {
			// Builds key=value pairs joined by '&', with each key and value URL-encoded in the
			// given encoding. A null or empty map gives an empty body, and a null value is sent as
			// the text "null". For example, {a=1, b=x y} in UTF-8 gives a=1&b=x+y, with pairs in
			// HashMap iteration order.
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), encoding));
				}
			}
			byte[] body = sb.toString().getBytes(encoding);
			// Form posts use the ordinary HTTP read timeout, while file uploads below use
			// TIMEOUT_READ_FILE.
			conn = openPost(url, RaldenoConfig.TIMEOUT_READ_HTTP);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			// Fixes Content-Length to body.length and streams without buffering, so exactly that
			// many bytes must be written before the response is read.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return readResponse(conn, encoding);
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * multipart/form-data POST：files 的值是本地文件路径，以其 key 作为文件字段；params 为文本字段
	 */
	public static String sendPOSTWithFilesForString(String url, HashMap<String, String> files,
			HashMap<String, String> params, String encoding) throws HttpException {
		HttpURLConnection conn = null;
		// Each part starts with "--" plus this boundary, and the closing line adds a trailing
		// "--".
		String boundary = "----RaldenoBoundary" + System.currentTimeMillis();
		try {
			conn = openPost(url, RaldenoConfig.TIMEOUT_READ_FILE);
			// No streaming mode is set here, so the connection buffers the whole multipart body,
			// file bytes included, before sending it.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Text fields go first, each as headers, a blank line, the raw value and CRLF;
					// names and values are written without escaping.
					String part = "--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
							+ "Content-Type: text/plain; charset=" + encoding + "\r\n\r\n"
							+ entry.getValue() + "\r\n";
					out.write(part.getBytes(encoding));
				}
			}
			if (files != null) {
				for (Map.Entry<String, String> entry : files.entrySet()) {
					// The map value is a local path, but only its last path segment is sent as
					// filename; the bytes are then copied in 8 KB chunks.
					File file = new File(entry.getValue());
					String head = "--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
							+ file.getName() + "\"\r\n"
							+ "Content-Type: application/octet-stream\r\n\r\n";
					out.write(head.getBytes(encoding));
					InputStream in = new FileInputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						// Closes the file even when copying fails midway.
						in.close();
					}
					// CRLF ends the file data so the next boundary starts on its own line.
					out.write("\r\n".getBytes(encoding));
				}
			}
			// The closing boundary has to come after all parts.
			out.write(("--" + boundary + "--\r\n").getBytes(encoding));
			out.close();
			return readResponse(conn, encoding);
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Shared setup: connect timeout from RaldenoConfig, the caller's read timeout, and POST with
	 * output enabled and caching off.
	 */
	private static HttpURLConnection openPost(String url, int readTimeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(RaldenoConfig.TIMEOUT_CONNECT_HTTP);
		conn.setReadTimeout(readTimeout);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		return conn;
	}

	/**
	 * 读回复内容，状态码不是 200 时抛出 IOException
	 */
	private static String readResponse(HttpURLConnection conn, String encoding) throws IOException {
		// Getting the response code completes the request. Any code other than 200, including
		// other 2xx codes, becomes an IOException whose message carries the code and URL.
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + code + " " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The whole body is collected in memory and decoded with the same encoding used for
			// the request.
			return out.toString(encoding);
		} finally {
			in.close();
		}
	}
}
