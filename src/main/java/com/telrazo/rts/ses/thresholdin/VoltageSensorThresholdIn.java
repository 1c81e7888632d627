/*
 * Keeps one voltage sensor's four thresholds from array entries 0 to 3; high_warning_threshold and
 * low_warning_threshold are public, while the two critical values stay package-private.
 */
package com.telrazo.rts.ses.thresholdin;

public class VoltageSensorThresholdIn {
	int high_criticial_threshold;
	public int high_warning_threshold;
	public int low_warning_threshold;
	int low_criticial_threshold;
	
	public VoltageSensorThresholdIn(int[] VoltageSensorthresholdin)
	{
		this.high_criticial_threshold = VoltageSensorthresholdin[0];
		this.high_warning_threshold = VoltageSensorthresholdin[1];
		this.low_warning_threshold= VoltageSensorthresholdin[2];
		this.low_criticial_threshold = VoltageSensorthresholdin[3];
	}
}
