/*
 * Holds summary figures: record and page counts, amounts per period, a rank, and wallet asset and
 * cash buckets. Amounts are nullable Doubles; counts and ids are ints defaulting to 0.
 */
package com.lornera.jubao.model;

public class StatisticsData {

	public int totalCount;

	public int pageCount;

	public Double totalAmount;

	public Double todayAmount;

	public Double yesterdayAmount;

	public Double weekAmount;
	
	public Double monthAmount;
	
	public Double yearAmount;

	public Integer rank;

	/** 钱包资产 (WalletDataRepository.toAccount) */
	public int walletId;

	public int userId;

	public Double assets;

	public Double investCash;

	public Double expCash;

	public Double activityCash;

	public Double freezeCash;

	public Double validCash;

	public Integer status;
}
