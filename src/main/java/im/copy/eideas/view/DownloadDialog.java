/*
 * Shows a non-cancellable download dialog, 80% of the screen wide, with a ProgressWithText bar and
 * a cancel button that reports to a DownloadDialogListener. The views are built in onCreate, so
 * progressWithText stays null until the dialog has been created. When the updateID setting equals
 * 1, the cancel button is hidden and the back key is consumed, which leaves the user no way to
 * close the dialog.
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

public class DownloadDialog extends Dialog{
	
	private Context context;

	private DownloadDialogListener listener;
	private ProgressWithText progressWithText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 initViews();
	}
	public void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.downlayout, null);
		setContentView(view);
		progressWithText = (ProgressWithText)view.findViewById(R.id.id_Progress);
		TextView cancelButton = (TextView)view.findViewById(R.id.cancle_download);
		cancelButton.setOnClickListener(new ButtonClickListener());
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8); // 宽度为屏幕宽度80%
		dialogWindow.setAttributes(p);
		
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		if(ConfigUtils.getIntSetting("updateID") == 1){
			cancelButton.setVisibility(View.GONE);
			this.setOnKeyListener(keyListener);
			this.setCancelable(false);
		}

	}
	// 屏蔽返回键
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
	/**
	 * This constructor is protected, so only this package or subclasses can create the dialog. The
	 * context must be stored here because initViews inflates the layout with it and sizes the
	 * window from it.
	 */
	protected DownloadDialog(Context context) {
		super(context);
		this.context = context;
	}
	public void setListener(DownloadDialogListener listener) {
		this.listener = listener;
	}
	public interface DownloadDialogListener{
		void onCancel();
	}
	/**
	 * listener is read at click time, so setListener must have been called before the cancel
	 * button is tapped.
	 */
	private class ButtonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.cancle_download:
				listener.onCancel();
				break;
			default:
				break;
			}
		}
		
	}	
	




}
