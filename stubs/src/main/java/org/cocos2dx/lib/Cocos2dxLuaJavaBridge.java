// Stand-in for the cocos2d-x engine's Lua bridge (a host program, not rebuilt): each call into Lua is printed.
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("callLuaFunctionWithString " + luaFunctionId + " " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        System.out.println("releaseLuaFunction " + luaFunctionId);
        return 0;
    }
}
