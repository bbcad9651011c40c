/*
 * Totals for a live game, which Gson decodes from snake_case JSON keys into camelCase fields and
 * which callers read through getters.
 */
package com.calteto.rajdarbarinfo.model;

import com.google.gson.annotations.SerializedName;

public class Live_Summary_Result_Response {

	/**
	 * Primitive ints default to 0 when a key is absent, so a zero total cannot be told apart from
	 * a missing one.
	 */
	@SerializedName("total_win_amount") private int totalWinAmount;

	@SerializedName("total_bet_amount") private int totalBetAmount;

	@SerializedName("total_lose_amount") private int totalLoseAmount;

	@SerializedName("total_status") private String totalStatus;

	public int getTotalBetAmount() {
		return totalBetAmount;
	}

	public int getTotalWinAmount() {
		return totalWinAmount;
	}

	public int getTotalLoseAmount() {
		return totalLoseAmount;
	}

	public String getTotalStatus() {
		return totalStatus;
	}


}
