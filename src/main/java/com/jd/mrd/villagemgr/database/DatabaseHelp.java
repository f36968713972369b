/*
 * Declares an empty class with no fields or methods.
 */
package com.jd.mrd.villagemgr.database;

public class DatabaseHelp {

}
