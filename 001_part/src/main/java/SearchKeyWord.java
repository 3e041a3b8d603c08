/*
 * Searches a help file page by page on its own thread and adds each matching link or text
 * component to a Swing list model. The constructor stores the query and options, splits the query
 * into words unless it is building the index, and then starts the thread. run reads one page per
 * line and hands the rest of the line to simpleSearch, which consumes one component per call and
 * returns whatever follows it. A hit goes to addResult, which builds an entry text carrying the
 * component number, match position and page name, and addEntry queues that entry for the event
 * thread. In index mode only link texts are listed, each with position 0.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.DefaultListModel;

public class SearchKeyWord implements Runnable{
	Thread trdSearch;
	String keyword;
	URL helpFile=null;
	DefaultListModel lstLocationsModel;
	boolean searchIndex=false;
	/**
	 * Position of the component being examined on the current page. run resets it to 0 for each
	 * page, and addResult writes it into every entry.
	 */
	int componentNo=0;
	SearchPanel spanel;
	String pageName;
	/**
	 * Set by checkAnyMatch to the index where the first matching word was found, and passed on to
	 * addResult.
	 */
	int keywordPos=0;
	String[] splitKeyWords;

	/**
	 * The thread is started last, so run sees every field already set. splitKeyWord reads spanel,
	 * so spanel must be assigned before it is called.
	 */
	public SearchKeyWord(SearchPanel spanel,URL helpFile, String keyword,DefaultListModel lstLocationsModel, boolean searchIndex) {
		this.spanel=spanel;
		this.helpFile=helpFile;
		this.keyword = keyword;
		this.lstLocationsModel=lstLocationsModel;
		this.searchIndex=searchIndex;
		if (!this.searchIndex){
		   splitKeyWord();
		}
		// splitKeyWord trims the keyword and cuts it down word by word, so the whole query is put
		// back here for exact and substring matching.
		this.keyword = keyword;
		trdSearch = new Thread(this,"Search");
		trdSearch.start();
	}
    public void run(){
		try(InputStream is = helpFile.openStream()){

	  InputStreamReader isr = new InputStreamReader(is);
	  BufferedReader br = new BufferedReader(isr);
		String line;
		// Each line holds one page. Reading stops at the end of the stream or at a line that is
		// exactly EOFILE.
		while ((line = br.readLine()) != null && !line.equals("EOFILE")) {
			   componentNo=0;
			   String componentLine;
			   // The page name is the text before PHEADING, and the components begin one character
			   // after HEADINGEND.
			   String pageName=line.substring(0,line.indexOf(HelpViewerFrame.PHEADING));
			   componentLine=line.substring(line.indexOf(HelpViewerFrame.HEADINGEND)+1,line.length());
			   // components are numbered from 1
			   while (!componentLine.equals(HelpViewerFrame.EOPAGE)){
				   componentNo++;
				   // simpleSearch returns the remaining text. It returns EOPAGE once nothing is
				   // left or a component fails to parse, and that ends this loop.
				   componentLine = simpleSearch(componentLine,pageName);
			   }
		   Thread.sleep(100);
	   }
    }
	catch(Exception e){
	  System.out.println("run"+e);
			 }
   }
   /**
    * For example, "  a  b " is trimmed to "a  b". The first pass stores "a" and counts it, the
    * second stores "" without counting, so the final "b" overwrites that slot, giving {"a","b"}.
    */
   protected void splitKeyWord(){
		String[] result = new String[300];
		int count=0;
		int spaceAt;
		keyword=keyword.trim();
		spaceAt=keyword.indexOf(" ");
	    while (spaceAt != -1) {
			result[count] = keyword.substring(0,spaceAt);
			keyword = keyword.substring(spaceAt+1,keyword.length());
			// A run of spaces gives no empty word: an empty word would be found in every text.
			if (spaceAt>0) count++;
			spaceAt=keyword.indexOf(" ");
		}
		result[count]=keyword;
		count++;
		splitKeyWords= new String[count];
		for (int i=0;i<count;i++){
			// Without Match Case the words are lowercased, and simpleSearch lowercases the
			// component text to match them.
			if (!spanel.chkMatchCase.isSelected()){
				result[i]=result[i].toLowerCase();
			}
			splitKeyWords[i]=result[i];
		}
    }
	/**
	 * Words are tried in query order, not by where they occur. With words {"b","a"} and text "ab",
	 * it returns true with keywordPos 1.
	 */
	protected boolean checkAnyMatch(String search){
		for (int i=0;i<splitKeyWords.length;i++){
			int matchPos=search.indexOf(splitKeyWords[i]);
			if (matchPos!=-1){
				keywordPos=matchPos;
				return true;
			}
		}
		return false;
	}
	/**
	 * Parses the component at the head of search and returns the text after it. Markers are taken
	 * as one character long, given substring(1, ...) and endindex+1. A component that does not
	 * parse ends the page: EOPAGE is returned, so run goes on with the next page.
	 */
	protected String simpleSearch(String search,String pageName){
	try{
		String keywrd="";
		String fullText="";
		int endindex=0;
		int separator=0;
		int nextComponentStartsAt=0;
		char componentType=' ';
		if(search.startsWith(HelpViewerFrame.HLINK)){
		  separator=search.indexOf(HelpViewerFrame.GOTO);
		  endindex = search.indexOf(HelpViewerFrame.EOHLINK);
		  nextComponentStartsAt=endindex+1;
		  keywrd = search.substring(1,separator);
		  // Links whose text contains "TO TOP" are left out of the index.
		  if (searchIndex && keywrd.indexOf("TO TOP")!=-1){
			 search=search.substring(nextComponentStartsAt,search.length());
			 return search;
		  }
		  componentType='L';
		}
		else if(search.startsWith(HelpViewerFrame.TEXT)){
		  separator = search.indexOf(HelpViewerFrame.EOTEXT);
		  endindex = search.indexOf(HelpViewerFrame.EOTEXTCOMPEND);
		  nextComponentStartsAt=endindex+1;
		  keywrd = search.substring(1,separator);
		  // A text component whose location id is [SPACE] is never matched.
		  boolean spaceText = (search.substring(search.indexOf(HelpViewerFrame.LOCATIONID)+1,endindex).equals("[SPACE]"));
		  // Index mode skips every text component here, so the index shows links only.
		  if (spaceText || searchIndex){
			 search=search.substring(nextComponentStartsAt,search.length());
			 return search;
		  }
		  componentType='T';
	  	}
		// A picture holds no words, but it is a component, so it is passed over and counted.
		else if(search.startsWith(HelpViewerFrame.PICTURE))
		  return search.substring(search.indexOf(HelpViewerFrame.EOPICTURECOMPEND)+1);
		else return HelpViewerFrame.EOPAGE;
		fullText = keywrd;
		if(searchIndex){
		  addResult(fullText,pageName,0,componentType);
		  search=search.substring(nextComponentStartsAt,search.length());
		  return search;
	 	}

		if (!spanel.chkMatchCase.isSelected()){
			keywrd=keywrd.toLowerCase();
			keyword=keyword.toLowerCase();
		}
		// Exact Match takes precedence over Match any keyword. With neither selected, the whole
		// query is searched for as a substring.
		if (spanel.chkExactMatch.isSelected()){
			if (keywrd.equals(keyword)){
				addResult(fullText,pageName,0,componentType);
			}
		}
		else if (spanel.chkAnyMatch.isSelected()){
			if (checkAnyMatch(keywrd))
				addResult(fullText,pageName,keywordPos,componentType);
		}
		else{
			int keywordrez = keywrd.indexOf(keyword);
			if (keywordrez!=-1){
				addResult(fullText,pageName,keywordrez,componentType);
			}
		}
		search=search.substring(nextComponentStartsAt,search.length());
	}
	catch(Exception e){
	  System.out.println("simpleSearch"+e);
	  search=HelpViewerFrame.EOPAGE;
	 }
	 return search;
   }
   /**
    * Builds the entry text that moveToHelpPage parses later. For example, "Press Save. Then
    * close." (23 characters) at position 0 in component 2 of page help gives "Press
    * Save......TYPE:TEXT[2#0]help", cut at the first full stop.
    */
   protected void addResult(String fullText,String pageName,int keywordrez,char componentType){
	 String componentTypeStr="";
	 if (componentType=='L'){
		 componentTypeStr="LINK";
	 }
	 else{
		 componentTypeStr="TEXT";
	 }
	// Each Ç becomes a line break before the length checks.
	fullText = fullText.replace('Ç','\n');
	// Texts under 10 characters are kept whole and get no "......", which is why moveToHelpPage
	// falls back to "TYPE:".
	if (fullText.length()<10){
		addEntry(fullText+
						  "TYPE:"+componentTypeStr+
						  "["+Integer.toString(componentNo)+"#"+
						  Integer.toString(keywordrez)+"]"+
					  pageName);
		return;
	}
	// When fewer than 20 characters follow the match, everything from the match to the end is
	// shown.
	if (keywordrez+20>fullText.length()){
		addEntry(fullText.substring(keywordrez,fullText.length())+
						  "......"+"TYPE:"+componentTypeStr+
						  "["+Integer.toString(componentNo)+"#"+
						  Integer.toString(keywordrez)+"]"+
					  pageName);
	}
	else{
		fullText=fullText.substring(keywordrez,fullText.length());
		int nextStopIndex = fullText.indexOf(".");
		if (nextStopIndex==-1) nextStopIndex=fullText.length();
		addEntry(fullText.substring(0,nextStopIndex)+
						  "......"+"TYPE:"+componentTypeStr+
						  "["+Integer.toString(componentNo)+"#"+
						  Integer.toString(keywordrez)+"]"+
					  pageName);
	}
   }
   protected void addEntry(String entry){
	 // The list shows this model on the event thread, so entries are added there.
	 javax.swing.SwingUtilities.invokeLater(() -> lstLocationsModel.addElement(entry));
   }
}
