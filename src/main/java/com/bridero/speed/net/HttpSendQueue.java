/*
 * Sends queued POST requests one at a time on a worker thread that the constructor starts and that
 * never ends. enqueue appends to a Vector from any thread; the loop tries the head, removes it
 * only when send reports success, and sleeps retryDelayMs after every attempt, so a failing
 * request is retried and holds back everything behind it.
 */
package com.bridero.speed.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 在后台线程中按顺序发送队列中的HTTP POST请求，发送失败则稍后重试
 */
public final class HttpSendQueue implements Runnable 
{
	private Vector pending;
	/**
	 * Pause in milliseconds after each attempt, successful or not, which caps the loop at about
	 * two requests per second.
	 */
	private int retryDelayMs = 500;

	public HttpSendQueue() {
		this.pending = new Vector();
		new Thread(this).start();
	}

	/**
	 * Returns false only when an exception is thrown; any HTTP status counts as sent, and a null
	 * URL is reported as sent, so it is dropped without a request.
	 */
	private static boolean send(PostRequest requestSegment) {
		boolean sent = true;
		Log.v("Http requestSegment", "Http requestSegment");
		try {
			String url = requestSegment.getUrl();
			Log.v("Http url", String.valueOf(url));
			if (url != null) {
				HttpPost post = new HttpPost(url);
				BasicNameValuePair[] params = new BasicNameValuePair[1];
				params[0] = new BasicNameValuePair("data", requestSegment
						.getContent());
				ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(params[0]);
				// The whole content goes out as the single form field "data", URL-encoded as
				// UTF-8.
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));

				HttpClient client = new DefaultHttpClient();
				HttpResponse response;
				try {
					response = client.execute(post);

					String returnString = EntityUtils
							.toString(response.getEntity());
					Log.v("Http Send Url", requestSegment.getUrl());
					Log.v("Http Send Content", requestSegment.getContent());
					if ("".equals(returnString)) {
						Log.v("Http Response", "no response");
					} else {
						Log.v("Http Response", returnString);
					}
				} finally {
					// Runs whether or not execute or reading the body throws, so each attempt
					// releases its own client's connections.
					client.getConnectionManager().shutdown();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			sent = false;
		}
		return sent;
	}

	public void enqueue(String url, String content) {
		PostRequest requestSegment = new PostRequest(url, content);
		this.pending.addElement(requestSegment);
		Log.v("Http Add", requestSegment.getContent());
	}

	public void run() {
		while (true) {
			/*
			 * 队头有东西 做http请求 如果成功将请求队头移除
			 */
			if (!pending.isEmpty() && send((PostRequest) pending.firstElement())) {
				pending.removeElementAt(0);
			}

			/* 休息 */
			try {
				Thread.sleep(this.retryDelayMs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
