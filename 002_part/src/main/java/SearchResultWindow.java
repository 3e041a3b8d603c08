/*
 * Shows the matches of a running search in a four-column table and lets the user act on them. The
 * search side calls addSearchResult once per match, setSearchDetails with the location being
 * scanned, and reportSearchEnd when it finishes. The count and searchEnd fields record progress
 * and are read by the popup and close logic. A right-click popup is built once in createTablePopup
 * and enabled per selection in firePopup. Both buttons and every popup item are routed through
 * actionPerformed, and stopping or closing early sets fc.stop to true.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class SearchResultWindow extends JFrame implements ActionListener
{
	JTable tblResult ;
	/**
	 * Column order is fixed: index 0 is the name, 1 the full path, 2 the size in KB, 3 the
	 * last-modified text; sortResult and the popup actions read cells by these indexes.
	 */
	final String[] colHeads = {"Name","Full Path" ,"Size [KB]","Last Modified"};
	JScrollPane jsp ;
	
	Color white = Color.white;							// define various required colors
	Color light = new Color(210,129,21);	
	Color currColor = white;
	
	/**
	 * The model starts with zero rows; addSearchResult, deleteFile, removeItem and sortResult are
	 * the only places that change its rows.
	 */
	DefaultTableModel dfmSearch = new DefaultTableModel(colHeads,0);
	
	JButton btnStop ;								// declare all the button which is used in the application
	JButton btnClose ;
	
	JLabel lblFileNumFound ;
	JLabel lblLookingIn		;
	JLabel lblInformation	;
	JLabel lblSearchInformation	;
	
	/**
	 * Number of rows currently listed: incremented per added result and decremented per deleted or
	 * removed row; firePopup shows no menu while it is zero.
	 */
	int count = 0 ;
	/**
	 * Set only by reportSearchEnd; once true, closeWindow disposes without asking for
	 * confirmation.
	 */
	boolean searchEnd = false ;
	
	JPanel pnlWindow = new JPanel();
	FileCheck fc = null ;
	
	TextAnimation ta = null ;
	JPopupMenu tlbOptionPopup = null ;
	JMenuItem popupExecute	;
	JMenuItem popupSortByName ;
	JMenuItem popupSortBySize  ;
	JMenuItem popupSortByDate ;
	JMenuItem popupRename	 ;
	JMenuItem popupDelete	  ;
	JMenuItem popupRemoveItem ;
	JMenuItem popupShowProperty ;
	
	
	/**
	 * fc must be assigned before createWindow, because the title and createTablePopup read
	 * fc.fileBackup and fc.searchType.
	 */
	public SearchResultWindow(FileCheck fileCheck)
	{
		super();
		
		fc = fileCheck;
		setTitle("Search Result for query: [ "+fc.fileBackup+" ]");
		   
		createWindow();
		pack();
		setSize(500,400);
		// The default close is disabled so the window listener's call to closeWindow decides
		// whether the window is really disposed.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setVisible(true);
		
		
	}
	
	public void createWindow()
	{
		
		
		JPanel tblPanel  = new JPanel(new GridLayout(1,1));
		JPanel ctrlPanel = new JPanel(new BorderLayout());
		
		// Two-by-two grid: Stop, Close, the match counter, and an empty fourth cell.
		JPanel tmpPanel  = new JPanel(new GridLayout(2,2));
		
		pnlWindow.setLayout(new BorderLayout());
		
		  
		btnStop  = new JButton("Stop Search"); 
		btnClose = new JButton("Close Window");
		
		lblFileNumFound = new JLabel();
		lblInformation  = new JLabel("Searching In Progress.....");
		lblSearchInformation = new JLabel("Search Information :");
		
		tmpPanel.add(btnStop);
		tmpPanel.add(btnClose);
		tmpPanel.add(lblFileNumFound);
		
		tmpPanel.setBorder (new TitledBorder(""));
		
		ctrlPanel.add(tmpPanel,BorderLayout.CENTER);
		
		lblLookingIn = new JLabel("Looking in :");
		
		// tmpPanel is reused for a second, two-row panel holding the status line and the current
		// search location.
		tmpPanel = new JPanel(new GridLayout(2,1));
		
		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(lblSearchInformation,BorderLayout.WEST);
		pnl.add(lblInformation,BorderLayout.EAST);
		pnl.setBorder (new TitledBorder(""));
		
		tmpPanel.add(pnl);
		
		pnl = new JPanel(new GridLayout(1,1));
		pnl.add(lblLookingIn);
		pnl.setBorder(new TitledBorder(""));
		
		tmpPanel.add(pnl);
		
		ctrlPanel.add(tmpPanel,BorderLayout.SOUTH);
		
		tblResult =  new JTable(dfmSearch);
		tblResult.setShowHorizontalLines(false);
		tblResult.setShowVerticalLines(false);
		tblResult.repaint();
		
		jsp =  new JScrollPane(tblResult);
		tblPanel.add(jsp);
		
		tblPanel.setBorder(new TitledBorder("Search Result"));
		
		pnlWindow.add(tblPanel,BorderLayout.CENTER);
		pnlWindow.add(ctrlPanel,BorderLayout.SOUTH);
			
		add(pnlWindow);
		// The popup items must exist before any event arrives, since firePopup and actionPerformed
		// dereference them.
		createTablePopup();
		btnStop.addActionListener(this);
		btnClose.addActionListener(this);
		
		
	    lblInformation.setFont(new Font("Arial",Font.BOLD,12));
		
		
		ta = new TextAnimation(lblInformation);
		
		// Close stays disabled until the user presses Stop or reportSearchEnd runs.
		btnClose.setEnabled(false);
		tblResult.getTableHeader().setReorderingAllowed(false);
		tblResult.repaint();
		
		
		
		
		// Both press and release are forwarded because platforms differ in which of the two
		// reports isPopupTrigger as true.
		tblResult.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				firePopup(me);
			 	}
			public void mouseReleased(MouseEvent me) {
				firePopup(me);
			 	}
		  	});
		
		addWindowListener(new WindowAdapter()
		{
			
			public void windowClosing(WindowEvent we)
			{
				closeWindow();
				
			}
		});
	}
	
	
	/**
	 * Bubble-sorts a string copy of every row in ascending order, then replaces the model's
	 * contents in one setDataVector call. sortby 0 compares names case-sensitively, so "Zeta"
	 * sorts before "alpha". sortby 2 parses the size column as a long. sortby 3 rereads each
	 * file's modification time from disk through its full path instead of parsing the displayed
	 * date. Any other value never swaps, leaving the order unchanged.
	 */
	protected void sortResult(int sortby)
	{
		int size = dfmSearch.getRowCount();
		boolean swap = false;
		
		String data[][] = new String[size][4];
		
		for(int i=0;i<size;i++)
		{
			for(int j = 0; j<4;j++)
			{
				// Column reordering is disabled in createWindow, so view column j is always model
				// column j here.
				data[i][j] =  tblResult.getValueAt(i,j).toString();
			}
		}//for
		
		String[] temp = new String[4];
		
		for(int i =0;i<size;i++)
		{
			for(int j=0; j< (size -1 -i);j++)
			{
				 if(data[j][sortby].compareTo(data[j+1][sortby])>0 && sortby == 0)
				 {
				 	swap = true;
				 }
				 else if(sortby ==2)
				 {
				 	// Rows added by addSearchResult hold whole-KB digits, so these parses succeed
				 	// for them.
				 	long size1 = Long.parseLong(data[j][sortby]);
				 	long size2 = Long.parseLong(data[j+1][sortby]);
				 	if(size1>size2)
				 	{
				 		swap = true;
				 	}
				 } 
				 else if(sortby == 3)
				 {
				 	// A path that no longer exists reports lastModified as 0, so such rows sort to
				 	// the front.
				 	File f = new File(data[j][1]);
				 	Date dt1 = new Date(f.lastModified());
				 	f = new File(data[j+1][1]);
				 	Date dt2 = new Date(f.lastModified());
				 	
				 	if(dt1.after(dt2))
				 	{
				 		swap =  true ;
				 	}
				 }
				 
				 if(swap)
				 {
				 	for(int k=0;k<4;k++)
				 	{
				 		temp[k] = data[j][k];
				 	}
						 	
				 	for(int k=0;k<4;k++)
				 	{
				 		data[j][k] = data[j+1][k];
				 		data[j+1][k] = temp[k];
				 	}
				 	
					// Cleared after each exchange so the next pair starts without a pending swap.
					swap = false;	 	
				 }
			}//for inner loop
		}//for outer loop
		
		// Now update the dfmSearch default Table model according to the newly arranged data
		
		dfmSearch.setDataVector(data,colHeads);
		
		
	}
		
	protected void firePopup(MouseEvent me)
	
	{
		if(me.isPopupTrigger())
		{
			if(count != 0)
			{
				// getSelectedRow gives the first selected row, or -1 when none is selected. In
				// that case only the sort and Properties items remain usable.
				int index = tblResult.getSelectedRow();	
				if(index == -1)
				{
					popupExecute.setEnabled(false);
					popupDelete.setEnabled(false);
					popupRename.setEnabled(false);
					popupRemoveItem.setEnabled(false);
				}
				else
				{
					
					popupDelete.setEnabled(true);
					popupRename.setEnabled(true);
					popupRemoveItem.setEnabled(true);
					String itemVal = tblResult.getValueAt(index,0).toString();
					
					// Only these two exact suffixes enable Execute; a mixed-case name such as
					// "a.Exe" leaves it disabled.
					if(itemVal.endsWith(".exe") || itemVal.endsWith(".EXE"))
					{
						popupExecute.setEnabled(true);
					}
					else
					{
					
						popupExecute.setEnabled(false);
					}
			
				}
					
				tlbOptionPopup.show(tblResult,me.getX(),me.getY());
			}
		}
	}
	
	protected void openItem()
	{
		int ind =-1;
		try
		{
			ind = tblResult.getSelectedRow();
			if(ind != -1)
			{
				Runtime r= Runtime.getRuntime();
				// The full path is passed as the single element of the command array, so it is
				// started as a program directly, with no shell involved.
				Process p = r.exec(new String[] { tblResult.getValueAt(ind,1).toString() });
				if(p == null)
				{               
		   			String msg = "Could not complete the request.\nPlease make sure that the file is accesible to this program.\n";
		   			JOptionPane.showMessageDialog(this,msg,"Information",JOptionPane.INFORMATION_MESSAGE);
				}	
			}	
		}	
		catch(Exception e)
		{
			// Any exception raised while starting the program is reported here together with the
			// selected row's path.
			new ErrorReport(fc.dsf,
							1,
							"ErrorCode:Prog.11.1\n\n Error Executing File :"+tblResult.getValueAt(ind,1).toString());
		}
	}
		
	protected void createTablePopup()
	{
		tlbOptionPopup  = new JPopupMenu();
		popupExecute	= new JMenuItem("Execute");
		
		// searchType 0 is the case the other dialogs word as "file". Execute and sort-by-size are
		// added to the menu only for it, but both items are still created so actionPerformed can
		// compare their commands.
		if(fc.searchType == 0)
		{
			tlbOptionPopup.add(popupExecute);
		}
		
		popupSortByName = new JMenuItem("Sort Result By Name");
		tlbOptionPopup.add(popupSortByName);
			
		popupSortBySize  = new JMenuItem("Sort Result By Size");
			
		if(fc.searchType == 0)
		{
			tlbOptionPopup.add(popupSortBySize);
		}	
		
		popupSortByDate = new JMenuItem("Sort Result By Date");
		tlbOptionPopup.add(popupSortByDate);
			
		popupRemoveItem = new JMenuItem("Remove selected items from List");
		tlbOptionPopup.add(popupRemoveItem);
			
		popupRename	 = new JMenuItem("Rename");
		tlbOptionPopup.add(popupRename);
			
		popupDelete	  = new JMenuItem("Delete");
		tlbOptionPopup.add(popupDelete);
		
		popupShowProperty = new JMenuItem("Show Properties");
		tlbOptionPopup.add(popupShowProperty);
			
		popupRemoveItem.addActionListener(this);
		popupExecute.addActionListener(this);
		popupSortByName.addActionListener(this);
		popupSortBySize.addActionListener(this);
		popupSortByDate.addActionListener(this);
		popupRename.addActionListener(this);
		popupDelete.addActionListener(this);
		popupShowProperty.addActionListener(this);
	}
	
	
	/**
	 * Deletes the first selected row's file from disk. File.delete removes a directory only when
	 * it is empty; on failure the row stays and a message is shown.
	 */
	protected void deleteFile()
	{
		int index = tblResult.getSelectedRow();
		
		String msg  ;
		
		if(fc.searchType == 0)
		{
			msg = "Are you sure you want to delete this file physically ?.\n";
		}
		else
		{
			msg = "Are you sure you want to delete this folder physically ?.\n";
		}
		
		int retVal = JOptionPane.showConfirmDialog(this,msg,"Confirmation",JOptionPane.YES_NO_CANCEL_OPTION);
		
		// Only Yes deletes; No and Cancel leave the file alone.
		if(retVal == JOptionPane.YES_OPTION)
		{
			File f = new File(tblResult.getValueAt(index,1).toString());
			boolean success = f.delete();
			
			if(!success)
			{
				msg = "Could not complete the requested Operation.\n";
				JOptionPane.showMessageDialog(this,msg,"Information",JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				// The table and the counter change only after the disk deletion succeeds.
				dfmSearch.removeRow(index);
				count--;
				lblFileNumFound.setText("Number of Match Found "+Long.toString(count));
				
			}
		}
	}
	
	
	/**
	 * Removes every selected row from the list only; nothing on disk is touched.
	 */
	protected void removeItem()
	{
		int[] index = tblResult.getSelectedRows();
			
		if(index != null)
		{
			
			String msg  = "Are you sure you want to remove selected item(s) from list?.";
			int retVal  = JOptionPane.showConfirmDialog(this,msg,"Confirm Remove",JOptionPane.YES_NO_CANCEL_OPTION);
			 
			if(retVal == JOptionPane.YES_OPTION)
			{
				// Rows are removed from the highest index down so the earlier indexes stay valid.
				// With rows {1,3} selected, removing row 1 first would shift row 3 to position 2.
				for(int i=index.length -1;i>=0;i--)
				{
					dfmSearch.removeRow(index[i]);
					count--;
				}

				tblResult.repaint();
				lblFileNumFound.setText("Number of match found :  "+Long.toString(count));
			}
		}
	}
		
	/**
	 * Renames the first selected entry in place within its current folder.
	 */
	protected void renameFile()
	{
		int index = tblResult.getSelectedRow();
		
		String fileName = tblResult.getValueAt(index,1).toString();
		// Backslashes are normalised so the last separator is found in either style.
		// "C:\dir\a.txt" becomes "C:/dir/a.txt", ind is 6, and the folder prefix is "C:/dir/".
		fileName = fileName.replace('\\','/');
		int ind = fileName.lastIndexOf("/");	
		
		
		String msg ;
		if(fc.searchType == 0)
		{
			msg = "Enter the new File Name with Extension";
		}
		else
		{
			msg = "Enter the new folder Name with Extension";
		}	
		
		
		String newname = JOptionPane.showInputDialog(msg);
		
		// The prompt is shown before this check; Cancel returns null, which skips the rename
		// entirely.
		if(index != -1 && ind != -1 && newname != null)
		{
			fileName = fileName.substring(0,ind + 1);
			
			File f = new File((fileName + tblResult.getValueAt(index,0).toString()));
			
			boolean check = f.renameTo(new File(fileName + newname));
			
			if(!check)
			{
				msg = "Could not complete the requested Operation.\n";
				JOptionPane.showMessageDialog(this,msg,"Information",JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				// Both the name and the full-path cells are updated so later actions on this row
				// use the new path.
				tblResult.setValueAt(newname,index,0);
				tblResult.setValueAt(fileName + newname,index,1);
			}	
		}		
	}
		

	
	/**
	 * Called by the search side when scanning finishes. It sets ta.stop to true, drops ta, swaps
	 * which button is enabled and sets searchEnd; the status text depends on whether count is
	 * zero.
	 */
	public void reportSearchEnd()
	{
		ta.stop = true;
		ta = null;
		btnStop.setEnabled(false);
		btnClose.setEnabled(true);
		searchEnd = true;
		
		if(count == 0)
		{
			lblInformation.setText("Search Ended :No Result Found");
			
		}
		else
		{
			
			lblInformation.setText("Search Ended");
		}
	}
	
	protected void closeWindow()
	{
		if(!searchEnd)
		{
		
			String msg = "The search is not complete yet.\nAre you sure you want to close the window and stop the current search?.";
			int retval = JOptionPane.showConfirmDialog(this,msg,"Confirm",JOptionPane.YES_NO_OPTION);
			
			if(retval == JOptionPane.YES_OPTION)
			{
				// The stop flag is set on fc before the window drops its reference to fc and
				// disposes itself.
				fc.stop = true;
				
				
				setVisible(false);
				fc = null;
				this.dispose();
			}
		}
		else
		{
			setVisible(false);
			fc = null;
			this.dispose();			
		}
	}
	
	public void setSearchDetails(String currLocation)
	{
		lblLookingIn.setText("Looking in :"+ currLocation);
	}
	
	/**
	 * datamodi is a millisecond timestamp and size is in bytes. Integer division rounds the size
	 * down to whole KB, but any nonzero size under 1024 shows as 1: 500 gives 1, 2047 gives 1,
	 * 2048 gives 2, and 0 stays 0.
	 */
	public void addSearchResult(String fileName,String file,Long datamodi,long size)
	{
		Date dt = new Date(datamodi.longValue());
		long filesize = size/1024;
		
		if(filesize == 0 && size !=0)
		{
			size = 1;
		}
		else
		{
			size = filesize;
		}
		
		String[] details = new String[5];
		
		details[0] =  fileName;
		details[1] =  file;
		details[2] =  Long.toString(size);
		// The date cell stores Date.toString text; sortResult(3) never parses it and reads the
		// file's time from disk instead.
		details[3] =  dt.toString();
		
			dfmSearch.addRow(details);
		
		count++;
		lblFileNumFound.setText("Number of Match Found :  " + Integer.toString(count));
		tblResult.repaint();
	}
	
	
	/**
	 * Dispatches on the action command, which is the text of the button or menu item that fired,
	 * so every label must stay distinct. Stop sets fc.stop but leaves searchEnd false, so the
	 * window close still asks for confirmation afterwards.
	 */
	public void actionPerformed(ActionEvent ae)	
	{
		String cmd = ae.getActionCommand();
		
		if(cmd.equals(btnStop.getActionCommand()))
		{
			fc.stop = true;
			btnClose.setEnabled(true);
			
		}
		else if(cmd.equals(btnClose.getActionCommand()))
		{
			setVisible(false);
			this.dispose();
		}
		else if(cmd.equals(popupExecute.getActionCommand()))
		{
			openItem();
		}
		else if(cmd.equals(popupRename.getActionCommand()))
		{
			renameFile();
		}
		else if(cmd.equals(popupSortByName.getActionCommand()))
		{
			sortResult(0);
		}
		else if(cmd.equals(popupSortBySize.getActionCommand()))
		{
			sortResult(2);
		}
		else if(cmd.equals(popupSortByDate.getActionCommand()))
		{
			sortResult(3);
		}
		else if(cmd.equals(popupDelete.getActionCommand()))
		{
			deleteFile();
		}
		else if(cmd.equals(popupRemoveItem.getActionCommand()))
		{
			removeItem();
		}
		else if(cmd.equals(popupShowProperty.getActionCommand()))
		{
		
			
			// Properties acts on the first selected row and does nothing when no row is selected.
			int ind = tblResult.getSelectedRow();
			if(ind != -1)
			{
				new SearchResultProperty(this,new File(tblResult.getValueAt(ind,1).toString()),tblResult.getValueAt(ind,0).toString());
			}
		}
	}
	
}
