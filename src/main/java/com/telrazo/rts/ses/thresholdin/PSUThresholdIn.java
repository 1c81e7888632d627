/*
 * Holds one power supply element's four thresholds, copied from entries 0 to 3 of a four-byte
 * slice.
 */
package com.telrazo.rts.ses.thresholdin;

public class PSUThresholdIn {
	int high_criticial_threshold;
	int high_warning_threshold;
	int low_warning_threshold;
	int low_criticial_threshold;
	
	public PSUThresholdIn(int[] PSUthresholdin)
	{
		this.high_criticial_threshold = PSUthresholdin[0];
		this.high_warning_threshold = PSUthresholdin[1];
		this.low_warning_threshold= PSUthresholdin[2];
		this.low_criticial_threshold = PSUthresholdin[3];
	}
}
