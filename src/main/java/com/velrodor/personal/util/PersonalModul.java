/*
 * A lazily created, process-wide holder for the signed-in user's data: the first getInstance call
 * creates it, and every caller afterwards reads and writes the same public fields.
 */
package com.velrodor.personal.util;

import com.velrodor.personal.module.User;

/**
 * 功能：设置用户使用的参数
 *
 */
public class PersonalModul {
	private static PersonalModul instance = null;
	public User user;//用户信息
	public String cipher;//密码
    public String headPath;//头像路径
	public String hqrights;
	public boolean isGetInfo = false;//标记是否已经，获取了用户的信息

	private PersonalModul() {
	}

	public static PersonalModul getInstance() {
		if (instance == null) {
			instance = new PersonalModul();
		}
		return instance;
	}

}
