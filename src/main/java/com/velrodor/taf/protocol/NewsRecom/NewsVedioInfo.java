/*
 * Describes one video item and serializes it under tags 0 to 12. It covers style and status codes,
 * file, playback and jump URLs, title, teacher name, a type, play count, id, start and end times
 * and a charge type. readFrom and writeTo list the fields in the same tag order, and the tag
 * numbers, not the field names, pair them up, so vedioId stays tied to tag 9.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 *  
 * 单个Video的信息
 */


public final class NewsVedioInfo extends JceStruct
{

	/**
	 *  
	 * media类型
	 */
	public int multiMediaStyle;

	/**
	 *  
	 * media状态
	 */
	public int multiMediaStatus;

	/**
	 *  
	 * media 文件URL
	 */
	public String fileUrl;

	/**
	 *  
	 * 播放用的url
	 */
	public String videoUrl;

	/**
	 *  
	 * media标题
	 */
	public String title;

	/**
	 *  
	 * media讲师
	 */
	public String teacherName;

	/**
	 *  
	 * 跳转的url
	 */
	public String toUrl;

	/**
	 * This field has no description of its own; it travels under tag 7, between toUrl and
	 * playCount.
	 */
	public int type;

	/**
	 *  
	 * 播放次数
	 */
	public int playCount;

	/**
	 *  
	 * 视频id
	 */
	public String vedioId;

	/**
	 *  
	 * 开始时间
	 */
	public int startTime;

	/**
	 *  
	 * 结束时间
	 */
	public int endTime;

	/**
	 *  
	 * 付费类型
	 */
	public int chargeType;

	/**
	 * Strings start empty rather than null, so a default instance writes all thirteen tags unless
	 * a caller later sets a string to null.
	 */
	public NewsVedioInfo()
	{
		multiMediaStyle = 0;
		multiMediaStatus = 0;
		fileUrl = "";
		videoUrl = "";
		title = "";
		teacherName = "";
		toUrl = "";
		type = 0;
		playCount = 0;
		vedioId = "";
		startTime = 0;
		endTime = 0;
		chargeType = 0;
	}

	public NewsVedioInfo(int multiMediaStyle, int multiMediaStatus, String fileUrl, String videoUrl, String title, String teacherName, String toUrl, int type, int playCount, String vedioId, int startTime, int endTime, int chargeType)
	{
		this.multiMediaStyle = multiMediaStyle;
		this.multiMediaStatus = multiMediaStatus;
		this.fileUrl = fileUrl;
		this.videoUrl = videoUrl;
		this.title = title;
		this.teacherName = teacherName;
		this.toUrl = toUrl;
		this.type = type;
		this.playCount = playCount;
		this.vedioId = vedioId;
		this.startTime = startTime;
		this.endTime = endTime;
		this.chargeType = chargeType;
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
	}

	@Override
	public void readFrom(JceInput _is)
	{
		_is.readTag();
		// Each int read passes its current value along with the tag, while the string reads pass
		// only the tag.
		multiMediaStyle = _is.readInt32(multiMediaStyle, 0, false);
		multiMediaStatus = _is.readInt32(multiMediaStatus, 1, false);
		fileUrl = _is.readString(2, false);
		videoUrl = _is.readString(3, false);
		title = _is.readString(4, false);
		teacherName = _is.readString(5, false);
		toUrl = _is.readString(6, false);
		type = _is.readInt32(type, 7, false);
		playCount = _is.readInt32(playCount, 8, false);
		vedioId = _is.readString(9, false);
		startTime = _is.readInt32(startTime, 10, false);
		endTime = _is.readInt32(endTime, 11, false);
		chargeType = _is.readInt32(chargeType, 12, false);
		_jce_double_precision_ = _is.readFlag();
	}

	@Override
	public void writeTo(JceOutput _os)
	{
		_os.resetTag(_jce_double_precision_);
		_os.write(multiMediaStyle, 0);
		_os.write(multiMediaStatus, 1);
		// The six string fields are guarded against null and skipped when absent; the seven int
		// fields are written unconditionally.
		if(null!=fileUrl)
			_os.write(fileUrl, 2);
		if(null!=videoUrl)
			_os.write(videoUrl, 3);
		if(null!=title)
			_os.write(title, 4);
		if(null!=teacherName)
			_os.write(teacherName, 5);
		if(null!=toUrl)
			_os.write(toUrl, 6);
		_os.write(type, 7);
		_os.write(playCount, 8);
		if(null!=vedioId)
			_os.write(vedioId, 9);
		_os.write(startTime, 10);
		_os.write(endTime, 11);
		_os.write(chargeType, 12);
		_os.sync();
	}

}
