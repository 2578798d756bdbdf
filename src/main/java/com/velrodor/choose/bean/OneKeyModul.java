/*
 * Holds one lazily created shared instance. Its public lists carry the selection targets for each
 * category, and its idList is read at index 1 by the feature fragment and at index 2 by the
 * classics fragment.
 */
package com.velrodor.choose.bean;

import java.util.ArrayList;

public class OneKeyModul {

	private static OneKeyModul ins = null;

	public ArrayList<String> idList = new ArrayList<String>();
	// 导师选股目标
	public ArrayList<OneKeyTargetBean> featureList = new ArrayList<OneKeyTargetBean>();
	// 经典形态目标
	public ArrayList<OneKeyTargetBean> classicsList = new ArrayList<OneKeyTargetBean>();
	// 用户设置目标
	public ArrayList<OneKeyTargetBean> userList = new ArrayList<OneKeyTargetBean>();

	// 系统选股目标
	public ArrayList<OneKeyTargetBean> masterList = new ArrayList<OneKeyTargetBean>();

	public static OneKeyModul getIns() {
		if (ins == null) {
			ins = new OneKeyModul();
		}

		return ins;
	}

}
