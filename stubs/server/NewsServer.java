/*
 * Stand-in for the news portal's server script clientm.php, which can't be had here.
 * Serves the news in news.xml and the PNG images beside this file:
 *   r=100&p=N  page N of the news (10 a page), an empty <news/> past the last page
 *   r=101&n=ID one article with its content, an empty <news/> for an unknown id
 *   r=102, r=103, r=104  the images of the three measurement screens
 *   /NAME.png  an image that link_img names
 * Run alone: java stubs/server/NewsServer.java [port]   (from the project's root; port 8080 by default)
 */
package com.zenritor.newsreader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NewsServer {

	static final int PAGE_SIZE = 10;
	static final String[] LIST_FIELDS = {"id", "cat", "header", "header2", "date", "link_img", "link_article"};
	static final String[] ARTICLE_FIELDS = {"header", "date", "cat", "content"};
	static final Map<String, String> IMAGES = Map.of("102", "pomiary_mag.png", "103", "obraz_slonca.png", "104", "pomiary.png");

	private final Path dir;
	private final NodeList news;
	private final HttpServer server;

	/** Serves the data in dir on port (0: a free one) of this machine's loopback address. */
	public NewsServer(Path dir, int port) throws Exception {
		this.dir = dir;
		news = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(dir.resolve("news.xml").toFile()).getElementsByTagName("news_header");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String r = query.get("r");
			if ("100".equals(r) || "101".equals(r)) {
				String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
				byte[] body = "100".equals(r) ? page(Integer.parseInt(query.getOrDefault("p", "1")), base)
						: article(query.getOrDefault("n", ""));
				send(exchange, 200, "text/xml; charset=utf-8", body);
			} else {
				String name = r != null ? IMAGES.get(r) : Paths.get(exchange.getRequestURI().getPath()).getFileName() + "";
				Path file = name == null ? null : dir.resolve(name);
				if (file != null && name.endsWith(".png") && Files.isRegularFile(file)) {
					send(exchange, 200, "image/png", Files.readAllBytes(file));
				} else {
					send(exchange, 404, "text/plain", new byte[0]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", new byte[0]);
		}
	}

	private byte[] page(int p, String base) throws Exception {
		Document out = newDocument();
		for (int i = (p - 1) * PAGE_SIZE; i >= 0 && i < Math.min(p * PAGE_SIZE, news.getLength()); i++) {
			Element item = copy((Element) news.item(i), LIST_FIELDS, out);
			Element img = (Element) item.getElementsByTagName("link_img").item(0);
			img.setTextContent(base + img.getTextContent());
		}
		return serialize(out);
	}

	private byte[] article(String id) throws Exception {
		Document out = newDocument();
		Element found = null;
		for (int i = 0; i < news.getLength(); i++) {
			Element item = (Element) news.item(i);
			if (id.equals(text(item, "id"))) {
				found = item;
			}
		}
		if (found != null) {
			copy(found, ARTICLE_FIELDS, out);
		}
		return serialize(out);
	}

	/** Appends to out's root a news_header with the given fields of item. */
	private static Element copy(Element item, String[] fields, Document out) {
		Element header = out.createElement("news_header");
		for (String field : fields) {
			Element e = out.createElement(field);
			e.setTextContent(text(item, field));
			header.appendChild(e);
		}
		out.getDocumentElement().appendChild(header);
		return header;
	}

	private static String text(Element item, String field) {
		return item.getElementsByTagName(field).item(0).getTextContent();
	}

	private static Document newDocument() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(doc.createElement("news"));
		return doc;
	}

	private static byte[] serialize(Document doc) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.setOutputProperty(OutputKeys.CDATA_SECTION_ELEMENTS, "content");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		t.transform(new DOMSource(doc), new StreamResult(bytes));
		return bytes.toByteArray();
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> map = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return map;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	public static void main(String[] args) throws Exception {
		NewsServer server = new NewsServer(Paths.get("stubs/server"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Serving stubs/server on http://127.0.0.1:" + server.getPort() + "/clientm.php?");
	}
}
