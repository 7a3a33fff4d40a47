/*
 * Holds the SQLite database name, its version and the chat table's column names. It builds the
 * CREATE TABLE statement from those same constants, so the schema and the column names used
 * elsewhere stay in step.
 */
package com.aldaza.meshwarakdriver.Helpers;

public class Constants {
    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "a_DB";
    public static final String TB_NAME = "chat";
    public static final String ROW_ID = "id";
    public static final String USER_ID = "userid";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String ISMINE = "ismine";

    public static String getSqlCreation()
    {
        // IF NOT EXISTS lets the statement run again without error. id is assigned automatically,
        // and image has no constant and is the only nullable column.
        return "CREATE TABLE IF NOT EXISTS "+TB_NAME+
        " ("+ROW_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                USER_ID+" TEXT NOT NULL, "+
                "image TEXT, "+
                TITLE+" TEXT NOT NULL, "+
                MESSAGE+" TEXT NOT NULL, "+
                ISMINE+" TEXT NOT NULL)";
    }
}
