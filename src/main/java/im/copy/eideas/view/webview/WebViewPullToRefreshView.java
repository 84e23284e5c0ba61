/*
 * Relative layout that slides a header child above a content child as the user drags down, and
 * runs a refresh when the drag is released past a threshold. dispatchTouchEvent turns finger
 * travel into pullDistance and moves the header through states 0 (pull), 1 (release) and 2
 * (refreshing), while onLayout places both children at that distance. After a release,
 * RefreshTimer posts a message to updateHandler every 5 ms from a timer thread. Each tick shrinks
 * pullDistance until the header rests near the threshold while refreshing, or at zero otherwise.
 * finishRefresh shows the result, sets state 5 and starts the same roll-back. The second child
 * must implement PullableView.
 */
package im.copy.eideas.view.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.myclold.bwEbVV.R;

import im.copy.eideas.config.ConfigUtils;
import im.copy.eideas.config.StringUtil;
import im.copy.eideas.config.UiUtil;

import java.util.Timer;
import java.util.TimerTask;

public class WebViewPullToRefreshView extends RelativeLayout {

    //  状态：0-下拉刷新；1-松开刷新；2-正在刷新；5-刷新完成；
    private int state = 0;

    // 定时器执行间隔（毫秒）
    private static final int UPDATE_INTERVAL = 5;

    // 下拉拖动距离
    public float pullDistance = 0;

    // 下拉刷新临界值
    private float refreshThreshold = 200;

    // 下拉滚动滚动步长，即回滚速度
    public float scrollStep = 8.0f;

    /**
     * Cleared when an upward drag pushes the header back to zero, so the next move with the
     * content at top is not taken as a pull. The else branch in the move handler arms it again,
     * and each ACTION_DOWN resets it.
     */
    private boolean canPull = true;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 显示刷新头部状态文字
     */
    private TextView stateText;

    /**
     * 刷新完成后显示成功失败的状态标记
     */
    private ImageView stateImage;

    /**
     * 显示刷新的图标
     */
    private ImageView refreshingIcon;

    /**
     * 显示刷新的箭头， 说明下拉、松手刷新状态
     */
    private View pullIcon;

    /**
     * 上次触屏y坐标
     */
    private float lastY;

    /**
     * 按下时的y坐标
     */
    private float downY;

    // 是否布局完成
    private boolean initialized = false;

    /**
     * 刷新头
     */
    private View headerView;

    // 内容视图
    private View contentView;

    // 松手刷新，向上逆时针旋转180度
    private RotateAnimation reverseAnimation;

    // 刷新动画
    private RotateAnimation rotateAnimation;

    // 回滚定时器
    private RefreshTimer refreshTimer;
    // 下拉刷新回调
    private RefreshListener refreshListener;

    // 正在刷新时是否被再次拉动
    private boolean isHolding = false;

    // 拖动系数
    private float dragFactor = 2.0f;

    // 多点触控时为-1，忽略下一次移动
    private int pointerFlag;


    /**
     * Bound to the Looper of the thread that builds the view, so messages from the timer thread
     * are handled there and may touch views. Each message is one roll-back step.
     */
    Handler updateHandler = new Handler() {
        // The step grows with distance. With a 1000 px tall view, a header 500 px out gives 8 +
        // 5·tan(π/4) = 13 px per tick, and one at 0 px gives 8. Near full height the tangent makes
        // the step large enough to clear the rest in one tick.
        @Override
        public void handleMessage(Message msg) {

            // scrollget随着距离越大，速度越大
            scrollStep = (float) (8 + 5 * Math.tan(Math.PI / 2 / getMeasuredHeight() * pullDistance));

            // 正在刷新且未被再次拉动时，停在临界位置
            if (!isHolding && state == 2 && pullDistance <= refreshThreshold) {
                // Pinning happens only while no finger has moved the header during the refresh. A
                // held header keeps rolling toward zero with state still 2.
                pullDistance = refreshThreshold;
                refreshTimer.stop();
            }

            // 往上推，推到屏幕上方，并继续执行
            if (pullDistance > 0) {
                pullDistance -= scrollStep;
            }

            // 已经回到最顶部
            if (pullDistance < 0) {
                // An overshoot past the top is clamped to zero. A refresh that is still running
                // keeps state 2 until finishRefresh; otherwise the header returns to the pull
                // text.
                pullDistance = 0;
                pullIcon.clearAnimation();
                if (state != 2) {
                    setState(0);
                }
                refreshTimer.stop();
                requestLayout();
            }

            // 更新头部
            requestLayout();

            // Covers ticks that begin with the header already at zero, where neither the
            // subtraction nor the clamp runs.
            if (pullDistance == 0) {
                refreshTimer.stop();
            }
        }

    };

    public WebViewPullToRefreshView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public WebViewPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public WebViewPullToRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    /**
     * One timer and both animations are built once per view and reused for every gesture. The
     * timer's thread runs only while the header moves.
     */
    private void init(Context context) {
        refreshTimer = new RefreshTimer(updateHandler);
        // Both animation resources must define a rotate animation, or these casts throw
        // ClassCastException.
        reverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.david_webview_reverse_anim);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.david_webview_rotating);
        LinearInterpolator interpolator = new LinearInterpolator();
        reverseAnimation.setInterpolator(interpolator);
        rotateAnimation.setInterpolator(interpolator);
    }

    /**
     * 开启定时器滑动
     */

    private void startTimer() {
        // An interval of 5 ms gives about 200 roll-back steps a second, and start() replaces any
        // task already queued.
        this.refreshTimer.start(UPDATE_INTERVAL);
    }

    /**
     * 更新刷新头的状态
     *
     * @param s 新状态
     */

    private void setState(int s) {
        this.state = s;
        // State 5 matches no case, so it only records the value; finishRefresh has already set the
        // header's text and image for it.
        switch (state) {
            case 0:
                stateImage.setVisibility(GONE);
                stateText.setText("下拉刷新");
                // Removes the rotation that state 1 may have started on the arrow.
                pullIcon.clearAnimation();
                pullIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                stateText.setText("松开后刷新");
                pullIcon.startAnimation(reverseAnimation);
                break;
            case 2:
                pullIcon.clearAnimation();
                refreshingIcon.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the arrow's space in the header while the
                // spinner shows.
                pullIcon.setVisibility(View.INVISIBLE);
                refreshingIcon.startAnimation(rotateAnimation);
                stateText.setText("正在加载中...");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Overriding dispatch rather than onTouchEvent lets the view see every event, even those a
        // child would consume.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                // A new touch stops any roll-back, so the finger takes over the header at its
                // current distance.
                refreshTimer.stop();
                pointerFlag = 0;
                canPull = true;
                break;
            // A second finger going down or up can change which pointer getY() reports, so the
            // next move is skipped to avoid a jump.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // 过滤多点触碰
                pointerFlag = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move right after a pointer change only updates lastY below and clears
                // pointerFlag, so its travel is never added.
                if (pointerFlag == 0) {
                    // The header follows the finger while it is already out, or when the content
                    // says it is at the top. contentView must implement PullableView or this cast
                    // throws. Travel is divided by dragFactor: at distance 0 the factor is 2, so
                    // 100 px of travel adds 50 px.
                    if (pullDistance > 0 || (((PullableView) contentView).isAtTop() && canPull)) {
                        // 可以下拉
                        pullDistance += (event.getY() - lastY) / dragFactor;
                        // Pushing the header past the top stops it at zero and clears canPull, so
                        // the next move is skipped instead of starting a new pull at once.
                        if (pullDistance < 0) {
                            pullDistance = 0;
                            canPull = false;  //到顶，并停下
                        }
                        // Capped at the view's height, which is where the tangent terms in
                        // dragFactor and scrollStep reach π/2.
                        if (pullDistance > getMeasuredHeight()) {
                            pullDistance = getMeasuredHeight();
                        }
                        // Marks that the finger moved the header during a refresh. This stops
                        // updateHandler from pinning it near the threshold until a release beyond
                        // the threshold clears the mark.
                        if (state == 2) {
                            isHolding = true;
                        }
                    } else {
                        // The content is not at the top, or canPull was just cleared: the move
                        // goes to the content and canPull is armed again.
                        canPull = true;
                    }

                } else {
                    pointerFlag = 0;
                }
                // lastY updates on every move, including skipped ones, so the next delta starts
                // from here.
                lastY = event.getY();
                // 越拉越拉不动
                dragFactor = (float) (2.0f + Math.tan(Math.PI / 2 / getMeasuredHeight() * pullDistance) * 2);
                // The dragFactor just computed is 2 + 2·tan(π/2·d/h). With h = 1000 and d = 500 it
                // is 4, so the next 100 px of travel adds only 25 px. Layout is requested only
                // while the header is out.
                if (pullDistance > 0) {
                    requestLayout();
                }
                // Dropping to or under the threshold returns a release-ready (1) or finished (5)
                // header to the pull text; state 2 is left alone.
                if (pullDistance > 0 && pullDistance <= refreshThreshold && (state == 1 || state == 5)) {
                    setState(0);
                }
                // Reaching the threshold from state 0 arms the release. A header in state 5 must
                // first drop to the threshold or below and pass through state 0.
                if (pullDistance > 0 && pullDistance >= refreshThreshold && state == 0) {
                    setState(1);
                }
                // 拉动距离较大时，取消子控件的触摸事件
                if (pullDistance > 8) {
                    // Rewriting the action to ACTION_CANCEL before super dispatches it makes the
                    // children drop the gesture. A pull therefore does not also scroll or click
                    // the content, and each later move past 8 px is cancelled too.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release beyond the threshold ends holding, so a refresh in progress is pinned
                // again. A release below it leaves isHolding set, and the header rolls to zero.
                if (pullDistance > refreshThreshold) {
                    // 超过临界值松手，解除锁定
                    isHolding = false;
                }
                // Only a release in state 1 starts a refresh, and the listener runs once for each
                // such release.
                if (state == 1) {
                    setState(2);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }

                // Every release starts the roll-back: near the threshold while refreshing and not
                // held, otherwise to zero.
                startTimer();
                break;
            default:
                break;
        }
        // The event, possibly turned into a cancel, still reaches the children, and returning true
        // keeps this view receiving the rest of the gesture.
        super.dispatchTouchEvent(event);
        return true;
    }

    /**
     * Looks up the header's parts by id, so the header layout must contain these ids. Called once,
     * from the first onLayout.
     */
    private void findViews() {
        pullIcon = headerView.findViewById(R.id.pull_icon);
        stateText = (TextView) headerView.findViewById(R.id.state_tv);
        refreshingIcon = (ImageView) headerView.findViewById(R.id.refreshing_icon);
        //设置加载动画
        String resName = ConfigUtils.getStringSetting("loadingIcon");
        // Applies the icon named by the loadingIcon setting; setLoadImg can replace it later.
        setLoadImg(resName);

        stateImage = (ImageView) headerView.findViewById(R.id.state_iv);
    }

    public void setLoadImg(String resName) {
        // A name containing "http" is loaded by Glide, with fresh_loading shown while loading and
        // on error. Any other non-empty name is turned into a resource id by UiUtil.getIdByName.
        if( StringUtil.isNotEmpty(resName) ){
            if(resName.contains("http")){
                Glide.with(context).load(resName).placeholder(R.drawable.fresh_loading).error(R.drawable.fresh_loading).into(refreshingIcon);
            } else {
                //从本地目录加载
                refreshingIcon.setImageResource(UiUtil.getIdByName(resName));
            }
        } else {
            Glide.with(context).load(Integer.valueOf(R.drawable.fresh_loading));
        }
    }

    /**
     * 按下拉距离布局刷新头和内容视图
     */

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are captured on the first layout, so the header must be child 0 and a
        // ViewGroup, and the content child 1. The threshold becomes the measured height of the
        // header's first child, replacing the default of 200.
        if (!initialized) {
            headerView = getChildAt(0);
            contentView = getChildAt(1);
            initialized = true;
            findViews();
            refreshThreshold = ((ViewGroup) headerView).getChildAt(0).getMeasuredHeight();
        }
        // The header's bottom and the content's top both sit at pullDistance. With a 300 px header
        // and pullDistance 120, the header spans -180 to 120 and the content starts at 120.
        headerView.layout(0, (int) pullDistance - headerView.getMeasuredHeight(),
                headerView.getMeasuredWidth(), (int) pullDistance);
        contentView.layout(0, (int) pullDistance, contentView.getMeasuredWidth(),
                (int) pullDistance + contentView.getMeasuredHeight());
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    //  刷新结束后调用
    public void finishRefresh(int result) {
        refreshingIcon.clearAnimation();
        refreshingIcon.setVisibility(View.GONE);
        // Result 0 shows success; any other value shows failure.
        switch(result){
            case 0:
                stateImage.setVisibility(View.VISIBLE);
                stateText.setText("刷新成功");
                stateImage.setImageResource(R.drawable.david_webview_refresh_suc);
                break;
            default:
                stateImage.setVisibility(View.VISIBLE);
                stateText.setText("刷新失败");
                stateImage.setImageResource(R.drawable.david_webview_refresh_fail);
                break;
        }
        // While the header is still out, the result stays visible for one second before state 5
        // and the roll-back. This Handler posts to the calling thread's Looper.
        if (pullDistance > 0) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // State 5 is not 2, so the roll-back runs all the way to zero and then resets
                    // the header to state 0.
                    setState(5);
                    startTimer();
                }
            };
            handler.sendEmptyMessageDelayed(0, 1000);

        } else {
            setState(5);
            startTimer();
        }
    }

    // 更新任务
    class RefreshTimer {
        private RefreshTask task;
        private Timer timer;

        private Handler handler;

        public RefreshTimer(Handler handler) {
            this.handler = handler;
        }

        /**
         * Cancels any queued task before scheduling a new one, so only one task feeds the handler
         * at a time. The first tick runs with no delay.
         */
        public void start(long interval) {
            if (task != null) {
                task.cancel();
                task = null;
            }
            if (timer == null) {
                timer = new Timer();
            }
            task = new RefreshTask(handler);
            timer.schedule(task, 0, interval);
        }

        /**
         * Calling stop with nothing running does nothing, which the handler relies on when several
         * branches stop the timer in one tick.
         */
        public void stop() {
            if (task != null) {
                task.cancel();
                task = null;
            }
            // ends the timer's thread; the next start() makes a new one
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        class RefreshTask extends TimerTask {
            private Handler handler;

            public RefreshTask(Handler handler) {
                this.handler = handler;
            }

            /**
             * Runs on the timer's thread and only posts an empty message; all view changes happen
             * in updateHandler on that handler's thread.
             */
            @Override
            public void run() {
                Message msg = this.handler.obtainMessage();
                msg.sendToTarget();
            }
        }
    }

}
