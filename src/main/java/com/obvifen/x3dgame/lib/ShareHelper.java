package com.obvifen.x3dgame.lib;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Shares the image file at a path with an app through an Android share Intent; ShareProvider lends it.
 */
public class ShareHelper {
	private static final String TAG = ShareHelper.class.getName();

	public static void WeChatImageShare(String path) {
		share(path, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
	}

	public static void WechatMomentsImageShare(String path) {
		share(path, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
	}

	public static void QQImageShare(String path) {
		share(path, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
	}

	public static void QZoneImageShare(String path) {
		share(path, "com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
	}

	public static void SinWeiboImageShare(String path) {
		share(path, "com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
	}

	private static void share(String path, String pkg, String activity) {
		Context context = PlatformHelper.getContext();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName(pkg, activity));
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, ShareProvider.uriFor(context, path));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, pkg + " is not installed");
		}
	}
}
