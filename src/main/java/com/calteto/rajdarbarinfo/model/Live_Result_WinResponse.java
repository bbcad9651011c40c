/*
 * Decoded reply pairing a success flag with a Live_Game_Data_Response payload, both filled by
 * Gson.
 */
package com.calteto.rajdarbarinfo.model;

import com.google.gson.annotations.SerializedName;

public class Live_Result_WinResponse {

	/**
	 * A missing "success" key leaves the primitive at false, so absence reads as failure.
	 */
	@SerializedName("success")
	private boolean success;

	@SerializedName("data")
	private Live_Game_Data_Response data;

	public boolean isSuccess() {
		return success;
	}

	public Live_Game_Data_Response getData() {
		return data;
	}
}
