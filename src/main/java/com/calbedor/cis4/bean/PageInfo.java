/*
 * Carries one page of a list. The request side fills curPageCode and perPageCount, the query side
 * fills allRecords and listItems, and PageData.calculationPageParams sets allPages and may lower
 * curPageCode.
 */
package com.calbedor.cis4.bean;

import java.util.List;

/**
 * 分页信息：当前页、每页条数、总条数、总页数与当前页数据
 */
public class PageInfo {
	/**
	 * Starts at 1, so an unset page still points at the first page.
	 */
	private int curPageCode = 1;
	private int perPageCount;
	private int allRecords;
	private int allPages;
	/**
	 * Raw List that holds only the rows of the current page.
	 */
	private List listItems;

	public int getCurPageCode() {
		return curPageCode;
	}

	public void setCurPageCode(int curPageCode) {
		this.curPageCode = curPageCode;
	}

	public int getPerPageCount() {
		return perPageCount;
	}

	public void setPerPageCount(int perPageCount) {
		this.perPageCount = perPageCount;
	}

	public int getAllRecords() {
		return allRecords;
	}

	public void setAllRecords(int allRecords) {
		this.allRecords = allRecords;
	}

	public int getAllPages() {
		return allPages;
	}

	public void setAllPages(int allPages) {
		this.allPages = allPages;
	}

	public List getListItems() {
		return listItems;
	}

	public void setListItems(List listItems) {
		this.listItems = listItems;
	}
}
