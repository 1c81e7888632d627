/*
 * Holds one tree node's data: a unique id, a display name, a numeric type code compared with
 * FriendlyName constants, and an IP address for system nodes.
 */
package com.telrazo.rts.raidtecmanager.tree;

public class TreeObject
{
    public String unique_id="";
    public String friendly_name="";
    public int unique_type=-1;
    public String ip_address="";

    /**
     * Throws ClassCastException unless given a TreeObject; ip_address is not copied and stays
     * empty.
     */
    public TreeObject(Object obj)
    {
        unique_id=((TreeObject) obj).unique_id;
        friendly_name=((TreeObject) obj).friendly_name;
        unique_type=((TreeObject) obj).unique_type;
    }
    
    public TreeObject()
    {
        
    }

    public TreeObject(String uniqueId,String friendName,int uniqueType,String ipAddress)
    {
        unique_id=uniqueId;
        friendly_name=friendName;
        unique_type=uniqueType;
        ip_address=ipAddress;
    }

    public TreeObject(String uniqueId,String friendName,int uniqueType)
    {
        unique_id=uniqueId;
        friendly_name=friendName;
        unique_type=uniqueType;
    }
    public String getUnique()
    {
        return unique_id;
    }

    public String getFriendly()
    {
        return this.friendly_name;
    }

    public int getUniqueType()
    {
        return this.unique_type;
    }
    
    /**
     * An empty friendly name falls back to unique_id; a null friendly_name would throw
     * NullPointerException.
     */
    @Override
    public String toString() // displays friendly name in the tree.
    {
        if (!friendly_name.equals(""))
            return (friendly_name);
        else
            return (unique_id);
    }
}
