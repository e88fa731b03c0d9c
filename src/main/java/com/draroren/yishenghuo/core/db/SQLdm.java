/*
 * Holds two package-private path strings and has no behavior.
 */
package com.draroren.yishenghuo.core.db;

public class SQLdm {

    String dataDirectory = "data/data/com.example.loulilouwai";
    String databaseFile = "data/data/com.example.loulilouwai/app.db";
}
