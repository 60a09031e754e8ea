/*
 * Sends a SOAP request by HTTP POST and feeds the XML reply to a SAX handler that the caller
 * supplies. The handler collects the results; nothing is returned, and errors are only printed. A
 * 302 reply stores the Location header in the instance's address field and sends the same request
 * again, so the new address stays in use. A 200 reply is first read fully into one string, with
 * everything before the XML declaration removed, and then parsed.
 */
package com.cyreto.goodsorderinventory;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ConnectionHelper {

	private static String TAG =  "ConnectionHelper ";
	private static int BUFFER_SIZE = 8192;
	 /**
	  * Instance state: a 302 overwrites it, so later calls on the same object go to the redirected
	  * address. The system property goods.service.url points it at another service.
	  */
	 private String HOSTNAME = System.getProperty("goods.service.url", "https://goods-service.example/service.asmx"); 
	
	public void ConnectToSoapWebService(String strSoapRequest, final DefaultHandler handler, String methodName) {
		 HttpURLConnection hc = null;
		 InputStream in = null;
		 try {
			 String _host = HOSTNAME;
			 URL _serverurl = new URL(_host);
			 
			 hc = (HttpURLConnection)_serverurl.openConnection();
			 hc.setAllowUserInteraction(false);
			 hc.setInstanceFollowRedirects(true);
			 
			 // 120000 ms allows two minutes for both connecting and reading.
			 hc.setConnectTimeout(120000);
			 hc.setReadTimeout(120000);
			 
			 hc.setRequestMethod("POST");
			 hc.setRequestProperty("POST", "/service.asmx HTTP/1.1");
			 // The port is added only when the URL gives one explicitly, e.g. host:8080.
			 hc.setRequestProperty("Host", _serverurl.getPort() == -1 ? _serverurl.getHost() : _serverurl.getHost() + ":" + _serverurl.getPort());
			 hc.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
			 // The length is counted in UTF-8 bytes, the same encoding that is written below, so
			 // multi-byte characters are counted correctly.
			 hc.setRequestProperty("Content-Length", "" + strSoapRequest.getBytes("UTF-8").length);
			 // The action is the service namespace followed by the method name.
			 hc.setRequestProperty("SOAPAction", "http://vendor-ns.example/"+methodName);
			 hc.setDoOutput(true);
			
			 hc.connect();
			
			 OutputStream ous = hc.getOutputStream();
			 ous.write(strSoapRequest.getBytes("UTF-8"));
			 ous.flush();
			 
			if (ous != null) {
				int response = hc.getResponseCode();
				// After the retry returns, response is still 302, so the 200 branch below is
				// skipped for this attempt.
				if (response == 302) {
					// follow the redirect by retrying against the new location
					HOSTNAME = hc.getHeaderField("Location");
					Log.i(TAG, " Redirected Url:- " + HOSTNAME);
					ConnectToSoapWebService(strSoapRequest, handler, methodName);
				}
			if (response == 200) {
					in = hc.getInputStream();
				    
					if(in != null){
					 
						InputStream inStream = new DataInputStream(new ByteArrayInputStream(buildXML(in).getBytes()));
				        
				        SAXParserFactory factory = SAXParserFactory.newInstance();
				        // The handlers match tags by localName, which only a namespace-aware parser fills.
				        factory.setNamespaceAware(true);
						SAXParser parser = factory.newSAXParser();
						XMLReader xmlreader = parser.getXMLReader();
						try {
							// These stop the parser from fetching external entities that the reply
							// refers to; a parser that lacks the features falls into the empty
							// catch and uses its defaults.
							xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
							xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (Exception ignored) {
							// parser does not support these features
						}
						
						xmlreader.setContentHandler(handler);
						
						// Parsing is synchronous, so the handler holds its results when this call
						// returns.
						xmlreader.parse(new InputSource(inStream));
						inStream.close();
						in.close();
						ous.close();
					}
				}
			}
		 } catch (IOException ioe) {
			ioe.printStackTrace();
		 } catch (Exception e) {
			e.printStackTrace();
		 } finally{
			 try {				
				if (in != null)				
					in.close();				
					if (hc != null)
						hc.disconnect();
			} catch (IOException ioe) {
					ioe.printStackTrace();
			}
		 }
	}
	
	/**
	 * Joins the lines without their line breaks, so "<a>\n<b/>" becomes "<a><b/>".
	 */
	private static String buildXML(InputStream istream) {

		StringBuffer str = new StringBuffer();
		BufferedReader rd;
		try {
			rd = new BufferedReader(new InputStreamReader(istream, "UTF-8"), BUFFER_SIZE);
			String line;

			while ((line = rd.readLine()) != null) {
				str.append(line);
			}
			
			// drop anything before the XML declaration
			str.delete(0, str.indexOf("<?xml version="));

			rd.close();
			istream.close();

			String str1 = str.toString();

			str1.replace("&", "&amp;");
			
			str1.replace("\u00ef\u00bf\u00bd", "\"");
			str1.replace("\u00ef\u00bf\u00bd", "\"");
			str1.replace("\u00ef\u00bf\u00bd", "'");

		} catch (Exception e) {}
		return str.toString();
	}
}
