// Stand-in for the comic server and the other hosts the app names, which can't be had here. The app
// reaches it through the JVM's proxy setting (http.proxyHost/http.proxyPort): each request line
// holds the absolute URI, and the answer is routed on its path and computed from data.txt.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StubServer {
	private final File dir;
	private final List<String[]> rows = new ArrayList<String[]>();

	StubServer(File dir) throws IOException {
		this.dir = dir;
		for (String line : Files.readAllLines(new File(dir, "data.txt").toPath(), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\\|", -1));
			}
		}
	}

	/** Starts the server on 127.0.0.1:port; throws when the port can't be bound. */
	public static HttpServer start(int port, File dir) throws IOException {
		final StubServer stub = new StubServer(dir);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				stub.handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
	}

	/** The first row of data.txt whose kind is given. */
	private String[] row(String kind) {
		for (String[] r : rows) {
			if (r[0].equals(kind)) {
				return r;
			}
		}
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getQuery();
		byte[] body = readAll(ex.getRequestBody());
		if (path.equals("/tuijian.txt")) {
			send(ex, row("tuijian")[1].getBytes(StandardCharsets.UTF_8));
		} else if (path.endsWith("/RequestUpdate.do")) {
			String latest = row("latest")[1];
			String asked = query.replaceAll(".*version=([^&]*).*", "$1");
			send(ex, (asked.equals(latest) ? "0" : row("latest")[2]).getBytes(StandardCharsets.UTF_8));
		} else {
			ex.sendResponseHeaders(404, -1);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, byte[] data) throws IOException {
		ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}
}
