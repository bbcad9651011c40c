/*
 * Exercises the local Database helper in one sequence: inserts, a lookup by username and password,
 * counts from getRow, a password change and a delete by id. The checks show that duplicate inserts
 * are both kept and that update changes a password only when the old one matches.
 */
package com.calteto.rajdarbarinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.calteto.rajdarbarinfo.database.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void insertsSelectsCountsChangesPasswordAndDeletes() {
        Database db = new Database(Backend.app());
        db.insert("9000011111", "pass1");
        db.insert("9000033333", "pass3");
        // The duplicate insert is kept, which is why getRow counts 2 for this pair below.
        db.insert("9000033333", "pass3");

        int id;
        try (Cursor c = db.Select("9000011111", "pass1")) {
            assertTrue(c.moveToFirst());
            assertEquals("9000011111", c.getString(c.getColumnIndexOrThrow("username")));
            assertEquals("pass1", c.getString(c.getColumnIndexOrThrow("password")));
            id = c.getInt(c.getColumnIndexOrThrow("id"));
        }
        assertEquals(1, db.getRow("9000011111", "pass1"));
        assertEquals(2, db.getRow("9000033333", "pass3"));
        assertEquals(0, db.getRow("9000011111", "pass3"));
        // A null username matches no row.
        assertEquals(0, db.getRow(null, "pass1"));

        // A wrong old password leaves the row unchanged.
        db.update("9000011111", "wrong", "pass2");
        assertEquals(1, db.getRow("9000011111", "pass1"));
        db.update("9000011111", "pass1", "pass2");
        assertEquals(0, db.getRow("9000011111", "pass1"));
        assertEquals(1, db.getRow("9000011111", "pass2"));
        assertEquals(2, db.getRow("9000033333", "pass3"));

        // Deletes by the id read from the cursor; the other user's two rows remain.
        db.delete(id);
        assertEquals(0, db.getRow("9000011111", "pass2"));
        assertEquals(2, db.getRow("9000033333", "pass3"));
        db.close();
    }
}
