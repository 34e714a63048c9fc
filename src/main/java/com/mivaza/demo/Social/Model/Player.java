/*
 * Serializes player records to JSON. GetJson writes the four string fields and Params under the k_
 * keys. Params is flattened by PlayerParams.toString into one pipe-joined string. The static
 * GetJsonArray wraps a list of those objects in an array under "Friends". JSON errors are printed
 * and skipped rather than thrown, so the caller always gets an object back.
 */
package com.mivaza.demo.Social.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Player
{
	public final String KEY_PLAYER_ACCOUNT = "k_account";
    public final String KEY_PLAYER_ACCOUNTID = "k_accountId";
    public final String KEY_PLAYER_PLAYERNAME = "k_name";
    public final String KEY_PLAYER_IMAGEURL = "k_url";
    public final String KEY_PLAYER_PARAMS = "k_params";

    public String Account = "";
    public String AccountId = "";
    public String PlayerName = "";
    public String ImageUrl = "";
    public PlayerParams Params = new PlayerParams();
    public class PlayerParams
    {
        private ArrayList<String> parameters = new ArrayList<String>();
        public void AddParam(String param)
        {
            this.parameters.add(param);
        }
        @Override
        public String toString()
        {
            // Joins the parameters with '|' and adds no trailing separator. For example,
            // ["a","b","c"] gives "a|b|c", a single item gives just that item, and an empty list
            // gives an empty string.
            String params = "";
            if (this.parameters.size() == 0) return params;
            params += this.parameters.get(0);
            for (int i = 1; i < this.parameters.size(); i++)
            {
                params += "|";
                params += this.parameters.get(i);
            }
            return params;
        }
    }
    public static JSONObject GetJsonArray(ArrayList<Player> friendList)
    {
    	JSONObject json = new JSONObject();
    	JSONArray friends = new JSONArray();
    	// A null list still yields {"Friends": []} instead of failing.
    	if(friendList != null)
    	{
    		for(int i = 0; i < friendList.size(); i++ )
        	{
        		try {
    				// Each element is put at its own list index, so the array order matches
    				// friendList.
    				friends.put(i, friendList.get(i).GetJson());
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
        	}
    	}
    	try {
			json.put("Friends", friends);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
    }
    public JSONObject GetJson()
    {
    	JSONObject json = new JSONObject();
    	try {
			json.put(KEY_PLAYER_ACCOUNT, Account);
			json.put(KEY_PLAYER_ACCOUNTID, AccountId);
			json.put(KEY_PLAYER_PLAYERNAME, PlayerName);
			json.put(KEY_PLAYER_IMAGEURL, ImageUrl);
			json.put(KEY_PLAYER_PARAMS, Params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
    }
    /**
     * Static wrapper over GetJson that only forwards the call, so the player argument must not be
     * null.
     */
    public static JSONObject GetJsonData(Player player)
    {
    	return player.GetJson();
    }
}
