/*
 * Carries a recommendation list under tags 0 to 5: news ids with their NewsAttr records, a second
 * id and attribute pair named opt, a two-level map from int keys to RecomInfo entries, and a
 * two-level map from int and string keys to TagBasic entries. Every field starts null and each is
 * written only when non-null, so a default instance writes nothing between resetTag and sync.
 * Reading uses six static samples shared by all instances, and the nested map samples hold one
 * entry at each level.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceOutput;

import java.util.HashMap;
import java.util.Map;

public final class RecomListVal extends JceStruct {

	// news的id
	public String[] newsIDs;

	// news属性
	public NewsAttr[] id2Attrs;

	// opt news的id
	public String[] optNewsIDs;

	// opt news属性
	public NewsAttr[] optId2Attrs;

	// news id2listinfo
	public Map<Integer, Map<Integer, RecomInfo>> idListInfo;

	//topN标签map
	public Map<Integer, Map<String, TagBasic>> topNTag;

	public RecomListVal() {
		this.newsIDs = null;
		this.id2Attrs = null;
		this.optNewsIDs = null;
		this.optId2Attrs = null;
		this.idListInfo = null;
		this.topNTag = null;
	}

	public RecomListVal(String[] newsIDs, NewsAttr[] id2Attrs, String[] optNewsIDs, NewsAttr[] optId2Attrs, Map<Integer, Map<Integer, RecomInfo>> idListInfo, Map<Integer, Map<String, TagBasic>> topNTag) {
		this.newsIDs = newsIDs;
		this.id2Attrs = id2Attrs;
		this.optNewsIDs = optNewsIDs;
		this.optId2Attrs = optId2Attrs;
		this.idListInfo = idListInfo;
		this.topNTag = topNTag;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInput _is) {
		_is.readTag();
		// As in RecomInfo, the two id arrays are set to their static samples and then replaced by
		// what read returns.
		newsIDs = cache_newsIDs;
		newsIDs = _is.read(newsIDs, 0, false);
		id2Attrs = _is.read(cache_id2Attrs, 1, false);
		optNewsIDs = cache_optNewsIDs;
		optNewsIDs = _is.read(optNewsIDs, 2, false);
		optId2Attrs = _is.read(cache_optId2Attrs, 3, false);
		// Each nested map is read by a single call that receives the whole two-level sample.
		idListInfo = _is.read(cache_idListInfo, 4, false);
		topNTag = _is.read(cache_topNTag, 5, false);
		_jce_double_precision_ = _is.readFlag();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.resetTag(_jce_double_precision_);
		if (null != newsIDs)
			_os.write(newsIDs, 0);
		if (null != id2Attrs)
			_os.write(id2Attrs, 1);
		if (null != optNewsIDs)
			_os.write(optNewsIDs, 2);
		if (null != optId2Attrs)
			_os.write(optId2Attrs, 3);
		if (null != idListInfo)
			_os.write(idListInfo, 4);
		if (null != topNTag)
			_os.write(topNTag, 5);
		_os.sync();
	}

	static String[] cache_newsIDs;

	static {
		cache_newsIDs = new String[1];
		String emptyId = "";
		cache_newsIDs[0] = emptyId;
	}

	static NewsAttr[] cache_id2Attrs;

	static {
		cache_id2Attrs = new NewsAttr[1];
		NewsAttr attr = new NewsAttr();
		cache_id2Attrs[0] = attr;
	}

	static String[] cache_optNewsIDs;

	static {
		// The opt id sample mirrors cache_newsIDs, a one-element array holding an empty string.
		cache_optNewsIDs = new String[1];
		String emptyId = "";
		cache_optNewsIDs[0] = emptyId;
	}

	static NewsAttr[] cache_optId2Attrs;

	static {
		cache_optId2Attrs = new NewsAttr[1];
		NewsAttr attr = new NewsAttr();
		cache_optId2Attrs[0] = attr;
	}

	static Map<Integer, Map<Integer, RecomInfo>> cache_idListInfo;

	static {
		// Builds outer key 0 mapped to an inner map whose key 0 holds a default RecomInfo, so a
		// concrete object exists at each level of the nested type.
		cache_idListInfo = new HashMap<Integer, Map<Integer, RecomInfo>>();
		Integer outerKey = Integer.valueOf(0);

		Map<Integer, RecomInfo> innerMap = new HashMap<Integer, RecomInfo>();
		Integer innerKey = Integer.valueOf(0);

		RecomInfo recomInfo = new RecomInfo();
		innerMap.put(innerKey, recomInfo);
		cache_idListInfo.put(outerKey, innerMap);
	}

	static Map<Integer, Map<String, TagBasic>> cache_topNTag;

	static {
		// Same layout for topNTag, with an empty-string inner key and a default TagBasic as the
		// sample value.
		cache_topNTag = new HashMap<Integer, Map<String, TagBasic>>();
		Integer outerKey = Integer.valueOf(0);

		Map<String, TagBasic> innerMap = new HashMap<String, TagBasic>();
		String innerKey = "";
		TagBasic tagBasic = new TagBasic();
		innerMap.put(innerKey, tagBasic);
		cache_topNTag.put(outerKey, innerMap);
	}
}
