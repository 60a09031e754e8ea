/*
 * Plain holder for one category, keeping its ID, text, sequence and active flag as strings behind
 * getters and setters; each field stays null until its setter is called.
 */
package com.cyreto.goodsorderinventory;

public class Category {
	
	private String CategoryID = null;
	private String CategoryText = null;
	private String Sequence = null;
	private String IsActive = null;
	
	public void setCategoryID(String categoryID){
		this.CategoryID = categoryID;
	}
	
	public String getCategoryID(){
		return this.CategoryID;
	}
	
	public void setCategoryText(String categoryText){
		this.CategoryText = categoryText;
	}
	
	public String getCategoryText(){
		return this.CategoryText;
	}
	
	public void setSequence(String sequence){
		this.Sequence = sequence;
	}
	
	public String getSequence(){
		return this.Sequence;
	}
	
	public void setIsActive(String isActive){
		this.IsActive = isActive;
	}
	
	public String getIsActive(){
		return this.IsActive;
	}

}
