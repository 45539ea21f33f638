/*
 * Base class giving list items three UI state flags, all false by default, and Serializable
 * support.
 */
package com.lornera.jubao.model;

import java.io.Serializable;

public class SelectableBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public boolean isSelected = false;
	
	public boolean isChecked = false;
	
	public boolean isFocused = false;
	
}
