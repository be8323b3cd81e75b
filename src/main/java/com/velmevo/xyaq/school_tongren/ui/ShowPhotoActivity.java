/*
 * Shows zoomable pictures from a list of image URLs, one per ViewPager page. initView reads the
 * URLs from the "ls" intent extra, builds one TouchImageView per URL in order, and hands those
 * views to MyPageAdapter. Each page closes the screen on a tap. On a long press it offers to save
 * the page's picture to the gallery through Bimp, going through the shared static bitmap list.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.util.Bimp;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.ActionSheetDialog;
import com.velmevo.xyaq.school_tongren.view.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowPhotoActivity extends BaseActivity {
    private ViewPager pager;
    /**
     * Shared by all instances and read by page position when saving; a long press puts the page's
     * picture at its position.
     */
    public static List<Bitmap> bitmap = new ArrayList();
    private MyPageAdapter adapter;
    private ArrayList<View> listViews = null;
    private ArrayList<String> listImage = null;

    public ShowPhotoActivity() {
        super(R.layout.activity_photo);
    }

    @Override
    public void initData() {

    }
    @Override
    public int getTitleName() {
        return 0;
    }

    public void initView() {
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);
        // If the intent has no "ls" list, the loop throws on null, the exception is only printed,
        // listViews stays null and the pager gets zero pages.
        try {
            listImage = getIntent().getStringArrayListExtra("ls");
            for (int i=0; i<listImage.size();i++){
                initListViews(listImage.get(i).toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        adapter = new MyPageAdapter(listViews);
        pager.setAdapter(adapter);
    }

    /**
     * Pages follow the URL order, so page n shows the n-th URL.
     */
    private void initListViews(String iconUrl) {
        if (listViews == null)
            listViews = new ArrayList<View>();
        TouchImageView img = new TouchImageView(ShowPhotoActivity.this);
        img.setImageUrl(iconUrl,false);
        listViews.add(img);// 添加view
    }


    @Override
    public void onClick(View view) {

    }

    class MyPageAdapter extends PagerAdapter {

        private ArrayList<View> listViews;

        /**
         * The count is cached when a list is given; views added to the list later are not counted
         * unless setListViews is called.
         */
        private int size;

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public int getCount() {
            return size;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as gone on
            // notifyDataSetChanged and create them again.
            return POSITION_NONE;
        }

        /**
         * size equals the list length, so arg1 % size is just arg1 for any valid position.
         */
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(listViews.get(arg1 % size));
        }

        public void finishUpdate(View arg0) {
        }


        /**
         * Both listeners are set again each time a page is created so they capture that page's
         * position arg1.
         */
        public Object instantiateItem(View arg0, final int arg1) {
            listViews.get(arg1 ).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    defaultFinish(SkipType.RIGHT_OUT);
                }
            });

            listViews.get(arg1 ).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // the picture this page shows, at its place in the list that the save reads
                    while (bitmap.size() <= arg1) bitmap.add(null);
                    // The cast requires the page's drawable to be a BitmapDrawable; any other
                    // drawable throws ClassCastException.
                    bitmap.set(arg1, ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap());
                    new ActionSheetDialog(mContext)
                            .builder()
                            .setTitle("是否保存到相册?")
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("确定", ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The file name is the current time, formatted with the
                                    // pattern's colons removed, followed by "_hidden.jpg"; the
                                    // saved picture is read from the shared list at this page's
                                    // position.
                                    Bimp.saveHeadImage(mContext, bitmap.get(arg1), DateUtils.getToDate(DateFormatEnum.yymdhms.getType().replace(":", ""))+"_hidden.jpg");
                                }
                            }).show();
                    // Returning true consumes the long press so the click handler does not also
                    // run.
                    return true;
                }
            });

            // Adding a view that already has a parent throws; such exceptions are only logged, and
            // the same view is still returned as the page key.
            try {
                ((ViewPager) arg0).addView(listViews.get(arg1 % size), 0);

            } catch (Exception e) {
                LogUtils.e("Exception", e.getMessage());
            }
            return listViews.get(arg1 % size);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own view, so an identity comparison is enough.
            return arg0 == arg1;
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };
}
