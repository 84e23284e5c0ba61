/*
 * Shows a non-cancellable update prompt, 80% of the screen wide, whose update and cancel buttons
 * report to an UpdateDialogListener. The views are built in onCreate. onContentChanged reapplies
 * the 80% width each time content is set. When updateID equals 1, cancel and its divider are
 * hidden and the first back press is consumed, which leaves update as the only choice.
 */
package im.copy.eideas.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.myclold.bwEbVV.R;

import im.copy.eideas.config.ConfigUtils;

/**
 * 项目弹出对话框
 * 
 */
public class UpdateDialog extends Dialog {

	private Context context;

	private UpdateDialogListener listener;

	public UpdateDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	public void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.updatedialog_layout, null);
		setContentView(view);

		TextView updateButton = (TextView) view.findViewById(R.id.updateId);
		TextView cancelButton = (TextView) view.findViewById(R.id.cancleId);
		
		View divider = view.findViewById(R.id.view_update);
		
		
		updateButton.setOnClickListener(new ButtonClickListener());
		cancelButton.setOnClickListener(new ButtonClickListener());

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度为屏幕宽度80%
		dialogWindow.setAttributes(p);

		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);

		// setCancelable(false) already applies to every dialog. This branch adds the hidden cancel
		// button and divider and the back-key listener.
		if(ConfigUtils.getIntSetting("updateID") == 1){
			cancelButton.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			this.setOnKeyListener(keyListener);
			this.setCancelable(false);
		}
	}
	/**
	 * This is a field initializer, so it exists before onCreate registers it. It consumes only the
	 * first BACK event of a press and returns false for everything else.
	 */
	OnKeyListener keyListener = new OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};

	public void setListener(UpdateDialogListener listener) {
		this.listener = listener;
	}

	public interface UpdateDialogListener {
		void onUpdate();

		void onCancel();
	}

	/**
	 * listener is read at click time with no check, so setListener must be called before either
	 * button can be tapped.
	 */
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.updateId:
				listener.onUpdate();
				break;
			case R.id.cancleId:
				listener.onCancel();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		// setContentView in initViews triggers this callback, so the width is set here and then
		// again at the end of initViews. Both times the value is widthPixels * 0.8, truncated to
		// an int.
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度为屏幕宽度80%
		dialogWindow.setAttributes(p);
	}
	
	@Override
	public void dismiss() {
		// This only delegates; the dialog keeps listener, so it can be shown again with the same
		// callbacks.
		super.dismiss();

	}

}
