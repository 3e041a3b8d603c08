/*
 * Reads a text file line by line on a background thread, starting after a given number of
 * characters. It trades lines with a reader through the shared volatile fields. Whenever read is
 * true, the thread reads the next line into strText and clears read. The loop ends at end of file
 * or when stop is set from outside.
 */
import java.io.BufferedReader;
import java.io.FileReader;

public class ExtractFileContent implements Runnable {

    volatile String strText;
    SearchFile sff;
    long skip;
    String file;
    char extractAs = 'H';
    Thread trdGetContent;
    volatile boolean stop = false;
    volatile boolean read = true;

    public ExtractFileContent(SearchFile sf, long skipVal, String filename) {
        sff = sf;
        skip = skipVal;
        file = filename;
        //Run this thread in the background for finding content
        trdGetContent = new Thread(this, "GetContent");
        trdGetContent.start();
    }

    public void initializeFn(long skipVal, String filename) {
    }

    public void run() {
        try {
            FileReader fr = new FileReader(file);
            // Skips skip characters, not bytes, before the first line.
            fr.skip(skip);
            BufferedReader br = new BufferedReader(fr);
            while (!stop) {
                if (read) {
                    strText = br.readLine();
                    read = false;
                    // A null line marks end of file and ends the loop after the next sleep.
                    if (strText == null) {
                        stop = true;
                    }
                }
                // Polls every 10 ms instead of blocking until the next line is requested.
                Thread.sleep(10);
            }
            br.close();
            sff = null;
            trdGetContent = null;
        } catch (Exception e) {
            new ErrorReport(sff.dsf, 0, "Prog.3.1");
        }
    }
}
