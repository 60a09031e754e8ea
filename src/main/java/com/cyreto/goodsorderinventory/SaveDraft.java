/*
 * Plain holder for a saved draft's id, flag text, To, Cc and Bcc recipients, subject and date
 * added, all strings that start as null. Each setter stores its argument unchanged, and the Cc and
 * subject values are read through getCc and getSubject.
 */
package com.cyreto.goodsorderinventory;

public class SaveDraft {
		
	private String SaveDraftID = null;
	private String FlagText = null;
	private String MailTo = null;
	private String MailCc = null;
	private String MailBcc = null;
	private String MailSubject = null;
	private String DateAdded = null;
	
		
	public void setSaveDraftID(String saveDraftID)
	{ 
		this.SaveDraftID = saveDraftID;	
	}
	public String getSaveDraftID()
	{ 
		return SaveDraftID;	
	}
	
	public void setFlagText(String flagText)
	{ 
		this.FlagText = flagText;	
	}
	public String getFlagText()
	{ 
		return FlagText;	
	}

	
	public void setMailTo(String mailto)
	{ 
		this.MailTo = mailto;	
	}
	
	public String getMailTo()
	{ 
		return MailTo;	
	}
	
	
	public void setMailCc(String mailcc)
	{ 
		this.MailCc = mailcc;	
	}
	/**
	 * Returns the value stored by setMailCc.
	 */
	public String getCc()
	{ 
		return MailCc;	
	}
	
	public void setMailBcc(String mailbcc)
	{ 
		this.MailBcc = mailbcc;	
	}
	public String getMailBcc()
	{ 
		return MailBcc;	
	}
	
	public void setMailSubject(String mailsubject)
	{ 
		this.MailSubject = mailsubject;	
	}
	public String getSubject()
	{ 
		return MailSubject;	
	}
	
	
	public void setDateAdded(String dateAdded)
	{ 
		this.DateAdded = dateAdded;	
	}
	public String getDateAdded()
	{ 
		return DateAdded;	
	}
}
