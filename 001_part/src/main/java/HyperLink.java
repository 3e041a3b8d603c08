/**
 * A label that stores the link target it points to.
 */
public class HyperLink extends javax.swing.JLabel
{
   String linkTo;
   public HyperLink(String label,String hLink)
   {
      super(label);
      linkTo         = hLink;
   }
}
