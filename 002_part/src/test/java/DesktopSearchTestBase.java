/*
 * Shared setup and Swing helpers for the search frame tests. Before each test the settings file is
 * copied over from the shipped one, the search list is deleted and the index and data folders are
 * emptied; after each test every window is disposed. The helpers run code on the EDT and rethrow
 * its checked exceptions, poll for windows and conditions, and find components by type anywhere in
 * a container tree. They also answer option dialogs and file choosers, and run a search to its
 * end. Actions that open a modal dialog are queued with later, because invokeAndWait would not
 * return until the dialog closed.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs in the copy of the app folder that the build makes (target/testapp, the working directory):
 * each test starts from the shipped settings, no search list and no index files.
 */
abstract class DesktopSearchTestBase {

    /**
     * Set by openFrame; search, searchInFolder and the tests all use it, so openFrame must come
     * first.
     */
    DesktopSearchFrame frame;

    @BeforeEach
    void resetAppFolder() throws Exception {
        // Resolves to the app folder two levels above target/testapp; REPLACE_EXISTING undoes any
        // settings a previous test saved.
        Files.copy(Path.of("../../app/Settings/ProgramSettings.psf"), Path.of("Settings/ProgramSettings.psf"),
                StandardCopyOption.REPLACE_EXISTING);
        Files.deleteIfExists(Path.of("Settings/SearchList.lst"));
        deleteTree(Path.of("indexfiles"));
        deleteTree(Path.of("data"));
        // Recreated empty because tests count and list the files in it.
        Files.createDirectories(Path.of("indexfiles"));
    }

    @AfterEach
    void closeWindows() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    static void deleteTree(Path p) throws Exception {
        if (Files.exists(p)) {
            try (Stream<Path> s = Files.walk(p)) {
                // Reverse order puts children before their parent, so each folder is already empty
                // when it is deleted; a failed delete is not reported.
                s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }

    /** Makes data/name with the given files (a trailing '/' makes a folder); returns its path. */
    static String tree(String name, String... entries) throws Exception {
        // Made absolute, so the returned string is the full path the file chooser gets and that
        // the tests compare with.
        Path root = Path.of("data", name).toAbsolutePath();
        Files.createDirectories(root);
        for (String e : entries) {
            Path p = root.resolve(e);
            if (e.endsWith("/")) {
                Files.createDirectories(p);
            } else {
                // Creates the parents of nested entries such as sub/a.txt before the file is
                // written.
                Files.createDirectories(p.getParent());
                // Each file holds its own relative name as content, e.g. sub/a.txt contains
                // sub/a.txt.
                Files.writeString(p, e);
            }
        }
        return root.toString();
    }

    /** The entries prefix0suffix .. prefix(n-1)suffix, for tree. */
    static String[] numbered(int n, String prefix, String suffix) {
        // For example, numbered(3, "f", ".txt") gives f0.txt, f1.txt and f2.txt.
        return IntStream.range(0, n).mapToObj(i -> prefix + i + suffix).toArray(String[]::new);
    }

    DesktopSearchFrame openFrame() throws Exception {
        onEdt(() -> {
            frame = new DesktopSearchFrame();
            frame.setVisible(true);
        });
        return frame;
    }

    static void onEdt(ThrowingRunnable r) throws Exception {
        // Runs the code on the EDT and waits. A checked exception thrown there is caught and
        // rethrown here, so the test fails with it. Errors such as a failed assertion are not
        // caught, and invokeAndWait wraps them in an InvocationTargetException.
        Exception[] err = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.run();
            } catch (Exception e) {
                err[0] = e;
            }
        });
        if (err[0] != null) {
            throw err[0];
        }
    }

    /** For actions that open a modal dialog: the dialog is then answered from the test thread. */
    static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // Up to 400 polls of 50 ms each, about 20 seconds, and then the test fails.
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** The first showing window of this type, or null. */
    static <T extends Window> T showing(Class<T> type) {
        // The order of Window.getWindows decides which of several showing windows is returned.
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    static <T extends Window> T waitWindow(Class<T> type) throws Exception {
        Object[] found = new Object[1];
        // The lambda stores the window it found, so it is not looked up a second time after the
        // wait.
        waitFor(type.getSimpleName(), () -> (found[0] = showing(type)) != null);
        return type.cast(found[0]);
    }

    /**
     * Depth-first over the whole tree, each parent before its children, which reaches components
     * nested inside dialogs and popups.
     */
    static <T extends Component> List<T> find(Container c, Class<T> type) {
        List<T> all = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                all.add(type.cast(child));
            }
            if (child instanceof Container) {
                all.addAll(find((Container) child, type));
            }
        }
        return all;
    }

    /**
     * Waits for the modal option dialog, types input into its field when given, presses the
     * button with this caption and returns the dialog's message.
     */
    static String answer(String button, String input) throws Exception {
        JDialog dialog = waitWindow(JDialog.class);
        // Uses the first option pane in the dialog, and its message is read while the dialog is
        // still open.
        JOptionPane pane = find(dialog, JOptionPane.class).get(0);
        String message = String.valueOf(pane.getMessage());
        onEdt(() -> {
            if (input != null) {
                // The first text field is the one filled, as in an input dialog.
                find(dialog, JTextField.class).get(0).setText(input);
            }
            for (AbstractButton b : find(dialog, AbstractButton.class)) {
                // Captions must match exactly, e.g. Yes or OK, and only the first matching button
                // is clicked.
                if (b.getText().equals(button)) {
                    b.doClick();
                    return;
                }
            }
            // This fail runs on the EDT and reaches the test through invokeAndWait.
            fail("no button " + button + " in dialog: " + message);
        });
        waitFor("dialog to close", () -> !dialog.isShowing());
        onEdt(() -> { }); // lets the action that opened the dialog finish
        return message;
    }

    static String answer(String button) throws Exception {
        return answer(button, null);
    }

    /** Answers the file chooser that the click opens with these folders. */
    static void chooseFolders(Runnable click, String... folders) throws Exception {
        // The chooser is modal, so the click is only queued.
        later(click);
        JDialog dialog = waitWindow(JDialog.class);
        JFileChooser chooser = find(dialog, JFileChooser.class).get(0);
        onEdt(() -> {
            File[] files = Stream.of(folders).map(File::new).toArray(File[]::new);
            chooser.setSelectedFiles(files);
            // Selecting the folders and then approving acts as if the user chose them and pressed
            // the approve button.
            chooser.approveSelection();
        });
        waitFor("file chooser to close", () -> !dialog.isShowing());
        onEdt(() -> { });
    }

    /** Hands a key press to the component's key listeners, wherever the focus is. */
    static void press(Component c, int key) throws Exception {
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
        onEdt(() -> {
            for (KeyListener l : c.getKeyListeners()) {
                l.keyPressed(e);
            }
        });
    }

    static void click(Component c, boolean popupTrigger) throws Exception {
        // A popup trigger is sent as a right-button press, and a plain click as a left-button
        // click, both at (5,5) with click count 1.
        int id = popupTrigger ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_CLICKED;
        onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, 0, 0, 5, 5, 1, popupTrigger,
                popupTrigger ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
    }

    /** Presses Search and returns the result window once its search has ended. */
    SearchResultWindow search(String query) throws Exception {
        // Windows open before the search are noted, so an earlier result window is never taken for
        // this one.
        List<Window> before = List.of(Window.getWindows());
        onEdt(() -> frame.txtSearch.setSelectedItem(query));
        later(() -> frame.btnSearch.doClick());
        SearchResultWindow[] found = new SearchResultWindow[1];
        waitFor("search result window", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // Any dialog showing during the wait, such as an error about the query, fails
                    // the test at once with its message instead of timing out.
                    fail("dialog: " + find((JDialog) w, JOptionPane.class).get(0).getMessage());
                }
                if (w instanceof SearchResultWindow && !before.contains(w)) {
                    found[0] = (SearchResultWindow) w;
                    return true;
                }
            }
            return false;
        });
        // The window can appear before its search finishes, so searchEnd is polled separately.
        waitFor("search to end", () -> found[0].searchEnd);
        return found[0];
    }

    /** The Name column of the result table, sorted. */
    static List<String> names(SearchResultWindow w) throws Exception {
        List<String> names = new ArrayList<>();
        onEdt(() -> {
            for (int i = 0; i < w.dfmSearch.getRowCount(); i++) {
                names.add(w.dfmSearch.getValueAt(i, 0).toString());
            }
        });
        // Sorted, so tests can compare against a sorted expected list whatever order the rows
        // arrive in.
        names.sort(null);
        return names;
    }

    /** Search In Specified Folder, as Browse.. sets it. */
    void searchInFolder(String folder) throws Exception {
        // Ticks the include-folder option before browsing; the label must then show exactly the
        // chosen path.
        onEdt(() -> frame.op.chkIncludeFolder.doClick());
        chooseFolders(() -> frame.op.btnBrowse.doClick(), folder);
        assertTrue(frame.op.lblSelectedFolder.getText().equals(folder));
    }
}
