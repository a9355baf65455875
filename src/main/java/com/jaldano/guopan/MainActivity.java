package com.jaldano.guopan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvifen.x3dgame.lib.PlatformHelper;
import com.obvifen.x3dgame.lib.PlatformInterfaceDelegation;
import com.obvifen.x3dgame.lib.QdCommonSDK;

/**
 * The launcher activity: registers the script functions, starts the platform SDK and forwards its
 * lifecycle to PlatformHelper.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformInterfaceDelegation.Init(this);
        PlatformHelper.init(new QdCommonSDK(this), this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformHelper.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformHelper.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformHelper.onResume();
    }

    @Override
    protected void onPause() {
        PlatformHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        PlatformHelper.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        PlatformHelper.onDestory();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformHelper.onActivityResult(requestCode, resultCode, data);
    }
}
