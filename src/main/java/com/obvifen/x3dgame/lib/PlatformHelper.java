/*
 * Exposes static methods that forward game and activity-lifecycle calls to one SDK object stored
 * by init, and passes SDK results back toward Unity and the script layer. Each method that reaches
 * the SDK tests it first, so before init the call does nothing or returns a fixed fallback: false,
 * -3 or an error string. Results travel back through loginResult, which builds a JSON message for
 * Unity, and through logoutCallback and showExitDialog, which call named script functions on
 * PlatformInterfaceManager. callScriptFunc hands a handle and argument to native code.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper {
	
	
	/************ general ************/
	
	
	private static IQdSDKAbstract mSdk				= null;
	/**
	 * Other classes in this package read the context passed to init through getContext.
	 */
	private static Context mContext					= null;
	private static HashMap<String, Integer> CallbackList	= new HashMap<String, Integer>();
	private final static String TAG					= PlatformHelper.class.getName();
	
	/**
	 * Stores the SDK and context that the other methods read; a later call replaces both, and a
	 * null SDK makes the forwarding methods no-ops again.
	 */
	public static void init(IQdSDKAbstract pSdk, Context pContext) {
		Log.d(TAG, "init");
		mSdk		= pSdk;
		mContext	= pContext;
	}
	
	static Context getContext() {
		return mContext;
	}
	
	public static void openLogin() {
		Log.d(TAG, "openLogin");
		if (mSdk != null) {
			mSdk._QdopenLogin();
		}
	}
	
	public static void openYYBLogin(int type) {
		Log.d(TAG, "openYYBLogin");
		if (mSdk != null) {
			mSdk._QdopenYYBLogin(type);
		}
		
	}
	
	/**
	 * Returns false when no SDK is set; otherwise returns the SDK's own answer.
	 */
	public static boolean isSdkExit()
	{	
		Log.d(TAG, "isSdkExit");
		boolean ret = false;
		if (mSdk != null) {
			Log.d(TAG, "doSdkQuit");
			ret = mSdk._QdisSdkQuit();
		}
		return ret;
	}
	
	/**
	 * The runnable goes to the SDK unchanged; with no SDK set, this method never runs it.
	 */
	public static void doSdkQuit(Runnable run)
	{
		Log.d(TAG, "doSdkQuit");
		if (mSdk != null) {
			Log.d(TAG, "doSdkQuit");
			mSdk._QddoSdkQuit(run);
		} 
		
	}
	
	/**
	 * The lifecycle hooks forward only when an SDK is set, so the activity can call them before
	 * init without failing.
	 */
	public static void onResume() {
		if (mSdk != null) {
			mSdk._QdonResume();
		}
	}
	
	public static void onPause() {
		if (mSdk != null) {
			mSdk._QdonPause();
		} 
		
	}
	
	public static void onActivityResult(int requestCode, int resultCode,
		Intent data) 
	{
		if (mSdk != null) {
			mSdk._QdonActivityResult(requestCode, resultCode, data);
		} 
		
	}
	
	public static void showDialog(String pTitle, String pMessage) {
		if (mSdk != null)
		{
			mSdk._QdshowDialog(pTitle, pMessage);
		}
	}
	
	/**
	 * All sixteen arguments pass through in the same order, with no checks here.
	 */
	public static void openPay(int chargeId, int itemId, int amount, int pid,
		int sid, int rid, String platformName, String charName,
		String serverName, String moneyName, float exchange,
		String orderName, String orderInfo, String userId, String token, String secret)
	{
		if (mSdk != null) {
			mSdk._QdopenPay(chargeId, itemId, amount, pid, sid, rid, platformName,
				charName, serverName, moneyName, exchange, orderName, orderInfo, userId, token, secret);
		} 
	}
	
	public static void openUserPanel() {
		if (mSdk != null) {
			mSdk._QdopenUserPanel();
		} 
		
	}
	
	public static void sendSDKStatistic(int type, String value)
	{
		if (mSdk != null) {
			mSdk._QdSendStatistic(type, value);
		} 
	}
	
	public static void setUserInfo(int pid, int sid, int rid, String orderId, String openId,
		String serverName, String charName, int level, String balance)
	{
		if (mSdk != null) {
			mSdk._QdsetUserInfo(pid, sid, rid, orderId, openId, serverName, charName, level, balance);
		} 
	}
	
	
	/************ IQdSDKAbstract ************/
	
	
	public static void login(String loginType, String userId, String loginToken, Object other) {
		Log.d(TAG, "login");
		
		if (mSdk != null)
		{
			mSdk._Qdlogin(loginType, userId, loginToken, other);
		}
	}
	
	public static void logout(String gameName) {
		Log.d(TAG, "logout");
		if (mSdk != null) {
			mSdk._Qdlogout(gameName);
		}
	}
	
	public static void onStart() {
		Log.d(TAG, "onStart");
		if (mSdk != null)
		{
			mSdk._QdonStart();
		}
	}
	
	public static void onStop() {
		Log.d(TAG, "onStop");
		if (mSdk != null) {
			mSdk._QdonStop();
		}
	}
	
	public static void onRestart() {
		Log.d(TAG, "onRestart");
		if (mSdk != null) {
			mSdk._QdonRestart();
		}
	}
	
	public static void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent");
		if (mSdk != null) {
			mSdk._QdonNewIntent(intent);
		} 
		
	}
	
	public static void onDestory() {
		Log.d(TAG, "onDestory");
		if (mSdk != null){
			mSdk._QdonDestory();
		} 
		
	}
	
	public static void exit() {
		Log.d(TAG, "exit");
		if (mSdk != null) {
			mSdk._Qdexit();
		} 
	}
	
	/**
	 * -3 is returned only when no SDK is set; any other value comes from the SDK.
	 */
	public static int getLoginState(String gameName) {
		Log.d(TAG, "getLoginState");
		if (mSdk != null) {
			return mSdk._QdgetLoginState(gameName);
		}
		return -3;
	}
	
	public static String getError(String gameName) {
		Log.d(TAG, "getError");
		// Returned when no SDK is set, so the caller gets readable text instead of null;
		// getChannelId and getPlatformAppId use the same fallback.
		String ret = "[FATAL ERROR] Platform SDK is not inited yet.";
		if (mSdk != null) {
			ret = mSdk._QdgetError(gameName);
		} 
		return ret;
	}
	
	public static String getChannelId() {
		Log.d(TAG, "getChannelId");
		String ret = "[FATAL ERROR] Platform SDK is not inited yet.";
		if (mSdk != null) {
			ret = mSdk._QdgetChannelId();
		} 
		return ret;
	}
	
	public static String getPlatformAppId() {
		Log.d(TAG, "getPlatformAppId");
		String ret = "[FATAL ERROR] Platform SDK is not inited yet.";
		if (mSdk != null) {
			ret = mSdk._QdgetPlatformAppId();
		}
		return ret;
	}
	
	
	
	public static void playAnimation()
	{
		Log.d(TAG, "playAnimation");
		if (mSdk != null) {
			mSdk._QdplayAnimation();
		}	
	}
	
	public static void loginResult(int result, String openid, String openkey, String session, String[] user_info)
	{
		Log.d(TAG, "native loginResult");
		
		nativeLoginCallback(result, openid, openkey, session, user_info);
		
	}
	
	public static void logoutCallback()
	{
		Log.d(TAG, "native logoutCallback");
		nativeLogoutCallback();
	}
	private static void nativeLogoutCallback()
	{
		Log.e("x3dgame", "nativeLogoutCallback call");
		// Calls the script function registered as logout with a null argument.
		PlatformInterfaceManager.Instance().CallScriptFunc("logout", null);
	}
	
	
	// userInfo holds alternating key/value entries that are sent to Unity as one JSON object
	private static void nativeLoginCallback(int result, String openid, String openkey, String session, String[] userInfo)
	{
		JSONObject json = new JSONObject();
		try {
			// Steps by two, reading each key at i and its value at i + 1, so
			// {"uid","42","name","a"} becomes {"uid":"42","name":"a"}. The array must be non-null
			// and of even length, since an odd length reads past its end.
			for (int i = 0; i < userInfo.length; i += 2)
			{
				// A repeated key keeps the value from its last pair.
				json.put(userInfo[i], userInfo[i + 1]);
			}
			// Sent once the whole object is built, as one string to the LoginResult method of the
			// Unity object named GameMain; a JSONException means Unity receives no message.
			UnityPlayer.UnitySendMessage("GameMain", "LoginResult", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Key, param and handle pass to the SDK unchanged; with no SDK the request is dropped
	 * silently.
	 */
	public static void callSdkFunc(int key, String param, int handle)
	{
		if (mSdk != null)
		{
			mSdk._QdCallSdkFuncFromLua(key, param, handle);
		}
	}
	
	public static void callScriptFunc(int handle, String arg)
	{
		nativeCallScriptFunc(handle, arg);
	}
	/**
	 * Declared native, so the library providing it must be loaded before callScriptFunc runs, or
	 * the call throws UnsatisfiedLinkError.
	 */
	private static native void  nativeCallScriptFunc(int id, String arg);
	
	public static void showExitDialog(String msg)
	{		
		// Passes the message text to the script function registered as showExitDialog; this path
		// needs no SDK.
		PlatformInterfaceManager.Instance().CallScriptFunc("showExitDialog", msg);
	}
	
	public static void callQQVPlus()
	{
		if (mSdk != null)
		{
			mSdk._QdQQVPlus();
		}
	}
	public static void callCheckPush()
	{
		if (mSdk != null)
		{
			mSdk._QdCheckPush();
		}
	}
	
	public static boolean callOPPOisFromGameCenter()
	{
		Log.d(TAG, "callOPPOisFromGameCenter");
		boolean result = false;
		if (mSdk != null)
		{
			result = mSdk._QdOPPOisFromGameCenter();
		}			
		return result;
	}
	
	public static void callOPPOLaunchGameCenter()
	{
		if (mSdk != null)
		{
			mSdk._QdOPPOLaunchGameCenter();
		}
	}
	
}
