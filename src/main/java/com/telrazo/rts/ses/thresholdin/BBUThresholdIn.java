/*
 * Keeps one BBU element's four threshold values, taken from entries 0 to 3 of a four-byte slice of
 * the page.
 */
package com.telrazo.rts.ses.thresholdin;

public class BBUThresholdIn 
{
	int high_critical_threshold;
	int high_warning_threshold;
	int low_warning_threshold;
	int low_critical_threshold;
	
	public BBUThresholdIn(int[] bbuThresholdin)
	{
		this.high_critical_threshold = bbuThresholdin[0];
		this.high_warning_threshold = bbuThresholdin[1];
		this.low_warning_threshold = bbuThresholdin[2];
		this.low_critical_threshold = bbuThresholdin[3];
	}
}
