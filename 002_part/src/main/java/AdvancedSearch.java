/*
 * Builds a Swing panel of advanced search filters: a date/time filter and a file-size filter, each
 * switched on by its own status check box. createComponents lays out the widgets, fills the combo
 * boxes through fillValues, registers this panel as listener for every check box and starts with
 * both filter groups disabled. actionPerformed makes some check boxes behave like radio groups and
 * enables or disables a group when its status box changes. After checkAdvancedSearchValidity
 * returns null, getSelectedDate, getDateCheckAs and getSizeCheckAs turn the widget state into
 * values a search can use.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class AdvancedSearch extends JPanel implements ActionListener
{
	
		DesktopSearchFrame dsf;

		JCheckBox chkDateCheckStatus,
							chkSizeCheckStatus,
							 chkApplyToAll, 
							 chkApplyToTextOnly,
							 chkAfterDate,
							 chkBeforeDate,
							 chkExactDate, 
							 chkGreaterSize,
							 chkLesserSize,
							 chkExactSize, 
							 chkKB,
							 chkBytes,	
							chkPM,
							chkAM; 
							
							
		char option = 'S'; 
		
		JComboBox  txtYear, txtMonth, txtDay; 
		
		JComboBox txtMin, txtHour; 
		
		JTextField txtSize;
		
		DateFormat advDateFormat;
		/**
		 * Set by getSelectedDate to match advDateFormat: 0 when the date-only pattern was chosen,
		 * 1 when the pattern includes hour, minute and AM/PM.
		 */
		int format = 0;
		
		JLabel lblYear,lblMonth, lblDay,lblMin,lblHour,lblSize;
		
		public AdvancedSearch(DesktopSearchFrame frame)
		{
			dsf = frame; 
			// All widgets are created here, so every other method assumes the constructor has
			// finished.
			createComponents();
		}
		
		protected void createComponents()
		{
			setLayout(new BorderLayout());
			
			advSearchMainPanel = new JPanel(new GridLayout(1,3));
			JPanel pnlDate = new JPanel(new BorderLayout());
			
			JPanel pnlDateComponents1 = new JPanel(new BorderLayout());
			
			chkDateCheckStatus = new JCheckBox("Turn on Date Check");
			
			pnlDateComponents1.add(chkDateCheckStatus,BorderLayout.NORTH);
			
			GridLayout dateLayout = new GridLayout(2,3);
			JPanel pnlDateComponents = new JPanel(dateLayout);
			// A negative vertical gap pulls the label row and the combo row of the 2x3 grid closer
			// together.
			dateLayout.setVgap(-5);
			dateLayout.setHgap(5);
			
			lblYear = new JLabel("Year");
			lblMonth = new JLabel("Month");
			lblDay = new JLabel("Day");
			
			// Labels go in Day, Month, Year order so that each one sits above the matching combo
			// added in the second row.
			pnlDateComponents.add(lblDay);
			pnlDateComponents.add(lblMonth);
			pnlDateComponents.add(lblYear);
			
			txtYear = new JComboBox();
			txtMonth = new JComboBox();
			txtDay = new JComboBox(); 
			txtHour = new JComboBox();
			txtMin = new JComboBox();
			
			// The combos must exist before this call fills them, and they need items before
			// clearAdvancedSearchHistory selects index 0.
			fillValues();
			
			pnlDateComponents.add(txtDay);
			pnlDateComponents.add(txtMonth);
			pnlDateComponents.add(txtYear);
			
			
			GridLayout timeLayout = new GridLayout(2,3);
			JPanel pnlTimeComponents = new JPanel(timeLayout);
			timeLayout.setVgap(-5);
			timeLayout.setHgap(5);
			
			lblHour = new JLabel("Hour");
			lblMin = new JLabel("Minutes");
			
			chkPM = new JCheckBox("PM",true);
			chkAM = new JCheckBox("AM"); 
			
						
			// GridLayout fills row by row, so the top row is Hour, Minutes, AM and the bottom row
			// is the hour combo, the minute combo and PM.
			pnlTimeComponents.add(lblHour); 
			pnlTimeComponents.add(lblMin); 
			pnlTimeComponents.add(chkAM);			
			
			pnlTimeComponents.add(txtHour); 
			pnlTimeComponents.add(txtMin);
			pnlTimeComponents.add(chkPM);
		
			pnlDateComponents1.add(pnlDateComponents,BorderLayout.CENTER);
			pnlDateComponents1.add(pnlTimeComponents,BorderLayout.SOUTH);
			pnlDateComponents1.setBorder(new TitledBorder(""));
		
			pnlDate.add(pnlDateComponents1,BorderLayout.NORTH);
			
			// A 2x2 grid holds the three date criteria boxes, which leaves the fourth cell empty.
			JPanel pnlDateCheckBoxes = new JPanel(new GridLayout(2,2));
			
			chkAfterDate = new JCheckBox("After",true);
			chkBeforeDate = new JCheckBox("Before"); 
			chkExactDate = new JCheckBox("Exact Date Only");
			
			pnlDateCheckBoxes.add(chkAfterDate);
			pnlDateCheckBoxes.add(chkBeforeDate);
			pnlDateCheckBoxes.add(chkExactDate);
			
			pnlDate.add(pnlDateCheckBoxes,BorderLayout.CENTER);
			
			pnlDate.setBorder(new TitledBorder("Filter By Date/Time of Modification"));
			advSearchMainPanel.add(pnlDate); 
			
			chkApplyToAll = new JCheckBox("List all results that match advanced Search Criteria irrespective of General Search Options");
			chkApplyToTextOnly = new JCheckBox("Apply to given file/folder name only",true);
			
			BorderLayout pnlApp = new BorderLayout();
			pnlApp.setVgap(-5);
			JPanel pnlApplyCheckBoxes = new JPanel(pnlApp);
			
			pnlApplyCheckBoxes.add(chkApplyToAll,BorderLayout.NORTH);
			pnlApplyCheckBoxes.add(chkApplyToTextOnly,BorderLayout.CENTER);
		
			pnlApplyCheckBoxes.setBorder(new TitledBorder(""));
			
			
			// Six rows: status box, unit row, size field, then one row for each of the three
			// comparison boxes.
			JPanel pnlSize = new JPanel(new GridLayout(6,1));
			
			chkSizeCheckStatus = new JCheckBox("Turn on Size Check");
			
			pnlSize.add(chkSizeCheckStatus);
			
			JPanel pnlSizeIn = new JPanel(new GridLayout(1,3));
			
			lblSize = new JLabel("Size In:");
			
			pnlSizeIn.add(lblSize);
			chkKB = new JCheckBox("Kilo Bytes",true);
			
			pnlSizeIn.add(chkKB);
			chkBytes = new JCheckBox("Bytes");
			
			pnlSizeIn.add(chkBytes);
			
			pnlSize.add(pnlSizeIn);
			
			
			option = 'A';
						
			txtSize = new JTextField();
			pnlSize.add(txtSize); 
			
			chkGreaterSize = new JCheckBox("Greater than",true);
			chkLesserSize = new JCheckBox("Lesser than");
			chkExactSize = new JCheckBox("Exact Size");
			
							
			pnlSize.add(chkGreaterSize);			
			pnlSize.add(chkLesserSize);
			pnlSize.add(chkExactSize);
			
			pnlSize.setBorder(new TitledBorder("Filter by Size"));
			advSearchMainPanel.add(pnlSize);
						
			add(advSearchMainPanel,BorderLayout.CENTER);
			add(pnlApplyCheckBoxes,BorderLayout.SOUTH);
			
			// actionPerformed tells sources apart by action command, which for a JCheckBox
			// defaults to its label text, so every registered box needs a distinct label.
			chkSizeCheckStatus.addActionListener(this);
			chkDateCheckStatus.addActionListener(this);
			
			chkApplyToAll.addActionListener(this);
			chkApplyToTextOnly.addActionListener(this);
			
			chkBytes.addActionListener(this);
			chkKB.addActionListener(this);
			
			chkGreaterSize.addActionListener(this);
			chkLesserSize.addActionListener(this);
			chkExactSize.addActionListener(this);
			
			chkPM.addActionListener(this);
			chkAM.addActionListener(this);
			
			
			chkSizeCheckStatus.setSelected(false);
			chkDateCheckStatus.setSelected(false);
			
			chkAfterDate.addActionListener(this);
			chkBeforeDate.addActionListener(this);
			chkExactDate.addActionListener(this);
			
			// setSelected does not fire an ActionEvent, so the groups must be disabled explicitly
			// to match the unchecked status boxes.
			dateComponentsAvailable(false);
			sizeComponentsAvailable(false);
			
			chkPM.setMnemonic('M');
			chkAM.setMnemonic('A');
			
			chkAfterDate.setMnemonic('F');
			chkBeforeDate.setMnemonic('B');
			chkExactDate.setMnemonic('E');
			
			chkDateCheckStatus.setMnemonic('D');
			chkSizeCheckStatus.setMnemonic('Z');
			chkGreaterSize.setMnemonic('G');
			chkLesserSize.setMnemonic('L');
			chkExactSize.setMnemonic('I');
			
			chkKB.setMnemonic('K');
			chkBytes.setMnemonic('Y');
			
			chkApplyToAll.setMnemonic('R');
			chkApplyToTextOnly.setMnemonic('P');
			
			setComponentToolTipTexts();
			
		}
		
		JPanel advSearchMainPanel;
		
		protected void setComponentToolTipTexts()
		{
			chkDateCheckStatus.setToolTipText("Checking this allows you to specify Advanced Date Search Filtering."+
			"Unchecking this will disable Advanced Date Search Filtering");
			
			chkSizeCheckStatus.setToolTipText("Checking this allows you to specify Advanced Size Search Filtering."+
			"Unchecking this will disable Advanced Size Search Filtering");
			
			txtSize.setToolTipText("Enter the size in this text field."+
			"The size should be an Integer value"); 
		}

		/**
		 * Restores the starting state: every combo goes back to index 0, its zero placeholder, and
		 * each check box gets its original default. Because setSelected fires no ActionEvent, both
		 * groups are then disabled by direct calls.
		 */
		public void clearAdvancedSearchHistory()
		{
			txtDay.setSelectedIndex(0);
			txtMonth.setSelectedIndex(0);
			txtYear.setSelectedIndex(0);
			txtHour.setSelectedIndex(0);
			txtMin.setSelectedIndex(0);
			
			chkSizeCheckStatus.setSelected(false);
			chkDateCheckStatus.setSelected(false);
						
			chkAfterDate.setSelected(true);
			chkBeforeDate.setSelected(false);
			chkExactDate.setSelected(false);
			
			chkApplyToTextOnly.setSelected(true);
			chkApplyToAll.setSelected(false);
			
			chkPM.setSelected(true);
			chkAM.setSelected(false);
			
			dateComponentsAvailable(false);
				
			txtSize.setText("");
			chkKB.setSelected(true);
			chkBytes.setSelected(false);
			chkGreaterSize.setSelected(true);
			chkLesserSize.setSelected(false);
			chkExactSize.setSelected(false); 
			
			sizeComponentsAvailable(false); 

		}

		/**
		 * Returns the first problem found as a message, checking the size filter before the date
		 * filter, or null when every enabled filter is complete. A disabled filter is never
		 * checked.
		 */
		public String checkAdvancedSearchValidity()
		{
			String errorMsg = "";
			if(chkSizeCheckStatus.isSelected())
			{
				if(txtSize.getText().trim().equals(""))
				{
					errorMsg="Please enter the size in Advanced Size Search";
					return errorMsg;
				}
				else if(!(chkGreaterSize.isSelected()) && 
					!(chkLesserSize.isSelected()) && !(chkExactSize.isSelected()))
				{
					errorMsg="Please select Size Match Criteria" +
							"Greater\nLesser OR \nExact\nfor Advanced Size Search .\n";
					return errorMsg;
				}
				else
				{
					// Every character must be an ASCII digit. The text is not trimmed here, so "
					// 12" is rejected for its space and "12a" reports [ a ].
					int len = txtSize.getText().length(),i = 0;
					char[] chSize = new char[len];
					
					txtSize.getText().getChars(0,len,chSize,0);
					
					for(i=0;i<len;i++)
					{
						
						if(chSize[i] < '0' || chSize[i] > '9')
						{
							errorMsg="The size entered in Advanced Size Search contains invalid character [ "+
										Character.toString(chSize[i])+" ]\n"+
										"Size should be a numerical value without decimal places";
							return errorMsg;
						}
					}
				}
				
				
			}
			if(chkDateCheckStatus.isSelected())
			{
				// Each combo's first entry reads "0", whether it is the Integer 0 or the String
				// "0", so this catches any date part left at its placeholder.
				if(txtDay.getSelectedItem().toString().equals("0") ||
				txtMonth.getSelectedItem().toString().equals("0") ||
				txtYear.getSelectedItem().toString().equals("0"))
				{
					errorMsg =
					"You cannot leave Date Fields, namely "+ 
					"\n Day,Month and Year as '0'(Initial Blank Value).\nPlease "+
					"select values for them";
					
					return errorMsg;
				}
				else
				{
				
					// The criteria boxes clear each other only when one is checked, so unchecking
					// the selected one can leave none selected, which this branch reports.
					if(!(chkAfterDate.isSelected()) && !(chkBeforeDate.isSelected())&& !(chkExactDate.isSelected()))
					{
						errorMsg =
						"Please select search Criteria \n"+
						"After\n"+
						"Before OR\n"+
						"Exact\n"+
						"for Advanced Date Search\n";
						
						return errorMsg;
					
					}
				
				}
			}


			return null;

		}
		
		
		/**
		 * To initialize values for<BR>
		 * DateTime combo boxes
		 */

		protected void fillValues()
		{
		
			// Index 0 of every combo is a zero placeholder. Days run 0 to 31 and months 0 to 12,
			// years run from 1985 to the current year, hours 0 to 12 and minutes 0 to 59.
			Calendar c = Calendar.getInstance();
			int i=0;
			for( i=0;i<=31;i++)
				txtDay.addItem(i);
			for( i=0;i<=12;i++)
				txtMonth.addItem(i);
			txtYear.addItem("0");	
			for(i=1985; i<=c.get(Calendar.YEAR);i++)
				txtYear.addItem(i);
			
			for(i=0;i<=12;i++)
				txtHour.addItem(i);
			for(i=0;i<=59;i++)
				txtMin.addItem(i);
		}
		
		protected void dateComponentsAvailable(boolean flag)
		{
			txtYear.setEnabled(flag);
			txtMonth.setEnabled(flag);
			txtDay.setEnabled(flag);
			txtHour.setEnabled(flag);
			txtMin.setEnabled(flag);
			
			chkAfterDate.setEnabled(flag);
			chkBeforeDate.setEnabled(flag);
			chkExactDate.setEnabled(flag);
			
			chkAM.setEnabled(flag);
			chkPM.setEnabled(flag);
			
			
		}
		
		/**
		 * Encodes the date criterion as 1 for after, -1 for before, and 0 for exact. Because After
		 * is tested first, it wins if several boxes are somehow selected.
		 */
		public int getDateCheckAs()
		{
			if(chkAfterDate.isSelected())
				return 1;
			else if(chkBeforeDate.isSelected())
				return -1;
			else
				return 0;
		}
		
		/**
		 * Same encoding for size: 1 for greater, -1 for lesser, 0 for exact or for none selected.
		 */
		public int getSizeCheckAs()
		{
			if(chkGreaterSize.isSelected())
				return 1;
			else if(chkLesserSize.isSelected())
				return -1;
			else
				return 0;
		
		}
		
		/**
		 * Builds month/day/year text from the combos and parses it with a US pattern of the same
		 * form, whatever the default locale. Any failure is printed and yields new Date(0), the
		 * epoch, instead of an exception.
		 */
		public Date getSelectedDate()
		{
			try
			{
				// A time of 0:0 means no time was given, so the date-only pattern is used and
				// parsing yields midnight of that day.
				if (txtHour.getSelectedItem().toString().equals("0") && 
				txtMin.getSelectedItem().toString().equals("0"))
				{
					format = 0;
					advDateFormat = new SimpleDateFormat("M/d/yyyy",Locale.US);
				}
				else
				{
					// Example: month 3, day 7, year 2001, hour 5, minute 9 with PM gives "3/7/2001
					// 5:9 PM", which parses to 17:09. SimpleDateFormat is lenient by default, so a
					// day past the end of the month, such as 2/31/2000, rolls forward to 3/2/2000.
					advDateFormat = new SimpleDateFormat("M/d/yyyy h:m a",Locale.US);
					format = 1;
				}
				String date;
				String zone;
				
				// The zone is AM only when the AM box is checked and otherwise falls back to PM.
				// actionPerformed keeps exactly one of the two boxes checked.
				if(chkAM.isSelected())
					zone = "AM";
				else
					zone = "PM"; 
					
				if (txtHour.getSelectedItem().toString().equals("0") && 
				txtMin.getSelectedItem().toString().equals("0"))
				{
					date = 
						txtMonth.getSelectedItem().toString() + "/" +
						txtDay.getSelectedItem().toString() + "/" +
						txtYear.getSelectedItem().toString();
				}
				else
				{	
					
					
					date = 
						txtMonth.getSelectedItem().toString() + "/" +
						txtDay.getSelectedItem().toString() + "/" +
						txtYear.getSelectedItem().toString() + " " +
						txtHour.getSelectedItem().toString() + ":" + 
						txtMin.getSelectedItem().toString()+ " " + zone;
						
					
				}	
				
				return advDateFormat.parse(date);
			}
			
			catch(Exception e)
			{
				System.out.println("Advanced Search " + e);
				return new Date(0);
			}
		}
		
		/**
		 * Only the size inputs are toggled. chkSizeCheckStatus stays enabled so the user can
		 * switch the filter back on.
		 */
		protected void sizeComponentsAvailable(boolean flag)
		{
			txtSize.setEnabled(flag);
		
			chkGreaterSize.setEnabled(flag);
			chkLesserSize.setEnabled(flag);
			chkExactSize.setEnabled(flag);
			chkKB.setEnabled(flag);
			chkBytes.setEnabled(flag);
		
		}
		
		/**
		 * Two kinds of exclusivity are kept here. Pairs (apply-to-all/text-only, KB/bytes, AM/PM)
		 * always hold exactly one selection, because unchecking one checks the other. Triples
		 * (greater/lesser/exact size and after/before/exact date) only clear their partners when a
		 * box becomes checked.
		 */
		public void actionPerformed(ActionEvent ae)
		{	
			String cmd = ae.getActionCommand();
								
			// The status boxes enable or disable their whole group to match their new checked
			// state.
			if (cmd.equals(chkDateCheckStatus.getActionCommand()))
			{
				if (!(chkDateCheckStatus.isSelected()))
				{
					dateComponentsAvailable(false);  
				}
				else
				{
					
					dateComponentsAvailable(true); 
				}	
			}	
			
			else if(cmd.equals(chkSizeCheckStatus.getActionCommand()))
			{
				if(!chkSizeCheckStatus.isSelected())
				{
					sizeComponentsAvailable(false);  
				}
				else
				{
					sizeComponentsAvailable(true); 
				}
			
					 
			}
			
			else if(cmd.equals(chkApplyToAll.getActionCommand()))
			{
				if(chkApplyToAll.isSelected())
				{
					chkApplyToTextOnly.setSelected(false); 
				}
				else
				{
					chkApplyToTextOnly.setSelected(true); 				
				}			
			}
			else if(cmd.equals(chkApplyToTextOnly.getActionCommand()))
			{
				if(chkApplyToTextOnly.isSelected())
				{
					chkApplyToAll.setSelected(false); 
				}
				else
				{
					chkApplyToAll.setSelected(true); 
				}				
			}
			else if(cmd.equals(chkKB.getActionCommand()))
			{
				if(chkKB.isSelected())
				{
					chkBytes.setSelected(false); 
				}
				else
				{
					chkBytes.setSelected(true); 
				}
			}
			else if(cmd.equals(chkBytes.getActionCommand()))
			{
				if(chkBytes.isSelected())
				{
					chkKB.setSelected(false); 
				}
				else
				{
					chkKB.setSelected(true); 
				}
			}
			else if(cmd.equals(chkGreaterSize.getActionCommand()))
			{
				// Unchecking a size criterion does nothing here, so all three can end up
				// unchecked, a case checkAdvancedSearchValidity catches.
				if(chkGreaterSize.isSelected())
				{
					chkLesserSize.setSelected(false); 
					chkExactSize.setSelected(false);
				}
			}
			else if(cmd.equals(chkLesserSize.getActionCommand()))
			{
				if(chkLesserSize.isSelected())
				{
					chkGreaterSize.setSelected(false); 
					chkExactSize.setSelected(false);
				}
			}
			else if(cmd.equals(chkExactSize.getActionCommand()))
			{
				if(chkExactSize.isSelected())
				{
					chkGreaterSize.setSelected(false); 
					chkLesserSize.setSelected(false);
				}
			}
			else if(cmd.equals(chkPM.getActionCommand()))
			{
				if(chkPM.isSelected())
					chkAM.setSelected(false);
				else
					chkAM.setSelected(true);
			}
			else if(cmd.equals(chkAM.getActionCommand()))
			{
				if(chkAM.isSelected())
					chkPM.setSelected(false);
				else
					chkPM.setSelected(true);
			}
			else if(cmd.equals(chkAfterDate.getActionCommand()))
			{
				// Unchecking a date criterion does nothing here, so all three can end up
				// unchecked, a case checkAdvancedSearchValidity catches.
				if(chkAfterDate.isSelected())
				{
					chkBeforeDate.setSelected(false); 
					chkExactDate.setSelected(false); 
				}
			}
			else if(cmd.equals(chkBeforeDate.getActionCommand()))
			{
				if(chkBeforeDate.isSelected())
				{
					chkAfterDate.setSelected(false); 
					chkExactDate.setSelected(false); 
				}
			}
			else if(cmd.equals(chkExactDate.getActionCommand()))
			{
				if(chkExactDate.isSelected())
				{
					chkAfterDate.setSelected(false); 
					chkBeforeDate.setSelected(false); 
				}
			}
		}
	
}
