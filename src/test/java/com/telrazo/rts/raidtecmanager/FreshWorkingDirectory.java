package com.telrazo.rts.raidtecmanager;

import java.io.File;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire runs each test class in a JVM of its own in target/run; this listener empties that
 * folder first, so no class sees the databases, settings or history an earlier one left.
 */
public class FreshWorkingDirectory extends RunListener
{
	public void testRunStarted(Description description)
	{
		File dir = new File(System.getProperty("user.dir"));
		if(dir.getName().equals("run"))
			delete(dir.listFiles());
	}

	static void delete(File[] files)
	{
		for(File f : files)
		{
			if(f.isDirectory())
				delete(f.listFiles());
			f.delete();
		}
	}
}
