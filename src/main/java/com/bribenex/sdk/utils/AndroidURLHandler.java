/*
 * Sends signed HTTP requests to a server, either queued for a background worker or on one-off
 * threads. put() adds a URLModel to a bounded queue, and the worker started by getInstance()
 * drains it through sendPost(). The POST paths add an auth_time millisecond stamp and its
 * MD5.getSign value as form fields. getToken() hands the JSON reply's token to an ISDKListener,
 * and checkToken() reports to an FSDKListener whether the reply's result is "0". Both callbacks
 * run on the request thread, not the caller's.
 */
package com.bribenex.sdk.utils;

import android.util.Log;

import com.bribenex.sdk.ISDKListener;
import com.bribenex.sdk.LoginResult;
import com.mivaza.demo.FSDK.FSDKListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户请求处理
 */
public class AndroidURLHandler {
	private static final String TAG = "AndroidURLHandler";

	private static AndroidURLHandler instance = null;
	/**
	 * Holds at most 1000 pending requests; ArrayBlockingQueue.add in put() throws
	 * IllegalStateException when all slots are full rather than waiting.
	 */
	private BlockingQueue<URLModel> queue = new ArrayBlockingQueue<URLModel>(
			1000);
	private static final int SLEEP_TIME = 1000;

	/**
	 * The first call builds the singleton and starts its worker thread, so the queue is only
	 * drained once getInstance() has been called.
	 */
	public static AndroidURLHandler getInstance() {
		if (null == instance) {
			instance = new AndroidURLHandler();
			instance.init();
		}
		return instance;
	}
	
	// 初始化队列线程
	private void init() {
		new Thread(new HandlerThread()).start();
	}
	
	/**
	 * Worker loop that never exits. A poll waits up to 5 seconds. A request is sent and the loop
	 * polls again at once, while a failed send first sleeps 1 second. An empty poll is followed by
	 * a further 1 second sleep, so an idle cycle takes about 6 seconds.
	 */
	class HandlerThread implements Runnable {
		public void run() {
			while (true) {
				try {
					URLModel urlModel = queue.poll(5, TimeUnit.SECONDS);
					if (null != urlModel) {
						try {
							instance.sendPost(urlModel.getUrl(),
									urlModel.getParam());
						} catch (Exception e) {
							Thread.sleep(SLEEP_TIME);
						}
						// poll the next request right away
						continue;
					}
				} catch (InterruptedException e) {
					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException e1) {
					}
				}
				try {
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	/**
	 * 发送请求，URL和参数
	 * 
	 * @param urlModel
	 */
	public void put(URLModel urlModel) {
		queue.add(urlModel);
	}

	/**
	 * Posts only the auth fields to the URL; params is not sent.
	 * 
	 * @param url
	 * @param params
	 */
	public static void sendPostUrl(String url, Map<String, String> params) {
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		// Current time in milliseconds; the same value is sent as auth_time and passed to
		// MD5.getSign, so the two fields match.
		Long authTime = System.currentTimeMillis();
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("auth_time", String.valueOf(authTime)));
			nameValuePairs.add(new BasicNameValuePair("auth_sign", MD5.getSign(authTime)));
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			client.execute(post);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether execute succeeded or threw, releasing the client's connections; errors
			// are only printed, so the caller gets no signal of failure.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * get token
	 * 
	 * @param url
	 * @param loginResult
	 * @param user
	 * @param listener
	 */

	public void getToken(final String url,
			final LoginResult loginResult,
			final Map<String, String> user, final ISDKListener listener) {
		Log.d(TAG, url);
		Log.d(TAG, HQJacksonManager.getInstance().toJson(user));
		// With a null user map nothing is sent and the listener is never called.
		if (null != user) {
			try {
				new Thread(new Runnable() {

					@Override
					public void run() {
						HttpClient client = new DefaultHttpClient();
						HttpPost post = new HttpPost(url);
						
						Long authTime = System.currentTimeMillis();
						// Writes the auth fields into the caller's map, so afterwards it also
						// holds auth_time and auth_sign; this happens later, on the new thread.
						user.put("auth_time", String.valueOf(authTime));
						user.put("auth_sign", MD5.getSign(authTime));

						Iterator<Entry<String, String>> iterator = user
								.entrySet().iterator();
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
						while (iterator.hasNext()) {
							Entry<String, String> entry = iterator.next();
							nameValuePairs.add(new BasicNameValuePair(entry
									.getKey(), entry.getValue()));
						}
						try {
							post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
						} catch (UnsupportedEncodingException e1) {
							Log.d(TAG, "222222222:" + e1.getMessage());
							e1.printStackTrace();
						}
						try {
							
							HttpResponse response = client.execute(post);
							String tokenJson = inputStreamToString(response
									.getEntity().getContent());
							Log.d(TAG, "tokenJson:" + tokenJson);
							@SuppressWarnings("unchecked")
							Map<String, Object> map = (Map<String, Object>) HQJacksonManager
									.getInstance().jsonDecodeObject(tokenJson);
							// Example: the reply {"token":"abc"} gives "abc", a reply without a
							// token key gives the text "null", and a body that decodes to null
							// gives "".
							String token = "";
							if (null != map) {
								token = "" + map.get("token");
							}
							listener.onLoginCallBack(loginResult, token);

						} catch (ClientProtocolException e) {
							e.printStackTrace();
							listener.onLoginCallBack(loginResult, "");
						} catch (IOException e) {
							e.printStackTrace();
							listener.onLoginCallBack(loginResult, "");
						} finally {
							client.getConnectionManager().shutdown();
						}
					}
				}).start();
			} catch (Exception e) {
				Log.d(TAG, "1111111:" + e.getMessage());
				e.printStackTrace();
			}
		}
	}


	/**
	 * check token
	 * 
	 * @param url
	 * @param loginResult
	 * @param loginParam
	 * @param listener
	 */
	public void checkToken(final String url, final LoginResult loginResult,
			final Map<String, String> loginParam, final FSDKListener listener) {
			try {
				new Thread(new Runnable() {

					@Override
					public void run() {
							HttpClient client = new DefaultHttpClient();
							// The request is a plain GET on the given URL with no auth fields and
							// no form body.
							HttpGet get = new HttpGet(url);
							try {
								HttpResponse response = client.execute(get);
								String jsonResult = inputStreamToString(response
										.getEntity().getContent());
								Log.d(TAG, "jsonResult:" + jsonResult);
								@SuppressWarnings("unchecked")
								Map<String, Object> tokenAuthMap = (Map<String, Object>) HQJacksonManager
										.getInstance().jsonDecodeObject(jsonResult);
								// A missing result key becomes the text "null", which fails the
								// "0" test and reports false.
								String result = "" + tokenAuthMap.get("result");

								if (result.contentEquals("0")) {
									listener.onLoginComplete(true, loginResult, null);
								} else {
									listener.onLoginComplete(false, loginResult, null);	
								}
							} catch (Exception e) {
								e.printStackTrace();
								listener.onLoginComplete(false, loginResult, null);
							} finally {
								client.getConnectionManager().shutdown();
							}
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Joins the lines with no separator, so a body "a\nb" becomes "ab". Bytes are decoded with the
	 * platform default charset, and on a read error the text read so far is returned.
	 */
	private String inputStreamToString(InputStream is) {
		String line = "";
		StringBuilder sb = new StringBuilder();
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(is));
		try {
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			Log.d(TAG, "222222222:" + e.getMessage());
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * HTTP Post
	 * 
	 * @param url
	 * @param params
	 * @throws Exception
	 */
	public String sendPost(String url, Map<String, String> params)
			throws Exception {

		// A null or empty URL sends nothing and returns null.
		if (null == url || "".equals(url)) {
		} else {
			if (null == params) {
				params = new HashMap<String, String>();
			}
			Long authTime = System.currentTimeMillis();
			// Adds the auth fields to the caller's map when one is given, so a map passed in
			// through put() carries them afterwards.
			params.put("auth_time",String.valueOf(authTime));
			params.put("auth_sign", MD5.getSign(authTime));
			
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> nameValuePairs = null;
			if (null != params) {
				Iterator<Entry<String, String>> iterator = params.entrySet()
						.iterator();
				nameValuePairs = new ArrayList<NameValuePair>();
				while (iterator.hasNext()) {
					Entry<String, String> entry = iterator.next();
					nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				try {
					// Exceptions from execute propagate to the caller; the queue worker catches
					// them and pauses 1 second.
					client.execute(httpPost);
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
		}
		return null;
	}
}
