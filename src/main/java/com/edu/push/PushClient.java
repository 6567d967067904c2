package com.edu.push;

import com.edu.common.Trace;
import com.ibm.mqtt.MqttConnack;
import com.ibm.mqtt.MqttConnect;
import com.ibm.mqtt.MqttDataReport;
import com.ibm.mqtt.MqttDataReportAck;
import com.ibm.mqtt.MqttLogOut;
import com.ibm.mqtt.MqttLogOutAck;
import com.ibm.mqtt.MqttPacket;
import com.ibm.mqtt.MqttSubackEx;
import com.ibm.mqtt.MqttSubscribeEx;
import com.ibm.mqtt.MqttUnsubackEx;
import com.ibm.mqtt.MqttUnsubscribeEx;

import java.util.Map;

/**
 * Each request reconnects if the socket is down, checks its input, sends one packet stamped with
 * the next sequence number, then waits for the matching ack type. Results are 0 on success, 10013
 * when no connection can be made, 10023 for empty parameters, otherwise a socket or server code.
 */
public class PushClient implements IPushClient
{
	@Override
	public int init(String host, int port)
	{
		// Host and port are kept so later calls can reconnect after the socket drops.
		this.host = host;
		this.port = port;
		return connect(host, port);
	}
	
	@Override
	public int destroy()
	{
		if(socket != null)
		{
			socket.close();
			socket = null;
		}
		return 0;
	}
	
	@Override
	protected void finalize()
	{
		destroy();
	}
	
	@Override
	public int bindContext(PushContext pushContext)
	{
		if(socket == null || !socket.isConnected())
		{
			connect(this.host, this.port);
			// A failed reconnect is reported as 10013, whatever code connect returned.
			if(socket == null || !socket.isConnected())
				return 10013;
		}
		
		Trace.log(2, "bindContext,("+pushContext.getUserId()+","+pushContext.getAppId()+","+
					pushContext.getWay()+","+pushContext.getAlias()+","+pushContext.getToken()+")");
		// Needs app id and token, plus either a non-empty alias or a positive user id. && binds
		// tighter than ||, so an empty alias passes when userId > 0.
		if(pushContext.getAppId().isEmpty() || pushContext.getToken().isEmpty() || 
				pushContext.getAlias().isEmpty() && pushContext.getUserId() <= 0)
		{
			Trace.log(4, "bindContext error, param empty");
			return 10023;
		}
		
		MqttConnect connect = new MqttConnect();
		connect.OooOo0o05COGHM8T.OooO00oSPOOXJLMM(pushContext.getAppId());
		connect.OooOo0o05COGHM8T.OooO0O0RSPU4P2D3(pushContext.getToken());
		connect.OooOo0o05COGHM8T.OooO0Oo368EOK1YZ(pushContext.getTopic());
		// Platform and way are sent as enum ordinals, so reordering either enum changes what goes
		// on the wire.
		connect.OooOo0o05COGHM8T.OooO00oSPOOXJLMM((byte)pushContext.getPlatform().ordinal());
		connect.OooOo0o05COGHM8T.OooO00oSPOOXJLMM(pushContext.getWay().ordinal());
		connect.OooOo0o05COGHM8T.OooO0o0I5O58DHDQ("2.2.0");
		connect.OooOo0o05COGHM8T.OooO00oSPOOXJLMM(pushContext.getUserId());
		connect.OooO00oSPOOXJLMM(pushContext.getAlias());
		
		connect.OooOOOOZRDG60BT3 = false;
		connect.OooOOOo0L13SK09L = false;
		connect.OooOOo01AW6805QX = 60;
		connect.OooOOoEWO99E94G = false;
		// Pre-increment means the first packet carries sequence 1.
		connect.OooO00oSPOOXJLMM(++sequence);
		
		int ret = socket.send(connect);
		if(ret == 0)
		{
			MqttConnack connackMsg = new MqttConnack();
			// Packets of other types are read and dropped until type 2 arrives or a receive fails. The last receive
			// result stands unless the ack carries a non-zero code.
			do
			{
				ret = socket.receive(connackMsg);
			}
			while(ret == 0 && connackMsg.getMsgType() != 2);
			if(connackMsg.OooOOOZUZYV5L3B != 0)
				ret = connackMsg.OooOOOZUZYV5L3B;
		}
		if(ret == 0)
			Trace.log(2, "bindContext ok");
		else
			Trace.log(4, "bindContext error("+ret+")");
		return ret;
	}
	
	@Override
	public int unbindContext(PushContext pushContext)
	{
		if(socket == null || !socket.isConnected())
		{
			connect(this.host, this.port);
			if(socket == null || !socket.isConnected())
				return 10013;
		}
		
		Trace.log(2, "unbindContext,("+pushContext.getUserId()+","+pushContext.getAppId()+","+
				pushContext.getWay()+","+pushContext.getAlias()+","+pushContext.getToken()+")");
		if(pushContext.getAppId().isEmpty() || pushContext.getToken().isEmpty() || 
				pushContext.getAlias().isEmpty() && pushContext.getUserId() <= 0)
		{
			Trace.log(4, "unbindContext error, param empty");
			return 10023;
		}
		
		MqttLogOut logOut = new MqttLogOut();
		logOut.OooO0O0RSPU4P2D3(pushContext.getUserId());
		logOut.OooO00oSPOOXJLMM(pushContext.getAppId());
		logOut.OooO00oSPOOXJLMM((byte)pushContext.getPlatform().ordinal());
		logOut.OooO00oSPOOXJLMM(++sequence);
		
		int ret = socket.send(logOut);
		if(ret == 0)
		{
			MqttLogOutAck logOutAck = new MqttLogOutAck();
			do
			{
				ret = socket.receive(logOutAck);
			}
			while(ret == 0 && logOutAck.getMsgType() != 28);
			if(logOutAck.OooO0oORA6ZNA51R() != 0)
				ret = logOutAck.OooO0oORA6ZNA51R();
		}
		if(ret == 0)
			Trace.log(2, "unbindContext ok");
		else
			Trace.log(4, "unbindContext error("+ret+")");
		return ret;
	}
	
	@Override
	public int report(String alias, long userId, String msg, KPUSH_WAY way, Map<String, String> extraData)
	{
		if(socket == null || !socket.isConnected())
		{
			connect(this.host, this.port);
			if(socket == null || !socket.isConnected())
				return 10013;
		}
		
		// extraData must be non-null, since its size is logged before any check.
		Trace.log(2, "report,("+alias+","+userId+","+msg+","+way+","+extraData.size()+")");
		if(msg.isEmpty() || alias.isEmpty() && userId <= 0)
		{
			Trace.log(4, "report error, param empty");
			return 10023;
		}
		
		MqttDataReport dataReport = new MqttDataReport();
		dataReport.OooOOOo0L13SK09L = userId;
		dataReport.OooOOOOZRDG60BT3 = msg;
		dataReport.OooOOO0CCJM89K9H = extraData;
		dataReport.OooO00oSPOOXJLMM(++sequence);
		dataReport.OooOOOZUZYV5L3B = alias;
		dataReport.OooOOoEWO99E94G = way;
		
		int ret = socket.send(dataReport);
		if(ret == 0)
		{
			MqttDataReportAck dataReportAck = new MqttDataReportAck();
			do
			{
				ret = socket.receive(dataReportAck);
			}
			while(ret == 0 && dataReportAck.getMsgType() != 34);
			if(dataReportAck.OooO0oORA6ZNA51R() != 0)
				ret = dataReportAck.OooO0oORA6ZNA51R();
		}
		if(ret == 0)
			Trace.log(2, "report ok");
		else
			Trace.log(4, "report error("+ret+")");
		return ret;
	}
	
	@Override
	public int subscribe(String alias, long userId, String topic, String[] tags)
	{
		if(socket == null || !socket.isConnected())
		{
			connect(this.host, this.port);
			if(socket == null || !socket.isConnected())
				return 10013;
		}
		
		Trace.log(2, "subscribe,("+alias+","+userId+","+topic+","+(tags == null ? 0 : tags.length)+")");
		if(topic.isEmpty() || alias.isEmpty() && userId <= 0)
		{
			Trace.log(4, "subscribe error, param empty");
			return 10023;
		}
		
		int ret = 0;
		// With null tags nothing is sent and the call returns 0.
		if(tags != null)
		{
			MqttSubscribeEx subScribe = new MqttSubscribeEx();
			subScribe.OooOOo01AW6805QX = userId;
			subScribe.OooOOOo0L13SK09L = topic;
			subScribe.OooO00oSPOOXJLMM(tags);
			subScribe.OooO00oSPOOXJLMM(++sequence);
			subScribe.OooOOOOZRDG60BT3 = alias;

			ret = socket.send(subScribe);
			if(ret == 0)
			{
				MqttPacket subScribeAck = new MqttSubackEx();
				do
				{
					ret = socket.receive(subScribeAck);
				}
				while(ret == 0 && subScribeAck.getMsgType() != 30);
			}
		}
		if(ret == 0)
			Trace.log(2, "subscribe ok");
		else
			Trace.log(4, "subscribe error("+ret+")");
		return ret;
	}
	
	@Override
	public int unsubscribe(String alias, long userId, String topic, String[] tags)
	{
		if(socket == null || !socket.isConnected())
		{
			connect(this.host, this.port);
			if(socket == null || !socket.isConnected())
				return 10013;
		}
		
		// Unlike subscribe, tags must be non-null here because its length is logged first.
		Trace.log(2, "unsubscribe,("+alias+","+userId+","+topic+","+tags.length+")");
		if(topic.isEmpty() || alias.isEmpty() && userId <= 0)
		{
			Trace.log(4, "unsubscribe error, param empty");
			return 10023;
		}
		
		MqttUnsubscribeEx unSubscribe = new MqttUnsubscribeEx();
		unSubscribe.OooOOOo0L13SK09L = userId;
		unSubscribe.OooOOOOZRDG60BT3 = topic;
		unSubscribe.OooOOO0CCJM89K9H = tags;
		unSubscribe.OooO00oSPOOXJLMM(++sequence);
		unSubscribe.OooOOOZUZYV5L3B = alias;
		
		int ret = socket.send(unSubscribe);
		if(ret == 0)
		{
			MqttPacket unSubScribeAck = new MqttUnsubackEx();
			do
			{
				ret = socket.receive(unSubScribeAck);
			}
			while(ret == 0 && unSubScribeAck.getMsgType() != 32);
		}
		if(ret == 0)
			Trace.log(2, "unsubscribe ok");
		else
			Trace.log(4, "unsubscribe error("+ret+")");
		return ret;
	}
	
	/**
	 * Always builds a new TcpSocket. Returns open's code if non-zero, else connect's.
	 */
	private int connect(String host, int port)
	{
		int socketRet = 0;
		socket = new TcpSocket();
		if(socket != null)
		{
			socketRet = socket.open(port);
			if(socketRet == 0)
				socketRet = socket.connect(host);
		}
		return socketRet;
	}
	
	private TcpSocket socket = null;
	/**
	 * Shared by all request types and never reset, even across reconnects.
	 */
	private long sequence = 0;
	private String host;
	private int port;
}
