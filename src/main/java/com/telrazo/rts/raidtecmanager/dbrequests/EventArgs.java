/*
 * Gives the columns of an event record a fixed set of typed keys, each carrying a readable label.
 * getArgs is the entry point: it packs one event's fifteen values into an EventSQLArgs, a SQLArgs
 * subclass, under those keys, wrapping each int in an Integer.
 */
package com.telrazo.rts.raidtecmanager.dbrequests;

/**
 *         This class acts like an enumeration for all columns of the DB table
 *         Events.
 * 
 */
public class EventArgs
{
  private String myName;

  /**
   * Being private, this constructor limits EventArgs to the fifteen constants below. Since equals
   * is not overridden, keys compare by identity.
   */
  private EventArgs(String pName)
  {
    myName = pName;
  }

  /**
   * Returns the label given at construction, such as "desc length" for LEN, not the constant's
   * field name.
   */
  public String toString()
  {
    return myName;
  }

  /**
   * The values are matched to keys by position. Most parameters are int, so swapping two of them,
   * such as pMonth and pMonDay, still compiles and stores each under the wrong key.
   */
  public static SQLArgs getArgs(String pSanWWN, int pType, int pFile, int pLine,
      String pMessage, int pLen, int pYear, int pMonth, int pMonDay,
      int pWeekDay, int pHour, int pMinute, int pSecond, int pSeq, int pSortSeq)
  {
    return new EventSQLArgs(pSanWWN, pType, pFile, pLine, pMessage, pLen, pYear,
        pMonth, pMonDay, pWeekDay, pHour, pMinute, pSecond, pSeq, pSortSeq);
  }

  private static class EventSQLArgs extends SQLArgs
  {
    public EventSQLArgs(String pSanWWN, int pType, int pFile, int pLine,
        String pMessage, int pLen, int pYear, int pMonth, int pMonDay,
        int pWeekDay, int pHour, int pMinute, int pSecond, int pSeq, int pSortSeq)
    {
      // Each of the fifteen constants gets exactly one entry; the message and the SAN name stay
      // strings.
      put(EventArgs.SAN_WWN, pSanWWN);
      put(EventArgs.TYPE, new Integer(pType));
      put(EventArgs.FILE, new Integer(pFile));
      put(EventArgs.LINE, new Integer(pLine));
      put(EventArgs.MESSAGE, pMessage);
      put(EventArgs.LEN, new Integer(pLen));
      put(EventArgs.YEAR, new Integer(pYear));
      put(EventArgs.MON, new Integer(pMonth));
      put(EventArgs.M_DAY, new Integer(pMonDay));
      put(EventArgs.W_DAY, new Integer(pWeekDay));
      put(EventArgs.HOUR, new Integer(pHour));
      put(EventArgs.MIN, new Integer(pMinute));
      put(EventArgs.SEC, new Integer(pSecond));
      put(EventArgs.SEQ, new Integer(pSeq));
      put(EventArgs.SORT_SEQ, new Integer(pSortSeq));
    }
  }

  public static final EventArgs SAN_WWN   = new EventArgs("san wwn");
  public static final EventArgs TYPE      = new EventArgs("type");
  public static final EventArgs FILE      = new EventArgs("file");
  public static final EventArgs LINE      = new EventArgs("line");
  public static final EventArgs MESSAGE   = new EventArgs("message");
  public static final EventArgs LEN       = new EventArgs("desc length");
  public static final EventArgs YEAR      = new EventArgs("year");
  public static final EventArgs MON       = new EventArgs("month");
  public static final EventArgs M_DAY     = new EventArgs("day of month");
  public static final EventArgs W_DAY     = new EventArgs("day of week");
  public static final EventArgs HOUR      = new EventArgs("hour");
  public static final EventArgs MIN       = new EventArgs("minute");
  public static final EventArgs SEC       = new EventArgs("second");
  public static final EventArgs SEQ       = new EventArgs("sequence number");
  public static final EventArgs SORT_SEQ  = new EventArgs(
                                              "sorting sequence number");
}
