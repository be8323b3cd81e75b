/*
 * Node of a program tree with child list, parent link and attribute string. equals compares only
 * mProgramID, so nodes with equal ids match even with different names.
 */
package brarotro.com.realtimestream.bean;

import java.util.ArrayList;

public class ProgramTreeBranch {

    public ArrayList<ProgramTreeBranch> mSun = null;
    public ProgramTreeBranch mParent = null;
    public String mstrProgramName = null;
    public String strOwner;
    public int mParentID = 0;
    public int mProgramID = -1;
    public int nduraion;
    public String attr;

    @Override
    public boolean equals(Object o) {
        if (o instanceof ProgramTreeBranch && ((ProgramTreeBranch) o).mProgramID == mProgramID)
            return true;
        return false;
    }

    public boolean isDir(){
        // True when attr contains "d" anywhere, e.g. "drw".
        return attr.indexOf("d") != -1;
    }
}
