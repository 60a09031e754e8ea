/*
 * Builds SOAP 1.1 request envelopes for a set of remote operations by string concatenation, posts
 * each one through a new ConnectionHelper, and returns the ResponseStatus list held by that
 * operation's ResponseHandler. Every public method follows the same path: assemble the envelope,
 * pass caller text through escapeXml, create a handler named after the operation's response
 * element, call ConnectToSoapWebService with the operation name, and log any exception instead of
 * rethrowing it. The only shared state is the Context and the app version read once in the
 * constructor. Two methods also read a local file through getFileToByte and embed its bytes as
 * Base64Coder text.
 */
package com.cyreto.goodsorderinventory;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Instances keep no per-request state, so one object can send several requests in turn; each call
 * builds its own envelope, handler and connection.
 */
public class WebServiceMethods {
	
	/**
	 * Needed for the package manager lookup in the constructor and to resolve the database and
	 * mail list file paths, so it has to stay usable for as long as this object sends requests.
	 */
	private Context context;
	
	/**
	 * Set once from the installed package's versionName and sent in the appVersion element of the
	 * version-logging operations; it stays null if the package lookup fails, and escapeXml then
	 * passes that null through.
	 */
	private String appVersion;

	public WebServiceMethods(Context context) {
		this.context=context;
		try {
			// Flags 0 asks getPackageInfo for basic package info only; versionName comes from the
			// app's manifest and is itself null when the manifest declares none.
			appVersion=this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The failure is printed and construction continues, so the object can still send
			// requests with appVersion left null.
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other operations, this envelope carries no device ID, device type or version
	 * fields, only the escaped link name.
	 */
	public ArrayList<ResponseStatus> sendApplicationDetails(String link_name) {
		/*
		 * <?xml version="1.0" encoding="utf-8"?> 
		 * <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" 
		 * xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"> 
		 * <soap:Body> <ApplicationDownloadLink> 
		 * <linkName>string</linkName> </ApplicationDownloadLink> </soap:Body> 
		 * </soap:Envelope>
		 */
		String strSOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		strSOAP += "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">";
		// Each operation element declares the same default namespace, which its child elements
		// inherit; element names must match the service schema exactly as the template above
		// spells them.
		strSOAP += "<soap:Body><ApplicationDownloadLink xmlns=\"http://vendor.example/\"><linkName>"
				+ escapeXml(link_name) + "</linkName>";
		strSOAP += " </ApplicationDownloadLink></soap:Body></soap:Envelope>";
		// The handler is created before the try block so the method can return its messages even
		// when connecting throws; in that case it returns whatever the handler holds at that
		// point.
		ResponseHandler handler = new ResponseHandler(
				"ApplicationDownloadLinkResponse");
		try {
			// A fresh ConnectionHelper is made for every call and none is kept on this object.
			ConnectionHelper con = new ConnectionHelper();
			// The operation name given here and the response element name given to the handler
			// form a pair, X and XResponse, in every method; renaming an operation means changing
			// both.
			con.ConnectToSoapWebService(strSOAP, handler,
					"ApplicationDownloadLink");
		} catch (Exception e) {
			// Errors are only logged under the class tag, so callers learn of a failure solely
			// through what the returned list contains.
			Log.e("WebServiceMethods",e.getMessage());
		}
		return handler.getMessages();
	}

	public ArrayList<ResponseStatus> senduserData(String user_mail,
			String first_name, String last_name,
			String db_ver, String app_featues) {
		/*
		 * <?xml version="1.0" encoding="utf-8"?> 
		 * <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
		 *  xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"> 
		 *  <soap:Body> <EmailRegistrationWithVersionLog> <deviceType>int</deviceType>
		 *   <deviceID>string</deviceID> <useremail>string</useremail> 
		 *   <fName>string</fName> <lName>string</lName> <dbVersion>string</dbVersion>
		 *    <appVersion>string</appVersion> <features>string</features> 
		 *    </EmailRegistrationWithVersionLog> 
		 *    </soap:Body> </soap:Envelope>
		 */

		String strSOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		strSOAP += "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">";
		// deviceType is the fixed value 2 here, and deviceID is read from
		// GoodsOrderSplashScreen.DEVICE_ID at the moment the envelope is built, so that value
		// needs to be set before this method runs.
		strSOAP += "<soap:Body><EmailRegistrationWithVersionLog xmlns=\"http://vendor.example/\"><deviceType>2</deviceType>"
				+ "<deviceID>"
				+ GoodsOrderSplashScreen.DEVICE_ID
				+ "</deviceID>"
				+"<useremail>"+escapeXml(user_mail)+"</useremail>"
				+ "<fName>"
				+ escapeXml(first_name)
				+ "</fName>"
				+ "<lName>" + escapeXml(last_name) + "</lName><dbVersion>" + escapeXml(db_ver)
				+ "</dbVersion><appVersion>" + escapeXml(appVersion)
				+ "</appVersion><features>" + escapeXml(app_featues) + "</features>";
		strSOAP += " </EmailRegistrationWithVersionLog></soap:Body></soap:Envelope>";
		ResponseHandler handler = new ResponseHandler(
				"EmailRegistrationWithVersionLogResponse");
		try {
			ConnectionHelper con = new ConnectionHelper();
			con.ConnectToSoapWebService(strSOAP, handler,
					"EmailRegistrationWithVersionLog");
		} catch (Exception e) {
			Log.e("WebServiceMethods",e.getMessage());
		}

		return handler.getMessages();
	}

	/**
	 * The to, cc, bcc, subject and body fields become empty elements when null, while from, db
	 * version and features have no null check. With isAttachment true, the app's GoodsOrder.db
	 * file is read whole into memory and embedded in the envelope.
	 */
	public ArrayList<ResponseStatus> sendEmailLogDetails(String from_mail,
			String to_mail, String cc_mail, String bcc_mail,
			String subject_mail, String mail_body, boolean isAttachment,
			String db_ver, String app_featues) {
		/*
		 * <?xml version="1.0" encoding="utf-8"?> 
		 * <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" 
		 * xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"> 
		 * <soap:Body> <EmailLogWithVersionLog> 
		 * <deviceType>int</deviceType> <deviceID>string</deviceID> 
		 * <fromMail>string</fromMail> <toMail>string</toMail> 
		 * <ccMail>string</ccMail> <bccMail>string</bccMail> 
		 * <subject>string</subject> <mailBody>string</mailBody> 
		 *  <attachment>base64Binary</attachment> <fileName>string</fileName> 
		 *  <dbVersion>string</dbVersion> <appVersion>string</appVersion> <features>string</features> 
		 *  </EmailLogWithVersionLog> </soap:Body> </soap:Envelope>
		 */
		String strSOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		// Stays null when no attachment is requested, or when getFileToByte finds no file or hits
		// an IOException; each of these cases yields an empty attachment element below.
		byte[] mail_attachmnt = null;
		if (isAttachment) {
			// getDatabasePath returns the absolute path of the named database in the app's
			// database directory whether or not the file exists; getFileToByte checks existence.
			mail_attachmnt = getFileToByte(context.getDatabasePath("GoodsOrder.db").getPath());
		}
		strSOAP += "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">";
		strSOAP += "<soap:Body><EmailLogWithVersionLog xmlns=\"http://vendor.example/\"><deviceType>2</deviceType>"
				+ "<deviceID>"
				+ GoodsOrderSplashScreen.DEVICE_ID
				+ "</deviceID>"
				+ "<fromMail>" + escapeXml(from_mail) + "</fromMail>";
		if (to_mail != null)
			strSOAP += "<toMail>" + escapeXml(to_mail) + "</toMail>";
		else
			strSOAP += "<toMail></toMail>";
		if (cc_mail != null)
			strSOAP += "<ccMail>" + escapeXml(cc_mail) + "</ccMail>";
		else
			strSOAP += "<ccMail></ccMail>";
		if (bcc_mail != null)
			strSOAP += "<bccMail>" + escapeXml(bcc_mail) + "</bccMail>";
		else
			strSOAP += "<bccMail></bccMail>";
		if (subject_mail != null)
			strSOAP += "<subject>" + escapeXml(subject_mail) + "</subject>";
		else
			strSOAP += "<subject></subject>";
		if (mail_body != null)
			strSOAP += "<mailBody>" + escapeXml(mail_body) + "</mailBody>";
		else
			strSOAP += "<mailBody></mailBody>";
		// The encoded file is held as one string inside the envelope, so the request's size in
		// memory grows with the database file.
		if (mail_attachmnt != null)
			strSOAP += "<attachment>"
					+ Base64Coder.encodeByteToString(mail_attachmnt, 0,
							mail_attachmnt.length) + "</attachment>";
		else
			strSOAP += "<attachment></attachment>";
		// The file name is sent even when the attachment element is empty, and as a constant with
		// no reserved characters it skips escapeXml.
		strSOAP += "<fileName>" + "GoodsOrder.db"
				+ "</fileName>";
		strSOAP += "<dbVersion>" + escapeXml(db_ver) + "</dbVersion>";
		strSOAP += "<appVersion>" + escapeXml(appVersion) + "</appVersion>";
		strSOAP += "<features>" + escapeXml(app_featues) + "</features>";
		strSOAP += " </EmailLogWithVersionLog></soap:Body></soap:Envelope>";
		ResponseHandler handler = new ResponseHandler(
				"EmailLogWithVersionLogResponse");
		try {
			ConnectionHelper con = new ConnectionHelper();
			con.ConnectToSoapWebService(strSOAP, handler,
					"EmailLogWithVersionLog");
		} catch (Exception e) {
			Log.e("WebServiceMethods",e.getMessage());
		}

		return handler.getMessages();
	}

	/**
	 * Only the subject is null-checked; user mail, comment text, db version and features go
	 * straight through escapeXml, so a null among them is sent as the text null.
	 */
	public ArrayList<ResponseStatus> sendfeedbackDetails(String user_mail,
			String comment_entry, String subject_matter, String db_ver,
			String app_featues) {

		/*
		 * <?xml version="1.0" encoding="utf-8"?> 
		 * <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"
		 *  xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"> 
		 *  <soap:Body> <FeedbackLogWithVersionLog> 
		 *  <deviceType>int</deviceType> <deviceID>string</deviceID> <fromMail>string</fromMail> 
		 *  <strBody>string</strBody> <subject>string</subject> <dbVersion>string</dbVersion> 
		 *  <appVersion>string</appVersion> <features>string</features> </FeedbackLogWithVersionLog>
		 *   </soap:Body> </soap:Envelope>
		 */
		String strSOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		strSOAP += "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">";
		// The feedback text travels in strBody, not mailBody as in the email log operation,
		// following the template above.
		strSOAP += "<soap:Body><FeedbackLogWithVersionLog xmlns=\"http://vendor.example/\"><deviceType>2</deviceType>"
				+ "<deviceID>"
				+ GoodsOrderSplashScreen.DEVICE_ID
				+ "</deviceID><fromMail>"
				+ escapeXml(user_mail)
				+ "</fromMail><strBody>"
				+ escapeXml(comment_entry)
				+ "</strBody>";
		if (subject_matter != null)
			strSOAP += "<subject>" + escapeXml(subject_matter) + "</subject>";
		else
			strSOAP += "<subject></subject>";
		strSOAP += "<dbVersion>" + escapeXml(db_ver) + "</dbVersion>";
		strSOAP += "<appVersion>" + escapeXml(appVersion) + "</appVersion>";
		strSOAP += "<features>" + escapeXml(app_featues) + "</features>";
		strSOAP += " </FeedbackLogWithVersionLog></soap:Body></soap:Envelope>";
		ResponseHandler handler = new ResponseHandler(
				"FeedbackLogWithVersionLogResponse");
		try {
			ConnectionHelper con = new ConnectionHelper();
			con.ConnectToSoapWebService(strSOAP, handler,
					"FeedbackLogWithVersionLog");
		} catch (Exception e) {
			Log.e("WebServiceMethods",e.getMessage());
		}

		return handler.getMessages();
	}

	/**
	 * All referral addresses travel as one escaped string in referEmails; any separator between
	 * addresses is kept exactly as the caller wrote it.
	 */
	public ArrayList<ResponseStatus> sendReferralDetails(String user_mail,
			String referral_mails, String mail_cc, String mail_bcc,
			String db_ver, String app_featues) {
		/*
		 * <?xml version="1.0" encoding="utf-8"?> 
		 * <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" 
		 * xmlns:xsd="http://www.w3.org/2001/XMLSchema"
		 *  xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"> <soap:Body>
		 *   <ReferralRequestWithVersionLog> <deviceType>int</deviceType>
		 *    <deviceID>string</deviceID> <useremail>string</useremail> 
		 *    <referEmails>string</referEmails> <ccMail>string</ccMail> <bccMail>string</bccMail>
		 *     <dbVersion>string</dbVersion> <appVersion>string</appVersion>
		 *      <features>string</features> </ReferralRequestWithVersionLog> </soap:Body> </soap:Envelope>
		 */

		String strSOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		strSOAP += "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">";
		strSOAP += "<soap:Body><ReferralRequestWithVersionLog xmlns=\"http://vendor.example/\"><deviceType>2</deviceType>"
				+ "<deviceID>"
				+ GoodsOrderSplashScreen.DEVICE_ID
				+ "</deviceID><useremail>"
				+ escapeXml(user_mail)
				+ "</useremail><referEmails>"
				+ escapeXml(referral_mails)
				+ "</referEmails>";
		// A null cc or bcc still yields the element, empty, so both elements are present in every
		// request as the template lists them.
		if (mail_cc != null) {
			strSOAP += "<ccMail>" + escapeXml(mail_cc) + "</ccMail>";
		} else {
			strSOAP += "<ccMail></ccMail>";
		}

		if (mail_bcc != null) {
			strSOAP += "<bccMail>" + escapeXml(mail_bcc) + "</bccMail>";
		} else {
			strSOAP += "<bccMail></bccMail>";
		}

		strSOAP += "<dbVersion>" + escapeXml(db_ver) + "</dbVersion>";
		strSOAP += "<appVersion>" + escapeXml(appVersion) + "</appVersion>";
		strSOAP += "<features>" + escapeXml(app_featues) + "</features>";
		strSOAP += " </ReferralRequestWithVersionLog></soap:Body></soap:Envelope>";
		ResponseHandler handler = new ResponseHandler(
				"ReferralRequestWithVersionLogResponse");
		try {
			ConnectionHelper con = new ConnectionHelper();
			con.ConnectToSoapWebService(strSOAP, handler,
					"ReferralRequestWithVersionLog");
		} catch (Exception e) {
			Log.e("WebServiceMethods",e.getMessage());
		}
		return handler.getMessages();
	}

	/**
	 * Here the file read and the envelope building sit inside the try block, so a failure at
	 * either step also skips the connection and returns the handler's messages.
	 */
	public ArrayList<ResponseStatus> sendListDetails(String db_ver,
			String app_featues) {
		/*
		 * <?xml version="1.0" encoding="utf-8"?> 
		 * <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" 
		 * xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/"> 
		 * <soap:Body> <SendProductListMailWithVersionLog> 
		 * <byteFormat>base64Binary</byteFormat> <deviceID>string</deviceID> <deviceType>int</deviceType>
		 *  <dbVersion>string</dbVersion> <appVersion>string</appVersion> <features>string</features> 
		 *  </SendProductListMailWithVersionLog> </soap:Body> </soap:Envelope>
		 */
		byte[] mail_attachmnt=null;
		ResponseHandler handler = new ResponseHandler(
				"SendProductListMailWithVersionLogResponse");
		try{
		 // getFileStreamPath resolves mailList.dat inside the app's private files directory. If
		 // that file is missing, getFileToByte returns null and the length lookup below throws a
		 // NullPointerException, which the catch logs before the method returns.
		 mail_attachmnt =getFileToByte(context.getFileStreamPath("mailList.dat").getPath());

		String strSOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		strSOAP += "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">";
		// The encoded list comes first in byteFormat, ahead of deviceID and deviceType, matching
		// the order in the template above rather than the order the other operations use.
		strSOAP += "<soap:Body><SendProductListMailWithVersionLog xmlns=\"http://vendor.example/\"><byteFormat>"
				+ Base64Coder.encodeByteToString(mail_attachmnt, 0, mail_attachmnt.length)
				+ "</byteFormat><deviceID>"
				+ GoodsOrderSplashScreen.DEVICE_ID
				+ "</deviceID><deviceType>2</deviceType><dbVersion>"
				+ escapeXml(db_ver)
				+ "</dbVersion><appVersion>"
				+ escapeXml(appVersion) + "</appVersion><features>" + escapeXml(app_featues)
				+ "</features>";
		strSOAP += " </SendProductListMailWithVersionLog></soap:Body></soap:Envelope>";
			ConnectionHelper con = new ConnectionHelper();
			con.ConnectToSoapWebService(strSOAP, handler,
					"SendProductListMailWithVersionLog");
		} catch (Exception e) {
			Log.e("WebServiceMethods",e.getMessage());
		}

		return handler.getMessages();
	}

	
	//-----------Download URL--------
	
	public ArrayList<ResponseStatus> sendDownloadKey(String dkeyid,String db_ver,String email,String ext) {
		/*
		 * <?xml version="1.0" encoding="utf-8"?>
		 * <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema"
		 *            xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
		 *		  <soap:Body>
		 *				<GetFileByDownloadKey>
		 *				      <downloadKey>string</downloadKey>
		 *				      <deviceType>int</deviceType>
		 *				      <emailID>string</emailID>
		 *				      <appVer>string</appVer>
		 *				      <dbVer>string</dbVer>
		 *				      <fileExtn>string</fileExtn>
		 *				</GetFileByDownloadKey> 
		 *			  </soap:Body> 
		 *		</soap:Envelope>
		 */
		String strSOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		strSOAP += "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">";
		// The caller supplies downloadKey, emailID and fileExtn; appVer and dbVer go out as empty
		// elements rather than with this object's appVersion, and this operation sends no device
		// ID.
		strSOAP += "<soap:Body><GetFileByDownloadKey xmlns=\"http://vendor.example/\"><downloadKey>"+escapeXml(dkeyid)+"</downloadKey>"
				+ "<deviceType>2</deviceType>"
				+ "<emailID>"+escapeXml(email)+"</emailID>"
				+ "<appVer></appVer>"
				+ "<dbVer></dbVer>"
				+ "<fileExtn>"+escapeXml(ext)+"</fileExtn>";

		strSOAP += "</GetFileByDownloadKey></soap:Body></soap:Envelope>";
		ResponseHandler handler = new ResponseHandler("GetFileByDownloadKeyResponse");
		try {
			ConnectionHelper con = new ConnectionHelper();
			con.ConnectToSoapWebService(strSOAP, handler,"GetFileByDownloadKey");
		} catch (Exception e) {
			Log.e("WebServiceMethods",e.getMessage());
		}
		return handler.getMessages();
	}

	//GetFileByDownloadKeyID
	public ArrayList<ResponseStatus> sendDownloadListDetails(String dkeyid,String db_ver,String email,String fileId) {
		/*
		 * <?xml version="1.0" encoding="utf-8"?>
		 * <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema"
		 *            xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
		 *		  <soap:Body>
		 *				<GetFileByDownloadKeyID>
		 *				      <fileID>int</fileID>
		 *				      <downloadKey>string</downloadKey>
		 *				      <emailID>string</emailID>
		 *				      <appVer>string</appVer>
		 *				      <dbVer>string</dbVer>
		 *				</GetFileByDownloadKeyID> 
		 *			  </soap:Body> 
		 *		</soap:Envelope>
		 */
		String strSOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		strSOAP += "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">";
		// The template above types fileID as int while the text is sent as given, so fileId needs
		// to hold an integer for the service to accept it; this request carries no device fields.
		strSOAP += "<soap:Body><GetFileByDownloadKeyID xmlns=\"http://vendor.example/\"><fileID>"+escapeXml(fileId)+"</fileID>"
				+ "<downloadKey>"+escapeXml(dkeyid)+"</downloadKey>"
				+ "<emailID>"+escapeXml(email)+"</emailID>"
				+ "<appVer></appVer>"
				+ "<dbVer></dbVer>";

		strSOAP += "</GetFileByDownloadKeyID></soap:Body></soap:Envelope>";
		ResponseHandler handler = new ResponseHandler("GetFileByDownloadKeyIDResponse");
		try {
			ConnectionHelper con = new ConnectionHelper();
			con.ConnectToSoapWebService(strSOAP, handler,"GetFileByDownloadKeyID");
		} catch (Exception e) {
			Log.e("WebServiceMethods",e.getMessage());
		}
		return handler.getMessages();
	}
	
	
	/// sending device Push Notification Token
	
	public ArrayList<ResponseStatus> SendDevicePushNotificationToken(String DeviceTokenID,String fname,String mName,String lName,String EmailId) {
		/*
		 * <?xml version="1.0" encoding="utf-8"?>
		 * <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema"
		 *            xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
		 *		  <soap:Body>
		 *				<SendDevicePushNotificationToken>
		 *                      <deviceTypeID>int</deviceTypeID>
		 *                      <deviceID>string</deviceID>
		 *                      <deviceTokenID>string</deviceTokenID>
		 *                      <emailID>string</emailID>
		 *                      <firstName>string</firstName>
		 *                      <middleName>string</middleName>
		 *                      <lastName>string</lastName>
		 *				</SendDevicePushNotificationToken> 
		 *			  </soap:Body> 
		 *	   </soap:Envelope>
		 */
		
		
		String strSOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		strSOAP += "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">";
		// This operation names its device field deviceTypeID rather than deviceType, still with
		// the fixed value 2; a null middle name or other null argument is sent as the text null.
		strSOAP += "<soap:Body><SendDevicePushNotificationToken xmlns=\"http://vendor.example/\"><deviceTypeID>2</deviceTypeID>"
				+ "<deviceID>"
				+ GoodsOrderSplashScreen.DEVICE_ID
				+ "</deviceID>"
				+ "<deviceTokenID>"+escapeXml(DeviceTokenID)+"</deviceTokenID>" 
				+ "<emailID>"+escapeXml(EmailId)+"</emailID>"
				+ "<firstName>"+escapeXml(fname)+"</firstName>"
				+ "<middleName>"+escapeXml(mName)+"</middleName>"
				+ "<lastName>"+escapeXml(lName)+"</lastName>";
		strSOAP += " </SendDevicePushNotificationToken></soap:Body></soap:Envelope>";
		ResponseHandler handler = new ResponseHandler(
				"SendDevicePushNotificationTokenResponse");
		try {
			ConnectionHelper con = new ConnectionHelper();
			con.ConnectToSoapWebService(strSOAP, handler,
					"SendDevicePushNotificationToken");
		} catch (Exception e) {
			Log.e("WebServiceMethods",e.getMessage());
		}

		return handler.getMessages();
	}
	
	/**
	 * Escapes the five characters XML reserves, one character at a time, so an ampersand already
	 * in the input is never escaped twice within one call. For example "a<b & c" becomes "a&lt;b
	 * &amp; c". A null input comes back as null, and string concatenation then writes the four
	 * letters null into the element. Callers that want an empty element must test for null first,
	 * as the mail and subject fields do.
	 */
	private static String escapeXml(String value) {
		if (value == null)
			return null;
		// Capacity starts at the input length; each escaped character adds three to five more
		// characters, for example one ampersand becomes five, and the builder grows as needed.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			// Every other character, including control characters and non-ASCII text, is copied
			// unchanged.
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Reads a whole file into one array sized from File.length(), returning null when the file
	 * does not exist or an IOException is thrown; sendEmailLogDetails treats null as no
	 * attachment, while sendListDetails fails at its length lookup.
	 */
	private byte[] getFileToByte(String filename) {
		byte[] b=null;
		try {
			File file = new File(filename);
			// A missing file skips the read entirely, leaving b null rather than an empty array.
			if (file.exists()) {
				InputStream is = new FileInputStream(file);
				long length = file.length();
				// The long length is cast to int for the array size, so this expects files smaller
				// than Integer.MAX_VALUE bytes.
				b = new byte[(int) length];
				is.read(b, 0, (int) length);
				is.close();
			}
			System.gc();
		} catch (IOException e) {
		}
		return b;
	}
	
	

}
