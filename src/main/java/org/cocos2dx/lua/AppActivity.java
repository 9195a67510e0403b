package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The game's activity. It starts the SDKs, hands activity results on to them, and passes their
 * JSON replies to the Lua side through the global function JaveCallback.
 */
public class AppActivity extends Cocos2dxActivity {

    private static AppActivity mInstance = null;

    public static AppActivity getIntence() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        AppsFlyerSdk.getInstance().initSdk(this);
        FacebookSdk.getInstance().initSdk(this);
        GoogleSdk.getInstance().initSdk(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void JaveCallback(final String json) {
        mInstance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("JaveCallback", json);
            }
        });
    }
}
