/*
 * Shows a modal confirm dialog with a title, a confirm button and an optional cancel button, sized
 * to 80% of the screen width. The constructor only stores the three texts, and onCreate builds the
 * views from them, so changing the fields after creation does not change what is shown. Both
 * buttons share one click handler that dispatches by view id to the ActionListener given to
 * setConfirmListener. Back and outside touches cannot close the dialog, so it stays open until
 * something calls dismiss.
 */
package im.copy.eideas.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.myclold.bwEbVV.R;

import im.copy.eideas.config.StringUtil;

/**
 * 项目弹出对话框
 * 
 */
public class ConfirmDialog extends Dialog {

	private Context context;

	private String title;
	private String confirmText;
	private String cancelText;

	private ActionListener listener;

	public ConfirmDialog(Context context, String title, String confirmText,
			String cancelText) {

		// The MyDialog style is fixed here at construction and cannot be changed later through
		// this class.
		super(context, R.style.MyDialog);

		this.context = context;
		this.title = title;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	public void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.confirm_dialog, null);
		setContentView(view);
		TextView titleView = (TextView) view.findViewById(R.id.title);
		TextView confirm = (TextView) view.findViewById(R.id.confirm);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		View divider = view.findViewById(R.id.view_id);
		// When cancelText is empty, both the cancel button and its divider are hidden, which
		// leaves confirm as the only button.
		if (!StringUtil.isNotEmpty(cancelText)) {
			cancel.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

		titleView.setText(this.title);
		confirm.setText(this.confirmText);
		cancel.setText(this.cancelText);
		confirm.setOnClickListener(new ButtonClickListener());
		cancel.setOnClickListener(new ButtonClickListener());

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Example: on a screen 1080 px wide, the width is (int)(1080 * 0.8) = 864 px. The cast
		// drops any fraction.
		p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度为屏幕宽度80%
		dialogWindow.setAttributes(p);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
	}

	public void setConfirmListener(ActionListener listener) {
		this.listener = listener;
	}

	public interface ActionListener {
		void onConfirm();

		void onCancel();
	}

	/**
	 * The handler reads listener when it is clicked, not when it is created, so setConfirmListener
	 * may be called after show(). The listener must be set before the user can tap a button.
	 */
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.confirm:
				listener.onConfirm();
				break;
			case R.id.cancel:
				listener.onCancel();
				break;
			default:
				break;
			}
		}

	}
}
