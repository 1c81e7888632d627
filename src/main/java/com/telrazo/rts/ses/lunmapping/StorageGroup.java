/*
 * Declares the StorageGroup type, with no fields or methods of its own.
 */
package com.telrazo.rts.ses.lunmapping;

public class StorageGroup {

}
