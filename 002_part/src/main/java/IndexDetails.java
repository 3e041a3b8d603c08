/*
 * Shows an indexing report in a window with a four-column table. The table holds three sections in
 * this order: directories indexed to completion, directories that failed because they do not
 * exist, and any remaining directory from values that no earlier row names. The Close Report
 * button hides and disposes the window.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class IndexDetails extends JFrame implements ActionListener {

    final static String[] colHeads
            = {"Directory/Drive", "Index Status", "Indexed File Name", "Total Number of Indexed Files"};

    char detailsType = 'E';

    /**
     * Starts with no rows, and createDetails adds every row.
     */
    DefaultTableModel tblDetailsModel = new DefaultTableModel(colHeads, 0);
    JButton btnClose;
    JLabel lblReport;
    JTable tblDetails;

    public IndexDetails(String[][] values, String[][] indexedFiles, String[] errorFiles) {
        createWindow();
        createDetails(values, indexedFiles, errorFiles);
        pack();
        setSize(500, 400);
        setVisible(true);
    }

    protected void createWindow() {

        JPanel pnlTop = new JPanel(new BorderLayout());
        btnClose = new JButton("Close Report");
        lblReport = new JLabel("Indexing Report");
        lblReport.setFont(new Font("Arial", Font.BOLD, 20));
        lblReport.setForeground(Color.blue);

        pnlTop.add(lblReport, BorderLayout.CENTER);
        pnlTop.add(btnClose, BorderLayout.EAST);
        pnlTop.setBorder(new TitledBorder(""));

        JPanel pnlCenter = new JPanel(new BorderLayout());

        tblDetails = new JTable(tblDetailsModel);
        JScrollPane jsp = new JScrollPane(tblDetails);
        pnlCenter.add(jsp);
        pnlCenter.setBorder(new TitledBorder(""));

        JPanel pnlMainPanel = new JPanel(new BorderLayout());
        pnlMainPanel.add(pnlTop, BorderLayout.NORTH);
        pnlMainPanel.add(pnlCenter, BorderLayout.CENTER);
        pnlMainPanel.setBorder(new TitledBorder(""));

        add(pnlMainPanel);
        detailsType = 'C';
        tblDetails.setShowVerticalLines(false);
        tblDetails.setShowHorizontalLines(false);

        btnClose.addActionListener(this);
    }

    public void actionPerformed(ActionEvent ae) {
        // The button's action command is its label, so a click on Close Report matches here.
        if (ae.getActionCommand().equals(btnClose.getActionCommand())) {
            setVisible(false);
            dispose();
        }
    }

    /**
     * Each row of values holds a directory in [0] and its indexed file name in [1]. The search is
     * linear and returns the name from the first matching row, or "" when no row matches.
     */
    protected String getIndexedFileName(String[][] values, String filename) {
        int i;
        for (i = 0; i < values.length; i++) {
            if (filename.equals(values[i][0])) {
                return values[i][1];
            }
        }
        return "";
    }

    protected void createDetails(String[][] values, String[][] indexedDetails, String[] errorFiles) {
        int i, j, k;

        String details[] = new String[4];
        details[0] = "<HTML><U><B>COMPLETED INDEX FILES</U></B></HTML>";
        details[1] = "";
        details[2] = "";
        details[3] = "";

        // addRow copies the array's elements into a new row, so details can be refilled for each
        // following row.
        tblDetailsModel.addRow(details); // add completed index files at first

        // Each row of indexedDetails holds a path and a file count. The loop stops at the first
        // null path, so the array may be larger than the number of rows used.
        for (i = 0; i < indexedDetails.length && indexedDetails[i][0] != null; i++) {
            details[0] = indexedDetails[i][0];
            details[1] = "[COMPLETE]";
            details[2] = getIndexedFileName(values, details[0]);
            details[3] = indexedDetails[i][1];
            tblDetailsModel.addRow(details);
        }

        // add error files
        for (j = 0; j < 4; j++) {
            details[j] = "";
        }
        tblDetailsModel.addRow(details);

        details[0] = "<HTML><U><B>ERROR INDEX FILES</U></B>";
        details[1] = "";
        details[2] = "";
        details[3] = "";

        tblDetailsModel.addRow(details);

        // Like the loop above, this stops at the first null entry.
        for (j = 0; j < errorFiles.length && errorFiles[j] != null; j++) {
            details[0] = errorFiles[j];
            details[1] = "[INCOMPLETE] :Directory does not exist";
            details[2] = "NOT CREATED";
            details[3] = "ZERO";
            tblDetailsModel.addRow(details);
        }

        boolean add = true;
        int addcount = 0;
        int size;
        // Each path in values is compared against column 0 of every row already in the table, so a
        // path that is listed once is never added again, even when it appears twice in values.
        // Header text can also match here.
        for (k = 0; k < values.length; k++) {
            add = true;
            size = tblDetailsModel.getRowCount();

            for (j = 0; j < size; j++) {
                String tblValue = tblDetailsModel.getValueAt(j, 0).toString();
                if (tblValue.equals(values[k][0])) {
                    add = false;
                    break;
                }

            }
            if (add) {
                details[0] = values[k][0];
                details[1] = "[INCOMPLETE] :Program Interuppted before Indexing";

                // Only the first interrupted path gets its indexed file name and "NOT AVAILABLE".
                // For example, if paths A and B are both unlisted, A shows its name from values
                // and B shows "[INCOMPLETE]" and "ZERO".
                if (addcount == 0) {
                    details[2] = getIndexedFileName(values, details[0]);
                    details[3] = "NOT AVAILABLE";
                } else {
                    details[2] = "[INCOMPLETE]";
                    details[3] = "ZERO";
                }
                tblDetailsModel.addRow(details);
                addcount++;
            }
        }
    }
}
