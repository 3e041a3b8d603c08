/*
 * Shows an error message as a warning dialog over the main frame. The text is built from the error
 * code or description and the type passed to the constructor.
 */
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ErrorReport extends JDialog {

    JOptionPane jopError;
    DesktopSearchFrame dsf;
    char errorType = 'D';   //Default Value

    public ErrorReport(DesktopSearchFrame dsff, int type, String errMsg) {
        // Modal and owned by the frame; the message itself is shown by the static
        // showMessageDialog, which blocks until closed.
        super(dsff, true);
        dsf = dsff;
        showReport(errMsg, type);
        errorType = (char) type;
    }

    protected void showReport(String errorMsg, int type) {
        String msg = "";
        jopError = new JOptionPane();
        // Type 0 shows the text as a program error code, type 1 as a description; any other type
        // shows an empty message.
        if (type == 0) //program Error
        {
            msg = "Bug in the program\nPlease send the below given error code to Contoso\n"
                    + "Error Code: " + errorMsg;
        } else if (type == 1) //Informational Error
        {
            msg = "The operation has caused an error\nIts description is as follows-----\n\n" + errorMsg;
        }
        JOptionPane.showMessageDialog(dsf, msg, "Error", JOptionPane.WARNING_MESSAGE);
    }
}
