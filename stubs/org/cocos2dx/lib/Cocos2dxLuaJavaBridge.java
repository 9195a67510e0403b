// Stand-in for the cocos2d-x Lua bridge: there is no Lua VM here, so a call to a global Lua
// function is written to the log, where a run shows every reply.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + " " + value);
    }
}
