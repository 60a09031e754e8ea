/*
 * Turns a SAX stream of service replies into a list of ResponseStatus objects. startDocument
 * creates the result list and the text buffer, and characters collects element text into that
 * buffer. startElement opens a new ResponseStatus and Table list at each element named by ITEM,
 * and a new Table at each Table element. endElement writes the trimmed text into the current
 * status or row, adds each finished Table to the list, and at the end of ITEM attaches the list
 * and stores the status. Element names are matched ignoring case, and getMessages gives the result
 * once parsing ends.
 */
package com.cyreto.goodsorderinventory;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResponseHandler extends DefaultHandler{
	/**
	 * Null until startDocument runs, so getMessages returns null if it is called before any parse.
	 */
	private ArrayList<ResponseStatus> messages;
	/**
	 * Rows of the current ITEM element; it is replaced at each ITEM start, so every ResponseStatus
	 * gets its own list.
	 */
	private ArrayList<Table> mTableList;
	/**
	 * Stays null until the first ITEM element starts; endElement stores nothing while it is null.
	 */
	private ResponseStatus currentMessage;
	/**
	 * Row being filled; each field element is written to whichever Table started last.
	 */
	private Table table;
	private StringBuilder builder;
	/**
	 * Local name of the element that wraps one reply, as given by the caller.
	 */
	private String ITEM;
	public ResponseHandler(String ITEM) {
		this.ITEM = ITEM;
	}
    /**
     * Finished ResponseStatus objects in document order, one for each ITEM element that has ended.
     */
    public ArrayList<ResponseStatus> getMessages() {
        return messages;
    }
	/**
	 * SAX may split one element's text over several calls. Each chunk is appended as delivered,
	 * and the whole text is trimmed when its element ends.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
			String strValue = new String(ch, start, length);
			if(strValue != "\n" && strValue!= "")
			{
			builder.append(strValue);
			}
	  }
    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        // For chunks ' O' and 'K ', the buffer holds ' OK ' and value is 'OK'. The buffer is then
        // refilled with the trimmed text so the setters below read it.
        String value = builder.toString().trim();
        builder.setLength(0);
        builder.append(value);
                // Nothing is stored outside an ITEM element. Matching uses localName, which SAX
                // fills in only when the parser is namespace-aware.
                if (this.currentMessage != null){
                	if (localName.equalsIgnoreCase("ApplicationDownloadLinkResult")){
                		currentMessage.setApplicationDownloadLinkResult(builder.toString());
                	} 
                	else
                	if (localName.equalsIgnoreCase("EmailLogWithVersionLogResult")){
                		currentMessage.setEmailLogResult(builder.toString());
                	} 
                	else
                	if (localName.equalsIgnoreCase("SendDevicePushNotificationTokenResult")){
                		currentMessage.setSendDevicePushNotificationTokenResult(builder.toString());
                	} 
                	else
                	if (localName.equalsIgnoreCase("EmailRegistrationWithVersionLogResult")){
                		currentMessage.setEmailRegistrationResult(builder.toString());
                	}else
                	if (localName.equalsIgnoreCase("FeedbackLogWithVersionLogResult")){
                		currentMessage.setFeedbackLogResult(builder.toString());
                	}else
                	if (localName.equalsIgnoreCase("ReferralRequestWithVersionLogResult")){
                		currentMessage.setReferralRequestResult(builder.toString());
                	}else
                	if (localName.equalsIgnoreCase("SendProductListMailWithVersionLogResult")){
                		currentMessage.setSendProductListMailResult(builder.toString());
                	}else
                    if (localName.equalsIgnoreCase("GetFileByDownloadKeyIDResult")){
                        currentMessage.setFileByDownloadKeyIDResult(builder.toString());
                    }else
                    if (localName.equalsIgnoreCase("GetFileByDownloadKeyResult")){
                        currentMessage.setFileByDownloadKeyResult(builder.toString());
                    }else
                    	if (localName.equalsIgnoreCase("Table"))
                    	{
                    		// Adds the object built since this Table started; its fields were set
                    		// by the child elements that ended before it.
                    		mTableList.add(table);
                    	}
                    	else if (localName.equalsIgnoreCase("fileid")){
                    		table.setFileid(builder.toString());
            			}else if (localName.equalsIgnoreCase("key")){
            				table.setKey(builder.toString());
            			}else if (localName.equalsIgnoreCase("name")){
            				table.setName(builder.toString());
            			}else if (localName.equalsIgnoreCase("extn")){
            				table.setExtn(builder.toString());
            			}else if (localName.equalsIgnoreCase("desc")){
            				table.setDesc(builder.toString());
            			}else if (localName.equalsIgnoreCase("dbver")){
            				table.setDbver(builder.toString());
            			}else if (localName.equalsIgnoreCase("appver")){
                    		table.setAppver(builder.toString());
            			}else if (localName.equalsIgnoreCase("expdt")){
                    		table.setExpdt(builder.toString());
            			}else if (localName.equalsIgnoreCase("isactive")){
                    		table.setIsactive(builder.toString());
            			}else if (localName.equalsIgnoreCase("ddate")){
                    		table.setDdate(builder.toString());
            			}
                	else if (localName.equalsIgnoreCase(ITEM)){
                		currentMessage.setmTable(mTableList);
        				messages.add(currentMessage);
	                }
                	builder.setLength(0);
    				//Reset the length of the StringBuilder, so we don't get residual 
    				//values from other fields we've processed.
    				builder = new StringBuilder();
                }
    }
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		messages = new ArrayList<ResponseStatus>();
		builder = new StringBuilder();
	}
    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // A new ITEM replaces the status and list held in these fields; finished ones are already
        // in messages.
        if (localName.equalsIgnoreCase(ITEM)){
                	currentMessage = new ResponseStatus();
        			mTableList = new ArrayList<Table>();
                
        }else
        if (localName.equalsIgnoreCase("Table")){
            // Each Table element gets a fresh object, so rows never share fields.
            table = new Table();
    }
    }

}
