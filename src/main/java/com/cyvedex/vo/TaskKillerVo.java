package com.cyvedex.vo;

import android.graphics.drawable.Drawable;

/**
 * TaskKillerVo bean class to manage list of all applications
 * */
public class TaskKillerVo {
	// Member variables
	String m_appPackageName;
	String m_appplicationName;
	Drawable m_appIcon;
	/**
	 * Starts false; the task list sets it true for each new entry, and the kill button acts only
	 * on entries where it is true.
	 */
	boolean m_isSelected;

	/**
	 * Method which return AppPakageName
	 */
	public String getAppPackageName() {
		// Used by the kill button to choose which package to stop.
		return m_appPackageName;
	}

	/**
	 * Method which set to AppPakageName
	 */
	public void setAppPackageName(String p_appPackageName) {
		this.m_appPackageName = p_appPackageName;
	}
	
	/**
	 * Method which return applicationName
	 */
	public String getApplicationName() {
		return m_appplicationName;
	}
	
	/**
	 * Method which set applicationName
	 */
	public void setApplicationName(String p_applicationName) {
		this.m_appplicationName = p_applicationName;
	}
	
	/**
	 * Method which return AppIcon
	 */
	public Drawable getAppIcon() {
		return m_appIcon;
	}

	/**
	 * Method which set AppIcon
	 */
	public void setAppIcon(Drawable p_appIcon) {
		this.m_appIcon = p_appIcon;
	}

	/**
	 * Method which return Selected
	 */
	public boolean getSelected() {
		return m_isSelected;
	}

	/**
	 * Method which set Selected
	 */
	public void setSelected(boolean p_isSelected) {
		this.m_isSelected = p_isSelected;
	}
}
