/*
 * Shared base for the binary quote parsers: subclasses read a record count with getNum and records
 * with parseData, and setChange derives percent change and difference once a Quote holds its
 * prices.
 */
package com.velrodor.data.factory;

import com.velrodor.data.Const;
import com.velrodor.entity.Quote;

public abstract class ParseFactory implements Const {

	/**
	 * Read cursor into the current buffer. getNum resets it to just past the count, and parseData
	 * advances it record by record.
	 */
	public int i = 0;
	public int DIGIT = 128;
	public abstract Object parseData(byte[] buf);
	public abstract int getNum(byte[] buf);
	public void setChange(Quote entity) {
		// Markets 3..8 compare against the previous settlement price instead of the close
		if(entity.getSetcode()==3||entity.getSetcode()==4||entity.getSetcode()==5||entity.getSetcode()==6 ||entity.getSetcode()==7 || entity.getSetcode()==8){
			// Example: now 10.5 and yclose 10 give change (10.5 - 10) / 10 * 100 = 5 and dval 0.5.
			entity.setChange(entity.getYclose()==0 ? 0 : (entity.getNow()-entity.getYclose())/entity.getYclose()*100);
			entity.setDval(entity.getNow()-entity.getYclose());
		}else{
			entity.setChange(entity.getClose()==0 ? 0 : (entity.getNow()-entity.getClose())/entity.getClose()*100);
			entity.setDval(entity.getNow()-entity.getClose());
		}
		// A zero current price overrides either branch, so an untraded quote shows no change.
		if(entity.getNow()==0){
			entity.setChange(0);
			entity.setDval(0);
		}
    }
}
