/*
 * Shows the popup menu at the mouse position over the directory table, but only when the table has
 * at least one row. Both press and release are checked, because platforms differ in which of these
 * two events counts as the popup trigger.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

class IndexDirectoryPopupListener extends MouseAdapter {

    JTable indexDirectory;
    JPopupMenu indexDirectoryPopup;
    IndexingFacility ifac;

    IndexDirectoryPopupListener(JTable index, JPopupMenu pop, IndexingFacility facility) {
        indexDirectory = index;
        indexDirectoryPopup = pop;
        ifac = facility;
    }

    @Override
    public void mousePressed(MouseEvent me) {
        firePopup(me);
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        firePopup(me);
    }

    public void firePopup(MouseEvent me) {

        if (me.isPopupTrigger() && indexDirectory.getModel().getRowCount() != 0) {
            indexDirectoryPopup.show(indexDirectory, me.getX(), me.getY());
        }

    }

}
