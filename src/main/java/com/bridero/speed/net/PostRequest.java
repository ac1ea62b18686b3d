/*
 * Holds the URL and form content of one queued POST; neither changes after construction.
 */
package com.bridero.speed.net;

public final class PostRequest 
{
	private String url;
	private String content;
	public PostRequest(String url,String content)
	{
		this.url = url;
		this.content = content;
	}	
	
	public String getUrl()
	{
		return url;
	}
	public String getContent()
	{
		return content;
	}
}
