import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Settings editor backed by a serialized ProgramSettings in Settings/ProgramSettings.psf under the
 * application path. The panel is its own listener for the check boxes and buttons.
 */
public class SettingsPanel extends JPanel implements ActionListener{
	JComboBox cmbMaxSearchListItems,cmbSearchFieldFontSize;
	JLabel lblMaxSearchListItems,lblSearchFieldFontSize;
	JCheckBox chkNoStoreSearchList,chkCloseAll,chkShowAndClose,chkNoClose;
	JButton btnSave,btnClearSearchHistory;
	DesktopSearchFrame dsf;

	
	public SettingsPanel(DesktopSearchFrame dsff) {
		dsf = dsff;
		createComponents();
		
	}
	
	/**
	 * This Method Gathers all the Data from the dialog controls and stores it in the settings file (ProgramSettings.psf)
	 */
	public void storeSettings() {
		try {
			FileOutputStream fWriter = new FileOutputStream(new GeneralMethods().getApplicationPath() + "Settings/ProgramSettings.psf");
		
			ObjectOutputStream objOut = new ObjectOutputStream(fWriter);
			ProgramSettings ps = new ProgramSettings();
		
			ps.cmbSearchFieldFontSizeIndex = cmbSearchFieldFontSize.getSelectedIndex();
			// Both the index and the parsed item text are stored. With the items filled 8..20,
			// index 7 stores the value 15.
			ps.cmbSearchFieldFontSizeValue = Integer.parseInt(cmbSearchFieldFontSize.getItemAt(ps.cmbSearchFieldFontSizeIndex).toString());
			ps.cmbMaxSearchListItemsIndex = cmbMaxSearchListItems.getSelectedIndex();
			ps.cmbMaxSearchListItemsValue = Integer.parseInt(cmbMaxSearchListItems.getItemAt(ps.cmbMaxSearchListItemsIndex).toString());
			// The option codes below are 0 close all, 1 show and close, 2 no close, and 3 when no
			// box is checked.
			ps.chkNoStoreSearchListValue = chkNoStoreSearchList.isSelected();
		
			//Store the option chosen.
			//The Index should be stored, for the check boxes not important for the future.
			if(chkCloseAll.isSelected())
				ps.IndexingCompletionOption = 0;
			else if(chkShowAndClose.isSelected())
				ps.IndexingCompletionOption = 1;
			else if(chkNoClose.isSelected())
				ps.IndexingCompletionOption = 2;
			else
				ps.IndexingCompletionOption =3;
		
			// The file must be written before applySettings, because applySettings reads the file
			// back rather than the controls.
			objOut.writeObject(ps);
			objOut.flush();
			objOut.close();
			
			//Apply Settings from the Settings Dialog
			applySettings();
		}//End of TRY
		catch(Exception e) {
			// Any failure is reported with this file-not-found text, including a failed number
			// parse.
			new ErrorReport(dsf,1,"ErrorCode:Prog.12.1\n\n File not found:\nSettings/ProgramSettings.psf");
			
		}//End of CATCH
	}//End of Method storeSettings()
	
	/**
	 * Returns the Default Settings in the form of a ProgramSettings Object.
	 * 
	 * @return ProgramSettings
	 */
	protected ProgramSettings retDefaultSettings() {
		ProgramSettings defaultSettings = new ProgramSettings();
		
		// Only the indexes are set here; the Value fields are left as ProgramSettings creates
		// them. Index 7 gives font 15, index 0 gives 5 items, and option 2 is no close.
		defaultSettings.cmbSearchFieldFontSizeIndex = 7;
		defaultSettings.cmbMaxSearchListItemsIndex = 0;
		defaultSettings.chkNoStoreSearchListValue = false;
		defaultSettings.IndexingCompletionOption = 2;
		
		return defaultSettings;
	}//End of method retDefaultSettings()
	
	/**
	 * Reads the Settings stored in ProgramSettings.psf File.
	 * 
	 * @return ProgramSettings
	 */
	public ProgramSettings readSettings() {
		try {
		
			FileInputStream fReader = new FileInputStream(new GeneralMethods().getApplicationPath() + "Settings/ProgramSettings.psf");
			ObjectInputStream objIn = new ObjectInputStream(fReader);
		
			ProgramSettings ps = (ProgramSettings) objIn.readObject();
			objIn.close();
			
			return ps;
		}//End of TRY
		catch(Exception e) {
			// A missing or unreadable file ends the program, and System.exit never returns
			// normally, so callers do not get the null below.
			new ErrorReport(dsf,1,"ErrorCode:Prog.12.2\n\n File not found:\nSettings/ProgramSettings.psf");
			System.exit(0);
		}//End of CATCH
		return null;
	}//End of method readSettings()
	
	/**
	 * Sets the settings Read from the File in the controls.
	 */
	public void setSettingsValue() {
		ProgramSettings ps  = readSettings();
		
		// The combos must already be filled, or an out-of-range index makes setSelectedIndex
		// throw.
		cmbSearchFieldFontSize.setSelectedIndex(ps.cmbSearchFieldFontSizeIndex);
		cmbMaxSearchListItems.setSelectedIndex(ps.cmbMaxSearchListItemsIndex);
		chkNoStoreSearchList.setSelected(ps.chkNoStoreSearchListValue);
		if(ps.chkNoStoreSearchListValue)
			cmbMaxSearchListItems.setEnabled(false);
		else
			cmbMaxSearchListItems.setEnabled(true);
		
		// Code 3 checks no box, which relies on all three starting unchecked.
		int completionType = ps.IndexingCompletionOption;
		if(completionType==0) 
			chkCloseAll.setSelected(true);
		else if (completionType==1)
			chkShowAndClose.setSelected(true);
		else if (completionType==2)
			chkNoClose.setSelected(true);
	}//End of method setSettingsValue()
	
	/**
	 * This applies all the changed Settings.
	 */
	public void applySettings() 
	{
		ProgramSettings ps = readSettings();
		// The size comes from this panel's combo at the stored index, not from the stored value.
		int size = Integer.parseInt(cmbSearchFieldFontSize.getItemAt(ps.cmbSearchFieldFontSizeIndex).toString());
		dsf.txtSearch.setFont(new Font("Arial",Font.BOLD,size));
	}
	
	/**
	 * CREATES ALL THE COMPONENTS FOR THE DIALOG
	 */
	protected void createComponents() {
		setLayout(new BorderLayout());
		
		JPanel pnlMain = new JPanel(new BorderLayout());
		
		JPanel pnlSearchFieldSettings = new JPanel(new GridLayout(6,1));
		cmbSearchFieldFontSize = new JComboBox();
		cmbMaxSearchListItems = new JComboBox();
		// This must run before setSettingsValue, which selects by index.
		fillComboBoxValues();
		lblSearchFieldFontSize = new JLabel("Search Field FontSize");
		pnlSearchFieldSettings.add(lblSearchFieldFontSize);
		pnlSearchFieldSettings.add(cmbSearchFieldFontSize);
		chkNoStoreSearchList = new JCheckBox("Do not store Searched Items");
		pnlSearchFieldSettings.add(chkNoStoreSearchList);
		lblMaxSearchListItems = new JLabel("Maximum Searched Items to be stored");
		pnlSearchFieldSettings.add(lblMaxSearchListItems);
		pnlSearchFieldSettings.add(cmbMaxSearchListItems);
		btnClearSearchHistory = new JButton("Clear Search History");
		pnlSearchFieldSettings.add(btnClearSearchHistory);
		pnlSearchFieldSettings.setBorder(new TitledBorder("Search Field Settings"));
		pnlMain.add(pnlSearchFieldSettings,BorderLayout.WEST);
		
		// These three check boxes are made mutually exclusive in actionPerformed, but unchecking
		// the selected one leaves none checked.
		JPanel pnlIFOptions = new JPanel(new GridLayout(3,1));
		chkCloseAll = new JCheckBox("Close Indexing Details Window after Indexing without showing Index Report");
		chkShowAndClose = new JCheckBox("Close Indexing Details Window after Indexing and show Index Report");
		chkNoClose = new JCheckBox("Do nothing when Indexing Completed");
		pnlIFOptions.add(chkCloseAll);
		pnlIFOptions.add(chkShowAndClose);
		pnlIFOptions.add(chkNoClose);
		pnlIFOptions.setBorder(new TitledBorder("Indexing Facility Settings"));
		
		JPanel pnlBottom = new JPanel(new BorderLayout());
		btnSave = new JButton("Save Settings");
		pnlBottom.add(btnSave,BorderLayout.WEST);
		pnlBottom.setBorder(new TitledBorder(""));
		
		pnlMain.add(pnlBottom,BorderLayout.SOUTH);
		pnlMain.add(pnlIFOptions,BorderLayout.CENTER);
		
		add(pnlMain,BorderLayout.CENTER);
		
		//Set the ActionListener in checkbox & button class, so that the instance become the action listener.
		chkNoStoreSearchList.addActionListener(this);
		btnClearSearchHistory.addActionListener(this);
		btnSave.addActionListener(this);
		chkCloseAll.addActionListener(this);
		chkShowAndClose.addActionListener(this);
		chkNoClose.addActionListener(this);
		
		//Added Mouse Event to check whether something is changed??
		cmbMaxSearchListItems.addMouseListener(new MouseAdapter() {				
				public void mouseClicked(MouseEvent me) {
					btnSave.setEnabled(true);
				}
			
		} );
			
		//Added Mouse Event to check whether something is changed??
		cmbSearchFieldFontSize.addMouseListener(new MouseAdapter() {				
				public void mouseClicked(MouseEvent me) {
					btnSave.setEnabled(true);
				}
			
		} );
				
		//Set some Mnemonics
		btnSave.setMnemonic(KeyEvent.VK_A);
		btnClearSearchHistory.setMnemonic(KeyEvent.VK_C);
		chkNoStoreSearchList.setMnemonic(KeyEvent.VK_D);
		
		// setSelected does not fire action events, so loading the values does not trigger the
		// dirty logic. Save is disabled just after.
		setSettingsValue();
		
		//Disables Save Button
		btnSave.setEnabled(false);
		
		//Set The Tool Tip Text
		setComponentToolTipTexts();
	}//End of method createComponents()

	protected void setComponentToolTipTexts() {
		chkNoStoreSearchList.setToolTipText("If you check this option, the search queries will not  be stored any more");
		btnClearSearchHistory.setToolTipText("Clicking this button will clear all the search History and  clear all search queries");
		btnSave.setToolTipText("Clicking this button will save the changed settings.If this button is Enabled the settings are not yet saved");
	}//End of method setComponentToolTipTexts()
	
	protected void clearSearchHistory() {
		String msg = "This delete all the list of searched Files/Folders.\nAre you sure you want to continue ?.";
		// Only YES deletes. No, Cancel and closing the dialog change nothing.
		int retVal = JOptionPane.showConfirmDialog(this,msg,"Confirm",JOptionPane.YES_NO_CANCEL_OPTION);
		if(retVal == JOptionPane.YES_OPTION) {
			File f = new File(new GeneralMethods().getApplicationPath() + "Settings/SearchList.lst");
			f.delete();
			// This clears the search field's in-memory list as well as the stored file, and leaves
			// the field empty as at the start.
			dsf.txtSearch.removeAllItems();
			dsf.txtSearch.setSelectedItem("");
		}
	}//End of method clearSearchHistory()
		
	public void actionPerformed(ActionEvent ae) {
		
		String cmd = ae.getActionCommand();
		// The branches match on action command, which defaults to each button's label, so the
		// labels must stay distinct.
		if(cmd.equals(chkNoStoreSearchList.getActionCommand())) {
			btnSave.setEnabled(true);
			if(chkNoStoreSearchList.isSelected())
				cmbMaxSearchListItems.setEnabled(false);
			else
				cmbMaxSearchListItems.setEnabled(true);
		}//End of IF
		else if(cmd.equals(btnSave.getActionCommand())) {
			storeSettings();
			btnSave.setEnabled(false);
		}
		else if(cmd.equals(btnClearSearchHistory.getActionCommand()))
			clearSearchHistory();
		else if(cmd.equals(chkCloseAll.getActionCommand())) {
			btnSave.setEnabled(true);
			// Checking one option clears the other two.
			if(chkCloseAll.isSelected()) {
				chkShowAndClose.setSelected(false);
				chkNoClose.setSelected(false);
			}
		}
		else if(cmd.equals(chkShowAndClose.getActionCommand())) {
			btnSave.setEnabled(true);
			if(chkShowAndClose.isSelected()) {
				chkCloseAll.setSelected(false);
				chkNoClose.setSelected(false);
			}
		}
		else if(cmd.equals(chkNoClose.getActionCommand())) {
			btnSave.setEnabled(true);
			if(chkNoClose.isSelected()) {
				chkCloseAll.setSelected(false);
				chkShowAndClose.setSelected(false);
			}			
		}
		
	}//End of method actionPerformed(ActionEvent ae)
		
	protected void fillComboBoxValues() {
		//Fill Values for cmbMaxSearchListItems Combo Box by Multiples of 5
		for(int i=5;i<=100;i=i+5)
			cmbMaxSearchListItems.addItem(i);
		// 13 items, 8..20; index i holds 8+i.
		for(int i=8;i<=20;i++)
			cmbSearchFieldFontSize.addItem(i);
	}//End of fillComboBoxValues()
	
}//End of Class SettingsPanel
