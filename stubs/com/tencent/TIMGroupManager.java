// Stand-in for Tencent IM's group manager: groups created in this process, in memory.
// The group list holds the groups that the logged-in user belongs to.
package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Map<String, TIMGroupDetailInfo> groups = new LinkedHashMap<String, TIMGroupDetailInfo>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** Creates a group owned by the logged-in user (set up by a run or test; nothing in the app creates one). */
    public synchronized void createGroup(String groupId, String name, List<String> members,
                                         String introduction, String notification,
                                         TIMValueCallBack<String> callBack) {
        if (groups.containsKey(groupId)) {
            callBack.onError(10025, "group exists: " + groupId);
            return;
        }
        TIMGroupDetailInfo g = new TIMGroupDetailInfo(groupId, name,
                TIMManager.getInstance().getLoginUser(), members);
        g.setTexts(introduction, notification);
        groups.put(groupId, g);
        callBack.onSuccess(groupId);
    }

    public synchronized void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callBack) {
        String me = TIMManager.getInstance().getLoginUser();
        List<TIMGroupBaseInfo> out = new ArrayList<TIMGroupBaseInfo>();
        for (TIMGroupDetailInfo g : groups.values()) {
            if (g.hasMember(me)) {
                out.add(g);
            }
        }
        callBack.onSuccess(out);
    }

    public synchronized void getGroupDetailInfo(List<String> groupIds,
                                                TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        List<TIMGroupDetailInfo> out = new ArrayList<TIMGroupDetailInfo>();
        for (String id : groupIds) {
            if (groups.containsKey(id)) {
                out.add(groups.get(id));
            }
        }
        callBack.onSuccess(out);
    }
}
