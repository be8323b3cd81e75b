/*
 * Lists the channels of the user's monitoring devices in a grid and opens live preview for the one
 * tapped. initView sets up the screen and initialises Business with a host read from preferences.
 * It then logs in with the number of the application's first video model. A successful login
 * stores the token and calls loadChannelList, whose result is appended to the static
 * mChannelInfoList and shown through initadapter. The grid's click handler reads mChannelInfoList
 * by position, so the list and the adapter must share the same order.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.base.BaseApplication;
import com.velmevo.xyaq.school_tongren.dahua.Business;
import com.velmevo.xyaq.school_tongren.dahua.MediaPlayActivity;
import com.velmevo.xyaq.school_tongren.dahua.entity.ChannelInfo;
import com.velmevo.xyaq.school_tongren.model.VideoModels;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园监控
 */
public class CampusMonitor2Activity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    @Bind(R.id.base_listview)
    GridView listView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;

    private CommonAdapter<ChannelInfo> adapter;

    /**
     * Public and static, so it outlives this activity; initView clears it so a new screen does not
     * show the previous one's channels.
     */
    public static List<ChannelInfo> mChannelInfoList = new ArrayList<ChannelInfo>();


    public CampusMonitor2Activity() {
        super(R.layout.activity_campus_monitor);
    }

    @Override
    public int getTitleName() {
        return R.string.home_monitor;
    }

    @Override
    public void initView() {

        mChannelInfoList.clear();

        emptyView.setEmptyTip(R.string.tv_default_monitor, 0);
        // The grid shows emptyView whenever it has no adapter or no items, which covers the time
        // before channels load.
        listView.setEmptyView(emptyView);


        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(CampusMonitor2Activity.this, MediaPlayActivity.class);
                intent.putExtra("UUID", mChannelInfoList.get(position).getUuid());
                intent.putExtra("TYPE", 1); //1.实时预览
                intent.putExtra("MEDIA_TITLE", "实时预览");
                startActivityForResult(intent, 0);
            }
        });

        // The host falls back to the default shown when no host is stored in preferences.
        Business.getInstance().init("YOUR_APP_ID","YOUR_APP_SECRET",PrefsHelper.getPrefsHelper(mContext).getPref("lechange_host", "openapi.lechange.cn:443"));
        //步骤3：获取用户 accessToken ，并保存，api调用需要
        BaseApplication application = (BaseApplication) getApplication();
        List<VideoModels> videoModels = application.getVideoData();
        String num = videoModels.get(0).getVideonum();
        // The message code decides the outcome. 0 carries the access token in obj, 1 means the
        // account is not authorised, and any other code carries an error text in obj.
        Business.getInstance().userlogin(num,new Handler(){
            @Override
            public void handleMessage(Message msg) {
                    if(msg.what==0){
                        String accessToken=(String)msg.obj;
                        // The token is set before loadChannelList is called, so the channel
                        // request is made with it.
                        Business.getInstance().setToken(accessToken);
                        loadChannelList();
                    }else if(1==msg.what){
                        toast("账号授权错误");
                    }else{
                        String result=(String)msg.obj;
                        toast("error1:"+result);
                    }
            }
        });


    }

    private void loadChannelList() {
        //步骤4：获取设备通道信息。
        Business.getInstance().getChannelList(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Business.RetObject retObject=(Business.RetObject)msg.obj;
                if(msg.what==0){
                    // Results are appended; the clear in initView is what keeps them from piling
                    // up across screens.
                    mChannelInfoList.addAll((List<ChannelInfo>)retObject.resp);
                    if(mChannelInfoList==null||mChannelInfoList.size()<=0){
                        toast("没有设备");
                    }else{
                        initadapter();
                    }
                }else{
                    toast("error2:" + retObject.mMsg);
                }

                // Runs after success, an empty result and an error alike, so the loading view is
                // hidden after any reply.
                loadingView.hideLoading();
            }
        });

    }

    private void initadapter() {
        // The adapter is built once over mChannelInfoList itself. Later calls only refresh it,
        // since it reads that same list.
        if (adapter == null) {
            adapter = new CommonAdapter<ChannelInfo>(mContext, mChannelInfoList, R.layout.list_item_campus_monitor) {
                @Override
                public void convert(MyViewHolder holder, ChannelInfo model) {
                    holder.setText(R.id.tv_item_title, model.getName())
                            .setText(R.id.tv_item_content, model.getDeviceModel());


                    // Any state other than Online is shown as not online.
                    if (ChannelInfo.ChannelState.Online == model.getState()) {
                        holder.setText(R.id.tv_item_status, "在线");

                    } else {
                        holder.setText(R.id.tv_item_status, "不在线");
                    }
                    ImageView mImageView = (ImageView) holder.getView(R.id.iv_image);
                    // A non-empty background image URL is loaded with ImageUtils, passing 8 as
                    // given; an empty one shows the default picture.
                    if (!model.getBackgroudImgURL().isEmpty()) {
                        ImageUtils.display(mImageView, model.getBackgroudImgURL(), 8);
                    } else {
                        mImageView.setImageResource(R.mipmap.safe_news_default);
                    }
                }

            };

            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Nothing is fetched here; loading starts from the login callback in initView.
     */
    @Override
    public void initData() {


    }

    @Override
    public void onClick(View v) {

    }
}
