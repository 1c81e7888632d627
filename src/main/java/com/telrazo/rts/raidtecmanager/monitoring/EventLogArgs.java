/*
 * Defines a fixed set of named keys for the fields of an event-log record, and packs one record's
 * values under those keys into an SQLArgs. The constructor is private, so the fifteen constants
 * below are the only instances. Because equals is not overridden, keys match by object identity,
 * and toString only gives a readable name. getArgs boxes each int into an Integer and stores the
 * two strings as given, so a caller can later pull the values out by key in whatever order its SQL
 * needs.
 */
package com.telrazo.rts.raidtecmanager.monitoring;

import com.telrazo.rts.raidtecmanager.dbrequests.SQLArgs;

public class EventLogArgs {

  private String myName;

  /**
   * Private so no other key can be created; a new key with an existing name would still count as a
   * different map key.
   */
  private EventLogArgs(String pName) { myName = pName; }
  public String toString() {return myName;}

  public static SQLArgs getArgs(
    int pAlertType, int pFile    , int pLine  , String pMessage, int pDescLen, int pYear,
    int pMonth    , int pDay    , int pWeekDay, int pHour      , int pMinute, int pSecond,
    String pSanWWN, int pSequence, int pSortSeq
  ) {
    // Arguments are passed on in the order they are declared. Swapping two int parameters here
    // compiles without complaint but stores the values under the wrong keys.
    return
      new EventLogSQLArgs(
        pAlertType, pFile, pLine  , pMessage, pDescLen, pYear   ,
        pMonth    , pDay , pWeekDay, pHour  , pMinute , pSecond , pSanWWN,
        pSequence , pSortSeq
      );
  }


  private static class EventLogSQLArgs extends SQLArgs {
    public EventLogSQLArgs(
      int pAlertType, int pFile    , int pLine  , String pMessage, int pDescLen, int pYear,
      int pMonth    , int pDay    , int pWeekDay, int pHour      , int pMinute, int pSecond,
      String pSanWWN, int pSequence, int pSortSeq
    ) {
      // myMap is inherited from SQLArgs and gets one entry for each constant declared below.
      myMap.put( ALERT_TYPE, new Integer( pAlertType ) );
      myMap.put( FILE      , new Integer( pFile      ) );
      myMap.put( LINE      , new Integer( pLine      ) );
      myMap.put( MESSAGE   , pMessage                  );
      myMap.put( DESC_LEN  , new Integer( pDescLen   ) );
      myMap.put( YEAR      , new Integer( pYear      ) );
      myMap.put( MONTH     , new Integer( pMonth     ) );
      myMap.put( DAY       , new Integer( pDay       ) );
      myMap.put( WEEK_DAY  , new Integer( pWeekDay   ) );
      myMap.put( HOUR      , new Integer( pHour      ) );
      myMap.put( MINUTE    , new Integer( pMinute    ) );
      myMap.put( SECOND    , new Integer( pSecond    ) );
      myMap.put( SAN_WWN   , pSanWWN                   );
      myMap.put( SEQUENCE  , new Integer( pSequence ) );
      myMap.put( SORT_SEQ, new Integer( pSortSeq ) );
    }
  }


  /**
   * The string only labels the key when printed; lookups rely on these object references, not on
   * the text.
   */
  public static final EventLogArgs ALERT_TYPE = new EventLogArgs("alert type"     );
  public static final EventLogArgs FILE       = new EventLogArgs("file"           );
  public static final EventLogArgs LINE       = new EventLogArgs("line"           );
  public static final EventLogArgs MESSAGE    = new EventLogArgs("message"        );
  public static final EventLogArgs DESC_LEN   = new EventLogArgs("desc length"    );
  public static final EventLogArgs YEAR       = new EventLogArgs("year"           );
  public static final EventLogArgs MONTH      = new EventLogArgs("month"          );
  public static final EventLogArgs DAY        = new EventLogArgs("day"            );
  public static final EventLogArgs WEEK_DAY   = new EventLogArgs("week day"       );
  public static final EventLogArgs HOUR       = new EventLogArgs("hour"           );
  public static final EventLogArgs MINUTE     = new EventLogArgs("minute"         );
  public static final EventLogArgs SECOND     = new EventLogArgs("second"         );
  public static final EventLogArgs SAN_WWN    = new EventLogArgs("san wwn"        );
  public static final EventLogArgs SEQUENCE   = new EventLogArgs("sequence"       );
  public static final EventLogArgs SORT_SEQ   = new EventLogArgs("sort sequence");

}
