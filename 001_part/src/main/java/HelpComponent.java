/**
 * One row of a help page: the first constructor makes a label from plain or HTML text, and the
 * second makes a PictureComponent placed by an alignment word. linkTo holds a link target, empty
 * for none, and locationID names the row so a jump can find it. The frame reads both fields on
 * clicks, searches and highlight clearing.
 */
public class HelpComponent extends javax.swing.JPanel
{
   String linkTo = "";
   String locationID = "";
   javax.swing.JLabel lblHelp;
   PictureComponent picHelp ;
   public HelpComponent(String comp,String hlink,String lid)
   {
      super();
      lblHelp = new javax.swing.JLabel(comp);
      setLayout(new java.awt.BorderLayout());
      this.setAlignmentX(javax.swing.JPanel.LEFT_ALIGNMENT);
      linkTo = hlink;
      locationID = lid;
      add(lblHelp,java.awt.BorderLayout.NORTH);
      this.setOpaque(true);
      this.setBackground(java.awt.Color.white);
   }
   public HelpComponent(String comp,String hlink,String lid,String align)
   {
      super();
      picHelp = new PictureComponent(comp);
      setLayout(new java.awt.BorderLayout());
      this.setAlignmentX(javax.swing.JPanel.LEFT_ALIGNMENT);
      linkTo = hlink;
      locationID = lid;
      // An empty alignment counts as CENTER. Any word other than CENTER, LEFT or RIGHT adds
      // nothing, so the panel stays empty.
      if((align.equals("CENTER")) || (align.equals("")))
         add(picHelp,java.awt.BorderLayout.CENTER);
      else if (align.equals("LEFT"))
         add(picHelp,java.awt.BorderLayout.WEST);
      else if (align.equals("RIGHT"))
         add(picHelp,java.awt.BorderLayout.EAST);
      this.setOpaque(true);
      this.setBackground(java.awt.Color.white);
   }
}
