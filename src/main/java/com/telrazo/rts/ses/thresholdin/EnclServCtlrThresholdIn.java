/*
 * Holds one enclosure services controller element's four thresholds; an input array shorter than
 * four entries throws ArrayIndexOutOfBoundsException in the constructor.
 */
package com.telrazo.rts.ses.thresholdin;

public class EnclServCtlrThresholdIn {
	int high_criticial_threshold;
	int high_warning_threshold;
	int low_warning_threshold;
	int low_criticial_threshold;
	
	public EnclServCtlrThresholdIn(int[] EnclServCtlrthresholdin)
	{
		this.high_criticial_threshold = EnclServCtlrthresholdin[0];
		this.high_warning_threshold = EnclServCtlrthresholdin[1];
		this.low_warning_threshold= EnclServCtlrthresholdin[2];
		this.low_criticial_threshold = EnclServCtlrthresholdin[3];
	}
	
}
