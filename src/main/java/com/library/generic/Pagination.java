/*
 * Tracks a zero-based current page within totalPages and caches page contents keyed by the page
 * index as a string. Before each step, if more than three pages are cached, the cached index
 * farthest from the current page is evicted. Call Init first: until then pages is null, so
 * stepping, getCurrentPage and setCurrentPage do nothing (getCurrentPage returns null).
 */
package com.library.generic;

import java.text.NumberFormat;
import java.util.HashMap;

public class Pagination
{
	public int currentPage;
	public int totalPages;
	private HashMap<String, Object[]> pages;
	private static final int pagesInCache = 3;
	
	public void Init()
	{
		this.currentPage = 0;
		this.pages = new HashMap<String, Object[]>();
	}
	
	public void StepBackwar()
	{
		if (pages != null && currentPage > 0)
		{
			if (pages.size() > pagesInCache)
				pages.remove(itemToRemoveFromCache());
			currentPage--;
		}
	}

	public void StepForward()
	{
		if (pages != null && currentPage < totalPages - 1)
		{
			if (pages.size() > pagesInCache)
				pages.remove(itemToRemoveFromCache());
			currentPage++;
		}
	}

	public Object[] getCurrentPage()
	{
		if (pages != null)
			return pages.get(String.valueOf(currentPage));
		else
			return null;
	}
	
	public void setCurrentPage(Object[] page)
	{
		if (pages != null)
			pages.put(String.valueOf(currentPage), page);
	}
	
	/**
	 * Shows the page one-based. For example, currentPage 0 with totalPages 5 gives (1/5). The
	 * numbers use the default locale's integer grouping.
	 */
	public String getCounterValue()
	{
		if (totalPages == 0)
			return "(0/0)";
		else
			return "(" + NumberFormat.getIntegerInstance().format(currentPage + 1) + 
					"/" + NumberFormat.getIntegerInstance().format(totalPages) + ")";
	}

	/**
	 * Finds the lowest and highest cached index and returns whichever is farther from currentPage,
	 * or the highest on a tie. For example, keys 0 to 3 with currentPage 1 give distances 1 and 2,
	 * so "3" is evicted. Keys always parse as integers because setCurrentPage only stores
	 * String.valueOf(currentPage).
	 */
	private String itemToRemoveFromCache()
	{
		int intRet = 0;
		int max = Integer.MIN_VALUE;
		int min = Integer.MAX_VALUE;
		for (Object key : pages.keySet().toArray())
		{
			intRet = Integer.parseInt((String)key);
			if (intRet > max)
				max = intRet;
			if (intRet < min)
				min = intRet;
		}
		
		if (Math.abs(currentPage - min) > Math.abs(currentPage - max))
			return String.valueOf(min);
		else
			return String.valueOf(max);
	}
}
