/*
 * Keeps one cooling element's four threshold values, copied in order from entries 0 to 3 of the
 * input array.
 */
package com.telrazo.rts.ses.thresholdin;

public class FanThresholdIn {
	int high_criticial_threshold;
	int high_warning_threshold;
	int low_warning_threshold;
	int low_criticial_threshold;
	
	public FanThresholdIn(int[] Fanthresholdin)
	{
		this.high_criticial_threshold = Fanthresholdin[0];
		this.high_warning_threshold = Fanthresholdin[1];
		this.low_warning_threshold= Fanthresholdin[2];
		this.low_criticial_threshold = Fanthresholdin[3];
	}
}
