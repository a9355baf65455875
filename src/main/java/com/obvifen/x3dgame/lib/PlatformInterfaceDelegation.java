/*
 * Registers string-named handlers with PlatformInterfaceManager so script code can reach sharing,
 * the exit flag, the user center and SDK features by name. Init calls each Regist method once, and
 * each handler takes a param and a callback string, ignores the callback and returns a string or
 * null. Share handlers pass param to ShareHelper, SetExitFlag and StartUserCenter parse it as
 * JSON, and the rest call PlatformHelper, which does nothing without an SDK.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInterfaceDelegation {
	
	private static String TAG	= PlatformInterfaceDelegation.class.getName();
	/**
	 * Written only by the SetExitFlag handler; a malformed message leaves it unchanged.
	 */
	public static boolean exit_flag = false;
	
	/**
	 * Must run before script asks for any of these names, since each handler exists only after its
	 * Regist call.
	 */
	public static void Init(Context context )
	{
		
		RegistWechatImageShare();
		RegistWechatMomentsImageShare();
		RegistQQImageShare();
		RegistQZoneImageShare();
		RegistSinWeiboImageShare();
		RegistIsImageShareCallback();
		RegistExitFlag();
		RegistStartUserCenter();

		RegistQQVPlus();
		RegistCheckPush();
		RegistOPPOisFromGameCenter();
		RegistOPPOLaunchGameCenter();

	}
	
	public static void RegistIsImageShareCallback()
	{
		
	    // Answers the string "true" whatever param holds.
	    PlatformInterfaceManager.Instance().RegistPlatformFunc("IsImageShareCB", new PlatformInterface() {   
	        @Override  
	        public String PlatformFunc(String param, String callback){  
	        	return "true";
	        }
	       
	    });
	   
	}
	
	public static void RegistWechatImageShare()
	{
		// Passes param to ShareHelper as is and returns null, so script gets no result from the
		// share; the next four handlers follow the same pattern.
		PlatformInterfaceManager.Instance().RegistPlatformFunc("WechatImageShare", new PlatformInterface() {   
	        @Override  
	        public String PlatformFunc(String param, String callback){  
	            ShareHelper.WeChatImageShare(param);
	        	return null;
	        }
	       
	    });
	}
	
	public static void RegistWechatMomentsImageShare()
	{
		PlatformInterfaceManager.Instance().RegistPlatformFunc("WechatMomentsImageShare", new PlatformInterface() {   
	        @Override  
	        public String PlatformFunc(String param, String callback){  
	            ShareHelper.WechatMomentsImageShare(param);
	        	return null;
	        }
	       
	    });
	}
	
	public static void RegistQQImageShare()
	{
		PlatformInterfaceManager.Instance().RegistPlatformFunc("QQImageShare", new PlatformInterface() {   
	        @Override  
	        public String PlatformFunc(String param, String callback){  
	            ShareHelper.QQImageShare(param);
	        	return null;
	        }
	       
	    });
	}
	
	public static void RegistQZoneImageShare()
	{
		PlatformInterfaceManager.Instance().RegistPlatformFunc("QZoneImageShare", new PlatformInterface() {   
	        @Override  
	        public String PlatformFunc(String param, String callback){  
	            ShareHelper.QZoneImageShare(param);
	        	return null;
	        }
	       
	    });
	}
	
	public static void RegistSinWeiboImageShare()
	{
		// The registered name is SinaWeiboImageShare, which differs from the method name, so
		// script must use the registered spelling.
		PlatformInterfaceManager.Instance().RegistPlatformFunc("SinaWeiboImageShare", new PlatformInterface() {   
	        @Override  
	        public String PlatformFunc(String param, String callback){  
	            ShareHelper.SinWeiboImageShare(param);
	        	return null;
	        }
	       
	    });
	}
	
	public static void RegistExitFlag()
	{
		

		PlatformInterfaceManager.Instance().RegistPlatformFunc("SetExitFlag", new PlatformInterface() {   
	        @Override  
	        public String PlatformFunc(String param, String callback){  
	        	try {
					// param must be a JSON object such as {"flag":true}; getBoolean also accepts
					// the strings "true" and "false", and a missing or other value throws, leaving
					// exit_flag as it was.
					JSONObject obj = new JSONObject(param);
					exit_flag = obj.getBoolean("flag");
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        	return null;
	        }
	       
	    });
	}
	

	public static void RegistStartUserCenter()
	{
		PlatformInterfaceManager.Instance().RegistPlatformFunc("StartUserCenter", new PlatformInterface() {   
	        @Override  
	        public String PlatformFunc(String param, String callback){  
				try {
					JSONObject obj = new JSONObject(param);
					// With param {"type":3}, statistic type 3 is sent with the fixed text "start
					// user center"; a missing or non-numeric type throws and nothing is sent.
					int type = obj.getInt("type");
					PlatformHelper.sendSDKStatistic(type, "start user center");
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        	return null;
	        }
	       
	    });
	}

	public static void RegistQQVPlus()
	{
		PlatformInterfaceManager.Instance().RegistPlatformFunc("QQVPlus", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param, String callback){
				PlatformHelper.callQQVPlus();
				// Returns "success" whether or not an SDK is set, because
				// PlatformHelper.callQQVPlus reports nothing back; CheckPush and
				// OPPOLaunchGameCenter answer the same way.
				return "success";
			}
		});
	}

	public static void RegistCheckPush()
	{

		PlatformInterfaceManager.Instance().RegistPlatformFunc("CheckPushAndNotification", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param, String callback){
				PlatformHelper.callCheckPush();
				return "success";
			}
		});
	}
	
	public static void RegistOPPOisFromGameCenter() {
		Log.d(TAG, "RegistOPPOisFromGameCenter");
		PlatformInterfaceManager.Instance().RegistPlatformFunc("OPPOisFromGameCenter", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param, String callback) {
				// The log line queries PlatformHelper once and the return statement queries it
				// again, so each request reaches the SDK twice and script gets the second answer.
				Log.d(TAG, "RegistOPPOisFromGameCenter PlatformHelper.callOPPOisFromGameCenter()  = "+PlatformHelper.callOPPOisFromGameCenter());
				// The boolean becomes the text "true" or "false"; before init it is "false".
				return (PlatformHelper.callOPPOisFromGameCenter()?"true":"false");
			}
		});
	}
	
	public static void RegistOPPOLaunchGameCenter() {
		Log.d(TAG, "RegistOPPOLaunchGameCenter");
		
		PlatformInterfaceManager.Instance().RegistPlatformFunc("OPPOLaunchGameCenter", new PlatformInterface() {
			@Override
			public String PlatformFunc(String param, String callback) {
				PlatformHelper.callOPPOLaunchGameCenter();
				return "success";
			}
		});
	}

}
