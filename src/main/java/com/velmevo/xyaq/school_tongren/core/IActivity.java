package com.velmevo.xyaq.school_tongren.core;

/**
 * Activity的接口
 */
public interface IActivity {

    /***参数初始化***/
    void initData();

    /***获取title资源id***/
    int getTitleName();

    /**
     * 控件初始化
     */
    void initView();


}
