/*
 * Renames the enclosure identifier stored on temperature_probe rows for one SAN, and remembers the
 * last identifier written so that successive calls chain. The constructor fixes the SAN and the
 * starting identifier. updateEncUnique calls PrepStmts when no statement is held, binds the new
 * value, the SAN and the current identifier, runs the UPDATE and closes it, then adopts the new
 * value. SQL errors are printed, and the remembered identifier is left unchanged.
 */
package com.telrazo.rts.ses.dbaccess;

import com.telrazo.rts.util.AppSettings;
import com.telrazo.rts.util.Convert;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TempProbeUpdate 
{
   
   PreparedStatement myTempProbeEncUniqueUpdate;
   String mySanWWN;
   /**
    * Identifier that the WHERE clause matches against; it is replaced after each successful
    * update.
    */
   String myEncUnique;   
   int mySubId;
   
   public TempProbeUpdate(String pSanWWN, String pEncUnique)
   {
       mySanWWN    = pSanWWN;
       myEncUnique = pEncUnique;       
   }
   
   
    public void updateEncUnique(String pEncUnique)
    {

            try {
                                    
                    if( myTempProbeEncUniqueUpdate == null )
                    {
                        PrepStmts();
                        // PrepStmts prints and swallows its own errors and leaves the field null,
                        // so this check is the only sign that preparation failed.
                        if( myTempProbeEncUniqueUpdate == null )
                        {
                            return;
                        }
                    }
                    
                    myTempProbeEncUniqueUpdate.clearParameters();
                    myTempProbeEncUniqueUpdate.setString(1,pEncUnique );
                    myTempProbeEncUniqueUpdate.setString(2,mySanWWN);
                    myTempProbeEncUniqueUpdate.setString(3,myEncUnique);                        
                    myTempProbeEncUniqueUpdate.execute();
                    myTempProbeEncUniqueUpdate.close();
                    // Closed, so the next call prepares it again
                    myTempProbeEncUniqueUpdate = null;
                    
                    // Adopted only after execute returns. For example, a call with B renames rows
                    // holding A to B, and a later call with C then moves the B rows to C.
                    myEncUnique = pEncUnique;
                            
            }
            catch( SQLException ex )
            {
                Convert.DisplayStackTrace(ex);		
            }	
        
    }   
  
    public void PrepStmts() 
    {

            try 
            {
                myTempProbeEncUniqueUpdate = AppSettings.con.prepareStatement( "UPDATE temperature_probe " +
                                                                        "SET enclosure_unique = ? " +                                                                        
                                                                        "WHERE san_wwn = ? AND enclosure_unique = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY );		
                
 
            }
            catch( SQLException ex )
            {
                Convert.DisplayStackTrace(ex);		
            }
    } 
}
