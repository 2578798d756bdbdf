/*
 * Decodes a full quote packet into a list of Quote objects. getNum reads the record count and
 * leaves the cursor i after it. parseData then walks each record field by field, passing plain
 * values to setvalue and the order book to setArrayValue. Every number is base-128 little-endian:
 * bytes 0..127 add digits, and a negative byte closes the value with its digit plus 128. One
 * instance is handed out by getInstance, and parseData holds that instance's lock while it moves
 * the cursor.
 */
package com.velrodor.data.impl;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.SocClient;
import com.velrodor.data.factory.ParseFactory;
import com.velrodor.entity.Quote;
import com.velrodor.l2.payutil.Base64;
import com.velrodor.util.FormatTransfer;

import java.util.ArrayList;

public class Parse9502 extends ParseFactory{
	
	private static Parse9502 instance=null;
	/**
	 * One flag per column, indexed by column number minus one. Only index 22 is set, so only
	 * column 23 has its last byte checked for the 64 marker.
	 */
	private Boolean[] unitArray = new Boolean[]{false,false,false,false,false,
			false,false,false,false,false,
			false,false,false,false,false,
			false,false,false,false,false,
			false,false,true,false,false,
			false,false,false,false,false,
			false,false,false,false,false,
			false,false,false,false,false};
	
	/**
	 * Returns the shared parser, creating it on the first call.
	 */
	public static Parse9502 getInstance(){
		if(instance==null){
			instance = new Parse9502();
		}
		return instance;
	}
	
	
	@Override
	public synchronized Object parseData(byte[] buf) {
		// Each record is added before it is decoded, so a buffer that runs short leaves partly
		// filled Quotes in the list.
		ArrayList<Quote> list = new ArrayList<Quote>();

		try{
			int number = getNum(buf);
			// A count outside 0..200 is treated as a corrupt packet: the count, code, host and raw
			// bytes in Base64 are logged, and an empty list is returned.
			if(number<0||number>200){
				try{
					// Deliberately throws so the bad packet is reported to Bugly
					Integer.parseInt("abc");
				}catch(Throwable thr){
					BuglyLog.v("number9502", String.valueOf(number)+"code="+StockHelper.CODE_STR+"  host="+SocClient.host);
					BuglyLog.v("data", Base64.encode(buf));
					CrashReport.postCatchedException(thr);
				}
				return list;
			}
			int count,index,tmpindex;
			double tmpvalue = 0;
			for(int j=0;j<number;j++){
				count = 0;
				index = 0;
				tmpvalue = 0;
				Quote entity = new Quote();
				list.add(entity);
				int numcount=0;
				// Each record resumes at the cursor. count is the number of fields finished, index
				// is the position of the next base-128 digit, and tmpvalue is the sum so far.
				// Example: bytes 0x05 then 0x81 give 5 + 1 * 128 = 133.
				for(int m=i;m<buf.length;m++){
					
					// Fields 2 and 3 are length-prefixed strings
					if(count==1||count==2){
						// m skips the string, and the loop's m++ lands on the byte after it. i
						// moves by the string length only; it is resynced to m when the record
						// ends.
						int num = buf[m];
						String strbuffer = FormatTransfer.bytesToString(buf, m+1, num);
						count++;
						m+= num;
						i+=num;
						tmpvalue = 0;
						index=0;
						setvalue(count,entity,tmpvalue,strbuffer,false);
						continue;
					}
					
					// After field 19 comes the order book: a level count, then four values per level
					if(count==19){
						// A level count of 1..127 is used directly. Otherwise 128 is added, the
						// same rule as for a closing byte.
						if(buf[m]>0){
							numcount = buf[m];
						}else{
							numcount=buf[m]+DIGIT;
						}
						int tmpcount = 0;
						double arrayvalue = 0;
						tmpindex = 0;
						// Each level holds four values closed by negative bytes: buy price, buy
						// volume, sell price and sell volume. m is kept equal to n, so it ends on
						// the last byte consumed.
						for(int x=0;x<numcount;x++){
							for(int n=m+1;n<buf.length;n++){
								// This check runs at the top of the step after the fourth value,
								// so the byte at n is left for the next level.
								if(tmpcount>=4){
									tmpcount=0;
									break;
								}
								m++;
								if(buf[n]<0){
									tmpcount++;
									arrayvalue += ((int)buf[n]+DIGIT)*Math.pow(DIGIT, tmpindex);
									// setArrayValue stores only levels 0..9. Any further levels
									// are read and dropped.
									setArrayValue(x ,tmpcount,entity,arrayvalue);
									arrayvalue = 0;
									tmpindex = 0;
								}else{
									arrayvalue += buf[m]*Math.pow(DIGIT, tmpindex);
									tmpindex++;
								}
								
							}
						}
						// Steps past the order book, so this same iteration decodes the first byte
						// of field 20.
						m++;
					}
					// The record ends once all 40 fields are counted. i is set to m, the first
					// byte of the next record.
					if(count>=MAXCOLUMN){
						i = m;
						break;
					}
					
					i++;
					if(buf[m]<0){
						count++;
						
						int tmp = buf[m]+DIGIT;
						boolean isPrama = false;
						// Flagged columns carry a marker bit (64) in their last byte
						if(unitArray[count-1]){
							// Example: a closing byte 0xC5 gives tmp 69, so the flag is set and 5
							// is kept as the digit.
							if(tmp>=64){
								isPrama = true;
								tmp = tmp - 64;
							}
						}
						
						tmpvalue +=  tmp * Math.pow(DIGIT, index);
						setvalue(count,entity,tmpvalue,"",isPrama);
						tmpvalue = 0;
						index=0;
					}else{
						tmpvalue += buf[m]*Math.pow(DIGIT, index);
						index++;
					}
				}
			
			}
		}catch(Exception e){
			e.printStackTrace();
			// Any exception discards everything parsed so far, so the caller gets an empty list.
			list.clear();
		}
		return list;
	}



	/**
	 * Stores one order-book value. i is the level 0..9, and count 1..4 picks buy price, buy
	 * volume, sell price or sell volume. Prices are divided by unit, so 10500 becomes 10.5.
	 * Volumes are truncated to int.
	 */
	private void setArrayValue(int i,int count,Quote entity,double value) {
		switch(i){
		case 0:
			switch(count){
			case 1:
				entity.setBuyp0((float)value/unit);
				break;
			case 2:
				entity.setBuyv0((int)value);
				break;
			case 3:
				entity.setSellp0((float)value/unit);
				
				break;
			case 4:
				entity.setSellv0((int)value);
				break;
			default:
				break;
			}
			break;
		case 1:
			switch(count){
			case 1:
				entity.setBuyp1((float)value/unit);
				break;
			case 2:
				entity.setBuyv1((int)value);
				break;
			case 3:
				entity.setSellp1((float)value/unit);
				
				break;
			case 4:
				entity.setSellv1((int)value);
				break;
			default:
				break;
			}
			break;
		case 2:
			switch(count){
			case 1:
				entity.setBuyp2((float)value/unit);
				break;
			case 2:
				entity.setBuyv2((int)value);
				break;
			case 3:
				entity.setSellp2((float)value/unit);
				
				break;
			case 4:
				entity.setSellv2((int)value);
				break;
			default:
				break;
			}
			break;
		case 3:
			switch(count){
			case 1:
				entity.setBuyp3((float)value/unit);
				break;
			case 2:
				entity.setBuyv3((int)value);
				break;
			case 3:
				entity.setSellp3((float)value/unit);
				
				break;
			case 4:
				entity.setSellv3((int)value);
				break;
			default:
				break;
			}
			break;
		case 4:
			switch(count){
			case 1:
				entity.setBuyp4((float)value/unit);
				break;
			case 2:
				entity.setBuyv4((int)value);
				break;
			case 3:
				entity.setSellp4((float)value/unit);
				
				break;
			case 4:
				entity.setSellv4((int)value);
				break;
			default:
				break;
			}
			break;
		case 5:
			switch(count){
			case 1:
				entity.setBuyp5((float)value/unit);
				break;
			case 2:
				entity.setBuyv5((int)value);
				break;
			case 3:
				entity.setSellp5((float)value/unit);
				
				break;
			case 4:
				entity.setSellv5((int)value);
				break;
			default:
				break;
			}
			break;
		case 6:
			switch(count){
			case 1:
				entity.setBuyp6((float)value/unit);
				break;
			case 2:
				entity.setBuyv6((int)value);
				break;
			case 3:
				entity.setSellp6((float)value/unit);
				
				break;
			case 4:
				entity.setSellv6((int)value);
				break;
			default:
				break;
			}
			break;
		case 7:
			switch(count){
			case 1:
				entity.setBuyp7((float)value/unit);
				break;
			case 2:
				entity.setBuyv7((int)value);
				break;
			case 3:
				entity.setSellp7((float)value/unit);
				
				break;
			case 4:
				entity.setSellv7((int)value);
				break;
			default:
				break;
			}
			break;
		case 8:
			switch(count){
			case 1:
				entity.setBuyp8((float)value/unit);
				break;
			case 2:
				entity.setBuyv8((int)value);
				break;
			case 3:
				entity.setSellp8((float)value/unit);
				
				break;
			case 4:
				entity.setSellv8((int)value);
				break;
			default:
				break;
			}
			break;
		case 9:
			switch(count){
			case 1:
				entity.setBuyp9((float)value/unit);
				break;
			case 2:
				entity.setBuyv9((int)value);
				break;
			case 3:
				entity.setSellp9((float)value/unit);
				
				break;
			case 4:
				entity.setSellv9((int)value);
				break;
			default:
				break;
			}
			break;
		}
	}
	
	/**
	 * Fields per record, counted without the order book, which sits between fields 19 and 20 and
	 * does not advance count.
	 */
	private int MAXCOLUMN = 40;
	/**
	 * Price divisor giving three decimals. unit2 gives two decimals for the fields that use it.
	 */
	private int unit =1000;
	private int unit2 =100;
	@SuppressWarnings("static-access")
	private void setvalue(int count, Quote entity, double value, String string,boolean isPrama) {
		switch (count) {
		case 1:
			entity.setSetcode((short) value);
			break;
		case 2:
			entity.setCode(string);
			break;
		case 3:
			entity.setName(string);
			break;
		case 4:
			entity.setItemnum((int) value);
			break;
		case 5:
			entity.setClose((float) value / unit);
			break;
		case 6:
			entity.setOpen((float) value / unit);
			break;
		case 7:
			entity.setMax((float) value / unit);
			break;
		case 8:
			entity.setMin((float) value / unit);
			break;

		case 9:
			entity.setNow((float) value / unit);
			break;
		case 10:
			entity.setBuy((float) value / unit);
			break;
		case 11:
			entity.setSell((float) value / unit);
			break;
		case 12:
			entity.setVolume((int) value);
			break;
		case 13:
			entity.setNowvol((int) value);
			break;
		case 14:
			entity.setAmount((float) value);
			break;
		case 15:
			entity.setInside((int) value);
			break;
		case 16:
			entity.setOutside((int) value);
			break;
		case 17:
			entity.setTickdiff((float) value / unit2);
			break;
		case 18:
			// The cast binds first, so this is integer division: 12345 gives 123.
			entity.setVolInStock((int) value / unit2);
			break;
		case 19:
			entity.setFhsl((float) value / unit);
			break;
		case 20:
			entity.setInoutflag((byte) value);
			break;
		case 21:
			entity.setRestVol((short) value);
			break;
		case 22:
			entity.setTpflag((int) value);
			break;
		case 23:
			float sylval = (float) value / unit;
			// A value carrying the 64 marker leaves syl unchanged.
			if(!isPrama){
				entity.setSyl(sylval);
			}
			break;
		case 24:
			entity.setUpnum((int) value);
			break;
		case 25:
			entity.setDownnum((int) value);
			break;
		case 26:
			entity.setLtg((float) value / unit2);
			break;
		case 27:
			entity.setYclose((float) value / unit);
			// Field 27 is the last value setChange needs, so the change is computed here.
			setChange(entity);
			break;
		case 28:
			entity.setVolunit((int) value);
			break;
		case 29:
			entity.setYvolinstock((float) value);
			break;
		case 30:
			entity.setAverageprice((float) value / unit);
			break;
		case 31:
			entity.setTotalmarketvalue((float) value / unit2);
			break;
		case 32:
			entity.setCirculationmarketvalue((float) value / unit2);
			break;
		case 33:
			entity.setErveyhand((int) value);
			break;
		case 34:
			entity.setDayincrease((float) value / unit2);
			break;
		case 35:
			entity.setCointype((short) (value / unit2));
			break;
		case 36:
			entity.setTradehms((int) value);
			break;
		case 37:
			entity.setTradedate(String.valueOf((int)value));
			break;
		case 38:
			entity.setTradetime(String.valueOf((int)value));
			break;
		case 39:
			entity.setDomain((int) value);
			break;
		case 40:
			entity.setTradestatus((int) value);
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
