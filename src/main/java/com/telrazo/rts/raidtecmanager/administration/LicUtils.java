/*
 * Supplies the fixed file name licence.bin through a constant and a getter.
 */
package com.telrazo.rts.raidtecmanager.administration;

class LicUtils 
{
   static public final String bin = "licence.bin";

   static public String getFilename()
   {
      return bin;
   }
}
