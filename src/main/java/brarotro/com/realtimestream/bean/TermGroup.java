/*
 * Parcelable wrapper around a TermGroupBase that exposes its id, name and term id list. Only the
 * wrapped object is written to the parcel.
 */
package brarotro.com.realtimestream.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TermGroup implements Parcelable {
    TermGroupBase group;
    protected TermGroup(Parcel in) {
        // The class loader of TermGroup is used to find the wrapped class's CREATOR, which sits in
        // the same package.
        group = in.readParcelable(TermGroup.class.getClassLoader());
    }

    public TermGroup(TermGroupBase group){
        this.group = group;
    }

    public static final Creator<TermGroup> CREATOR = new Creator<TermGroup>() {
        @Override
        public TermGroup createFromParcel(Parcel in) {
            return new TermGroup(in);
        }

        @Override
        public TermGroup[] newArray(int size) {
            return new TermGroup[size];
        }
    };

    public int getId(){
        return group.getGroupID();
    }

    public ArrayList<Integer> getTermIdList(){
        // Returns the wrapped object's own list, so changes to it change the group.
        return group.getTermIDList();
    }

    public String getName(){
        return group.getGroupName();
    }

    @Override
    public boolean equals(Object o) {
        // Two groups are equal when their wrapped group ids match.
        TermGroup otherGroup = (TermGroup)o;
        return this.getId() == otherGroup.getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(group,flags);
    }
}
