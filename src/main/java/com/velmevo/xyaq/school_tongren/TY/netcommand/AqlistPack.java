/*
 * Splits a received byte buffer into command payloads framed by a fixed four-byte start marker and
 * a four-byte end marker. qlist walks the buffer with findIndex, which jumps to each candidate
 * first byte through findFirst and then checks the whole marker. Each payload is copied out
 * without its markers. tailIndex records where the last complete frame ended, so the caller can
 * tell which trailing bytes still belong to an incomplete frame.
 */
package com.velmevo.xyaq.school_tongren.TY.netcommand;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class AqlistPack
{

    // 最后一个完整指令结束字节的索引
    public int tailIndex;

    /**
     * 拆解指令
     * 
     * @param data
     * @return
     */
    public List<byte[]> qlist(byte[] data)
    {
        byte[] bstart =
        { 60, 67, 109, 100 };
        byte[] btail =
        { 99, 109, 68, 62 };
        List<byte[]> list = new ArrayList<byte[]>();
        int index;
        int fIndex;
        int tIndex;
        // Stays -1 when the buffer holds no complete frame.
        tailIndex = -1;
        index = 0;
        do
        {
            fIndex = findIndex(data, index, bstart);
            // A start marker found at the very last byte leaves no room for an end marker, so the
            // scan stops.
            if (fIndex < 0 || fIndex + 1 > data.length - 1)
            {
                return list;
            }
            tIndex = findIndex(data, fIndex + 1, btail);
            if (tIndex < 0)
            {
                return list;
            }
            // Payload length is the gap between the end of the start marker and the start of the
            // end marker. With the start at 0 and the end marker at 7, this is 7 - 0 - 4 = 3
            // bytes.
            byte[] pack = new byte[tIndex - fIndex - bstart.length];
            DataUtil.bytesToBytes(bstart.length + fIndex, pack.length, data, pack);
            list.add(pack);
            // The next search resumes at this end marker, and the loop ends once a start or end
            // marker can no longer be found.
            index = tIndex;
            // Index of the end marker's last byte. For an 11-byte buffer holding one 3-byte
            // payload, this is 7 + 4 - 1 = 10.
            tailIndex = tIndex + btail.length - 1;
            if (index > data.length - 1)
            {
                break;
            }
        } while (true);
        return list;
    }

    /**
     * 寻找数组中指定数组索引
     * 
     * @param data
     * @return
     */
    private int findIndex(byte[] data, int index, byte[] bytes)
    {
        int sFirst;
        int sEnd;
        int fIndex;
        boolean flag;
        // Returns the position of the first full match of bytes in data at or after index, or -1
        // if there is none.
        byte bfirst = bytes[0];
        sFirst = index;
        do
        {
            fIndex = findFirst(data, sFirst, bfirst);
            if (fIndex < 0)
            {
                return -1;
            }
            // A candidate too close to the end can't hold the marker, and any later candidate is
            // closer still, so -1 is final. With a 10-byte buffer and a 4-byte marker, a candidate
            // at 7 fails (7 + 3 > 9) while a candidate at 6 still fits.
            if (fIndex + bytes.length - 1 > data.length - 1)
            {
                return -1;
            }
            flag = true;
            sFirst = fIndex;
            sEnd = fIndex + bytes.length;
            for (int i = sFirst; i < sEnd; i++)
            {
                if (data[i] != bytes[i - sFirst])
                {
                    flag = false;
                }
            }
            if (flag)
            {
                return sFirst;
            }
            if (sFirst + 1 > data.length - 1)
            {
                return -1;
            }
            // On a mismatch the scan moves one past the candidate and jumps to the next occurrence
            // of the first byte.
            sFirst++;
        } while (true);
    }

    /**
     * 寻找数组中第一个字节
     * 
     * @param data
     * @param fbytes
     * @return
     */
    private int findFirst(byte[] data, int sSrart, byte fbytes)
    {
        // Linear scan from sSrart. Returns -1 when the byte does not occur from there on or when
        // sSrart is already past the end.
        int index = -1;
        for (int i = sSrart; i < data.length; i++)
        {
            if (fbytes == data[i])
            {
                index = i;
                break;
            }
        }
        return index;
    }
}
