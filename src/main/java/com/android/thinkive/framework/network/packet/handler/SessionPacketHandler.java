/*
 * Handles the first packet a socket server sends. The header carries a session identifier and a
 * body length, and the body holds a random string. That string is combined with the fixed user
 * name and password through EncryptUtil.encryptPwd. The result moves the ConnectManager into a
 * BuildAuthState, which then sends its request. parseHeaderData must run before parseBodyData,
 * because the body buffer is sized from the dataLen the header stored.
 */
package com.android.thinkive.framework.network.packet.handler;

import com.android.thinkive.framework.network.socket.ConnectManager;
import com.android.thinkive.framework.network.socket.SocketRequestBean;
import com.android.thinkive.framework.network.socket.state.BuildAuthState;
import com.android.thinkive.framework.util.ArrayUtil;
import com.android.thinkive.framework.util.ByteUtil;
import com.android.thinkive.framework.util.Constant;
import com.android.thinkive.framework.util.EncryptUtil;

import java.nio.ByteBuffer;

public class SessionPacketHandler implements IPacketHandler {

	ConnectManager connectManager;
	private final static String mAuthUserName = Constant.generatorJalvirexStr();
	private final static String mAuthPassword = Constant.generatorJalvirexStr();

	int dataLen;


	public SessionPacketHandler(ConnectManager connectManager) {
		this.connectManager = connectManager;
	}

	@Override
	public void parseBodyData(ByteBuffer bb, SocketRequestBean request) throws Exception {
		// dataLen comes from the preceding header parse; bb.get throws BufferUnderflowException if
		// fewer bytes remain.
		byte[] randomNumByte = new byte[dataLen];
		bb.get(randomNumByte);
		String randomNum = new String(randomNumByte);
		String pwd = EncryptUtil.encryptPwd(randomNum, mAuthUserName, mAuthPassword);
		BuildAuthState buildAuthStatus = new BuildAuthState(connectManager, mAuthUserName, pwd);
		// The new state is installed before its request goes out, so the reply to that request is
		// handled under BuildAuthState.
		connectManager.setState(buildAuthStatus);
		buildAuthStatus.request(connectManager);
	}

	@Override
	public void parseHeaderData(byte[] headData) {
		// 第一次解析socket头部
		byte sessionId[] = ArrayUtil.cutArray(headData, 0, 4); // 服务返回会话标识
		int sessionIdInt = ByteUtil.bytesToInt(sessionId);
		// The second four bytes of the 8-byte header give the body length that parseBodyData and
		// returnDataLength rely on.
		byte dataLength[] = ArrayUtil.cutArray(headData, 4, 8); //通信包的长度
		dataLen = ByteUtil.bytesToInt(dataLength);
	}

	@Override
	public int returnDataLength() {
		return dataLen;
	}

	@Override
	public int returnHeaderLength() {
		return 8;
	}
}
