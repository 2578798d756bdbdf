/*
 * Constants shared by the choose screens: request URLs for each list, and type tags 0x00 to 0x05
 * that ChooseListAdapter switches on to pick its columns.
 */
package com.velrodor.choose.util;

public interface ChooseHelper {
	String CHOOSE_REQ_RECOMMEND = "http://api.example/res/star/person/0902/0/0/20";
	String CHOOSE_REQ_VALUATION = "http://api.example/mobile/estimated/rise";
	String CHOOSE_REQ_ATTENTION = "http://api.example/org/stat";
	String CHOOSE_REQ_FUND = "http://api.example/hold/stat/mobile/5";
	String CHOOSE_REQ_SOCIALSECURITY = "http://api.example/hold/stat/mobile/7";
	String CHOOSE_REQ_QFII = "http://api.example/hold/stat/mobile/2";
	String TYPE_TAG = "type_tag";
	int TAG_RECOMMEND = 0x01;
	int TAG_VALUATION = 0x02;
	int TAG_ATTENTION = 0x00;
	int TAG_FUND = 0x03;
	int TAG_SOCIALSECURITY = 0x04;
	int TAG_QFII = 0x05;
}
