package com.obvifen.x3dgame.lib;

/**
 * A platform function that scripts call by name; the reply goes back to the script, null for none.
 */
public interface PlatformInterface {
	String PlatformFunc(String param, String callback);
}
