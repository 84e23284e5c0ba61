/*
 * Progress bar that draws its percentage as text over the bar. setProgress stores the value and
 * formats the label; onDraw places the label just inside the filled part in white, or just past it
 * in black when it would not fit. onMeasure sets the height to 15 dp unless an exact height is
 * given.
 */
package im.copy.eideas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.myclold.bwEbVV.R;

/**
 * 进度条百分比的显示
 */
public class ProgressWithText extends ProgressBar {
    private String text;
    private Paint paint;
    private int measuredHeight;
    private int measuredWidth;
    private int progress = 0;

    public ProgressWithText(Context context) {
        super(context);
        initPaint();
    }

    public ProgressWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public ProgressWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * The label is formatted before super.setProgress, so it is ready for the redraw that follows.
     */
    @Override
    public synchronized void setProgress(int progress) {
        this.progress = progress;
        setText(progress);
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Takes progress as 0 to 100. With width 600, progress 50 and a label centerX of 20, x is
        // 300-20-30 = 250. With progress 5, x is 30-20-30 = -20, which is below 30, so x becomes
        // 40 and the text turns black.
        int x = (getWidth() * progress / 100 - bounds.centerX()) - 30;
        //文字放不下时移到进度右侧并改为黑色
        if (x < 30) {
            x = getWidth() * progress / 100 - bounds.centerX() + 30;
            paint.setColor(ContextCompat.getColor(getContext(), R.color.black));
        } else {
            paint.setColor(Color.WHITE);
        }
        // Subtracting bounds.centerY() centers the glyphs vertically, because centerY is negative
        // for text drawn above the baseline.
        int y = getHeight() / 2 - bounds.centerY() + 0;
        canvas.drawText(text, x, y, paint);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(25f);
    }

    private void setText(int progress) {
        // Uses integer division, so progress 37 with max 200 gives "18%"; getMax() must be
        // nonzero.
        text = String.valueOf(progress * 100 / getMax()) + "%";
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An UNSPECIFIED width measures as 0.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = 0;
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            // With density 2.0 this gives 30 px.
            measuredHeight = dpToPx(15);
        } else {
            measuredHeight = heightSize;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 将dp转化为px
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 15 dp at density 1.5 is 22.5, which becomes 23.
        return (int) (density * dp + 0.5f * (dp >= 0 ? 1 : -1));
    }
}
