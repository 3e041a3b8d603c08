/**
 * Entry point: creates the search frame and makes it visible.
 */
public class DesktopSearch
{
	public static void main(String args[])
	{
		DesktopSearchFrame frame = new DesktopSearchFrame();
		frame.setVisible(true);
	}
}
