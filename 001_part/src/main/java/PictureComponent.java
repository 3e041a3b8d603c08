class PictureComponent extends javax.swing.JComponent
{
   java.awt.Image img;
   PictureComponent(String pictureFile)
   {
      try
      {
         // The path is relative to the working directory, not the classpath; if loading fails, img
         // stays null.
         img             = javax.imageio.ImageIO.read(new java.io.File("HelpFileResources/" + pictureFile));
      }
      catch(Exception e)
      {
         System.out.println("PictureComponent" + e);
      }
   }
   // The image's own size, so that the page's layout gives the picture its room.
   public java.awt.Dimension getPreferredSize()
   {
      return img == null ? super.getPreferredSize() : new java.awt.Dimension(img.getWidth(this),img.getHeight(this));
   }
   public void paint(java.awt.Graphics g)
   {
      g.drawImage(img,0,0,this);
   }
}
