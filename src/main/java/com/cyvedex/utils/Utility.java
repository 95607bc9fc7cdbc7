/*
 * Static helpers over ActivityManager and /proc/meminfo: free and total memory, both in whole
 * megabytes, a launcher for an app's system details screen, and a call that stops a package's
 * processes.
 */
package com.cyvedex.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Utility class used for various operations used across the application
 */
public class Utility {

	/**
	 * Method which returns free memory available in MB
	 */
	public static long avalableMemory(Context p_context) {

		ActivityManager actManager = (ActivityManager) p_context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		actManager.getMemoryInfo(memInfo);
		// availMem is in bytes; dividing by 1048576 (1024*1024) truncates to whole megabytes, so
		// 1,610,612,736 bytes gives 1536.
		return memInfo.availMem / 1048576L;
	}

	/**
	 * Open the application details settings screen
	 */
	public static void openSettingsScreen(Context p_context,String p_packageName) 
	{
		Intent intent= new Intent();	
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		// A "package:" URI naming the app is what the details settings screen expects.
		final Uri uri = Uri.fromParts("package", p_packageName, null);
		intent.setData(uri);
		p_context.startActivity(intent);
	}
	
	/**
	 * Method which returns total RAM in MB
	 */
	public static long getTotalRAM() 
	{
		RandomAccessFile reader = null;
		String load = null;
		long totRam = 0;
		StringBuilder kb=new StringBuilder();
		 
		try {
			// The first line of /proc/meminfo is MemTotal in kB. Every digit on it is joined, so
			// "MemTotal: 3912345 kB" gives 3912345, and dividing by 1024 gives 3820.
			reader = new RandomAccessFile("/proc/meminfo", "r");
			load = reader.readLine();
			
			for(int i=0;i<load.length();i++)
			{
				if(load.charAt(i)>='0'&&load.charAt(i)<='9')
				kb.append(load.charAt(i));
			}
			Log.e("=========","========="+kb);
					 
			// If the line has no digits, Long.valueOf("") throws; if it is null, load.length()
			// throws. Both are caught, so the method returns 0.
			totRam =Long.valueOf(kb.toString())/1024;
					
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (final Throwable p_e) {
			p_e.printStackTrace();
		} finally {
			if (reader != null)
				try { reader.close(); } catch (IOException ex) { ex.printStackTrace(); }
		}
		return totRam;
	}
	
	/**
	 * Clear memory 
	 */
	public static void clearMemory(Context p_context,String p_packageName) 
    {
		ActivityManager actvityManager = (ActivityManager) p_context.getSystemService( Context.ACTIVITY_SERVICE );
		// Both calls act on the whole package; killBackgroundProcesses needs the
		// KILL_BACKGROUND_PROCESSES permission.
		actvityManager.restartPackage(p_packageName);
        actvityManager.killBackgroundProcesses(p_packageName);
    }
}
