/*
 * Shows a short toast for each outcome of a QQ share, using the context given through setContext.
 */
package im.copy.eideas.share;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 分享结果的监听：成功、错误、取消各提示一次
 */
public class ActivityStackManager implements IUiListener {

    /**
     * It must be set before the share SDK calls back, because every callback toasts with it.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Object response) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(context, "分享错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
    }
}
