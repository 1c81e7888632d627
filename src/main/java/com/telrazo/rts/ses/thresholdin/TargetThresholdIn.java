/*
 * Stores the four thresholds of one target element, copied from entries 0 to 3 of the array
 * ThresholdIn passes.
 */
package com.telrazo.rts.ses.thresholdin;

public class TargetThresholdIn {

	int high_criticial_threshold;
	int high_warning_threshold;
	int low_warning_threshold;
	int low_criticial_threshold;

	public TargetThresholdIn(int[] targetthresholdin)
	{
		this.high_criticial_threshold = targetthresholdin[0];
		this.high_warning_threshold = targetthresholdin[1];
		this.low_warning_threshold= targetthresholdin[2];
		this.low_criticial_threshold = targetthresholdin[3];
	}
	
}
