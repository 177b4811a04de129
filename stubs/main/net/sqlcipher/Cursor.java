/*
 * STAND-IN for SQLCipher's net.sqlcipher.Cursor (the encrypted-SQLite library's native code
 * cannot load on the JVM host). Only the members the app calls; each hands on to the
 * android.database.Cursor of the plain SQLite database underneath.
 */
package net.sqlcipher;

public class Cursor {
    private final android.database.Cursor cursor;

    public Cursor(android.database.Cursor cursor) {
        this.cursor = cursor;
    }

    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    public int getColumnIndex(String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    public String getString(int columnIndex) {
        return cursor.getString(columnIndex);
    }

    public byte[] getBlob(int columnIndex) {
        return cursor.getBlob(columnIndex);
    }

    public void close() {
        cursor.close();
    }

    public boolean isClosed() {
        return cursor.isClosed();
    }
}
