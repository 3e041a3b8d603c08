import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class HelpFileLoader extends URLClassLoader {

    URL url;

    /**
     * Loads className from fileUrl and runs its static main(String[]) with args during
     * construction; any failure prints a message and tells the user in a dialog.
     */
    public HelpFileLoader(URL fileUrl, String className, String[] args) {
        super(new URL[]{fileUrl});
        url = fileUrl;
        invokeClass(className, args);
    }

    public void invokeClass(String name, String[] args) {

        try {
            Class cls = loadClass(name);
            Method mthd = cls.getMethod("main", args.getClass());
            mthd.setAccessible(true);
            mthd.invoke(null, new Object[]{args});

        } catch (Exception e) {
            System.out.println("Help File not found");
            javax.swing.JOptionPane.showMessageDialog(null, "Help File not found:\n" + url, "Error", javax.swing.JOptionPane.WARNING_MESSAGE);
        }

    }
}
