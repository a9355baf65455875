package com.obvifen.x3dgame.lib;

import android.util.Log;

import java.util.HashMap;

/**
 * The registry between the scripts and the platform: platform functions by name, which scripts call,
 * and script functions' handles by name, which the platform calls.
 */
public class PlatformInterfaceManager {
	private static final String TAG = PlatformInterfaceManager.class.getName();
	private static PlatformInterfaceManager mInstance = null;
	private final HashMap<String, PlatformInterface> mPlatformFuncs = new HashMap<String, PlatformInterface>();
	private final HashMap<String, Integer> mScriptFuncs = new HashMap<String, Integer>();

	public static synchronized PlatformInterfaceManager Instance() {
		if (mInstance == null) {
			mInstance = new PlatformInterfaceManager();
		}
		return mInstance;
	}

	public synchronized void RegistPlatformFunc(String name, PlatformInterface func) {
		mPlatformFuncs.put(name, func);
	}

	/** Called by the scripts: the registered function's reply, or null when none is registered. */
	public String CallPlatformFunc(String name, String param, String callback) {
		PlatformInterface func;
		synchronized (this) {
			func = mPlatformFuncs.get(name);
		}
		if (func == null) {
			Log.e(TAG, "no platform function " + name);
			return null;
		}
		return func.PlatformFunc(param, callback);
	}

	/** Called by the scripts: the handle of the script function that answers to name. */
	public synchronized void RegistScriptFunc(String name, int handle) {
		mScriptFuncs.put(name, handle);
	}

	public void CallScriptFunc(String name, String arg) {
		Integer handle;
		synchronized (this) {
			handle = mScriptFuncs.get(name);
		}
		if (handle == null) {
			Log.e(TAG, "no script function " + name);
			return;
		}
		PlatformHelper.callScriptFunc(handle, arg);
	}
}
