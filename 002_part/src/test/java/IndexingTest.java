/*
 * Tests the indexing facility: choosing folders and drives, checking index names, writing index
 * files, the completion settings, pausing and stopping, viewing and removing indexes, and
 * searching indexed locations. Folders are made under data with tree and chosen through the real
 * file chooser. index and rows work the facility's table and wait for the new detail window's
 * indexEnd flag. Files under indexfiles are checked directly by name. Searches go through the base
 * class's search helper once chkLookInFileOnly puts index names in the drive list.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

class IndexingTest extends DesktopSearchTestBase {

    static boolean indexed(String name) {
        // An index counts as done when both its file and its folder file exist and no
        // ErrorIndexing marker is left for that name.
        return Files.exists(Path.of("indexfiles", name + "IndexFile.MWDSIF"))
                && Files.exists(Path.of("indexfiles", name + "IndexFolder.MWDSIFO"))
                && !Files.exists(Path.of("indexfiles", name + "ErrorIndexing"));
    }

    static JMenuItem item(JPopupMenu popup, String text) {
        // get throws when no item has this caption, which fails the test.
        return find(popup, JMenuItem.class).stream().filter(m -> m.getText().equals(text)).findFirst().get();
    }

    List<String> rows() throws Exception {
        List<String> rows = new ArrayList<>();
        onEdt(() -> {
            for (int i = 0; i < frame.ifac.lstIndexModel.getRowCount(); i++) {
                // Each row as path = index name, e.g. the absolute path of data/docs followed by =
                // docs.
                rows.add(frame.ifac.lstIndexModel.getValueAt(i, 0) + " = " + frame.ifac.lstIndexModel.getValueAt(i, 1));
            }
        });
        return rows;
    }

    /** Indexes these folders in one Start Indexing and returns the details window once it ends. */
    IndexingDetailWindow index(String... folders) throws Exception {
        // Clears the table, so only the folders chosen next are indexed.
        onEdt(() -> frame.ifac.lstIndexModel.setRowCount(0));
        chooseFolders(() -> frame.ifac.btnBrowse.doClick(), folders);
        List<Window> before = List.of(Window.getWindows());
        onEdt(() -> frame.ifac.btnIndex.doClick());
        // The window may close again as soon as indexing ends, so it is looked for even when hidden.
        IndexingDetailWindow[] w = new IndexingDetailWindow[1];
        waitFor("indexing to end", () -> {
            for (Window win : Window.getWindows()) {
                // Windows open before the click are skipped; a detail window from this run is kept
                // once found.
                if (win instanceof IndexingDetailWindow && !before.contains(win)) {
                    w[0] = (IndexingDetailWindow) win;
                }
            }
            return w[0] != null && w[0].indexEnd;
        });
        return w[0];
    }

    static long count(IndexingDetailWindow w) {
        // Keeps only the digits of the label, e.g. a label reading 12 files gives 12, and a label
        // without digits gives 0.
        String digits = w.lblNoFiles.getText().replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    void selectIn(javax.swing.JList<?> list, String... values) throws Exception {
        onEdt(() -> {
            list.clearSelection();
            for (String v : values) {
                // Rows are found by value in the model and added one at a time, so several can be
                // selected together.
                int i = ((javax.swing.DefaultListModel<?>) list.getModel()).indexOf(v);
                list.addSelectionInterval(i, i);
            }
        });
    }

    @Test
    void foldersAndDrivesAreListedCheckedAndIndexedWithAReport() throws Exception {
        openFrame();
        IndexingFacility ifac = frame.ifac;
        String docs = tree("docs", "report.txt", "notes.md", "sub/report_old.txt", "sub/Budget.xls");
        String pics = tree("pics", "holiday.jpg", "report.png");
        String usb = tree("usb", "x.txt");
        chooseFolders(() -> ifac.btnBrowse.doClick(), docs, pics);
        // Each chosen folder is listed with its folder name as the default index name.
        assertEquals(List.of(docs + " = docs", pics + " = pics"), rows());
        assertTrue(ifac.btnIndex.isEnabled());

        // A drive clicked in the drive list is added under its name with [DRIVE].
        onEdt(() -> ifac.lstDriveModel.insertElementAt(usb, 0));
        // Done twice: the row is removed once through the popup and once with the Delete key, each
        // time leaving the two folders.
        for (int i = 0; i < 2; i++) {
            selectIn(ifac.lstDrives, usb);
            click(ifac.lstDrives, false);
            assertEquals(usb + " = usb[DRIVE]", rows().get(2));
            onEdt(() -> ifac.lstIndexDirectories.setRowSelectionInterval(2, 2));
            if (i == 0) {
                onEdt(() -> item(ifac.indexDirectoryPopup, "Remove this item").doClick());
            } else {
                press(ifac.lstIndexDirectories, KeyEvent.VK_DELETE);
            }
            assertEquals(2, rows().size());
        }

        // Invalid index file names are refused before anything is written.
        onEdt(() -> ifac.lstIndexDirectories.setRowSelectionInterval(0, 0));
        later(() -> item(ifac.indexDirectoryPopup, "Change Index File Name").doClick());
        // The colon is accepted into the table; it is refused only when Start Indexing is pressed.
        answer("OK", "bad:name");
        assertEquals(docs + " = bad:name", rows().get(0));
        later(() -> ifac.btnIndex.doClick());
        assertTrue(answer("OK").contains("invalid Character :[ : ]"));
        // A name made of one space is refused as blank.
        onEdt(() -> ifac.lstIndexModel.setValueAt(" ", 0, 1));
        later(() -> ifac.btnIndex.doClick());
        assertTrue(answer("OK").contains("is blank"));
        // Neither refusal wrote anything to indexfiles.
        assertEquals(0, Path.of("indexfiles").toFile().list().length);
        onEdt(() -> ifac.lstIndexModel.setValueAt("docs", 0, 1));

        onEdt(() -> ifac.btnIndex.doClick());
        IndexingDetailWindow w = waitWindow(IndexingDetailWindow.class);
        waitFor("indexing to end", () -> w.indexEnd);
        assertTrue(indexed("docs") && indexed("pics"));
        // Each index numbers its directories from 1.
        assertTrue(Files.readString(Path.of("indexfiles/picsIndexFile.MWDSIF")).startsWith("<P1>" + pics + "/<EP1>"));
        // The folder file holds the sub folder's path with a trailing slash, followed by a bar.
        assertTrue(Files.readString(Path.of("indexfiles/docsIndexFolder.MWDSIFO")).contains(docs + "/sub|"));
        // The shipped setting leaves the window open with the completed message and a report link.
        assertTrue(w.isShowing());
        assertEquals("Indexing Completed", w.lblIndexingFolder.getText());
        // Clicking the file label opens the report. Row 1 is docs, COMPLETE, with 4 in column 3,
        // one for each of its files. Row 2 shows 2 for the two files in pics.
        click(w.lblIndexingFile, false);
        IndexDetails report = waitWindow(IndexDetails.class);
        assertEquals(docs, report.tblDetailsModel.getValueAt(1, 0));
        assertEquals("[COMPLETE]", report.tblDetailsModel.getValueAt(1, 1));
        assertEquals("4", report.tblDetailsModel.getValueAt(1, 3));
        assertEquals("2", report.tblDetailsModel.getValueAt(2, 3));

        // Clear All asks first; Yes empties the table and disables Start Indexing.
        later(() -> item(ifac.indexDirectoryPopup, "Clear All").doClick());
        answer("Yes");
        assertEquals(0, rows().size());
        assertFalse(ifac.btnIndex.isEnabled());

        // A path gone by the time indexing starts ends in the report too.
        IndexFile gone = new IndexFile(frame, new String[][] {{docs + "/gone", "gone"}});
        waitFor("indexing to end", () -> gone.indexing == 'F');
        assertEquals(docs + "/gone", gone.errorFiles[0]);
    }

    @Test
    void completionSettingClosesTheWindowOrShowsTheReport() throws Exception {
        openFrame();
        String docs = tree("docs", "a.txt");
        onEdt(() -> {
            // Close All saved, so the detail window closes itself and no report appears.
            frame.settings.chkCloseAll.doClick();
            frame.settings.btnSave.doClick();
        });
        index(docs);
        waitFor("the window to close", () -> showing(IndexingDetailWindow.class) == null);
        assertNull(showing(IndexDetails.class));

        onEdt(() -> {
            // With Show And Close the report opens, and the detail window still closes.
            frame.settings.chkShowAndClose.doClick();
            frame.settings.btnSave.doClick();
        });
        index(docs);
        waitWindow(IndexDetails.class);
        waitFor("the window to close", () -> showing(IndexingDetailWindow.class) == null);
    }

    @Test
    void indexingPausesResumesAndStops() throws Exception {
        openFrame();
        // A deep chain of folders: the walk takes one pass, and a pause, for each level.
        StringBuilder path = new StringBuilder();
        List<String> entries = new ArrayList<>();
        // Each of the 300 levels adds one more d/ and one file, so the walk is still running after
        // 5 files are counted.
        for (int i = 0; i < 300; i++) {
            path.append("d/");
            entries.add(path + "f.txt");
        }
        String deep = tree("deep", entries.toArray(new String[0]));
        chooseFolders(() -> frame.ifac.btnBrowse.doClick(), deep);
        onEdt(() -> frame.ifac.btnIndex.doClick());
        IndexingDetailWindow w = waitWindow(IndexingDetailWindow.class);
        waitFor("progress", () -> count(w) >= 5);

        onEdt(() -> w.btnPause.doClick());
        assertEquals("Resume Indexing", w.btnPause.getText());
        // The first sleep lets a pass already under way finish; the unchanged label 400 ms later
        // shows that nothing moved while paused.
        Thread.sleep(200);
        String paused = w.lblNoFiles.getText();
        Thread.sleep(400);
        assertEquals(paused, w.lblNoFiles.getText());
        onEdt(() -> w.btnPause.doClick());
        assertEquals("Pause Indexing", w.btnPause.getText());
        waitFor("indexing to go on", () -> !w.lblNoFiles.getText().equals(paused));

        later(() -> w.btnStopIndexing.doClick());
        // Stopping before any folder is finished reports that none were indexed, and leaves the
        // ErrorIndexing marker for deep.
        assertTrue(answer("Yes").contains("No drives/directories selected have been indexed yet"));
        waitFor("indexing to end", () -> w.indexEnd);
        assertTrue(w.btnClose.isEnabled());
        assertTrue(Files.exists(Path.of("indexfiles/deepErrorIndexing")));
        onEdt(() -> w.btnClose.doClick());
        assertFalse(w.isShowing());
    }

    @Test
    void indexedAndIncompleteViewsShowDetailsAndRemoveIndexes() throws Exception {
        openFrame();
        onEdt(() -> frame.btnIndexingFacility.doClick());
        IndexingFacility ifac = frame.ifac;
        index(tree("docs", "a.txt"), tree("broken", "b.txt"));
        // What an interrupted run leaves behind.
        Files.writeString(Path.of("indexfiles/brokenErrorIndexing"), "");

        onEdt(() -> ifac.chkShowIndexFiles.doClick());
        // Show Index Files lists only complete indexes, so broken is missing.
        assertEquals("[docs]", ifac.lstDriveModel.toString());
        selectIn(ifac.lstDrives, "docs");
        click(ifac.lstDrives, false);
        assertEquals("docsIndexFile.MWDSIF", ifac.txtIndexFile.getText());
        assertEquals("docsIndexFolder.MWDSIFO", ifac.txtIndexDirectory.getText());
        assertEquals("This file is completely Indexed", ifac.txtInformation.getText());

        onEdt(() -> ifac.chkShowErrorIndexFiles.doClick());
        // The two show options exclude each other, and the error view lists only broken.
        assertFalse(ifac.chkShowIndexFiles.isSelected());
        assertEquals("[broken]", ifac.lstDriveModel.toString());
        selectIn(ifac.lstDrives, "broken");
        click(ifac.lstDrives, false);
        assertTrue(ifac.txtInformation.getText().startsWith("This file is not indexed completely"));
        assertEquals(Color.red, ifac.txtInformation.getForeground());
        // An incomplete index is removed without asking, its marker too.
        onEdt(() -> item(ifac.indexPopup, "Remove this File From Harddisk").doClick());
        assertEquals(0, ifac.lstDriveModel.size());
        // Only the two files of docs are left.
        assertEquals(List.of("docsIndexFile.MWDSIF", "docsIndexFolder.MWDSIFO"),
                List.of(Path.of("indexfiles").toFile().list()).stream().sorted().toList());

        onEdt(() -> ifac.chkShowIndexFiles.doClick());
        selectIn(ifac.lstDrives, "docs");
        // A right-click on the list opens the same index popup.
        click(ifac.lstDrives, true);
        assertTrue(ifac.indexPopup.isVisible());
        later(() -> item(ifac.indexPopup, "Remove this File From Harddisk").doClick());
        // Removing a complete index asks first, unlike the incomplete one above.
        assertTrue(answer("Yes").contains("delete this Index File"));
        assertEquals(0, ifac.lstDriveModel.size());
        assertEquals(0, Path.of("indexfiles").toFile().list().length);
    }

    @Test
    void indexedLocationsAreSearchedAloneOrTogetherInAnyOrder() throws Exception {
        openFrame();
        String docs = tree("docs", "report.txt", "notes.md", "sub/report_old.txt", "sub/Budget.xls");
        String pics = tree("pics", "holiday.jpg", "report.png");
        index(docs, pics);
        // other is indexed in a separate run, so the searches below mix indexes from two runs.
        index(tree("other", "report.csv", "deeper/more/x.txt"));
        // An empty index, as of a folder that could not be listed.
        Files.writeString(Path.of("indexfiles/emptyIndexFile.MWDSIF"), "");
        Files.writeString(Path.of("indexfiles/emptyIndexFolder.MWDSIFO"), "");
        onEdt(() -> frame.op.chkLookInFileOnly.doClick());
        // Four index names: docs, pics, other and the empty one.
        assertEquals(4, frame.op.lstDriveModel.size());

        selectIn(frame.op.lstDrives, "pics");
        // pics alone gives only report.png, though docs also holds report files.
        assertEquals(List.of("report.png"), names(search("report")));
        // A location indexed in another run, searched after or before this one.
        selectIn(frame.op.lstDrives, "docs", "other");
        SearchResultWindow result = search("report");
        assertEquals(List.of("report.csv", "report.txt", "report_old.txt"), names(result));
        assertEquals("Search Ended", result.lblInformation.getText());
        // The empty index adds nothing and does not stop pics from being searched.
        selectIn(frame.op.lstDrives, "empty", "pics");
        assertEquals(List.of("report.png"), names(search("report")));
        selectIn(frame.op.lstDrives, "pics", "docs", "other");
        // The selection order does not change the result: four files across three indexes.
        assertEquals(List.of("report.csv", "report.png", "report.txt", "report_old.txt"), names(search("report")));

        onEdt(() -> frame.op.chkSearchFolder.doClick());
        // Folder names are matched now. In the pattern each _ stands for one character, so m__e
        // matches more but not deeper.
        assertEquals(List.of("more"), names(search("|*_|m__e")));
        selectIn(frame.op.lstDrives, "docs");
        assertEquals(List.of("sub"), names(search("sub")));
    }

    @Test
    void indexedSearchListsAFileListThatRunsOnToTheNextLineOfTheIndex() throws Exception {
        openFrame();
        List<String> files = new ArrayList<>(List.of(numbered(100, "file_", ".txt")));
        files.add("sub/file_sub.txt");
        index(tree("big", files.toArray(String[]::new)));
        // 100 files plus one in sub make the index file run past one line, so the file list
        // continues on the next line.
        assertTrue(Files.readAllLines(Path.of("indexfiles", "bigIndexFile.MWDSIF")).size() > 1);
        onEdt(() -> frame.op.chkLookInFileOnly.doClick());
        selectIn(frame.op.lstDrives, "big");
        // Names drop the sub/ prefix because the Name column holds only the file name; the 101
        // expected names are then sorted.
        files.replaceAll(f -> f.replace("sub/", ""));
        files.sort(null);
        assertEquals(files, names(search("file")));
    }
}
