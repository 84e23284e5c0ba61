/*
 * Shows a centred loading indicator with a transparent background and no dimming, plus an optional
 * message line. Its image spins until the dialog is dismissed. All views are built in the
 * constructor, so setMessage works before show(). The image comes from the loadingIcon setting: a
 * value containing "http" is loaded by Glide as a URL, any other non-empty value is looked up as a
 * resource name, and an empty value falls back to the bundled fresh_loading drawable.
 */
package im.copy.eideas.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.myclold.bwEbVV.R;

import im.copy.eideas.config.ConfigUtils;
import im.copy.eideas.config.StringUtil;
import im.copy.eideas.config.UiUtil;

public class LoadingDialog extends Dialog {
	private TextView messageText;
	private ImageView loadingImage;
	private RotateAnimation rotateAnimation;

	public LoadingDialog(Context context) {
		super(context, 0);
		setCanceledOnTouchOutside(false);
		getWindow().setGravity(Gravity.CENTER);

		setContentView(R.layout.dialog_wait_layout);
		// The transparent background and the cleared FLAG_DIM_BEHIND keep the screen behind fully
		// visible, so only the layout's own views are drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		messageText = (TextView) findViewById(R.id.tv_wait_dialog_text);
		loadingImage = (ImageView) findViewById(R.id.loading_img);

		String loadingUrl = ConfigUtils.getStringSetting("loadingIcon");
		if (StringUtil.isNotEmpty(loadingUrl)) {
			// This is a substring test, so a value with "http" anywhere in it counts as a URL.
			// fresh_loading is shown while the image loads and also if loading fails.
			if (loadingUrl.contains("http")) {
				Glide.with(context).load(loadingUrl).placeholder(R.drawable.fresh_loading).error(R.drawable.fresh_loading).into(loadingImage);
			} else
				loadingImage.setImageResource(UiUtil.getIdByName(loadingUrl));
		} else {
			Glide.with(context).load((Integer) R.drawable.fresh_loading).placeholder(R.drawable.fresh_loading)
					.error(R.drawable.fresh_loading).into(loadingImage);
		}

		// The linear interpolator set next gives the rotation a constant speed on every turn.
		rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.david_webview_rotating);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		loadingImage.startAnimation(rotateAnimation);
	}

	@Override
	public void dismiss() {
		// The animation is stopped after the window is gone. Only the constructor starts it, so
		// showing the same dialog again does not spin the image.
		super.dismiss();
		if (rotateAnimation != null) {
			rotateAnimation.cancel();
			loadingImage.clearAnimation();
		}
	}

	
	public void setMessage(CharSequence message) {
		messageText.setText(message);
	}
}
