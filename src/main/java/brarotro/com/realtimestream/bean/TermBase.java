/*
 * Parcelable record of one terminal: id, name, terminal and relay IP, type, volume, session id,
 * status and a no-group flag. The getters and setters read and write the fields directly. The
 * Parcel constructor and writeToParcel move the same fields in the same order, so a TermBase can
 * pass through an Android Parcel and be rebuilt through CREATOR.
 */
package brarotro.com.realtimestream.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TermBase implements Parcelable{

    /**
     * mID, mVol and mStatus start at -1 until set; nType starts at 0 and bNoGroup at true.
     */
    private int mID = -1;
    private String mName = null;
    private String mTermIp = null;
    private String mRelayIp = null;
    private int nType ;
    private int mVol = -1;
    private String mSessionID = null;
    private int mStatus = -1;
    private boolean bNoGroup = true;

    public TermBase() {
    }

    public int getmID() {
        return mID;
    }

    public String getmName() {
        return mName;
    }

    public String getmRelayIp() {
        return mRelayIp;
    }

    public String getmSessionID() {
        return mSessionID;
    }

    public int getmStatus() {
        return mStatus;
    }

    public String getmTermIp() {
        return mTermIp;
    }

    public int getmVol() {
        return mVol;
    }

    public int getnType() {
        return nType;
    }

    public void setmID(int mID) {
        this.mID = mID;
    }

    public boolean isbNoGroup() {
        return bNoGroup;
    }

    public void setbNoGroup(boolean bNoGroup) {
        this.bNoGroup = bNoGroup;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmRelayIp(String mRelayIp) {
        this.mRelayIp = mRelayIp;
    }

    public void setmSessionID(String mSessionID) {
        this.mSessionID = mSessionID;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public void setmTermIp(String mTermIp) {
        this.mTermIp = mTermIp;
    }

    public void setmVol(int mVol) {
        this.mVol = mVol;
    }

    public void setnType(int nType) {
        this.nType = nType;
    }

    /**
     * Reads must follow the write order exactly: id, name, term IP, relay IP, volume, session id,
     * status, type, flag. Reading type before status, for instance, would swap the two ints.
     */
    protected TermBase(Parcel in) {
        mID = in.readInt();
        mName = in.readString();
        mTermIp = in.readString();
        mRelayIp = in.readString();
        mVol = in.readInt();
        mSessionID = in.readString();
        mStatus = in.readInt();
        nType = in.readInt();
        // The flag travels as a byte; any nonzero byte reads back as true.
        bNoGroup = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mID);
        dest.writeString(mName);
        dest.writeString(mTermIp);
        dest.writeString(mRelayIp);
        dest.writeInt(mVol);
        dest.writeString(mSessionID);
        dest.writeInt(mStatus);
        dest.writeInt(nType);
        dest.writeByte((byte) (bNoGroup ? 1 : 0));
    }

    /**
     * Android finds this static field to rebuild objects; newArray returns an array of the given
     * size whose slots are all null.
     */
    public  static final Parcelable.Creator<TermBase> CREATOR = new Creator<TermBase>() {

        @Override
        public TermBase createFromParcel(Parcel source) {
            return new TermBase(source);
        }

        @Override
        public TermBase[] newArray(int size) {
            return new TermBase[size];
        }
    };
}
