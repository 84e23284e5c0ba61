/*
 * Implements the back-key exit behaviour chosen by the quitSSel setting: handleExit sends mode 0
 * to a press-twice flow and mode 1 to a confirm dialog, and any other value does nothing. The
 * press-twice flow uses a static pending flag that the first press sets and that a message delayed
 * by 2000 ms clears through exitHandler, so a second press exits only inside that window. Both
 * flows end with finish followed by System.exit(0).
 */
package im.copy.eideas.config;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import im.copy.eideas.view.ConfirmDialog;

public class ExitHelper{
    private static boolean exitPending;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the ExitHelper, and that thread must have one.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;
        }
    };

    public void handleExit(Activity activity){
        int quitMode = ConfigUtils.getIntSetting("quitSSel");
        if (quitMode == 0) {
            exitOnSecondPress(activity);
        } else if (quitMode == 1) {
            showExitConfirm(activity);
        }
    }

    /**
     * 直接点击后退键提示再按一次退出程序
     */
    public void exitOnSecondPress(Activity activity) {
        if (!exitPending) {
            exitPending = true; // 记录第一次点击了“后退键”
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            activity.finish();
            System.exit(0);
        }
    }

    /**
     * 直接点击后退键提示退出程序
     */
    public void showExitConfirm(final Activity activity) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity, "确定要退出吗?", "退出", "取消");
        confirmDialog.show();
        confirmDialog.setConfirmListener(new ConfirmDialog.ActionListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * 退出APP的提示框
     */
    public static void showExitDialog(final Activity context, String message) {
        // The cancel label is empty, so the dialog offers only the confirm action, which finishes
        // the activity and ends the process.
        final ConfirmDialog confirmDialog = new ConfirmDialog(context, message, "确定", "");
        confirmDialog.show();
        confirmDialog.setConfirmListener(new ConfirmDialog.ActionListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                context.finish();
                System.exit(0);
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
    }
}
