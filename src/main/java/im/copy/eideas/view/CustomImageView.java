/*
 * Draws its image clipped to rounded corners, or to a circle when the circle attribute is set. The
 * constructor reads radius and circle from the styled attributes and decodes the android:src
 * resource as a placeholder for when no drawable is set. onDraw turns the current drawable into a
 * bitmap. It then either stretches it to the content area and masks the corners, or fits it with
 * fitBitmap and masks a centred circle, and draws the result at the padding offset.
 */
package im.copy.eideas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.myclold.bwEbVV.R;


public class CustomImageView extends AppCompatImageView {//继承自兼容库的ImageView

    private Paint maskPaint;//定义一个画笔
    private Paint fillPaint;
    private float cornerRadius;
    private boolean circle;//圆形标志
    private Bitmap placeholder;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        // Passes customImageViewStyle as the default style attribute, so a theme can supply radius
        // and circle for every instance.
        this(context, attrs, R.attr.customImageViewStyle);//设置默认的Style
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性（公共）
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView, defStyleAttr, 0);
        //TypedArray可以从Theme的attr中解析出原始的Type和Value，需要在使用结束后recycle


        cornerRadius = a.getDimension(R.styleable.CustomImageView_radius, 0);
        // The corner radius defaults to 0.
        circle = a.getBoolean(R.styleable.CustomImageView_circle, false);
         // The src resource id is read straight from the XML attributes, so only an image given in
         // the layout becomes the placeholder, not one set later in code.
         int base= attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android","src",0);


        // 加载自带占位图
        if(base!=0) {
            placeholder = BitmapFactory.decodeResource(getResources(), base);
        }

        a.recycle();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
    }

    //在onDraw方法中绘图
    @Override
    public void onDraw(Canvas canvas) {

        // 总宽高
        int w = canvas.getWidth()  - getPaddingLeft() - getPaddingRight();
        // Content area inside the padding: a 200x100 canvas with 10 px padding on each side gives
        // w = 180 and h = 80.
        int h = canvas.getHeight() - getPaddingTop()  - getPaddingBottom();

        Drawable drawable = getDrawable();
        Bitmap bitmap = drawableToBitmap(drawable);
        // nothing to draw
        if (bitmap == null) {
            return;
        }

        if (circle) {
            Bitmap bm = fitBitmap(bitmap, w, h);
            bm = circularBitmap(bm, w, h);
            canvas.drawBitmap(bm, getPaddingLeft(), getPaddingTop(), null);
        } else {
            // Stretches to exactly w by h, ignoring aspect ratio: a 400x200 bitmap into 180x80
            // scales by 0.45 across and 0.4 down, then gets rounded corners.
            bitmap = scaleBitmap(bitmap, w, h);
            bitmap = roundedBitmap(bitmap, w, h);
            canvas.drawBitmap(bitmap, getPaddingLeft(), getPaddingTop(), null);
        }

    }

    /**
     * 圆角图形
     */
    private Bitmap roundedBitmap(Bitmap bitmap, int w, int h) {
        // 画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //创建图片
       Bitmap bmReturn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        //创建画布
        Canvas cv = new Canvas(bmReturn);
        //绘制圆角矩形

        cv.drawRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, paint);
        // SRC_IN keeps the bitmap's pixels only where the rounded rectangle was drawn, so the mask
        // must be drawn before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //绘制目标图像
        cv.drawBitmap(bitmap,0,0,paint);
        return bmReturn;
    }

    /**
     * 圆形图形
     */
    private Bitmap circularBitmap(Bitmap bitmap, int w, int h) {
        // 画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        //创建output位图
        Bitmap bmReturn = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        //创建画布
        Canvas cv = new Canvas(bmReturn);
        //绘制圆形
        cv.drawCircle(w/2, h/2, Math.min(w, h)/2, paint);
        // The circle has radius min(w, h)/2 in integer division, so 180x80 gives centre (90, 40)
        // and radius 40. The bitmap is then offset by half the size difference, negative when it
        // is larger, so an oversized image is cropped equally on both sides.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 强制居中
        cv.drawBitmap(bitmap, (w-bitmap.getWidth())/2, (h-bitmap.getHeight())/2, paint);

        return bmReturn;
    }

    // 计算宽度与高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the sizes from the measure specs and ignores both their mode and the drawable, so
        // wrap_content fills whatever size the parent offers.
        int iWidth = MeasureSpec.getSize(widthMeasureSpec);
        int iHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(iWidth, iHeight);
    }

    /**
     * drawable转成bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            // With no drawable, the placeholder from the constructor is used; without a
            // placeholder, onDraw draws nothing.
            if(placeholder!=null) {
                return placeholder;
            }
            else {
                return null;
            }
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // a drawable without its own size, such as a colour, is drawn at the view's size
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) ;
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 缩放
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        // 基于原图，采取缩放大小
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float)w/width, (float)h/height);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap,0,0,width,height,matrix,true);
        return resizeBmp;
    }

    /**
     * 图片比例
     */
    private Bitmap fitBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Integer halves of the gaps are positive only when the bitmap is smaller by at least 2 px
        // in a direction, since a 1 px gap halves to 0.
        int distW = (w-width)/2;
        int distH = (h-height)/2;

        // 宽高都不够，此时以可能的最小值来处理
        if (distW > 0 && distH > 0) {
            // Smaller in both directions, so it keeps its own size and circularBitmap centres it;
            // for example 100x50 into 180x80 gives gaps of 40 and 15.
            return Bitmap.createBitmap(bitmap, 0, 0,
                    width, height, null, true);
        }

        float scale = 0;
        // One factor keeps the aspect ratio: a landscape bitmap matches w, anything else matches
        // h. For 400x200 into 180x80 the factor is 0.45, giving 180x90, and circularBitmap then
        // crops 5 px at the top and bottom.
        if (width > height) {
            scale = (float)w/(float)width;
        } else {
            scale = (float)h/(float)height;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale,scale);

        return Bitmap.createBitmap(bitmap,0,0,width,height,matrix,true);
    }
}
