import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Matches one candidate file per call against the query captured at construction and adds hits to
 * its own SearchResultWindow. The caller sets fName and file before each check, since addResult
 * and applyAdvancedSearch read them.
 */
public class FileCheck {

    String searchFile;
    String fileBackup;
    String[] searchDrives;
    String fName;
    String file;
    String searchFileLower = "||||";
    String extension;
    DesktopSearchFrame dsf = null;
    boolean extensionSearch = false;
    boolean chkExactMatch = false;
    boolean chkMatchCase = false;
    boolean chkAnyMatch = false;
    boolean stop = false;
    SearchResultWindow fv = null;
    char checkType = 'E';
    int searchType;
    int searchMode;
    int advSearchSizeCheckAs;
    int advSearchDateCheckAs;
    long advSearchSize;
    boolean accepted = false;
    int advSearchFormat;
    SimpleDateFormat dateFormatter;
    boolean advSearchCheckSize;
    boolean advSearchCheckDate;
    boolean isAdvancedSearchOn;
    boolean advSearchApplyToAll;
    boolean advSearchApplyToSearchTextOnly;
    boolean includeHidden;
    boolean includeReadOnly;
    String[] fileNameSplit = null;
    Date advSearchDate;

    /**
     * Order matters. Options are read from dsf first. searchMode must be set before
     * searchForExtensionCheck, which treats "*." as an extension search only in mode 2. The
     * lowercase copy and the word split are taken after the query has been trimmed.
     */
    public FileCheck(DesktopSearchFrame dsff, String strFile, int mode) {
        dsf = dsff;
        searchFile = strFile;
        fileBackup = strFile;
        getCurrentFiltering();
        searchMode = mode;
        extension = searchForExtensionCheck();

        if (searchMode != 2) {
            extractPatternFileName();
        }

        toLowerFile();

        checkType = 'a';
        splitFileName();
        fv = new SearchResultWindow(this);

    }

    /**
     * Keeps the text after the last '|' and drops everything from the last '.', e.g.
     * "a|b|report.txt" becomes "report".
     */
    protected void extractPatternFileName() {
        int ind = searchFile.lastIndexOf("|");
        if (ind != -1) {
            searchFile = searchFile.substring(ind + 1, searchFile.length());
        }

        ind = searchFile.lastIndexOf(".");
        if (ind != -1) {
            searchFile = searchFile.substring(0, ind);
        }
    }

    /**
     * Counts the non-'*' characters among the first len of searchFile; '_' counts because it
     * stands for one character. len must not exceed searchFile's length. Example: "ab*c_" gives 4.
     */
    int findPatterns(int len) {
        int count = 0;
        char ch[] = new char[len];
        searchFile.getChars(0, len, ch, 0);

        for (int i = 0; i < len; i++) {
            if (ch[i] != '*') {
                count++;
            }
        }

        return count;
    }

    /**
     * Handles '*' patterns by ordered substring search. The prefix before the first '*' must start
     * the name, the part after the last '*' must end it, and each middle segment must appear in
     * order.
     */
    protected void patternMatchSubstringOnlySearch(String fileName) {
        try {
            // fileName only given
            // Pattern matching with substring only but without * and ?

            boolean found = true;

            // ex : abc*def : search substring with abc and ending with def 
            // get the substring abc. if in fileName starting from character abc
            // another string abc availble then don't skip it. but it must match the pattern
            int ind = 0;
            int lastInd = 0;
            boolean checkPattern = true;
            String temp = ""; // for fileName checking
            String tmpFile; // for search file

            if (!chkMatchCase) {
                fileName = fileName.toLowerCase();
                tmpFile = searchFileLower;
                // A name whose ending differs from the query extension is never reported by this
                // method.
                if (!fileName.endsWith(extension.toLowerCase())) {
                    checkPattern = false;
                }
            } else {
                tmpFile = searchFile;
                if (!fileName.endsWith(extension)) {
                    checkPattern = false;
                }
            }

            if (checkPattern) {
                //extract filename without extension
                ind = fileName.indexOf(".");
                if (ind != -1) {
                    fileName = fileName.substring(0, ind);
                }
                found = true;

                // first check first and last starts and trims those chars

                ind = tmpFile.indexOf("*");
                lastInd = tmpFile.lastIndexOf("*");

                // if last index of * comes at last of the searchfile, then no need of ending then
                if (lastInd != tmpFile.length()) {
                    // check fileName must match the last first starting, before starting any patterns
                    // extract the last word from the pattern by extracting last from last * index
                    // find last word of search file
                    // compare whether filename ends with those characters, else no parttern match

                    temp = tmpFile.substring(lastInd + 1, tmpFile.length());

                    // With no '*', lastInd is -1, so temp is the whole pattern and the name must
                    // end with it. For "abc*def" the name must end with "def".
                    if (!fileName.endsWith(temp)) {
                        found = false;
                        ind = -1; // no ahead pattern matching required. 
                    }
                }

                // ind is 0 when the pattern starts with '*', so there is no prefix to check.
                if (ind > 0) {
                    // if not matching patterns, then go with comparison between file and search file without pattern * 
                    temp = tmpFile.substring(0, ind);

                    if (!fileName.startsWith(temp)) {
                        found = false;
                        ind = -1; // no ahead pattern matching required. 
                    }
                }

                // if start, then strt matching after the first * character
                while (ind != -1) {
                    temp = tmpFile.substring(0, ind); // split not array because need the char positions
                    tmpFile = tmpFile.substring(ind + 1, tmpFile.length()); // next substring pattern after *

                    // An empty segment, as from a leading '*', is found at 0 and always passes.
                    ind = fileName.indexOf(temp);
                    if (ind == -1) {
                        found = false;
                        break; // exit from subfile findings loop
                    } else {
                        // else exist and truncate file and start from lastIndex 
                        if (ind >= 0 && fileName.length() >= ind + 1) {
                            // The name is cut past the segment's end, so the next segment cannot
                            // reuse its characters.
                            fileName = fileName.substring(ind + temp.length(), fileName.length());
                        }

                        // if again no more * available, then compare base on complete length
                        ind = tmpFile.indexOf("*");
                        if (ind == -1 && tmpFile.length() != 0) {
                            // check length match also but not cursor but position checking. 

                            ind = fileName.indexOf(tmpFile);
                            // The tail after the last '*' need only occur somewhere in the rest of
                            // the name; its end was already checked above.
                            if (ind == -1) {
                                found = false;
                            }
                            break; // search completed here.
                        } else if (tmpFile.length() == 0) {
                            break; // finished
                        }
                    }
                }

                // When the size/date filter passes and is set to apply to all files, the file is
                // reported even if the pattern failed; addResult still applies its own filter
                // rules.
                if (applyAdvancedSearch()) {
                    if (advSearchApplyToAll && isAdvancedSearchOn) {
                        found = true;
                    }
                }
                if (found) {
                    addResult();
                }
            }

        } catch (Exception e) {
            // Any exception skips this file and is reported under code "Prog.4.1".
            new ErrorReport(dsf, 0, "Prog.4.1");
        }

    }

    /**
     * Wildcard match where '*' spans any run and '_' matches exactly one character. It checks
     * forward from the start up to the first '*' and backward from the end down to the last '*';
     * characters between two '*' are not compared.
     */
    protected void patternMatchSearch(String fileName) {

        try {
            // pattern matching
            // * - any no.of characters and _ one character match
            // input searchfile and fileName

            boolean found = false;
            boolean checkPattern = true;
            String tmpFile;

            if (!chkMatchCase) {
                fileName = fileName.toLowerCase();
                tmpFile = searchFileLower;
                if (!fileName.endsWith(extension.toLowerCase())) {
                    checkPattern = false;
                }
            } else {
                tmpFile = searchFile;
                if (!fileName.endsWith(extension)) {
                    checkPattern = false;
                }
            }

            // truncate extension from fileName for comparison
            int ind = fileName.lastIndexOf(".");
            // Unlike the substring search, the extension is cut at the last '.', so "a.b.txt" is
            // compared as "a.b".
            if (ind != -1) {
                fileName = fileName.substring(0, ind);
            }

            int len = tmpFile.length();

            int index = tmpFile.indexOf("*");
            int fileLen = fileName.length();

            int count = findPatterns(len);

            // filelen must be grater the excluding patterns length
            // so it is adjusted to find the occurence.

            // if fileLen less tha count and == not tha count and count and fileLen == but no '*'
            if (count > fileLen || (fileLen != count && index == -1)) {
                // Length prefilter: the name cannot be shorter than the non-'*' characters, and
                // without '*' it must be exactly as long. Example: "a_c" (count 3) rejects "ab"
                // and "abcd" but lets "abc" through.
                found = false;
                checkPattern = false;
            }

            if (checkPattern) {
                char chFile[] = new char[fileLen];
                fileName.getChars(0, fileLen, chFile, 0);
                char chSearchFile[] = new char[len];
                tmpFile.getChars(0, len, chSearchFile, 0);

                // there might be more than one * character also contained

                for (int i = 0; i < len && i < fileLen && !(fileLen < count && index == -1); i++) {
                    // if char is underscore match any one character
                    // if any character * match any no.of characters and stop the loop if any mismatch occurs

                    if (chSearchFile[i] == '_' || chSearchFile[i] == '*') {

                        // The forward pass stops at the first '*'; what follows is left to the
                        // backward pass.
                        if (chSearchFile[i] == '*') {
                            found = true;
                            break;
                        }
                        if (count > fileLen) {
                            found = false;
                            break;
                        }
                        found = true;
                        continue;
                    }

                    if (chFile[i] != chSearchFile[i]) {
                        found = false;
                        break;
                    } else {
                        found = true;
                        continue;
                    }
                }

                // The backward pass aligns the pattern's end with the name's end, e.g. "a*xy"
                // compares 'y' and 'x' with the last two name characters. It is skipped once the
                // forward pass has failed.
                int k = fileLen - 1;
                for (int j = len - 1; j >= 0 && k >= 0; j--, k--) {
                    if (found) {
                        if (chSearchFile[j] != '_' && chSearchFile[j] != '*') {
                            // so comparing last character with end of the string
                            if (chFile[k] != chSearchFile[j]) {
                                found = false;
                                break;
                            } else {
                                found = true;
                                continue;
                            }

                        } else if (chSearchFile[j] == '*') {
                            found = true;
                            break;
                        } else {
                            if (count > fileLen) {
                                found = false;
                                break;
                            }
                            found = true;
                            continue;
                        }
                    } else {
                        break;
                    }
                }

            }

            if (applyAdvancedSearch()) {
                if (advSearchApplyToAll && isAdvancedSearchOn) {
                    found = true;
                }
            }
            if (found) {
                addResult();
            }
        } catch (Exception e) {
            new ErrorReport(dsf, 0, "Prog.4.2");
        }

    }

    /*
         * splitFileName and then comparison if matches then result accepted
     */
    protected void splitFileName() {

        // Splits the query on spaces into words for checkAnyMatch; only the last word is
        // cut at its first '.'. Example: "big red.txt" gives {"big", "red"}. Holds at most 300
        // words; more throws, is reported as "Prog.4.3" and leaves fileNameSplit null.
        try {
            int pos = 0;
            String temp[] = new String[300];
            String fileName = searchFile;
            int val = fileName.indexOf(" ");

            while (val != -1) {
                temp[pos] = fileName.substring(0, val);
                fileName = fileName.substring(val + 1, fileName.length());
                // A run of spaces gives no empty word, which every name would contain.
                if (val > 0) {
                    pos++;
                }
                val = fileName.indexOf(" ");
            }//while

            val = fileName.indexOf(".");

            if (val != -1) {
                temp[pos] = fileName.substring(0, val);
                pos++;
            } else {
                temp[pos] = fileName;
                pos++;
            }
            fileNameSplit = new String[pos];

            /*
                 * code to handle setting filename in fileNameSplit parameter
             */
            for (int i = 0; i < pos; i++) {
                fileNameSplit[i] = temp[i];
            }
        } catch (Exception e) {
            new ErrorReport(dsf, 0, "Prog.4.3");
        }

    }

    /**
     * Reads the option checkboxes once, so later changes in the frame do not affect this search.
     * Advanced search counts as on when size or date checking is selected.
     */
    protected void getCurrentFiltering() {
        chkExactMatch = dsf.op.chkExactMatch.isSelected();
        chkMatchCase = dsf.op.chkMatchCase.isSelected();
        chkAnyMatch = dsf.op.chkAnyMatch.isSelected();
        advSearchApplyToAll = dsf.advSearch.chkApplyToAll.isSelected();
        advSearchApplyToSearchTextOnly = dsf.advSearch.chkApplyToTextOnly.isSelected();
        advSearchCheckSize = dsf.advSearch.chkSizeCheckStatus.isSelected();
        advSearchCheckDate = dsf.advSearch.chkDateCheckStatus.isSelected();
        includeHidden = dsf.op.chkIncludeHidden.isSelected();
        includeReadOnly = dsf.op.chkIncludeReadOnly.isSelected();

        isAdvancedSearchOn = advSearchCheckSize || advSearchCheckDate;

        if (advSearchCheckSize) {
            // Non-numeric size text throws NumberFormatException, which is not caught here and
            // reaches the constructor's caller. With KB selected, 5 becomes 5120 bytes.
            advSearchSize = Long.parseLong(dsf.advSearch.txtSize.getText());
            if (dsf.advSearch.chkKB.isSelected()) {
                advSearchSize *= 1024;
            }
            advSearchSizeCheckAs = dsf.advSearch.getSizeCheckAs();
        }

        if (advSearchCheckDate) {
            advSearchDate = dsf.advSearch.getSelectedDate();
            advSearchFormat = dsf.advSearch.format;
            // Format 1 keeps minutes and any other format keeps only the day. applyAdvancedSearch
            // rounds file times through the same pattern, so equality compares at that precision.
            if (advSearchFormat == 1) {
                dateFormatter = new SimpleDateFormat("dd.MM.yy hh:mm aaa", Locale.US);
            } else {
                dateFormatter = new SimpleDateFormat("dd:MM:yy", Locale.US);
            }
            advSearchDateCheckAs = dsf.advSearch.getDateCheckAs();
        }

    }

    /**
     * Returns true when neither size nor date is checked. Reads the field file, so it must point
     * at the current candidate. The date test only runs if the size test passed, and an unknown
     * comparison code rejects the file.
     */
    protected boolean applyAdvancedSearch() {

        File fr = new File(file);

        boolean found = true;
        if (advSearchCheckSize) {

            // File.length() gives 0 for a missing file, so "less than" can accept it.
            long size = fr.length();
            switch (advSearchSizeCheckAs) {
                case -1: // less than
                    found = size < advSearchSize;
                    break;
                case 0: // equal
                    found = advSearchSize == size;
                    break;
                case 1: // greater than
                    found = size > advSearchSize;
                    break;
                default:
                    found = false;
                    break;
            }
        }

        if (found && advSearchCheckDate) {
            Date fileModDate = null;
            Date temp = new Date(fr.lastModified());
            // Formatting and parsing back drops what the pattern lacks, e.g. 14:37:52 becomes
            // 14:37 under format 1, so "equal" means the same minute or the same day.
            String date = dateFormatter.format(temp);
            try {
                fileModDate = dateFormatter.parse(date);
            } catch (Exception e) {
            }
            switch (advSearchDateCheckAs) {
                case -1: // less than
                    found = fileModDate.before(advSearchDate);
                    break;
                case 0: // equal
                    found = fileModDate.compareTo(advSearchDate) == 0;
                    break;
                case 1: // greater than
                    found = fileModDate.after(advSearchDate);
                    break;
                default:
                    found = false;
                    break;
            }
        }

        return found;
    }

    /**
     * With match case on, searchFileLower keeps its initial value; the match-case paths read
     * searchFile instead.
     */
    protected void toLowerFile() {
        if (!chkMatchCase) {
            searchFileLower = searchFile.toLowerCase();
        }
    }

    /**
     * Reports the file if any query word occurs in the name. checkingSplits is the same array as
     * fileNameSplit, so with match case off the words are lowercased in place. With match case on,
     * they are checked as typed.
     */
    protected void checkAnyMatch(String fileName) {
        int ind;
        String checkingSplits[] = fileNameSplit;
        for (int i = 0; i < checkingSplits.length; i++) {
            if (!chkMatchCase) {
                checkingSplits[i] = checkingSplits[i].toLowerCase();
            }
            ind = fileName.indexOf(checkingSplits[i]);
            if (ind != -1) {
                addResult();
                return;
            }
        }

    }

    /**
     * In mode 2 a "*." query turns into a pure extension search. "*.txt" leaves searchFile as
     * "txt" and "*.*" leaves it empty, meaning every extension; fileBackup is updated so the later
     * restore keeps that form. Otherwise this returns the text after the first '.', e.g.
     * "a.tar.gz" gives "tar.gz".
     */
    protected String searchForExtensionCheck() {
        String temp;
        int ind = searchFile.indexOf("*.");
        temp = "";

        if (ind != -1 && searchMode == 2) {
            searchFile = searchFile.substring(ind + 2, searchFile.length());

            if (searchFile.equals("*")) {
                searchFile = "";
            }

            fileBackup = searchFile;
            extensionSearch = true;
        } else {
            ind = searchFile.indexOf(".");
            if (ind != -1) {
                temp = searchFile.substring(ind + 1, searchFile.length());
            }
            extensionSearch = false;
        }

        return temp;
    }

    /**
     * Plain substring test of the query against the name; the query's extension is dropped only
     * for searchType 0 or 2.
     */
    protected void checkNoExactMatch(String fs) {
        String checkingFile = searchFile;
        if (!chkMatchCase) {
            checkingFile = searchFileLower;
        }
        int ind2 = checkingFile.indexOf(".");
        if (ind2 != -1 && (searchType == 0 || searchType == 2)) {
            checkingFile = checkingFile.substring(0, ind2);
        }

        // check any search string available in given file name
        int ind = fs.lastIndexOf(checkingFile);
        if (ind != -1) {
            addResult();
        }

    }

    /**
     * Checks run in order: exact name, advanced filter, any word, then substring. After a stage
     * adds the file, the accepted flag, cleared for each call, ends the chain, so one call adds it
     * at most once.
     */
    protected void fileCheck(String fileName) {

        try {
            accepted = false;

            String checkingFile = "";

            // only extension search
            if (extensionSearch) {
                // In extension mode only the text after the last '.' is compared, so "a.tar.gz"
                // counts as "gz"; a name without '.' is compared whole.
                int ind = fileName.lastIndexOf(".");
                if (ind != -1) {
                    fileName = fileName.substring(ind + 1, fileName.length());
                }
                checkingFile = searchFile;
                // if match case was not checked
                if (!chkMatchCase) {
                    fileName = fileName.toLowerCase();
                    checkingFile = searchFileLower;
                }

                // extension matches and then add
                if (fileName.equals(checkingFile)) {
                    addResult();
                } else if (searchFile.equals("")) { // this is for all extensions search
                    addResult();
                }

                return;
            }

            checkingFile = searchFile;

            if (!chkMatchCase) {
                fileName = fileName.toLowerCase();
                checkingFile = searchFileLower;
                // The lowercased extension is stored back in the field, so later calls see it
                // already lowered.
                extension = extension.toLowerCase();
            }

            // only find current extension checking files
            if (!fileName.endsWith(extension)) {
                return;
            }
            /*
                 * extract filename without extension
             */
            int ind = fileName.indexOf(".");
            // Name and query are both cut at their first '.', so "report.old.txt" equals the query
            // "report.txt".
            if (ind != -1) {
                fileName = fileName.substring(0, ind);
            }

            ind = checkingFile.indexOf(".");
            if (ind != -1) {
                checkingFile = checkingFile.substring(0, ind);
            }

            /*
                 * if file name is matched then add to table
             */
            if (fileName.equals(checkingFile)) {
                addResult();
                if (accepted) {
                    return;
                }
            }

            // Only with advanced search on and set to apply to all does a passing filter alone
            // report the file.
            if (isAdvancedSearchOn && advSearchApplyToAll) {
                if (applyAdvancedSearch()) {
                    addResult();
                }
                if (accepted) {
                    return;
                }
            }
            if (chkAnyMatch) {
                checkAnyMatch(fileName);
                if (accepted) {
                    return;
                }
            }

            if (!chkExactMatch && !chkAnyMatch) {
                checkNoExactMatch(fileName);
                if (accepted) {
                    return;
                }
            }
            searchFile = fileBackup;
        } catch (Exception e) {
            new ErrorReport(dsf, 0, "Prog.4.4");
        }

    }

    /**
     * Backslashes become '/' in the shared file field itself, and a vanished file is skipped, as
     * is a hidden item or read-only file that the Include options leave out. With
     * apply-to-all the file is added without rerunning the filter here. With
     * apply-to-search-text-only it must pass applyAdvancedSearch. With advanced search off it is
     * added. With advanced search on and neither option set, nothing is added.
     */
    protected void addResult() {

        file = file.replace('\\', '/');
        File fr = new File(file);
        if (!fr.exists() || (fr.isHidden() && !includeHidden)
                || (fr.isFile() && !fr.canWrite() && !includeReadOnly)) {
            return;
        }

        if (advSearchApplyToAll) {
            fv.addSearchResult(fName, file, fr.lastModified(), fr.length());
            accepted = true;
        } else if ((advSearchApplyToSearchTextOnly && applyAdvancedSearch()) || !isAdvancedSearchOn) {
            fv.addSearchResult(fName, file, fr.lastModified(), fr.length());
            accepted = true;
        }

    }
}
