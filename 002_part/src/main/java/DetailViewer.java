/*
 * Builds one information tab for the options panel. It reads a text file from the ProgDetails
 * folder under the application path and shows its content in a white, centred, scrolling label.
 * Above that is a header strip with a text label on the left and the logo image on the right. If
 * the file cannot be read, an ErrorReport names it and the label is left empty.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class DetailViewer extends JPanel {

    JScrollPane jsp;
    JLabel lblDetails;
    JLabel lblLogo;
    char details = 'N'; //Nothing
    DesktopSearchFrame dsf;

    public DetailViewer(DesktopSearchFrame dsff, String fileName) {
        dsf = dsff;
        createComponents(fileName);
    }

    public void createComponents(String filename) {
        setLayout(new BorderLayout());

        String contents = "";
        try {
            // The file is opened through a URL built from its path; the name comes from the
            // caller, e.g. "credits.html".
            URL urlFile = new File(new GeneralMethods().getApplicationPath() + "ProgDetails/" + filename).toURI().toURL();
            InputStream is = urlFile.openStream();
            InputStreamReader fReader = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(fReader);
            String str;
            // readLine drops line breaks, so lines are joined with a space, which keeps the words
            // at line ends apart.
            while ((str = br.readLine()) != null) {
                contents += str + " ";
            }
            br.close();
        } catch (Exception e) {
            // contents stays at what was read before the failure, so the tab still builds, with an
            // empty or partial label.
            new ErrorReport(dsf, 1, "Error Code Prog.2.1\n\n File Not Found : ProgDetails/" + filename);
            e.printStackTrace();
        }
        // A JLabel renders its text as HTML when it begins with "<html>"; otherwise it shows plain
        // text.
        lblDetails = new JLabel(contents);
        lblDetails.setOpaque(true);
        lblDetails.setHorizontalAlignment(SwingConstants.CENTER);
        lblDetails.setHorizontalTextPosition(SwingConstants.CENTER);
        lblDetails.setBackground(Color.white);

        details = 'M';

        jsp = new JScrollPane(lblDetails);
        add(jsp, BorderLayout.CENTER);
        ImageIcon logo = new ImageIcon(new GeneralMethods().getApplicationPath() + "images/megalogo.jpg");
        JPanel pnlTop = new JPanel(new BorderLayout());
        pnlTop.setOpaque(true);
        pnlTop.setBackground(Color.white);
        String clr = "#ff9900";
        lblLogo = new JLabel("<html><Font size=5 color=" + clr + ">Contoso" + "\ufffd" + " Jane Doe 2005-2009</Font>");
        pnlTop.add(lblLogo, BorderLayout.WEST);
        // lblLogo is reused, so after this line the field refers to the image label, not the text
        // label.
        lblLogo = new JLabel("", logo, SwingConstants.CENTER);
        pnlTop.add(lblLogo, BorderLayout.EAST);
        add(pnlTop, BorderLayout.NORTH);
    }
}
