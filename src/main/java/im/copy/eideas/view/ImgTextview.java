/*
 * Provides an image-and-text cell inflated from textview_layout through the two-argument
 * constructor that layout inflation calls, with getters for the inner views.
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

public class ImgTextview extends LinearLayout {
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
    public ImgTextview(Context context,AttributeSet attrs) {
        super(context,attrs);
         LayoutInflater mInflater = LayoutInflater.from(context);
         // Inflated without a parent, so the root's own size attributes are replaced by the
         // match-parent params set next.
         View mRoot = mInflater.inflate(R.layout.textview_layout, null);
         mRoot.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                 textView= mRoot.findViewById(R.id.tv);
                 imageView= mRoot.findViewById(R.id.tv_img);
         view = mRoot;
         addView(view);
    }

    public ImgTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        // This constructor skips inflating, so the getters return null and the view stays empty.
        super(context, attrs, defStyleAttr);
    }
}
