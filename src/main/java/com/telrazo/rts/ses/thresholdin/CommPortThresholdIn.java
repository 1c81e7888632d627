/*
 * Stores one communications port element's thresholds: array entries 0 to 3 go to the high
 * critical, high warning, low warning and low critical fields.
 */
package com.telrazo.rts.ses.thresholdin;

public class CommPortThresholdIn {
	int high_criticial_threshold;
	int high_warning_threshold;
	int low_warning_threshold;
	int low_criticial_threshold;
	
	public CommPortThresholdIn(int[] commthresholdin)
	{
		this.high_criticial_threshold = commthresholdin[0];
		this.high_warning_threshold = commthresholdin[1];
		this.low_warning_threshold= commthresholdin[2];
		this.low_criticial_threshold = commthresholdin[3];
	}
}
