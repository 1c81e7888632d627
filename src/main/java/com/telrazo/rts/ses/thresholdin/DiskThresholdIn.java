/*
 * Holds the four thresholds of one disk or array device element, copied from indexes 0 to 3 of the
 * given array.
 */
package com.telrazo.rts.ses.thresholdin;

public class DiskThresholdIn {
	int high_criticial_threshold;
	int high_warning_threshold;
	int low_warning_threshold;
	int low_criticial_threshold;

	public DiskThresholdIn(int[] diskthresholdin)
	{
		this.high_criticial_threshold = diskthresholdin[0];
		this.high_warning_threshold = diskthresholdin[1];
		this.low_warning_threshold= diskthresholdin[2];
		this.low_criticial_threshold = diskthresholdin[3];
	}
}
