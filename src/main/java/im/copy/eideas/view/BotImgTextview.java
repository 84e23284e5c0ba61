/*
 * Provides an image-and-text cell inflated from bot_imgtextview, which BottomView creates in code
 * for each menu button and fills through the getters.
 */
package im.copy.eideas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.myclold.bwEbVV.R;

public class BotImgTextview extends LinearLayout {
    private View view;

    public View getView() {
        return view;
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    private TextView textView;
    private ImageView imageView;

    public BotImgTextview(Context context) {
        super(context);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout root's own size attributes are dropped; the
        // next line sets full width and wrap height in their place.
        View mRoot = mInflater.inflate(R.layout.bot_imgtextview, null);
        mRoot.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        textView= mRoot.findViewById(R.id.tv);
        imageView= mRoot.findViewById(R.id.tv_img);
        view = mRoot;
        addView(view);
    }

    public BotImgTextview(Context context, AttributeSet attrs) {
        // The XML constructors do not inflate the layout, so the view stays empty and every getter
        // returns null.
        super(context, attrs);
    }

    public BotImgTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
