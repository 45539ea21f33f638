/*
 * Selectable minimum-to-maximum level pair; the two-argument constructor stores both bounds as
 * given, and either may be null.
 */
package com.lornera.jubao.model;

public class LevelRange extends SelectableBean {

	private static final long serialVersionUID = 1L;
	
	public Integer minLevel;

	public Integer maxLevel;

	public LevelRange(){}
	
	public LevelRange(Integer minLevel, Integer maxLevel) {
		this.minLevel = minLevel;
		this.maxLevel = maxLevel;
	}
	
}
