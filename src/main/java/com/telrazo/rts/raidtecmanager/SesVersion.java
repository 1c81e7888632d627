/*
 * Represents a feature that is available once the SES firmware version reaches the feature's
 * number. The no-argument checks compare against MainApp.getSesVersion().
 */
package com.telrazo.rts.raidtecmanager;

public class SesVersion
{
  private String myName;

  private int myNo;

  /**
   * As a threshold, this value makes isEnabled true only for a version equal to Integer.MAX_VALUE.
   */
  private static final int DISABLED = 0x7FFFFFFF;

  private SesVersion(String pName, int pNo)
  {
    myName = pName;
    myNo = pNo;
  }

  public boolean isEnabled()
  {
    return isEnabled(MainApp.getSesVersion());
  }

  public boolean isDisabled()
  {
    return isDisabled(MainApp.getSesVersion());
  }

  public boolean isEnabled(int pFWVersion)
  {
    return pFWVersion >= myNo;
  }

  public boolean isDisabled(int pFWVersion)
  {
    return !isEnabled(pFWVersion);
  }

  /**
   * Is the TCP configuration possible using SES?
   */
  public static final SesVersion TCP_VIA_SES = 
    new SesVersion("TCP configuration using SES", DISABLED);

}
