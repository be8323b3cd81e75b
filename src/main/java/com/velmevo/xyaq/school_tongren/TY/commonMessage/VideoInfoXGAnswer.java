/*
 * Splits an alarm payload into a length-prefixed JSON part and the picture bytes after it, then
 * builds a VideoInfoBean from the JSON and attaches the picture and a time-based file name.
 */
package com.velmevo.xyaq.school_tongren.TY.commonMessage;

import com.velmevo.xyaq.school_tongren.TY.bean.VideoInfoBean;
import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;
import com.velmevo.xyaq.school_tongren.TY.commonUtil.MyUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import net.tsz.afinal.FinalHttp;

public class VideoInfoXGAnswer extends CommonAnswer {

	private static final String TAG = "VideoInfoXGAnswer\t";

	public VideoInfoXGAnswer(byte[] receiveData) {
		super(receiveData);
	}
	public VideoInfoBean info;
	private FinalHttp fh = new FinalHttp();

	protected void parserData(byte[] data) {

		// Eight bytes cover the JSON length prefix and the 4-byte picture length field that
		// follows the JSON; the check below keeps the picture size from going negative.
		if (data.length < 8) {
			return;
		}
		byte lentmp[] = new byte[4];
		System.arraycopy(data, 0, lentmp, 0, 4);

		int lenJson = DataUtil.getInt(lentmp, 0);
		System.out.println("长度=" + data.length + "   json=" + lenJson);
		if (lenJson < 0 || lenJson > data.length - 8) {
			return;
		}

		byte[] json = new byte[lenJson];
		System.arraycopy(data, 0 + 4, json, 0, lenJson);

		// 读取图片字节长度
		byte lentmp2[] = new byte[4];
		System.arraycopy(data, lenJson + 4, lentmp2, 0, 4);

		// 图片内容
		byte[] picture_buf = new byte[data.length - lenJson - 4 - 4];
		System.arraycopy(data, lenJson + 4 + 4, picture_buf, 0,
				data.length - lenJson - 4 - 4);
		try {
			String json_str = new String(json, "UTF-8");

			System.out.println(TAG + json_str);
			Gson gson = new Gson();
			info = gson.fromJson(json_str, VideoInfoBean.class);
			info.setImage(picture_buf);
			info.setAlarmImage(MyUtils.getToDate("yyyy-MM-dd HH:mm:ss") + ".png");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}



	}


}
