/*
 * Builds the tabbed search-options panel of the desktop search window and turns its check boxes
 * into the values a search needs. createWindow lays out the filter, look-in, look-for and include
 * groups, wires the listeners and sets the defaults. After that, actionPerformed keeps related
 * boxes consistent; for example, selecting one of the three look-for boxes clears the other two.
 * The drive list has one model, filled either with the current drives or with indexed locations,
 * and retSelectedLocations reads from it. The search history combo box is kept in step with
 * Settings/SearchList.lst under the application path: addSearchToList rewrites that file and
 * getSearchList reads it back.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

public class OptionPanel extends JPanel implements ActionListener
{
    JPanel mainPanel;

    JPanel pnlLookFor;

    JPanel pnlLookIn;

    JPanel pnlFilter;

    JPanel pnlDrives;

    JPanel pnlLookInOptions;

    JCheckBox chkMatchCase;

    JCheckBox chkExactMatch;

    JCheckBox chkLookInFileOnly;

    JCheckBox chkLookExternalOnly;

    JCheckBox chkSearchFile;

    JCheckBox chkSearchFolder;

    JCheckBox chkIncludeFolder;

    JCheckBox chkAnyMatch;

    JCheckBox chkFileOrFolder;

    JCheckBox chkIncludeHidden;

    JCheckBox chkIncludeReadOnly;

    JButton btnBrowse;

    JLabel lblSelectedFolder;

    JLabel lblExternalFolder;

    JLabel lblDrives;

    JTabbedPane tabMainOptions;

    /**
     * Owning frame. Its search and extend buttons, search combo box and settings are used
     * directly, so they must already exist when this panel is constructed.
     */
    DesktopSearchFrame dsf;

    /**
     * Starts empty, and getDrives replaces it with the model GeneralMethods returns, so read it
     * through this field rather than through a reference kept earlier.
     */
    DefaultListModel lstDriveModel = new DefaultListModel();

    int drivecount;

    JList lstDrives;

    JScrollPane jsp;

    int currentTab = 0;

    public OptionPanel(DesktopSearchFrame dsff)
    {
	dsf = dsff;
	// createWindow runs from the constructor, and its last step colours buttons of dsf, so dsf has
	// to be assigned first.
	createWindow();
    }

    public void createWindow()
    {
	setLayout(new BorderLayout());
	// The list must exist before getDrives runs, because getDrives installs its model on
	// lstDrives.
	lstDrives = new JList(lstDriveModel);
	getDrives();
	jsp = new JScrollPane(lstDrives);
	mainPanel = new JPanel(new BorderLayout());
	pnlFilter = new JPanel(new GridLayout(3, 1));
	chkMatchCase = new JCheckBox("Match Case");
	chkExactMatch = new JCheckBox("Exact Match Only");
	chkAnyMatch = new JCheckBox("Any words");
	pnlFilter.add(chkMatchCase);
	pnlFilter.add(chkExactMatch);
	pnlFilter.add(chkAnyMatch);
	pnlFilter.setBorder(new TitledBorder("Search Filter"));

	mainPanel.add(pnlFilter, BorderLayout.EAST);
	GridLayout grd = new GridLayout(1, 2);
	grd.setHgap(10);
	// Five rows hold the two look-in boxes, the folder box, its caption and the scrolling label
	// that shows the chosen folder.
	pnlLookInOptions = new JPanel(new GridLayout(5, 1));
	pnlLookIn = new JPanel(grd);
	chkLookInFileOnly = new JCheckBox("Indexed Files only");
	chkLookExternalOnly = new JCheckBox("Outside Indexed Files");
	pnlLookInOptions.add(chkLookInFileOnly);
	pnlLookInOptions.add(chkLookExternalOnly);
	chkIncludeFolder = new JCheckBox("Search In Specified Folder");
	btnBrowse = new JButton("Browse..");
	lblExternalFolder = new JLabel("Folder to search");
	lblSelectedFolder = new JLabel();
	pnlLookInOptions.add(chkIncludeFolder);
	pnlLookInOptions.add(lblExternalFolder);
	// A chosen path can be long, so the label scrolls sideways only.
	JScrollPane jspFolder = new JScrollPane(lblSelectedFolder);
	jspFolder
		.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
	pnlLookInOptions.add(jspFolder);
	pnlLookIn.setBorder(new TitledBorder("Look In"));
	pnlDrives = new JPanel(new BorderLayout());
	lblDrives = new JLabel("Current Drives");
	pnlDrives.add(lblDrives, BorderLayout.NORTH);
	pnlDrives.add(jsp, BorderLayout.CENTER);
	pnlDrives.add(btnBrowse, BorderLayout.SOUTH);

	pnlLookIn.add(pnlLookInOptions);
	pnlLookIn.add(pnlDrives);
	mainPanel.add(pnlLookIn, BorderLayout.CENTER);

	JPanel pnlLeft = new JPanel(new GridLayout(2, 1));

	JPanel pnlInclude = new JPanel(new GridLayout(2, 1));
	pnlLookFor = new JPanel(new GridLayout(3, 1));
	chkSearchFile = new JCheckBox("Files Only");
	chkSearchFolder = new JCheckBox("Folders Only");
	chkFileOrFolder = new JCheckBox("Files And Folders");
	pnlLookFor.add(chkSearchFile);
	pnlLookFor.add(chkSearchFolder);
	pnlLookFor.add(chkFileOrFolder);
	pnlLookFor.setBorder(new TitledBorder("Look For"));
	pnlLeft.add(pnlLookFor);
	chkIncludeHidden = new JCheckBox("Hidden Items");
	chkIncludeReadOnly = new JCheckBox("Readonly Files");
	pnlInclude.add(chkIncludeHidden);
	pnlInclude.add(chkIncludeReadOnly);
	pnlInclude.setBorder(new TitledBorder("Include"));
	pnlLeft.add(pnlInclude);
	mainPanel.add(pnlLeft, BorderLayout.WEST);

	tabMainOptions = new JTabbedPane();
	tabMainOptions.addTab("General Search Options", mainPanel);
	add(tabMainOptions);

	// Adding action listeners

	chkIncludeFolder.addActionListener(this);
	// chkMatchCase, chkIncludeHidden and chkIncludeReadOnly get no listener, since no other
	// control here depends on them.
	btnBrowse.addActionListener(this);
	chkLookInFileOnly.addActionListener(this);
	chkLookExternalOnly.addActionListener(this);
	chkSearchFile.addActionListener(this);
	chkSearchFolder.addActionListener(this);
	chkFileOrFolder.addActionListener(this);
	chkAnyMatch.addActionListener(this);
	chkExactMatch.addActionListener(this);

	ChangeListener tabChange = new TabChangeListener(tabMainOptions, this);
	tabMainOptions.addChangeListener(tabChange);
	// Browse starts disabled because the specified-folder box starts clear, and actionPerformed
	// uses this enabled state to tell which way that box was toggled.
	btnBrowse.setEnabled(false);

	// Initial default values

	chkLookInFileOnly.setSelected(false);
	// setSelected fires no action event, so these defaults bypass actionPerformed and none of its
	// side effects run; files only and outside indexed files start selected.
	chkLookExternalOnly.setSelected(true);
	chkSearchFolder.setSelected(false);
	chkSearchFile.setSelected(true);
	chkIncludeReadOnly.setSelected(true);
	chkSearchFile.setMnemonic('F');
	chkSearchFolder.setMnemonic('Y');
	chkLookInFileOnly.setMnemonic('I');
	chkLookExternalOnly.setMnemonic('E');
	chkExactMatch.setMnemonic('M');
	chkAnyMatch.setMnemonic('A');
	chkMatchCase.setMnemonic('C');
	chkIncludeFolder.setMnemonic('H');
	btnBrowse.setMnemonic('B');

	setComponentToolTipTexts();
	setComponentColor(new Color(60, 60, 255));
    }

    /**
     * Lets callers append their own tab after the general options tab.
     */
    public void addTab(JPanel ob, String heading)
    {
	tabMainOptions.addTab(heading, ob);
    }

    protected void setComponentToolTipTexts()
    {
	chkLookInFileOnly
		.setToolTipText("Checking this will list all the Indexed Files");
	chkLookExternalOnly
		.setToolTipText("Checking this will list all the drives in this computer");
	chkIncludeFolder
		.setToolTipText("Checking this option will enable you to specify a folder to search."
			+ "nchecking this option will enable other options");
    }

    /**
     * Opens a directories-only chooser and returns the path of the selected folder, or null when
     * the dialog is cancelled or closed or no folder is chosen.
     */
    protected String getSearchFolder()
    {
	JFileChooser folderChooser = new JFileChooser();
	folderChooser
		.setApproveButtonToolTipText("Select the Folder to be Searched");
	folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	folderChooser.setMultiSelectionEnabled(true);
	int retVal = folderChooser.showOpenDialog(this);
	if (retVal == JFileChooser.APPROVE_OPTION)
	{
	    File dir = folderChooser.getSelectedFile();
	    if (dir != null) return dir.getPath();
	}
	return null;
    }

    public void clearSearchSettingsHistory()
    {
	// Returns the controls to the defaults createWindow sets, and reloads the drive list and its
	// caption, which getIndexedFiles may have replaced.
	lblSelectedFolder.setText("");
	chkLookExternalOnly.setSelected(true);
	getDrives();
	lblDrives.setText("Current Drives");
	chkLookInFileOnly.setSelected(false);
	chkLookExternalOnly.setEnabled(true);
	chkFileOrFolder.setEnabled(true);
	chkFileOrFolder.setSelected(false);
	chkLookInFileOnly.setEnabled(true);
	chkIncludeFolder.setSelected(false);
	chkIncludeHidden.setSelected(false);
	chkIncludeReadOnly.setSelected(true);
	chkFileOrFolder.setEnabled(true);
	chkFileOrFolder.setSelected(false);
	lblSelectedFolder.setText("");
	chkSearchFile.setSelected(true);
	chkSearchFolder.setSelected(false);
	chkMatchCase.setSelected(false);
	chkExactMatch.setSelected(false);
	chkAnyMatch.setSelected(false);
	lstDrives.setEnabled(true);
	btnBrowse.setEnabled(false);
    }

    public void setComponentColor(Color c)
    {
	btnBrowse.setForeground(c);
	dsf.btnSearch.setForeground(c);
	dsf.btnExtend.setForeground(c);
    }

    /**
     * Replaces the combo box items with the lines of Settings/SearchList.lst, one item per line. A
     * missing or empty file leaves the current items untouched, and a read failure is reported as
     * Prog.7.1 instead of being thrown.
     */
    public void getSearchList(JComboBox cmbBox)
    {
	try
	{
	    File f = new File(new GeneralMethods().getApplicationPath()
		    + "Settings/SearchList.lst");

	    if (!f.exists() || f.length() == 0) return;

	    cmbBox.removeAllItems();
	    FileReader fReader = new FileReader(new GeneralMethods()
		    .getApplicationPath()
		    + "Settings/SearchList.lst");
	    BufferedReader br = new BufferedReader(fReader);
	    String item;
	    while ((item = br.readLine()) != null)
	    {
		cmbBox.addItem(item);
	    }
	    fReader.close();
	}
	catch (Exception e)
	{
	    new ErrorReport(dsf, 1,
		    "ErrorCode :Prog.7.1\n\nFile not found Settings/SearchList.lst");
	}
    }

    public void clearSearchHistory()
    {
	// Empties only the combo box; the saved list file is not changed here.
	dsf.txtSearch.removeAllItems();
    }

    public void removeItem(JComboBox cmbBox)
    {
	// Removes the selected entry unless the box is empty or the selected text is empty; the file
	// is not rewritten.
	if (cmbBox.getItemCount() > 0
		&& !cmbBox.getSelectedItem().toString().equals(""))
	{
	    cmbBox.removeItem(cmbBox.getSelectedItem());
	}

    }

    public void addSearchToList(JComboBox cmbBox)
    {
	try
	{
	    ProgramSettings ps = dsf.settings.readSettings();
	    // Nothing is saved when the settings say not to store the search list.
	    if (ps.chkNoStoreSearchListValue) return;
	    String item = cmbBox.getSelectedItem().toString();
	    int len = cmbBox.getItemCount();
	    // A text that is already listed returns here without touching the file.
	    for (int i = 0; i < len; i++)
	    {
		if (cmbBox.getItemAt(i).toString().equals(item)) return;
	    }
	    // Trims from the end until fewer than the maximum remain, leaving room for the new text.
	    // With a maximum of 10 and 12 items, indexes 11, 10 and 9 are removed and len becomes 9,
	    // so the file gets the new text plus 9 old ones, 10 lines in all.
	    for (; len >= ps.cmbMaxSearchListItemsValue; len--)
	    {
		cmbBox.removeItemAt(len - 1);
	    }
	    FileWriter sWriter = new FileWriter(new GeneralMethods()
		    .getApplicationPath()
		    + "Settings/SearchList.lst");
	    // The new text is written first so the newest search heads the list, followed by the kept
	    // items in their current order.
	    item += "\n";
	    sWriter.write(item);
	    for (int i = 0; i < len; i++)
	    {
		item = cmbBox.getItemAt(i).toString() + "\n";
		sWriter.write(item);
	    }
	    sWriter.close();
	    // Reloads the frame's search box from the file just written.
	    getSearchList(dsf.txtSearch);
	}
	catch (Exception e)
	{
	    new ErrorReport(dsf, 1,
		    "ErrorCode:Prog.7.2\n\nFile not found: Settings/SearchList.lst");
	}
    }

    public int getSearchMode()
    {
	// Classifies the search text by marker, checked in this order: "|*|" gives 0, "|*_|" gives 1,
	// any other "|" gives -1, and text with no "|" gives 2. For example, "a|b" gives -1.
	String temp = dsf.txtSearch.getSelectedItem().toString();
	int ind = temp.indexOf("|*|");
	if (ind != -1) return 0;
	ind = temp.indexOf("|*_|");
	if (ind != -1) return 1;
	ind = temp.indexOf("|");
	if (ind != -1) return -1;
	return 2;
    }

    public int getSearchType()
    {
	int searchType;
	// The first selected of files, folders, and both gives 0, 1 or 2, and none selected gives -1.
	// Picking one box clears the other two, but the user can still clear all three.
	if (chkSearchFile.isSelected()) searchType = 0;
	else if (chkSearchFolder.isSelected()) searchType = 1;
	else if (chkFileOrFolder.isSelected()) searchType = 2;
	else
	{
	    searchType = -1;
	}
	return searchType;
    }

    public void actionPerformed(ActionEvent ae)
    {
	// Events are told apart by action command, which for these buttons is their label text unless
	// set otherwise, so each label must stay unique among the listened components.
	String cmd = ae.getActionCommand();

	if (cmd.equals(chkIncludeFolder.getActionCommand()))
	{
	    // A disabled browse button means the folder box has just been checked. Searching a chosen
	    // folder turns off the drive list and both look-in boxes and enables the files-and-folders
	    // option, and unchecking undoes this and clears the shown folder.
	    if (!btnBrowse.isEnabled())
	    {

		chkFileOrFolder.setEnabled(true);
		btnBrowse.setEnabled(true);
		lstDrives.setEnabled(false);
		chkLookInFileOnly.setEnabled(false);
		chkLookExternalOnly.setEnabled(false);
		chkLookInFileOnly.setSelected(false);
		chkLookExternalOnly.setSelected(false);

	    }
	    else
	    {
		btnBrowse.setEnabled(false);
		chkFileOrFolder.setSelected(false);
		chkFileOrFolder.setEnabled(false);
		lblSelectedFolder.setText("");
		chkLookInFileOnly.setEnabled(true);
		chkLookExternalOnly.setEnabled(true);
		lstDrives.setEnabled(true);
	    }
	}
	else if (cmd.equals(chkSearchFolder.getActionCommand()))
	{
	    if (chkSearchFolder.isSelected())
	    {
		chkSearchFile.setSelected(false);
		chkFileOrFolder.setSelected(false);
	    }
	}
	else if (cmd.equals(chkSearchFile.getActionCommand()))
	{
	    if (chkSearchFile.isSelected())
	    {
		chkSearchFolder.setSelected(false);
		chkFileOrFolder.setSelected(false);
	    }
	}
	else if (cmd.equals(chkFileOrFolder.getActionCommand()))
	{
	    if (chkFileOrFolder.isSelected())
	    {
		chkSearchFolder.setSelected(false);
		chkSearchFile.setSelected(false);
	    }
	}
	else if (cmd.equals(chkLookInFileOnly.getActionCommand()))
	{
	    if (chkLookInFileOnly.isSelected())
	    {
		// Looking only in indexed files clears and disables the files-and-folders option and
		// switches the list to indexed locations.
		chkFileOrFolder.setSelected(false);
		chkFileOrFolder.setEnabled(false);
		chkLookExternalOnly.setSelected(false);
		chkIncludeFolder.setSelected(false);
		getIndexedFiles();
	    }
	    else
	    {
		chkFileOrFolder.setEnabled(true);
	    }
	}
	else if (cmd.equals(chkLookExternalOnly.getActionCommand()))
	{
	    if (chkLookExternalOnly.isSelected())
	    {
		// Switches the list and its caption back to the current drives.
		chkFileOrFolder.setEnabled(true);
		chkIncludeFolder.setSelected(false);
		chkLookInFileOnly.setSelected(false);
		getDrives();
		lblDrives.setText("Current Drives");
	    }
	}
	else if (cmd.equals(btnBrowse.getActionCommand()))
	{
	    String folder = getSearchFolder();
	    if (folder != null)
	    {
		lblSelectedFolder.setText(folder);
	    }
	}
	else if (cmd.equals(chkAnyMatch.getActionCommand()))
	{
	    // Any words and exact match exclude each other, so checking one clears the other.
	    if (chkAnyMatch.isSelected())
	    {
		chkExactMatch.setSelected(false);
	    }
	}
	else if (cmd.equals(chkExactMatch.getActionCommand()))
	{
	    if (chkExactMatch.isSelected())
	    {
		chkAnyMatch.setSelected(false);
	    }
	}
    }

    /**
     * Reads the first line of the named index file and returns the text before its first "|"; a
     * result of three characters or fewer is cut to its first character, so "C:/" gives "C". A
     * missing file, an empty file or a line without "|" ends in the catch, which reports Prog.7.3
     * and returns an empty string.
     */
    protected String extractName(String file)
    {
	try
	{
	    FileReader fis = new FileReader(new GeneralMethods()
		    .getApplicationPath()
		    + "indexfiles/" + file);
	    BufferedReader br = new BufferedReader(fis);
	    String filename = br.readLine();
	    br.close();
	    int in = filename.indexOf("|");
	    filename = filename.substring(0, in);
	    if (filename.length() <= 3)
	    {
		filename = filename.substring(0, 1);
		return filename;
	    }
	    return filename;
	}
	catch (Exception e)
	{
	    new ErrorReport(dsf, 1,
		    "ErrorCode :Prog.7.3\n\nFile not found:" + file);
	    return "";
	}
    }

    protected void getIndexedFiles()
    {
	// Fills the list with indexed locations taken from names in indexfiles/ that end in MWDSIFO. A
	// null listing, from a missing directory or a read failure, leaves the list and its caption as
	// they were.
	File f = new File(new GeneralMethods().getApplicationPath()
		+ "indexfiles/");
	String[] indexFiles = f.list();
	if (indexFiles != null)
	{
	    lblDrives.setText("Indexed Drives/Directories");
	    lstDriveModel.removeAllElements();
	    for (int i = 0; i < indexFiles.length; i++)
	    {
		if (indexFiles[i].endsWith("MWDSIFO"))
		{
		    // The index file name is cut at its last "IndexFolder" to get its prefix, so
		    // "homeIndexFolder.MWDSIFO" gives "home". A prefix with a matching "ErrorIndexing"
		    // file is skipped.
		    int ind = indexFiles[i].lastIndexOf("IndexFolder");
		    indexFiles[i] = indexFiles[i].substring(0, ind);
		    /*
		     * Check for Errors in Indexing and get only those files that
		     * have no error Conditions
		     */

		    File fr = new File(new GeneralMethods().getApplicationPath()
			    + "indexfiles/" + indexFiles[i] + "ErrorIndexing");
		    if (fr.exists()) continue;
		    lstDriveModel.addElement(indexFiles[i]);
		}
	    }
	}
    }

    /**
     * Returns null when nothing is selected. When the list ends with "All Drives" and that entry
     * is selected, every other entry is returned whatever else is selected, so [C, D, All Drives]
     * gives [C, D]; otherwise the selected entries are returned in list order.
     */
    protected String[] retSelectedLocations()
    {
	String[] searchDrives = null;
	int size = lstDriveModel.getSize();
	if (lstDrives.isSelectionEmpty()) return null;
	if (lstDriveModel.lastElement().toString().equals("All Drives")
		&& lstDrives.isSelectedIndex(lstDriveModel.getSize() - 1))
	{
	    Object[] temp = new Object[size];
	    lstDriveModel.copyInto(temp);
	    searchDrives = new String[size - 1];
	    for (int i = 0; i < temp.length - 1; i++)
		searchDrives[i] = temp[i].toString();
	}
	else
	{
	    Object[] temp = lstDrives.getSelectedValues();
	    searchDrives = new String[temp.length];
	    for (int i = 0; i < temp.length; i++)
	    {
		searchDrives[i] = temp[i].toString();
	    }
	}
	return searchDrives;
    }

    // Loads the drive list which should be searched

    private void getDrives()
    {
	// The returned model replaces the field and is set on the list, so both refer to the same
	// model.
	lstDriveModel = new GeneralMethods().getDrives(lstDriveModel);
	lstDrives.setModel(lstDriveModel);
    }
}
