/*
 * Shows a search window for the help viewer: a query box with match options above two tabs, one
 * for search results and one for an index of link texts. On creation it starts an index search
 * that fills the index list. Each Search press clears the results and starts a new SearchKeyWord
 * thread on the result list, and that thread reads the checkboxes from this panel. Pressing a
 * Display button parses the selected entry back into page name, component number and match
 * position, then tells the HelpViewerFrame to load the page, scroll to the component and, for
 * results only, highlight the match. Typing in the index field selects the first index entry
 * starting with the typed text.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class SearchPanel extends JFrame implements ActionListener{
	HelpViewerFrame hvf;
    JButton btnSearch;
	JButton btnListSearchResult;
	JButton btnListSearchIndex;
	JCheckBox chkExactMatch;
	JCheckBox chkMatchCase;
	JCheckBox chkAnyMatch;
	JComboBox cmbSearchItems;
	JList lstLocations;
	JList lstSearchIndex;
	int componentNo;
	JTabbedPane tabResults;
	JScrollPane jspIndex;
	JTextField txtFindIndex;
	/**
	 * True only when the entry being shown came from the result list, so moveToHelpPage highlights
	 * matches only for results.
	 */
	boolean showresult=false;
	/**
	 * These models are filled by SearchKeyWord threads through invokeLater and shown by the two
	 * lists.
	 */
	DefaultListModel lstLocationsModel=new DefaultListModel();
	DefaultListModel lstSearchIndexModel=new DefaultListModel();
	JPanel pnlSearchPanel;

	public SearchPanel(HelpViewerFrame hvf) {
		this.hvf=hvf;
        createComponents();
		setTitle("Search Window");
        setSize(400, 500);
		setVisible(true);
    }
	protected void createComponents(){
		setLayout(new BorderLayout());
		JPanel pnlSearch1 = new JPanel(new BorderLayout());
		cmbSearchItems = new JComboBox();
		cmbSearchItems.setEditable(true);
		btnSearch = new JButton("Search");
		pnlSearch1.add(cmbSearchItems,BorderLayout.CENTER);
		pnlSearch1.add(btnSearch,BorderLayout.EAST);
		pnlSearch1.setBorder(new TitledBorder(""));
		
		//set exact match,any match and match case check boxes
		JPanel pnlMatchOptions = new JPanel(new GridLayout(3,1));
		chkExactMatch = new JCheckBox("Exact Match Only");
		chkMatchCase = new JCheckBox("Match Case");
		chkAnyMatch = new JCheckBox("Match any keyword");
		pnlMatchOptions.add(chkExactMatch);
		pnlMatchOptions.add(chkMatchCase);
		pnlMatchOptions.add(chkAnyMatch);
		pnlMatchOptions.setBorder(new TitledBorder(""));

		//set jcombox and  3other checkboxes
		pnlSearchPanel = new JPanel(new BorderLayout());
		pnlSearchPanel.add(pnlSearch1,BorderLayout.NORTH);
		pnlSearchPanel.add(pnlMatchOptions,BorderLayout.CENTER);
		pnlSearchPanel.setBorder(new TitledBorder(""));

		//display the search result and index in tabs
		tabResults = new JTabbedPane();
		lstLocations = new JList(lstLocationsModel);
		lstSearchIndex = new JList(lstSearchIndexModel);
		btnListSearchResult=new JButton("Display Selected Result");
		btnListSearchIndex=new JButton("Display Selected Index");
		JPanel resultPanel = new JPanel(new BorderLayout());
		resultPanel.add(new JScrollPane(lstLocations),BorderLayout.CENTER);
		resultPanel.add(btnListSearchResult,BorderLayout.SOUTH);

		txtFindIndex = new JTextField();
		tabResults.addTab("Search Result",resultPanel);
		JPanel indexPanel = new JPanel(new BorderLayout());
		jspIndex= new JScrollPane(lstSearchIndex);
		indexPanel.add(jspIndex,BorderLayout.CENTER);
		indexPanel.add(btnListSearchIndex,BorderLayout.SOUTH);
		indexPanel.add(txtFindIndex,BorderLayout.NORTH);
		tabResults.addTab("Search Index",indexPanel);
		JPanel result = new JPanel(new BorderLayout());
		result.add(pnlSearchPanel,BorderLayout.NORTH);
		result.setBorder(new TitledBorder(""));
		result.add(tabResults,BorderLayout.CENTER);

		add(result);
		
		// Starts the index search with an empty keyword. In index mode SearchKeyWord never reads
		// the match checkboxes.
		new SearchKeyWord(this,hvf.helpFile,"",lstSearchIndexModel,true);

		//attach listeners
		btnSearch.addActionListener(this);
		// A checkbox's action command is its label, which matches none of the branches in
		// actionPerformed. Clicking one therefore only changes its state, which the search threads
		// read.
		chkExactMatch.addActionListener(this);
		chkMatchCase.addActionListener(this);
		chkAnyMatch.addActionListener(this);
		btnListSearchIndex.addActionListener(this);
		btnListSearchResult.addActionListener(this);
		// F5 in the result and index lists or on their buttons clears the viewer's highlights.
		RefreshKeyAdapter refresh = new RefreshKeyAdapter(hvf);
		lstLocations.addKeyListener(refresh);
		lstSearchIndex.addKeyListener(refresh);
		btnListSearchResult.addKeyListener(refresh);
		btnListSearchIndex.addKeyListener(refresh);
		// Runs after every key release, so the selection follows the text as it is typed.
		txtFindIndex.addKeyListener(new KeyAdapter(){
			  public void keyReleased(KeyEvent e){
				moveToItem(txtFindIndex.getText());
			  }
		   });
	}
	/**
	 * For example, "Open a file......TYPE:TEXT[3#12]intro" gives matchText "Open a file",
	 * componentNo 3, keywordPos 12 and pageName "intro".
	 */
	protected void moveToHelpPage(String stringFromList){
		int keywordPos=0;
		int componentNo=0;
		String matchText,pageName;
        int bracketPos;
		// "......" marks where the shown text ends in longer entries.
		int textEnd = stringFromList.indexOf("......");
		// short entries have no "......" before the type marker
		if (textEnd==-1) textEnd=stringFromList.lastIndexOf("TYPE:");
		matchText = stringFromList.substring(0,textEnd);
		// The numbers are taken between the last "[", "#" and "]", so those characters inside the
		// match text do not shift them, as long as the page name holds none.
		bracketPos=stringFromList.lastIndexOf("[");
		int posHash=stringFromList.lastIndexOf("#");
		componentNo = Integer.parseInt(stringFromList.substring(bracketPos+1,posHash));
		bracketPos=stringFromList.lastIndexOf("]");
 		keywordPos = Integer.parseInt(stringFromList.substring(posHash+1,bracketPos));
		pageName = stringFromList.substring(bracketPos+1,stringFromList.length());

		// A new navigation, so the page is recorded in history even after Previous or Next.
		hvf.pageMove = false;
		hvf.loadLinkPage(pageName);
		hvf.moveToComponent(componentNo);
		if (showresult)	hvf.highlightResult(keywordPos,componentNo,matchText);
	 }
	/**
	 * Matching ignores case, and the first entry in list order wins. Empty text selects the first
	 * entry if there is one, and no match leaves the selection as it was.
	 */
	protected void moveToItem(String item){
		int intItems = lstSearchIndexModel.getSize();
		for	(int i=0; i<intItems; i++){
			String currItem = lstSearchIndexModel.elementAt(i).toString();
		        item = item.toLowerCase();
		        if (currItem.toLowerCase().startsWith(item)){
			      lstSearchIndex.setSelectedIndex(i);
			      lstSearchIndex.ensureIndexIsVisible(i);
			      break;
		        }
		}
	}
	/**
	 * Branches are chosen by comparing the command with each button's own command, and each branch
	 * returns early when nothing is selected.
	 */
	public void actionPerformed(ActionEvent ae) {
		String eventName=ae.getActionCommand();
        String search="";
        if(eventName.equals(btnSearch.getActionCommand())){
			Object selected=cmbSearchItems.getSelectedItem();
			if (selected==null){
				return;
			}
			search=selected.toString();
			lstLocationsModel.removeAllElements();
			// The query is added to the combo box history on every search, even when it repeats an
			// earlier one.
			cmbSearchItems.addItem(cmbSearchItems.getSelectedItem());
			tabResults.setSelectedIndex(0);
			// Each press starts a new thread, and earlier search threads keep running alongside
			// it.
			new SearchKeyWord(this,hvf.helpFile,search,lstLocationsModel,false);
		}
		else if(eventName.equals(btnListSearchIndex.getActionCommand())){
			Object selected=lstSearchIndex.getSelectedValue();
			if (selected==null){
				return;
			}
			search=selected.toString();
			// Index entries point at links, so no highlight is drawn.
			showresult=false;
			moveToHelpPage(search);
		}
		else if(eventName.equals(btnListSearchResult.getActionCommand())){
			Object selected=lstLocations.getSelectedValue();
			if (selected==null){
				return;
			}
			search=selected.toString();
			showresult=true;
			moveToHelpPage(search);
		}
    }
}
