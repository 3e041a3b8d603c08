/*
 * Builds and runs the main search window: a row of buttons, an editable search box with a history,
 * and an options panel with tabs that is shown only when the window is extended. Every button and
 * popup item reports to this frame's actionPerformed, which tells them apart by action command. A
 * search goes from the Search button through startSearch and checkSearchPatternValidity. Only when
 * every check passes is a SearchFile or SearchInExternalFile started. The frame's size lives in
 * the shared screenSize field: the screen width with a height of 110, or 440 while the options are
 * shown.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

public class DesktopSearchFrame extends JFrame implements ActionListener {

    /**
     * Editable combo box whose current item is the query text; its drop-down list holds the
     * earlier searches, which op loads and updates.
     */
    JComboBox txtSearch;
    /**
     * Options panel built in createWindow; the search methods read its check boxes, search type,
     * mode and selected locations.
     */
    OptionPanel op = null;
    IndexingFacility ifac = null;
    AdvancedSearch advSearch = null;
    SettingsPanel settings = null;

    JButton btnSearch;
    JButton btnExtend;
    JButton btnNewSearch;
    JButton btnAdvSearchOptions;
    JButton btnIndexingFacility;
    JButton btnGeneralOptions;
    JButton btnHelp;

    /**
     * Screen width with a height forced to 110; extendWindow and the "<<" branch add or subtract
     * extendSize, and the result is always passed to setSize.
     */
    Dimension screenSize;
    JPopupMenu popupSearch;
    JPopupMenu popupNewSearch;

    char panelChar = 'A';

    JMenuItem popupNewSearchItem;
    JMenuItem popupRemoveThisItem;

    /**
     * Stays 0 until createWindow sets it to 330, the height the options panel adds when the window
     * is extended.
     */
    int extendSize = 0;

    /**
     * createWindow must run before the close listener is added, since it builds every component
     * the other methods use.
     */
    public DesktopSearchFrame() {
        setTitle("Contoso DesktopSearch");
        createWindow();
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                DesktopSearchFrame.this.windowClosed();
            }
        });
        // The window is not closed automatically, so the confirm dialog in windowClosed alone
        // decides whether the program exits.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    }

    /**
     * Context menu that TextSearchMouseListener shows from btnExtend; each item has no action
     * command of its own, so actionPerformed matches it by its caption text.
     */
    public void createSearchPopup() {
        popupSearch = new JPopupMenu();
        popupNewSearchItem = new JMenuItem("New Search Session");
        popupSearch.add(popupNewSearchItem);
        popupRemoveThisItem = new JMenuItem("Remove this item from Searched Items List");
        popupSearch.add(popupRemoveThisItem);
        popupNewSearchItem.addActionListener(DesktopSearchFrame.this);
        popupRemoveThisItem.addActionListener(DesktopSearchFrame.this);
    }

    /**
     * Extends the window if it is collapsed, then shows tab number tab of the options panel; the
     * options buttons call it with 0 to 3.
     */
    protected void extendWindow(int tab) {
        // The button caption doubles as the state flag: "Options >>" means collapsed, so height
        // 110 grows by 330 to 440. Resizing is switched on just long enough for setSize to apply.
        if (btnExtend.getText().equals("Options >>")) {
            setResizable(true);
            screenSize.height += extendSize;
            setSize(screenSize);
            setResizable(false);
            btnExtend.setText("Options <<");
            btnExtend.setActionCommand("<<");
            validate();
        }
        // The tab is selected even when the window was already extended, so each options button
        // can switch tabs without collapsing.
        op.tabMainOptions.setSelectedIndex(tab);
    }

    /**
     * Builds all components in a fixed order: buttons, then the options panel and its tabs, then
     * search history, colours, popups and decorations. Any exception is shown as a type 1
     * ErrorReport and leaves the frame only partly built.
     */
    protected void createWindow() {
        try {
            BorderLayout mainPanelLayout = new BorderLayout();
            mainPanelLayout.setVgap(30);
            JPanel pnlMain = new JPanel(mainPanelLayout);

            BorderLayout pnlSearchLayout = new BorderLayout();
            pnlSearchLayout.setHgap(10);
            JPanel pnlSearch = new JPanel(pnlSearchLayout);

            JPanel pnlTop = new JPanel(new BorderLayout());

            // The height is fixed at 110 whatever the screen size. Only the screen width is kept.
            screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            screenSize.height = 110;
            new ImageIcon(new GeneralMethods().getApplicationPath() + "images/search.png");
            txtSearch = new JComboBox();

            pnlSearch.add(txtSearch, BorderLayout.CENTER);

            // Each of these calls registers the frame as listener. The letters become Alt
            // mnemonics, e.g. Alt+S for Search.
            btnSearch = createButton("Search", KeyEvent.VK_S);
            pnlSearch.add(btnSearch, BorderLayout.EAST);
            pnlSearch.setBorder(new TitledBorder(""));

            btnExtend = createButton("Options >>", KeyEvent.VK_O);
            // Given an explicit command so actionPerformed can tell extend (">>") from collapse
            // ("<<") while the caption changes.
            btnExtend.setActionCommand(">>");

            // One row of six cells, one for each button added below; the Search button sits beside
            // the search box instead.
            JPanel pnlButtons = new JPanel(new GridLayout(1, 6));
            pnlButtons.add(btnExtend);
            btnNewSearch = createButton("New Search >>>>", KeyEvent.VK_N);

            pnlButtons.add(btnNewSearch);

            btnAdvSearchOptions = createButton("Advanced Search", KeyEvent.VK_V);
            pnlButtons.add(btnAdvSearchOptions);

            btnIndexingFacility = createButton("Indexing Facility", KeyEvent.VK_X);
            pnlButtons.add(btnIndexingFacility);

            btnGeneralOptions = createButton("Settings", KeyEvent.VK_T);
            pnlButtons.add(btnGeneralOptions);

            // Hotkey 0 tells createButton to set no mnemonic.
            btnHelp = createButton("Help", 0);
            pnlButtons.add(btnHelp);

            pnlTop.add(pnlButtons, BorderLayout.NORTH);
            pnlTop.add(pnlSearch, BorderLayout.CENTER);


            pnlMain.add(pnlTop, BorderLayout.NORTH);


            //Add panels to the center
            pnlMain.setBorder(new TitledBorder(""));
            // op must exist before the tabs are added, and it must exist before
            // initializeNewSearch and extendWindow use it. Tabs are added in the order shown, and
            // the index passed to extendWindow selects among op.tabMainOptions' tabs.
            op = new OptionPanel(DesktopSearchFrame.this);
            advSearch = new AdvancedSearch(DesktopSearchFrame.this);
            op.addTab(advSearch, "Advanced Search Filtering");
            ifac = new IndexingFacility(DesktopSearchFrame.this);
            op.addTab(ifac, "Indexing Facility");
            settings = new SettingsPanel(DesktopSearchFrame.this);
            op.addTab(settings, "Settings");
            DetailViewer about = new DetailViewer(DesktopSearchFrame.this, "aboutprogram.html");
            op.addTab(about, "About Program");
            DetailViewer credits = new DetailViewer(DesktopSearchFrame.this, "credits.html");
            op.addTab(credits, "Credits");
            DetailViewer license = new DetailViewer(DesktopSearchFrame.this, "license.html");
            op.addTab(license, "License");
            DetailViewer donations = new DetailViewer(DesktopSearchFrame.this, "donations.html");
            op.addTab(donations, "Donations");

            // This is the extra height of the options area; 110 + 330 = 440 when extended.
            extendSize = 330;
            JPanel pnlCenter = new JPanel(new BorderLayout());
            pnlCenter.setBorder(new TitledBorder("DesktopSearch Options"));
            pnlCenter.add(op);

            pnlMain.add(pnlCenter, BorderLayout.CENTER);
            add(pnlMain);

            panelChar = 'B';

            // The box is made editable so the user can type a new query. getSearchList then fills
            // its list, and initializeNewSearch empties the text field and the filter history.
            txtSearch.setEditable(true);
            op.getSearchList(txtSearch);
            initializeNewSearch();

            createSearchPopup();
            // Default colour and font are set before settings.applySettings runs, so anything that
            // call sets on these buttons comes after the defaults.
            giveColor(new Color(60, 60, 255));
            setButtonFont(new Font("Arial", Font.BOLD, 11));
            settings.applySettings();
            createNewSearchPopup();
            // The listener gets btnExtend and popupSearch, so the search-list menu is tied to the
            // Options button.
            MouseListener tsm = new TextSearchMouseListener(btnExtend, popupSearch, DesktopSearchFrame.this);
            btnExtend.addMouseListener(tsm);
            setResizable(false);
            // setUndecorated must be called before the frame is shown. With FRAME decoration style
            // below, the look and feel draws the title bar instead of the platform.
            setUndecorated(true);
            setComponentToolTipTexts();
            // pack lays out the components, and setSize then replaces the packed size with the
            // screen width by 110.
            pack();
            setSize(new Dimension(screenSize));
            getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
        } catch (Exception e) {
            // The error text includes the exception itself so the cause shows in the dialog.
            new ErrorReport(DesktopSearchFrame.this, 1, "Error Code: Prog.1.1\n\n" + e);
            e.printStackTrace();
        }

    }

    /**
     * Creates a button with the given caption that reports to this frame; a hotkey of 0 means no
     * mnemonic. With no action command set, the button's command is its caption, and
     * actionPerformed relies on that.
     */
    protected JButton createButton(String caption, int hotkey) {
        JButton button = new JButton(caption);
        if (hotkey != 0) {
            button.setMnemonic(hotkey);
        }
        button.addActionListener(DesktopSearchFrame.this);
        return button;
    }

    /**
     * Sets the text colour of all seven buttons at once; createWindow passes a blue of RGB 60, 60,
     * 255.
     */
    public void giveColor(Color c) {
        btnExtend.setForeground(c);
        btnSearch.setForeground(c);
        btnIndexingFacility.setForeground(c);
        btnAdvSearchOptions.setForeground(c);
        btnGeneralOptions.setForeground(c);
        btnHelp.setForeground(c);
        btnNewSearch.setForeground(c);
    }

    /**
     * Applies the font to the six buttons in the top row; btnSearch is not given this font.
     */
    public void setButtonFont(Font f) {
        btnExtend.setFont(f);
        btnNewSearch.setFont(f);
        btnAdvSearchOptions.setFont(f);
        btnIndexingFacility.setFont(f);
        btnGeneralOptions.setFont(f);
        btnHelp.setFont(f);
    }

    protected void setComponentToolTipTexts() {
        btnExtend.setToolTipText("Extends the window to show all options."
                + "Clicking again will collapse the window to original size");
        btnNewSearch.setToolTipText("Shows the New Search Menu");
        btnAdvSearchOptions.setToolTipText("It shows the Advanced Search Options Panel");
        btnIndexingFacility.setToolTipText("It shows the Indexing Facility Panel");
        btnGeneralOptions.setToolTipText("Shows the Options Panel");
        btnHelp.setToolTipText("It shows the HelpViewer to view Help");

        btnSearch.setToolTipText("Searches according to the search query in the Search Field");
        txtSearch.setToolTipText("Enter the Search Query in this Search Field");
    }

    /**
     * The accelerator is keyCode plus modifiers, e.g. Ctrl+P for Simple Search. The caption
     * becomes the action command matched in actionPerformed.
     */
    protected JMenuItem createNewSearchPopupMenuItem(String caption, String tooltiptext,
            int keyCode, int modifiers) {
        JMenuItem item = new JMenuItem(caption);
        item.setToolTipText(tooltiptext);
        item.setAccelerator(KeyStroke.getKeyStroke(keyCode, modifiers));
        item.addActionListener(DesktopSearchFrame.this);
        return item;
    }

    /**
     * Five new-search kinds, each reached from the "New Search" button or by its Ctrl shortcut.
     * actionPerformed matches their captions, clears the search and puts a starter symbol in the
     * box.
     */
    protected void createNewSearchPopup() {
        popupNewSearch = new JPopupMenu();
        JMenuItem item = createNewSearchPopupMenuItem("Simple Search",
                "Creates and new Search Session clearing all current filterings", KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK);
        popupNewSearch.add(item);

        item = createNewSearchPopupMenuItem("Character Pattern Match Search",
                "Clears current Filtering Settings and sets the Character Pattern Match\n Search Symbol to the search field.", KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
        popupNewSearch.add(item);

        item = createNewSearchPopupMenuItem("Substring Pattern Match Search",
                "Clears current Filtering Settings and sets the Substring Pattern Match\n Search Symbol to the search field.", KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK);
        popupNewSearch.add(item);

        item = createNewSearchPopupMenuItem("Extension Search",
                "Clears the current Filtering and sets the Extension Match Search"
                + "Symbol in the search field.You just need to enter the extension", KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK);
        popupNewSearch.add(item);

        item = createNewSearchPopupMenuItem("List All Search",
                "Clears the current Filtering and sets the List All Symbol"
                + "in the search field.This will display all files in the directory or drive", KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK);
        popupNewSearch.add(item);
    }

    /**
     * Only asks the JVM for a garbage collection before a search starts; the JVM may ignore the
     * request.
     */
    protected void clearMemory() {
        Runtime currRuntime = Runtime.getRuntime();
        currRuntime.gc();
    }

    public void keyPressed(KeyEvent ke) {
    }

    public void keyReleased(KeyEvent ke) {
    }

    /**
     * Empties the query text and clears the filter history held by op and advSearch; both must
     * already exist.
     */
    public void initializeNewSearch() {
        txtSearch.setSelectedItem("");
        op.clearSearchSettingsHistory();
        advSearch.clearAdvancedSearchHistory();
    }

    /**
     * Runs only when checkSearchPatternValidity approves the query. Exactly one search kind
     * starts, picked by check box in the order below, and then the query is added to the history.
     * Any exception, e.g. a null selected item, gives a type 0 ErrorReport.
     */
    protected void startSearch() {
        try {
            int searchType = op.getSearchType();
            int mode = op.getSearchMode();
            // The validity check shows its own warning dialog, so a false result just ends the
            // method.
            boolean searchApprove = checkSearchPatternValidity(mode, searchType);

            if (searchApprove) {
                clearMemory();
                // File-only wins over external-only, which wins over folder search if more than
                // one box is ticked.
                if (op.chkLookInFileOnly.isSelected()) {
                    String locations[] = op.retSelectedLocations();
                    // A null location list or search type -1 means nothing is launched; the check
                    // above normally rules both out already.
                    if (locations != null && searchType != -1) {
                        new SearchFile(txtSearch.getSelectedItem().toString(), DesktopSearchFrame.this,
                                locations, searchType, mode);
                    }
                } else if (op.chkLookExternalOnly.isSelected()) {
                    String locations[] = op.retSelectedLocations();
                    if (locations != null && searchType != -1) {
                        new SearchInExternalFile(DesktopSearchFrame.this,
                                txtSearch.getSelectedItem().toString(), searchType, locations, false, mode);
                    }
                } else if (op.chkIncludeFolder.isSelected()) {
                    // A folder search uses the single folder from lblSelectedFolder as its only
                    // location and passes true as the fifth argument, where the external-only
                    // branch passes false.
                    String[] locations = new String[1];
                    locations[0] = op.lblSelectedFolder.getText();
                    new SearchInExternalFile(DesktopSearchFrame.this,
                            txtSearch.getSelectedItem().toString(), searchType, locations, true, mode);
                }
                // Runs after any approved search, whichever branch ran.
                op.addSearchToList(txtSearch);
            }
        } catch (Exception e) {
            // A type 0 report shows the code as a program bug.
            new ErrorReport(DesktopSearchFrame.this, 0, "Prog.1.2");
        }
    }

    /**
     * Dispatches on the action command: the fixed ">>"/"<<" strings first, then the commands of
     * the buttons and menu items, which default to their captions. The order matters only where
     * two commands could be equal.
     */
    public void actionPerformed(ActionEvent ae) {
        String actCmd = ae.getActionCommand();
        // Extends the window and opens tab 0 of the options panel.
        if (actCmd.equals(">>")) {
            extendWindow(0);
        } else if (actCmd.equals("<<")) {
            // Collapses the window: 440 − 330 brings the height back to 110. The caption and
            // command then flip back so the next click extends again.
            setResizable(true);
            screenSize.height -= extendSize;
            setSize(screenSize);
            setResizable(false);
            btnExtend.setText("Options >>");
            btnExtend.setActionCommand(">>");
            validate();
        } else if (actCmd.equals(btnSearch.getActionCommand())) {
            startSearch();
        } else if (actCmd.equals(popupNewSearchItem.getActionCommand())) {
            initializeNewSearch();
        } else if (actCmd.equals(popupRemoveThisItem.getActionCommand())) {
            op.removeItem(txtSearch);
        } else if (actCmd.equals(btnNewSearch.getActionCommand())) {
            // Opens the new-search menu at the top-left corner of the button.
            popupNewSearch.show(btnNewSearch, 0, 0);
        } //go to general settings option panel
        else if (actCmd.equals(btnGeneralOptions.getActionCommand())) {
            // The Settings, Indexing Facility and Advanced Search buttons each extend the window
            // and open their tab index: 3, 2 and 1.
            extendWindow(3);
        } //go to indexing facility
        else if (actCmd.equals(btnIndexingFacility.getActionCommand())) {
            extendWindow(2);
        } else if (actCmd.equals(btnAdvSearchOptions.getActionCommand())) {
            extendWindow(1);
        } //This condition occurs when a new Search is Selected from the Menu Item
        //In every case the search field is cleared
        //In some cases like character pattern match,etc the search symbol is set in the
        //search field to aid the user
        else if (actCmd.equals("Simple Search")) {
            initializeNewSearch();
        } else if (actCmd.equals("Character Pattern Match Search")) {
            initializeNewSearch();
            txtSearch.setSelectedItem("|*_|");
        } else if (actCmd.equals("Substring Pattern Match Search")) {
            initializeNewSearch();
            txtSearch.setSelectedItem("|*|");
        } else if (actCmd.equals("Extension Search")) {
            initializeNewSearch();
            txtSearch.setSelectedItem("*.");
        } else if (actCmd.equals("List All Search")) {
            initializeNewSearch();
            txtSearch.setSelectedItem("*.*");
        } //Call Help Loader
        else if (actCmd.equals(btnHelp.getActionCommand())) {
            // The help viewer is loaded from HelpViewer.jar in the application path. HelpFileLoader
            // tells the user when it cannot be loaded.
            String args[] = new String[0];
            try {
                // The path is turned into a URL and passed, with an empty argument list, to
                // HelpFileLoader; any exception is swallowed.
                File helpFile = new File(new GeneralMethods().getApplicationPath() + "HelpViewer.jar");
                URL helpUrl = helpFile.toURI().toURL();
                new HelpFileLoader(helpUrl, "HelpViewer", args);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true only if every check passes; otherwise it shows one warning for the first failed
     * check and returns false. Checks run in order: location options, type, locations, folder,
     * empty query, pattern syntax, illegal characters, then advanced search. Any exception counts
     * as invalid and shows a type 0 report.
     */
    protected boolean checkSearchPatternValidity(int mode, int type) {
        try {
            String msg = "";
            String temp = txtSearch.getSelectedItem().toString();

            // At least one of the three search-location check boxes must be ticked.
            if (!op.chkIncludeFolder.isSelected() && !op.chkLookExternalOnly.isSelected()
                    && !op.chkLookInFileOnly.isSelected()) {
                msg = "No Search Location Selected..\nSelect either of options\n"
                        + "Indexed Files Only\nOR\n"
                        + "Outside Indexed Files\n"
                        + "OR\nSearch In Specified Folder\n";
                JOptionPane.showMessageDialog(DesktopSearchFrame.this, msg, "Error", JOptionPane.WARNING_MESSAGE);
                return false;
            } else if (type == -1) {
                msg = "Please select either  'Files Only','Folders Only'\n Or 'Files and Folders'" + " (in case of searching outside Indexed files Only) Options";
                JOptionPane.showMessageDialog(DesktopSearchFrame.this, msg, "Error", JOptionPane.WARNING_MESSAGE);
                return false;
            } //check if there are any selected locations (ie drives and folders)
            else if (!op.chkIncludeFolder.isSelected()) {
                String[] location = op.retSelectedLocations();
                if (location == null) {
                    msg = "Please select the location to be searched(indexed File or Drive) ";
                    JOptionPane.showMessageDialog(DesktopSearchFrame.this, msg, "Error", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
            // For a folder search the folder label must hold some text other than spaces.
            if (op.lblSelectedFolder.getText().trim().equals("") && op.chkIncludeFolder.isSelected()) {
                msg = "Please select the folder to be searched";
                JOptionPane.showMessageDialog(DesktopSearchFrame.this, msg, "Error", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            // Checked on the full query, before any pattern symbol is stripped.
            if (txtSearch.getSelectedItem().toString().trim().equals("")) {
                msg = "Search Field empty....";
                JOptionPane.showMessageDialog(DesktopSearchFrame.this, msg, "Error", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            //if this isn't Extension Search, drop everything up to the
            //first '*' (the pattern match symbol)
            if (mode != 2) {
                // Example: "|*_|mega" leaves "_|mega" in temp; a query without '*' is kept as
                // typed.
                int ind = temp.indexOf("*");
                if (ind != -1) {
                    temp = temp.substring(ind + 1, temp.length());
                }
            }
            // Mode -1 means op could not read a valid pattern; only the syntax help is shown.
            if (mode == -1) {
                msg = "Pattern Match Request Key is not valid." + "\nPlease follow this syntax:"
                        + "\n\nFor matching any substrings use: |*|"
                        + "\n\nFor matching any letter:|*_|(ie star and underscore with pipe symbol)"
                        + "\nIMPORTANT:You cannot have more than one '*' for"
                        + "\nsingle letter pattern match\n"
                        + "\nFor more details on Pattern Matching  refer to help file..";
                JOptionPane.showMessageDialog(DesktopSearchFrame.this, msg, "Error in Pattern Match Request", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            // For a substring search the text after the first '*' must hold no '_' and must
            // contain at least one more '*'.
            if (mode == 0) {
                int ind = temp.indexOf("_");
                if (ind != -1) {
                    msg = "You cannot use '_'(underscore) inside substring pattern match";
                    JOptionPane.showMessageDialog(DesktopSearchFrame.this, msg, "Error", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
                ind = temp.indexOf("*");
                if (ind == -1) {
                    msg = "There should be atleast one '*' (substring match symbol)"
                            + "\nwhile using Substring Pattern Match Search ";
                    JOptionPane.showMessageDialog(DesktopSearchFrame.this, msg, "Error", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }
            // Counts the '*' left after the first one; more than one is rejected. Example:
            // "|*_|m*ega" leaves "_|m*ega", one more '*' is found and temp becomes "ega".
            // "|*_|m*ega*" finds a second and fails.
            if (mode == 1) {
                int ind = 0;
                int count = 0;
                while (true) {
                    ind = temp.indexOf("*");
                    if (ind != -1) {
                        count++;
                        if (count > 1) {
                            msg = "You cannot use multiple '*' (substring match character)"
                                    + "\ninside character pattern match."
                                    + "\n\n for example:    '  |*_|m*ega*  ' is wrong!!"
                                    + "\nThe correct syntax is '  |*_|m*ega  '\n";
                            JOptionPane.showMessageDialog(DesktopSearchFrame.this, msg, "Error", JOptionPane.WARNING_MESSAGE);
                            return false;
                        }
                    } else {
                        break;
                    }
                    temp = temp.substring(ind + 1, temp.length());
                }
                // What is left after the last '*' needs at least 3 non-blank characters: "|*_|"
                // leaves "_|" (length 2) and fails, while "|*_|m" leaves "_|m" and passes.
                if (temp.trim().length() < 3) {
                    msg = "No search query found after Character Pattern Match Symbol.";
                    JOptionPane.showMessageDialog(DesktopSearchFrame.this, msg, "Error", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }

            //check the search query for illegal characters.The following are considered
            //illegal characters- " / : < > ? \
            //in case of extension search * is allowed only when the query starts with *.
            boolean approve;
            // Scans every character of temp. In modes other than 2, temp is the stripped text, so
            // only the part after the first '*' is checked.
            int len = temp.length();
            char chFile[] = new char[len];
            temp.getChars(0, len, chFile, 0);
            for (int i = 0; i < len; i++) {
                approve = true;
                switch (chFile[i]) {
                    case '"':
                    case '/':
                    case ':':
                    case '<':
                    case '>':
                    case '?':
                    case '\\':
                        approve = false;
                }
                //in case of extension search you can enter the * as the first symbol
                // example *.doc
                int ind = temp.indexOf("*.");
                if (mode == 2 && ind != 0 && chFile[i] == '*') {
                    approve = false;
                }

                //raise error when illegalchar has been found
                if (!approve) {
                    msg = "The searchField contains an invalid Character [   "
                            + Character.toString(chFile[i]) + "   ]\n";
                    JOptionPane.showMessageDialog(DesktopSearchFrame.this, msg, "Error", JOptionPane.WARNING_MESSAGE);
                    return false;
                }
            }

            //check Advanced Search Parameters
            String advSearchErrorMsg = advSearch.checkAdvancedSearchValidity();
            // A non-null string from advSearch is the error text to show; null means its filters
            // are valid.
            if (advSearchErrorMsg != null) {
                JOptionPane.showMessageDialog(DesktopSearchFrame.this, advSearchErrorMsg,
                        "Error in Advanced Search", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any exception counts as an invalid query.
            new ErrorReport(DesktopSearchFrame.this, 0, "Prog.1.3");
            return false;
        }
    }

    /**
     * Called by the closing listener. Only a Yes answer exits the JVM with status 0; otherwise the
     * window stays open.
     */
    protected void windowClosed() {
        int retVal = JOptionPane.showConfirmDialog(DesktopSearchFrame.this,
                "Are you sure you want to exit Contoso DesktopSearch", "Confirm Exit",
                JOptionPane.YES_NO_OPTION);
        if (retVal == JOptionPane.YES_OPTION) {
            System.exit(0);
        }
    }
}
