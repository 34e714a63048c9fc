/*
 * Forwards one key-value pair from AIR to SFOnlineHelper.setData along with the context's
 * activity. It reads both arguments as strings, logs them, and returns null to AIR; a failed
 * argument read only prints a stack trace.
 */
package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;

/**
 * 设置key-value数据
 */
public class GangaSetData implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.w("sfwarning", "GangaSetData");
        try {
            String key = args[0].getAsString();
            String value = args[1].getAsString();
            // Both key and value go to the warning log in plain text.
            Log.w("sfwarning", "GangaSetData key = " + key + " value = " + value);
            // Reached only if both arguments were read as strings.
            SFOnlineHelper.setData(context.getActivity(), key, value);
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return null;
    }

}
