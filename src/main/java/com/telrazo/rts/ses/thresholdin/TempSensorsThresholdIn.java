/*
 * Holds one temperature sensor's four thresholds from array entries 0 to 3; only
 * high_warning_threshold is public, so it is the one other packages can read.
 */
package com.telrazo.rts.ses.thresholdin;

public class TempSensorsThresholdIn {
	int high_criticial_threshold;
	public int high_warning_threshold;
	int low_warning_threshold;
	int low_criticial_threshold;
	
	public TempSensorsThresholdIn(int[] TempSensorsthresholdin)
	{
		this.high_criticial_threshold = TempSensorsthresholdin[0];
		this.high_warning_threshold = TempSensorsthresholdin[1];
		this.low_warning_threshold= TempSensorsthresholdin[2];
		this.low_criticial_threshold = TempSensorsthresholdin[3];
	}
}
