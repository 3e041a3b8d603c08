/**
 * Starts the viewer by creating and showing a HelpViewerFrame.
 */
public class HelpViewer
{
   public static void main(String[] args)
   {
      new HelpViewerFrame().setVisible(true);
   }
}
