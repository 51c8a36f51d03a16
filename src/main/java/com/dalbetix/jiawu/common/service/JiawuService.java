/*
 * Reads entries back from three SharedPreferences files named in Contants and turns them into
 * lists. getAddedJiawu and getAllJiawu share the same loop: each key is a name, and each value is
 * either an Integer resource id or a String image path, chosen by trying the Integer cast first.
 * getPeople returns only the stored values and drops the keys. List order is whatever order the
 * map from getAll gives.
 */
package com.dalbetix.jiawu.common.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbetix.jiawu.common.domain.Jiawu;
import com.dalbetix.jiawu.common.util.Contants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public class JiawuService {

	
	/**
	 * 从SharePrefence读取添加的家务，包括自定义
	 */
	public static ArrayList<Jiawu> getAddedJiawu(Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences(Contants.SPREFERENCE_ADDED_JIAWU, 0);
		Map<String,?> map = sp.getAll();
		Collection<String> keys = map.keySet();
		
		ArrayList<Jiawu> jiawus = new ArrayList<Jiawu>();
		for(String jiawuName:keys){
			Jiawu jiawu;
			try{
				// A String value makes this cast throw, and the catch then reads it as an image
				// path; e.g. value 7 uses the id constructor, while "/sdcard/x.png" uses the path
				// one.
				Integer resImgID = (Integer)map.get(jiawuName);
				jiawu = new Jiawu(jiawuName,resImgID);
			}catch(Exception e){
				String resImgPath = (String)map.get(jiawuName);
				jiawu = new Jiawu(jiawuName,resImgPath);
			}
			
			jiawus.add(jiawu);
		}
		
		return jiawus;
	}
	
	/**
	 * 从SharePrefence读取所有家务，包括自定义
	 */
	public static ArrayList<Jiawu> getAllJiawu(Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences(Contants.SPREFERENCE_JIAWU_NAME, 0);
		Map<String,?> map = sp.getAll();
		Collection<String> keys = map.keySet();
		
		ArrayList<Jiawu> jiawus = new ArrayList<Jiawu>();
		for(String jiawuName:keys){
			Jiawu jiawu;
			try{
				// Same Integer-then-String fallback as getAddedJiawu, applied to the full list's
				// preferences file.
				Integer resImgID = (Integer)map.get(jiawuName);
				jiawu = new Jiawu(jiawuName,resImgID);
			}catch(Exception e){
				String resImgPath = (String)map.get(jiawuName);
				jiawu = new Jiawu(jiawuName,resImgPath);
			}
			
			jiawus.add(jiawu);
		}
		
		return jiawus;
	}
	
	public static ArrayList<String> getPeople(Context ctx){
		ArrayList<String> peoples = new ArrayList<String>();
		SharedPreferences sp = ctx.getSharedPreferences(Contants.SPREFERENCE_PEOPLE, 0);
		Map<String,?> values = sp.getAll();
		// The cast assumes every stored value is a String; equal values under different keys each
		// appear in the list.
		Collection<String> names = (Collection<String>) values.values();
		for(String s:names){
			peoples.add(s);
		}
		return peoples;
	}
	
}
