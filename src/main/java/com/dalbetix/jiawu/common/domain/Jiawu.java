/*
 * Holds one Jiawu entry: a name plus either a drawable resource id or an image file path,
 * depending on which constructor is used; JiawuService builds these from stored preferences.
 */
package com.dalbetix.jiawu.common.domain;

public class Jiawu {

	private String jiawuName;
	private String jiawuPath;
	public String getJiawuPath() {
		return jiawuPath;
	}

	public void setJiawuPath(String jiawuPath) {
		this.jiawuPath = jiawuPath;
	}

	private int resImgID;
	
	public Jiawu() {
	}
	
	public Jiawu(String name,int imgResID) {
		this.jiawuName = name;
		this.resImgID = imgResID;
	}
	/**
	 * 截图的
	 * @param name
	 * @param ImgPath
	 */
	public Jiawu(String name,String ImgPath) {
		this.jiawuName = name;
		this.jiawuPath = ImgPath;
	}
	
	public String getJiawuName() {
		return jiawuName;
	}
	public void setJiawuName(String jiawuName) {
		this.jiawuName = jiawuName;
	}
	public int getResImgID() {
		return resImgID;
	}
	public void setResImgID(int resImgID) {
		this.resImgID = resImgID;
	}

	@Override
	public String toString() {
		// Joins all three fields with slashes, and the unset image field shows as null or 0, e.g.
		// "a/null/5".
		return this.jiawuName+"/"+this.jiawuPath+"/"+this.resImgID;
	}
}
