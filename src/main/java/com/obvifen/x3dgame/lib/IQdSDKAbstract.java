package com.obvifen.x3dgame.lib;

import android.content.Intent;

/**
 * The platform SDK that PlatformHelper hands the game's calls to.
 */
public interface IQdSDKAbstract {
	void _QdopenLogin();

	void _QdopenYYBLogin(int type);

	void _Qdlogin(String loginType, String userId, String loginToken, Object other);

	void _Qdlogout(String gameName);

	void _QdopenPay(int chargeId, int itemId, int amount, int pid, int sid, int rid, String platformName,
		String charName, String serverName, String moneyName, float exchange, String orderName,
		String orderInfo, String userId, String token, String secret);

	void _QdsetUserInfo(int pid, int sid, int rid, String orderId, String openId, String serverName,
		String charName, int level, String balance);

	void _QdopenUserPanel();

	void _QdSendStatistic(int type, String value);

	void _QdplayAnimation();

	void _Qdexit();

	boolean _QdisSdkQuit();

	void _QddoSdkQuit(Runnable run);

	void _QdshowDialog(String title, String message);

	void _QdonResume();

	void _QdonPause();

	void _QdonStart();

	void _QdonStop();

	void _QdonRestart();

	void _QdonDestory();

	void _QdonNewIntent(Intent intent);

	void _QdonActivityResult(int requestCode, int resultCode, Intent data);

	int _QdgetLoginState(String gameName);

	String _QdgetError(String gameName);

	String _QdgetChannelId();

	String _QdgetPlatformAppId();

	void _QdCallSdkFuncFromLua(int key, String param, int handle);

	void _QdQQVPlus();

	void _QdCheckPush();

	boolean _QdOPPOisFromGameCenter();

	void _QdOPPOLaunchGameCenter();
}
