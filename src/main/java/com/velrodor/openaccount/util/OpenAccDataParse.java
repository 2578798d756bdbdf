/*
 * Parses account-opening service responses with org.json and Gson. Identity-card fields are copied
 * into a UserEntity the caller supplies, and the branch list is turned into DeptEntity objects.
 */
package com.velrodor.openaccount.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrodor.openaccount.entity.DeptEntity;
import com.velrodor.openaccount.entity.UserEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 开户接口应答解析：{"error_no":..,"error_info":..,"results":[{...}]}
 */
public class OpenAccDataParse {

	/** 身份证识别结果填入 user */
	public void parseIdCard(String json, UserEntity user) {
		try {
			JSONObject obj = new JSONObject(json);
			// A missing error_no reads as -1, and missing text fields below read as empty strings.
			user.setErrorNo(obj.optDouble("error_no", -1));
			user.setErrorInfo(obj.optString("error_info"));
			JSONArray results = obj.optJSONArray("results");
			// Fields come from the first results element, or from the top-level object when
			// results is absent or empty.
			JSONObject r = results != null && results.length() > 0 ? results.getJSONObject(0) : obj;
			user.setClient_name(r.optString("client_name"));
			user.setClient_gender(r.optString("client_gender"));
			user.setBirthday(r.optString("birthday"));
			user.setId_no(r.optString("id_no"));
			user.setId_address(r.optString("id_address"));
			user.setIssued_depart(r.optString("issued_depart"));
			user.setId_begindate(r.optString("id_begindate"));
			user.setId_enddate(r.optString("id_enddate"));
			user.setNation_id(r.optString("nation_id"));
		} catch (Exception e) {
			// On any failure error_no becomes -1, but fields copied before the failure keep their
			// values.
			user.setErrorNo(-1);
		}
	}

	/** 营业部列表 */
	public ArrayList<DeptEntity> parseDepts(String json) {
		// Invalid JSON, a missing results array and a Gson failure all end in an empty list, so
		// the caller never gets null.
		try {
			JSONArray results = new JSONObject(json).optJSONArray("results");
			if (results != null) {
				ArrayList<DeptEntity> list = new Gson().fromJson(results.toString(), new TypeToken<ArrayList<DeptEntity>>() {
				}.getType());
				return list == null ? new ArrayList<DeptEntity>() : list;
			}
		} catch (Exception e) {
		}
		return new ArrayList<DeptEntity>();
	}
}
