package com.obvifen.commonsdk;

import java.util.Map;

/**
 * A call from the game into the SDK that answers with a string.
 */
public interface IReturnCall {
    String doReturnFunc(int type, Map<String, Object> params, String extra);
}
