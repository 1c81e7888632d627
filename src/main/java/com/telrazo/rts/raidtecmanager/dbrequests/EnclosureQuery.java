package com.telrazo.rts.raidtecmanager.dbrequests;

import com.telrazo.rts.raidtecmanager.monitoring.CornerPos;
import com.telrazo.rts.raidtecmanager.monitoring.EnclosuresConfiguration;
import com.telrazo.rts.raidtecmanager.monitoring.hardware.enclosure.BaseEnclosure;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.awt.Color;
import java.awt.Point;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 *         Query to the database to retrieve info about a particular enclosure.
 *         The query will be made be with two parameters/keys/clauses: unique and
 *         san_wwn.
 */
public class EnclosureQuery
{
  private String                mySanWWN;
  private String                myUnique         = "";
  private String                myUniqueFirmware = "";
  private String                mySerial         = "";
  private String                myProdId         = "";
  private boolean               myCtrlPresent    = false;
  private int                   myDiskNo         = 0;

  /**
   * Shared by all instances. setupConfig must run before the layout, graphics or panel methods;
   * otherwise they fall back to defaults or fail.
   */
  private static EnclosuresConfiguration encConfig = null;

  private int                   mySubId    = 0;
  private int                   mySubIdFw = 0;

  private static final int DEFAULT_ROW_LEN = 4;
  private static final String FAILED_ENC_INIT = "Enclosure configuration failed to initialise or EnclosureQuery.setupConfig has not been invoked";

  /**
   * Constructor.
   * 
   * @param pSanWWN
   *          SAN World Wide Name that identifies the SAN.
   */
  public EnclosureQuery(String pSanWWN)
  {
    mySanWWN = pSanWWN;
  }

  /**
   * Sets the unique of the enclosure
   * 
   * @param pUnique
   *          unique to identify the enclosure.
   * @return itself in order to make a one-line construct possible.
   */
  public EnclosureQuery setUnique(String pUnique)
  {
    // The given unique is kept, and it is replaced by the row's enclosure_unique when a row is
    // found.
    myUnique = pUnique;
    try
    {
      PreparedStatement uniqueQuery = AppSettings.con.prepareStatement(
          "select * from Enclosure where san_wwn = ?  and enclosure_unique = ?",
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      // executeQuery binds the SAN WWN to parameter 1 and the unique to parameter 2, matching the
      // order in this SQL.
      executeQuery(uniqueQuery, pUnique);
      uniqueQuery.close();

    }
    catch (SQLException ex)
    {
      Convert.DisplayStackTrace(ex);
    }
    return this;
  }

  /**
   * Returns a set of all enclosure uniques for this san that can be found
   * in the database.
   * @return Set which contains one String per enclosure.
   */
  public Set getUniques()
  {
    // Empty when the SAN has no enclosures or when the query fails.
    Set uniques = new HashSet();
    try
    {
      PreparedStatement uniquesQuery = AppSettings.con.prepareStatement(
          "select enclosure_unique from Enclosure where san_wwn = ?",
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      
      uniquesQuery.setString(1, mySanWWN);
      ResultSet uniquesInfo = uniquesQuery.executeQuery();
      // move the cursor of the scrollable resultset before the first row
      uniquesInfo.beforeFirst();
      while (uniquesInfo.next())
      {
        uniques.add(uniquesInfo.getString("enclosure_unique"));
      }
      uniquesInfo.close();
      uniquesQuery.close();
    }
    catch (SQLException ex)
    {
      Convert.DisplayStackTrace(ex);
    }
    return uniques;
  }
  
  /**
   * Executes the query.
   * 
   * @param pQuery
   *          query that is to be executed.
   * @param pUnique
   *          unique to identify the enclosure.
   */
  public void executeQuery(PreparedStatement pQuery, String pUnique)
  {
    try
    {
      pQuery.clearParameters();
      pQuery.setString(1, mySanWWN);
      pQuery.setString(2, pUnique);
      ResultSet info = pQuery.executeQuery();
      // Only the first matching row is read. With no match, the fields keep their earlier values,
      // which are empty strings and 0 on a fresh instance.
      if (info.first())
      {
        myUnique = info.getString("enclosure_unique");
        mySerial = info.getString("serial_no");
        myProdId = info.getString("product_identification");
        myCtrlPresent = info.getBoolean("ctrl_present");
        myDiskNo = info.getInt("disk_no");

        // get the sub id of the enclosure.
        mySubId = info.getInt("sub_enclosure_id");
        
        mySubIdFw =info.getInt("sub_id_firmware");
      }

      info.close();
    }
    catch (SQLException ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }

  /**
   * Returns the serial number of the enclosure.
   * 
   * @return the serial number of the enclosure.
   */
  public String getSerial()
  {
    return mySerial;
  }

  /**
   * Returns the unique firmware info of the enclosure.
   * 
   * @return the unique firmware info of the enclosure.
   */
  public String getUniqueFirmware()
  {
    return myUniqueFirmware;
  }

  /**
   * Returns the product id of the enclosure.
   * 
   * @return the product id of the enclosure.
   */
  public String getProductId()
  {
    return myProdId;
  }

  /**
   * Returns true if this enclosure has a controller present, otherwise false.
   * 
   * @return true if controller present, otherwise false: boolean
   */
  public boolean isCtrlPresent()
  {
    return myCtrlPresent;
  }

   /**
   * Returns the sub id of this enclosure. 
   * 
   * @return sub id: int
   */
  public int getSubId()
  {
    return mySubId;
  }

    /**
   * Returns the firmware sub id of this enclosure. 
   * 
   * @return firmware sub id: int
   */
  public int getSubIdFw()
  {
    return mySubIdFw;
  }

   
  
  /**
   * Only secondrowsplit layouts are coloured: row 0 gets one colour, split cells with x below 7 a
   * second, and the rest a third. All other layouts are white.
   */
  public Color GetBackgroundColor(int pBay)
  {
    if (getSplitDiskPos().toLowerCase().equals("secondrowsplit"))
    {
      Point pos = getPos(pBay);
      if (pos.y == 0)
      {
        return new Color(254, 142, 76);
      }
      else if (pos.x < 7)
      {
        return new Color(255, 207, 44);
      }
      else
      {
        return new Color(252, 232, 161);
      }
    }
    else
    {
      return Color.white;
    }
  }

  /**
   * Returns the position of the bay.
   * 
   * @param pBay
   *          bay in question: int
   * @return the position of the bay in question.
   */
  public Point getPos(int pBay)
  {
    // Example for 12 bays and a row length of 4 with top-left numbering: bay 6 gives (2,1).
    // Bottom-right numbering gives (1,1). Vertical numbering gives rows of 3, and bay 6 returns
    // Point(2,0).
    final int ROW_LEN = getRowLength();

    final int num_bays = getNumBays();

    // Checked only when assertions are enabled.
    assert pBay >= 0 && pBay < getNumBays();

    /*
     * The x and y values are logical ones, not the symbolic ones.
     */

    // the length of a row in disks
    int logRowLen = 0;

    boolean horizontal = isNumberingHorizontal();
    if (horizontal)
    {
      logRowLen = ROW_LEN;
    }
    else
    {
      // With vertical numbering, the configured row length becomes the column count. With 0 bays,
      // or fewer bays than ROW_LEN, logRowLen is 0 and the next division throws
      // ArithmeticException.
      logRowLen = getNumBays() / ROW_LEN;
    }
    // the length of a column in disks
    int logColLen = num_bays / logRowLen;

    // The bay count must be a multiple of the row length. Otherwise integer division drops the
    // remainder, and the last bays land below the last row.
    assert logRowLen * logColLen == num_bays;

    // coordinates of the disk box
    int x = -1;
    int y = -1;

    boolean lToR = true;
    boolean tToB = true;

    if (getFirstDiskPos() == CornerPos.TOP_RIGHT
        || getFirstDiskPos() == CornerPos.BOTTOM_RIGHT)
    {
      lToR = false;
    }

    if (getFirstDiskPos() == CornerPos.BOTTOM_LEFT
        || getFirstDiskPos() == CornerPos.BOTTOM_RIGHT)
    {
      tToB = false;
    }
    String splitDisks = getSplitDiskPos();
    if (splitDisks.trim().equals(""))
    {
      x = pBay % logRowLen;
      if (!lToR)
      {
        x = logRowLen - 1 - x;
      }

      y = pBay / logRowLen;
      if (!tToB)
      {
        y = logColLen - 1 - y;
      }
    }
    // first row holds whole disks, the following rows are split in two halves
    else if (splitDisks.toLowerCase().equals("secondrowsplit"))
    {
      // This layout ignores lToR and tToB. With 12 bays and rows of 4, bays 0-3 fill row 0. Bays
      // 4-7 fill columns 0-1 of rows 1-2, and bays 8-11 fill columns 2-3, for example bay 8 is
      // (2,1).
      if (pBay < logRowLen)
      {
        x = pBay;
        // y is always 0 in this branch.
        y = pBay / logRowLen;
      }
      else
      {
        // index not affected by the dual disks
        int tmpBay = pBay - logRowLen;
        // the length of a row split
        int logRowSplit = logRowLen / 2;
        // position of the first dual disk
        if (tmpBay < (num_bays - logRowLen) / 2)
        {
          y = (tmpBay / logRowSplit) + 1;
          x = tmpBay % logRowSplit;
        }
        else
        {
          int indent_offset = (num_bays - logRowLen) / 2;
          int indent_bay = tmpBay - indent_offset;
          y = (indent_bay / logRowSplit) + 1;
          x = (tmpBay % logRowSplit) + logRowSplit;
        }
      }
    }
    else
    {
      // Any other split value is laid out exactly as in the unsplit case.
      x = pBay % logRowLen;
      if (!lToR)
      {
        x = logRowLen - 1 - x;
      }

      y = pBay / logRowLen;
      if (!tToB)
      {
        y = logColLen - 1 - y;
      }
    }

    // Vertical numbering computes coordinates along columns, so x and y are swapped to return the
    // column first.
    if (!horizontal)
    {
      return new Point(y, x);
    }
    else
    {
      return new Point(x, y);
    }

  }

  /**
   * Returns the number of bays contained in the enclosure. 
   * 
   * @return number of bays: int
   */
  public int getNumBays()
  {
    return myDiskNo;
  }

  /**
   * Gets the position of the first disk in this enclosure.
   * 
   * @return CornerPos of the first disk.
   */
  public CornerPos getFirstDiskPos()
  {
    // Assertions are often disabled. Then hasConfig reports false and the AppSettings default is
    // used.
    assert encConfig != null : FAILED_ENC_INIT;
    
    if (hasConfig("firstdisk"))
    {
      return encConfig.getFirstDiskPos(myProdId);
    }
    else
    {
      return AppSettings.firstDiskPos;
    }
  }

  /**
   * Gets the information about the direction of the numbering system. If true, then the
   * numbering is performed from left to right, before proceeding to the second row.
   * If false, then the numbering is performed from top to bottom, before proceeding to
   * the second column.
   *  
   * @return true if numbering is performed from left to right, before going 
   * to the second row, otherwise false; boolean.
   */
  public boolean isNumberingHorizontal()
  {
    assert encConfig != null : FAILED_ENC_INIT;
    
    if (hasConfig("disknumbering"))
    {
      return encConfig.isNumberingHorizontal(myProdId);
    }
    else
    {
      // Without a disknumbering entry, numbering is horizontal.
      return true;
    }
  }
  
  /**
   * Returns the split disc position configuration.
   * 
   * @return split disk position: String.
   */
  public String getSplitDiskPos()
  {
    assert encConfig != null : FAILED_ENC_INIT;
    
    if (hasConfig("splitdisk"))
    {
      return encConfig.getSplitDiskPos(myProdId);
    }
    else
    {
      return "";
    }
  }
    
  /**
   * Returns the length of a row in disk cells.
   * 
   * @return length of row: int.
   */
  public int getRowLength()
  {
    assert encConfig != null : FAILED_ENC_INIT;
    
    if (hasConfig("rowlength"))
    {
      return encConfig.getRowLength(myProdId);
    }
    else
    {
      // Without a rowlength entry, rows are 4 disks long.
      return DEFAULT_ROW_LEN;
    }
  }
  
  /**
   * Returns the path to the front picture of this enclosure. The path is
   * specified according to the product identification string of the enclosure.
   * @return path to front picture: String.
   */
  public String getFrontGraphicsPath()
  {
    assert encConfig != null : FAILED_ENC_INIT;
    
    // Unlike the layout getters, this does not check hasConfig. With no config set and assertions
    // off, it throws a NullPointerException.
    return encConfig.getFrontGraphicsPath(myProdId);
  }

  /**
   * Returns the path to the back picture of this enclosure. The path is
   * specified according to the product identification string of the enclosure.
   * @return path to back picture: String.
   */
  public String getBackGraphicsPath()
  {
    assert encConfig != null : FAILED_ENC_INIT;
    
    return encConfig.getBackGraphicsPath(myProdId);
  }
  
  /**
   * Returns a panel entity that represents the controller or controllers of
   * this enclosure.
   * 
   * @return a controller panel entity appropriate for the enclosure.
   */
  public BaseEnclosure getController()
  {
    assert encConfig != null : FAILED_ENC_INIT;
    // The SAN WWN and unique are passed so that the panel can query its own data.
    return encConfig.getController(myProdId, new Object[] { mySanWWN, myUnique });
  }

  /**
   * Returns a panel entity that represents the expander of
   * this enclosure.
   * 
   * @return a expander panel entity appropriate for the enclosure.
   */
  public BaseEnclosure getExpander()
  {
    assert encConfig != null : FAILED_ENC_INIT;
    return encConfig.getExpander(myProdId, new Object[] { mySanWWN, myUnique });
  }

  /**
   * Checks if the given detail of configuration is supported for this prod id.
   * 
   * @param pDetail
   *          the detail being checked. For example "firstdisk"
   * @return true if the property is set for this prod id, otherwise false:
   *         boolean.
   */
  public boolean hasConfig(String pDetail)
  {
    // With no configuration, every detail counts as unsupported, and callers use their defaults.
    if (encConfig == null)
    {
      return false;
    }

    return encConfig.hasConfig(myProdId, pDetail);
  }
  
  /**
   * Sets up the statical encConfig member, so that all instances of
   * EnclosureQuery share the same configuration.
   * 
   * @param pConfig
   *          EnclosuresConfiguration to initialize the enclosure configuration.
   */
  public static void setupConfig(EnclosuresConfiguration pConfig)
  {
    // Static, so it changes the configuration of every existing and future instance.
    encConfig = pConfig;
  }

}
