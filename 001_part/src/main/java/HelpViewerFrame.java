/**
 * Shows a help file as pages, where each page is one line of the file split into link rows, text
 * rows and picture rows. The constructor builds the button bar, finds the help file through a
 * settings resource and loads its first line. loadLinkPage hands a matching line to
 * createHelpFileWindow, which peels items off the line with getHyperLinks, getTexts and
 * getPictures. Clicking a row either scrolls to another row on the same page or loads another
 * page. Page names go into a 100-slot history walked by Next and Previous, and pageMove tells each
 * load whether to record the page.
 */
public class HelpViewerFrame extends javax.swing.JFrame implements java.awt.event.MouseListener,
                                                                   java.awt.event.ActionListener,
                                                                   java.awt.event.KeyListener
{
   HelpComponent         lbl;
   javax.swing.JButton   btnNextPage,btnPreviousPage;
   javax.swing.JButton   btnSearch;
   javax.swing.JButton   btnHomePage;
   javax.swing.JPanel    pnlComponents;
   javax.swing.JLabel    lblHeading;
   java.net.URL          helpFile;
   String                filename;
   HelpComponent         link;
   HelpComponent         pictures;
   javax.swing.JPanel    pnlMainPanel;
   /**
    * Page names in visit order. Only slots 0 to 99 exist; once full, slot 99 is overwritten on
    * each new page, since fileHistoryCount stops at 99.
    */
   String[]              fileHistory      = new String[100];
   /**
    * Slot of the page now shown. Next and Previous move it without changing fileHistoryCount.
    */
   int                   currPagePos      = 0;
   /**
    * Next slot to write, capped at 99.
    */
   int                   fileHistoryCount = 0;
   String                currPageName     = "";
   /**
    * Set by Next and Previous so their reload is not recorded. A row click or Home clears it, so
    * that load is recorded.
    */
   boolean               pageMove         = false;
   javax.swing.JScrollPane jsp;
   SearchPanel           sp               = null;
   private static java.util.ResourceBundle resources;
   javax.swing.JPopupMenu componentPopup;

   /**
    * Marker characters that split a page line into fields. Each constant below takes one of them
    * by index, so their order here matters.
    */
   static final char[] ch = {'Á','È','Ê','É','Ë','Ñ','Ð','Ó','Ô','Ü','æ','ñ','ö','ù','ú','û','ü'};

   public final static String PHEADING      = Character.toString(ch[0]);
   public final static String HLINK         = Character.toString(ch[1]);
   public final static String GOTO          = Character.toString(ch[2]);
   public final static String EOLINK        = Character.toString(ch[3]);
   public final static String PRIORITY      = Character.toString(ch[4]);
   public final static String FONT          = Character.toString(ch[5]);
   public final static String SIZE          = Character.toString(ch[6]);
   public final static String TEXT          = Character.toString(ch[7]);
   public final static String EOTEXT        = Character.toString(ch[8]);
   public final static String LOCATIONID    = Character.toString(ch[9]);
   public final static String EOPAGE        = Character.toString(ch[10]);
   public final static String PICTURE       = Character.toString(ch[11]);
   public final static String EOPICTURE     = Character.toString(ch[12]);
   public final static String HEADINGEND     = Character.toString(ch[13]);
   public final static String EOHLINK        = Character.toString(ch[14]);
   public final static String EOTEXTCOMPEND  = Character.toString(ch[15]);
   public final static String EOPICTURECOMPEND = Character.toString(ch[16]);

   public HelpViewerFrame()
   {
      //Contructor method to initialize instance variables
      super();
      setLayout(new java.awt.BorderLayout());
      setSize(500,500);
      pnlComponents   = new javax.swing.JPanel();
      javax.swing.BoxLayout layout      = new javax.swing.BoxLayout(pnlComponents,javax.swing.BoxLayout.Y_AXIS);
      pnlComponents.setLayout(layout);
      pnlComponents.setBorder(new javax.swing.border.TitledBorder(""));
      jsp             = new javax.swing.JScrollPane(pnlComponents);
      jsp.getVerticalScrollBar().setMaximum(1000);
      pnlMainPanel    = new javax.swing.JPanel(new java.awt.BorderLayout());
      // Must follow the creation of pnlMainPanel, because createComponents adds the button bar to
      // it and sets its border.
      createComponents();
      pnlComponents.setOpaque(true);
      pnlComponents.setBackground(java.awt.Color.white);
      // Also sets filename as a side effect, which the title below reads, so this call must come
      // first.
      helpFile        = getHelpFile();
      // Without a help file there is nothing to show, so the viewer warns and exits.
      if(helpFile == null)
      {
         showLoadError();
         System.exit(0);
      }
      java.io.File file = new java.io.File(filename);
      setTitle("Contoso HelpViewer[" + file.getName() + "]");
      // An empty name matches the first line of the help file, since every line starts with the
      // empty string.
      loadLinkPage("");
      pnlMainPanel.add(jsp,java.awt.BorderLayout.CENTER);
      add(pnlMainPanel,java.awt.BorderLayout.CENTER);
      setVisible(true);
      // Closing the window disposes any open search window as well as this frame.
      addWindowListener(new java.awt.event.WindowAdapter()
      {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
               HelpViewerFrame.this.windowClosed();
            }
      });
   }
   protected void showLoadError()
   {
      javax.swing.JOptionPane.showMessageDialog(this,"filename" + "The file MWJAVAHELPFILE.SETTINGS was not found or is corruptedThe Help File could not be loaded....\nHelp Viewer Aborting...","Error Loading File...",javax.swing.JOptionPane.WARNING_MESSAGE);
   }
   protected void createPopup()
   {
      componentPopup          = new javax.swing.JPopupMenu();
      javax.swing.JMenuItem item = new javax.swing.JMenuItem("Clear All Selections [F5]");
      item.setActionCommand("ClearAllSelection");
      componentPopup.add(item);
      item.addActionListener(this);
   }
   protected java.net.URL getHelpFile()
   {
      // The first line of the settings resource is a resource path to the help file, resolved
      // against this class. Any failure, including a missing settings resource, ends in null.
      try(java.io.InputStream in          = getClass().getResource("HelpFileResources/MWJAVAHELPFILE.SETTINGS").openStream())
      {
         java.io.InputStreamReader isr   = new java.io.InputStreamReader(in);
         java.io.BufferedReader    reader= new java.io.BufferedReader(isr);
         filename                   = reader.readLine();
         return getClass().getResource(filename);
      }
      catch(Exception e)
      {
         System.out.println("getHelpFile" + e);
         return null;
      }
   }
   public void mousePressed(java.awt.event.MouseEvent event)
   {
      // Checked on both press and release because platforms differ in which one is the popup
      // trigger.
      firePopup(event);
   }
   public void mouseReleased(java.awt.event.MouseEvent event)
   {
      firePopup(event);
   }
   public void mouseEntered(java.awt.event.MouseEvent event)
   {
      HelpComponent temp = (HelpComponent) event.getSource();
      // Only rows with a non-empty linkTo get the hand cursor.
      if(!temp.linkTo.equals(""))
         temp.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
   }
   public void mouseExited(java.awt.event.MouseEvent event)
   {
      HelpComponent temp = (HelpComponent) event.getSource();
      if(!temp.linkTo.equals(""))
         temp.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
   }
   public void mouseClicked(java.awt.event.MouseEvent event)
   {
      HelpComponent temp = (HelpComponent) event.getSource();
      // A click is a fresh navigation, so the next page load is recorded in history.
      pageMove           = false;
      if(temp.linkTo.equals(""))
         return;
      // [WP] marks a jump within the page, and the rest is a location ID. For example, "[WP]intro"
      // looks for the row whose locationID is "intro".
      if(temp.linkTo.startsWith("[WP]"))
      {
         String locationIdTemp = temp.linkTo;
         locationIdTemp                   = locationIdTemp.substring(4,locationIdTemp.length());
         int count                        = pnlComponents.getComponentCount();
         // moveToComponent takes a 1-based position, hence i + 1. If no row matches, nothing
         // happens.
         for(int i = 0;i < count;i ++)
         {
            temp                        = (HelpComponent) pnlComponents.getComponent(i);
            if(temp.locationID.equals(locationIdTemp))
            {
               //Must Move to this component
               moveToComponent(i + 1);
               return;
            }
         }
      }
      else
         loadLinkPage(temp.linkTo);
   }
   /**
    * pos is 1-based, as in moveToComponent. Only text rows (empty linkTo) change: the first
    * occurrence of text is wrapped in an aqua font tag with a SEARCH MATCH marker, which
    * refreshComponents later removes. For example, "a foo b" with text "foo" becomes "a <Font
    * size=5 color=aqua>SEARCH MATCH: [[foo]]</Font> b".
    */
   public void highlightResult(int keywordPos, int pos, String text)
   {
      HelpComponent temp = (HelpComponent) pnlComponents.getComponent(pos - 1);
      if(temp.linkTo.equals(""))
      {
         String string = temp.lblHelp.getText();
         string = string.replace((char)199,'\n');
         int indx = string.indexOf(text);
         int size = text.length();
         StringBuffer sb1 = new StringBuffer(string);
         String front = "<Font size=5 color=aqua>";
         String rear = "</Font>";
         text = front + "SEARCH MATCH: [[" + text + "]]" + rear;
         sb1.replace(indx,indx + size,text);
         temp.lblHelp.setText(sb1.substring(0));
      }
   }
   public void firePopup(java.awt.event.MouseEvent event)
   {
      if(event.isPopupTrigger())
         componentPopup.show((HelpComponent) event.getSource(),event.getX(),event.getY());
   }
   //Key Listener terminology
   public void keyPressed(java.awt.event.KeyEvent event)
   {
      int keyPressed = event.getKeyCode();
      // F5 clears search highlights and row shading.
      if(keyPressed == java.awt.event.KeyEvent.VK_F5)
         refreshComponents();
   }
   public void keyReleased(java.awt.event.KeyEvent event)
   {
   }
   public void keyTyped(java.awt.event.KeyEvent event)
   {
   }
   //Action Listener terminology
   public void actionPerformed(java.awt.event.ActionEvent event)
   {
      String command = event.getActionCommand();
      // Buttons are told apart by action commands, which default to their labels. The popup item
      // uses its own ClearAllSelection command.
      if(command.equals(btnNextPage.getActionCommand()))
         moveToNextPageHistory();
      else if(command.equals(btnPreviousPage.getActionCommand()))
         moveToPreviousPageHistory();
      else if(command.equals(btnHomePage.getActionCommand()))
      {
         // A new navigation, recorded in history as a link click is.
         pageMove = false;
         loadLinkPage("PAGE:1");
      }
      else if(command.equals(btnSearch.getActionCommand()))
         sp = new SearchPanel(this);
      else if(command.equals("ClearAllSelection"))
         refreshComponents();
   }
   /**
    * Records currPageName, so it must run after createHelpFileWindow has set that name. New pages
    * are written at fileHistoryCount, not after currPagePos. For example: with A and B loaded,
    * press Previous (currPagePos 0) and then click to C, and C lands in slot 2 with currPagePos 2.
    */
   protected void addPageToHistory()
   {
      if(pageMove)
         return;
      fileHistory[fileHistoryCount] = currPageName;
      currPagePos                   = fileHistoryCount;
      if(fileHistoryCount != 99)
         fileHistoryCount ++;
   }
   protected void refreshComponents()
   {
      HelpComponent temp;
      int count = pnlComponents.getComponentCount();
      for(int i = 0;i < count;i ++)
      {
         temp = (HelpComponent) pnlComponents.getComponent(i);
         if(temp.getBackground() != java.awt.Color.white)
            temp.setBackground(java.awt.Color.white);
         // A picture item has no label to clear.
         if(temp.lblHelp == null)
            continue;
         String value = "<Font size=5 color=aqua>SEARCH MATCH: [[";
         String rear = "]]</Font>";
         String s1 = temp.lblHelp.getText();
         s1 = s1.replace((char)199,'\n');
         int x1 = s1.indexOf(value);
         if(x1 != -1)
         {
            int x2 = s1.indexOf(rear);
            value = s1.substring(x1 + value.length(),x2);
            StringBuffer sb = new StringBuffer(s1);
            sb.replace(x1,x2 + rear.length(),value);
            temp.lblHelp.setText(sb.substring(0));
         }
      }
   }
   /**
    * Stops at the last recorded entry, the last slot too once the history is full; pageMove keeps
    * this reload out of history.
    */
   protected void moveToNextPageHistory()
   {
      if(currPagePos == 99 || fileHistory[currPagePos + 1] == null)
         return;
      currPagePos ++;
      pageMove     = true;
      loadLinkPage(fileHistory[currPagePos]);
   }
   protected void moveToPreviousPageHistory()
   {
      // Slot 0 holds the oldest page, so Previous stops there.
      if(currPagePos == 0)
         return;
      currPagePos --;
      pageMove = true;
      loadLinkPage(fileHistory[currPagePos]);
   }
   /**
    * Builds the top bar with four buttons above the heading label. The frame listens to every
    * button for both clicks and F5.
    */
   protected void createComponents()
   {
      //North Panel aligned to the Screen
      javax.swing.JPanel pnlNorth = new javax.swing.JPanel(new java.awt.BorderLayout());
      //North West Panel aligned to the North the Screen
      javax.swing.JPanel pnlNorthWest= new javax.swing.JPanel(new java.awt.GridLayout(1,4));
      //Create the four JButtons
      btnHomePage    = new javax.swing.JButton("Home Page");
      btnNextPage    = new javax.swing.JButton("Next Page");
      btnPreviousPage= new javax.swing.JButton("Previous Page");
      btnSearch      = new javax.swing.JButton("Search");
      //Add the JButtons to the Panel alligned to the Top
      pnlNorthWest.add(btnHomePage);
      pnlNorthWest.add(btnNextPage);
      pnlNorthWest.add(btnPreviousPage);
      pnlNorthWest.add(btnSearch);
      pnlNorth.add(pnlNorthWest,java.awt.BorderLayout.NORTH);
      //Create the label for the Heading
      lblHeading     = new javax.swing.JLabel("");
      //Set the borders of the Panels
      pnlNorthWest.setBorder(new javax.swing.border.TitledBorder(""));
      pnlNorth.setBorder(new javax.swing.border.TitledBorder(""));
      pnlMainPanel.setBorder(new javax.swing.border.TitledBorder(""));
      //Add the Heading to the North panel
      
      pnlNorth.add(lblHeading,java.awt.BorderLayout.CENTER);
      pnlMainPanel.add(pnlNorth,java.awt.BorderLayout.NORTH);
      btnNextPage.addActionListener(this);
      btnPreviousPage.addActionListener(this);
      btnSearch.addActionListener(this);
      btnHomePage.addActionListener(this);
      //Add the KeyListener
      btnNextPage.addKeyListener(this);
      btnPreviousPage.addKeyListener(this);
      btnSearch.addKeyListener(this);
      btnHomePage.addKeyListener(this);
      //Create the RefreshPopup Menu
      createPopup();
   }
   /**
    * Reads the help file from the start on every call. It shows the first line that begins with
    * linkTo, after each char 199 becomes a newline. Because this is a prefix test, "PAGE:1" also
    * matches a line starting "PAGE:10" if that line comes first. Read errors are printed, and the
    * page is left as it is.
    */
   protected void loadLinkPage(String linkTo)
   {
      try(java.io.InputStream           in          = helpFile.openStream())
      {
         java.io.InputStreamReader     isr         = new java.io.InputStreamReader(in);
         java.io.BufferedReader        reader      = new java.io.BufferedReader(isr);
         String                      temp        = "";
         int delim = 199;
         while((temp = reader.readLine()) != null)
         {
            String temp1 = temp.replace((char)delim,'\n');
            if(temp1.startsWith(linkTo))
            {
               createHelpFileWindow(temp1);
               break;
            }
         }
         // No page of that name: the page shown stays as it is, and so does the history.
         if(temp == null)
            return;
         // Recording comes after the page is built because it reads the currPageName that
         // createHelpFileWindow set.
         addPageToHistory();
         // Blank padding component at the end of the page
         HelpComponent padding = new HelpComponent("<html><br><br><br><br><br><br><br><br></html>","","");
         pnlComponents.add(padding);
      }
      catch(Exception e)
      {
         System.out.println("ErrorCode loadLinkPageProg.1.1" + e);
      }
   }
   /**
    * A page line is the page name, PHEADING, the heading, HEADINGEND, then items that each start
    * with HLINK, TEXT or PICTURE. At every step the remainder must begin with one of these three
    * markers until only EOPAGE is left; any other remainder ends the page.
    */
   protected void createHelpFileWindow(String filestring)
   {
      //Given the line create the components one by one
      pnlComponents.removeAll();
      pnlComponents.validate();
      jsp.validate();
      validate();
      // For a line "P", PHEADING, "Intro", HEADINGEND, items…, currPageName is "P" and the heading
      // is "Intro". Each +1 skips a one-char marker, so parsing resumes just after HEADINGEND.
      int headingBegin     = filestring.indexOf(PHEADING);
      currPageName   = filestring.substring(0,headingBegin);
      int headingEnd       = filestring.indexOf(HEADINGEND);
      lblHeading.setText(filestring.substring(headingBegin + 1,headingEnd));
      String remainingPart = filestring.substring(headingEnd + 1,filestring.length());
      // Each helper returns the rest of the line after the item it consumed.
      while(!remainingPart.equals(EOPAGE))
      {
         if(remainingPart.startsWith(HLINK))
            remainingPart = getHyperLinks(remainingPart);
         else if(remainingPart.startsWith(TEXT))
            remainingPart = getTexts(remainingPart);
         else if(remainingPart.startsWith(PICTURE))
            remainingPart = getPictures(remainingPart);
         else
            break;
      }
      pnlComponents.validate();
      jsp.validate();
      validate();
   }
   /**
    * position is 1-based. Clears earlier highlights, shades the target row and scrolls so the
    * row's top-left corner sits at the viewport's corner. A bad position is printed and ignored.
    */
   protected void moveToComponent(int position)
   {
      try
      {
         refreshComponents();
         HelpComponent temp = (HelpComponent) pnlComponents.getComponent(position - 1);
         temp.setOpaque(true);
         temp.setBackground(new java.awt.Color(200,207,229));
         jsp.getViewport().setViewPosition(temp.getLocation());
         jsp.validate();
         pnlComponents.validate();
         validate();
      }
      catch(Exception e)
      {
         System.out.println("moveToComponent " + e);
      }
   }
   /**
    * A link item is HLINK, label, GOTO, target, EOLINK, FONT, font name, SIZE, point size,
    * EOHLINK. Each index comes from indexOf on the whole remainder, so the first marker of each
    * kind is used. A target like "PAGE:2[LID]x" splits into link "PAGE:2" and location ID "x",
    * where +5 skips "[LID]".
    */
   protected String getHyperLinks(String string)
   {
      if(string.indexOf(HLINK) == -1)
         return string;
      String command                = "";
      int getToColon                = string.indexOf(GOTO);
      String linkName               = string.substring(1,getToColon);
      String linkString             = string.substring(getToColon + 1,string.indexOf(EOLINK));
      int font                      = string.indexOf(FONT);
      int size                      = string.indexOf(SIZE);
      String name                   = string.substring(font + 1,size);
      int end                       = string.indexOf(EOHLINK);
      String sz                     = string.substring(size + 1,end);
      String lscolon                = "<html><u>" + linkName + "</u></html>";
      int posn                      = -1;
      if((posn = linkString.indexOf("[LID]")) != -1)
      {
         command                    = linkString.substring(posn + 5,linkString.length());
         linkString                 = linkString.substring(0,posn);
      }
      link                          = new HelpComponent(lscolon,linkString,command);
      // The size must parse as an integer. Otherwise NumberFormatException reaches loadLinkPage's
      // catch, and the page stops building there without being recorded.
      link.lblHelp.setFont(new java.awt.Font(name,java.awt.Font.PLAIN,Integer.parseInt(sz)));
      link.lblHelp.setForeground(java.awt.Color.blue);
      pnlComponents.add(link);
      link.addMouseListener(this);
      link.addKeyListener(this);
      return string.substring(end + 1,string.length());
   }
   /**
    * A text item is TEXT, label text, EOTEXT, LOCATIONID, location ID, EOTEXTCOMPEND. The row's
    * empty link means a click does nothing, but the row can still be a jump target or a search
    * match.
    */
   protected String getTexts(String string)
   {
      int begin  = string.indexOf(TEXT);
      if(begin == -1)
         return string;
      string = string.substring(begin,string.length());
      String text = string.substring(1,string.indexOf(EOTEXT));
      int locationBegin = string.indexOf(LOCATIONID);
      int locationEnd   = string.indexOf(EOTEXTCOMPEND);
      String locationID = string.substring(locationBegin + 1,locationEnd);
      lbl               = new HelpComponent(text,"",locationID);
      lbl.addMouseListener(this);
      pnlComponents.add(lbl);
      return string.substring(locationEnd + 1,string.length());
   }
   /**
    * A picture item is PICTURE, file name, EOPICTURE, one more char, link, LOCATIONID, location
    * ID, EOPICTURECOMPEND; end + 2 skips EOPICTURE and the char after it. A location like
    * "fig1[ALIGN]LEFT" gives lid "fig1" and align "LEFT", where +7 is the length of "[ALIGN]".
    */
   protected String getPictures(String string)
   {
      String align = "";
      int begin   = string.indexOf(PICTURE);
      if(begin == -1)
         return string;
      String string1             = string.substring(begin,string.length());
      int end                     = string1.indexOf(EOPICTURE);
      String file                 = string1.substring(1,end);
      int locationBegin           = string1.indexOf(LOCATIONID);
      String hlink                = string1.substring(end + 2,locationBegin);
      int eopicture               = string1.indexOf(EOPICTURECOMPEND);
      String lid                  = string1.substring(locationBegin + 1,eopicture);
      int indxalign               = lid.indexOf("[ALIGN]");
      if(indxalign != -1)
      {
         align = lid.substring(indxalign + 7);
         lid   = lid.substring(0,indxalign);
      }
      String rest                 = string1.substring(eopicture + 1,string1.length());
      pictures                    = new HelpComponent(file,hlink,lid,align);
      pnlComponents.add(pictures);
      pictures.addMouseListener(this);
      return rest;
   }
   /**
    * Called from the windowClosing listener. It hides and disposes any search window first, then
    * this frame.
    */
   protected void windowClosed()
   {
      if(sp != null)
      {
         sp.setVisible(false);
         sp.dispose();
      }
      setVisible(false);
      dispose();
   }
}
