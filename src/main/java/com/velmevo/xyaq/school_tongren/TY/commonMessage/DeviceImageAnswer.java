/*
 * Decodes the reply payload into an Android Bitmap, kept in a field with no initializer so the
 * value set during super() stays.
 */
package com.velmevo.xyaq.school_tongren.TY.commonMessage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmevo.xyaq.school_tongren.util.LogUtils;

import java.util.Arrays;

public class DeviceImageAnswer extends CommonAnswer {


    private static final String TAG = "DeviceImageAnswer";
    private Bitmap bitmap;

    public DeviceImageAnswer(byte[] receiveData) {
        super(receiveData);

    }

    @Override
    protected void parserData(byte[] data) {
        LogUtils.i(TAG, "原始字节数组=" + Arrays.toString(data));
        byte[] byte1 = new byte[]{0, 0, 0, 1};
        byte[] byte2 = new byte[4];
        System.arraycopy(data, 0, byte2, 0, 4);
        // Both branches decode the whole payload, the first with default Options; a payload under
        // 4 bytes throws in the copy above, and undecodable data leaves bitmap null.
        if (Arrays.equals(byte1, byte2)) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } else {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

}
