/*
 * Looks up an application metadata value by key and sends it, as a string, in a "getMetaData"
 * status event.
 */
package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belsanex.cn.ganga.base.IUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GangaGetMetaData implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.w(GangaContext.TAG, "GangaGetMetaData calling...");
		
		String key = null;
		String metaValue = null;
		try {
			// Only the first argument, the metadata key, is read. If reading it fails, key stays
			// null and no event is sent.
			key = args[0].getAsString();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		
		if (key != null) {
			// The string lookup is tried first. Only a null result falls back to the integer
			// lookup, which String.valueOf then converts, so an integer entry of 5 is sent as "5".
			metaValue = IUtils.getMetaDataString(context.getActivity(), key);
			if (metaValue == null) {
				int meta = IUtils.getMetaDataInt(context.getActivity(), key);
				metaValue = String.valueOf(meta);
			}
			
			if (metaValue != null) {
				JSONObject jobj = new JSONObject();
				try {
					Log.w(GangaContext.TAG, "dispatchStatusEventAsync metaValue = " + metaValue);
					jobj.put("callbackType", "getMetaData");
					jobj.put("data", metaValue);
					// The event is sent from inside call, but the receiver gets it asynchronously
					// and not as the return value, which stays null.
					if (context != null) {
						context.dispatchStatusEventAsync(jobj.toString(), "");
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
}
