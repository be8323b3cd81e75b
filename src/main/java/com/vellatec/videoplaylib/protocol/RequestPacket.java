/*
 * Builds an outgoing frame: 4 zero bytes, a little-endian length, loginId, cmdCode, cmdId, the two
 * method bytes, the subclass body, then 4 trailing zero bytes.
 */
package com.vellatec.videoplaylib.protocol;

public abstract class RequestPacket {
    // 4 bytes, login identification
    public byte[] loginId = new byte[4];
    // 2 bytes, data type identification
    public byte[] cmdCode = new byte[2];
    // 4 bytes, information sequence number
    public byte[] cmdId = new byte[4];
    // data encrypt method
    public byte encryptMethod = 0;
    // compress method
    public byte compressMethod = 0;

    protected abstract byte[] buildBody();

    public byte[] getCmdId() {
        return cmdId;
    }

    public void setCmdId(byte[] cmdid) {
        this.cmdId = cmdid;
    }

    public byte[] getData() {
        byte[] body = buildBody();
        byte[] ret = new byte[24 + body.length];

        int tempPos = 0;
        // The 12 counts loginId (4), cmdCode (2), cmdId (4) and the two method bytes, not the
        // trailing zeros. For a 10-byte body, ret has 34 bytes and the length field is 22, 0, 0,
        // 0.
        int bodyLen = 12 + body.length;

        System.arraycopy(new byte[]{0, 0, 0, 0 }, 0, ret, tempPos, 4);
        tempPos += 4;
        System.arraycopy(ByteUtils.intToBytes(bodyLen), 0, ret, tempPos, 4);
        tempPos += 4;
        // loginId's own length is used, so an array longer than 4 bytes would overrun the 24-byte
        // header layout.
        System.arraycopy(loginId, 0, ret, tempPos, loginId.length);
        tempPos += loginId.length;
        System.arraycopy(cmdCode, 0, ret, tempPos, 2);
        tempPos += 2;
        // The copy takes 4 bytes, so an array given to setCmdId must hold at least 4.
        System.arraycopy(cmdId, 0, ret, tempPos, 4);
        tempPos += 4;
        System.arraycopy(new byte[]{encryptMethod}, 0, ret, tempPos, 1);
        tempPos += 1;
        System.arraycopy(new byte[]{compressMethod}, 0, ret, tempPos, 1);
        tempPos += 1;
        System.arraycopy(body, 0 , ret, tempPos, body.length);
        tempPos += body.length;
        // 4 trailing zero bytes
        System.arraycopy(new byte[]{0, 0, 0, 0 }, 0 , ret, tempPos, 4);
        tempPos += 4;

        return ret;
    }


}
