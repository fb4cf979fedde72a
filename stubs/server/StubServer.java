// Stand-in for the comic server and the other hosts the app names, which can't be had here. The app
// reaches it through the JVM's proxy setting (http.proxyHost/http.proxyPort): each request line
// holds the absolute URI, and the answer is routed on its path and computed from data.txt.
//
// The protocol (DataManager follows these names):
// A request to /dmreader/interfaces/*.do is CommonUtil.getRequestParam's <Request> with the call's
// fields before </Request>, POSTed through CommonUtil.EncryptString; the answer is
// <Response>...</Response> through the same encoding (ReportDownloadZip's body comes plain).
//   Brief   = <Brief><IndexId/><BriefId/><Title/><Content/><LogoName/><LogoUrl/><UpdateTime/><Popular/><Search/></Brief>
//   Detail  = <Detail><IndexId/><DetailId/><BriefId/><BeforeId/><NextId/><Title/><UpdateTime/><ZipUrl/><Size/>[<Pictures/>]</Detail>
//             (BeforeId/NextId: the neighbouring chapters, "" at the ends; Size: the pictures in MB)
//   Picture = <Picture><Id/><LocalName/><WebName/><Url/><Desc/></Picture>, listed in <Pictures>
//   Nine    = <Nine><Id/><Title/><Url/><IconUrl/></Nine>, listed in <Nines>
//   Game    = <Game><Id/><Name/><Title/><Content/><ImageUrl/><IconUrl/><Size/><Version/><Language/><FileUrl/><Star/></Game>, in <Games>
//   paging  = <PageNo/><PageCount/>; a request's <PageNo> defaults to 1
// Endpoints (fields asked -> answer):
//   RequestSearchClassify2.do  <Word/><ClassifyId/>[<PageNo/>] -> paging, <Briefs> of the class whose titles hold Word
//   RequestThirdClassify.do    <BriefId/><PageNo/><Order/> (asc|desc) -> Brief, paging, <Details>, each with its
//                              <Pictures>, 10 a page
//   RequestPicture.do          <DetailId/> -> <Pictures>
//   RequestSearch.do           <Word/><PageNo/> -> paging, <Results><Result>Brief Detail</Result>..., a result for each
//                              chapter whose comic or chapter title holds Word, 9 a page
//   RequestRecommend.do        <Id/> -> <Recommends><Recommend><Type/><Pictures/></Recommend>...; a picture's Id is the
//                              DetailId of the chapter behind it
//   RequestRecommendClient.do  <DetailId/> -> Brief and Detail with Pictures (the chapter's picture.xml)
//   RequestJiugongge.do -> <Nines>;  requestAdvert.do -> <Games>
//   ReportJiugongge.do, reportAdvert.do, ReportDownloadZip.do: the fields are recorded -> <Result>1</Result>
//   An unknown BriefId/DetailId gives an answer without Brief, Detail or items.
// Plain GETs: RequestUpdate.do?version=V ("0" when V is the latest, else the download URL), /tuijian.txt,
// /dmreader/images/<kind>/... (the picture <kind>.png of this folder), /dmreader/zip/<DetailId>.zip (a chapter zip:
// <DetailId>/picture.xml beside <DetailId>/<WebName> files; the same layout as an .xtdm file), /reports (what was
// reported, a line each: endpoint, a space, the fields).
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
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
	static final String HOST = "http://reader.example:8070/dmreader/";
	private final File dir;
	private final List<String[]> rows = new ArrayList<String[]>();
	private final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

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

	private List<String[]> rows(String kind) {
		List<String[]> list = new ArrayList<String[]>();
		for (String[] r : rows) {
			if (r[0].equals(kind)) {
				list.add(r);
			}
		}
		return list;
	}

	private String[] comic(String briefId) {
		for (String[] c : rows("comic")) {
			if (c[2].equals(briefId)) {
				return c;
			}
		}
		return null;
	}

	private String[] chapter(String detailId) {
		for (String[] c : rows("chapter")) {
			if (c[1].equals(detailId)) {
				return c;
			}
		}
		return null;
	}

	/** The comic's chapters, in data order (the reading order). */
	private List<String[]> chapters(String briefId) {
		List<String[]> list = new ArrayList<String[]>();
		for (String[] c : rows("chapter")) {
			if (c[2].equals(briefId)) {
				list.add(c);
			}
		}
		return list;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getQuery();
		byte[] body = readAll(ex.getRequestBody());
		if (path.equals("/tuijian.txt")) {
			send(ex, row("tuijian")[1].getBytes(StandardCharsets.UTF_8));
		} else if (path.endsWith("/RequestUpdate.do")) {
			String[] latest = row("latest");
			String asked = query.replaceAll(".*version=([^&]*).*", "$1");
			send(ex, (older(asked, latest[1]) ? latest[2] : "0").getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/reports")) {
			send(ex, String.join("\n", reports).getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/dmreader/images/")) {
			File png = new File(dir, path.split("/")[3] + ".png");
			if (png.isFile()) {
				// not image/png: the JVM's URLConnection.getContent (AsyncImageLoader) would hand back an AWT image
				// source for it, where Android hands back the stream
				ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
				send(ex, Files.readAllBytes(png.toPath()));
			} else {
				ex.sendResponseHeaders(404, -1);
			}
		} else if (path.startsWith("/dmreader/zip/") && chapter(path.replaceAll(".*/(\\d+)\\.zip$", "$1")) != null) {
			send(ex, zip(chapter(path.replaceAll(".*/(\\d+)\\.zip$", "$1"))));
		} else if (path.startsWith("/dmreader/interfaces/") && path.endsWith(".do")) {
			String name = path.substring(path.lastIndexOf('/') + 1);
			String request = name.equals("ReportDownloadZip.do") ? new String(body, StandardCharsets.UTF_8)
					: new String(code(body), StandardCharsets.UTF_8);
			String answer = answer(name, request);
			if (answer == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				send(ex, code(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>" + answer + "</Response>")
						.getBytes(StandardCharsets.UTF_8)));
			}
		} else {
			ex.sendResponseHeaders(404, -1);
		}
	}

	/** The answer's inside for one interface, null for an unknown one. */
	private String answer(String name, String request) throws IOException {
		StringBuilder sb = new StringBuilder();
		switch (name) {
		case "RequestSearchClassify2.do": {
			List<String> briefs = new ArrayList<String>();
			for (String[] c : rows("comic")) {
				if (c[3].equals(field(request, "ClassifyId")) && c[4].contains(field(request, "Word"))) {
					briefs.add(brief(c));
				}
			}
			return page(briefs, 20, request, "Briefs");
		}
		case "RequestThirdClassify.do": {
			List<String> details = new ArrayList<String>();
			for (String[] c : chapters(field(request, "BriefId"))) {
				details.add(detail(c, true));
			}
			if (field(request, "Order").equals("desc")) {
				Collections.reverse(details);
			}
			String[] c = comic(field(request, "BriefId"));
			return (c == null ? "" : brief(c)) + page(details, 10, request, "Details");
		}
		case "RequestPicture.do": {
			String[] c = chapter(field(request, "DetailId"));
			return "<Pictures>" + (c == null ? "" : pictures(c)) + "</Pictures>";
		}
		case "RequestSearch.do": {
			String word = field(request, "Word");
			List<String> results = new ArrayList<String>();
			for (String[] c : rows("chapter")) {
				String[] comic = comic(c[2]);
				if (!word.isEmpty() && (comic[4].contains(word) || c[3].contains(word))) {
					results.add("<Result>" + brief(comic) + detail(c, false) + "</Result>");
				}
			}
			return page(results, 9, request, "Results");
		}
		case "RequestRecommend.do":
			sb.append("<Recommends>");
			int block = 0;
			for (String[] r : rows("recommend")) {
				block++;
				sb.append("<Recommend><Type>").append(r[1]).append("</Type><Pictures>");
				for (int i = 2; i + 1 < r.length; i += 2) {
					String file = "rec" + block + "_" + (i / 2) + ".png";
					sb.append(picture(r[i], file, file, HOST + "images/recommend/" + file, r[i + 1]));
				}
				sb.append("</Pictures></Recommend>");
			}
			return sb.append("</Recommends>").toString();
		case "RequestRecommendClient.do": {
			String[] c = chapter(field(request, "DetailId"));
			return c == null ? "" : pictureXml(c);
		}
		case "RequestJiugongge.do":
			sb.append("<Nines>");
			for (String[] n : rows("nine")) {
				sb.append("<Nine><Id>").append(n[1]).append("</Id><Title>").append(n[2]).append("</Title><Url>")
						.append(n[3]).append("</Url><IconUrl>").append(HOST).append("images/icon/nine").append(n[1])
						.append(".png</IconUrl></Nine>");
			}
			return sb.append("</Nines>").toString();
		case "requestAdvert.do":
			sb.append("<Games>");
			for (String[] g : rows("game")) {
				sb.append("<Game><Id>").append(g[1]).append("</Id><Name>").append(g[2]).append("</Name><Title>")
						.append(g[3]).append("</Title><Content>").append(g[4]).append("</Content><ImageUrl>").append(HOST)
						.append("images/game/").append(g[1]).append(".png</ImageUrl><IconUrl>").append(HOST)
						.append("images/icon/game").append(g[1]).append(".png</IconUrl><Size>").append(g[5])
						.append("</Size><Version>").append(g[6]).append("</Version><Language>").append(g[7])
						.append("</Language><FileUrl>").append(g[8]).append("</FileUrl><Star>").append(g[9])
						.append("</Star></Game>");
			}
			return sb.append("</Games>").toString();
		case "ReportJiugongge.do":
		case "reportAdvert.do":
		case "ReportDownloadZip.do": {
			int from = request.indexOf("</ChannelId>");
			int to = request.lastIndexOf("</Request>");
			reports.add(name + " " + (from < 0 || to < from ? request : request.substring(from + 12, to)));
			return "<Result>1</Result>";
		}
		default:
			return null;
		}
	}

	/** The items of the page asked, with the paging elements. */
	private static String page(List<String> items, int size, String request, String listName) {
		String asked = field(request, "PageNo");
		int pageNo = asked.isEmpty() ? 1 : Integer.parseInt(asked);
		int pageCount = (items.size() + size - 1) / size;
		StringBuilder sb = new StringBuilder("<PageNo>" + pageNo + "</PageNo><PageCount>" + pageCount + "</PageCount><"
				+ listName + ">");
		for (int i = (pageNo - 1) * size; i >= 0 && i < items.size() && i < pageNo * size; i++) {
			sb.append(items.get(i));
		}
		return sb.append("</").append(listName).append(">").toString();
	}

	private String brief(String[] c) {
		return "<Brief><IndexId>" + c[1] + "</IndexId><BriefId>" + c[2] + "</BriefId><Title>" + c[4] + "</Title><Content>"
				+ c[5] + "</Content><LogoName>" + c[2] + ".png</LogoName><LogoUrl>" + HOST + "images/cover/" + c[2]
				+ ".png</LogoUrl><UpdateTime>" + c[6] + "</UpdateTime><Popular>" + c[7] + "</Popular><Search>" + c[8]
				+ "</Search></Brief>";
	}

	private String detail(String[] c, boolean withPictures) throws IOException {
		List<String[]> list = chapters(c[2]);
		int i = list.indexOf(c);
		String before = i > 0 ? list.get(i - 1)[1] : "";
		String next = i + 1 < list.size() ? list.get(i + 1)[1] : "";
		double size = Integer.parseInt(c[5]) * new File(dir, "page.png").length() / 1048576.0;
		return "<Detail><IndexId>" + comic(c[2])[1] + "</IndexId><DetailId>" + c[1] + "</DetailId><BriefId>" + c[2]
				+ "</BriefId><BeforeId>" + before + "</BeforeId><NextId>" + next + "</NextId><Title>" + c[3]
				+ "</Title><UpdateTime>" + c[4] + "</UpdateTime><ZipUrl>" + HOST + "zip/" + c[1] + ".zip</ZipUrl><Size>"
				+ String.format(Locale.ROOT, "%.4f", size) + "</Size>" + (withPictures ? "<Pictures>" + pictures(c) + "</Pictures>" : "")
				+ "</Detail>";
	}

	/** The chapter's pages: Id DetailId*100+n, saved locally as n.png, named Id.png on the web and in the zip. */
	private static String pictures(String[] c) {
		StringBuilder sb = new StringBuilder();
		for (int n = 1; n <= Integer.parseInt(c[5]); n++) {
			String id = c[1] + String.format("%02d", n);
			sb.append(picture(id, n + ".png", id + ".png", HOST + "images/page/" + id + ".png", c[3] + " 第" + n + "页"));
		}
		return sb.toString();
	}

	private static String picture(String id, String localName, String webName, String url, String desc) {
		return "<Picture><Id>" + id + "</Id><LocalName>" + localName + "</LocalName><WebName>" + webName
				+ "</WebName><Url>" + url + "</Url><Desc>" + desc + "</Desc></Picture>";
	}

	/** The chapter with its comic and pages: RequestRecommendClient's answer and a zip's picture.xml. */
	private String pictureXml(String[] c) throws IOException {
		return brief(comic(c[2])) + detail(c, true);
	}

	private byte[] zip(String[] c) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(c[1] + "/picture.xml"));
		zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>" + pictureXml(c) + "</Response>")
				.getBytes(StandardCharsets.UTF_8));
		byte[] page = Files.readAllBytes(new File(dir, "page.png").toPath());
		for (int n = 1; n <= Integer.parseInt(c[5]); n++) {
			zip.putNextEntry(new ZipEntry(c[1] + "/" + c[1] + String.format("%02d", n) + ".png"));
			zip.write(page);
		}
		zip.close();
		return bytes.toByteArray();
	}

	/** The text of the request's first <name> element, "" when there is none. */
	private static String field(String request, String name) {
		int from = request.indexOf("<" + name + ">");
		int to = request.indexOf("</" + name + ">");
		return from < 0 || to < from ? "" : request.substring(from + name.length() + 2, to);
	}

	/** Whether dotted version a is older than b. */
	private static boolean older(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q;
			}
		}
		return false;
	}

	/** CommonUtil's encoding, which is its own inverse: each byte XORed with the same code sequence. */
	private static byte[] code(byte[] data) {
		byte[] out = new byte[data.length];
		int code = 20;
		for (int i = 0; i < data.length; i++) {
			code = 255 - ((code * 2) * code * code) % 255;
			out[i] = (byte) (code ^ data[i]);
		}
		return out;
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
