/*
 * Bundles a user's base info, a map of user operations keyed by string, and two int codes for
 * notification type and channel, serialized under tags 0 to 3. The object fields start null and
 * stay out of the output until set, while the ints are always written. Reading relies on the
 * static cache_userInfo and cache_userOps samples, which every instance shares.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.protocol.News.UserBaseInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceOutput;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 用户操作通知协议请求包
 */
public final class NotifyUserOpReq extends JceStruct {

	/**
	 *  
	 * 用户信息
	 */
	public UserBaseInfo userInfo;
	/**
	 *  
	 * 具体的用户操作
	 */
	public Map<String, UserOpInfo> userOps;
	/**
	 *  
	 * 通知类型
	 */
	public int notifyType;
	/**
	 *  
	 * 通知渠道
	 */
	public int notifyChannel;

	public NotifyUserOpReq() {
		this.userInfo = null;
		this.userOps = null;
		this.notifyType = 0;
		this.notifyChannel = 0;
	}

	public NotifyUserOpReq(UserBaseInfo userInfo, Map<String, UserOpInfo> userOps, int notifyType, int notifyChannel) {
		this.userInfo = userInfo;
		this.userOps = userOps;
		this.notifyType = notifyType;
		this.notifyChannel = notifyChannel;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInput _is) {
		_is.readTag();
		// The static samples are passed to read and the returned value is stored, so each field is
		// replaced, not filled in place.
		userInfo = _is.read(cache_userInfo, 0, false);
		userOps = _is.read(cache_userOps, 1, false);
		notifyType = _is.readInt32(notifyType, 2, false);
		notifyChannel = _is.readInt32(notifyChannel, 3, false);
		_jce_double_precision_ = _is.readFlag();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.resetTag(_jce_double_precision_);
		if (null != userInfo)
			_os.write(userInfo, 0);
		if (null != userOps)
			_os.write(userOps, 1);
		_os.write(notifyType, 2);
		_os.write(notifyChannel, 3);
		_os.sync();
	}

	static UserBaseInfo cache_userInfo = new UserBaseInfo();

	static Map<String, UserOpInfo> cache_userOps = new HashMap<String, UserOpInfo>();

	static {
		// The map gets one sample entry under the empty-string key, because an empty map holds no
		// key or value object whose class could be seen at runtime once generics are erased.
		UserOpInfo opInfo = new UserOpInfo();
		cache_userOps.put("", opInfo);
	}
}
