package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.ICommonCallback;
import com.obvifen.commonsdk.QdPlatInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The game's platform SDK: hands each call to the common SDK's BinderLayer, and BinderLayer's events
 * back to the game.
 */
public class QdCommonSDK implements IQdSDKAbstract {
	private final static String TAG = QdCommonSDK.class.getName();
	private final Activity mActivity;
	private final BinderLayer mBinder;
	/** The handle of the callSdkFunc call waiting for each event that answers it later. */
	private final Map<Integer, Integer> mWaitingHandles = new ConcurrentHashMap<Integer, Integer>();

	private final ICommonCallback mCallback = new ICommonCallback() {
		public void commonCallFunc(int type, int status, String des, Bundle bundle) {
			switch (type) {
				case 110:
				case 115:
					// user_info holds the result's keys and values alternating
					String[] userInfo = new String[bundle.size() * 2];
					int i = 0;
					for (String key : bundle.keySet()) {
						userInfo[i++] = key;
						userInfo[i++] = String.valueOf(bundle.get(key));
					}
					PlatformHelper.loginResult(status, bundle.getString("uid"), bundle.getString("comsdk_token"),
						bundle.getString("comsdk_time"), userInfo);
					break;
				case 120:
					PlatformHelper.logoutCallback();
					break;
				case 142:
					PlatformHelper.showExitDialog(des);
					break;
				case 144:
					mActivity.finish();
					break;
				default:
					Integer handle = mWaitingHandles.get(type);
					if (handle != null) {
						Map<String, Object> answer = new HashMap<String, Object>();
						for (String key : bundle.keySet()) {
							answer.put(key, String.valueOf(bundle.get(key)));
						}
						PlatformHelper.callScriptFunc(handle, new JSONObject(answer).toString());
						break;
					}
					Log.i(TAG, "commonCallFunc type=" + type + " status=" + status + " des=" + des + " bundle=" + bundle);
			}
		}
	};

	public QdCommonSDK(Activity activity) {
		mActivity = activity;
		mBinder = new BinderLayer(activity, mCallback);
		call(1, "appid", QdPlatInfo.getInstance().getPlatInfoValue("game_appid"),
			"appkey", QdPlatInfo.getInstance().getPlatInfoValue("game_appkey"));
	}

	/** doCallFunc with params from alternating keys and values, null for none. */
	private void call(int type, Object... keyValues) {
		mBinder.doCallFunc(type, null, toParams(keyValues), null);
	}

	/** doCallFunc of a call that answers: its answer, null when none came. */
	private String ask(int type, Map<String, Object> params) {
		String[] ret = new String[2];
		mBinder.doCallFunc(type, ret, params, null);
		return ret[1];
	}

	private static Map<String, Object> toParams(Object... keyValues) {
		if (keyValues.length == 0) {
			return null;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put((String) keyValues[i], keyValues[i + 1]);
		}
		return params;
	}

	private static boolean setting(String key) {
		return Boolean.parseBoolean(QdPlatInfo.getInstance().getPlatInfoValue(key));
	}

	public void _QdopenLogin() {
		call(18);
	}

	public void _QdopenYYBLogin(int type) {
		call(4, "type", type);
	}

	public void _Qdlogin(String loginType, String userId, String loginToken, Object other) {
		call(2, "loginType", loginType, "userId", userId, "token", loginToken, "other", other);
	}

	public void _Qdlogout(String gameName) {
		call(10, "username", gameName);
	}

	public void _QdopenPay(int chargeId, int itemId, int amount, int pid, int sid, int rid, String platformName,
		String charName, String serverName, String moneyName, float exchange, String orderName,
		String orderInfo, String userId, String token, String secret) {
		call(7, "chargeId", chargeId, "itemId", itemId, "amount", amount, "price", String.valueOf(amount),
			"pid", pid, "sid", sid, "rid", rid, "platformName", platformName, "roleName", charName,
			"serverName", serverName, "moneyName", moneyName, "exchange", exchange, "productName", orderName,
			"productDesc", orderInfo, "platformUserId", userId, "token", token, "secret", secret);
	}

	public void _QdsetUserInfo(int pid, int sid, int rid, String orderId, String openId, String serverName,
		String charName, int level, String balance) {
		call(8, "pid", pid, "sid", sid, "rid", rid, "orderId", orderId, "openId", openId,
			"serverName", serverName, "roleName", charName, "level", level, "balance", balance);
	}

	public void _QdopenUserPanel() {
		call(9);
	}

	public void _QdSendStatistic(int type, String value) {
		call(type, "value", value);
	}

	public void _QdplayAnimation() {
		call(16);
	}

	public void _Qdexit() {
		call(11);
	}

	public boolean _QdisSdkQuit() {
		return setting("sdk_exit");
	}

	public void _QddoSdkQuit(Runnable run) {
		mBinder.doCallFunc(17, null, null, run);
	}

	public void _QdshowDialog(final String title, final String message) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
					.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}

	public void _QdonResume() {
		call(1000);
	}

	public void _QdonPause() {
		call(1001);
	}

	public void _QdonStart() {
		call(1005);
	}

	public void _QdonStop() {
		call(1006);
	}

	public void _QdonRestart() {
		call(1007);
	}

	public void _QdonDestory() {
		call(1002);
	}

	public void _QdonNewIntent(Intent intent) {
		call(1008, "intent", intent);
	}

	public void _QdonActivityResult(int requestCode, int resultCode, Intent data) {
		call(1003, "requestCode", requestCode, "resultCode", resultCode, "data", data);
	}

	/** -3, as with no SDK, while the channel has not answered. */
	public int _QdgetLoginState(String gameName) {
		String state = ask(12, toParams("username", gameName));
		return state == null ? -3 : Integer.parseInt(state);
	}

	public String _QdgetError(String gameName) {
		return ask(13, toParams("username", gameName));
	}

	public String _QdgetChannelId() {
		return ask(14, null);
	}

	public String _QdgetPlatformAppId() {
		return ask(15, null);
	}

	/** The event that answers a callSdkFunc key later, 0 for none. */
	private static int laterAnswer(int key) {
		switch (key) {
			case 4001:
				return 2001;
			case 4002:
			case 4003:
				return 5001;
			case 4004:
				return 4000;
			default:
				return 0;
		}
	}

	/**
	 * param is a JSON object whose values become the call's params; an answer, now or as a later event,
	 * goes back to handle.
	 */
	public void _QdCallSdkFuncFromLua(int key, String param, int handle) {
		if (laterAnswer(key) != 0) {
			mWaitingHandles.put(laterAnswer(key), handle);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(param);
			for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
				String name = keys.next();
				params.put(name, json.get(name).toString());
			}
		} catch (Exception e) {
			Log.e(TAG, "callSdkFunc " + key + " param is not a JSON object: " + param);
		}
		String answer = ask(key, params);
		if (answer != null) {
			PlatformHelper.callScriptFunc(handle, answer);
		}
	}

	public void _QdQQVPlus() {
		call(170);
	}

	/** Opens the notification settings when the system does not let the app notify. */
	public void _QdCheckPush() {
		if (!"true".equals(mBinder.doReturnFunc(1, null, null))) {
			call(4101);
		}
	}

	public boolean _QdOPPOisFromGameCenter() {
		return setting("from_game_center");
	}

	public void _QdOPPOLaunchGameCenter() {
		call(4006);
	}
}
