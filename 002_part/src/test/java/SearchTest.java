/*
 * Drives the desktop search program through its Swing frame to check how searches choose, filter,
 * refuse and list files and folders. Each test opens the frame and builds a tree of files under
 * data, which searchInFolder or the drive list points the search at. It then sets options by
 * clicking the frame's check boxes on the event thread and compares the names in the result window
 * with what those settings keep. Clicks that open a dialog are queued with later, and answer then
 * replies to that dialog. The static helpers set file sizes and modification times and read table
 * rows back.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SearchTest extends DesktopSearchTestBase {

    /**
     * Creates a file of size zero bytes and sets its modification time from a local date-time in
     * the system default zone, so the date filter sees the same local clock time the test passes
     * in.
     */
    static void write(String dir, String name, int size, LocalDateTime modified) throws Exception {
        Path p = Path.of(dir, name);
        Files.write(p, new byte[size]);
        Files.setLastModifiedTime(p, FileTime.from(modified.atZone(ZoneId.systemDefault()).toInstant()));
    }

    /** Presses Search, expecting it refused; returns the warning. */
    String refused(String query) throws Exception {
        onEdt(() -> frame.txtSearch.setSelectedItem(query));
        // Queued with later rather than run through onEdt, as is every click in this class that
        // opens a dialog, so that answer can press OK on the warning.
        later(() -> frame.btnSearch.doClick());
        return answer("OK");
    }

    @Test
    void folderSearchMatchesNamesWithTheSearchFiltersAndLookFor() throws Exception {
        openFrame();
        searchInFolder(tree("d3", "report.txt", "Report-old.txt", "notes.md", "big red.txt", "sub/report.txt", "reports/",
                ".report_hidden.txt"));
        // The default settings match a substring in any case, in files only, in subfolders too,
        // and skip hidden names, so the folder "reports" and ".report_hidden.txt" are left out.
        assertEquals(List.of("Report-old.txt", "report.txt", "report.txt"), names(search("report")));
        onEdt(() -> frame.op.chkExactMatch.doClick());
        // Exact match leaves out "Report-old.txt" and keeps both "report.txt", so the name is
        // compared without its extension.
        assertEquals(List.of("report.txt", "report.txt"), names(search("report")));
        onEdt(() -> {
            frame.op.chkExactMatch.doClick();
            frame.op.chkMatchCase.doClick();
        });
        assertEquals(List.of("Report-old.txt"), names(search("Report")));
        onEdt(() -> {
            frame.op.chkMatchCase.doClick();
            frame.op.chkAnyMatch.doClick();
        });
        // With any match, each word separately may match, and a doubled space gives the same
        // result as a single one.
        assertEquals(List.of("big red.txt", "notes.md"), names(search("notes red")));
        assertEquals(List.of("big red.txt", "notes.md"), names(search("notes  red")));
        onEdt(() -> frame.op.chkMatchCase.doClick());
        assertEquals(List.of("Report-old.txt", "big red.txt"), names(search("Report red")));
        onEdt(() -> {
            frame.op.chkMatchCase.doClick();
            frame.op.chkAnyMatch.doClick();
            frame.op.chkSearchFolder.doClick();
        });
        // Folders only: the one folder named "sub" is listed, and not the folder "reports".
        assertEquals(List.of("sub"), names(search("sub")));
        onEdt(() -> frame.op.chkFileOrFolder.doClick());
        assertEquals(List.of("Report-old.txt", "report.txt", "report.txt", "reports"), names(search("report")));
        List<String> txt = new ArrayList<>(List.of("Report-old.txt", "big red.txt", "report.txt", "report.txt"));
        assertEquals(txt, names(search("*.txt")));
        onEdt(() -> frame.op.chkIncludeHidden.doClick());
        // The hidden name sorts first in the expected list, ahead of the capitalised one.
        txt.add(0, ".report_hidden.txt");
        assertEquals(txt, names(search("*.txt")));
    }

    @Test
    void folderSearchListsEveryFolderOnceWhileTheListerAddsMore() throws Exception {
        openFrame();
        searchInFolder(tree("many", numbered(300, "f", "/x.txt")));
        onEdt(() -> frame.op.chkSearchFolder.doClick());
        // 300 folders each hold one file, and every folder name contains "f", so each folder must
        // appear exactly once among the distinct names.
        assertEquals(300, names(search("f")).stream().distinct().count());
    }

    @Test
    void filesOnlySearchEndsWhenTheLastFoldersListedHoldNoFile() throws Exception {
        openFrame();
        // Adds 100 empty folders to the tree that a.txt is then written into, so that most of the
        // folders walked hold no file.
        tree("late", numbered(100, "empty", "/"));
        searchInFolder(tree("late", "a.txt"));
        assertEquals(List.of("a.txt"), names(search("a")));
        Files.delete(Path.of("data/late/a.txt"));
        // Once a.txt is gone, nothing matches, and the search must still reach its end label
        // rather than wait on the empty folders.
        assertEquals("Search Ended :No Result Found", search("a").lblInformation.getText());
    }

    @Test
    void patternSearchesMatchExtensionsSubstringsAndCharacters() throws Exception {
        openFrame();
        searchInFolder(tree("d4", "a.txt", "b.txt", "c.md", "abXcd.doc", "abcd.txt", "abc.txt", "axc.txt", "abbc.txt"));
        assertEquals(List.of("a.txt", "abbc.txt", "abc.txt", "abcd.txt", "axc.txt", "b.txt"), names(search("*.txt")));
        assertEquals(8, names(search("*.*")).size());
        // "|*|" asks for a substring pattern with one "*": "ab*cd" keeps names holding "ab"
        // followed later by "cd", whatever lies between or after them.
        assertEquals(List.of("abXcd.doc", "abcd.txt"), names(search("|*|ab*cd")));
        // "|*_|" asks for a character pattern where "_" is exactly one character: "a_c" keeps
        // abc.txt and axc.txt but not abbc.txt, and the extension is not part of the match.
        assertEquals(List.of("abc.txt", "axc.txt"), names(search("|*_|a_c")));
        // Listing all that match the advanced criteria, with no size or date to match, keeps to the pattern.
        onEdt(() -> frame.advSearch.chkApplyToAll.doClick());
        assertEquals(List.of("abc.txt", "axc.txt"), names(search("|*_|a_c")));
    }

    @Test
    void invalidQueriesAreRefusedWithTheirWarning() throws Exception {
        openFrame();
        String[][] cases = {
            {"", "Search Field empty"},
            {"a?b", "invalid Character [   ?   ]"},
            {"a*.txt", "invalid Character [   *   ]"},
            {"|x|a", "Pattern Match Request Key is not valid"},
            {"|*|a_b", "You cannot use '_'(underscore) inside substring pattern match"},
            {"|*|ab", "There should be atleast one '*'"},
            {"|*_|m*ega*", "You cannot use multiple '*'"},
            {"|*_|", "No search query found after Character Pattern Match Symbol"},
        };
        // A drive is selected first, so each query gets past the location check and reaches its
        // own warning.
        onEdt(() -> frame.op.lstDrives.setSelectedIndex(0));
        for (String[] c : cases) {
            assertTrue(refused(c[0]).contains(c[1]), c[0]);
        }
        onEdt(() -> frame.op.lstDrives.clearSelection());
        // The remaining checks clear or change one setting at a time, so each call shows which
        // warning that setting gives.
        assertTrue(refused("a").startsWith("Please select the location to be searched"));
        onEdt(() -> frame.op.chkIncludeFolder.doClick());
        assertTrue(refused("a").startsWith("Please select the folder to be searched"));
        onEdt(() -> frame.op.chkSearchFile.doClick());
        assertTrue(refused("a").startsWith("Please select either  'Files Only'"));
        onEdt(() -> frame.op.chkIncludeFolder.doClick());
        onEdt(() -> frame.op.chkLookExternalOnly.setSelected(false));
        assertTrue(refused("a").startsWith("No Search Location Selected"));
    }

    @Test
    void advancedSearchFiltersBySizeAndDateAndTime() throws Exception {
        openFrame();
        String dir = tree("d5");
        write(dir, "small.txt", 100, LocalDateTime.of(2024, 6, 15, 10, 0));
        write(dir, "big.txt", 3000, LocalDateTime.of(2024, 6, 15, 15, 30));
        searchInFolder(dir);
        AdvancedSearch adv = frame.advSearch;

        onEdt(() -> {
            adv.chkSizeCheckStatus.doClick();
            // With the default size options, a size of 2 keeps big.txt (3000 bytes) and drops
            // small.txt (100 bytes).
            adv.txtSize.setText("2");
        });
        assertEquals(List.of("big.txt"), names(search("*.txt")));
        // Listing all that match: the name need not match.
        onEdt(() -> adv.chkApplyToAll.doClick());
        assertEquals(List.of("big.txt"), names(search("zzz")));
        // Names that match are listed too, also those checked after a file that the filter listed.
        tree("d5", "sub/mall.txt");
        assertEquals(List.of("big.txt", "mall.txt", "small.txt"), names(search("mal")));
        deleteTree(Path.of(dir, "sub"));
        onEdt(() -> adv.chkApplyToTextOnly.doClick());
        // With the text-only option as well, "zzz" gives no rows and the no-result label.
        SearchResultWindow none = search("zzz");
        assertEquals(List.of(), names(none));
        assertEquals("Search Ended :No Result Found", none.lblInformation.getText());
        onEdt(() -> {
            adv.chkBytes.doClick();
            adv.chkLesserSize.doClick();
            adv.txtSize.setText("500");
        });
        // Bytes and lesser than 500: only small.txt at 100 bytes qualifies.
        assertEquals(List.of("small.txt"), names(search("*.txt")));
        onEdt(() -> {
            adv.chkExactSize.doClick();
            adv.txtSize.setText("3000");
        });
        assertEquals(List.of("big.txt"), names(search("*.txt")));

        // Both files are of one day: only the time tells them apart.
        onEdt(() -> {
            adv.chkSizeCheckStatus.doClick();
            adv.chkDateCheckStatus.doClick();
            adv.txtDay.setSelectedItem(15);
            adv.txtMonth.setSelectedItem(6);
            adv.txtYear.setSelectedItem(2024);
            adv.txtHour.setSelectedItem(1);
            adv.txtMin.setSelectedItem(5);
        });
        // The results show 1:05 taken as PM, i.e. 13:05: only big.txt at 15:30 comes after it, and
        // small.txt at 10:00 does not.
        assertEquals(List.of("big.txt"), names(search("*.txt")));
        onEdt(() -> adv.chkBeforeDate.doClick());
        assertEquals(List.of("small.txt"), names(search("*.txt")));
        onEdt(() -> {
            adv.chkAM.doClick();
            adv.txtHour.setSelectedItem(10);
            adv.txtMin.setSelectedItem(0);
            adv.chkExactDate.doClick();
        });
        // AM, 10:00, exact: only small.txt carries that time.
        assertEquals(List.of("small.txt"), names(search("*.txt")));
        // With no time the day alone is compared.
        onEdt(() -> adv.txtHour.setSelectedItem(0));
        assertEquals(List.of("big.txt", "small.txt"), names(search("*.txt")));

        onEdt(() -> adv.txtDay.setSelectedItem(0));
        // A day of 0 leaves a date field unset, and the search is refused.
        assertTrue(refused("*.txt").startsWith("You cannot leave Date Fields"));
        onEdt(() -> {
            adv.chkDateCheckStatus.doClick();
            adv.chkSizeCheckStatus.doClick();
            adv.txtSize.setText("12a");
        });
        assertTrue(refused("*.txt").contains("contains invalid character [ a ]"));
        onEdt(() -> adv.txtSize.setText(" "));
        assertTrue(refused("*.txt").startsWith("Please enter the size"));
    }

    @Test
    void outsideIndexedFilesSearchesEverySelectedDriveOrAllDrives() throws Exception {
        openFrame();
        String usbA = tree("usbA", "report1.txt", "d1/report2.txt");
        String usbB = tree("usbB", "report3.txt", "other.txt");
        onEdt(() -> {
            // The two test folders are placed at the top of the drive list, ahead of the entries
            // already in it.
            frame.op.lstDriveModel.insertElementAt(usbA, 0);
            frame.op.lstDriveModel.insertElementAt(usbB, 1);
            frame.op.lstDrives.setSelectedIndex(1);
        });
        assertEquals(List.of("report3.txt"), names(search("report")));
        onEdt(() -> frame.op.lstDrives.setSelectionInterval(0, 1));
        SearchResultWindow both = search("report");
        assertEquals(List.of("report1.txt", "report2.txt", "report3.txt"), names(both));
        // A search that found files ends with this plain label, not the no-result one.
        assertEquals("Search Ended", both.lblInformation.getText());
        // The last entry of the list is "All Drives", which searches every entry, so the test
        // folders are among the results.
        onEdt(() -> frame.op.lstDrives.setSelectedIndex(frame.op.lstDriveModel.size() - 1));
        assertEquals("All Drives", frame.op.lstDrives.getSelectedValue());
        assertTrue(names(search("report")).containsAll(List.of("report1.txt", "report2.txt", "report3.txt")));
    }

    /**
     * Finds the first row whose name column equals name and fails the test if there is none.
     */
    static int row(SearchResultWindow w, String name) {
        for (int i = 0; i < w.dfmSearch.getRowCount(); i++) {
            if (w.dfmSearch.getValueAt(i, 0).equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static void select(SearchResultWindow w, String name) throws Exception {
        // Selects exactly one row, the first with that name.
        onEdt(() -> w.tblResult.setRowSelectionInterval(row(w, name), row(w, name)));
    }

    /**
     * Reads one column as strings, in the table's current row order, which reflects the last sort.
     */
    static List<String> column(SearchResultWindow w, int col) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < w.dfmSearch.getRowCount(); i++) {
            values.add(w.dfmSearch.getValueAt(i, col).toString());
        }
        return values;
    }

    @Test
    void resultWindowSortsRemovesRenamesDeletesShowsPropertiesAndExecutes() throws Exception {
        openFrame();
        String dir = tree("d10");
        write(dir, "b.txt", 3000, LocalDateTime.of(2020, 1, 1, 12, 0));
        write(dir, "c.txt", 1500, LocalDateTime.of(2021, 1, 1, 12, 0));
        write(dir, "a.txt", 10, LocalDateTime.of(2023, 1, 1, 12, 0));
        Path exe = Path.of(dir, "run.exe");
        // The script creates a file named ran next to itself, so the test can wait for that file
        // to see the program was really started.
        Files.writeString(exe, "#!/bin/sh\ntouch \"$(dirname \"$0\")/ran\"\n");
        exe.toFile().setExecutable(true);
        searchInFolder(dir);
        SearchResultWindow w = search("*.*");

        onEdt(() -> w.popupSortByName.doClick());
        assertEquals(List.of("a.txt", "b.txt", "c.txt", "run.exe"), column(w, 0));
        onEdt(() -> w.popupSortBySize.doClick());
        // Sizes are shown in kilobytes, and b.txt (3000 bytes, shown as 2) sorts last.
        assertEquals(List.of("1", "1", "1", "2"), column(w, 2));
        assertEquals("b.txt", column(w, 0).get(3));
        onEdt(() -> w.popupSortByDate.doClick());
        // The date sort puts the oldest first: b from 2020, c from 2021, a from 2023, and run.exe
        // written during the test.
        assertEquals(List.of("b.txt", "c.txt", "a.txt", "run.exe"), column(w, 0));

        // Execute is offered for .exe names only.
        select(w, "a.txt");
        // Right-clicks the table to open the popup, so that its Execute entry can be checked for
        // the selected row.
        click(w.tblResult, true);
        assertTrue(w.tlbOptionPopup.isVisible());
        assertFalse(w.popupExecute.isEnabled());
        select(w, "run.exe");
        click(w.tblResult, true);
        assertTrue(w.popupExecute.isEnabled());
        onEdt(() -> w.popupExecute.doClick());
        waitFor("run.exe to run", () -> Files.exists(Path.of(dir, "ran")));

        select(w, "b.txt");
        onEdt(() -> w.popupShowProperty.doClick());
        SearchResultProperty props = waitWindow(SearchResultProperty.class);
        assertEquals("Size :2 KiloBytes [Click here to change size into Bytes]", props.lblSize.getText());
        // Each click on the size label switches between kilobytes and bytes.
        click(props.lblSize, false);
        assertEquals("Size :3000 Bytes [Click here to change size into KiloBytes]", props.lblSize.getText());
        click(props.lblSize, false);
        assertTrue(props.lblSize.getText().startsWith("Size :2 KiloBytes"));

        select(w, "a.txt");
        later(() -> w.popupRename.doClick());
        // The OK answer carries the new name typed into the rename dialog; the file is renamed on
        // disk and the path column is updated.
        answer("OK", "renamed.txt");
        assertFalse(Files.exists(Path.of(dir, "a.txt")));
        assertTrue(Files.exists(Path.of(dir, "renamed.txt")));
        assertEquals(Path.of(dir, "renamed.txt").toString(), w.dfmSearch.getValueAt(row(w, "renamed.txt"), 1));

        select(w, "c.txt");
        later(() -> w.popupRemoveItem.doClick());
        answer("Yes");
        // Removing an item drops its row but keeps the file on disk, unlike the delete below.
        assertEquals(3, w.dfmSearch.getRowCount());
        assertTrue(Files.exists(Path.of(dir, "c.txt")));

        select(w, "b.txt");
        later(() -> w.popupDelete.doClick());
        assertTrue(answer("Yes").startsWith("Are you sure you want to delete this file physically"));
        assertEquals(2, w.dfmSearch.getRowCount());
        assertFalse(Files.exists(Path.of(dir, "b.txt")));
        // The match counter drops from 4 to 2 after one removal and one deletion.
        assertEquals("Number of Match Found 2", w.lblFileNumFound.getText());
    }

    @Test
    void stopSearchEndsTheSearchAndCloseWindowClosesIt() throws Exception {
        openFrame();
        // 3000 files make the search run long enough to stop it while it is still working.
        String[] files = numbered(3000, "f", ".txt");
        searchInFolder(tree("many", files));
        onEdt(() -> frame.txtSearch.setSelectedItem("f"));
        later(() -> frame.btnSearch.doClick());
        SearchResultWindow w = waitWindow(SearchResultWindow.class);
        // Close is disabled while the search runs and becomes enabled once Stop is pressed.
        assertFalse(w.btnClose.isEnabled());
        waitFor("some results", () -> w.count > 0);
        onEdt(() -> w.btnStop.doClick());
        assertTrue(w.btnClose.isEnabled());
        waitFor("the search to end", () -> w.searchEnd);
        // Stopping before the end leaves fewer results than files.
        assertTrue(w.count < files.length);
        onEdt(() -> w.btnClose.doClick());
        // Close disposes of the window, so it is no longer displayable.
        assertFalse(w.isDisplayable());
    }
}
