/*
 * Shows a label's own text growing by one character every half second on a background thread,
 * starting over after the full text, until stop is set.
 */
import javax.swing.JLabel;

public class TextAnimation implements Runnable
{
	JLabel lblAnimation;
	String text;
	int currPos = 0;
	boolean stop = false;
	Thread trdAnimation;
	
	public TextAnimation(JLabel lbl)
	{
		
		lblAnimation = lbl;
		text  = lblAnimation.getText();
		// The label text must not be empty, or substring(0,1) throws.
		lblAnimation.setText(text.substring(0,1));
		trdAnimation = new Thread(this,"Animation");
		trdAnimation.start();
	}
	
	protected void change()
	{
		// For "Abc", calls show "", "A", "Ab", "Abc", then currPos wraps to 1, giving "A" again.
		lblAnimation.setText(text.substring(0,currPos));
		
		currPos++;
		if(currPos > text.length())
			currPos = 1;
	}
		
	public void run()
	{
		try
		{
			while(!stop)
			{
				change();
				Thread.sleep(500);
			}//End of WHILE
			trdAnimation = null;
			lblAnimation = null;
		}
		catch(InterruptedException e){}
	}//End of RUN()
}//End of Class
