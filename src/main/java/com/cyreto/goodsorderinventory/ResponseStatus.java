/*
 * Holds one parsed reply: a string result for each kind of service call the reply may carry, plus
 * the list of Table rows found in it. ResponseHandler fills it by calling one setter for each
 * matching element. Any field whose element never appeared stays null.
 */
package com.cyreto.goodsorderinventory;

import java.util.ArrayList;

public class ResponseStatus{
	/**
	 * Several setters have shorter names than their fields; for example, setEmailLogResult writes
	 * EmailLogWithVersionLogResult. The handler calls each setter for the element that has the
	 * field's name.
	 */
	private  String EmailLogWithVersionLogResult = null;
	private  String SendDevicePushNotificationTokenResult = null;
    private  String ApplicationDownloadLinkResult = null;
    private  String EmailRegistrationWithVersionLogResult = null;
    private  String FeedbackLogWithVersionLogResult = null;
    private  String ReferralRequestWithVersionLogResult = null;
    private  String SendProductListMailWithVersionLogResult = null;
    private String FileByDownloadKeyIDResult = null;
    private String FileByDownloadKeyResult = null;
    /**
     * Null until the handler reaches the end of the ITEM element; after that it holds the list
     * built for that item.
     */
    private ArrayList<Table> mTable = null;
    
    
    public void setEmailLogResult(String EmailLogResult)
    {
    	this.EmailLogWithVersionLogResult = EmailLogResult;
    }
    public String getEmailLogResult()
    {
    	return this.EmailLogWithVersionLogResult;
    }
    public String getSendDevicePushNotificationTokenResult() {
		return SendDevicePushNotificationTokenResult;
	}
	public void setSendDevicePushNotificationTokenResult(String sendDevicePushNotificationTokenResult) {
		this.SendDevicePushNotificationTokenResult = sendDevicePushNotificationTokenResult;
	}
	public  void setApplicationDownloadLinkResult(String ApplicationDownloadLinkResult) 
    {
    	this.ApplicationDownloadLinkResult = ApplicationDownloadLinkResult;
    }
	public String getApplicationDownloadLinkResult() {
		return ApplicationDownloadLinkResult;
	}
	
	/**
	 * Called by ResponseHandler for the element named EmailRegistrationWithVersionLogResult.
	 */
	public void setEmailRegistrationResult(String RegistrationResult)
    {
    	this.EmailRegistrationWithVersionLogResult = RegistrationResult;
    }
    public String getEmailRegistrationResult()
    {
    	return this.EmailRegistrationWithVersionLogResult;
    }
    
    public void setFeedbackLogResult(String FeedbackLogResult)
    {
    	this.FeedbackLogWithVersionLogResult = FeedbackLogResult;
    }
    public String getFeedbackLogResult()
    {
    	return this.FeedbackLogWithVersionLogResult;
    }
    
    public void setReferralRequestResult(String ReferralRequestResult)
    {
    	this.ReferralRequestWithVersionLogResult = ReferralRequestResult;
    }
    public String getReferralRequestResult()
    {
    	return this.ReferralRequestWithVersionLogResult;
    }
    
    public void setSendProductListMailResult(String SendProductListMailResult)
    {
    	this.SendProductListMailWithVersionLogResult = SendProductListMailResult;
    }
    public String getSendProductListMailResult()
    {
    	return this.SendProductListMailWithVersionLogResult;
    }
    
    public String getFileByDownloadKeyIDResult() {
        return FileByDownloadKeyIDResult;
    }
    public void setFileByDownloadKeyIDResult(String fileByDownloadKeyIDResult) {
        FileByDownloadKeyIDResult = fileByDownloadKeyIDResult;
    }
    
    public String getFileByDownloadKeyResult() {
        return FileByDownloadKeyResult;
    }
    public void setFileByDownloadKeyResult(String fileByDownloadKeyResult) {
        FileByDownloadKeyResult = fileByDownloadKeyResult;
    }
    public ArrayList<Table> getmTable() {
        return mTable;
    }
    /**
     * Stores the given list reference, so later changes to that list show through getmTable.
     */
    public void setmTable(ArrayList<Table> mTable) {
        this.mTable = mTable;
    }
}
