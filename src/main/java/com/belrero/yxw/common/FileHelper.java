/*
 * File and stream utilities. They check for a file while creating its directory, copy files, strip
 * a path to its name, and read a whole stream into a String, the step CommonClass uses for its raw
 * JSON files. Two methods decode bitmaps, one from a file path and one from a drawable resource
 * name; any error gives null.
 */
package com.belrero.yxw.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.belrero.yxw.util.PhotoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileHelper {
	/**
	 * 是否存在
	 * @param filePath
	 * @param fileName
	 * @return
	 */
	public static boolean exists(String filePath,String fileName){
	    // If the directory is missing it is created and false is returned without checking the
	    // file. filePath and fileName are joined directly, so filePath needs a trailing "/":
	    // "/a/b/" plus "x.db" gives "/a/b/x.db".
	    File destDir = new File(filePath);
	    if (!destDir.exists()) {
	        destDir.mkdirs();
	        return false;
	    }
	    
	    File destFile = new File(filePath+fileName);
	    return destFile.exists();
	}

	
	/**
	 * 文件拷贝
	 * @param fromFile
	 * @param toFile
	 * @param rewrite
	 */
	public static void copyfile(File fromFile, File toFile,Boolean rewrite ) {  
		    
		    // A source that is missing, is not a regular file, or cannot be read makes the method
		    // return silently, with nothing copied.
		    if(!fromFile.exists()){  
		        return;  
		    }  
		    if(!fromFile.isFile()){  
		        return;  
		    }  
		    if(!fromFile.canRead()){  
		        return;  
		    }  
		    if(!toFile.getParentFile().exists()){  
		        toFile.getParentFile().mkdirs();  
		    }  
		    if(toFile.exists() && rewrite){  
		        toFile.delete();  
		    }  
		      
		    try {  
		        FileInputStream fosfrom = new FileInputStream(fromFile);  
		        FileOutputStream fosto = new FileOutputStream(toFile);  
		          
		        // Copies in 1024-byte chunks until read returns -1; write uses the count c, so a
		        // short final chunk is not padded.
		        byte bt[] = new byte[1024];  
		        int c;  
		        while((c=fosfrom.read(bt))>0){  
		            fosto.write(bt, 0, c);  
		        }  
		        fosfrom.close();  
		        fosto.close();  
		    } catch (Exception e) {  
		        Log.e("readfile", e.getMessage());  
		    }  
		      
		}
	
	/**
	 * 获取文件名
	 * @return
	 */
	public static String getFileName(String filePath){
		String fileName="";
		try {
			// With no "/", lastIndexOf is -1, so index+1 is 0 and the whole string is returned.
			// "a/b/c.png" gives "c.png", and null gives "" through the catch.
			int index=filePath.lastIndexOf("/");
			fileName=filePath.substring(index+1, filePath.length());
		} catch (Exception e) {
		}
		return fileName;
	}
	
	/**
	 * 读取数据流作为文字流
	 * @param inputStream
	 * @return
	 */
	public static String GetStringByStream(InputStream inputStream){
		String strResult=null;
		try {
			ByteArrayOutputStream oStream=new ByteArrayOutputStream();
			int ch= 0;
			// Reads one byte at a time into the buffer. toString then decodes with the platform's
			// default charset, and any exception returns null.
			while((ch=inputStream.read())!=-1){
				oStream.write(ch);
			}
			strResult=oStream.toString();
		} catch (Exception e) {
			Log.e("文件读写失败", e.getMessage());
			strResult = null;
		}
		return strResult;
	}
	
	/**
	 * 获取较小的Bitmap
	 * @param fileName
	 * @return
	 */
	public static Bitmap getBitmapByFileName(String fileName){
		 Bitmap unscalebitmap = null; 
		try {
			File imageFile = new File(fileName); 
			if(imageFile.exists()){
				BitmapFactory.Options o = new BitmapFactory.Options();
				//图片压缩8倍
				o.inSampleSize = 8;
				unscalebitmap = BitmapFactory.decodeStream(new FileInputStream(imageFile), null, o);  
				unscalebitmap=PhotoUtil.createScaledBitmap(unscalebitmap,1024, 768,PhotoUtil.ScalingLogic.FIT); 
			}
		} catch (Exception e) {
			e.printStackTrace();
			unscalebitmap = null;
		}
		return unscalebitmap;
	}
	
	/***
	 * 根据文件名获取Resources目录下的图片
	 * @param fileName
	 * @param context
	 * @return
	 */
	public static Bitmap GetBitmapByFileName(Context context,String fileName){
		Bitmap bitmap = null;
		try { 
			String packetName =context.getPackageName();
			// An unknown name gives id 0, which ends in null, either from the decoder or through
			// the catch.
			int resId = context.getResources().getIdentifier(fileName, "drawable", packetName); 
			bitmap = BitmapFactory.decodeResource(context.getResources(),resId);//使用资源文件得到Bitmap
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
}
