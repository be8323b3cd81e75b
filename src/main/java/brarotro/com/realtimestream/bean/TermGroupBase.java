/*
 * Parcelable group record holding an id, a name and a list of terminal ids. termIDList starts as
 * an empty list, so the getter returns a list rather than null until setTermIDList replaces it.
 */
package brarotro.com.realtimestream.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TermGroupBase implements Parcelable {

    private int groupID;
    private String groupName;
    private ArrayList<Integer> termIDList = new ArrayList<>();

    public TermGroupBase() {
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<Integer> getTermIDList() {
        return termIDList;
    }

    public void setTermIDList(ArrayList<Integer> termIDList) {
        this.termIDList = termIDList;
    }

    /**
     * Reads id, id array and name in the order writeToParcel writes them.
     */
    protected TermGroupBase(Parcel in) {
        groupID = in.readInt();
        // readArray yields an Object array of the Integers that writeArray wrote; each one is
        // unboxed and boxed again into a fresh list, so [3, 7] comes back as [3, 7].
        Object[] objects = in.readArray(Integer.class.getClassLoader());
        termIDList = new ArrayList<>();
        for (Object o : objects){
            termIDList.add(((Integer)o).intValue());
        }
        groupName = in.readString();
    }

    public static final Creator<TermGroupBase> CREATOR = new Creator<TermGroupBase>() {
        @Override
        public TermGroupBase createFromParcel(Parcel in) {
            return new TermGroupBase(in);
        }

        @Override
        public TermGroupBase[] newArray(int size) {
            return new TermGroupBase[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupID);
        // toArray copies the list into an Object array, which writeArray stores as its length
        // followed by each typed element.
        dest.writeArray(termIDList.toArray());
        dest.writeString(groupName);
    }
}
