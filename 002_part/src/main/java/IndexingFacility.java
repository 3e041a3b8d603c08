/*
 * Builds a Swing panel for picking drives and directories to index and for managing the index
 * files kept in the "indexfiles/" folder under the application path. The panel has three columns:
 * a table of locations and index names that Start Indexing hands to IndexFile, a list that shows
 * drives, finished index files or ones flagged by an "ErrorIndexing" marker, and a details form.
 * Every button, checkbox and popup item reports to actionPerformed, which branches on the action
 * command. The two models lstIndexModel and lstDriveModel are shared state, and which checkbox is
 * selected decides how getIndexFileDetails and deleteFile behave.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class IndexingFacility extends JPanel implements ActionListener
{
	JComboBox cmbDrives;
	JList lstDrives;
	JTable lstIndexDirectories;
	JTextField txtIndexFile;	
	JTextField txtIndexDirectory;
	JTextField txtDateModified;
	JButton btnIndex;
	JButton btnContinueIndex;
	JButton btnBrowse;
	JButton btnContinueIndexing;
	JCheckBox chkShowDrives;
	JCheckBox chkShowIndexFiles;
	JCheckBox chkShowErrorIndexFiles;
   	JTextField txtInformation;
	
	DesktopSearchFrame dsf;
	
	int drivecount;
	String drives[];
    JScrollPane jsp;
	
	String strIndexing="R";
	JLabel lblDrives;
	String indexFolder=null;
	
	JPopupMenu indexPopup;
	JPopupMenu indexDirectoryPopup;
    
	/**
	 * Column 0 holds the path to index and column 1 the name used to build its index file names,
	 * so each row is a two-element String array.
	 */
	public static final String[] indexColHeads={"Drive/Directory","Name for Indexed File"};
	DefaultTableModel lstIndexModel = new DefaultTableModel(indexColHeads,0);
    
	DefaultListModel lstDriveModel =new DefaultListModel();
    
    public IndexingFacility(DesktopSearchFrame frame)
    {
    	dsf=frame;
      
		createComponents();
      
		// creating popup and adding listener to show popup and register key event
        createIndexPopup();
        // createComponents must run first because it creates lstDrives and lstIndexDirectories,
        // and createIndexPopup must run before this line so the listener receives a non-null
        // indexPopup.
        MouseListener indexMouseListener = new IndexMouseListener(lstDrives,indexPopup,this);
        lstDrives.addMouseListener(indexMouseListener);
        
        // indexDirectoryPopup already exists here because createComponents calls
        // createIndexDirectoryPopup.
        MouseListener indexDirectoryPopupListener = new IndexDirectoryPopupListener(lstIndexDirectories,indexDirectoryPopup,this);
        lstIndexDirectories.addMouseListener(indexDirectoryPopupListener);
        
        lstIndexDirectories.addKeyListener(new KeyAdapter(){
        	public void keyPressed(KeyEvent ke)
        	{
        		if(ke.getKeyCode()==KeyEvent.VK_DELETE)
        		{
        			removeIndexItem();
        		}
        	}
        });
        
     }
    
    public void checkStatus()
	{
		// The Start Indexing button is enabled only while the table has at least one row.
		if(lstIndexModel.getRowCount()<=0)
			btnIndex.setEnabled(false);
		else
		    btnIndex.setEnabled(true);
	}
    
    public void setComponentColor(Color c)
    {
    	btnBrowse.setForeground(c);
    	btnIndex.setForeground(c);
    }
	
	/**
	 * Appends rows to the location table and skips any whose path already has a row; a one-letter
	 * path is treated as a drive and gets ":" written into the caller's array, so "D" is stored
	 * and compared as "D:".
	 */
	protected void addIndexItem(String item[][])
	{
	    boolean duplicate =false;
		int size=lstIndexModel.getRowCount();
		
		if(size>0)
		{
			// This is a snapshot of the rows taken before the call, so each new item is checked
			// only against rows that were already there.
			String data[][]=new String[size][2];
			for(int i=0;i<size;i++)
			{
			    data[i][0] = lstIndexModel.getValueAt(i,0).toString();// path of file/folder is at 0 position
				data[i][1] = lstIndexModel.getValueAt(i,1).toString();// index file name is at 1
			}
			
			for(int i=0;i<item.length;i++)
			{
			   duplicate=false;
			   for(int j=0;j<data.length;j++)
			   {
				   
					// compared as it will be stored, a drive letter with its ":"
					if((item[i][0].length()==1 ? item[i][0]+":" : item[i][0]).equals(data[j][0]))
					{
						duplicate=true;
						break;
					}
			   }
			   if(!duplicate)
			   {
				   if(item[i][0].length()==1) // if the length is 1 then it represents a drive and
				                             // hence we need to append ":" in the name
				   {
					   item[i][0]+=":";
					   lstIndexModel.addRow(item[i]);
				   }
				   else
				       lstIndexModel.addRow(item[i]);
			   }
			}
		}
		else
		{
			// With an empty table there is nothing to compare against, and every item is added
			// after the same drive-letter adjustment.
			for(int i=0;i<item.length;i++)
			{
				if(item[i][0].length()==1) // if the length is 1 then it represents a drive and
                                          // hence we need to append ":" in the name
			    {
				  item[i][0]+=":";
				  lstIndexModel.addRow(item[i]);
			    }
			    else
				lstIndexModel.addRow(item[i]);
			}
		}
	}
	
	/**
	 * Copies the table into a fresh array in row order, or returns null when it is empty;
	 * checkIndexItemsValidity treats null as invalid, so indexing then does not start.
	 */
	protected String [][] retSelectedLocations()
	{
	   	int size=lstIndexModel.getRowCount();
	   	int pos=0;
	   	if(size<=0)
	   		return null;
	   	String searchDrives[][]=new String[size][2];
	   	for(pos=0;pos<size;pos++)
	   	{
	   		
	   		searchDrives[pos][0]=lstIndexModel.getValueAt(pos,0).toString();
	   		searchDrives[pos][1]=(lstIndexModel.getValueAt(pos,1)).toString();
	   	}
	   	return searchDrives;
	}
	
	/**
	 * Shows a multi-select directory chooser and turns each choice into a {path, index name} pair,
	 * or returns null on cancel or when any chosen path does not exist, and in that case none of
	 * the chosen paths are returned.
	 */
	protected String [][] getIndexFolder()
	{
		
		JFileChooser folderChooser=new JFileChooser();
		folderChooser.setApproveButtonToolTipText("Select the Folder to be encrypted");
		folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		folderChooser.setMultiSelectionEnabled(true);
		int retVal = folderChooser.showOpenDialog(this);
		if(retVal == JFileChooser.APPROVE_OPTION)
		{
			File[] dir = folderChooser.getSelectedFiles();
			if(dir == null)
				return null;
			String [][] data = new String[dir.length][2];
			for(int i=0;i<dir.length;i++)
			{
				if(!dir[i].exists())
				{
					String msg = "The path does not exist\n"+dir[i].getPath();
					
					JOptionPane.showMessageDialog(this,msg,"Error",JOptionPane.WARNING_MESSAGE);
					return null;
				}
				
				data[i][0] = dir[i].getPath();
				// convert all '\' to '/' to keep the paths consistent
				data[i][0]= data[i][0].replace('\\','/');
				// a short path is a drive root; otherwise the part after the last "/" is used as the name
				if(data[i][0].length()<4)
				{
					int ind = data[i][0].indexOf(":");		
					data[i][0] = data[i][0].substring(0,ind+1);
					data[i][1] = data[i][0].substring(0,ind)+"[DRIVE]";
				}
				else
				{
				    int ind = data[i][0].lastIndexOf("/");				
			    	data[i][1] = data[i][0].substring(ind+1,data[i][0].length());
				}
			}
			
			// The caller still has to pass the result to addIndexItem for rows to appear.
			btnIndex.setEnabled(true); // as some files have been selected
			return data;
		}
		return null;
	}
	
	/**
	 * Fills the details form for index name f, but only when both its IndexFile.MWDSIF and
	 * IndexFolder.MWDSIFO files exist; otherwise the fields keep their current text.
	 */
	protected void getIndexFileDetails(String f)
	{
		try
		 {
		   String indexFile=new GeneralMethods().getApplicationPath()+"indexfiles/"+f+"IndexFile.MWDSIF";
		   String indexFolder=new GeneralMethods().getApplicationPath()+"indexfiles/"+f+"IndexFolder.MWDSIFO";
		   
		   File ffile=new File(indexFile);
		   File ffolder=new File(indexFolder);
		   
		   if(ffile.exists() && ffolder.exists())
		   {
			   txtIndexFile.setText(f+"IndexFile.MWDSIF");
			   txtIndexFile.setCaretPosition(0);
			   txtIndexDirectory.setText(f+"IndexFolder.MWDSIFO");
			   txtIndexDirectory.setCaretPosition(0);
			   txtDateModified.setText(new Date(ffile.lastModified()).toString());
               txtDateModified.setCaretPosition(0);
			   
			   // The message depends on which list mode is active, not on the files themselves,
			   // because the checkboxes decide whether the list holds flagged or finished index
			   // files.
			   if(chkShowErrorIndexFiles.isSelected())
			   {
				   txtInformation.setForeground(Color.red);
				   txtInformation.setText("This file is not indexed completely.\nThis file will not be available for searching.\nPlease run indexing for this File to make it\navailable for searching");
			   }
			   else if(chkShowIndexFiles.isSelected())
				   txtInformation.setText("This file is completely Indexed");
			   txtInformation.setCaretPosition(0);

		   }
		 }
		 catch(Exception e)
		 {
	  		// Any exception while building paths or reading file data is reported through
	  		// ErrorReport with code Prog.6.1 instead of reaching the caller.
	  		new ErrorReport(dsf,1,"ErrorCode:Prog.6.1"+"\n"+"\n"+"Indexed File Not Found:"+f);
		 }
	}
	
	// creates the popup for the list of drives or indexed files
	protected void createIndexPopup()
    {
    	indexPopup = new JPopupMenu();
    	    	   	
        JMenuItem item = new JMenuItem("Remove this File From Harddisk");
        // actionPerformed recognises this item by its label text, so the label and the string
        // compared there must stay identical.
        item.addActionListener(this);
    	indexPopup.add(item);
    }
    
    protected void createIndexDirectoryPopup()
    {
    	indexDirectoryPopup = new JPopupMenu();
    	    	   	
    	JMenuItem item = new JMenuItem("Remove this item");
    	// The three labels below are matched as literal strings in actionPerformed.
    	item.addActionListener(this);
    	indexDirectoryPopup.add(item);
    	
    	item = new JMenuItem("Clear All");
    	item.addActionListener(this);
    	indexDirectoryPopup.add(item);
    	
    	item = new JMenuItem("Change Index File Name");
    	item.addActionListener(this);
    	indexDirectoryPopup.add(item);
    }
    
    protected void createComponents()
    {
    	lblDrives = new JLabel("Click on a drive to add to Index List");
        lstDrives = new JList(lstDriveModel);
        lstDrives.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Loads the drive list before the layout is built, which matches chkShowDrives being
        // selected further down.
        getDrives();
        //--------------------------------------
        GridLayout grd=new GridLayout(1,3);
        // One row with three columns: the indexing panel, the drives/index-files panel and the
        // details panel, added in that order.
        setLayout(grd);
        //-------------------------------------------------
        BorderLayout gltIndexing =new BorderLayout();
        JPanel pnlIndexing=new JPanel(gltIndexing);
        
        btnBrowse=new JButton("Browse for Folder(s) to Index...");
        JPanel pnlIndexingCtrls=new JPanel(new GridLayout(2,1));
        pnlIndexingCtrls.add(btnBrowse);
        JLabel lblIndexDirectories=new JLabel("Drives/Directories to Index");
        pnlIndexingCtrls.add(lblIndexDirectories);
        
        lstIndexDirectories=new JTable(lstIndexModel);
        jsp=new JScrollPane(lstIndexDirectories);
        
        pnlIndexing.add(jsp,BorderLayout.CENTER);
        pnlIndexing.add(pnlIndexingCtrls,BorderLayout.NORTH);

        btnIndex=new JButton("Start Indexing");
        pnlIndexing.add(btnIndex,BorderLayout.SOUTH);
        
        pnlIndexing.setBorder(new TitledBorder("Indexing"));
        add(pnlIndexing);
        //-------------------------------------------------------
        JPanel pnlDrives=new JPanel(new BorderLayout());
        jsp=new JScrollPane(lstDrives);
        pnlDrives.add(jsp,BorderLayout.CENTER);
        
        chkShowDrives=new JCheckBox("Show Drives");
        chkShowIndexFiles=new JCheckBox("Show Indexed Files");
        chkShowErrorIndexFiles=new JCheckBox("Show incomplete index Files");
        JPanel pnlDriveOptions=new JPanel(new GridLayout(4,1));
        
        pnlDriveOptions.add(chkShowDrives);
        pnlDriveOptions.add(chkShowIndexFiles);
        pnlDriveOptions.add(chkShowErrorIndexFiles);
        pnlDriveOptions.add(lblDrives);
        
        pnlDrives.add(pnlDriveOptions,BorderLayout.NORTH);
        pnlDrives.setBorder(new TitledBorder("Drives or Indexed Files"));
        add(pnlDrives);
        //-------------------------------------------------------
        GridLayout grdIndexDetails =new GridLayout(8,1);
        JPanel pnlIndexDetails = new JPanel(grdIndexDetails);
        
        JLabel lblIndexFile = new JLabel("Indexed File");
        pnlIndexDetails.add(lblIndexFile);
        
        txtIndexFile = new JTextField();
        pnlIndexDetails.add(txtIndexFile);
        
        JLabel lblIndexDirectory = new JLabel("Indexed Directory File");
        pnlIndexDetails.add(lblIndexDirectory);
        
        txtIndexDirectory = new JTextField();
        pnlIndexDetails.add(txtIndexDirectory);
        
        JLabel lblDateModified = new JLabel("Indexed on");
        pnlIndexDetails.add(lblDateModified);
        
        txtDateModified = new JTextField();
        pnlIndexDetails.add(txtDateModified);
        
        JLabel lblInformation = new JLabel("Information");
        pnlIndexDetails.add(lblInformation);
        
        txtInformation = new JTextField();
        pnlIndexDetails.add(txtInformation);
        
        pnlIndexDetails.setBorder(new TitledBorder("Indexed File Details"));
        add(pnlIndexDetails);
        //----------- ------------------------------------------------------------
        // adding action listeners to the components
        btnIndex.addActionListener(this);
        btnBrowse.addActionListener(this);
        
        chkShowDrives.addActionListener(this);
        chkShowIndexFiles.addActionListener(this);
        chkShowErrorIndexFiles.addActionListener(this);
        
        // Indexing stays disabled until rows are added, and checkStatus or getIndexFolder turn it
        // back on.
        btnIndex.setEnabled(false);
        chkShowDrives.setSelected(true);
        
        createIndexDirectoryPopup();
        setComponentColor(new Color(60,60,255));
        //---------------------------------------------------------------------
        // Setting keyboard short cuts
        chkShowDrives.setMnemonic(KeyEvent.VK_D);
        chkShowIndexFiles.setMnemonic(KeyEvent.VK_I);
        chkShowErrorIndexFiles.setMnemonic(KeyEvent.VK_W);
        btnBrowse.setMnemonic(KeyEvent.VK_B);
        btnIndex.setMnemonic(KeyEvent.VK_I);
        //---------------------------------------------------------------------
        setComponentToolTipTexts();
    }
    
	protected void setComponentToolTipTexts()
    {
		chkShowDrives.setToolTipText("Checking this option will list all the Drives");
		chkShowIndexFiles.setToolTipText("Checking this option will list all the" +
				"Indexed Files");
		chkShowErrorIndexFiles.setToolTipText("Checking this option will list all the Incomplete Index Files");
		btnIndex.setToolTipText("It will Start Indexing the selected directories or drives");
		btnBrowse.setToolTipText("It will show the file chooser from which you can select directories");
    }
	/**
	 * Removes the selected table row and does nothing when no row is selected, for which
	 * getSelectedRow returns -1.
	 */
	protected void removeIndexItem()
	{
	   	int index = lstIndexDirectories.getSelectedRow();
	   	if(index!=-1)
	   	{
	   		lstIndexModel.removeRow(index);
	   	}
	}

	/**
	 * Returns false at the first problem and shows a warning for it: a path that does not exist, a
	 * forbidden character in the index name, or a name that is blank after trimming; null input
	 * returns false without a message.
	 */
	protected boolean checkIndexItemsValidity(String items[][]) // checks that the paths exist and the index file names are valid
	{
		if(items==null)
			return false;
		
		boolean approve=false;
		
		for(int i=0;i<items.length;i++)
		{
			if(!(new File(items[i][0]).exists()))
			{
				String msg = "The path does not exist:\n"+items[i][0];
				JOptionPane.showMessageDialog(this,msg,"Error",JOptionPane.WARNING_MESSAGE);
				return false;
			}
			
			int len=items[i][1].length();
	   		
	   		// Each character is tested on its own, so for the name "my:docs" the check stops at
	   		// ':' in position 2 and rejects the item.
	   		char chFile[]=new char[len];
	   		items[i][1].getChars(0,len,chFile,0);
	   	
	   		for(int j=0;j<len;j++)
	   		{
	   			switch(chFile[j])
	   			{   				
	   				case '\\':
	   				case '/':
	   				case ':':
	   				case '*':
	   				case '?':
	   				case '\"':
	   				case '>':
	   				case '<':
	   					approve=false;
	   					break;
	   				default:approve=true;
	   			}
	   			if(!(approve))
	   			{
	   				String msg = "The file name for Indexed File for Item Number "+Integer.toString(i)+" ontains "+
	   				"invalid Character :[ "+Character.toString(chFile[j])+" ]\n"+
	   				 "Indexing aborted..";
	   				JOptionPane.showMessageDialog(this,msg,"Error",JOptionPane.WARNING_MESSAGE);
	   				return false;
	   			}
	   		}
	   		
	   		// An empty name skips the character loop entirely, so this test is what rejects it;
	   		// the item number in the message counts from 0.
	   		if(items[i][1].trim().equals(""))
	   		{
	   			String msg = "The Indexed File Name of item "+Integer.toString(i)+" is blank\n"+
				"The indexed File Name should not be blank\n"+
				"Indexing aborted..!";
				JOptionPane.showMessageDialog(this,msg,"Error",JOptionPane.WARNING_MESSAGE);
				return false;
	   		}
		}
		return true;
	}
	
	/**
	 * Replaces the index name of the selected row with what the user types, starting from the
	 * current name; cancelling the dialog returns null and leaves the row unchanged.
	 */
	protected void changeIndexFileName()
	{
		int index = lstIndexDirectories.getSelectedRow();
		
		if(index == -1)
	   		return;
		
		String retval = JOptionPane.showInputDialog("Enter the new Index File Name",lstIndexModel.getValueAt(index,1).toString());
		if(retval == null)
			return;
		
		lstIndexModel.setValueAt(retval, index,1);
	}
	
    /**
     * Buttons and checkboxes are matched by their action command, which Swing takes from the label
     * text when none is set, and popup items are matched by their literal labels.
     */
    public void actionPerformed(ActionEvent ae)
    {
       String cmd=ae.getActionCommand();
       // indexing the selected files or folders
       if(cmd.equals(btnIndex.getActionCommand()))
       {
      	 // taking all the Drives or directories selected by the user;
      	strIndexing="Indexing";
      	// The table is repainted before the locations are read and validated, and IndexFile is
      	// created only when every row passes checkIndexItemsValidity.
      	lstIndexDirectories.repaint();
      	String locations[][]=retSelectedLocations();
     	boolean validity = checkIndexItemsValidity(locations);
      	if(validity)
      	{
      		new IndexFile(dsf,locations);
      	}
       }
       // adding folders to index list using browse function
       else 
      if(cmd.equals(btnBrowse.getActionCommand()))
      {
    	  String indexDirs [][] = getIndexFolder();
          if(indexDirs!=null)
        	  addIndexItem(indexDirs);// this will add the items to the index table
      }
      else if(cmd.equals(chkShowDrives.getActionCommand()))
      {
    	  // The three checkboxes behave as a group: selecting one clears the other two and reloads
    	  // the list, while unchecking one only changes its own state.
    	  if(chkShowDrives.isSelected())
    	  {
    		  chkShowIndexFiles.setSelected(false);
    		  chkShowErrorIndexFiles.setSelected(false);
    		  lblDrives.setText("Click on a drive to add to Index list");
    		  getDrives();
    	  }
      }
      else if(cmd.equals(chkShowIndexFiles.getActionCommand()))
      {
    	  if(chkShowIndexFiles.isSelected())
    	  {
    		  chkShowDrives.setSelected(false);
    		  chkShowErrorIndexFiles.setSelected(false);
    		  lblDrives.setText("Index Files");
    		  getIndexedFiles(false);
    	  }
      }
      else if(cmd.equals(chkShowErrorIndexFiles.getActionCommand()))
      {
    	  if(chkShowErrorIndexFiles.isSelected())
    	  {
    		  chkShowDrives.setSelected(false);
    		  chkShowIndexFiles.setSelected(false);
    		  // getIndexedFiles sets the list label for this mode itself, so this branch does not
    		  // set it.
    		  getIndexedFiles(true);
    	  }
      }
      else if(cmd.equals("Remove this File From Harddisk"))
      {
    	  // The popup acts on the list's selected value, which is the index name prefix shown in
    	  // the list.
    	  if(lstDrives.getSelectedValue()!=null)
    		  deleteFile(lstDrives.getSelectedValue().toString());
     }
     else if(cmd.equals("Remove this item"))
     {
   	     if(lstIndexDirectories.getSelectedRow() != -1)
   	     {
   	    	 lstIndexModel.removeRow(lstIndexDirectories.getSelectedRow());
   	    	 checkStatus();
   	     }
     }
     else if(cmd.equals("Clear All"))
     {
   	  
   	  String m = "Are sure you want to clear this list ?";
   	  int retVal = JOptionPane.showConfirmDialog(this,m,"Confirm",JOptionPane.YES_NO_CANCEL_OPTION);
   	  if(retVal == JOptionPane.YES_OPTION)
   	  {
   		  int size = lstIndexModel.getRowCount();
   		  // Rows are removed from last to first so that the indexes still to be removed keep
   		  // pointing at rows that exist.
   		  for(int i=size-1;i>=0;i--)
   		  {
   			  lstIndexModel.removeRow(i);
   		  }
   		  btnIndex.setEnabled(false);
   	  }
      }
     else if(cmd.equals("Change Index File Name"))
     {
    	 changeIndexFileName();
     }
   }
   /**
    * Deletes the index files for fileName only when its IndexFolder.MWDSIFO file exists and the
    * active mode allows it.
    */
   protected void deleteFile(String fileName)
   {
   	   try
   	   {
   		   File f= new File(new GeneralMethods().getApplicationPath()+"indexfiles/"+fileName+"IndexFolder.MWDSIFO");
   		   
   		   if(f.exists())
   		   {  			  
   			   // NO_OPTION is the default, so in drive mode, where neither index checkbox is
   			   // selected, nothing is deleted.
   			   int retVal=JOptionPane.NO_OPTION;
   			   if(chkShowIndexFiles.isSelected())
   			   {
   				   String msg = "Are you sure you want to delete this Index File ?.";
 			       retVal = JOptionPane.showConfirmDialog(this,msg,"Confirmation",JOptionPane.YES_NO_CANCEL_OPTION);
   			   }
   			   else if(chkShowErrorIndexFiles.isSelected())
   			   {
   				   // In the flagged-files mode the files are deleted without a confirmation
   				   // dialog.
   				   retVal = JOptionPane.YES_OPTION;
   			   }
 			  
 			   if(retVal == JOptionPane.YES_OPTION)
 			   {
 				   File fIFile=new File(new GeneralMethods().getApplicationPath()+"indexfiles/"+fileName+"IndexFile.MWDSIF");
 				   fIFile.delete();
 				  
 				   File fIFolder=new File(new GeneralMethods().getApplicationPath()+"indexfiles/"+fileName+"IndexFolder.MWDSIFO");
 				   fIFolder.delete();
 				   
 				   if(chkShowErrorIndexFiles.isSelected())
 				   {
 					   // The "ErrorIndexing" marker is removed only in the flagged-files mode,
 					   // since only those entries are listed because of it.
 					   File fErrorFile=new File(new GeneralMethods().getApplicationPath()+"indexfiles/"+fileName+"ErrorIndexing");
 					   fErrorFile.delete();
 				   }
 				   
 				   txtIndexFile.setText("");
 				   txtIndexDirectory.setText("");
 				   txtDateModified.setText("");
 				   txtInformation.setText("");
 				   
 				   lstDrives.clearSelection();
 				   // The entry is removed by value from the shared list model, and the details
 				   // form is cleared along with it.
 				   lstDriveModel.removeElement(fileName);
 			   }
   		   }   
   	   }
   	   catch(Exception e)
   	   {
   		   // Any exception is reported through ErrorReport with code Prog.6.2.
   		   new ErrorReport(dsf,1,"ErrorCode :Prog.6.2"+"\n"+"\n"+"File not found :"+fileName);
   	   }
   }
  /**
   * Refills the list with index names found in "indexfiles/": with showErrorFiles false it lists
   * those without an "ErrorIndexing" marker, and with true only those that have one.
   */
  protected void getIndexedFiles(boolean showErrorFiles)
  {
   	  	txtIndexFile.setText("");
	    txtIndexDirectory.setText("");
	    txtDateModified.setText("");
	    txtInformation.setText("");
	    
	    File f=new File(new GeneralMethods().getApplicationPath()+"indexfiles/");
        // File.list returns null when the folder does not exist or cannot be read; the list then
        // keeps its previous contents, although the details form has already been cleared.
        String temp[]=f.list();
        
        if(temp!=null)
        {
           if(!showErrorFiles) // if we want to show all index files
           {
        	   lblDrives.setText("Indexed Drives/Directories");
        	   txtInformation.setForeground(Color.black);
           }
           else
           {
        	   lblDrives.setText("Incomplete Index Files");
        	   txtInformation.setForeground(Color.red);
           }
            
  		   lstDriveModel.removeAllElements();
  		   
  		   for(int i=0;i<temp.length;i++)
  		   {
  			  // we use only the files ending with MWDSIFO because they represent the folder that
  			  // has been indexed
  			  if(temp[i].endsWith("MWDSIFO"))
  			  {
  				  // Worked example: "DocsIndexFolder.MWDSIFO" is cut at "IndexFolder" to give
  				  // "Docs", and the marker checked next is "DocsErrorIndexing".
  				  int ind  =  temp[i].lastIndexOf("IndexFolder");
  				  temp[i] = temp[i].substring(0,ind);
  				  
  				  File fr=new File(new GeneralMethods().getApplicationPath()+"indexfiles/"+temp[i]+"ErrorIndexing");
  				  
  				  if(fr.exists()) // if the error file for partial indexing exists
  				  {
  					  if(showErrorFiles) 
  						  lstDriveModel.addElement(temp[i]);
  				  }
  				  else
  				  {
  					  		if(!showErrorFiles) // if the show erroe files is not selected
  					  			lstDriveModel.addElement(temp[i]);
  				  }
  				  
  			  }
  		   }
        }        
      }
        
   /**
    * The list is pointed at the model that GeneralMethods.getDrives returns, so the field and the
    * list share the one model that getIndexedFiles and deleteFile later change.
    */
   private void getDrives()
   {
         lstDriveModel=new GeneralMethods().getDrives(lstDriveModel);
         lstDrives.setModel(lstDriveModel);                 
   }
}
