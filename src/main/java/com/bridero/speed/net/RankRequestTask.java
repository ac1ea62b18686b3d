/*
 * Fetches ranking data on a new thread and hands the reply to a Handler. execute stores the
 * parameter map and starts the thread; run posts the map's "data" and "sign" values as form fields
 * and sends the response text to the handler under the key "rankInfo". After its first pass run
 * clears handler, so a later run still posts but delivers no message.
 */
package com.bridero.speed.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 客户端向服务器请求排名信息
 * 
 */
public final class RankRequestTask implements Runnable
{

	private Handler handler;
	@SuppressWarnings("unchecked")
    private Map params;
	private int messageCode;
	private java.lang.String URL_;

	@SuppressWarnings("unchecked")
    public RankRequestTask(String url, Handler handler) 
	{
		this.URL_ = url;
		this.handler = handler;
		// Fixed base for message.what.
		this.messageCode = 1725;
	}


	private String postData() 
	{
		String responseStr = "";
		HttpClient httpClient = null;
		
		try 
		{
			
		    // 构建http请求
		    BasicHttpParams httpParameters = new BasicHttpParams();  
		    // Connect timeout 2000 ms and read timeout 4000 ms, so a stalled connect or read
		    // throws into the catch below rather than waiting indefinitely.
		    HttpConnectionParams.setConnectionTimeout(httpParameters, 2000);  
		    HttpConnectionParams.setSoTimeout(httpParameters, 4000);  
		    
		    httpClient = new DefaultHttpClient(httpParameters);
		    HttpPost post = new HttpPost(this.URL_); 
		    
		    ArrayList pairs = new ArrayList(); 
		    
		    // Only these two keys are read from the map; any other entries are ignored.
		    pairs.add(new BasicNameValuePair("data", (String) params.get("data")));
		    pairs.add(new BasicNameValuePair("sign", (String) params.get("sign")));
		    
		      
		    post.setEntity(new UrlEncodedFormEntity(pairs, "utf-8")); 
		    
		    HttpResponse response = httpClient.execute(post);
		    
		    // Only a 200 reply's body is kept; any other status is logged and the result stays
		    // empty.
		    if (response.getStatusLine().getStatusCode() == 200) 
		    {
	    
                /* 获取响应信息 */
		    	responseStr = EntityUtils.toString(response.getEntity());
	    
		    } 
		    else
		    {
                	Log.v("HttpStatus", ""+ response.getStatusLine().getStatusCode() );
		    }   
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		    Log.v("httpPostError", e.toString());
		}
		finally
		{
		    if (httpClient != null) httpClient.getConnectionManager().shutdown();
		}
			
		// An empty string covers a non-200 status, a thrown exception and an empty body alike.
		return responseStr;
	}
	 
	@SuppressWarnings("unchecked")
    public void execute(Map params)
	{
		this.params = params;
		new Thread(this).start();		
	}


	public void run() 
	{
		if (this.params != null)
		{
	        java.lang.String result = postData();
	        
	        if (handler != null) {
	        	java.lang.Object ma = handler.obtainMessage();
	        	Message message = (Message) ma;
	        	// Sets bit 0x8000000 on the code: 1725 | 0x8000000 is 134219453, since 1725 lies
	        	// well below that bit.
	        	message.what = this.messageCode | 0x8000000;
	        	
	        	Bundle bundle = new Bundle();
	        	bundle.putString("rankInfo", result);
	        	message.setData(bundle);
	        	handler.sendMessage(message);

	        }
		}
        
        // Runs even when params is null, so from then on this task sends nothing to any handler.
        handler = null;
	}

}
