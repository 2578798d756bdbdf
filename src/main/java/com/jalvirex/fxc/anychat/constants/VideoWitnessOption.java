/*
 * Groups the settings for joining a video-witness room: server address and port, login name and
 * password, room id, name and password, app id and a staff-info string. The four-argument
 * constructor fills the address, login name and room id, the empty constructor leaves everything
 * to the setters, and every getter returns its field unchanged.
 */
package com.jalvirex.fxc.anychat.constants;

public class VideoWitnessOption {

	private String appId;
	private String roomName; // 房间名
	private String loginName; // 用户名
	private String loginPwd;
	private int roomId; // 房间号
	private String roomPwd; // 房间密码，没有则为空
	private String showStaffInfo;
	private String videoIp; //视频见证ip
	private int videoPort; // 视频见证端口

	public VideoWitnessOption(String videoIp, int videoPort, String loginName,
			int roomId) {
		super();
		this.videoIp = videoIp;
		this.videoPort = videoPort;
		this.loginName = loginName;
		this.roomId = roomId;
		// Besides its four arguments, the constructor sets a fixed default login password and an
		// empty room password, while appId, roomName and showStaffInfo stay null until set.
		this.loginPwd = "123456";
		this.roomPwd = "";
	}

	/**
	 * All Strings start null, and roomId and videoPort start at 0.
	 */
	public VideoWitnessOption() {
	}

	public String getAppId() {
		return appId;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public int getRoomId() {
		return roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getRoomPwd() {
		return roomPwd;
	}

	public String getShowStaffInfo() {
		return showStaffInfo;
	}

	public String getVideoIp() {
		return videoIp;
	}

	public int getVideoPort() {
		return videoPort;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setRoomPwd(String roomPwd) {
		this.roomPwd = roomPwd;
	}

	public void setShowStaffInfo(String showStaffInfo) {
		this.showStaffInfo = showStaffInfo;
	}

	public void setVideoIp(String videoIp) {
		this.videoIp = videoIp;
	}

	public void setVideoPort(int videoPort) {
		this.videoPort = videoPort;
	}

}
