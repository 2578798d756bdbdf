/*
 * Decodes a short quote packet into Quote objects with twelve fields each: a market code, code and
 * name as length-prefixed strings, then nine base-128 numbers. getNum places the cursor i past the
 * record count. parseData walks the records, and setvalue stores each field, calling setChange
 * once the current price is known.
 */
package com.velrodor.data.impl;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.data.Const;
import com.velrodor.data.SocClient;
import com.velrodor.data.factory.ParseFactory;
import com.velrodor.entity.Quote;
import com.velrodor.l2.payutil.Base64;
import com.velrodor.util.FormatTransfer;

import java.util.ArrayList;

public class Parse9512 extends ParseFactory implements Const{
	
	private static Parse9512 instance=null;
	
	public static Parse9512 getInstance(){
		if(instance==null){
			instance = new Parse9512();
		}
		return instance;
	}
	
	
	@Override
	public synchronized Object parseData(byte[] buf) {
		ArrayList<Quote> list = new ArrayList<Quote>();

		try{
			int number = getNum(buf);
			// The log line here carries only the count and host, not the stock code.
			if(number<0||number>200){
				try{
					// Deliberately throws so the bad packet is reported to Bugly
					Integer.parseInt("abc");
				}catch(Throwable thr){
					BuglyLog.v("number9512", String.valueOf(number)+"  host="+SocClient.host);
					BuglyLog.v("data", Base64.encode(buf));
					CrashReport.postCatchedException(thr);
				}
				return list;
			}
			int count,index;
			double tmpvalue = 0;
			for(int j=0;j<number;j++){
				count = 0;
				index = 0;
				tmpvalue = 0;
				Quote entity = new Quote();
				list.add(entity);
				
				for(int m=i;m<buf.length;m++){
					
					// Fields 2 and 3 are length-prefixed strings
					if(count==1||count==2){
						// m skips the string, and the loop step lands on the byte after it. i is
						// resynced to m when the record ends.
						int num = buf[m];
						String strbuffer = FormatTransfer.bytesToString(buf, m+1, num);
						count++;
						m+= num;
						i+=num;
						tmpvalue = 0;
						index=0;
						setvalue(count,entity,tmpvalue,strbuffer);
						continue;
					}
					
					// This check follows the string branch, so both strings are read before a
					// record can end.
					if(count>=MAXCOLUMN){
						i = m;
						break;
					}
					i++;
					if(buf[m]<0){
						count++;
						tmpvalue +=  ((int)buf[m]+DIGIT) * Math.pow(DIGIT, index);
						setvalue(count,entity,tmpvalue,"");
						tmpvalue = 0;
						index=0;
					}else{
						tmpvalue += buf[m]*Math.pow(DIGIT, index);
						index++;
					}
				}
			
			}
		}catch(Exception e){
			// Records parsed before an exception stay in the returned list.
			e.printStackTrace();
		}
		return list;
	}


	
	
	private int MAXCOLUMN = 12;
	private int unit =1000;
	/**
	 * Prices are divided by unit (10500 becomes 10.5), volume is cast, and amount is kept
	 * unscaled.
	 */
	private void setvalue(int count, Quote entity, double value, String string) {
		switch(count){
		
		case 1:
			entity.setSetcode((short)value);
			break;
		case 2:
			entity.setCode(string);
			break;
		case 3:
			entity.setName(string);
			break;
		case 4:
			entity.setClose((float)value/unit);
			break;
		case 5:
			entity.setNow((float)value/unit);
			// At this point setcode, close and now are known. yclose is read later, at field 8, so
			// the settlement-price branch sees yclose before that field is stored.
			setChange(entity);
			break;
		case 6:
			entity.setVolume((int)value);
			break;
		case 7:
			entity.setAmount((float)value);
			break;
		case 8:
			entity.setYclose((float)value/unit);
			break;
		case 9:
			entity.setTpflag((int)value);
			break;
		case 10:
			entity.setTradetime(String.valueOf((int)value));
			break;
		case 11:
			entity.setTradedate(String.valueOf((int)value));
			break;
		case 12:
			entity.setTradehms((int)value);
			break;
			
		}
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

}
