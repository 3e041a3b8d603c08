/*
 * Searches the index files of the given locations on a background thread that starts as soon as
 * the object is built. For each location, run reads the file index (type 0) or the folder index
 * (type 1), splits it into entry names, and passes each existing file's name to one of the
 * inherited checks chosen by the search mode. Further text is taken from efc.strText while
 * efc.read is false. After the last location it reports the end of the search and drops its
 * references.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class SearchFile extends FileCheck implements Runnable
{
    boolean searchInExternalFile = true;

    Thread trdSearch;
    
    ExtractFileContent efc=null;

    public SearchFile(String strFile, DesktopSearchFrame dsff,
	    String[] drives, int type, int mode) throws Exception
    {
	super(dsff, strFile, mode);
	searchDrives = drives;
	searchType = type;
	// The thread starts last, after searchDrives and searchType are set, so run sees them.
	trdSearch = new Thread(this, "Search");
	trdSearch.start();

    }

    public void run()
    {
	try
	{

	String filename = "";
	for (int dcount = 0; dcount < searchDrives.length; dcount++)
	{
	    // Each index file numbers its directories from 1.
	    int currPathCount = 1;
	    if (searchType == 0)
		filename = new GeneralMethods().getApplicationPath()
			+ "indexfiles/" + searchDrives[dcount]
			+ "IndexFile.MWDSIF";
	    else if (searchType == 1)
		filename = new GeneralMethods().getApplicationPath()
			+ "indexfiles/" + searchDrives[dcount]
			+ "IndexFolder.MWDSIFO";
	    fv.setSearchDetails("Indexed Files [ " + searchDrives[dcount]
		    + " ]");
	    
	    // Only the first line is read here, and its length plus one is passed to
	    // ExtractFileContent.
	    FileReader fis = new FileReader(filename);
	    BufferedReader br = new BufferedReader(fis);
	    String strText = br.readLine();
	    fis.close();
	    // An empty index holds nothing to search.
	    if (strText == null) continue;
	    
	    efc = new ExtractFileContent(this,
	            strText.length()+1, filename);
	  
	    if (searchType == 0)
	    {
		
		String filePath = "";
				
		while (strText != null && !stop)
		{

		    // read till you find the <P1>....<EP1> tag; entries of the current path that open the
		    // text (a list that runs on from the previous line) are read before it

		    int val = strText.indexOf("<P"
			    + Integer.toString(currPathCount) + ">");

		    if (val != -1 && !strText.startsWith("<F"
			    + Integer.toString(currPathCount - 1) + ">"))
		    {
			// skiplen is the digit count of the path number, so for "<P12>path<EP12>" the path
			// starts 5 characters past "<P" (3 + 2) and the rest starts 6 past "<EP" (4 + 2).
			int skiplen = Integer.toString(currPathCount).length();
			int val2 = strText.indexOf("<EP"
				+ Integer.toString(currPathCount) + ">");
			filePath = strText.substring(val + 3 + skiplen, val2);
			strText = strText.substring(val2 + 4 + skiplen);

			// find the next path;

			currPathCount++;

		    }

		    val = strText.indexOf("<F"
			    + Integer.toString(currPathCount - 1) + ">");

		    // extract all the files listed under the current path

		    while (val != -1 && !stop)
		    {
			// Each entry is "<Fn>name|" with n the last path number, and the name runs to the
			// first "|" left in the text, so "<F1>a.txt|<F1>b|" yields "a.txt" and leaves
			// "<F1>b|".
			int val2 = strText.indexOf("|");
			String fileName = strText.substring(val
				+ Integer.toString(currPathCount - 1).length()
				+ 3, val2);
			strText = strText.substring(val2 + 1, strText.length());
			val = strText.indexOf("<F"
				+ Integer.toString(currPathCount - 1) + ">");

			file = filePath + "/" + fileName;
			accepted = false;
			fName = fileName;
			File f = new File(file);
			if (fileName.equals("") || !f.exists())
			    continue;

			if (searchMode == 2)
			{

			    fileCheck(fileName);

			}
			else if (searchMode == 1)
			{
			    patternMatchSearch(fileName);
			}
			else
			    patternMatchSubstringOnlySearch(fileName);
		    }
		    // A remainder of under 3 characters can't hold another tag, so the loop switches to
		    // efc.strText and sets efc.read so that text is not taken again.
		    if (strText.length()<3 && !efc.read)
		    {
		        strText=efc.strText;
		        efc.read = true;
		        Thread.sleep(10);
		    }
		}// end of the outermost while loop
	    }
	    else
	    {
		// Folder-index entries are full paths split by "|"; the part after the last "/" is the
		// name searched, and entries without "/" are skipped, so "x/docs|" gives file "x/docs" and
		// name "docs".
		int val = strText.indexOf("|");
		while (strText != null && !stop)
		{
		    
		    val = strText.indexOf("|");
		    while (val != -1 && !stop)
		    {

			String fileName = strText.substring(0, val);
			strText = strText
				.substring(val + 1, strText.length());
			val = strText.indexOf("|");

			int ind = fileName.lastIndexOf("/");
			if (ind == -1)
			{
			    continue;
			}
			else
			{
			    file = fileName;
			    accepted = false;
			    fileName = fileName.substring(ind + 1, fileName
				    .length());
			    fName = fileName;

			    File f = new File(file);
			    if (fileName.equals("") || !f.exists())
				continue;

			    if (searchMode == 2)
			    {

				fileCheck(fileName);

			    }
			    else if (searchMode == 1)
			    {
				patternMatchSearch(fileName);
			    }
			    else
				patternMatchSubstringOnlySearch(fileName);
			}

		    }

		    if (!efc.read)
		    {
		        strText=efc.strText;
		        efc.read = true;
		    }
		    Thread.sleep(10);

		} // end of while loop;

	    }
	}
	// Reached after the last location, also when stop ended the loops early; the references are
	// cleared afterwards.
	fv.reportSearchEnd();
	fv = null;
	this.efc=null;
	dsf=null;
	trdSearch=null;
	}
	catch(Exception e)
	{
	    // Any failure, including a missing index file, is reported as Prog.8.1 and ends the search
	    // without reportSearchEnd.
	    new ErrorReport(dsf,0, "Prog.8.1\n\n" + e);
	}
    }
}
