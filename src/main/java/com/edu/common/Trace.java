package com.edu.common;

public class Trace
{
	public static void setLevel(int level)
	{
		Trace.level = level;
	}
	
	public static void log(int t, String str)
	{
		// Drops messages below level, and all messages while no logger is set. logInfo skips the
		// level check.
		if(Trace.logger != null && t >= Trace.level)
			Trace.logger.print(t, str);
	}
	
	public static void logInfo(String str)
	{
		if(Trace.logger != null)
			Trace.logger.print(1, str);
	}
	
	public static ILogger logger;
	public static int level = 1;
}
