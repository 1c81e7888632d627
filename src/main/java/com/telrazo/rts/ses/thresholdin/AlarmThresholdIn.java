/*
 * Keeps the four threshold values of one audible alarm element, copied in order from entries 0 to
 * 3 of the array ThresholdIn reads.
 */
package com.telrazo.rts.ses.thresholdin;

public class AlarmThresholdIn {
	int high_criticial_threshold;
	int high_warning_threshold;
	int low_warning_threshold;
	int low_criticial_threshold;
	
	public AlarmThresholdIn(int alarmthresholdin[])
	{
		this.high_criticial_threshold = alarmthresholdin[0];
		this.high_warning_threshold = alarmthresholdin[1];
		this.low_warning_threshold= alarmthresholdin[2];
		this.low_criticial_threshold = alarmthresholdin[3];
	}
}
