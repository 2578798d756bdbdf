/*
 * Groups three arrays (news id strings, NewsAttr records and NewsListInfo records) and serializes
 * them under tags 0, 1 and 2. Each array is skipped on write when null, and all three start null,
 * so a default instance writes no fields. Reading hands read one-element static sample arrays that
 * every instance shares.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.protocol.News.NewsListInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceOutput;

public final class RecomInfo extends JceStruct {

	// news的id
	public String[] newsIDs;

	// news属性
	public NewsAttr[] id2Attrs;

	// news列表信息
	public NewsListInfo[] id2ListInfo;

	public RecomInfo() {
		this.newsIDs = null;
		this.id2Attrs = null;
		this.id2ListInfo = null;
	}

	public RecomInfo(String[] newsIDs, NewsAttr[] id2Attrs, NewsListInfo[] id2ListInfo) {
		this.newsIDs = newsIDs;
		this.id2Attrs = id2Attrs;
		this.id2ListInfo = id2ListInfo;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInput _is) {
		_is.readTag();
		// newsIDs is first set to the static sample and then overwritten by the result of read, so
		// the sample serves only as the argument; the other two arrays pass their samples
		// directly.
		newsIDs = cache_newsIDs;
		newsIDs = _is.read(newsIDs, 0, false);
		id2Attrs = _is.read(cache_id2Attrs, 1, false);
		id2ListInfo = _is.read(cache_id2ListInfo, 2, false);
		_jce_double_precision_ = _is.readFlag();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.resetTag(_jce_double_precision_);
		if (null != newsIDs)
			_os.write(newsIDs, 0);
		if (null != id2Attrs)
			_os.write(id2Attrs, 1);
		if (null != id2ListInfo)
			_os.write(id2ListInfo, 2);
		_os.sync();
	}

	static String[] cache_newsIDs;

	static {
		// Each sample array holds one element, so it contains an actual object of the element type
		// instead of being an empty array with nothing inside.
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

	static NewsListInfo[] cache_id2ListInfo;

	static {
		cache_id2ListInfo = new NewsListInfo[1];
		NewsListInfo listInfo = new NewsListInfo();
		cache_id2ListInfo[0] = listInfo;
	}
}
