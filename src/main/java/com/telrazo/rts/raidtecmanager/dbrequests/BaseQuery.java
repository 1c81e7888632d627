package com.telrazo.rts.raidtecmanager.dbrequests;

/**
 * 
 *         Base Query class. This class contains only the code shared by all
 *         other Query calsses in the dbrequet package.
 * 
 */
public class BaseQuery
{
  /**
   * This member keeps a static reference to an object which contains all
   * prepared statements.
   */
  public static PrepDbStatement   prepStmt       = null;

  /**
   * Constructor. Initializes the static PrepDbStatement object.
   */
  public BaseQuery()
  {
    // The first instance to be built creates the statement holder, and every later instance of any
    // subclass shares it.
    if (prepStmt == null)
    {
      prepStmt = new PrepDbStatement();
    }
  }
}
