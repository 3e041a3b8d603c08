/**
 * A label that also keeps a command string in locationCommand.
 */
public class HelpTextComponent extends javax.swing.JLabel
{
   String locationCommand = "";
   public HelpTextComponent(String txt,String cmd)
   {
      super(txt);
      locationCommand = cmd;
   }
}
