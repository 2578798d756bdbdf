/*
 * Keeps a shared day string and one lazily created instance.
 */
package com.velrodor.l2.util;

public class L2Modul {

	public static String day = "";
	public static L2Modul ins = null;

	public static L2Modul getIns() {
		if(ins == null){
			ins = new L2Modul();
		}
		return ins;
	}

}
