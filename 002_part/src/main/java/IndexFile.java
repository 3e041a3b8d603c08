/*
 * Walks each configured search path breadth first on its own thread and writes two text files per
 * path: a folder file that serves as an on-disk queue of directories still to visit, and an index
 * file listing each directory with its files. The constructor starts the thread, so run begins at
 * once. indexPause and indexResume toggle a flag that the walk checks before each entry, and the
 * detail window sets stop to end the walk. Progress goes to an IndexingDetailWindow, and per-path
 * results go into indexedFiles and errorFiles for the closing report.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class IndexFile implements Runnable{
   
    /**
     * Character offset into the folder file where the next unread line of queued directories
     * begins; it only grows as lines are consumed.
     */
    long skipVal=0;
    /**
     * indexedFileCount counts paths fully walked and is compared by the window with
     * indexedFiles.length; errorCount is the next free slot in errorFiles.
     */
    int indexedFileCount=0,errorCount=0;
    /**
     * firstrun marks the first pass over a path. firstsegment is never set back to true, so the
     * 1000-character flush threshold applies only to the first flush of the whole run, across all
     * paths.
     */
    boolean stop=false,read=true,firstrun=true,firstsegment=true,pause = false;
    Thread extract;
    char indexing='P';
    DesktopSearchFrame dsf;
    String file;
    /**
     * searchDrives rows hold a path in [0] and the prefix for its index file names in [1];
     * indexedFiles rows hold a finished path and its file count as a decimal string; errorFiles
     * holds paths that did not exist, filled from index 0.
     */
    String searchDrives[][],indexedFiles[][],errorFiles[];
    
    public   IndexFile(DesktopSearchFrame dsff,String sdrives[][])
    {
        dsf=dsff;
        searchDrives=sdrives;
        indexedFiles=new String[searchDrives.length][2];
        errorFiles=new String[searchDrives.length];
        extract=new Thread(this,"Extract");
        extract.start();
    }
    
    public synchronized void indexPause(){
        pause=true;
    }
    
    /**
     * Clears the flag and calls notify, which wakes the worker blocked in wait inside run.
     */
    synchronized void indexResume(){
        pause=false;
        notify();
    }
    
    /**
     * Appends the string plus a newline and turns backslashes into slashes; the character count is
     * unchanged, so skipVal offsets computed from the in-memory string stay valid. Write errors
     * are swallowed.
     */
    protected void writeFiles(String files,String filename)
    {
        try{
            FileWriter fw=new FileWriter(filename,true);
            files=files.replace('\\','/');
            files=files+"\n";
            fw.write(files);
            fw.close();
        }catch(Exception e){}
    }
    
    public void run()
    {   IndexingDetailWindow idw=null;
        try{    ///code starts to search for files from search path
                FileReader fis=null;
                FileWriter fw=null;
                BufferedReader br=null;
                String txtFile="",fileErrorName="",indexFilePath;
                for(int driveIndex=0;driveIndex<searchDrives.length;driveIndex++){
                    // Each index file numbers its directories from 1, as SearchFile reads it.
                    int currPathCount=1;
                    searchDrives[driveIndex][0]=searchDrives[driveIndex][0].replace('\\','/');
                    File fExist=new File(searchDrives[driveIndex][0]);
                    if(fExist.exists())
                    {   String pending, pendingDirs, files,drivePath;
                        pending="";
                        pendingDirs="";
                        files="";
                        long tempLength=0L,filelen=0L,fileno=0L;
                        int separator=0;
                        // A path of four characters or fewer, such as "C:/", is taken as a drive
                        // root; a longer one such as "D:/docs" gets "/" added, so its root entry
                        // reads "D:/docs/|".
                        if(searchDrives[driveIndex][0].length()<=4){//means its a drive
                            file=new GeneralMethods().getApplicationPath()+"indexfiles/"+searchDrives[driveIndex][1]+"IndexFolder.MWDSIFO";
                            fw=new FileWriter(file);
                            fw.write(searchDrives[driveIndex][0]+"|\n");
                            fw.close();
                            drivePath=searchDrives[driveIndex][0];
                            indexFilePath=new GeneralMethods().getApplicationPath()+"indexfiles/"+searchDrives[driveIndex][1]+"IndexFile.MWDSIF";
                            fileErrorName=new GeneralMethods().getApplicationPath()+"indexfiles/"+searchDrives[driveIndex][1]+"ErrorIndexing";
                            pending=txtFile=searchDrives[driveIndex][0];
                        }else{
                            file=new GeneralMethods().getApplicationPath()+"indexfiles/"+searchDrives[driveIndex][1]+"IndexFolder.MWDSIFO";
                            indexFilePath=new GeneralMethods().getApplicationPath()+"indexfiles/"+searchDrives[driveIndex][1]+"IndexFile.MWDSIF";
                            fileErrorName=new GeneralMethods().getApplicationPath()+"indexfiles/"+searchDrives[driveIndex][1]+"ErrorIndexing";
                            fw=new FileWriter(file);
                            fw.write(searchDrives[driveIndex][0]+"/|\n");
                            fw.close();
                            pending=txtFile=searchDrives[driveIndex][0]+"/";
                            drivePath=searchDrives[driveIndex][0]+"/";
                        }
                        // Opening these writers without append empties the error file and, below,
                        // the index file, so each path starts them empty.
                        FileWriter fileError=new FileWriter(fileErrorName);
                        fileError.close();
                        fis=new FileReader(file);
                        br=new BufferedReader(fis);
                        // skip past the root entry and its separator in the folder file
                        skipVal=txtFile.length()+2;
                        firstrun=true;
                        FileWriter indexWriter=new FileWriter(indexFilePath);
                        indexWriter.close();
                        // pending is emptied so the first pass walks only the root held in
                        // txtFile; separator is still 0 here, which lets the inner loop run once.
                        pending="";
                        
                        // Each outer pass walks the directories in pending, then refills pending
                        // with the next unread line of the folder file.
                        while(!stop){
                            if(!firstrun){
                                separator=pending.indexOf("|");
                                if(separator!=-1){
                                    txtFile=pending.substring(0,separator);
                                    pending=pending.substring(separator+1,pending.length());
                                }
                            }
                            if(firstrun){
                                if(idw==null){
                                    idw=new IndexingDetailWindow(this);
                                }
                                firstrun=false;
                            }
                            idw.setTitle("Indexing Details ["+"Indexing: "+searchDrives[driveIndex][0]+"]");
                            // Lists one directory per iteration, then takes the next
                            // "|"-terminated path from pending; the loop ends when pending has no
                            // separator left.
                            while(separator!=-1&&!stop){
                                if(txtFile==null){
                                    stop=true;
                                }else{
                                    File dir=new File(txtFile);
                                    String entries[] = dir.list();
                                    if(entries!=null){
                                        // Writes a directory header, then its files tagged with
                                        // the same number. With currPathCount 1 this gives
                                        // "<P1>C:/<EP1><F1>a.txt|".
                                        files=files+"<P"+Integer.toString(currPathCount)+">"+txtFile+"<EP"+Integer.toString(currPathCount)+">";
                                        currPathCount++;
                                        for (int i=0; i<entries.length && !stop; i++) {
                                            // Blocks while paused; stopIndexing resumes a paused
                                            // worker, so a stop still gets through.
                                            synchronized(this){
                                                while(pause){
                                                    wait();
                                                }
                                            }
                                                File entry= new File(txtFile+"/"+entries[i]);
                                                // Subdirectories are queued rather than entered,
                                                // which makes the walk breadth first.
                                                if(entry.isDirectory()){
                                                    entries[i]="";
                                                    pendingDirs=pendingDirs+entry+"|";
                                                }else if(entry.isFile()){
                                                    files=files+"<F"+Integer.toString(currPathCount-1)+">"+entries[i]+"|";
                                                    fileno++;
                                                    filelen=files.length();
                                                    idw.setValues(drivePath,txtFile,entries[i],fileno);
                                                    entries[i]="";
                                                }                                                
                                                // Flushes the index text past 1000 characters the
                                                // first time, then only past 50000; filelen changes
                                                // only when a file is added, so a run of
                                                // subdirectories alone triggers no flush.
                                                if((!files.equals("") && filelen>1000 && firstsegment)||
                                                (filelen>50000 && !firstsegment && !files.equals(""))){
                                                    writeFiles(files,indexFilePath);
                                                    files="";
                                                    firstsegment=false;
                                                    filelen=0;
                                                }
                                                tempLength=pendingDirs.length();
                                                // Queued directories past 10000 characters are
                                                // appended to the folder file as one line, to be
                                                // read back in a later pass.
                                                if((!pendingDirs.equals(""))&&tempLength>10000){
                                                    writeFiles(pendingDirs,file);
                                                    tempLength=0;
                                                    pendingDirs="";
                                                }
                                        }
                                    }
                                }
                                separator=pending.indexOf("|");
                                if(separator != -1)
                                {   txtFile=pending.substring(0,separator);
                                    pending=pending.substring(separator+1,pending.length());
                                }
                            }
                            // Reopens the folder file and skips skipVal characters to fetch the
                            // next unread line; for "C:/", skipVal starts at 5, so the first
                            // flushed line is read next.
                            fis.close();
                            fis=new FileReader(file);
                            fis.skip(skipVal);
                            br=new BufferedReader(fis);
                                pending=br.readLine();
                                fis.close();
                            if(pending!=null){
                                skipVal=skipVal+pending.length()+1;
                            }else if((!pendingDirs.equals(""))){
                                pending=pendingDirs;
                                skipVal=skipVal+pending.length()+1;
                                writeFiles(pendingDirs,file);
                                tempLength=0;
                                pendingDirs="";
                            }
                            if(pending==null){
                                break;
                            }
                            Thread.sleep(10);
                        }
                        if(!files.equals("")){
                            writeFiles(files,indexFilePath);
                        }
                        // A stop leaves the remaining paths unrecorded; only the final flush above
                        // still runs.
                        if(stop)
                            break;
                        // The path finished, so its error file is removed and its file count is
                        // recorded under the same row index as in searchDrives.
                        File fileToDelete=new File(fileErrorName);
                        fileToDelete.delete();
                        indexedFileCount++;
                        indexedFiles[driveIndex][0]=searchDrives[driveIndex][0];
                        indexedFiles[driveIndex][1]=Long.toString(fileno);
                    }else{
                        errorFiles[errorCount]=searchDrives[driveIndex][0];
                        errorCount++;
                    }
                }
                // Reached after completion or a stop, and afterwards only Close stays usable.
                // reportIndexEnd reads dsf, so dsf is cleared after it. When no path existed, the
                // window is made here, and its report lists them all.
                if(idw==null){
                    idw=new IndexingDetailWindow(this);
                }
                idw.btnStopIndexing.setEnabled(false);
                idw.btnClose.setEnabled(true);
                idw.btnPause.setEnabled(false);
                indexing='F';
                idw.reportIndexEnd();
                idw=null;
                extract=null;
                dsf=null;
               }
               catch(Exception e){
                   new ErrorReport(dsf,0,"Prog.5.1"+e);
               }
    }
}
