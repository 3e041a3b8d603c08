/*
 * Searches a set of root locations for files and folders whose names match, using a lister thread
 * and a checker thread that share two queues. The constructor starts run() on its own thread;
 * run() seeds the directory queue with the roots and starts the lister. The lister takes each
 * directory from the head of that queue, appends its files to the file queue and its subfolders to
 * the directory queue, and starts the checker after the first directory. The checker takes entries
 * from the head of the file queue, matches each name by the chosen mode and removes the entry. The
 * shared stop flag ends both loops, and the checker reports the end when its own loop exits.
 */
import java.io.File;
import java.util.Vector;

public class SearchInExternalFile extends FileCheck implements Runnable
{
    long skipVal = 0;
    String txtFile;
    boolean read = true;
    /**
     * Guards the one start of the checker thread, since starting a Thread a second time throws.
     */
    boolean firstrun = true;
    boolean searchcompleted = false;
    /**
     * Directories still to be listed, as paths; the head is the one being listed, and it is
     * removed only after its contents are queued.
     */
    Vector directories;
    /**
     * Entries still to be checked: path strings from the lister and File objects for listed
     * folders, both of which give their path through toString.
     */
    Vector files;
    Thread trd;
    /**
     * Shared by all instances and raised once per construction; the shown code never lowers it.
     */
    public static int searchcount = 0;
    boolean externalFolderSearch = false;

    public SearchInExternalFile(DesktopSearchFrame dsff, String txtSearch, int type, String[] drives, boolean externalSearch, int mode)
    {
        super(dsff, txtSearch, mode);

        files = new Vector();
        directories = new Vector();
        searchType = type;

        searchDrives = drives;
        searchcount++;
        externalFolderSearch = externalSearch;

        // The thread is started as the last step, after the queues and settings it reads are in
        // place, so run() executes on it and not on the caller.
        trd = new Thread(this, "Extract");
        trd.start();
    }

    protected synchronized void addFileItem(String item)
    {
        // Appends to the tail, so files are checked in listing order, behind any folder entry
        // inserted at the head.
        files.addElement(item);
    }

    protected synchronized void addDirectoryItem(String item)
    {
        directories.addElement(item);
    }

    /**
     * Both queues are read from index 0, so entries are handled in the order they were added. An
     * empty queue is left unchanged. The checker removes the very entry it read: the lister may
     * have inserted a directory ahead of it meanwhile, and that one must still be checked.
     */
    protected synchronized void removeDirectoryElement()
    {
        if(directories.isEmpty())
        {
            return;
        }
        directories.removeElementAt(0);
    }

    protected synchronized void removeFileElement(Object entry)
    {
        if(files.isEmpty())
        {
            return;
        }
        // Vector.removeElement drops only the first element equal to entry, which is the head
        // unless a folder was inserted ahead of it.
        files.removeElement(entry);
    }

    private synchronized void addTopFileItem(File topfile)
    {
        // Puts a listed folder at the head, so the checker matches it before the files that came
        // out of it.
        files.insertElementAt(topfile , 0);
    }

    private void clearVectors()
    {
        // Not synchronized; it runs before either worker thread exists, so nothing else touches
        // the queues yet.
        files.removeAllElements();
        directories.removeAllElements();
    }

    public void run()
    {
        try
        {
            {
                // One pair of threads walks every location: the queues start with all their root
                // directories, so the result window ends once, after the last of them.
                clearVectors();
                // Each root is queued as given; like any other directory, it reaches the name
                // check only when the lister inserts it into the file queue.
                for( int i = 0 ; i < searchDrives.length; i++)
                    directories.addElement(searchDrives[i]);

                // The checker runs until stop is set. The lister starts it once, after listing the
                // first directory.
                final Thread trdFileCheck = new Thread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            // Spins until stop is set, either here when both queues are empty or
                            // by other code sharing the flag.
                            while (!stop)
                            {
                                // The lister removes a directory only after queueing its contents.
                                // So when no directory is left and the file queue is empty, every
                                // listed entry has been checked.
                                if (directories.isEmpty() && files.isEmpty())
                                {
                                    // Setting stop also ends the lister's loop, since both threads
                                    // test the same flag.
                                    stop = true;
                                }
                                if (files.isEmpty())
                                {
                                  // With no file queued but directories left, the checker keeps
                                  // polling until the lister adds more.
                                  continue;
                                }

                                // The head is read without removing it; it is removed only after
                                // matching.
                                Object entry = files.elementAt(0);
                                String strcurrfile = entry.toString();
                                final File currfile = new File(strcurrfile);
                                fv.setSearchDetails(strcurrfile);
                                // The filesystem is queried again here, so an entry deleted since
                                // listing is neither a directory nor a file; it goes unmatched but
                                // is still removed.
                                if (currfile.isDirectory())
                                {
                                    // Types 1 and 2 match folder names.
                                    if (searchType == 1 || searchType == 2)
                                    {
                                        // The current path and name are stored in inherited fields
                                        // before each match call.
                                        file = strcurrfile;
                                        fName = currfile.getName();
                                        // Mode 2 uses fileCheck, mode 1 patternMatchSearch, and
                                        // any other mode the substring-only match.
                                        if (searchMode == 2)
                                        {
                                            fileCheck(fName);
                                        }
                                        else if (searchMode == 1)
                                        {
                                            patternMatchSearch(fName);
                                        }
                                        else
                                        {
                                            patternMatchSubstringOnlySearch(fName);
                                        }
                                    }
                                }
                                else if (currfile.isFile())
                                {
                                    // Types 0 and 2 match plain file names, with the same mode
                                    // choice as for folders.
                                    if (searchType == 0 || searchType == 2)
                                    {
                                        file = strcurrfile;
                                        fName = currfile.getName();
                                        if (searchMode == 2)
                                        {
                                            fileCheck(fName);
                                        }
                                        else if (searchMode == 1)
                                        {
                                            patternMatchSearch(fName);
                                        }
                                        else
                                        {
                                            patternMatchSubstringOnlySearch(fName);
                                        }
                                    }
                                }
                                removeFileElement(entry);
                                Thread.sleep(1);
                            }
                            stop = true;
                            // Reached once the loop ends; an exception skips it, so the end is
                            // then not reported.
                            fv.reportSearchEnd();
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                    }
                });

                Thread trdList = new Thread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            // Highest priority is a scheduling hint that helps listing stay ahead
                            // of the checker.
                            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                            //read file list
                            while (!stop)
                            {
                                // The lister ends when no directory is left, while the checker may
                                // still be draining files.
                                if(directories.isEmpty())
                                {
                                    break;
                                }
                                String strtopfile = directories.elementAt(0).toString();
                                final File topfile = new File(strtopfile);
                                // listFiles returns null when the path is not a readable
                                // directory; nothing is then queued, but the directory is still
                                // dropped below.
                                final File[] subfiles = topfile.listFiles();
                                if (subfiles != null)
                                {
                                    for (int j = 0; j < subfiles.length; j++)
                                    {
                                        File item = subfiles[j];
                                        // Entries that are neither a file nor a directory are
                                        // skipped.
                                        if (item.isFile())
                                        {
                                            addFileItem(item.getPath());
                                        }
                                        else if (item.isDirectory())
                                        {
                                            addDirectoryItem(item.getPath());
                                        }
                                    }
                                }
                                // folders are matched as well when the search type includes them
                                if (searchType == 1 || searchType == 2)
                                {
                                    // Example: with [p] queued, listing folder d that holds file x
                                    // gives [d, p, x].
                                    addTopFileItem(topfile);
                                }
                                // Removing the directory only now keeps the checker's end test
                                // from seeing both queues empty while contents are still being
                                // added.
                                removeDirectoryElement();

                                if (firstrun)
                                {
                                    trdFileCheck.start();
                                    firstrun = false;
                                }
                                Thread.sleep(1);
                            }
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                    }
                });

                // run() returns right after this start; the two worker threads carry the search
                // on.
                trdList.start();
            }
        }
        catch (Exception e)
        {
            // Errors raised while starting the threads are reported with code Prog.9.1.
            new ErrorReport(dsf, 0, "Prog.9.1"+"\n\n" +e);
        }
    }
}
