/*
 * Shows a window of properties for one search result: type, name, parent, path, last-modified
 * time, size for plain files, and read-only and hidden flags. The constructor builds the
 * components through createPropertyWindow, then sizes and shows the frame; Close hides and
 * disposes it. Clicking the size label switches it between kilobytes and bytes by reading the
 * label's own text and calling changeSize.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileSystemView;

public class SearchResultProperty extends JFrame implements ActionListener
{
    JLabel lblType;

    JLabel lblName;

    JLabel lblParent;

    JLabel lblSize;

    JLabel lblLastModified;

    JLabel lblAttribute;

    JButton btnClose;

    JLabel lblPath;

    JCheckBox chkReadOnly;

    JCheckBox chkHidden;

    /**
     * Kept for changeSize, which reads the length again at each call.
     */
    File filename;

    SearchResultWindow srw;

    public SearchResultProperty(SearchResultWindow srww, File file, String name)
    {
        srw = srww;
        filename = file;
        createPropertyWindow(file, name);
        setTitle("Properties of " + name);
        pack();
        // The fixed size replaces the one that pack computed.
        setSize(500, 400);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent ae)
    {
        // A button's action command defaults to its label, so this matches presses of Close.
        if (ae.getActionCommand().equals(btnClose.getActionCommand()))
        {
            setVisible(false);
            dispose();
        }
    }

    protected void createPropertyWindow(File file, String name)
    {
        try
        {
            setLayout(new BorderLayout());
            // One row of four cells: the label, the two flag boxes and the Close button.
            JPanel pnlAttributes = new JPanel(new GridLayout(1, 4));

            lblAttribute = new JLabel("Attributes :");
            chkReadOnly = new JCheckBox("Read Only");
            chkHidden = new JCheckBox("Hidden");
            btnClose = new JButton("Close");

            pnlAttributes.add(lblAttribute);
            pnlAttributes.add(chkReadOnly);
            pnlAttributes.add(chkHidden);
            pnlAttributes.add(btnClose);

            btnClose.addActionListener(this);

            FileSystemView fsv = FileSystemView.getFileSystemView();

            // Seven rows in one column; a folder fills five and a file six, and the rest stay
            // empty.
            JPanel pnlMain = new JPanel(new GridLayout(7, 1));
            if (file.isDirectory())
            {
                lblType = new JLabel("Type: Directory");
            }
            else
            {
                lblType = new JLabel("Type: File");
            }
            lblName = new JLabel("Name : " + name);
            lblParent = new JLabel("Parent Directory :" + file.getParent());

            // Long paths scroll sideways only, with no vertical bar.
            JScrollPane jspParent = new JScrollPane(lblParent);
            jspParent.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

            lblPath = new JLabel();
            lblPath.setText("Path: " + file.getPath());

            JScrollPane jspPath = new JScrollPane(lblPath);
            jspPath.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

            // File.lastModified returns 0 for a missing file, which shows the start of the epoch.
            lblLastModified = new JLabel("Last Modified :" + new Date(file.lastModified()).toString());

            // The boxes only reflect the file's state; no listener is attached, so ticking them
            // changes nothing on disk.
            if (!file.canWrite())
            {
                chkReadOnly.setSelected(true);
            }

            if (fsv.isHiddenFile(file))
            {
                chkHidden.setSelected(true);
            }

            pnlMain.add(lblType);
            pnlMain.add(lblName);
            pnlMain.add(jspParent);
            pnlMain.add(jspPath);

            if (file.isFile())
            {
                lblSize = new JLabel();
                // The size starts out in kilobytes.
                changeSize(2);
                pnlMain.add(lblSize);
                lblSize.addMouseListener(new MouseAdapter()
                {
                    public void mouseClicked(MouseEvent me)
                    {
                        // The ending of the text tells which unit is shown, and a click switches
                        // to the other.
                        if (lblSize.getText().endsWith("[Click here to change size into Bytes]"))
                        {
                            changeSize(1);
                        }
                        else if (lblSize.getText().endsWith("[Click here to change size into KiloBytes]"))
                        {
                            changeSize(2);
                        }
                    }

                });

            }

            pnlMain.add(lblLastModified);

            pnlMain.setBorder(new TitledBorder("Properties"));

            JPanel pnlWindow = new JPanel(new BorderLayout());

            pnlWindow.add(pnlMain, BorderLayout.CENTER);
            pnlWindow.add(pnlAttributes, BorderLayout.SOUTH);

            pnlWindow.setBorder(new TitledBorder(""));

            add(pnlWindow);
            validate();
        }
        catch (Exception e)
        {
             // Any exception while building the window is reported as Prog.10.1 with the file's
             // path.
             new ErrorReport(srw.fc.dsf, 1, "ErrorCode :Prog.10.1"+"\n\nFile not Found:\n" + file.getPath()); 
        }
    }

    /**
     * unit 1 shows bytes; any other value shows kilobytes.
     */
    public void changeSize(int unit)
    {
        // Read at each call, so a file that changed size shows its new length.
        long size = filename.length();
        if (unit == 1)
        {
            lblSize.setText("Size :" + Long.toString(size) + " Bytes [Click here to change size into KiloBytes]");
        }
        else
        {
            // Integer division truncates: 2047 bytes gives 1, 1024 gives 1, and 0 gives 0.
            long filesize = size / 1024;
            // a non-empty file smaller than 1 KB is shown as 1 KB
            if (filesize == 0 && size != 0)
            {
                size = 1;
            }
            else
            {
                size = filesize;
            }

            lblSize.setText("Size :" + Long.toString(size) + " KiloBytes [Click here to change size into Bytes]");
        }
    }
}
