/*
 * Reads paging input from the request and, once the total record count is known, derives the page
 * count and pulls the current page back into range. Callers run getRequestParams first, then set
 * allRecords on the result, then call calculationPageParams.
 */
package com.calbedor.cis4.bean;

import javax.servlet.http.HttpServletRequest;

/**
 * 分页参数：从请求中读取，计算总页数
 */
public class PageData {
	public static final int DEFAULT_PER_PAGE = 25;

	/** 请求参数 curPageCode、perPageCount，缺省为第 1 页、当前用户的每页条数 */
	public static PageInfo getRequestParams(HttpServletRequest request) {
		PageInfo pageInfo = new PageInfo();
		// A missing or non-numeric curPageCode falls back to 1, and values such as 0 or -3 are
		// raised to 1.
		pageInfo.setCurPageCode(Math.max(1, toInt(request.getParameter("curPageCode"), 1)));
		int perPage = DEFAULT_PER_PAGE;
		Object user = request.getSession().getAttribute("user");
		// A page size set on the session user replaces the default 25 as the fallback for
		// perPageCount.
		if (user instanceof User && ((User) user).getSysuser().getNumperpage() != null) {
			perPage = ((User) user).getSysuser().getNumperpage().intValue();
		}
		pageInfo.setPerPageCount(Math.max(1, toInt(request.getParameter("perPageCount"), perPage)));
		return pageInfo;
	}

	/** 总页数，当前页不超过最后一页 */
	public static void calculationPageParams(PageInfo pageInfo) {
		int per = pageInfo.getPerPageCount();
		// Ceiling division: 51 records at 25 per page gives (51+24)/25 = 3 pages, and 0 records
		// gives 0 pages.
		int pages = (pageInfo.getAllRecords() + per - 1) / per;
		pageInfo.setAllPages(pages);
		if (pageInfo.getCurPageCode() > pages) {
			// With 0 pages the current page becomes 1, not 0.
			pageInfo.setCurPageCode(Math.max(1, pages));
		}
	}

	/**
	 * A null value also returns def, because Integer.parseInt throws NumberFormatException for
	 * null.
	 */
	private static int toInt(String value, int def) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
