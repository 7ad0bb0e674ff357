package com.belrero.yxw.util;

import cn.telvalix.lxy.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
	/**
	 * Overwrites saveUrl. Errors are only logged, so a failed copy can leave a partial file; the
	 * IsUpdateDB flag is cleared only after a whole copy. Closes is on every path.
	 */
	public static void copyToFile(InputStream is, String saveUrl) {
		File file = new File(saveUrl);
		// saveUrl must include a parent directory, since a bare file name gives a null parent.
		if(!file.getParentFile().exists())
			file.getParentFile().mkdirs();
		int length = 1024;
		FileOutputStream fs = null;
		try {
			fs = new FileOutputStream(file);
			byte[] buffer = new byte[length];
			int byteread = 0;
			while ((byteread = is.read(buffer)) > 0) {
				fs.write(buffer, 0, byteread);
			}
			fs.flush();
			SharedTools.setValue("IsUpdateDB", false);
		} catch (FileNotFoundException e) {
			LogUtil.e(e.getMessage());
		} catch (IOException e) {
			LogUtil.e(e.getMessage());
		} finally {
			try {
				is.close();
				if (fs != null)
					fs.close();
			} catch (IOException e) {
				LogUtil.e(e.getMessage());
			}
		}
	}

	public static void copyFile(InputStream is, String saveUrl) {
		File file = new File(saveUrl);
		// An existing file is kept as it is, and the stream is then returned unclosed. A failed
		// copy deletes its partial file, so a later call copies again.
		if(file.exists()) return;
		if(!file.getParentFile().exists())
			file.getParentFile().mkdirs();

		int length = 1024;
		FileOutputStream fs = null;
		try {
			fs = new FileOutputStream(file);
			byte[] buffer = new byte[length];
			int byteread = 0;
			while ((byteread = is.read(buffer)) > 0) {
				fs.write(buffer, 0, byteread);
			}
			fs.flush();
		} catch (FileNotFoundException e) {
			LogUtil.e(e.getMessage());
		} catch (IOException e) {
			LogUtil.e(e.getMessage());
			file.delete();
		} finally {
			try {
				is.close();
				if (fs != null)
					fs.close();
			} catch (IOException e) {
				LogUtil.e(e.getMessage());
			}
		}
	}

	public static void delete(File file){
		if(file.exists()){
			file.delete();
		}
	}
	public static void renameTo(File file,String newName){
		if(file.exists()){
			file.renameTo(new File(newName));
		}
	}
	
}
