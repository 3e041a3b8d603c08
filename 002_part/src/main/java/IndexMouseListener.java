/*
 * Handles clicks and popup triggers on the drive list of an IndexingFacility: a click either loads
 * index details for the selected entry or queues the selected drive for indexing, depending on
 * which view checkbox is set.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPopupMenu;

class IndexMouseListener extends MouseAdapter{

    JList lstDrives;
    JPopupMenu indexPopup;
    IndexingFacility ifac;

    IndexMouseListener(JList drives,JPopupMenu popup,IndexingFacility facility){
     lstDrives=drives;
     indexPopup=popup;
     ifac=facility;

    }



    public void mouseClicked(MouseEvent me){
        // A click below the entries selects nothing.
        if(lstDrives.getSelectedValue()==null) return;
        if(ifac.chkShowIndexFiles.isSelected()||ifac.chkShowErrorIndexFiles.isSelected()){
        ifac.getIndexFileDetails(lstDrives.getSelectedValue().toString());
        }
        else if(ifac.chkShowDrives.isSelected()){
        String driveName=lstDrives.getSelectedValue().toString();
        String data[][]=new String[1][2];
        data[0][0]=driveName;
        // The drive letter plus "[DRIVE]" fills the row's second column.
        data[0][1]=new GeneralMethods().getDriveLetter(driveName)+"[DRIVE]";
        ifac.addIndexItem(data);
        ifac.checkStatus();
        }
    }


    /**
     * Both press and release are checked because platforms differ in which one reports the popup
     * trigger; the drives view shows no popup.
     */
    public void mousePressed(MouseEvent me){

        if(!(ifac.chkShowDrives.isSelected())){
            firePopup(me);
        }
    }

    public void mouseReleased(MouseEvent me){
        if(!(ifac.chkShowDrives.isSelected())){
            firePopup(me);
        }
    }


     public void firePopup(MouseEvent me){
        if (me.isPopupTrigger()) {
            indexPopup.show(lstDrives, me.getX(), me.getY());
        }
    }
}
