/*
 * A plain holder for six string properties: a sort ID, a name text, and ascending and descending
 * name and date values. Each property has a matching setter and getter with no checks, and a value
 * stays null until it is set.
 */
package com.cyreto.goodsorderinventory;

public class SortBy 
{
	private String SortID;
	private String NameText;
	private String AscName;
	private String DescName;
	private String AscDate;
	private String DescDate;
	
	public void setSortID(String SortID)
	{
		this.SortID = SortID;
	}
	
	public String getSortID()
	{
		return this.SortID;
	}
	public void setNameText(String NameText)
	{
		this.NameText = NameText;
	}
	
	public String getNameText()
	{
		return NameText;
	}
	
	public void setAscName(String AscName)
	{
		this.AscName = AscName;
	}
	
	public String getAscName()
	{
		return AscName;
	}
	public void setDescName(String DescName)
	{
		this.DescName = DescName;
	}
	
	public String getDescName()
	{
		return DescName;
	}
	public void setAscDate(String AscDate)
	{
		this.AscDate = AscDate;
	}
	
	public String getAscDate()
	{
		return AscDate;
	}
	public void setDescDate(String DescDate)
	{
		this.DescDate = DescDate;
	}
	
	public String getDescDate()
	{
		return DescDate;
	}

}
