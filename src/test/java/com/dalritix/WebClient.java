package com.dalritix;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Test helper: a browser-like HTTP client with one session cookie against the Jetty that the
 * build starts, and plain JDBC on the lyghtnyng database.
 */
public class WebClient {

	public static final String BASE = "http://localhost:" + System.getProperty("test.http.port", "8080") + "/lyghtnyng";
	public static final String DB_URL = "jdbc:mysql://localhost:3306/lyghtnyng?user=root&password=";

	public String cookie;
	public int status;
	public String location;
	public String contentType;
	public String cacheControl;
	public byte[] bytes;

	public String get(String path) throws Exception {
		return send(path, null, null);
	}

	/** Posts name, value, name, value, ... as a url-encoded form. */
	public String post(String path, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(URLEncoder.encode(form[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		return send(path, body.toString().getBytes("UTF-8"), "application/x-www-form-urlencoded");
	}

	/** Posts a multipart form; a value given as byte[] goes as a file part named "name.png", one given as {fileName, byte[]} under that file name. */
	public String multipart(String path, Object... form) throws Exception {
		String boundary = "----lyghtnyng" + System.nanoTime();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < form.length; i += 2) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + form[i] + "\"").getBytes("UTF-8"));
			Object[] file = form[i + 1] instanceof Object[] ? (Object[]) form[i + 1] : new Object[] {form[i] + ".png", form[i + 1]};
			if (file[1] instanceof byte[]) {
				out.write(("; filename=\"" + file[0] + "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
				out.write((byte[]) file[1]);
			} else {
				out.write(("\r\n\r\n" + form[i + 1]).getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return send(path, out.toByteArray(), "multipart/form-data; boundary=" + boundary);
	}

	private String send(String path, byte[] body, String type) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path.startsWith("http") ? path : BASE + path).openConnection();
		conn.setInstanceFollowRedirects(false);
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", type);
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
		}
		status = conn.getResponseCode();
		location = conn.getHeaderField("Location");
		contentType = conn.getContentType();
		cacheControl = conn.getHeaderField("Cache-Control");
		String setCookie = conn.getHeaderField("Set-Cookie");
		if (setCookie != null) {
			cookie = setCookie.split(";")[0];
		}
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (in != null) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
		}
		bytes = buf.toByteArray();
		return new String(bytes, "UTF-8");
	}

	/** Logs in through LOGIN as a browser would. */
	public String login(String userId, String password) throws Exception {
		return post("/MainServlet", "CMDTYPE", "LOGIN", "userID", userId, "password", password, "referPage", "");
	}

	public static Connection db() throws Exception {
		return DriverManager.getConnection(DB_URL);
	}

	/** Runs an insert or update with parameters and returns the generated key, or 0. */
	public static int update(String sql, Object... params) throws Exception {
		try (Connection conn = db(); PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
			ResultSet keys = ps.getGeneratedKeys();
			return keys.next() ? keys.getInt(1) : 0;
		}
	}

	/** The first column of the first row, as a string, or null. */
	public static String value(String sql, Object... params) throws Exception {
		try (Connection conn = db(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** A customer with a member login; returns the customer id. */
	public static int member(String userId, String password) throws Exception {
		int id = update("INSERT INTO customer SET userid=?, first_name='Test', last_name='Member', email=?, signUpLevel='LEVEL3', signup_date=now()", userId, userId);
		update("INSERT INTO login SET cust_id=?, user_name=?, user_pass=?, user_role='member'", id, userId, password);
		return id;
	}

	/** A name no earlier run has used. */
	public static String unique(String prefix) {
		return prefix + System.nanoTime();
	}
}
