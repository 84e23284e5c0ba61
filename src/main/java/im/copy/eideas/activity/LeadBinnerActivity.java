/*
 * Runs a full-screen guide pager that shows leadNum image pages, with a row of dots that tracks
 * the current page. Both leadNum and the mode value leadType come from integer settings. Each page
 * image is a drawable found by name through reflection. The start button opens MainActivity and
 * finishes this activity, and it is made visible when the last page is reached. Because initPoints
 * sizes the dots from the pages list, initViewPager must run before it.
 */
package im.copy.eideas.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.myclold.bwEbVV.R;

import im.copy.eideas.config.ConfigUtils;
import im.copy.eideas.base.AppBaseActivity;
import im.copy.eideas.view.ViewPagerSlide;
import im.copy.eideas.view.ViewListAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面的实现类
 */
public class LeadBinnerActivity extends AppBaseActivity {

    /**
     * Swiping on this pager is switched by setSwipeState, and the page tap listeners also move it.
     */
    public ViewPagerSlide vp;

    /** 装载引导页面的集合 **/
    private List<View> pages;

    /** 小圆点 **/
    private ImageView pointView;

    /** 小圆点的图片组 **/
    private ImageView[] pointViews;

    /** 使用布局的方式来加载小圆点 **/
    private LinearLayout pointLayout;

    /** 引导页面的类型 **/
    private int leadType = 0;
    /** 引导页面的数量 **/
    private int leadNum = 0;

    /** 进入软件的按钮 **/
    private Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A tap advances the page only when this is 0 or 1, and setSwipeState receives true only
        // when it is 0 or 2.
        leadType=ConfigUtils.getIntSetting("leadType");

        leadNum=ConfigUtils.getIntSetting("leadbinnerNum");

        // The button is looked up before initViewPager, because that method makes it visible when
        // leadNum is 1.
        startButton = (Button) findViewById(R.id.guide_ib_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LeadBinnerActivity.this, MainActivity.class));
                LeadBinnerActivity.this.finish();

            }
        });

        initViewPager();
        initPoints();

    }

    @Override
    protected void setupViews(){
        setContentView(R.layout.binner_layout);
    }

    /**
     * 初始化引导页面的小圆点
     */
    private void initPoints() {

        pointLayout = (LinearLayout) findViewById(R.id.guide_ll_point);
        // With no pages, no dots are created and pointViews stays unset.
        if (pages != null && pages.size() > 0) {
            int pageSize = pages.size();
            pointViews = new ImageView[pageSize];
        } else {
            return;
        }

        for (int i = 0; i < pointViews.length; i++) {

            pointView = new ImageView(this);

            // The sizes are in pixels: each dot is 25 by 25 with a 20 pixel gap on its left.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
            params.setMargins(20, 0, 0, 0);
            pointView.setLayoutParams(params);

            pointViews[i] = pointView;
            // 设置小圆点的初始化默认的的选择第一个
            if (i == 0) {
                // lead_nro marks the selected dot and lead_no marks an unselected one, matching
                // onPageSelected.
                pointView.setBackgroundResource(R.drawable.lead_nro);
            } else {
                pointView.setBackgroundResource(R.drawable.lead_no);
            }
            pointLayout.addView(pointViews[i]);
        }
    }

    /**
     * 初始化ViewPager页面的切换
     */
    @SuppressLint("NewApi")
    private void initViewPager() {

        vp = (ViewPagerSlide) findViewById(R.id.guide_vp);
        pages = new ArrayList<View>();
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);



        // This final copy lets the anonymous touch listeners read the page count.
        final int pageCount=leadNum;
        // A single page is already the last one and no page change will follow, so the button is
        // shown at once.
        if(leadNum==1){
            startButton.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < pageCount; i++) {
            final int index=i;
            ImageView img = new ImageView(this);
            img.setLayoutParams(mParams);
            img.setScaleType(ImageView.ScaleType.FIT_XY);

            try {
                // 按名称 lead_1、lead_2 … 通过反射取得引导图片资源
                Field field = R.drawable.class.getField("lead_" + (i + 1));
                img.setImageResource(field.getInt(field.getName()));
                img.setOnTouchListener(new View.OnTouchListener() {
                    public float downX;
                    public float downY;
                    public float upX;
                    public float upY;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch(event.getAction()){
                            case MotionEvent.ACTION_DOWN:
                                downX = event.getX();
                                downY = event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            case MotionEvent.ACTION_UP:
                                upX = event.getX();
                                upY = event.getY();
                                // A gesture counts as a tap when either axis is unchanged. For
                                // example, down at (100,50) and up at (100,80) qualifies because
                                // dx is 0.
                                if((upX-downX==0 || upY-downY==0)&&(leadType==0 || leadType==1)){
                                    // Tapping the last page does nothing. With pageCount 3, a tap
                                    // on index 1 moves to index 2, which is the last page, and
                                    // shows the button.
                                    if((index+1)<pageCount){
                                        vp.setCurrentItem(index+1,true);
                                        if(index+1==pageCount-1){
                                            startButton.setVisibility(View.VISIBLE);
                                        }else{
                                            startButton.setVisibility(View.GONE);
                                        }
                                    }

                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                break;
                            default:
                                break;
                        }
                        // Returning true on ACTION_DOWN is what lets this listener receive the
                        // later ACTION_UP of the same gesture.
                        return true;
                    }
                });
            } catch (Exception e) {

            }
            // The page is added even if the lookup failed, so the page count always equals
            // leadNum.
            pages.add(img);

        }
        vp.setAdapter(new ViewListAdapter(pages));
        if(leadType==0 || leadType==2){
            vp.setSwipeState(true,leadType);
        }else{
            vp.setSwipeState(false,leadType);
        }

        vp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                for (int i = 0; i < leadNum; i++) {

                    // Positions run from 0 to leadNum - 1, and pointViews has one entry per page.
                    // The loop marks the selected dot and resets every other one.
                    pointViews[position].setBackgroundResource(R.drawable.lead_nro);
                    if (position != i) {
                        pointViews[i].setBackgroundResource(R.drawable.lead_no);
                    }
                }
                // The start button appears only on the last page and is hidden again when the user
                // moves back.
                if (position == leadNum - 1) {
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    startButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        vp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
