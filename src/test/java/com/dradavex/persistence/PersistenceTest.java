/*
 * Exercises the record files through SizeDAO and OptionsDAO in a Handset folder. Fixed-size
 * records are appended with the next number, or overwritten in place when they carry a number.
 * Finders search from the top or the bottom and page back from the end. The options file is
 * replaced whole with CRLF-ended name=value lines.
 */
package com.dradavex.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dradavex.bbpersvehtracker.Handset;
import com.dradavex.bbpersvehtracker.bo.OptionElement;
import com.dradavex.bbpersvehtracker.bo.Size;
import com.dradavex.bbpersvehtracker.persistence.OptionsDAO;
import com.dradavex.bbpersvehtracker.persistence.SizeDAO;

import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

public class PersistenceTest {

    private static DataFileDescriptor file(Handset h, String name) {
        return new DataFileDescriptor("file:///" + h.folder.getName() + "/store/data/" + name);
    }

    private static Size size(String name, int recordNumber) {
        Size s = new Size(name, 1f, 2f);
        s.setRecordNumber(recordNumber);
        return s;
    }

    @Test
    public void fixedRecordsAreAppendedNumberedAndOverwrittenInPlace() throws Exception {
        DataFileDescriptor f = file(new Handset(), "sizes.dat");
        SizeDAO dao = new SizeDAO();
        // Records with number -1 are appended as 0 to 3. Writing number 2 replaces that record, so
        // the count stays 4 and the new name is cut to 50 characters.
        for (int i = 0; i < 4; i++) {
            dao.writeRecord(f, size("s" + i, -1));
        }
        Size changed = size("a name longer than fifty characters, which is cut at fifty", 2);
        dao.writeRecord(f, changed);
        Vector all = dao.readList(f, null);
        assertEquals(4, all.size());
        assertEquals(4, dao.dbSize(f));
        for (int i = 0; i < 4; i++) {
            assertEquals(i, ((Size) all.elementAt(i)).getRecordNumber());
        }
        assertEquals("s3", ((Size) all.elementAt(3)).getName());
        assertEquals("a name longer than fifty characters, which is cut ", ((Size) all.elementAt(2)).getName());

        // After rewriting all four records, the next append still gets number 4. As the newest
        // record, it is the first match for a bottom-up search.
        dao.writeRecords(f, all);
        dao.writeRecord(f, size("s4", -1));
        assertEquals(4, ((Size) dao.findRecordBottomUp(f, new AlwaysTrueFinder())).getRecordNumber());
    }

    @Test
    public void findersReadPagesFromTheEndAndTheNewestMatch() throws Exception {
        DataFileDescriptor f = file(new Handset(), "sizes.dat");
        SizeDAO dao = new SizeDAO();
        assertEquals(0, dao.dbSize(f));
        assertNull(dao.findRecordBottomUp(f, new AlwaysTrueFinder()));
        for (int i = 0; i < 5; i++) {
            dao.writeRecord(f, size(i % 2 == 0 ? "even" : "odd", -1));
        }
        // Pages count back from the end. Two records from start 0 are records 3 and 4, oldest
        // first. Four from start 2 skip the last two and can only reach records 0 to 2, so only
        // three come back.
        RecordNumberFinder page = new RecordNumberFinder();
        page.numberOfRecords = 2;
        page.startRecord = 0;
        Vector last = dao.findRecords(f, page);
        assertEquals(3, ((Size) last.elementAt(0)).getRecordNumber());
        assertEquals(4, ((Size) last.elementAt(1)).getRecordNumber());
        page.numberOfRecords = 4;
        page.startRecord = 2;
        Vector first = dao.findRecords(f, page);
        assertEquals(3, first.size());
        assertEquals(0, ((Size) first.elementAt(0)).getRecordNumber());

        RecordFinder odd = new RecordFinder() {
            public boolean isMatch(PersistableObject obj) {
                return ((Size) obj).getName().equals("odd");
            }
        };
        // Records 1 and 3 are odd. The bottom-up search returns the newest, 3, findRecord returns
        // the first, 1, and findRecords returns both.
        assertEquals(3, ((Size) dao.findRecordBottomUp(f, odd)).getRecordNumber());
        assertEquals(1, ((Size) dao.findRecord(f, odd)).getRecordNumber());
        assertEquals(2, dao.findRecords(f, odd).size());
    }

    @Test
    public void optionLinesAreRewrittenWholeAndReadWithOrWithoutAFinalLineFeed() throws Exception {
        Handset h = new Handset();
        DataFileDescriptor f = file(h, "options.prop");
        OptionsDAO dao = new OptionsDAO();
        Vector options = new Vector();
        options.addElement(new OptionElement("A=1=2"));
        options.addElement(new OptionElement("B"));
        dao.writeRecords(f, options);
        // The second write holds only A and must leave no trace of B, so the file is replaced
        // rather than patched.
        options.removeElementAt(1);
        dao.writeRecords(f, options);
        assertEquals("A=1=2\r\n", new String(Files.readAllBytes(h.folder.toPath().resolve("store/data/options.prop"))));

        // LF and CRLF endings and a last line without a line feed all parse. Y= gives empty data,
        // and Z=3 is still read.
        Files.write(h.folder.toPath().resolve("store/data/options.prop"), "X=1\nY=\r\nZ=3".getBytes());
        Vector read = dao.readList(f, null);
        assertEquals(3, read.size());
        assertEquals("1", ((OptionElement) read.elementAt(0)).getData());
        assertEquals("", ((OptionElement) read.elementAt(1)).getData());
        assertEquals("Z", ((OptionElement) read.elementAt(2)).getName());
    }
}
