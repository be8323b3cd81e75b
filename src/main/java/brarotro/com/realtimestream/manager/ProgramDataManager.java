/*
 * Holds the program tree shared by loaders: a root entry and the current parent that new children
 * attach to. getInstance lazily creates a single instance, whose constructor builds the root and
 * makes it the current parent. SortComparator orders entries with directories first.
 */
package brarotro.com.realtimestream.manager;

import brarotro.com.realtimestream.bean.ProgramTreeBranch;

import java.util.Comparator;

/**
 * Purpose:该类的作用是保存从服务器获取到的节目信息 
 */
public class ProgramDataManager
{
	ProgramTreeBranch root ;
	ProgramTreeBranch mCurParent ;
	
	static ProgramDataManager mProgramDataMana = null;
	
	ProgramDataManager()
	{
		this.initRoot();
		this.mCurParent = root;

	}

	public static ProgramDataManager getInstance()
	{
		if (null == mProgramDataMana)
		{
			mProgramDataMana = new ProgramDataManager();
		}
		
		return mProgramDataMana;
	}
	
	public ProgramTreeBranch getCurParent()
	{
		return mCurParent;
	}
	
	public ProgramTreeBranch getRoot()
	{
		return root;
	}
	
	void initRoot()
	{
		root = new ProgramTreeBranch();
		// Contains d, so SortComparator treats the root as a directory.
		root.attr = "du";//because it is root's folder.
		root.mParentID = -1;
		root.mParent = null;
		root.mProgramID =0;
		root.mSun = null;
		root.mstrProgramName = "\u6839\u76ee\u5f55";
	}
	
	/**
	 * A null parent falls back to the root, so getCurParent never returns null.
	 */
	public void setCurParent(ProgramTreeBranch parent)
	{
		mCurParent = parent;
		if (null == this.mCurParent)
		{
			this.mCurParent = root;
		}
	}

	// 目录排在前面，同类按名称排序
	public static class SortComparator implements Comparator{

		/**
		 * Entries whose attr contains d come first, and ties sort by name. For example, du against
		 * f returns -1, while two directories compare by mstrProgramName.
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			ProgramTreeBranch l = (ProgramTreeBranch)lhs;
			ProgramTreeBranch r = (ProgramTreeBranch)rhs;
			
			int ior,ioe;
			int result=1;
			ior = l.attr.indexOf("d"); //该节点是否为目录
			ioe = r.attr.indexOf("d");
			if (0 <= ior)
			{
				ior = 1;
			}
			else
			{
				ior = 0;
			}
			
			if (0 <= ioe)
			{
				ioe = 1;
			}
			else
			{
				ioe = 0;
			}
			
			if (ior > ioe)
			{
				result =  -1;
			}
			else
			{
				if ( ior == ioe)
				{
					result =l.mstrProgramName.compareTo(r.mstrProgramName);
				}
				else
				{
				result =  1;//前者为false，后者为true
				}
			}

			return result;
		}	
	}
	
}
