package com.aldaza.meshwarakdriver.Helpers;

public class Constants {
    public static final int DB_VERSION = 1;
    public static final String DB_NAME = "a_DB";
    public static final String TB_NAME = "chat";
    public static final String ROW_ID = "id";
    public static final String USErID = "userid";
    public static final String TITLE = "title";
    /**
     * POSITION names the "message" column, not a position.
     */
    public static final String POSITION = "message";
    public static final String ISMINE = "ismine";

    /**
     * IF NOT EXISTS makes reruns do nothing once the table exists. Only image may be null; the
     * other text columns are NOT NULL.
     */
    public static String getSqlCreation()
    {
        String creationSql;
        creationSql="CREATE TABLE IF NOT EXISTS "+TB_NAME+
        " ("+ROW_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
                USErID+" TEXT NOT NULL, "+
                "image TEXT, "+
                TITLE+" TEXT NOT NULL, "+
                POSITION+" TEXT NOT NULL, "+
                ISMINE+" TEXT NOT NULL)";
        return  creationSql;
    }
}
