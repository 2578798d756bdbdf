package com.velrodor.data;

/**
 * Constants of the socket quote layer: the default trading sessions of each market, as
 * start/end pairs of "yyyy-MM-dd HH:mm" (the day 2015-01-02 marks a session that runs past
 * midnight). TimeData starts from these and takes the server's tables when they arrive.
 */
public interface Const {
	String[][] TIMES_DEFALUT = {{"2015-01-01 09:30", "2015-01-01 11:30"}, {"2015-01-01 13:00", "2015-01-01 15:00"}};
	String[][] TIMES_METAL_GJ = {{"2015-01-01 20:00", "2015-01-02 02:30"}, {"2015-01-01 09:00", "2015-01-01 11:30"}, {"2015-01-01 13:30", "2015-01-01 15:30"}};
	String[][] TIMES_BOHAI = {{"2015-01-01 08:00", "2015-01-02 04:00"}};
	String[][] TIMES_FUTURES_DL = {{"2015-01-01 09:00", "2015-01-01 10:15"}, {"2015-01-01 10:30", "2015-01-01 11:30"}, {"2015-01-01 13:30", "2015-01-01 15:00"}};
}
