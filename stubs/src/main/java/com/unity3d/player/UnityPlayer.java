package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the Unity engine (not the real one, which can't be had here): UnitySendMessage
 * prints each message and keeps it as {object, method, message}.
 */
public class UnityPlayer {
    public static final List<String[]> messages = new CopyOnWriteArrayList<String[]>();

    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("[unity] " + obj + "." + method + " " + msg);
        messages.add(new String[]{obj, method, msg});
    }
}
