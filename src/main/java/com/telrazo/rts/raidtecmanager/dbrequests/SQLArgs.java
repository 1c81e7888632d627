/*
 * Holds named SQL arguments in a map and binds them to a PreparedStatement in an order the caller
 * gives.
 */
package com.telrazo.rts.raidtecmanager.dbrequests;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class SQLArgs{

    protected Map myMap = new HashMap();

    public Object get(Object pKey){
	return myMap.get(pKey);
    }

    protected void put(Object pKey, Object pVal){
	myMap.put(pKey, pVal);
    }

    public String toString(){
	return myMap.toString();
    }

    /**
     * Keys in pOrdering map to 1-based parameter positions, so {a, b} binds a's value at 1 and b's
     * at 2; a key with no entry yields null, which the private set rejects.
     */
    public void set(PreparedStatement pStmt, Object[] pOrdering)throws SQLException{
	Iterator argTypeIt = Arrays.asList(pOrdering).iterator();
	int argCnt = 1;
	while(argTypeIt.hasNext()){
	    set(pStmt, argCnt++, myMap.get(argTypeIt.next()));
	}
    }

    private void set(PreparedStatement pStmt, int pArgNo, Object pArg)throws SQLException{
	// Strings are bound trimmed; a value that is not a Boolean, String or Integer, including null,
	// throws IllegalArgumentException.
	if(pArg instanceof Boolean){
	    pStmt.setBoolean(pArgNo, ((Boolean)pArg).booleanValue());
	}else if(pArg instanceof String){
	    pStmt.setString(pArgNo, ((String)pArg).trim());
	}else if(pArg instanceof Integer){
	    pStmt.setInt(pArgNo, ((Integer)pArg).intValue());
	}else{
	    throw new IllegalArgumentException("wrong type: " + pArg + " arg no: " + pArgNo);
	}
    }

}
