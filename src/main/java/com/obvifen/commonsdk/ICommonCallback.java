package com.obvifen.commonsdk;

import android.os.Bundle;

/**
 * Receives the SDK's events: type is the event code (100 init, 115 login, 120 logout, ...).
 */
public interface ICommonCallback {
    void commonCallFunc(int type, int status, String des, Bundle bundle);
}
