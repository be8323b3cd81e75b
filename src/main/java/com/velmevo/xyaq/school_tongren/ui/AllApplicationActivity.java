/*
 * Shows the user's selected apps and the full app catalogue, and lets the user reorder, add and
 * remove selected apps before saving them. initData posts the user id to the app list endpoint and
 * fills mMyApp, the map list dataSourceList and the sectioned mAllApp from the reply. It then
 * builds the two adapter sets through setAdapter1 and setAdapter2, in that order. The edit button
 * toggles isBian; while it is set, catalogue taps add to dataSourceList, drags reorder it and
 * delete removes from it, with is_check on each catalogue model tracking membership. Finishing an
 * edit sends the ordered ids through init, which reloads everything via initData on success;
 * outside edit mode a catalogue tap opens the screen mapped to the app's id.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.AppLicationItemAdapter;
import com.velmevo.xyaq.school_tongren.adapter.ApplicationAdApter;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.db.DBHandler;
import com.velmevo.xyaq.school_tongren.model.AllApplicationModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.ui.barcodescan.CaptureActivity;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.DragGridView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 全部应用
 */
public class AllApplicationActivity extends BaseActivity {
    /**
     * These views are filled by the generated binder and are null outside the bind/unbind window.
     */
    @Bind(R.id.grid_view_my)
    DragGridView mDragGridView;
    @Bind(R.id.gv_iamge)
    GridView gv_iamge;
    @Bind(R.id.tv_bianji)
    TextView mBianji;
    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.recyclerView_app)
    RecyclerView recyclerView;
    /**
     * Adapter over dataSourceList for the draggable grid; it is recreated on every successful
     * load, so the edit toggle checks it for null in case no load has finished.
     */
    AppLicationItemAdapter adapter;
    /**
     * Adapter over mAllApp for the sectioned catalogue; it is created in setAdapter2, later in the
     * same load callback that creates adapter.
     */
    ApplicationAdApter appAdapter;
    private GridLayoutManager gManager;
    /**
     * Selected apps parsed from the reply's "person" array, minus any with app_id "0"; shown
     * read-only in gv_iamge.
     */
    List<AllApplicationModel> mMyApp = new ArrayList<AllApplicationModel>();
    /**
     * Catalogue list: a header model followed by its group's apps, for groups "1", "2" and "3" in
     * that order; headers carry app_id "0" and type titleFlag.
     */
    List<AllApplicationModel> mAllApp = new ArrayList<AllApplicationModel>();
    /**
     * Editable copy of the selection as maps with keys app_id, name, sort, group, img and tag; its
     * order is the order sent when saving, and adding stops once it holds 7.
     */
    private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();
    /**
     * True while in edit mode; gates adding, dragging and saving.
     */
    boolean isBian=false;
    /**
     * Type values written to catalogue models: GridFlag for apps, titleFlag for section headers.
     */
    private static int GridFlag = 1;
    private static int titleFlag = 2;
    DBHandler dbHandler;
    /**
     * Positions in mAllApp of the second and third section headers, set while loading; both are 0
     * before that, so only position 0 spans a full row.
     */
    private int index1 = 0;
    private int index2 = 0;
    public AllApplicationActivity() {
        super(R.layout.activity_all_application);
    }

    @Override
    public int getTitleName() {
        return R.string.title_all_application;
    }

    @Override
    public void initView() {
        dbHandler = DBHandler.getInstance(mContext);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setBtnRight("编辑");
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        /**
         * 编辑应用
         */
        mBianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tag mirrors the new mode, 1 when entering editing and 0 when leaving; it is
                // written into every map and catalogue model below.
                int tag=0;
                if (isBian) {
                    // Saving is refused while fewer than 7 apps are selected, and the screen stays
                    // in edit mode.
                    if(dataSourceList.size()<7){
                        toast("首页展示模块必须选择7个");
                        return;
                    }
                    gv_iamge.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                    mDragGridView.setVisibility(View.GONE);
                    mBianji.setText("编辑");
                    isBian=false;
                    tag =0;
                    String arr="";
                    // Joins the app ids in current list order with commas and no trailing comma,
                    // e.g. ids 3, 1, 5 give "3,1,5".
                    for(int i=0;i<dataSourceList.size();i++){
                        if(i==(dataSourceList.size()-1)){
                            arr+=dataSourceList.get(i).get("app_id");
                        }else{
                            arr+=dataSourceList.get(i).get("app_id")+",";
                        }
                    }
                    // Posts the new order; a successful reply triggers a full reload that rebuilds
                    // both lists.
                    init(arr);
                } else {
                    isBian=true;
                    mBianji.setText("完成");
                    gv_iamge.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    mDragGridView.setVisibility(View.VISIBLE);
                    tag=1;
                }
                // Dragging is only allowed in edit mode.
                mDragGridView.setIsDrag(isBian);

                for (int k=0;k<dataSourceList.size();k++){
                    dataSourceList.get(k).put("tag",tag+"");
                }
                // Every catalogue model, headers included, gets is_check = tag; in edit mode,
                // those whose id is already selected are raised to 2, so 1 means addable and 2
                // means already chosen. Example: with selection {2,5}, entering edit gives app 2 →
                // 2 and app 3 → 1.
                for(AllApplicationModel model:mAllApp){
                    model.setIs_check(tag);
                    //编辑状态   判断已经添加的Item  打上选择标记
                    if(tag==1){
                        for(int s=0;s<dataSourceList.size();s++){
                            if(model.getApp_id().equals(dataSourceList.get(s).get("app_id"))){
                                model.setIs_check(2);
                            }
                        }
                    }
                }
                // If no load has finished yet, neither adapter exists and the refresh is skipped.
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                    appAdapter.notifyDataSetChanged();
                }
            }
        });

        mDragGridView.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Moves the dragged entry from one index to another by adjacent swaps, shifting
                // the entries between them by one. Example: [A,B,C,D] from 1 to 3 swaps (1,2) then
                // (2,3), giving [A,C,D,B]. The final set writes the saved entry at to, where the
                // swaps have already placed it.
                HashMap<String, Object> temp = dataSourceList.get(from);
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(dataSourceList, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(dataSourceList, i, i - 1);
                    }
                }
                dataSourceList.set(to, temp);
                adapter.notifyDataSetChanged();
            }
        });
        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });


    }

    public void setAdapter1(){
        // Built on each load over the current dataSourceList; the read-only grid gets the freshly
        // parsed mMyApp, so this must run after mMyApp is reassigned.
        adapter = new AppLicationItemAdapter(mContext, dataSourceList);
        //可拖动排序的已选应用
        mDragGridView.setAdapter(adapter);
        //已选应用
        gv_iamge.setAdapter(new CommonAdapter<AllApplicationModel>(mContext, mMyApp,
                R.layout.list_item_application_image) {
            @Override
            public void convert(MyViewHolder holder,
                                AllApplicationModel mallerModel) {
                ImageView iv = (ImageView) holder.getView(R.id.home_item_iv);
                ImageUtils.display(iv, mallerModel.getImg(), true);
            }
        });
        adapter.DeleteItemOnClick(new AppLicationItemAdapter.DeleteItem() {
            @Override
            public void delete(int i) {
                // The matching catalogue app is looked up before the removal, while index i still
                // points at the deleted entry; that app returns to is_check 1 (addable). Both
                // adapters refresh because both lists changed.
                for(int k=0;k<mAllApp.size();k++){
                    if(dataSourceList.get(i).get("app_id").equals(mAllApp.get(k).getApp_id())){
                        mAllApp.get(k).setIs_check(1);
                        break;
                    }
                }
                dataSourceList.remove(i);
                appAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
        });

    }


    public void setAdapter2(){
        // Four columns; section headers span all four so each starts its own row, while apps take
        // one cell each.
        gManager = new GridLayoutManager(mContext, 4);
        gManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: group "1" with 5 apps puts the second header at index1 = 6, so
                // positions 0 and 6 span 4 and positions 1 to 5 take one cell each.
                int itemType = position;
                if (itemType == 0 || itemType == index1 || itemType == index2)
                    return 4;
                else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gManager);

        appAdapter = new ApplicationAdApter(mContext, mAllApp);
        recyclerView.setAdapter(appAdapter);
        appAdapter.setOnItemClickLitener(new ApplicationAdApter.OnItemClickLitener() {
            //type为1时为应用项
            @Override
            public void OnItemClick(View view, int positon, int type) {
                // In edit mode only app entries (type 1) react. An app is added only if it is
                // addable (is_check 1), fewer than 7 are chosen and auth is not 0; the order of
                // these checks decides which toast shows.
                if(isBian&&type==1){
                   if( mAllApp.get(positon).getIs_check()==1){
                       if(dataSourceList.size()<7){
                           if(mAllApp.get(positon).getAuth()==0){
                               toast("无添加权限");
                           }else{
                               // The new map copies the catalogue fields and takes tag "1" to
                               // match the other edit-mode entries; the app is marked 2, so a
                               // second tap reports an invalid choice.
                               HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
                               itemHashMap.put("app_id", mAllApp.get(positon).getApp_id());
                               itemHashMap.put("name", mAllApp.get(positon).getName());
                               itemHashMap.put("sort", mAllApp.get(positon).getSort());
                               itemHashMap.put("group", mAllApp.get(positon).getGroup());
                               itemHashMap.put("img",mAllApp.get(positon).getImg());
                               itemHashMap.put("tag", "1");
                               dataSourceList.add(itemHashMap);
                               mAllApp.get(positon).setIs_check(2);
                               adapter.notifyDataSetChanged();
                               appAdapter.notifyDataSetChanged();
                           }
                       }else{
                           toast("最多不能超过7个应用");
                       }
                   }else{
                       toast("选择无效");
                   }
                }else if(!isBian){
                    String appid=mAllApp.get(positon).getApp_id();
                    int auth=mAllApp.get(positon).getAuth();
                    Bundle bd;
                    switch (Integer.valueOf(appid)) {
                        case 1:
                            skipClass(DangerManageActivity.class,auth);
                            break;
                        case 2:
                            skipClass(SafetyPatrolNewActivity.class,auth);
                            break;
                        case 3:
                            skipClass(CampusBroadcast2Activity.class,auth);
                            break;
                        case 4:
                            skipClass(AccidentUploadActivity.class,auth);
                            break;
                        case 5:
                            skipClass(EmergencyActivity.class,auth);
                            break;
                        case 6:
                            // The monitoring screen is chosen by the "xg_vender" preference, "1"
                            // to "5"; any other value opens nothing.
                            if(PrefsHelper.getPrefsHelper().getPref("xg_vender").equals("1")){
                                skipClass(CampusMonitor2Activity.class,auth);
                            }else if(PrefsHelper.getPrefsHelper().getPref("xg_vender").equals("2")){
                                skipClass(CampusMonitorActivity.class,auth);
                            }else if(PrefsHelper.getPrefsHelper().getPref("xg_vender").equals("3")){
                                skipClass(CampusMonitorTyActivity.class,auth);
                            }else if(PrefsHelper.getPrefsHelper().getPref("xg_vender").equals("4")){
                                skipClass(CampusMonitorDHActivity.class,auth);
                            }else if(PrefsHelper.getPrefsHelper().getPref("xg_vender").equals("5")){
                                skipClass(CampusMonitorHKActivity.class,auth);
                            }
                            break;
                        case 7:
                            // Needs "xg_ty_open" equal to "1", and then auth 1 inside skipClass.
                            if(PrefsHelper.getPrefsHelper().getPref("xg_ty_open").equals("1")){
                                skipClass(AlarmVideoActivity.class,auth);
                            }else{
                                toast("无权限查看");
                            }
                            break;
                        case 8:
                            skipClass(SafetyEducationAllActivity.class,auth);
                            break;
                        case 9:
                            skipClass(SafetyClassActivity.class,auth);
                            break;
                        case 10:
                            skipClass(SafeEvaluatingActivity.class,auth);
                            break;
                        case 11:
                            skipClass(SafeNewsActivity.class,auth);
                            break;
                        case 12:
                             // Opens the same news screen as id 11 but with state 1, and calls
                             // skip directly, so auth is not checked for this id.
                             bd  = new Bundle();
                            bd.putInt("state",1);
                            skip(SafeNewsActivity.class,bd, SkipType.RIGHT_IN);
                            break;
                        case 13:
                            skipClass(VisitorActivity.class,auth);
                            break;
                        case 14:
                            skipClass(GateAllActivity.class,auth);

                            break;
                        case 15:
                            skipClass(WorkActivity.class,auth);

                            break;
                        case 16:
                            skipClass(CaptureActivity.class,auth);
                            break;
                        case 17:
                            skipClass(NoticeListActivity.class,auth);
                            break;
                        case 18:
                            //安全评比
                            skipClass(SafeActivity.class,auth);
                            break;
                        case 19:
                            //组织架构
                            skipClass(OrganizationalActivity.class,auth);
                            break;
                        case 20:
                            //食堂
                            skipClass(CanteenActivity.class,auth);
                            break;
                        case 21:
                            //校园活动
                            skipClass(CampusActivitiesActivity.class,auth);
                            break;
                        case 22:
                            //考勤记录
                            skipClass(AttendanceActivity.class,auth);
                            break;
                        default:
                            toast("无访问权限!");
                            break;
                    }
                }
            }
            @Override
            public void OnItemLongClick(View view, int position) {
            }
        });

    }

    @Override
    public void initData() {
        // Posts the user id; parameter only rebuilds the request as a query string for the log
        // line.
        String url = AppShareData.getHost() + "/api/app/appList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", AppShareData.getUserId());
        final String parameter = url + "?uid=" +AppShareData.getUserId();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("全部应用", "请求链接：" + parameter + "\n返回结果=" + s);
                final ResponseVO res = HttpUtils.getRes(s);
                // Only status "1" is processed; any other status shows the server message. The
                // payload JSON is read from the response's host field, with "person" holding the
                // selection and "app" the catalogue.
                if (res.getStatus().equals("1")) {
                    try {
                        JSONObject obj = new JSONObject(res.getHost());
                        mMyApp =JSON.parseArray(obj.optString("person"),AllApplicationModel.class);
                        // Entries with app_id "0" are dropped through the iterator, which allows
                        // removal while iterating.
                        Iterator<AllApplicationModel> it = mMyApp.iterator();
                        while(it.hasNext()){
                            if(it.next().getApp_id().equals("0")){
                                it.remove();
                            }
                        }

                        // The selection maps are rebuilt from scratch on each load, all with tag
                        // "0" as in view mode.
                        dataSourceList.clear();
                        for (int i = 0; i < mMyApp.size(); i++) {
                            HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
                            itemHashMap.put("app_id", mMyApp.get(i).getApp_id());
                            itemHashMap.put("name", mMyApp.get(i).getName());
                            itemHashMap.put("sort", mMyApp.get(i).getSort());
                            itemHashMap.put("group", mMyApp.get(i).getGroup());
                            itemHashMap.put("img",mMyApp.get(i).getImg());
                            itemHashMap.put("tag", "0");
                            dataSourceList.add(itemHashMap);
                        }
                        setAdapter1();
                      // The existing catalogue list is cleared in place rather than replaced, so
                      // the list object held before the reload receives the new contents.
                      if(mAllApp!=null){
                          mAllApp.clear();
                      }else{
                          mAllApp=new ArrayList<AllApplicationModel>();
                      }
                        List<AllApplicationModel> mAllAppTemp =JSON.parseArray(obj.optString("app"),AllApplicationModel.class);
                        // Every catalogue app starts unselected (is_check 0) with the app type.
                        for(AllApplicationModel model:mAllAppTemp){
                            model.setIs_check(0);
                            model.setType(GridFlag);
                        }

                        //顶层
                        AllApplicationModel titleModel=new AllApplicationModel();
                        titleModel.setApp_id("0");
                        titleModel.setName("安全管理");
                        titleModel.setType(titleFlag);
                        titleModel.setGroup("1");
                        titleModel.setIs_check(0);
                        mAllApp.add(titleModel);
                        for(AllApplicationModel model:mAllAppTemp){
                            if(model.getGroup().equals("1")){
                                mAllApp.add(model);
                            }
                        }
                         // The size before the next header is added equals that header's position.
                         index1=mAllApp.size();
                        //顶层
                        AllApplicationModel titleModel1=new AllApplicationModel();
                        titleModel1.setType(titleFlag);
                        titleModel1.setName("安全教育");
                        titleModel1.setApp_id("0");
                        titleModel1.setGroup("2");
                        titleModel1.setIs_check(0);
                        mAllApp.add(titleModel1);
                        for(AllApplicationModel model1:mAllAppTemp){
                            if(model1.getGroup().equals("2")){
                                mAllApp.add(model1);
                            }
                        }
                        // Likewise index2 marks the third header's position.
                        index2=mAllApp.size();
                        AllApplicationModel titleModel2=new AllApplicationModel();
                        titleModel2.setName("综合应用");
                        titleModel2.setType(titleFlag);
                        titleModel2.setGroup("3");
                        titleModel2.setApp_id("0");
                        titleModel2.setIs_check(0);
                        mAllApp.add(titleModel2);
                        for(AllApplicationModel model2:mAllAppTemp){
                            if(model2.getGroup().equals("3")){
                                mAllApp.add(model2);
                            }
                        }
                        // The catalogue adapter and span lookup are created only after index1 and
                        // index2 are final.
                        setAdapter2();
                    } catch (JSONException e) {
                        // A JSON parse failure is only printed; whatever lists were already
                        // updated stay as they are.
                        e.printStackTrace();
                    }

                } else {
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("error", throwable.toString());
                // Network failures show the timeout message.
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }
            @Override
            public void onFinished() {

            }
        });
    }
  /**
   * Opens the screen only when auth is 1; any other value shows the no-permission toast.
   */
  public void skipClass(Class classs,int auth){
      if(auth==1){
          skip(classs, SkipType.RIGHT_IN);
      }else{
          toast("无访问权限!");
      }

  }
    @Override
    public void onClick(View v) {

    }
    /**
     * Saves the comma-joined id list for the user; on status "1" it reloads via initData, and the
     * server message is shown whatever the status. onError does nothing here.
     */
    public void init(String appid) {
        String url = AppShareData.getHost() + "/api/app/changeApp";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", AppShareData.getUserId());
        params.addBodyParameter("appIds",appid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("更改应用" ,s);
                final ResponseVO res = HttpUtils.getRes(s);
                if (res.getStatus().equals("1")) {
                        initData();
                }
                toast(res.getMsg());
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {

            }

        });
    }
}
