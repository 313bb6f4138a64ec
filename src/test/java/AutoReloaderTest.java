/*
 * Tests AutoReloader by giving it a dynamic proxy that serves as both its AppletStub and
 * AppletContext, records every image URL it asks for, and returns a fresh 1x1 image each time. The
 * reload tests poll the recorded URLs and the applet's imgb field, and their timeouts fail them if
 * the loop stops making progress.
 */
import java.applet.*;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.*;
import org.junit.Test;
import static org.junit.Assert.*;

public class AutoReloaderTest
{
	/**
	 * Vector keeps the adds and size checks synchronized across threads.
	 */
	List<String> urls = new Vector<>();
	Object last;

	AutoReloader applet(String upTime)
	{
		AutoReloader a = new AutoReloader();
		// Any other method returns the proxy itself, so a getAppletContext call hands back the
		// same object as the context.
		a.setStub((AppletStub) Proxy.newProxyInstance(null, new Class[] {AppletStub.class, AppletContext.class}, (p, m, args) -> {
			switch (m.getName())
			{
			// Only "upTime" gets the test's value; every other parameter name gets "cam.jpg".
			case "getParameter": return args[0].equals("upTime") ? upTime : "cam.jpg";
			case "getDocumentBase": return new URL("http://localhost/dir/a.html");
			// last keeps the newest image so a test can check the applet displays it.
			case "getImage": urls.add(args[0].toString()); return last = new BufferedImage(1, 1, 1);
			}
			return p;
		}));
		a.init();
		return a;
	}

	@Test(timeout = 5000)
	public void reloadsWithNewStampAndShowsNewest() throws Exception
	{
		AutoReloader a = applet("1");
		a.start();
		while (urls.size() < 2 || a.imgb != last) Thread.sleep(50);
		a.stop();
		assertTrue(urls.get(1).matches("http://localhost/dir/cam.jpg\\?\\d+"));
		assertNotEquals(urls.get(0), urls.get(1));
	}

	@Test(timeout = 5000)
	public void stopEndsLoopAndStartBeginsNew() throws Exception
	{
		AutoReloader a = applet("1");
		a.start();
		while (urls.isEmpty()) Thread.sleep(50);
		a.stop();
		// Waits longer than the 1-second upTime, so a loop still running would have added a second
		// URL.
		Thread.sleep(1500);
		assertEquals(1, urls.size());
		a.start();
		while (urls.size() < 2) Thread.sleep(50);
	}

	@Test
	public void paintsWaitingMessageFirst()
	{
		BufferedImage shown = new BufferedImage(500, 30, 1), message = new BufferedImage(500, 30, 1);
		applet("1").paint(shown.getGraphics());
		message.getGraphics().drawString("Please Wait Loading cam.jpg with update time of 1secs......", 20, 20);
		assertArrayEquals(message.getRGB(0, 0, 500, 30, null, 0, 500), shown.getRGB(0, 0, 500, 30, null, 0, 500));
	}

	/**
	 * A null upTime must make init throw.
	 */
	@Test(expected = NumberFormatException.class)
	public void missingUpTimeMakesInitThrow()
	{
		applet(null);
	}
}
