package com.telrazo.rts.raidtecmanager.sniffer;

/**
 * A Sniffer performs a check and reports its results as text.
 */
public interface Sniffer {
  /**
   * Ask this Sniffer to perform its check.
   * @param level - the level passed to the check.
   */
  public void sniff(int level);
  /**
   * Ask this Sniffer to give its results as text.
   * @return The results as text.
   */
  public String getResult(int level);
  /**
   * Ask this Sniffer for help on its functioning. What does it do?
   * @return The help text.
   */
  public String help();
}
