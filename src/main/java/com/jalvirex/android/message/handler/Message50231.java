/*
 * Shares a title, link, text and Base64-encoded image to one ShareSDK platform chosen by a numeric
 * shareType code. handlerMessage checks the five content fields and writes the decoded image as a
 * JPEG to a fixed file on external storage. It then creates the sp field, lets getPlatformName
 * fill it for the chosen platform, and hands the platform to judgeIsClient, which checks for an
 * installed client and starts the share. Because sp is an instance field, it must be created
 * before getPlatformName and filled before judgeIsClient sends it.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.open.base.util.OpenLogger;
import com.jalvirex.fxc.open.base.common.TipsUtil;
import com.jalvirex.mobile.account.certificate.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class Message50231 implements IMessageHandler {
	/**
	 * Filled by getPlatformName and sent by judgeIsClient; a fresh instance replaces it on each
	 * message.
	 */
	private Platform.ShareParams sp;

	@Override
	public String handlerMessage(Context context, AppMessage message) {
		JSONObject content = message.getContent();
		String shareType = content.optString("shareType");
		String title = content.optString("title");
		String link = content.optString("link");
		String shareContent = content.optString("content");
		String imgUrl = content.optString("imgUrl");
		// Fields are checked in this order and each empty one shows a tip and returns its own
		// code, from -5023001 for shareType to -5023005 for imgUrl.
		if (TextUtils.isEmpty(shareType)) {
			TipsUtil.tips(context, "shareType不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-5023001, "shareType不能为空", null);
		}
		if (TextUtils.isEmpty(title)) {
			TipsUtil.tips(context, "title不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-5023002, "title不能为空", null);
		}
		if (TextUtils.isEmpty(link)) {
			TipsUtil.tips(context, "link不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-5023003, "link不能为空", null);
		}
		if (TextUtils.isEmpty(shareContent)) {
			TipsUtil.tips(context, "content不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-5023004, "content不能为空", null);
		}
		if (TextUtils.isEmpty(imgUrl)) {
			TipsUtil.tips(context, "imgUrl不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-5023005, "imgUrl不能为空", null);
		}
		byte[] decode = Base64.decode(imgUrl);
		// decodeByteArray returns null when the bytes are not an image; the file below is then
		// still created, but left empty.
		Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
		File file = new File(Environment.getExternalStorageDirectory(), "Boohee");
		if (!file.exists()) {
			file.mkdir();
		}
		// The same path is used on every call, so each share overwrites the previous image.
		File f = new File(file, "ScanCode.jpg");
		try {
			FileOutputStream fos = new FileOutputStream(f);
			try {
				if (bitmap != null) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		sp = new Platform.ShareParams();
		String name = getPlatformName(shareType, title, link, shareContent, f);
		// An unrecognised shareType leaves name null, so nothing is shared, yet the caller still
		// receives code 1.
		if (name != null) {
			Platform platform = ShareSDK.getPlatform(name);
			judgeIsClient(context, platform, name);
		}
		// The returned code does not depend on how the share ends; that outcome reaches only the
		// listener set in judgeIsClient.
		return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
	}

	/**
	 * For the QQ, WeChat and Weibo names, a missing client shows a toast and returns without
	 * sharing; a name that matches no case label skips the check and shares directly.
	 */
	private void judgeIsClient(final Context context, Platform platform, String name) {
		switch (name) {
		case "QQ":
		case "QZone":
			if (!platform.isClientValid()) {
				Toast.makeText(context, "检测到未安装QQ客户端", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case "Wechat":
		case "WechatMoments":
			if (!platform.isClientValid()) {
				Toast.makeText(context, "检测到未安装微信客户端", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case "SinaWeibo":
			if (!platform.isClientValid()) {
				Toast.makeText(context, "检测到未安装微博客户端", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		}
		// Errors and cancels are only logged; success is the only outcome shown to the user, as a
		// toast.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable throwable) {
				OpenLogger.e("asos", "onError：|||平台arg0：" + arg0 + ",arg1：" + arg1 + ",throwable：" + throwable);
				// 打印错误信息
				throwable.printStackTrace();
			}

			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				OpenLogger.e("asos",
						"onComplete|||平台arg0：" + arg0 + ",arg1：" + arg1 + ",arg2：" + arg2);
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				OpenLogger.e("asos",
						"onCancel|||平台arg0：" + arg0 + ",arg1：" + arg1);
			}
		});
		platform.share(sp);
	}

	/**
	 * Maps shareType to a platform name and fills sp with that platform's fields. Each case sets
	 * only what it uses, so QZone and Weibo get no image path, and the e-mail and short message
	 * cases get no link.
	 */
	private String getPlatformName(String shareType, String title, String link, String shareContent, File f) {
		String name = null;
		switch (shareType) {
		case "1":
			name = SinaWeibo.NAME;
			// Title and link are joined with no separator; for example, title "News" and link
			// "a.html" give "Newsa.html".
			sp.setText(title + link);
			break;
		case "6":
			name = QZone.NAME;
			sp.setTitle(title);
			sp.setTitleUrl(link);
			sp.setText(shareContent);
			sp.setSite(title);
			sp.setSiteUrl(link);
			break;
		case "18":
			name = Email.NAME;
			sp.setTitle(title);
			sp.setText(shareContent);
			sp.setImagePath(f.getAbsolutePath());
			break;
		case "19":
			name = ShortMessage.NAME;
			sp.setTitle(title);
			sp.setText(shareContent);
			sp.setImagePath(f.getAbsolutePath());
			break;
		case "22":
			name = Wechat.NAME;
			// Both WeChat cases set SHARE_WEBPAGE and pass the link through setUrl, where QQ and
			// QZone use setTitleUrl.
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(title);
			sp.setUrl(link);
			sp.setText(shareContent);
			sp.setImagePath(f.getAbsolutePath());
			break;
		case "23":
			name = WechatMoments.NAME;
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(title);
			sp.setUrl(link);
			sp.setText(shareContent);
			sp.setImagePath(f.getAbsolutePath());
			break;
		case "24":
			name = QQ.NAME;
			sp.setTitle(title);
			sp.setTitleUrl(link);
			sp.setText(shareContent);
			sp.setImagePath(f.getAbsolutePath());
			break;
		}
		return name;
	}

}
