package com.edu.push;

public class PushContext
{
	public void setAppId(String appId) { this.appId = appId; }
	public void setToken(String token) { this.token = token; }
	public void setAlias(String alias) { this.alias = alias; }
	public void setTopic(String topic) { this.topic = topic; }
	public IPushClient.KPUSH_PLATFORM getPlatform() { return platform; }
	public long getUserId() { return userId; }
	public IPushClient.KPUSH_WAY getWay() { return way; }
	public String getAppId() { return appId; }
	public String getToken() { return token; }
	public String getAlias() { return alias; }
	public String getTopic() { return topic; }
	public void setUserId(long userId) { this.userId = userId; }
	public void setPlatform(IPushClient.KPUSH_PLATFORM platform) { this.platform = platform; }
	public void setWay(IPushClient.KPUSH_WAY way) { this.way = way; }
	public void setExtraData(String extraData) { this.extraData = extraData; }
	
	/**
	 * Strings default to empty rather than null, so an unset field fails PushClient's isEmpty
	 * checks instead of throwing.
	 */
	private String 			appId = "";
	private String			token = "";
	private String			alias = "";
	private String			topic = "";
	private String			extraData = "";
	private long			userId = 0;
	/**
	 * Platform defaults to Android and way to EDU. Both are sent by ordinal.
	 */
	private IPushClient.KPUSH_PLATFORM  platform = IPushClient.KPUSH_PLATFORM.KPUSH_PLATFORM_ANDROID;
	private IPushClient.KPUSH_WAY		way = IPushClient.KPUSH_WAY.KPUSH_WAY_EDU;
}
