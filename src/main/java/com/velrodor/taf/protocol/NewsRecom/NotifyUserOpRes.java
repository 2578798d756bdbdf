/*
 * Wraps a single errorInfo object under tag 0 as the reply to a user-operation notification; a
 * null err is omitted on write, and reading uses the shared static cache_err sample.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 
 * 用户操作通知协议响应包
 */
public final class NotifyUserOpRes extends JceStruct {

	/**
	 *  
	 * 错误信息
	 */
	public errorInfo err;

	public NotifyUserOpRes() {
		this.err = null;
	}

	public NotifyUserOpRes(errorInfo err) {
		this.err = err;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInput _is) {
		_is.readTag();
		err = _is.read(cache_err, 0, false);
		_jce_double_precision_ = _is.readFlag();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.resetTag(_jce_double_precision_);
		if (null != err)
			_os.write(err, 0);
		_os.sync();
	}

	static errorInfo cache_err = new errorInfo();
}
