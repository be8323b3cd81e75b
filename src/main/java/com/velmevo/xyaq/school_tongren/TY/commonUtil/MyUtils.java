/*
 * Small file and text helpers: they copy a file or write a byte array into a named image file,
 * turn bytes into a base64 data URI, and format the current time.
 */
package com.velmevo.xyaq.school_tongren.TY.commonUtil;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyUtils {

	/**
	 * Copies imgFile into imgPath/imgName in 1 KB chunks. Returns 1 on success and 0 if any step
	 * throws. A zero-length or absent source also returns 1 but writes nothing.
	 */
	public static int saveToImgByBytes(File imgFile, String imgPath,String imgName) {
		int stateInt = 1;
		if(imgFile.length() > 0){
			FileOutputStream fos = null;
			FileInputStream fis = null;
			try {
				File file = new File(imgPath, imgName);
				fos = new FileOutputStream(file);
				fis = new FileInputStream(imgFile);
				byte[] b = new byte[1024];
				int nRead = 0;
				while ((nRead = fis.read(b)) != -1) {
					fos.write(b, 0, nRead);
				}
				fos.flush();
				fos.close();
				fis.close();
			} catch (Exception e) {
				stateInt = 0;
				e.printStackTrace();
			}
			return stateInt;
		}else{
			return stateInt;
		}
	}
	//byte数组返回base64编码字符串
	public static String getImageContent(byte[] btyes) {
		// Android's DEFAULT flag wraps the encoded text with line breaks, and these stay in the
		// returned string after the data URI prefix.
		String uploadBuffer = new String(Base64.encodeToString(btyes, Base64.DEFAULT));
		String newBuffer = "data:image/jpg;base64,";
		return newBuffer + uploadBuffer;
	}
	//byte流存成图片文件
	public static int saveToImgByBytes(byte[] bytes,String imgPath,String imgName) {

		// Returns 1 when the bytes were written and 0 on any exception; an existing file with that
		// name is overwritten.
		int stateInt = 1;
		try {
			File file = new File(imgPath, imgName);
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			stateInt = 0;
			e.printStackTrace();
		}
		return stateInt;
	}
	// pattern为时间显示格式
	public static String getToDate(String pattern) {
		// An invalid pattern makes SimpleDateFormat throw. For example, "yyyyMMdd" gives eight
		// digits for the current local date.
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Date date = new Date();
		return df.format(date);
	}
}
