/*
 * Shows a full-screen share sheet with QQ, QQROOM, WeChat, pengyouquan and SMS buttons, each group
 * visible only when its setting equals 1. The constructor runs three steps in order. initData
 * reads the share URL, title, text and image URL from settings and starts an async Glide download
 * of the image as bytes. initWidget finds the buttons and creates the QQ and WeChat share helpers
 * from their configured ids. initclick sends every click to onClick. onClick checks the network,
 * and for QQ that the client is installed, before passing the shared fields to a helper, and shows
 * a toast when a check fails.
 */
package im.copy.eideas.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.myclold.bwEbVV.R;

import im.copy.eideas.share.ActivityStackManager;
import im.copy.eideas.share.QqShare;
import im.copy.eideas.share.WechatShare;
import im.copy.eideas.config.AppForeground;
import im.copy.eideas.config.ConfigUtils;
import im.copy.eideas.config.MiscUtil;
import im.copy.eideas.config.StringUtil;
import im.copy.eideas.config.ToastUtils;

import java.io.File;

public class SharePopup extends PopupWindow implements View.OnClickListener {
	private View contentView;
	private Context context;
	private View qqButton;
	private View wechatButton;
	private View friendsCircleButton;
	private View popupLayout;
	private String shareUrl;
	private String wechatId;

	Bitmap shareIcon;

	private String shareTitle;
	private String shareContent;
	private String shareImageUrl = "";

	private String shareChannel;
	private Resources resources;

	private WechatShare wechatShare;
	private QqShare qqShare;
	private View messageButton;
	private View qqRoomButton;
	/**
	 * The constructor gives this manager the popup's context, and it is passed to both QQ share
	 * calls.
	 */
	private ActivityStackManager shareManager = new ActivityStackManager();

	/**
	 * The Glide target in initData fills this asynchronously. It is null until the download
	 * finishes and stays null if the download fails, and it is passed as-is to the WeChat share.
	 */
	byte[] imageBytes;

	public SharePopup(Context context) {
		super(context);
		this.context = context;
		// 将上下文传递给自定义的Activity管理类
		shareManager.setContext(context);
		// 想要使用代码加载布局文件，有个通用的方法。
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.share_popup, null);
		// 将布局文件设置给PopupWindow
		this.setContentView(contentView);
		// 初始化数据
		initData();
		// 初始化控件
		initWidget();
		// 初始化点击事件
		initclick();
	}

	private void initData() {
		shareUrl = ConfigUtils.getStringSetting("shareURL");
		shareImageUrl = ConfigUtils.getStringSetting("shareImage");
		shareTitle = ConfigUtils.getStringSetting("shareTitle");
		shareContent = ConfigUtils.getStringSetting("shareContent");
		shareChannel = AppForeground.getChannel(context);
		// SimpleTarget(100, 100) asks Glide for the image at 100×100 before it is turned into
		// bytes. The failure callback is empty, so a failed load leaves imageBytes null.
		Glide.with(context).load(shareImageUrl).asBitmap().toBytes().into(new SimpleTarget<byte[]>(100, 100) {

			@Override
			public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> animation) {
				imageBytes = resource;
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {

			}

		});

		resources = context.getResources();
		// 设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(0x44000000));
		this.setOutsideTouchable(true);
		this.setOutsideTouchable(true);
		// With clipping turned off, the window may extend past the screen edges.
		this.setClippingEnabled(false);
		// 关键点
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/*
	 * initWidget:初始化控件
	 */
	private void initWidget() {
		qqButton = contentView.findViewById(R.id.QQ_share);
		wechatButton = contentView.findViewById(R.id.weixin_share);
		friendsCircleButton = contentView.findViewById(R.id.pengyouquan_share);
		popupLayout = contentView.findViewById(R.id.share_pop_layout);
		messageButton = contentView.findViewById(R.id.message_share);
		qqRoomButton = contentView.findViewById(R.id.QQROOM_share);

		/*
		 * 下面是根据配置的值 进行分享渠道的控制，1代表显示，其他不显示
		 */

		if (ConfigUtils.getIntSetting("QQradio") == 1) { // QQ渠道
			// The QQ buttons show whenever QQradio is 1, but qqShare is created only when qqId is
			// also non-empty. Both QQ click paths call qqShare.
			String qqId = ConfigUtils.getStringSetting("qqId");
			if (StringUtil.isNotEmpty(qqId))
				qqShare = new QqShare((Activity) context, qqId);
			qqButton.setVisibility(View.VISIBLE);
			qqRoomButton.setVisibility(View.VISIBLE);
		} else {
			qqButton.setVisibility(View.GONE);
			qqRoomButton.setVisibility(View.GONE);
		}
		if (ConfigUtils.getIntSetting("wechatRadio") == 1) { // 微信渠道
			wechatId = ConfigUtils.getStringSetting("wechatId");
			// The same rule applies to WeChat: wechatShare exists only when wechatId is non-empty,
			// and shareToWechat uses it.
			if (StringUtil.isNotEmpty(wechatId)) {
				wechatShare = new WechatShare((Activity) context, wechatId);
			}
			wechatButton.setVisibility(View.VISIBLE);
			friendsCircleButton.setVisibility(View.VISIBLE);
		} else {
			wechatButton.setVisibility(View.GONE);
			friendsCircleButton.setVisibility(View.GONE);
		}
		if (ConfigUtils.getIntSetting("messages") == 1) { // 短信渠道
			messageButton.setVisibility(View.VISIBLE);
		} else {
			messageButton.setVisibility(View.GONE);
		}

	}

	/*
	 * initclick:初始化点击事件
	 */
	private void initclick() {
		qqButton.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		friendsCircleButton.setOnClickListener(this);
		qqRoomButton.setOnClickListener(this);
		popupLayout.setOnClickListener(this);
		messageButton.setOnClickListener(this);
	}

	/*
	 * onClick(): 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.QQROOM_share:
			// 判断是否安装了QQ
			if (isQqInstalled()) {
				if (MiscUtil.isNetworkAvailable(context)) {
					// The argument order differs between the two QQ calls. Here shareChannel is
					// passed fifth, while the QQ case passes shareTitle again in that slot and
					// swaps the URL and content positions.
					qqShare.shareToQzone(shareTitle, shareContent, shareUrl, shareImageUrl, shareChannel, shareManager);
				} else
					ToastUtils.showToast(context, resources.getString(R.string.share_net_error));
			} else

				ToastUtils.showToast(context, resources.getString(R.string.no_qq));
			break;
		case R.id.QQ_share:
			// 判断是否安装了QQ
			if (isQqInstalled()) {
				if (MiscUtil.isNetworkAvailable(context)) {
					qqShare.shareToQq(shareTitle, shareUrl, shareContent, shareImageUrl, shareTitle, shareManager);
				} else
					ToastUtils.showToast(context, resources.getString(R.string.share_net_error));
			} else
				ToastUtils.showToast(context, resources.getString(R.string.no_qq));
			break;
		case R.id.cancle_share:
			dismiss();
			break;
		case R.id.message_share:
			if (MiscUtil.isNetworkAvailable(context)) {
				// The smsto: URI has no number, so the SMS app opens with the recipient left
				// empty. The body joins title, content and URL with no separator: title "A",
				// content "B" and URL "C" give "ABC".
				Uri smsToUri = Uri.parse("smsto:");
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				sendIntent.putExtra("sms_body", shareTitle + shareContent + shareUrl);
				context.startActivity(sendIntent);
			} else {
				ToastUtils.showToast(context, resources.getString(R.string.share_net_error));
			}
			break;
		case R.id.pengyouquan_share:
			if (MiscUtil.isNetworkAvailable(context)) {
				shareToWechat(1);
			} else
				ToastUtils.showToast(context, resources.getString(R.string.share_net_error));

			break;
		case R.id.share_pop_layout:
			dismiss();
			break;
		case R.id.weixin_share:
			if (MiscUtil.isNetworkAvailable(context)) {
				shareToWechat(0);
			} else
				ToastUtils.showToast(context, resources.getString(R.string.share_net_error));

			break;
		default:
			break;
		}
	}

	/**
	 * flag is 0 for the weixin_share button and 1 for pengyouquan, and it is passed straight to
	 * shareWebPage. imageBytes may still be null if the Glide download has not finished.
	 */
	private void shareToWechat(int flag) {
		if (shareIcon == null || shareIcon.equals("")) {
			shareIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		}
		wechatShare.shareWebPage(flag, shareTitle, shareContent, shareUrl, imageBytes);
	}

	/**
	 * 判断是否支持QQ
	 */
	@SuppressLint("SdCardPath")
	private boolean isQqInstalled() {
		// The client is detected by checking whether its package data directory exists, not by
		// asking PackageManager.
		File file = new File("/data/data/" + "com.tencent.mobileqq");
		return file.exists();
	}
}
