/*
 * Serializable pair of string values, a plate id and GPS, with plain accessors and no validation.
 */
package com.velrodor.optional.module;

import java.io.Serializable;

public class OptionalSort implements Serializable {
	/**
	 * Fixed at 1L, so adding or removing fields keeps older serialized forms readable.
	 */
	private static final long serialVersionUID = 1L;
	private String PlateID;//板块ID
	private String GPS;

	public String getPlateID() {
		return PlateID;
	}

	public void setPlateID(String plateID) {
		PlateID = plateID;
	}

	public String getGPS() {
		return GPS;
	}

	public void setGPS(String gPS) {
		GPS = gPS;
	}


}
