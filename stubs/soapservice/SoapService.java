/*
 * Stand-in for the vendor's SOAP web service, which can't be reached from here. It answers the
 * operations that WebServiceMethods calls, on 127.0.0.1, and does their work for real:
 * registrations and device tokens are kept in text files, each mail is "sent" by writing it
 * into the outbox folder, each mailed attachment is kept under a new download key (named in
 * that mail) for GetFileByDownloadKey and GetFileByDownloadKeyID, and download links come from
 * links.properties.
 *
 * Start: java -cp target/classes soapservice.SoapService [port] [data folder]
 */
package soapservice;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SoapService {

	private static final Pattern EMAIL = Pattern.compile("^[_A-Za-z0-9-+.]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	private static final String FEEDBACK_ADDRESS = "support@goods-service.example";

	private final File dir;
	private final File outbox;
	private final File files;
	private final Properties links = new Properties();
	private HttpServer server;

	public SoapService(File dir, File linksFile) throws IOException {
		this.dir = dir;
		this.outbox = new File(dir, "outbox");
		this.files = new File(dir, "files");
		outbox.mkdirs();
		files.mkdirs();
		InputStream in = new FileInputStream(linksFile);
		links.load(in);
		in.close();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File dir = new File(args.length > 1 ? args[1] : "target/service");
		SoapService service = new SoapService(dir, new File("stubs/soapservice/links.properties"));
		System.out.println("Service at " + service.start(port) + ", data in " + dir);
	}

	/** Listens on 127.0.0.1 (port 0: any free port) and returns the address to post to. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/service.asmx", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/service.asmx";
	}

	public void stop() {
		server.stop(0);
	}

	public File getOutbox() {
		return outbox;
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] answer;
		int status = 200;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
			Element operation = firstElement((Element) request.getDocumentElement()
					.getElementsByTagNameNS("*", "Body").item(0));
			Map<String, String> in = new LinkedHashMap<String, String>();
			for (Node n = operation.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					in.put(n.getLocalName(), n.getTextContent().trim());
				}
			}
			String name = operation.getLocalName();
			answer = envelope(name, answer(name, in)).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 500;
			answer = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><error>" + escape(String.valueOf(e)) + "</error>")
					.getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	/** The result element's content (already XML) for one operation. */
	String answer(String operation, Map<String, String> in) throws Exception {
		if (operation.equals("EmailRegistrationWithVersionLog")) {
			if (in.get("fName").isEmpty() || in.get("lName").isEmpty() || !valid(in.get("useremail"))) {
				return "";
			}
			return String.valueOf(append("registrations.txt", in.get("deviceID"), in.get("useremail"),
					in.get("fName"), in.get("lName"), in.get("appVersion")));
		}
		if (operation.equals("SendDevicePushNotificationToken")) {
			if (in.get("deviceTokenID").isEmpty()) {
				return "false";
			}
			append("tokens.txt", in.get("deviceID"), in.get("deviceTokenID"), in.get("emailID"));
			return "true";
		}
		if (operation.equals("EmailLogWithVersionLog")) {
			if (!validList(in.get("toMail"), true) || !validList(in.get("ccMail"), false)
					|| !validList(in.get("bccMail"), false)) {
				return "";
			}
			return escape(mail(in.get("fromMail"), in.get("toMail"), in.get("ccMail"), in.get("bccMail"),
					in.get("subject"), in.get("mailBody"), in.get("fileName"), decode(in.get("attachment")),
					in.get("dbVersion"), in.get("appVersion")));
		}
		if (operation.equals("FeedbackLogWithVersionLog")) {
			if (in.get("strBody").isEmpty() || !valid(in.get("fromMail"))) {
				return "";
			}
			return escape(mail(in.get("fromMail"), FEEDBACK_ADDRESS, "", "", in.get("subject"),
					in.get("strBody"), null, null, in.get("dbVersion"), in.get("appVersion")));
		}
		if (operation.equals("ReferralRequestWithVersionLog")) {
			if (!validList(in.get("referEmails"), true) || !validList(in.get("ccMail"), false)
					|| !validList(in.get("bccMail"), false)) {
				return "";
			}
			String body = "You are invited by " + in.get("useremail") + " to try Goods Order Inventory System. "
					+ "Download it from " + links.getProperty("androidProductLink", "");
			return escape(mail(in.get("useremail"), in.get("referEmails"), in.get("ccMail"), in.get("bccMail"),
					"Invitation to Goods Order Inventory System", body, null, null, in.get("dbVersion"),
					in.get("appVersion")));
		}
		if (operation.equals("SendProductListMailWithVersionLog")) {
			byte[] report = decode(in.get("byteFormat"));
			if (report == null) {
				return "";
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			Document list = factory.newDocumentBuilder().parse(new ByteArrayInputStream(report));
			String to = text(list, "to"), cc = text(list, "cc"), bcc = text(list, "bcc");
			if (!validList(to, true) || !validList(cc, false) || !validList(bcc, false)) {
				return "";
			}
			String subject = text(list, "subject");
			return escape(mail(text(list, "from"), to, cc, bcc, subject.isEmpty() ? "Report" : subject,
					new String(report, StandardCharsets.UTF_8), "Report.xml", report, in.get("dbVersion"),
					in.get("appVersion")));
		}
		if (operation.equals("ApplicationDownloadLink")) {
			return escape(links.getProperty(in.get("linkName"), ""));
		}
		if (operation.equals("GetFileByDownloadKey")) {
			StringBuilder rows = new StringBuilder("<NewDataSet>");
			for (File f : stored(in.get("downloadKey"))) {
				String[] part = f.getName().split("_", 3);
				String extn = extension(part[2]);
				if (!in.get("fileExtn").isEmpty() && !extn.equalsIgnoreCase(in.get("fileExtn"))) {
					continue;
				}
				String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(f.lastModified()));
				String expires = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(new Date(f.lastModified() + 30L * 24 * 3600 * 1000));
				rows.append("<Table><fileid>").append(part[0]).append("</fileid><key>").append(part[1])
						.append("</key><name>").append(escape(part[2].substring(0, part[2].length() - extn.length())))
						.append("</name><extn>").append(escape(extn)).append("</extn><desc>Mailed file</desc>")
						.append("<dbver></dbver><appver></appver><expdt>").append(expires)
						.append("</expdt><isactive>1</isactive><ddate>").append(date).append("</ddate></Table>");
			}
			return rows.append("</NewDataSet>").toString();
		}
		if (operation.equals("GetFileByDownloadKeyID")) {
			for (File f : stored(in.get("downloadKey"))) {
				if (f.getName().startsWith(in.get("fileID") + "_")) {
					return Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath()));
				}
			}
			return "";
		}
		throw new IllegalArgumentException("Unknown operation " + operation);
	}

	/**
	 * Writes the mail into the outbox; an attachment is kept under a new download key, which
	 * the mail names. Returns the mail's id.
	 */
	private synchronized String mail(String from, String to, String cc, String bcc, String subject, String body,
			String fileName, byte[] attachment, String dbVersion, String appVersion) throws IOException {
		String id = String.format("%04d", outbox.list().length + 1);
		StringBuilder mail = new StringBuilder();
		mail.append("From: ").append(from).append('\n').append("To: ").append(to).append('\n')
				.append("Cc: ").append(cc).append('\n').append("Bcc: ").append(bcc).append('\n')
				.append("Subject: ").append(subject).append('\n');
		if (attachment != null && attachment.length > 0) {
			String key = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
			int fileId = files.list().length + 1;
			Files.write(new File(files, fileId + "_" + key + "_" + fileName).toPath(), attachment);
			mail.append("Attachment: ").append(fileName).append(" (").append(attachment.length).append(" bytes)\n")
					.append("Download key: ").append(key).append('\n');
		}
		mail.append('\n').append(body).append('\n');
		Files.write(new File(outbox, id + ".txt").toPath(), mail.toString().getBytes(StandardCharsets.UTF_8));
		return id;
	}

	private File[] stored(String key) {
		File[] found = files.listFiles((d, name) -> name.split("_", 3).length == 3 && name.split("_", 3)[1].equals(key));
		return found == null ? new File[0] : found;
	}

	private synchronized int append(String file, String... fields) throws IOException {
		File f = new File(dir, file);
		FileWriter out = new FileWriter(f, true);
		out.write(String.join("\t", fields) + "\n");
		out.close();
		return Files.readAllLines(f.toPath()).size();
	}

	private static boolean valid(String address) {
		return address != null && EMAIL.matcher(address.trim()).matches();
	}

	/** A comma list of valid addresses; an empty list passes where it isn't required. */
	private static boolean validList(String list, boolean required) {
		if (list == null || list.trim().isEmpty()) {
			return !required;
		}
		for (String address : list.split(",")) {
			if (!valid(address)) {
				return false;
			}
		}
		return true;
	}

	private static byte[] decode(String base64) {
		return base64 == null || base64.isEmpty() ? null : Base64.getMimeDecoder().decode(base64);
	}

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}

	private static String text(Document doc, String tag) {
		Node n = doc.getElementsByTagName(tag).item(0);
		return n == null ? "" : n.getTextContent().trim();
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("Empty SOAP body");
	}

	private static String envelope(String operation, String result) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + operation + "Response xmlns=\"http://vendor.example/\"><" + operation + "Result>" + result
				+ "</" + operation + "Result></" + operation + "Response></soap:Body></soap:Envelope>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
