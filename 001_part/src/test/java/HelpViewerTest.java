/*
 * Drives the help viewer through its Swing components on the event dispatch thread and checks page
 * loading, navigation, in-page jumps, highlighting and the search window. Each test opens a
 * viewer, either directly or through HelpViewer.main, then imitates clicks and key presses by
 * dispatching events or calling listeners directly. It then reads fields of the viewer, its items
 * and its SearchPanel. Help files with uneven pages are written to temp files from the viewer's
 * own marker constants, so blank-separated items and target-less links can be checked without the
 * shipped help file. Background work is waited for by polling or by fixed sleeps.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.DefaultListModel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Runs in 001_part/app, where the help picture lies as in the app folder. */
class HelpViewerTest {

    /**
     * Background the tests expect on an item the viewer has highlighted; an item without the
     * highlight is expected to be Color.white.
     */
    static final Color HIGHLIGHT = new Color(200, 207, 229);
    /**
     * Set by openViewer or found among the open frames; item and itemWithText read its component
     * panel, so one of those must run first.
     */
    HelpViewerFrame viewer;

    @AfterEach
    void closeWindows() throws Exception {
        // Disposes every window, not only the viewer, so search windows and frames opened by
        // HelpViewer.main do not carry over into the next test; invokeAndWait lets the disposal
        // finish before the next test starts.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Polls up to 200 times at 50 ms each, about 10 seconds, and fails the test instead of
     * returning when the condition never becomes true.
     */
    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    HelpViewerFrame openViewer() throws Exception {
        // Built on the EDT, where Swing components belong; the field is set by the time
        // invokeAndWait returns.
        onEdt(() -> viewer = new HelpViewerFrame());
        return viewer;
    }

    HelpComponent item(int i) {
        // Casts without a check, so it relies on every child of pnlComponents being a
        // HelpComponent; index 0 is the page's first item.
        return (HelpComponent) viewer.pnlComponents.getComponent(i);
    }

    HelpComponent itemWithText(String text) {
        for (Component c : viewer.pnlComponents.getComponents()) {
            HelpComponent h = (HelpComponent) c;
            // Items without a label, such as a picture item, are skipped, and the first label
            // whose text contains the given string wins; the text may include HTML markup.
            if (h.lblHelp != null && h.lblHelp.getText().contains(text)) {
                return h;
            }
        }
        // The message names the page being shown, so a failure shows where the item was looked
        // for.
        throw new AssertionError("no item " + text + " on " + viewer.currPageName);
    }

    void click(String text) throws Exception {
        HelpComponent h = itemWithText(text);
        // A MOUSE_CLICKED with click count 1 at (0,0) reaches the item's own mouse listeners as a
        // real click would, without the item having to be on screen.
        onEdt(() -> h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    }

    /** Hands a key press to the component's key listeners, wherever the focus is. */
    static void press(Component c, int key) throws Exception {
        // A KEY_PRESSED event carries no character, hence CHAR_UNDEFINED; the event is built on
        // the test thread but delivered on the EDT.
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
        onEdt(() -> {
            for (KeyListener l : c.getKeyListeners()) {
                l.keyPressed(e);
            }
        });
    }

    /** Types the letters as the keyboard does: key pressed, the letter goes in, key released. */
    static void type(JTextField f, String letters) throws Exception {
        for (char ch : letters.toCharArray()) {
            // Gives the key code a keyboard would send for the letter, e.g. VK_A for 'a', so
            // listeners that switch on the code behave as they do with real typing.
            int key = KeyEvent.getExtendedKeyCodeForChar(ch);
            press(f, key);
            KeyEvent e = new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, key, ch);
            onEdt(() -> {
                // The letter goes in before keyReleased, so a listener that reads the field on
                // release already sees it, as after a real keystroke.
                f.replaceSelection(String.valueOf(ch));
                for (KeyListener l : f.getKeyListeners()) {
                    l.keyReleased(e);
                }
            });
        }
    }

    static String link(String name, String target) {
        // Builds a link from the viewer's markers in this order: name, target, font Arial, size
        // 14. An empty target gives a link with no destination, as on PAGE:9 of unevenHelpFile.
        return HelpViewerFrame.HLINK + name + target + HelpViewerFrame.EOLINK + HelpViewerFrame.FONT + "Arial"
                + HelpViewerFrame.SIZE + "14" + HelpViewerFrame.EOHLINK;
    }

    static String page(String name, String items) {
        // A page is its name, a heading holding the same name, its items and the end-of-page
        // marker, with each page ending in a newline.
        return name + HelpViewerFrame.PHEADING + name + HelpViewerFrame.HEADINGEND + items + HelpViewerFrame.EOPAGE + "\n";
    }

    /** A help file with a blank between two items on PAGE:8 and a link without its target on PAGE:9. */
    static URL unevenHelpFile() throws Exception {
        String go = HelpViewerFrame.GOTO;
        Path p = Files.createTempFile("help", ".txt");
        // PAGE:8 holds two links with a single space between them, PAGE:9 one link with an empty
        // target, and PAGE:10 a link back to PAGE:8.
        Files.writeString(p, page("PAGE:8 Blank", link("Go on", go + "PAGE:9") + " " + link("Lost", go + "PAGE:9"))
                + page("PAGE:9 Broken", link("No target", "")) + page("PAGE:10 Good", link("Found", go + "PAGE:8")));
        // Returned as a URL so it can be assigned to the viewer's helpFile field in place of the
        // shipped file.
        return p.toUri().toURL();
    }

    @Test
    void startShowsTheFirstPageOfTheHelpFileWithLinksTextsAndAPicture() throws Exception {
        // main opens its own frame, so the test finds it among all frames by type and showing
        // state rather than by holding a reference.
        HelpViewer.main(new String[0]);
        for (Frame f : Frame.getFrames()) {
            if (f instanceof HelpViewerFrame && f.isShowing()) {
                viewer = (HelpViewerFrame) f;
            }
        }
        assertNotNull(viewer);
        assertEquals("Contoso HelpViewer[DesktopSearchHelp.txt]", viewer.getTitle());
        assertEquals("PAGE:1 Home", viewer.currPageName);
        assertEquals("Contoso DesktopSearch Help", viewer.lblHeading.getText());
        int links = 0;
        int texts = 0;
        List<HelpComponent> pictures = new ArrayList<>();
        // Sorts each item into one of three kinds: picHelp set means a picture, an empty linkTo
        // means plain text, and anything else is a link.
        for (Component c : viewer.pnlComponents.getComponents()) {
            HelpComponent h = (HelpComponent) c;
            if (h.picHelp != null) {
                pictures.add(h);
            } else if (h.linkTo.isEmpty()) {
                texts++;
            } else {
                links++;
            }
        }
        assertEquals(7, links);
        assertEquals(4, texts); // with the [SPACE] text and the padding
        assertEquals(1, pictures.size());
        PictureComponent picture = pictures.get(0).picHelp;
        assertNotNull(picture.img);
        // On a page taller than the window the picture keeps its image's height.
        onEdt(() -> {
            viewer.setSize(500, 200);
            // validate lays the frame out at once, so the picture's height is read after the
            // resize and not at some later paint.
            viewer.validate();
        });
        assertEquals(picture.img.getHeight(null), picture.getHeight());
        // The welcome text item is expected to carry HTML markup, so its label text starts with
        // <html>.
        assertTrue(itemWithText("Welcome to the help").lblHelp.getText().startsWith("<html>"));
    }

    @Test
    void linksJumpsHomePreviousAndNextNavigate() throws Exception {
        openViewer();
        // The link text on the home page matches the heading of the page it opens, PAGE:3.
        click("Pattern searches");
        assertEquals("PAGE:3 Patterns", viewer.currPageName);
        assertEquals("Pattern searches", viewer.lblHeading.getText());
        // Previous from PAGE:3 goes back to the home page, and Next then goes forward to PAGE:3
        // again.
        onEdt(() -> viewer.btnPreviousPage.doClick());
        assertEquals("PAGE:1 Home", viewer.currPageName);
        onEdt(() -> viewer.btnNextPage.doClick());
        assertEquals("PAGE:3 Patterns", viewer.currPageName);
        onEdt(() -> viewer.btnHomePage.doClick());
        assertEquals("PAGE:1 Home", viewer.currPageName);
        // Home Page after Next is a new page in the history, so Previous returns to the page before.
        onEdt(() -> viewer.btnPreviousPage.doClick());
        assertEquals("PAGE:3 Patterns", viewer.currPageName);
        // Back on the home page before the in-page jumps are tried.
        onEdt(() -> viewer.btnHomePage.doClick());

        // [WP] links jump within the page, past the picture, and TO TOP comes back.
        click("How to use this help</u>");
        HelpComponent target = itemWithText("How to use this help:");
        assertEquals("usehelp", target.locationID);
        // The jump target is highlighted, and its locationID is the anchor the link named.
        assertEquals(HIGHLIGHT, target.getBackground());
        click("TO TOP");
        assertEquals(Color.white, target.getBackground());
        // TO TOP moves the highlight to the first item, whose locationID is top, and takes it off
        // the earlier target.
        assertEquals(HIGHLIGHT, item(0).getBackground());
        assertEquals("top", item(0).locationID);

        // A page whose items a blank parts shows the items before the blank.
        viewer.helpFile = unevenHelpFile();
        // Only the page number is passed, and the page shown is the one whose name starts with it,
        // PAGE:8 Blank.
        onEdt(() -> viewer.loadLinkPage("PAGE:8"));
        assertEquals("PAGE:8 Blank", viewer.currPageName);
        assertEquals(2, viewer.pnlComponents.getComponentCount()); // Go on and the padding
        itemWithText("Go on");
    }

    /**
     * Runs a keyword search through the search panel and returns the text of each result. The
     * search runs in the background, so the fixed 1.5 second sleep gives it time to finish. The
     * model is then read on the EDT, where it is updated.
     */
    List<String> keywordSearch(SearchPanel sp, String query) throws Exception {
        onEdt(() -> {
            sp.cmbSearchItems.setSelectedItem(query);
            sp.btnSearch.doClick();
        });
        Thread.sleep(1500);
        List<String> results = new ArrayList<>();
        onEdt(() -> {
            for (int i = 0; i < sp.lstLocationsModel.size(); i++) {
                results.add(sp.lstLocationsModel.get(i).toString());
            }
        });
        return results;
    }

    @Test
    void searchWindowListsTheIndexFindsKeywordsAndHighlightsTheMatch() throws Exception {
        openViewer();
        onEdt(() -> viewer.btnSearch.doClick());
        // sp is created by the Search button's action; the index fills in the background, hence
        // the wait for its twelve entries.
        SearchPanel sp = viewer.sp;
        // Every link of the six pages but the TO TOP links, the picture on page 1 passed over.
        waitFor("the index", () -> sp.lstSearchIndexModel.size() == 12);

        // Typing 'a' in the find field is expected to select the first index entry that begins
        // with it.
        type(sp.txtFindIndex, "a");
        assertTrue(sp.lstSearchIndex.getSelectedValue().toString().startsWith("Advanced search"));
        // Opens the page of the selected index entry and highlights the item it points to.
        onEdt(() -> sp.btnListSearchIndex.doClick());
        assertEquals("PAGE:1 Home", viewer.currPageName);
        assertEquals(HIGHLIGHT, itemWithText("Advanced search").getBackground());

        List<String> results = keywordSearch(sp, "underscore");
        assertEquals(2, results.size());
        // Each result string ends with the name of the page it was found on; the string itself is
        // the failure message.
        assertTrue(results.get(0).endsWith("PAGE:3 Patterns"), results.get(0));
        onEdt(() -> {
            sp.lstLocations.setSelectedIndex(0);
            sp.btnListSearchResult.doClick();
        });
        assertEquals("PAGE:3 Patterns", viewer.currPageName);
        // The matching item's label gains a SEARCH MATCH marker with the matched text in double
        // brackets.
        HelpComponent match = itemWithText("SEARCH MATCH: [[underscore is not allowed in this search]]");
        assertEquals(HIGHLIGHT, match.getBackground());

        // F5 in the search window clears the highlight, and so does Clear All Selections.
        press(sp.lstLocations, KeyEvent.VK_F5);
        assertFalse(match.lblHelp.getText().contains("SEARCH MATCH"));
        assertEquals(Color.white, match.getBackground());
        // Shows the same result again, so there is a highlight for the popup's first item, Clear
        // All Selections, to remove.
        onEdt(() -> sp.btnListSearchResult.doClick());
        HelpComponent again = itemWithText("SEARCH MATCH: [[");
        onEdt(() -> ((JMenuItem) viewer.componentPopup.getComponent(0)).doClick());
        assertFalse(again.lblHelp.getText().contains("SEARCH MATCH"));

        // The index passes over what does not parse and goes on with the next page.
        DefaultListModel<Object> index = new DefaultListModel<>();
        // Built directly on the temp help file with its own model, so the scan can be joined
        // through its trdSearch thread instead of by polling the panel.
        Thread scan = new SearchKeyWord(sp, unevenHelpFile(), "", index, true).trdSearch;
        scan.join(5000);
        assertFalse(scan.isAlive());
        // An empty task on the EDT runs after any model updates the scan queued there, so the
        // index is complete when it is read.
        onEdt(() -> { });
        // Each entry is the link text, TYPE:LINK, a bracketed position and the page name. The
        // broken PAGE:9 adds nothing. PAGE:8 adds only Go on, the link before the blank.
        assertEquals("[Go onTYPE:LINK[1#0]PAGE:8 Blank, FoundTYPE:LINK[1#0]PAGE:10 Good]", index.toString());
    }

    @Test
    void keywordSearchHonoursExactMatchMatchCaseAndAnyKeyword() throws Exception {
        openViewer();
        onEdt(() -> viewer.btnSearch.doClick());
        SearchPanel sp = viewer.sp;
        // Words on the last page are found too.
        assertEquals(2, keywordSearch(sp, "settings").size());
        onEdt(() -> sp.chkExactMatch.setSelected(true));
        // Exact Match drops one of the two hits that the plain search found.
        assertEquals(1, keywordSearch(sp, "settings").size());
        onEdt(() -> {
            sp.chkExactMatch.setSelected(false);
            sp.chkMatchCase.setSelected(true);
        });
        // With Match Case on, the lower-case query finds nothing and the capitalised one finds
        // both hits.
        assertEquals(0, keywordSearch(sp, "settings").size());
        assertEquals(2, keywordSearch(sp, "Settings").size());
        onEdt(() -> {
            sp.chkMatchCase.setSelected(false);
            sp.chkAnyMatch.setSelected(true);
        });
        // With Any Keyword each word's hits add up: 0 for nothing-here, 2 for underscore and 2 for
        // settings, 4 in all.
        assertEquals(4, keywordSearch(sp, "nothing-here underscore settings").size());
        // The doubled space adds no empty keyword that would match everything, so the count stays
        // at underscore's 2.
        assertEquals(2, keywordSearch(sp, "nothing-here  underscore").size());
    }
}
