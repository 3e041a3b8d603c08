import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {

	JTabbedPane tabOptions;
	OptionPanel op;
	
	TabChangeListener(JTabbedPane tab,OptionPanel op1) 
	{
		tabOptions = tab;
		op = op1;
	}//End of Constructor
	
	/**
	 * Calls getIndexedFiles only when tab 0 becomes selected while chkLookInFileOnly is checked.
	 */
	public void stateChanged(ChangeEvent ce) {
		if(op.chkLookInFileOnly.isSelected()  && tabOptions.getSelectedIndex() == 0)
			op.getIndexedFiles();
	}//End of stateChanged(ChangeEvent ce)
}//End of Class TabChangeListener
