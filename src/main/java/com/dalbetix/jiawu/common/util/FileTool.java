/*
 * Finds image files on storage and saves bitmaps there. ListFiles walks a directory tree
 * recursively, skips directories whose paths start with /sys, /tmp or /pro, and adds to the
 * caller's list each png, jpg, gif or bmp file that fileSizeValidity accepts. saveImgTosdcard
 * writes a bitmap as a PNG under jiawu/imgs on external storage and returns the new path, or null.
 */
package com.dalbetix.jiawu.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FileTool {

	private static final int PIC_FILE_SIZE_MAX=300;
	private static final int PIC_FILE_SIZE_MIN=5;
	
	public static void ListFiles( String basePath ,List<String> lstPaths) 
	{
		File basepath = new File(basePath);
		if( basepath.isDirectory() )
		{
			// Only paths longer than four characters are checked; e.g. "/proc/1" starts with
			// "/pro" and is skipped, but "/sys" itself is not.
			if( basePath.length() > 4 )
			{
				String reName = basePath.substring( 0,4 );
				if( reName.equals( "/sys" ) ||
					reName.equals( "/tmp" ) ||
					reName.equals( "/pro" ) )
				{
					return;
				}
			}
		}
		File[] fs = basepath.listFiles();
		if( fs == null )
		{
			return;
		}
		for (File f : fs) {
			if( f == null )
			{
				continue;
			}
			String fName = f.getName();
			// The extension is the text after the last dot, lowercased; a name with no dot yields
			// the whole name, so a file named just "png" passes.
			String htx = fName
					.substring(fName.lastIndexOf(".") + 1, fName.length())
					.toLowerCase();
			if (htx.equals("png") || htx.equals("jpg") || htx.equals("gif")
					|| htx.equals("bmp"))
			{
				if( fileSizeValidity(f.getPath()) )
				{
					lstPaths.add(f.getPath());
					Log.v("***PIC_FILE***", fName);
				}
			}
			String absolutePath = f.getAbsolutePath();

			// Recursion goes into every subdirectory, including ones whose names passed the image
			// test.
			if (f.isDirectory())
				ListFiles(absolutePath, lstPaths);
		}
	}

	// 校验文件是否符合规格：图片大小在5kb~300kb之间
	private static boolean fileSizeValidity(String path) {
		boolean rtn = false;
		File f = new File(path);
		int cur = 0;
		FileInputStream fis = null;
		if (f.exists()) {
			try {
				fis = new FileInputStream(f);
				// Size in units of 1000 bytes from available(), rounded down; e.g. 4999 bytes
				// gives 4 and fails the minimum of 5, while a missing or unreadable file stays 0
				// and fails as well.
				cur = fis.available() / 1000;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (cur < PIC_FILE_SIZE_MIN || cur > PIC_FILE_SIZE_MAX) {
			rtn = false;
		} else {
			rtn = true;
		}

		return rtn;
	}
	
	public static String saveImgTosdcard(Context ctx,Bitmap bit){
		
		
		if(bit==null){
			return null;
		}
		
		String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String imgDir = sdpath+"/jiawu/imgs";
		// A millisecond timestamp names the file, so two saves in the same millisecond write to
		// the same path.
		String randomName = "jiawu"+System.currentTimeMillis();
		
		String imgPath = sdpath+"/jiawu/imgs/"+randomName+".png";
		
		File f = new File(imgDir);
		if(!f.exists()){
			f.mkdirs();
		}
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imgPath);
			// PNG is lossless, so compress ignores the quality value 100.
			bit.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			// Nothing was saved, so no path is given.
			imgPath = null;
		}
		finally{
			try {
				fos.flush();
				fos.close();
			} catch (Exception e) {
			}
			
		}
		
		return imgPath;
		
	}
	
}
