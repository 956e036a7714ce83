/*
 * Stand-in for SQLCipher's net.zetetic.database.sqlcipher.SQLiteDatabaseHook: callbacks run on
 * each connection before and after the database key is applied.
 */
package net.zetetic.database.sqlcipher

interface SQLiteDatabaseHook {
    fun preKey(connection: SQLiteConnection)
    fun postKey(connection: SQLiteConnection)
}
