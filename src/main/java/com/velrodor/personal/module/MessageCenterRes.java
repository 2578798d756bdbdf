package com.velrodor.personal.module;

/**
 * One message-center entry. Every field is a string, including the times in u and et, so any
 * ordering or expiry check must parse them first.
 */
public class MessageCenterRes {
	private String _id;					//消息编号 String(50) 否
	private String tpc;					//分类 String(20) 否
	private String u;					//修改时间 String(12) 否
	private String ack;					//确认标识 String(10) 否
	private String et;					//有效期 String(12) 否
	private String m;					//标题 String(50) 否
	private String body;				//内容 String(不定) 否

	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}

	public String getTpc() {
		return tpc;
	}
	public void setTpc(String tpc) {
		this.tpc = tpc;
	}
	public String getU() {
		return u;
	}
	public void setU(String u) {
		this.u = u;
	}
	public String getAck() {
		return ack;
	}
	public void setAck(String ack) {
		this.ack = ack;
	}
	public String getEt() {
		return et;
	}
	public void setEt(String et) {
		this.et = et;
	}
	public String getM() {
		return m;
	}
	public void setM(String m) {
		this.m = m;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
}
