/*
 * Decodes a minute-line packet into LineEntity objects with five base-128 fields each: minute,
 * price, average, volume and amount. getNum reads the count and places the cursor i. parseData
 * consumes records from there and accepts counts 0..1440, logging and returning an empty list
 * otherwise.
 */
package com.velrodor.data.impl;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.SocClient;
import com.velrodor.data.factory.ParseFactory;
import com.velrodor.entity.LineEntity;
import com.velrodor.l2.payutil.Base64;

import java.util.ArrayList;

public class Parse9505 extends ParseFactory{
	
	private static Parse9505 instance=null;
	
	public static Parse9505 getInstance(){
		if(instance==null){
			instance = new Parse9505();
		}
		return instance;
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

	@Override
	public synchronized Object parseData(byte[] buf) {
		ArrayList<LineEntity> list = new ArrayList<LineEntity>();

		try{
			int number = getNum(buf);
			if(number<0||number>1440){
				try{
					// Deliberately throws so the bad packet is reported to Bugly
					Integer.parseInt("abc");
				}catch(Throwable thr){
					BuglyLog.v("number9505", String.valueOf(number)+"code="+StockHelper.CODE_STR+"  host="+SocClient.host);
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
				LineEntity entity = new LineEntity();
				list.add(entity);
				// Each closing byte finishes one field. Prices are divided by 1000, so 10500 reads
				// as 10.5.
				for(int m=i;m<buf.length;m++){
					// After the fifth field, i is set to the first byte of the next record.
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
							entity.setMinute((int)value);
							break;
						case 2:
							entity.setNow((float)value/1000);
							break;
						case 3:
							entity.setAverage((float)value/1000);
							break;
						case 4:
							entity.setNowVol((int)value);
							break;
						case 5:
							entity.setAmount((float)value);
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
			// Unlike Parse9502, an exception keeps the records parsed so far.
			e.printStackTrace();
		}
		return list;
	}
	private int MAXCOLUMN = 5;

}
