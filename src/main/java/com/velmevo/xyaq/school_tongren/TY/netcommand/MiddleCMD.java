/*
 * Base class for every command shown here: getData wraps the payload from the subclass's sendData
 * in a frame. The frame has a start marker, a length, header fields and an end marker. Subclasses
 * set cmdCode[0] and, where needed, loginId, encryption and compression. getData calls sendData
 * each time it runs, so a body built inside sendData is rebuilt on every call.
 */
package com.velmevo.xyaq.school_tongren.TY.netcommand;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

public abstract class MiddleCMD
{
    /**
     * Header bytes counted by the length field: loginId 4 + cmdCode 2 + cmdId 4 + encryption 1 +
     * compression 1 = 12.
     */
    static final int LENEMPTY = 12;
    /**
     * Frame size with no payload: the 12 counted bytes plus four each for the start marker, the
     * length field and the end marker.
     */
    static final int LENSEND = 24;
    /** 登录ID */
    public byte[] loginId = new byte[4];
    /** 指令代码 */
    public byte[] cmdCode = new byte[2];
    /** 指令ID */
    public byte[] cmdId = new byte[4];
    /** 加密方式 */
    public byte encryptMethod = 0x00;
    /** 压缩方式 */
    public byte compressMethod = 0x00;

    public byte[] getData()
    {
        // 指令完整数据
        byte[] sendDatas = null;
        byte[] data = sendData();
        int lengthSend;
        int lengthAll;
        int index = 0;
        if (data == null)
        {// 指令不会有参数
            // A null payload yields a bare 24-byte frame whose length field holds 12.
            sendDatas = new byte[LENSEND];// 计算出指令的长度
            lengthAll = LENEMPTY;
        }
        else
        {
            sendDatas = new byte[LENSEND + data.length];// 计算出指令的长度
            // The length excludes both markers and the length field itself. A 30-byte payload
            // gives a length of 42 inside a 54-byte frame.
            lengthAll = LENEMPTY + data.length;
        }
        // 添加指令的起始字节
        byte[] head =
        { 60, 67, 109, 100 };
        System.arraycopy(head, 0, sendDatas, index, head.length);
        index = index + head.length;
        // 添加指令的总长度
        byte[] lengthByte = DataUtil.parserIntToBytes(lengthAll);
        System.arraycopy(lengthByte, 0, sendDatas, index, lengthByte.length);
        index = index + lengthByte.length;
        // The buffer size assumes loginId is four bytes long, so it must stay that size for the
        // payload and end marker to land in place. cmdCode and cmdId are copied with fixed sizes
        // of 2 and 4.
        System.arraycopy(loginId, 0, sendDatas, index, loginId.length);
        index = index + loginId.length;
        System.arraycopy(cmdCode, 0, sendDatas, index, 2);
        index = index + 2;
        System.arraycopy(cmdId, 0, sendDatas, index, 4);
        index = index + 4;
        byte[] bit1 =
        { encryptMethod };
        System.arraycopy(bit1, 0, sendDatas, index, 1);
        index = index + 1;
        byte[] bit2 =
        { compressMethod };
        System.arraycopy(bit2, 0, sendDatas, index, 1);
        index = index + 1;
        if (data != null)
        {
            System.arraycopy(data, 0, sendDatas, index, data.length);
            index = index + data.length;
        }
        // 添加指令的结束字节
        byte[] tail =
        { 99, 109, 68, 62 };
        System.arraycopy(tail, 0, sendDatas, index, tail.length);
        index = index + tail.length;
        return sendDatas;
    }

    protected abstract byte[] sendData();

    /**
     * The array is stored as given, not copied, and needs at least four bytes because getData
     * copies four.
     */
    public void setCmdId(byte[] cmdId)
    {
        this.cmdId = cmdId;
    }

    public byte[] getCmdId()
    {
        return cmdId;
    }
}
