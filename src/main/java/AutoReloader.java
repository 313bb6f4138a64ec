/*
 * Shows an image fetched from a path relative to the applet's page and refreshes it on a timer. A
 * background thread loads each copy through a MediaTracker, stores it in imgb only if loading
 * succeeded, repaints, and sleeps for the rest of the interval. Until the first good image
 * arrives, paint shows a waiting message.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class AutoReloader extends Applet implements Runnable 
{
	Image imgb;
	Thread runner;
	String imageName;
	int updateTime;

	public void init()
	{
		imageName = getParameter("imgName");
		// upTime is in seconds; a missing or non-numeric value throws NumberFormatException here.
		updateTime = Integer.valueOf(getParameter("upTime")).intValue();
		imgb = null;
		setBackground(Color.white);
	}

	public void start()
	{
		if (runner == null)
		{
			runner = new Thread(this);
			runner.start();
		};
	}
	public void stop()
	{
		if (runner != null)
		{
			runner.stop();
			runner = null;
		}		
	}
	public void run()
	{
		Thread myThread = Thread.currentThread();
		repaint();
		// The loop ends once stop clears runner, so the thread exits.
		while (runner == myThread)
		{
			long StartTime = System.currentTimeMillis();
			MediaTracker tracker = new MediaTracker(this);
			// timestamp query string keeps the image from being served from cache
			Image imga = getImage( getDocumentBase(),imageName+"?"+StartTime);
			tracker.addImage(imga,0);
			try
			{
				tracker.waitForID(0);
			}
			catch (InterruptedException e)
			{
				return;
			}
			if (!tracker.isErrorID(0))
			{
        			imgb = null;
				imgb = imga;
			}
			repaint();
			long endTime = System.currentTimeMillis();
			// Example: with upTime 5 and a 1200 ms load, the thread sleeps 3800 ms; loads longer
			// than the interval skip the sleep.
			long sleepTime = updateTime*1000 - (endTime-StartTime);

			if (sleepTime > 0)
			{
				try
				{
					Thread.sleep(sleepTime);
				}
				catch (InterruptedException e)
				{
				}
			}
		}

	}

	public void paint(Graphics g)
	{
		if (imgb !=null)
		{
		int iwidth = imgb.getWidth(this);
		int iheight = imgb.getHeight(this);
			g.drawImage(imgb,0,0,iwidth,iheight,this );
		}
		else
		{
			g.drawString("Please Wait Loading " + imageName + " with update time of " + updateTime + "secs......",20,20);
		}
	}
}
