/*
 * Static helpers for SQLite files on disk. openDatabase opens an existing file under a fixed
 * database directory. copydb copies a raw resource to a target path unless a file is already
 * there. CreateFromRawDbFiles joins a list of files into one output stream. Failures are swallowed
 * or only logged, so callers see null or a missing file rather than an exception.
 */
package com.dalbetix.jiawu.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseUtil
{
	private static final String TAG = "yaku.ceming";
	private static final String DATABASE_PATH = "/data/data/org.panel/databases/";
	public static SQLiteDatabase openDatabase(String db_name)
	{
		SQLiteDatabase db = null;
		// DATABASE_PATH already ends in a slash, so this path contains a double slash, which the
		// file system treats as one.
		String databaseFilepath = DATABASE_PATH+"/"+db_name;
    	File f = new File(databaseFilepath);
    	// Returns null when the file is missing, so openOrCreateDatabase below only opens files
    	// that already exist; db also stays null if opening throws.
    	if(!f.exists())
    	{
    		Log.d(TAG, "没有你说的数据库文件。。");
    		return null;
    	}
    	try 
    	{
    		db = SQLiteDatabase.openOrCreateDatabase(databaseFilepath, null);
    	}
    	catch(Exception e)
    	{ 
    		
    	}
    	return db;
	}
	public static void copydb(Context context,int resourceFile,String targetBasePath,String targetFileName)
	{
		boolean fileIsExist = false;
    	String dbfileName = targetBasePath + "/"+targetFileName;
    	
    	File f = new File(dbfileName);
    	// An existing file with that name is never overwritten, so a changed resource is not
    	// copied again.
    	if(f.exists())
    	{
    		fileIsExist = true;
    		Log.d(TAG, "文件夹下已经有同名的文件了");
    	}
    	
    	if(!fileIsExist)
    	{
    		try
        	{
        		File f1 = new File(targetBasePath);
        		if(!f1.exists())
        		{
        			// mkdir creates only the last directory, so the parent must already exist.
        			f1.mkdir();
        		}
        		
        		InputStream is = context.getResources().openRawResource(resourceFile);
            	FileOutputStream fos = new FileOutputStream(dbfileName);
            	byte[] buffer = new byte[1024];
            	int count = 0;
            	// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            	while ((count = is.read(buffer)) > 0)
            	{
            		fos.write(buffer, 0, count);
            	}
            	fos.close();
            	is.close();
            	Log.d(TAG, "拷贝成功");
        	}
        	catch(Exception e)
        	{
        		Log.d(TAG, e.getMessage());
        	}
    	}
	}
    public static void CreateFromRawDbFiles(File[] filelist,FileOutputStream Fos)
    {
        byte[] buffer;        
        
        try 
        {
        	for(File tempfile:filelist)
        	{
        		InputStream inputFile = new FileInputStream(tempfile);
        		int TotalLength = 0;
        		try
        		{
        			// available() is taken as the file's full length, and the whole file is read
        			// in one read call into a buffer of that size.
        			TotalLength = inputFile.available();
        		}
        		catch(IOException e)
        		{
        			
        		}
        		buffer = new byte[TotalLength];
          // read the stream to the buffer
          int len = 0;
          try
          {
	          len =inputFile.read(buffer);
          }
          catch(IOException e)
          {
          }
         Fos.write(buffer, 0, len);
         inputFile.close();
        }
        	// Fos is closed here, so the caller must not write to it afterwards.
        	Fos.close();
    	}
        catch (IOException e)
        {
        }
    }
}
