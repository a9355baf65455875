package com.obvifen.commonsdk;

import java.util.Map;

/**
 * A call from the game into the SDK; a call that answers fills ret with {type, value}.
 */
public interface IBinderCall {
    void doCallFunc(int type, String[] ret, Map<String, Object> params, Runnable newRunnable);
}
