/*
 * Shows live indexing progress for an IndexFile worker and lets the user pause, resume or stop it.
 * The worker creates the window, feeds it through setValues for each file and calls reportIndexEnd
 * when done, which sets indexEnd. Until then, Close stays disabled and closing the frame goes
 * through the stop confirmation. After the end, the file label becomes a link that opens
 * IndexDetails with the worker's result arrays.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class IndexingDetailWindow extends JFrame implements ActionListener {
    
    IndexFile indexFile;
    JLabel lblIndexingDirectory,lblIndexingFolder,lblIndexingFile,lblNoFiles;
    char search='G';
    /**
     * Set only by reportIndexEnd; it makes closing a plain dispose and turns the file label into a
     * report link.
     */
    boolean indexEnd=false;
    JButton btnStopIndexing,btnClose,btnPause;
    
    public IndexingDetailWindow(IndexFile indexFile){
        this.indexFile=indexFile;
        createComponents();
        setTitle("Indexing Details ");
        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        // Closing the frame goes to closeWindow, so an unfinished run cannot be dismissed without
        // confirming the stop.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);
        pack();
        // setBounds replaces the packed size: on a 1920x1080 screen the window sits at x 40, y
        // 340, 1820 wide and 200 high.
        setBounds(40,((int)screenSize.getHeight()/2)-200,((int)screenSize.getWidth()-100),200);
        setVisible(true);
    }
    
    protected void createComponents() {
        
        JPanel pnlMain=new JPanel(new BorderLayout());
        JPanel pnlDetails=new JPanel(new GridLayout(4,1));
        lblIndexingDirectory=new JLabel("Indexing Directory");
        pnlDetails.add(lblIndexingDirectory);
        lblIndexingFolder=new JLabel("Currently indexing folder");
        pnlDetails.add(lblIndexingFolder);
        lblIndexingFile=new JLabel("File");
        pnlDetails.add(lblIndexingFile);
        lblNoFiles=new JLabel("Total Number of Indexed Files");
        pnlDetails.add(lblNoFiles);
        pnlDetails.setBorder(new TitledBorder("Indexing Details"));
        pnlMain.add(pnlDetails,BorderLayout.CENTER);
        GridLayout grd=new GridLayout(1,3);
        grd.setHgap(50);
        JPanel pnlButtons=new JPanel(grd);
        btnStopIndexing=new JButton("Stop Indexing");
        pnlButtons.add(btnStopIndexing);
        btnPause=new JButton("Pause Indexing");
        pnlButtons.add(btnPause);
        btnClose=new JButton("Close Window");
        pnlButtons.add(btnClose);
        search='F';
        pnlButtons.setBorder(new TitledBorder(""));
        pnlMain.add(pnlButtons,BorderLayout.SOUTH);
        pnlMain.setBorder(new TitledBorder(""));
        add(pnlMain);
        btnPause.addActionListener(this);
        btnStopIndexing.addActionListener(this);
        btnClose.addActionListener(this);
        btnClose.setEnabled(false);
        lblIndexingFile.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent me){
                if(indexEnd)
                    new IndexDetails(indexFile.searchDrives,indexFile.indexedFiles,indexFile.errorFiles);
            }
            public void mouseEntered(MouseEvent me){
                if(indexEnd)
                    lblIndexingFile.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }
            public void mouseExited(MouseEvent me){
                if(indexEnd)
                    lblIndexingFile.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        addWindowListener(new WindowAdapter(){public void windowClosing(WindowEvent we){closeWindow();}});
    }
    
    public void closeWindow()
    {   if(indexEnd){
         setVisible(false);
         indexFile=null;
         dispose();
        }else{
            boolean stopConfirmed=stopIndexing();
            if(stopConfirmed){
                setVisible(false);
                indexFile=null;
                dispose();
            }
        }
    }
    
    /**
     * Asks for confirmation and, on Yes, sets the worker's stop flag and returns true. When
     * indexedFileCount equals indexedFiles.length, the text stays empty, no dialog appears and
     * false is returned.
     */
    protected boolean stopIndexing(){
        
        int retVal;
        String text="";
        if(indexFile.indexedFileCount==0){
            text= "This will stop Indexing and abort this Indexing Session\nNo drives/directories selected have been indexed yet!.Are you sure you want to stop Indexing ?.";
        }
        else if(indexFile.indexedFileCount<indexFile.indexedFiles.length){
            text= "This will stop Indexing and abort this Indexing Session\nThe drives/directories that are indexed among selected ones are:\n";
            int i;
            for(i=0;i<indexFile.indexedFileCount;i++){
                text+=indexFile.indexedFiles[i][0]+"\n";
            }
            text+="The remaining selected drives/directories are.\n";
            // With three paths and one done, i is 1, so the list above shows indexedFiles[0] and
            // this one shows searchDrives[1] and [2].
            for(int j=i;j<indexFile.searchDrives.length;j++){
                text+=indexFile.searchDrives[j][0]+"\n";
            }
            text+="Are you sure you want to abort indexing ?.";
        }
        if(!(text.equals(""))){
            retVal= JOptionPane.showConfirmDialog(this,text,"Confirmation",JOptionPane.YES_NO_CANCEL_OPTION);
            if(retVal==JOptionPane.YES_OPTION){
                indexFile.stop=true;
                // A paused worker sits in wait, so it is resumed so that it sees the stop flag and
                // leaves its loop.
                if(indexFile.pause){
                    indexFile.indexResume();
                }
                btnClose.setEnabled(true);
                btnStopIndexing.setEnabled(false);
                btnPause.setEnabled(false);
                return true;
            }
            // No or Cancel puts the buttons back for a session that is still running.
            if(!indexEnd){
                btnStopIndexing.setEnabled(true);
                btnClose.setEnabled(false);
                btnPause.setEnabled(true);
            }
        }
        return false;
    }
    
    /**
     * Buttons are told apart by action command, which follows each button's text, so btnPause's
     * command changes with its label; both labels are handled below.
     */
    public void actionPerformed(ActionEvent ae){
        if(ae.getActionCommand().equals(btnStopIndexing.getActionCommand()))
        {  stopIndexing();
        }
        else if(ae.getActionCommand().equals(btnClose.getActionCommand())){
            // Close acts only once Stop is disabled, that is after a confirmed stop or the end of
            // indexing.
            if(!(btnStopIndexing.isEnabled())){
                indexFile=null;
                setVisible(false);
                dispose();
            }
        }else if(ae.getActionCommand().equals(btnPause.getActionCommand())){
            if(btnPause.getText().equals("Pause Indexing")){
                indexFile.indexPause();
                btnPause.setText("Resume Indexing");
            }else{
                indexFile.indexResume();
                btnPause.setText("Pause Indexing");
            }
        }
    }
    
    /**
     * The saved IndexingCompletionOption picks the ending: 0 closes at once, 1 opens the report
     * and closes, and any other value keeps the window with a completion message and a report
     * link.
     */
    public void reportIndexEnd(){
        indexEnd=true;
        ProgramSettings ps=indexFile.dsf.settings.readSettings();
        int option=ps.IndexingCompletionOption;
        if(option==0){
            closeWindow();
        }else if(option==1){
            new IndexDetails(indexFile.searchDrives,indexFile.indexedFiles,indexFile.errorFiles);
            closeWindow();
        }else{
            setTitle("Indexing Details Window [Indexing Completed]");
            lblIndexingDirectory.setText("");
            lblIndexingFolder.setText("Indexing Completed");
            lblIndexingFolder.setFont(new Font("Arial",Font.BOLD,20));
            lblIndexingFolder.setForeground(Color.magenta);
            lblIndexingFile.setText("<html>Click"+"<Font size=4 color=blue><u>here</u></Font> to view Indexing Report</html>");
            lblNoFiles.setText("");
        }
    }
    
    /**
     * Called from the worker thread for each file found; fileno is the running count for the
     * current path.
     */
    public void setValues(String directory,String folder,String file,Long fileno){
        lblIndexingDirectory.setText("Indexing Directory  "+directory);
        lblIndexingFolder.setText("Indexing Folder  : "+folder);
        lblIndexingFile.setText("File  : "+file);
        lblNoFiles.setText("Total Number of Indexed Files  "+Long.toString(fileno));
    }
    
}
