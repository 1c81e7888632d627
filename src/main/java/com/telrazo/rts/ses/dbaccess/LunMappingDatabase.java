/*
 * Synchronises the LunMappingDescriptor and LunMap tables for one san_wwn with the list of
 * MappingDescriptor objects given to the constructor. QueryDatabase drives each pass: it clears
 * batches, calls DeleteRemovedDevices to drop rows the list no longer holds, then updates or
 * inserts each listed descriptor and its mappings. Writes are queued on PreparedStatement batches
 * held in shared fields, so a batch filled by one method can be executed by another. prepStmts
 * prepares all statements on AppSettings.con, lazily whenever a field is still null. Exceptions
 * are reported through Convert.DisplayStackTrace and never rethrown.
 */
package com.telrazo.rts.ses.dbaccess;

import com.telrazo.rts.ses.lunmapping.Mapping;
import com.telrazo.rts.ses.lunmapping.MappingDescriptor;
import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;

public class LunMappingDatabase implements DatabaseInterface
{
  /**
   * Caller's list, stored by reference; each pass treats it as the complete wanted state, so any
   * descriptor missing from it has its rows deleted.
   */
  ArrayList mapDescList;
  /**
   * Every query and write is scoped to this value in the san_wwn column.
   */
  String san_wwn;
  /**
   * Cleared at the start of each ExistsinDB lookup and set only when that lookup throws, so
   * callers can tell a real "not found" from a failed query and skip the item instead of inserting
   * it.
   */
  private boolean descLookupFailed = false;

  PreparedStatement lunmapdescQuery    = null;
  PreparedStatement lunmapdescUpdate   = null;
  PreparedStatement lunmapdescInsert   = null;
  PreparedStatement lunmapdescAllQuery = null;
  PreparedStatement lunmapdescDelete   = null;

  PreparedStatement lunmapQuery        = null;
  PreparedStatement lunmapUpdate       = null;
  PreparedStatement lunmapInsert       = null;
  PreparedStatement lunmapAllQuery     = null;
  PreparedStatement lunmapDeleteAll    = null;
  PreparedStatement lunmapDelete       = null;


  public LunMappingDatabase(ArrayList mapDescList,String san_wwn)
  //===================================================================
  {
    this.mapDescList = mapDescList;
    this.san_wwn     = san_wwn;
  }


  /**
   * Scans every descriptor row for this san_wwn. A row whose init_unique_id matches no list entry
   * is queued for deletion together with all its LunMap rows; for a matching descriptor, each
   * LunMap row whose lv_unique_id matches none of its mappings is queued singly. Example: table
   * holds descriptors A and B plus A/lv1 and A/lv2, list holds only A with lv1: B, all of B's
   * LunMap rows and A/lv2 are deleted. Batches run only after the scan, so an exception during the
   * scan means none of them run.
   */
  public void DeleteRemovedDevices()
  //===================================================================
  {
    try
    {
      if (lunmapDelete == null)
      {
        prepStmts();
      }
      // The statement objects live across passes, so batches are emptied first in case an earlier
      // call queued rows and then failed before executing them.
      lunmapDelete.clearBatch();

      if (lunmapDeleteAll == null)
      {
        prepStmts();
      }
      lunmapDeleteAll.clearBatch();

      if (lunmapdescDelete == null)
      {
        prepStmts();
      }
      lunmapdescDelete.clearBatch();

      if (lunmapdescAllQuery == null)
      {
        prepStmts();
      }
      lunmapdescAllQuery.clearParameters();
      lunmapdescAllQuery.setString(1,san_wwn);
      ResultSet rs = lunmapdescAllQuery.executeQuery();

      boolean found_entry = false;
      String db_init_unique = "";
      String db_lv_unique = "";
      Iterator i = null;

      boolean delete_mapping     = false;
      boolean delete_descriptors = false;

      MappingDescriptor map_desc = null;
      while (rs.next())
      {
        found_entry = false;
        db_init_unique = rs.getString("init_unique_id");
        // Linear search per database row; on a match the break leaves map_desc pointing at the
        // matching descriptor, which the else branch below reads.
        i = mapDescList.iterator();
        while (i.hasNext())
        {
          map_desc = (MappingDescriptor) i.next();
          if (map_desc.init_unique_id.equals(db_init_unique))
          {
            found_entry = true;
            break;
          }
        }

        // The whole descriptor and every LunMap row under it are queued, so its individual
        // mappings need no separate check.
        if (found_entry == false)
        {
          // delete the complete descriptor and mapping info
          delete_descriptors = true;
          if (lunmapdescDelete == null)
          {
            prepStmts();
          }
          lunmapdescDelete.clearParameters();
          lunmapdescDelete.setString( 1, db_init_unique );
          lunmapdescDelete.setString( 2, san_wwn );
          lunmapdescDelete.addBatch();


          if (lunmapDeleteAll == null)
          {
            prepStmts();
          }
          lunmapDeleteAll.clearParameters();
          lunmapDeleteAll.setString( 1, db_init_unique );
          lunmapDeleteAll.setString( 2, san_wwn );
          lunmapDeleteAll.addBatch();
        }
        else
        {
          // so descriptor exists. See if the mapping in it is still good.
          if (lunmapAllQuery == null)
          {
            prepStmts();
          }
          lunmapAllQuery.clearParameters();
          lunmapAllQuery.setString(1,map_desc.init_unique_id);
          lunmapAllQuery.setString(2,san_wwn);
          ResultSet lvRs = lunmapAllQuery.executeQuery();

          boolean found_mapping = false;
          // Each stored LunMap row is compared by lv_unique against the descriptor's in-memory
          // mappings; the descriptor row itself is kept.
          while (lvRs.next())
          {
            db_lv_unique = lvRs.getString("lv_unique_id");
            found_mapping = false;
            Mapping item = null;
            Iterator i1   = map_desc.mappings.iterator();
            while (i1.hasNext())
            {
              item = (Mapping) i1.next();
              if (item.lv_unique.equals(db_lv_unique))
              {
                found_mapping = true;
                break;
              }
            }
            if (found_mapping == false)
            {
              // clearly remove entry as lv no longer exists for this mapping descriptor
              if (lunmapDelete == null)
              {
                prepStmts();
              }
              lunmapDelete.clearParameters();
              lunmapDelete.setString(1,db_lv_unique);
              lunmapDelete.setString(2,map_desc.init_unique_id);
              lunmapDelete.setString(3,san_wwn);
              lunmapDelete.addBatch();
              delete_mapping  = true;
            }
          }
          lvRs.close();
        }
      }
      rs.close();

      // The flags keep empty batches from being executed; descriptor deletes run first, then the
      // bulk LunMap deletes, then the per-lv deletes.
      if (delete_descriptors)
      {
        lunmapdescDelete.executeBatch();
        lunmapDeleteAll.executeBatch();
      }
      if (delete_mapping)
      {
        lunmapDelete.executeBatch();
      }
    }
    catch(Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }


  /**
   * Runs a full pass. The descriptor batches are cleared, stale rows removed, then each listed
   * descriptor is looked up once: found ones go to UpdateDatabase, missing ones to
   * InsertIntoDatabase, and ones whose lookup threw are left out of this pass.
   */
  public void QueryDatabase()
  //===================================================================
  {
    boolean update_batch = false;
    boolean insert_batch = false;

    try
    {
      if (lunmapdescUpdate == null)
      {
        prepStmts();
      }
      lunmapdescUpdate.clearBatch();

      if (lunmapdescInsert == null)
      {
        prepStmts();
      }
      lunmapdescInsert.clearBatch();

      lunmapInsert.clearBatch();
      lunmapUpdate.clearBatch();
    }
    catch(Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }

    // Deletes are executed inside this call, before any update or insert below is queued.
    DeleteRemovedDevices();

    Iterator i = mapDescList.iterator();
    while (i.hasNext())
    {
      MappingDescriptor item = (MappingDescriptor) i.next();
      // One SELECT per descriptor. A failed lookup reports false and the descriptor is skipped
      // for this run.
      if (MappingDescriptorExistsinDB(item))
      {
        UpdateDatabase(item);
        update_batch = true;
      }
      else if (!descLookupFailed)
      {
        // Reached only when the lookup returned false without throwing.
        InsertIntoDatabase(item);
        insert_batch = true;
      }
    }

    try
    {
      if (update_batch)
      {
        lunmapdescUpdate.executeBatch();
      }
      // Descriptor rows are executed before the LunMap rows queued with them; LunMap rows already
      // executed by an UpdateDatabase call in the loop are not sent again, since executeBatch
      // leaves the batch empty.
      if (insert_batch)
      {
        lunmapdescInsert.executeBatch();
        lunmapInsert.executeBatch();
      }

    }
    catch(Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }




  /**
   * The no-argument form does nothing; the work is in the overload below.
   */
  public void InsertIntoDatabase(){}


  /**
   * Queues one descriptor row and one LunMap row per mapping without executing either;
   * QueryDatabase executes both batches.
   */
  public void InsertIntoDatabase(MappingDescriptor map_desc)
  //===================================================================
  {
    try
    {
      if (lunmapdescInsert == null)
      {
        prepStmts();
      }
      lunmapdescInsert.clearParameters();
      // Values are positional in the nine-value INSERT: flags, num_luns, length, init_unique_id,
      // san_wwn, then four port flags, so this order must follow the table's column order.
      // port_map needs at least four elements, or the row is skipped with only a stack trace.
      int stmt_index = 1;

      lunmapdescInsert.setInt      (stmt_index++, map_desc.flags);
      lunmapdescInsert.setInt      (stmt_index++, map_desc.num_luns);
      lunmapdescInsert.setInt      (stmt_index++, map_desc.length);
      lunmapdescInsert.setString   (stmt_index++, map_desc.init_unique_id);
      lunmapdescInsert.setString   (stmt_index++, san_wwn);
      lunmapdescInsert.setBoolean  (stmt_index++, map_desc.port_map[0]);
      lunmapdescInsert.setBoolean  (stmt_index++, map_desc.port_map[1]);
      lunmapdescInsert.setBoolean  (stmt_index++, map_desc.port_map[2]);
      lunmapdescInsert.setBoolean  (stmt_index++, map_desc.port_map[3]);

      lunmapdescInsert.addBatch();
    }
    catch(Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }

    // add all the actual Mapping items
    try
    {
      Mapping item = null;
      Iterator i = map_desc.mappings.iterator();
      while (i.hasNext())
      {
        item = (Mapping) i.next();
        InsertMapping(item, map_desc.init_unique_id);
      }
    }
    catch(Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }



  /**
   * The no-argument form does nothing; the work is in the overload below.
   */
  public void UpdateDatabase(){}


  /**
   * Queues a conditional descriptor update, then looks up each mapping by lv_unique and queues
   * either an update or an insert, skipping mappings whose lookup threw. Unlike the descriptor
   * update, the mapping batches are executed before this method returns.
   */
  public void UpdateDatabase(MappingDescriptor map_desc)
  //===================================================================
  {
    boolean update_batch = false;
    boolean insert_batch = false;

    try
    {
      if (lunmapInsert == null)
      {
        prepStmts();
      }

      if (lunmapUpdate == null)
      {
        prepStmts();
      }
    }
    catch(Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }

    try
    {
      if (lunmapdescUpdate == null)
      {
        prepStmts();
      }
      // Sixteen parameters: seven new values for SET, the two key values, then the same seven
      // values for the != tests, so the row is written only when at least one column differs.
      int stmt_index = 1;
      lunmapdescUpdate.clearParameters();

      lunmapdescUpdate.setInt    (stmt_index++,map_desc.flags);
      lunmapdescUpdate.setInt    (stmt_index++,map_desc.num_luns);
      lunmapdescUpdate.setInt    (stmt_index++,map_desc.length);
      lunmapdescUpdate.setBoolean(stmt_index++,map_desc.port_map[0]);
      lunmapdescUpdate.setBoolean(stmt_index++,map_desc.port_map[1]);
      lunmapdescUpdate.setBoolean(stmt_index++,map_desc.port_map[2]);
      lunmapdescUpdate.setBoolean(stmt_index++,map_desc.port_map[3]);

      lunmapdescUpdate.setString (stmt_index++,map_desc.init_unique_id);
      lunmapdescUpdate.setString (stmt_index++,san_wwn);

      lunmapdescUpdate.setInt    (stmt_index++,map_desc.flags);
      lunmapdescUpdate.setInt    (stmt_index++,map_desc.num_luns);
      lunmapdescUpdate.setInt    (stmt_index++,map_desc.length);
      lunmapdescUpdate.setBoolean(stmt_index++,map_desc.port_map[0]);
      lunmapdescUpdate.setBoolean(stmt_index++,map_desc.port_map[1]);
      lunmapdescUpdate.setBoolean(stmt_index++,map_desc.port_map[2]);
      lunmapdescUpdate.setBoolean(stmt_index++,map_desc.port_map[3]);

      lunmapdescUpdate.addBatch();
    }
    catch(Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }

    // update all Mapping items for this descriptor
    Mapping item = null;
    Iterator i = map_desc.mappings.iterator();
    while (i.hasNext())
    {
      item = (Mapping) i.next();
      if (MappingExistsinDB(item,map_desc.init_unique_id))
      {
        UpdateMapping(item,map_desc.init_unique_id);
        update_batch = true;
      }
      else if (!descLookupFailed)
      {
        InsertMapping(item,map_desc.init_unique_id);
        insert_batch = true;
      }
    }

    try
    {
      // Executes everything pending on the shared lunmapInsert, including mapping rows queued by
      // InsertIntoDatabase for earlier new descriptors in this pass, which then reach LunMap
      // before their descriptor row is executed.
      if (insert_batch)
      {
        lunmapInsert.executeBatch();
      }

      if (update_batch)
      {
        lunmapUpdate.executeBatch();
      }
    }
    catch(Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }



  /**
   * Queues one LunMap row in the order device_id, lun, lv_unique, init_unique_id, san_wwn; callers
   * execute the batch.
   */
  void InsertMapping(Mapping map,String init_unique_id)
  //===================================================================
  {
    try
    {
      if (lunmapInsert == null)
      {
        prepStmts();
      }

      lunmapInsert.clearParameters();
      int stmt_index = 1;

      lunmapInsert.setInt   (stmt_index++,map.device_id);
      lunmapInsert.setInt   (stmt_index++,map.lun);
      lunmapInsert.setString(stmt_index++,map.lv_unique);
      lunmapInsert.setString(stmt_index++,init_unique_id);
      lunmapInsert.setString(stmt_index++,san_wwn);

      lunmapInsert.addBatch();
    }
    catch(Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }



  /**
   * Queues a LunMap update keyed by lv_unique, init_unique_id and san_wwn; device_id and lun are
   * bound twice, as new values and for the != test, so unchanged rows are not rewritten.
   */
  void UpdateMapping(Mapping map,String init_unique_id)
  //===================================================================
  {
    try
    {
      if (lunmapUpdate == null)
      {
        prepStmts();
      }

      lunmapUpdate.clearParameters();
      int stmt_index = 1;

      lunmapUpdate.setInt   (stmt_index++,map.device_id);
      lunmapUpdate.setInt   (stmt_index++,map.lun);

      lunmapUpdate.setString(stmt_index++,map.lv_unique);
      lunmapUpdate.setString(stmt_index++,init_unique_id);
      lunmapUpdate.setString(stmt_index++,san_wwn);

      lunmapUpdate.setInt   (stmt_index++,map.device_id);
      lunmapUpdate.setInt   (stmt_index++,map.lun);

      lunmapUpdate.addBatch();
    }
    catch(Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }



  /**
   * Prepares all eleven statements at once, replacing whatever each field held, including
   * statements with queued batches; the lazy null checks call it whenever any one field is null.
   * If a prepare throws, the fields after it keep their earlier values.
   */
  public void prepStmts()
  //===================================================================
  {
    try
    {
      // Lookups use scroll-insensitive results because the ExistsinDB methods call rs.first(),
      // which JDBC rejects on forward-only results.
      lunmapdescQuery = AppSettings.con.prepareStatement(
        "SELECT * FROM LunMappingDescriptor WHERE init_unique_id = ? AND san_wwn = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      lunmapdescUpdate = AppSettings.con.prepareStatement(
        "UPDATE LunMappingDescriptor SET "
        + "flags = ? "
        + ",num_luns = ?"
        + ", length = ?"
        + ", port_1a_enabled = ?"
        + ", port_1b_enabled = ?"
        + ", port_2a_enabled = ?"
        + ", port_2b_enabled = ?"
        + " WHERE init_unique_id = ?"
        + " AND san_wwn = ?"
        + " AND (flags != ?"
        + " OR num_luns != ?"
        + " OR length != ?"
        + " OR port_1a_enabled != ?"
        + " OR port_1b_enabled != ?"
        + " OR port_2a_enabled != ?"
        + " OR port_2b_enabled != ?)");

       lunmapdescInsert = AppSettings.con.prepareStatement(
        "INSERT INTO LunMappingDescriptor VALUES (?,?,?,?,?,?,?,?,?)",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

       lunmapdescAllQuery = AppSettings.con.prepareStatement(
         "SELECT * FROM LunMappingDescriptor WHERE san_wwn = ?",
         ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

       lunmapdescDelete = AppSettings.con.prepareStatement(
         "DELETE FROM LunMappingDescriptor"
         + " WHERE init_unique_id = ?"
         + " AND san_wwn = ?",
         ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      //============================

      lunmapQuery = AppSettings.con.prepareStatement(
        "SELECT * FROM LunMap WHERE lv_unique_id = ?"
        + " AND init_unique_id = ?"
        + " AND san_wwn = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      lunmapUpdate = AppSettings.con.prepareStatement(
        "UPDATE LunMap SET device_id = ?, lun = ? WHERE lv_unique_id = ? AND init_unique_id = ? AND san_wwn = ? AND (device_id != ? OR lun != ?)");

      lunmapInsert = AppSettings.con.prepareStatement(
        "INSERT INTO LunMap VALUES (?,?,?,?,?)",
         ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      lunmapAllQuery = AppSettings.con.prepareStatement(
        "SELECT * FROM LunMap WHERE init_unique_id = ? AND san_wwn = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      lunmapDelete = AppSettings.con.prepareStatement(
        "DELETE FROM LunMap WHERE lv_unique_id = ?"
        + " AND init_unique_id = ?"
        + " AND san_wwn = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

      lunmapDeleteAll = AppSettings.con.prepareStatement(
        "DELETE FROM LunMap WHERE init_unique_id = ?"
        + " AND san_wwn = ?",
        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    }
    catch(Exception ex)
    {
      Convert.DisplayStackTrace(ex);
    }
  }


  /**
   * Returns true when a descriptor row matches init_unique_id and san_wwn. On an exception it
   * returns false with descLookupFailed set, which QueryDatabase checks before inserting.
   */
  boolean MappingDescriptorExistsinDB(MappingDescriptor map_desc)
  //===================================================================
  {
    descLookupFailed = false;
    try
    {
      if (lunmapdescQuery == null)
      {
        prepStmts();
      }
      lunmapdescQuery.clearParameters();
      lunmapdescQuery.setString(1,map_desc.init_unique_id);
      lunmapdescQuery.setString(2,san_wwn);
      ResultSet rs = lunmapdescQuery.executeQuery();
      if (rs.first())
      {
        rs.close();
        return true;
      }
      rs.close();
    }
    catch(Exception ex)
    {
      descLookupFailed = true;
      Convert.DisplayStackTrace(ex);
    }
    return false;
  }


  /**
   * Same pattern for one LunMap row keyed by lv_unique, init_unique_id and san_wwn; it shares
   * descLookupFailed with the descriptor lookup, so the flag reflects only the latest call.
   */
  boolean MappingExistsinDB(Mapping map,String init_unique_id)
  //===================================================================
  {
    descLookupFailed = false;
    try
    {
      if (lunmapQuery == null)
      {
        prepStmts();
      }

      lunmapQuery.clearParameters();
      lunmapQuery.setString(1,map.lv_unique);
      lunmapQuery.setString(2,init_unique_id);
      lunmapQuery.setString(3,san_wwn);
      ResultSet rs = lunmapQuery.executeQuery();

      if (rs.first())
      {
        rs.close();
        return true;
      }
      rs.close();
    }
    catch(Exception ex)
    {
      descLookupFailed = true;
      Convert.DisplayStackTrace(ex);
    }
    return false;
  }

}  // LunMappingDatabase
