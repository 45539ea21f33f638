package com.lornera.jubao.model;

public class StatisticsData {

	/**
	 * Counts are primitive and default to 0; the amounts and rank stay null until set.
	 */
	public int totalCount;

	public int pageCount;

	public Double totalAmount;

	public Double todayAmount;

	public Double yesterdayAmount;

	public Double weekAmount;
	
	public Double monthAmount;
	
	public Double yearAmount;

	public Integer rank;

}
