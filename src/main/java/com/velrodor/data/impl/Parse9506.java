/*
 * Decodes K-line packets of nine base-128 fields per record: date, minute, open, high, low, close,
 * amount, volume and a ninth price-scaled value. parseData fills KLineEntity objects and appends
 * any list passed to setMlist. parseKData decodes the same layout into KEntity, without the Base64
 * report and without the appended list. Both start with getNum, which resets the cursor i, and
 * both hold the single instance's lock.
 */
package com.velrodor.data.impl;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.portf.kline.KEntity;
import com.velrodor.data.SocClient;
import com.velrodor.data.factory.ParseFactory;
import com.velrodor.entity.KLineEntity;
import com.velrodor.l2.payutil.Base64;

import java.util.ArrayList;
import java.util.List;

public class Parse9506 extends ParseFactory{
	
	private static Parse9506 instance=null;
	/**
	 * Extra bars kept across calls until setMlist replaces them. parseData appends them after the
	 * decoded bars.
	 */
	private List<KLineEntity> mlist;

	public void setMlist(List<KLineEntity> entity){
		mlist = entity;
	}
	
	public static Parse9506 getInstance(){
		if(instance==null){
			instance = new Parse9506();
		}
		return instance;
	}
	
	@Override
	public synchronized Object parseData(byte[] buf) {
		ArrayList<KLineEntity> list = new ArrayList<KLineEntity>();

		try{
			int number = getNum(buf);
			// A count outside 0..200 is logged with the code, host and raw bytes, and an empty
			// list is returned.
			if(number<0||number>200){
				try{
					// Deliberately throws so the bad packet is reported to Bugly
					Integer.parseInt("abc");
				}catch(Throwable thr){
					BuglyLog.v("number9506", String.valueOf(number)+"code="+StockHelper.CODE_STR+"  host="+SocClient.host);
					BuglyLog.v("data", Base64.encode(buf));
					CrashReport.postCatchedException(thr);
				}
				return list;
			}
			int count,index;
			double value = 0;
			for(int j=0;j<number;j++){
				count = 0;
				index = 0;
				value = 0;
				KLineEntity entity = new KLineEntity();
				list.add(entity);
				// Example: bytes 0x64 then 0x87 give 100 + 7 * 128 = 996. As an open price that is
				// 0.996.
				for(int m=i;m<buf.length;m++){
					if(count>=MAXCOLUMN){
						i = m;
						break;
					}
					
					i++;
					if(buf[m]<0){
						count++;
						value += ((int)buf[m]+DIGIT)* Math.pow(DIGIT, index);
						switch(count){
						case 1:
							// The date is kept as the decimal text of the number.
							entity.setKdate((int)value+"");
							break;
						case 2:
							entity.setMinute((int)value);
							break;
						case 3:
							entity.setOpen((float)value/unit);
							
							break;
						case 4:
							entity.setHigh((float)value/unit);
							break;
						case 5:
							entity.setLow((float)value/unit);
							break;
						case 6:
							entity.setClose((float)value/unit);
							break;
						case 7:
							entity.setAmount((float)value);
							break;
						case 8:
							entity.setVolume((int)value);
							break;
						case 9:
							entity.setZjs((float)value/unit);
							break;
						}
						value = 0;
						index=0;
					}else{
						value += buf[m]*Math.pow(DIGIT, index);
						index++;
					}
				}
			
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// This runs even after an exception, so the appended bars follow whatever was decoded.
		if(mlist!=null&&!mlist.isEmpty()){
			list.addAll(mlist);
		}
		return list;
	}

	
	
	/**
	 * Same decoding as parseData, into KEntity. A count outside 0..200 silently returns an empty
	 * list.
	 */
	public synchronized List<KEntity> parseKData(byte[] buf) {
		List<KEntity> list = new ArrayList<KEntity>();

		try{
			int number = getNum(buf);
			if(number<0||number>200){
				return list;
			}
			int count,index;
			double value = 0;
			for(int j=0;j<number;j++){
				count = 0;
				index = 0;
				value = 0;
				KEntity entity = new KEntity();
				list.add(entity);
				for(int m=i;m<buf.length;m++){
					if(count>=MAXCOLUMN){
						i = m;
						break;
					}
					
					i++;
					if(buf[m]<0){
						count++;
						value += ((int)buf[m]+DIGIT)* Math.pow(DIGIT, index);
						switch(count){
						case 1:
							entity.setKdate((int)value+"");
							break;
						case 2:
							entity.setMinute((int)value);
							break;
						case 3:
							entity.setOpen((float)value/unit);
							
							break;
						case 4:
							entity.setHigh((float)value/unit);
							break;
						case 5:
							entity.setLow((float)value/unit);
							break;
						case 6:
							entity.setClose((float)value/unit);
							break;
						case 7:
							entity.setAmount((float)value);
							break;
						case 8:
							entity.setVolume((int)value);
							break;
						case 9:
							entity.setZjs((float)value/unit);
							break;
						}
						value = 0;
						index=0;
					}else{
						value += buf[m]*Math.pow(DIGIT, index);
						index++;
					}
				}
			
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	@Override
	public int getNum(byte[] buf) {
		// Base-128 little-endian number; a negative byte marks the last one
		int num = 0;
		int numindex=0;
		for(i=0;i<buf.length;i++){
			if(buf[i]<0){
				num += ((int)buf[i]+DIGIT)*Math.pow(DIGIT, numindex);
				break;
			}else{
				num += buf[i]*Math.pow(DIGIT, numindex);
				numindex++;
			}
		}
		i++;
		return num;
	}
	/**
	 * Fields per record. Reaching it ends the record and sets i to the first byte of the next
	 * record.
	 */
	private int MAXCOLUMN = 9;
	private int unit =1000;

}
