/*
 * Exercises the main search frame end to end: startup from stored settings, opening and collapsing
 * the options panel, the search history file, saving settings, the detail tabs, exit confirmation
 * and the help button. Every test starts from the base class's reset app folder, with the shipped
 * settings and no SearchList.lst. Tests that need history write that file themselves. Buttons are
 * clicked on the EDT, while actions that raise a modal dialog are queued with later and answered
 * from the test thread.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class DesktopSearchFrameTest extends DesktopSearchTestBase {

    /**
     * Relative to the working directory, the app folder copy; the frame reads its search history
     * from this file and writes it back here.
     */
    static final Path SEARCH_LIST = Path.of("Settings/SearchList.lst");

    @Test
    void startOpensCollapsedWithTheStoredSearchListAndFontSize() throws Exception {
        // Written before main, so the frame loads these two entries when it starts.
        Files.writeString(SEARCH_LIST, "alpha\nbeta\n");
        DesktopSearch.main(new String[0]);
        frame = waitWindow(DesktopSearchFrame.class);
        // Gives any startup dialog time to appear before the check that none did.
        Thread.sleep(300);
        assertNull(showing(JDialog.class));
        // 110 is the collapsed height, and 440 the extended height checked in the next test.
        assertEquals(110, frame.getHeight());
        assertEquals("Options >>", frame.btnExtend.getText());
        assertEquals(2, frame.txtSearch.getItemCount());
        assertEquals("alpha", frame.txtSearch.getItemAt(0));
        assertEquals("beta", frame.txtSearch.getItemAt(1));
        // The search field's font size as the shipped settings file leaves it.
        assertEquals(15, frame.txtSearch.getFont().getSize());
        // Eight option tabs; the last four, at indexes 4 to 7, are the detail pages checked in a
        // later test.
        assertEquals(8, frame.op.tabMainOptions.getTabCount());
    }

    @Test
    void optionsButtonsExtendAndCollapseOnTheirTabsWithMnemonics() throws Exception {
        openFrame();
        onEdt(() -> frame.btnExtend.doClick());
        assertEquals(440, frame.getHeight());
        assertEquals("Options <<", frame.btnExtend.getText());
        onEdt(() -> frame.btnExtend.doClick());
        assertEquals(110, frame.getHeight());
        assertEquals("Options >>", frame.btnExtend.getText());

        // Each button opens the options on its own tab, and the Options button then collapses them
        // again, so every round starts at 110.
        JButton[] buttons = {frame.btnAdvSearchOptions, frame.btnIndexingFacility, frame.btnGeneralOptions};
        String[] tabs = {"Advanced Search Filtering", "Indexing Facility", "Settings"};
        for (int i = 0; i < buttons.length; i++) {
            JButton b = buttons[i];
            onEdt(() -> b.doClick());
            assertEquals(440, frame.getHeight());
            assertEquals(tabs[i], frame.op.tabMainOptions.getTitleAt(frame.op.tabMainOptions.getSelectedIndex()));
            onEdt(() -> frame.btnExtend.doClick());
            assertEquals(110, frame.getHeight());
        }

        assertEquals(KeyEvent.VK_S, frame.btnSearch.getMnemonic());
        assertEquals(KeyEvent.VK_O, frame.btnExtend.getMnemonic());
        assertEquals(KeyEvent.VK_N, frame.btnNewSearch.getMnemonic());
        assertEquals(KeyEvent.VK_V, frame.btnAdvSearchOptions.getMnemonic());
        assertEquals(KeyEvent.VK_X, frame.btnIndexingFacility.getMnemonic());
        assertEquals(KeyEvent.VK_T, frame.btnGeneralOptions.getMnemonic());
    }

    @Test
    void searchesAreStoredUpToTheMaximumAndNewSearchesSeedTheField() throws Exception {
        openFrame();
        // Restricts the search to one fresh folder, so alpha.txt is its only hit.
        searchInFolder(tree("history", "alpha.txt"));
        assertEquals(List.of("alpha.txt"), names(search("alpha")));
        // The finished search wrote its query as the single line of the list file.
        assertEquals(List.of("alpha"), Files.readAllLines(SEARCH_LIST));

        // The stored settings keep at most 5 items; the newest comes first.
        for (String q : List.of("b1", "b2", "b3", "b4", "b5")) {
            onEdt(() -> {
                frame.txtSearch.setSelectedItem(q);
                // Called directly, without a search, to fill the list quickly. Six queries in all,
                // alpha then b1 to b5, exceed the limit of 5, so alpha is dropped.
                frame.op.addSearchToList(frame.txtSearch);
            });
        }
        assertEquals(List.of("b5", "b4", "b3", "b2", "b1"), Files.readAllLines(SEARCH_LIST));

        // The Options button's right-click menu.
        click(frame.btnExtend, true);
        assertTrue(frame.popupSearch.isVisible());
        assertTrue(frame.popupRemoveThisItem.isEnabled());
        onEdt(() -> frame.popupRemoveThisItem.doClick());
        // Removing the current item, b5, leaves 4 of the 5.
        assertEquals(4, frame.txtSearch.getItemCount());
        assertEquals(-1, ((javax.swing.DefaultComboBoxModel<?>) frame.txtSearch.getModel()).getIndexOf("b5"));

        // New Search Item is expected to reset the query and the options set in both the options
        // and advanced panels.
        onEdt(() -> {
            frame.op.chkMatchCase.setSelected(true);
            frame.advSearch.chkSizeCheckStatus.setSelected(true);
            frame.popupNewSearchItem.doClick();
        });
        assertEquals("", frame.txtSearch.getSelectedItem());
        assertFalse(frame.op.chkMatchCase.isSelected());
        assertFalse(frame.advSearch.chkSizeCheckStatus.isSelected());

        // LinkedHashMap keeps the menu items in this order, so each seed is checked right after
        // its own click.
        Map<String, String> seeds = new LinkedHashMap<>();
        seeds.put("Character Pattern Match Search", "|*_|");
        seeds.put("Substring Pattern Match Search", "|*|");
        seeds.put("Extension Search", "*.");
        seeds.put("List All Search", "*.*");
        seeds.put("Simple Search", "");
        onEdt(() -> frame.btnNewSearch.doClick());
        assertTrue(frame.popupNewSearch.isVisible());
        for (Map.Entry<String, String> seed : seeds.entrySet()) {
            onEdt(() -> {
                for (JMenuItem item : find(frame.popupNewSearch, JMenuItem.class)) {
                    if (item.getText().equals(seed.getKey())) {
                        // Every item with that caption is clicked, and the field must then hold
                        // its seed text.
                        item.doClick();
                    }
                }
            });
            assertEquals(seed.getValue(), frame.txtSearch.getSelectedItem(), seed.getKey());
        }
    }

    @Test
    void saveSettingsWritesAndAppliesThemAndHistoryCanBeCleared() throws Exception {
        openFrame();
        SettingsPanel settings = frame.settings;
        onEdt(() -> {
            // Font size index 2 is expected to give size 10; the two checkbox clicks change the
            // settings so Save becomes enabled.
            settings.cmbSearchFieldFontSize.setSelectedIndex(2);
            settings.chkNoStoreSearchList.doClick();
            settings.chkCloseAll.doClick();
            assertTrue(settings.btnSave.isEnabled());
            settings.btnSave.doClick();
        });
        // The values read back after Save: the chosen font index and size, the no-store option,
        // and completion option 0 for Close All.
        ProgramSettings ps = settings.readSettings();
        assertEquals(2, ps.cmbSearchFieldFontSizeIndex);
        assertEquals(10, ps.cmbSearchFieldFontSizeValue);
        assertTrue(ps.chkNoStoreSearchListValue);
        assertEquals(0, ps.IndexingCompletionOption);
        assertEquals(10, frame.txtSearch.getFont().getSize());
        // With the search list not stored, the combo for its maximum length is disabled.
        assertFalse(settings.cmbMaxSearchListItems.isEnabled());

        onEdt(() -> {
            frame.txtSearch.setSelectedItem("kept nowhere");
            frame.op.addSearchToList(frame.txtSearch);
        });
        // With that option on, adding a search writes no list file.
        assertFalse(Files.exists(SEARCH_LIST));

        Files.writeString(SEARCH_LIST, "one\ntwo\n");
        // A new frame picks up the saved font index and Close All, and still loads the two entries
        // written just above.
        openFrame();
        assertEquals(2, frame.settings.cmbSearchFieldFontSize.getSelectedIndex());
        assertTrue(frame.settings.chkCloseAll.isSelected());
        assertFalse(frame.settings.chkNoClose.isSelected());
        assertEquals(2, frame.txtSearch.getItemCount());
        // Clear history asks first; Yes deletes the file and empties the field's item list.
        later(() -> frame.settings.btnClearSearchHistory.doClick());
        assertTrue(answer("Yes").contains("delete all the list of searched"));
        assertFalse(Files.exists(SEARCH_LIST));
        assertEquals(0, frame.txtSearch.getItemCount());
        // With a drive selected and the field now empty, Search reports the empty field.
        onEdt(() -> frame.op.lstDrives.setSelectedIndex(0));
        later(() -> frame.btnSearch.doClick());
        assertTrue(answer("OK").contains("Search Field empty"));
    }

    @Test
    void aboutCreditsLicenseAndDonationsShowTheirPages() throws Exception {
        openFrame();
        String[] tabs = {"About Program", "Credits", "License", "Donations"};
        for (int i = 0; i < tabs.length; i++) {
            // The four detail tabs start at index 4. Each page's label opens with an h2 holding
            // the first word of its title, e.g. About for About Program.
            assertEquals(tabs[i], frame.op.tabMainOptions.getTitleAt(4 + i));
            DetailViewer page = (DetailViewer) frame.op.tabMainOptions.getComponentAt(4 + i);
            assertTrue(page.lblDetails.getText().startsWith("<html><h2>" + tabs[i].split(" ")[0]),
                    page.lblDetails.getText());
        }
    }

    @Test
    void closingAsksAndOnlyYesExits() throws Exception {
        openFrame();
        // Queued because the confirm dialog is modal; answering No leaves the frame displayable.
        later(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        assertTrue(answer("No").contains("Are you sure you want to exit"));
        assertTrue(frame.isDisplayable());

        int[] status = {-1};
        // Allows every permission but turns System.exit into an exception after recording the
        // status, so exit(0) can be seen without the JVM ending.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit stopped by the test");
            }
        });
        try {
            later(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            answer("Yes");
            waitFor("System.exit", () -> status[0] == 0);
        } finally {
            // Removed in finally so later tests run without it even when the wait fails.
            System.setSecurityManager(null);
        }
    }

    @Test
    void helpButtonOpensHelpViewerFromTheJarBesideTheProgram() throws Exception {
        openFrame();
        onEdt(() -> frame.btnHelp.doClick());
        Frame[] help = new Frame[1];
        waitFor("the help viewer", () -> {
            for (Frame f : Frame.getFrames()) {
                // Matched by class name, not by type, because the frame's class comes from another
                // class loader, as the assertion below checks.
                if (f.getClass().getName().equals("HelpViewerFrame") && f.isShowing()) {
                    help[0] = f;
                    return true;
                }
            }
            return false;
        });
        assertTrue(help[0].getClass().getClassLoader() instanceof HelpFileLoader);
        assertEquals("Contoso HelpViewer[DesktopSearchHelp.txt]", help[0].getTitle());
    }
}
