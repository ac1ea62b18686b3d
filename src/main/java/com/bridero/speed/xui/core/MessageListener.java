package com.bridero.speed.xui.core;

/**
 * Implementations shown here only post the id to their own handler and act on it later.
 */
public interface MessageListener {
	/**
	 * 接收消息
	 * @param messageId 消息编号
	 */
	void onMessage(int messageId);
}
