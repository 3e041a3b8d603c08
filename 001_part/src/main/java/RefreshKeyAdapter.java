/**
 * Key listener that, on F5, asks the given frame to clear search highlights and row shading.
 */
class RefreshKeyAdapter extends java.awt.event.KeyAdapter
{
   final HelpViewerFrame viewer; 
   
   RefreshKeyAdapter(HelpViewerFrame viewer)
   {
      this.viewer = viewer;
   }
   public void keyPressed(java.awt.event.KeyEvent event)
   {
      int keyPressed = event.getKeyCode();
      if(keyPressed == java.awt.event.KeyEvent.VK_F5)
         viewer.refreshComponents();
   }
}
