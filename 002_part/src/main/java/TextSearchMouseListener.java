import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

class TextSearchMouseListener extends MouseAdapter {

	JButton btnExtend;
	JPopupMenu popupSearch;
	DesktopSearchFrame dsf;
	
	TextSearchMouseListener(JButton btn,JPopupMenu popSearch,DesktopSearchFrame dsff ) {
		btnExtend = btn;
		popupSearch = popSearch;
		dsf = dsff;
	}//End of Constructor
	
	/**
	 * The popup trigger comes on press or release depending on the platform, so both are checked.
	 */
	public void mousePressed(MouseEvent me) {
		firePopup(me);
	}//End of Mouse Pressed
	
	public void mouseReleased(MouseEvent me) {
		firePopup(me);
	}//End of mouse Released
	
	public void firePopup(MouseEvent me) {
		if(me.isPopupTrigger()) {
			// Removing is offered only when the list has items and the selected item's text is
			// non-empty.
			if(dsf.txtSearch.getItemCount()>0 && !dsf.txtSearch.getSelectedItem().toString().equals(""))
				dsf.popupRemoveThisItem.setEnabled(true);
			else
				dsf.popupRemoveThisItem.setEnabled(false);
			// The popup is placed on btnExtend using the event's coordinates.
			popupSearch.show(btnExtend,me.getX(),me.getY());
			
		}
	}//End of firePopup(MouseEvent me)

}//End of Class
