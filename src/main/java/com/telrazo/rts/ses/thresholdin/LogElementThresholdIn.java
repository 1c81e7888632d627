/*
 * Stores the four threshold values of one log element, taken from array entries 0 to 3 in
 * high-to-low order.
 */
package com.telrazo.rts.ses.thresholdin;

public class LogElementThresholdIn {
	int high_criticial_threshold;
	int high_warning_threshold;
	int low_warning_threshold;
	int low_criticial_threshold;
	
	public LogElementThresholdIn(int[] logthresholdin)
	{
		this.high_criticial_threshold = logthresholdin[0];
		this.high_warning_threshold = logthresholdin[1];
		this.low_warning_threshold= logthresholdin[2];
		this.low_criticial_threshold = logthresholdin[3];
	}
}
