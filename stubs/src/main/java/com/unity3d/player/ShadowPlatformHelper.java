package com.unity3d.player;

import com.obvifen.x3dgame.lib.PlatformHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN for the engine's native script side, as a Robolectric shadow: it takes the place of
 * PlatformHelper.nativeCallScriptFunc, prints each call and keeps it as "handle arg".
 */
@Implements(PlatformHelper.class)
public class ShadowPlatformHelper {
    public static final List<String> calls = new CopyOnWriteArrayList<String>();

    @Implementation
    protected static void nativeCallScriptFunc(int id, String arg) {
        System.out.println("[script] " + id + " " + arg);
        calls.add(id + " " + arg);
    }
}
