/*
 * Shows a quiz one exercise per ViewPager page and submits the result. initView fetches the
 * exercise list, builds an ExaminationVO with its AnswerVO list plus one inflated page view per
 * item, and gives both parallel lists to MypagerAdapter. Tapping an answer on a page records on
 * that ExaminationVO whether the choice was right (1) or wrong (2), with 0 meaning unanswered. The
 * submit button scores 5 points per right item, posts the comma-joined right and wrong exercise
 * ids, and on success opens TestResultActivity with those lists and the score.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.AnswerVO;
import com.velmevo.xyaq.school_tongren.model.ExaminationVO;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExaminationActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    @Bind(R.id.examination_pager)
    ViewPager examination_pager  ;
    @Bind(R.id.last_test)
    TextView last_test  ;
    @Bind(R.id.next_test)
    TextView next_test  ;
    @Bind(R.id.sub_test)
    TextView sub_test  ;
    /**
     * Only assigned after the exercise list arrives, so it is null until the first successful
     * fetch.
     */
    private MypagerAdapter adapter;
    /**
     * One client serves both the exercise fetch in initView and the submit post in onClick.
     */
    private FinalHttp fh = new FinalHttp();
    /**
     * Progress dialog for the submit post; both post callbacks dismiss it.
     */
    private DefaultDailog dialog0;
    /**
     * Read from AppShareData in initView; sent as account_id on the fetch and the submit.
     */
    private String acountid;
    private String host;
    /**
     * Sent as student_id when submitting.
     */
    private String pid;
    /**
     * Exercise models in page order, kept parallel with Views; onClick reads it for scoring and
     * for the next-page bound.
     */
    private  ArrayList<ExaminationVO>  ExaminationVOs =  new  ArrayList<ExaminationVO>();
    //////////PAGER数组
    private List<View>  Views =  new  ArrayList<View>();
    private int nowpage =0 ;
    /**
     * Category from the launching intent; 0 means the fetch URL carries no Type parameter.
     */
    int  Type = 0 ;
    private String url="";

    public ExaminationActivity() {
        super(R.layout.activity_examination);
    }

    @Override
    public int getTitleName() {
        return R.string.title_safety_exa;
    }

    @Override
    public void initView() {

        // ExaminationsActivity puts the tapped paper number under "type"; without the extra this
        // stays 0.
        Type= getIntent().getIntExtra("type",0);
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);

        last_test.setOnClickListener(this);
        next_test.setOnClickListener(this);
        sub_test.setOnClickListener(this);
        acountid = AppShareData.getEnterpriseId();
        host = AppShareData.getHost();
        pid = AppShareData.getUserId();

        // A non-zero type adds a filter, e.g. type 3 gives "...&category=1&Type=3", while 0 leaves
        // the URL ending at category=1.
        if(Type!=0){
            url= host+"/index.php/Api/Exercises/index.html?account_id="+acountid+"&category=1"+"&Type="+Type ;
        }else{
            url= host+"/index.php/Api/Exercises/index.html?account_id="+acountid+"&category=1"  ;
        }
        // The request is asynchronous, so until onSuccess the pager has no pages; pressing next
        // then shows the last-page toast, since 0 >= size-1 = -1.
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                 ResponseVO res = HttpUtils.getRes(s);
                LogUtils.i("", s);
                // Only status "1" is processed; any other status leaves the screen without pages
                // and without a message.
                if(res.getStatus().equals("1")){
                    try {
                        // The exercise list arrives as a JSON array string carried in the
                        // response's host field.
                        JSONArray jarry = new JSONArray(res.getHost());
                        for(int i=0;i<jarry.length();i++){
                            JSONObject json = jarry.optJSONObject(i);
                            ExaminationVO examinationVO  =new ExaminationVO();
                            ArrayList<AnswerVO> answers =new ArrayList<AnswerVO>();
                            examinationVO.setExercise(json.optString("exercise"));
                            examinationVO.setExercise_id(json.optString("exercise_id"));
                            examinationVO.setType(json.optString("type"));
                            // The answers are a second JSON array encoded as a string; optString
                            // yields an empty string when the key is missing, and then setAnswers
                            // is not called for this exercise.
                            String answer =json.optString("answer");
                            if (!answer.isEmpty()){
                                JSONArray jarry2 = new JSONArray(answer);
                                for(int j=0;j<jarry2.length();j++){
                                    JSONObject json2 = jarry2.optJSONObject(j);
                                    AnswerVO answervo = new AnswerVO();
                                    answervo.setAnswer_id(json2.optString("answer_id"));
                                    answervo.setContent(json2.optString("content"));
                                    answervo.setStatus(json2.optString("status"));
                                    answervo.setTitle(json2.optString("title"));
                                    answers.add(answervo);
                                }
                                examinationVO.setAnswers(answers);
                            }
                            // Inflated without a parent; MypagerAdapter adds it to the pager
                            // container when the page is instantiated.
                            View view = LayoutInflater.from(mContext).inflate(R.layout.examination_pager,
                                    null);
                            Views.add(view);
                            ExaminationVOs.add(examinationVO);
                        }
                        // The adapter holds these same list objects, so the isRight values set by
                        // page taps are what onClick later scores.
                        adapter = new MypagerAdapter(ExaminationVOs,mContext,Views);
                        examination_pager.addOnPageChangeListener(
                                new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int i, float v, int i1) {

                                    }

                                    @Override
                                    public void onPageSelected(int i) {
                                        // Page positions are zero-based, so selecting position 2
                                        // of 10 exercises sets the title to "3/10".
                                        titleBarView.setTitleText((i+1)+"/"+ExaminationVOs.size());

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int i) {

                                    }
                                }
                        );
                        if (adapter != null) {
                            examination_pager.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        // A parse error stops the loop and skips the adapter setup, so items added
                        // before it stay in the lists but no pages are shown.
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.last_test:
                int num =examination_pager.getCurrentItem();
                // The previous button stops at index 0 and shows a first-page toast instead of
                // moving.
                if(num<=0){
                    toast("已经是第一页");
                    return;
                }
                examination_pager.setCurrentItem(num-1);
                break;
            case R.id.sub_test:
                // Stays true only when no exercise is still unanswered (isRight 0); it picks which
                // confirmation text is shown.
                boolean isok = true ;
                int grades = 0;
                final ArrayList<String> right = new ArrayList<String>();
                final ArrayList<String> error = new ArrayList<String>();
                // Example: 20 exercises with 14 right, 4 wrong and 2 unanswered give grades 70, 14
                // ids in right, 6 in error and the unfinished prompt; an isRight value other than
                // 0, 1 or 2 lands in neither list.
                for(int i=0;i<ExaminationVOs.size();i++){
                    if(ExaminationVOs.get(i).getIsRight()==0){
                        isok = false;
                        error.add(ExaminationVOs.get(i).getExercise_id());
                    }else if(ExaminationVOs.get(i).getIsRight()==1){
                        grades= grades+5;
                        right.add(ExaminationVOs.get(i).getExercise_id());
                    }else if(ExaminationVOs.get(i).getIsRight()==2){
                        error.add(ExaminationVOs.get(i).getExercise_id());
                    }
                }

                // The custom layout replaces the window content after show(), so txt_title,
                // txt_sure and txt_cancel are looked up through the dialog's window.
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.show();
                dialog.getWindow().setContentView(R.layout.view_dialog);
                TextView textView = (TextView) dialog.getWindow().findViewById(R.id.txt_title);

                if (isok){
                    textView.setText("确定要交卷吗?");

                }else{
                    textView.setText("你的试卷还未完成,"+"确定要交卷吗?");
                }
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // Widens the dialog window to the width held by ScreenUtil.
                params.width = ScreenUtil.width;
                dialog.getWindow().setAttributes(params);
                // The inner listener can only capture effectively final locals, which is also why
                // right and error are declared final.
                final  int finalGrades = grades;
                dialog.getWindow().findViewById(R.id.txt_sure)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                dialog0 = DefaultDailog.show(ExaminationActivity.this,
                                        "正在提交...", true, null);
                                // Joins the ids with commas and no trailing comma, e.g. ids 4 and
                                // 9 give "4,9", and an empty list gives an empty string.
                                StringBuffer sb = new StringBuffer();
                                for(int i =0;i<error.size();i++){
                                    if(i!=0){
                                        sb.append(",");
                                    }
                                    sb.append(error.get(i));
                                }
                                StringBuffer sb2 = new StringBuffer();
                                for(int i =0;i<right.size();i++){
                                    if(i!=0){
                                        sb2.append(",");
                                    }
                                    sb2.append(right.get(i));
                                }
                                LogUtils.i("",sb.toString());
                                LogUtils.i("",sb2.toString());
                                AjaxParams ap =new AjaxParams();
                                ap.put("account_id",acountid) ;
                                ap.put("student_id" ,pid);
                                ap.put("error",sb.toString())   ;
                                ap.put("right",sb2.toString())  ;
                                fh.post(host+"/index.php/Api/qualitytest/index",ap,new AjaxCallBack<String>(){

                                    @Override
                                    public void onSuccess(String s) {
                                        super.onSuccess(s);
                                        dialog0.dismiss();
                                        LogUtils.i("",s);
                                        ResponseVO res = HttpUtils.getRes(s);
                                        // A null response or any status other than "1" counts as
                                        // failure; the activity stays open so the test can be
                                        // submitted again.
                                        if(res == null || !"1".equals(res.getStatus())){
                                            toast("提交失败");
                                            return;
                                        }
                                        toast("提交成功");
                                        // The result screen receives the right and wrong id lists
                                        // and the score, and finish() removes the exam screen from
                                        // the back stack.
                                        Bundle bundle = new Bundle();
                                        bundle.putStringArrayList("right",right);
                                        bundle.putStringArrayList("error",error);
                                        bundle.putInt("grades", finalGrades);
                                        skip(TestResultActivity.class,bundle,SkipType.RIGHT_IN);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                                        super.onFailure(t, errorNo, strMsg);
                                        LogUtils.i("",strMsg);
                                        dialog0.dismiss();
                                    }
                                });
                            }
                        });
                dialog.getWindow().findViewById(R.id.txt_cancel)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                break;
            case  R.id.next_test:
                int num2 =examination_pager.getCurrentItem();
                // The next button stops at the last index; with no exercises loaded size-1 is -1,
                // so every press shows the last-page toast.
                if(num2>=ExaminationVOs.size()-1){
                    toast("已经是最后一页");
                    return;
                }
                examination_pager.setCurrentItem(num2+1);
                break;

            default:
                break;
        }
    }



    /**
     * Serves the prebuilt page views, binding each one to the ExaminationVO at the same position
     * when the pager asks for it.
     */
    class MypagerAdapter extends PagerAdapter {
        private ArrayList<ExaminationVO>  ExaminationVOs;
        private Context context;
        private List<View> views;
        private TextView answer_title ;
        private MyListView examination_list;
        public MypagerAdapter(ArrayList<ExaminationVO> ExaminationVOs,Context context,List<View> views ){
            this.ExaminationVOs = ExaminationVOs;
            this.context = context;
            this.views = views;
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            // Views and ExaminationVOs are filled together, so this also equals the number of
            // exercises.
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but kept in the list, so instantiating that
            // position again reuses it and re-binds its title and answer list.
            container.removeView(views.get(position));
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View myview = views.get(position);
            final ExaminationVO exvo = ExaminationVOs.get(position);
            // These adapter fields are overwritten for every page and only point at the most
            // recently instantiated page.
            answer_title = (TextView) myview.findViewById(R.id.answer_title);
            examination_list = (MyListView) myview.findViewById(R.id.examination_list);

            answer_title.setText(exvo.getExercise());
            // A new answer adapter is built each time the page is instantiated; the chosen answer
            // survives because it is stored in the AnswerVO's isOK flag, not in the adapter.
            final MyAnswerAdapter thisadapter = new MyAnswerAdapter(exvo.getAnswers(),mContext);
            examination_list.setAdapter(thisadapter);
            examination_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Single choice: every answer's flag is cleared first, then only the tapped
                    // one is set. With answers A (status "0") and B (status "1"), tapping B sets
                    // isRight 1, and tapping A afterwards sets it to 2.
                    for(int index =0;index<exvo.getAnswers().size();index++){
                        exvo.getAnswers().get(index).setIsOK(0);
                    }
                    exvo.getAnswers().get(i).setIsOK(1);

                    if(exvo.getAnswers().get(i).getIsOK()==1&&exvo.getAnswers().get(i).getStatus().equals("1")){
                        exvo.setIsRight(1);
                    }else{
                        exvo.setIsRight(2);
                    }
                    // Redraws the rows so the selection image moves to the tapped answer.
                    thisadapter.notifyDataSetChanged();

                }
            });
            container.addView(views.get(position));
            return myview;
        }
    }

    /**
     * Lists one exercise's answers and marks the one whose isOK flag is 1.
     */
    class MyAnswerAdapter extends BaseAdapter {
        private ArrayList<AnswerVO> answers;
        private Context context;
        private ImageView item_img ;
        private TextView examination_item_tv ;
        public MyAnswerAdapter(ArrayList<AnswerVO> answers,Context context){
            this.answers = answers;
            this.context = context;
        }
        @Override
        public int getCount() {
            return answers.size();
        }

        @Override
        public Object getItem(int i) {
            return answers.get(i);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is freshly inflated rather than reusing convertView, so unselected rows
            // show the layout's default image with no explicit reset.
            View view = LayoutInflater.from(mContext).inflate(R.layout.answer_item,
                    null);
            item_img = (ImageView) view.findViewById(R.id.item_img);
            examination_item_tv = (TextView) view.findViewById(R.id.examination_item_tv);

            // Shows the answer label and text joined by a dot, e.g. title "A" and content "Yes"
            // become "A.Yes".
            examination_item_tv.setText(answers.get(position).getTitle() +"."+answers.get(position).getContent());
            if(answers.get(position).getIsOK()==1){
                item_img.setImageResource(R.mipmap.xuanqu);
            }
            return view;
        }
    }


}
