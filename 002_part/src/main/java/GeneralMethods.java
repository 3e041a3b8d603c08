/*
 * Finds filesystem locations for the program: the folder of the jar that holds the "apppath.txt"
 * resource, a list model of non-empty drives or mounted volumes, and a short name for a drive
 * path. Each method checks "os.name" for "linux" and takes a different branch there.
 */
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.filechooser.FileSystemView;

public class GeneralMethods {

    public String getApplicationPath() {

        String path = new File(getClass().getResource("apppath.txt").getFile()).getPath();
        String currOsName = System.getProperty("os.name").toLowerCase();

        // The resource URL only contains "!" when it is read from inside a jar. Example on Linux:
        // "file:/home/u/app.jar!/apppath.txt" is cut to "file:/home/u/app.jar", its parent plus
        // "/" is "file:/home/u/", dropping the six-character prefix gives "home/u/", and the
        // leading "/" is then put back. Outside a jar the result is "".
        int index = path.indexOf("!");
        if (index != -1) {
            path = path.substring(0, index);
            File file = new File(path);
            path = file.getParent() + "/";
            // Both slash forms are checked because File may turn the URL's slashes into the
            // platform separator.
            if (path.startsWith("file:/") || path.startsWith("file:\\")) {
                path = path.substring(6);
            }
            path = path.replaceAll("%20", " ");
            if (currOsName.contains("linux")) {
                path = "/" + path;
            }
        } else {
            path = "";
        }
        return path;
    }

    protected DefaultListModel getDrives(DefaultListModel lstDriveModel) {
        File f;
        FileSystemView fsv = FileSystemView.getFileSystemView();

        lstDriveModel.removeAllElements();

        File[] roots;
        String osname = System.getProperty("os.name");

        f = fsv.getHomeDirectory();
        System.out.println("home" + f);

        // On Linux the children of /media/ stand in for drives; elsewhere the filesystem roots are
        // used. In both cases a root is added only if listing it gives a non-null, non-empty
        // array, and "All Drives" is always added last.
        if ((osname.toLowerCase()).contains("linux")) {
            // for displaying linux mounted regions option is done below
            f = new File("/media/");
            roots = f.listFiles();
        } else {
            roots = File.listRoots();
        }

        for (int i = 0; roots != null && i < roots.length; i++) {
            if (roots[i].list() != null) {
                if (roots[i].list().length > 0) {
                    String drive = roots[i].getPath();
                    lstDriveModel.addElement(drive);
                }
            }
        }

        lstDriveModel.addElement("All Drives");

        return lstDriveModel;
    }

    public String getDriveLetter(String drive) {
        String osname = System.getProperty("os.name");
        String drivename = "";

        osname = osname.toLowerCase();
        // Example: "/media/usb" gives "usb", and a path ending in "/" gives "". Elsewhere only the
        // first character is kept, so "C:\" gives "C".
        if (osname.contains("linux")) {
            int index = drive.lastIndexOf("/");
            if (index != -1) {
                drivename = drive.substring(index + 1);
            }
        } else {
            drivename = drive.substring(0, 1);
        }
        return drivename;
    }

}
