/*
 * Stand-in for SQLCipher's native library (libsqlcipher.so), which is built for Android devices
 * only: an empty shared library, so System.loadLibrary("sqlcipher") succeeds on the JVM. The
 * Kotlin stand-ins in net/zetetic/database/sqlcipher hand every call to android.database.sqlite.
 */
int sqlcipher_stand_in = 1;
