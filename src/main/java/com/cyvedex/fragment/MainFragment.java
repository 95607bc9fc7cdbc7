/*
 * Shows RAM usage as a circular gauge with free, used and total MB labels, and shows the battery
 * level in a meter view. onResume and refesh both re-read the activity into m_context and then
 * call setMemoryInProgress. That method combines available memory from ActivityManager with total
 * RAM read from /proc/meminfo. The battery level arrives through a static receiver, which stores
 * it in a static field and pushes it to the meter when one exists. onCreateView applies the stored
 * level, and onDestroyView clears the meter reference.
 */
package com.cyvedex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvedex.clearmemory.R;
import com.cyvedex.customcontrol.BatteryMeterView;
import com.cyvedex.customcontrol.HoloCircularProgressBar;
import com.cyvedex.utils.Utility;

/**
 * Class which controls MainFragment
 * */
public class MainFragment extends Fragment {	
	private HoloCircularProgressBar mHoloCircularProgressBar;
	private TextView m_tvFreeMemoryValue;
	private TextView m_tvUsedMemoryValue;
	private TextView m_tvTotalMemoryValue;
	private Context m_context;
	private View rootView;
	/**
	 * Static because the static receiver has no fragment instance and can reach the meter only
	 * through this field.
	 */
	private static BatteryMeterView m_batteryMeterView;
	/**
	 * Last level received; it stays 0 until the first broadcast arrives.
	 */
	private static int level;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_main, container, false);

		// Getting all widget for MainFragment
		mHoloCircularProgressBar = (HoloCircularProgressBar) rootView.findViewById(R.id.holoCircularProgressBar1);
		m_tvFreeMemoryValue = (TextView) rootView.findViewById(R.id.ml_tvFreeMemoryValue);
		m_tvUsedMemoryValue = (TextView) rootView.findViewById(R.id.ml_tvUsedMemoryValue);
		m_tvTotalMemoryValue = (TextView) rootView.findViewById(R.id.ml_tvTotalMemoryValue);
		m_batteryMeterView = (BatteryMeterView) rootView.findViewById(R.id.holoCircularProgressBar2);
		// Applies the level stored by the receiver, so a newly created view shows the last known
		// value at once.
		m_batteryMeterView.setBattery(level);

		return rootView;
	}

	/**
	 * Broadcast Receiver for BatteryService
	 */
	public static BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context p_context, Intent p_intent) {
			// EXTRA_LEVEL falls back to 0 when the intent lacks the extra.
			level = p_intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			// The meter is null while no view exists; the level is still stored for the next
			// onCreateView.
			if (m_batteryMeterView != null)
				m_batteryMeterView.setBattery(level);
			
			Log.e("====","====== Battery Value =====" + level + "%");
		}
	};

	@Override
	public void onDestroyView() {
		// Lets the static receiver drop the view, and with it the activity, once it is gone.
		m_batteryMeterView = null;
		super.onDestroyView();
	}

	/**
	 * Re-reads the activity first, because setMemoryInProgress takes its context from m_context.
	 */
	public void refesh() 
	{
		m_context = getActivity();
		setMemoryInProgress();
	}
	
	@Override
	public void onResume() {

		Log.e("", "======on Resume=====");
		
		// The context is refreshed on every resume, because the fragment may have been reattached
		// to a different activity.
		m_context = getActivity();
		setMemoryInProgress();
		
		super.onResume();
	}

	/**
	 * Method set Free memory in circular progress bar
	 */
	public void setMemoryInProgress() {
			// Any failure, such as a null m_context before attachment, is caught below and leaves
			// the widgets unchanged.
			try { 
			long available =Utility.avalableMemory(m_context);
			long total =Utility.getTotalRAM();
			// Stays 0 when getTotalRAM fails and returns 0, which avoids dividing by zero.
			float percent=0;	
			// The division is done in long arithmetic before widening to float, so the percent is
			// truncated: with 1500 MB free of 3800, 150000/3800 gives 39, which becomes 39.0.
			if(total!=0)
				percent = 100*available/total;
			
			// The bar takes a fraction in 0..1, so 39.0 becomes 0.39.
			float progress=percent/100;
			Log.e("","======Value"+percent);
			
			mHoloCircularProgressBar.setMarkerProgress(progress);
			mHoloCircularProgressBar.setProgressColor(Color.RED);
			mHoloCircularProgressBar.setProgress(progress);
			mHoloCircularProgressBar.updateBackgroundColor();
			mHoloCircularProgressBar.updateMarkerColor();
			mHoloCircularProgressBar.updateProgressColor();
			
			// The centre text is the float's string form, such as "39.0".
			mHoloCircularProgressBar.setText(""+percent);
			
			m_tvFreeMemoryValue.setText(available+ " MB");
			m_tvTotalMemoryValue.setText(total + " MB"); 
			m_tvUsedMemoryValue.setText((total-available) +" MB");
			
		
		} catch (final Throwable p_e) {
			p_e.printStackTrace();

		}
	}
}
