/*
 * Runs Pagination's stepping, counter and page cache, and GenericConstants' store links, as plain
 * JUnit calls. cached probes each page by moving currentPage, so the cache tests read the cache
 * without stepping.
 */
package com.misafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.library.generic.GenericConstants;
import com.library.generic.GenericConstants.apkOutputTypes;
import com.library.generic.Pagination;

import org.junit.After;
import org.junit.Test;

/** The library's plain calls, without Android. */
public class LibraryTest {

	/** The indexes of the pages that the cache holds, e.g. "0123". */
	static String cached(Pagination pagination) {
		// getCurrentPage reads the page at currentPage, so the probe loop moves it, and it is
		// restored afterwards.
		int current = pagination.currentPage;
		String pages = "";
		// With pages 2 to 5 cached out of 10, this builds "2345".
		for (pagination.currentPage = 0; pagination.currentPage < pagination.totalPages; pagination.currentPage++)
			if (pagination.getCurrentPage() != null)
				pages += pagination.currentPage;
		pagination.currentPage = current;
		return pages;
	}

	@Test
	public void stepsStayWithinThePagesAndTheCounterCountsFromOne() {
		Pagination pagination = new Pagination();
		pagination.totalPages = 5;
		// Before Init, a step forward leaves currentPage at 0 and no page is cached.
		pagination.StepForward();
		assertEquals(0, pagination.currentPage);
		assertNull(pagination.getCurrentPage());

		pagination.Init();
		pagination.StepBackwar();
		// The counter shows currentPage plus one, so stepping back from page 0 stays at "(1/5)".
		assertEquals("(1/5)", pagination.getCounterValue());
		for (int i = 0; i < 10; i++)
			pagination.StepForward();
		// Ten steps stop at the last index, 4, which shows as "(5/5)".
		assertEquals("(5/5)", pagination.getCounterValue());
		pagination.StepBackwar();
		assertEquals(3, pagination.currentPage);
		assertEquals("(4/5)", pagination.getCounterValue());

		pagination.Init();
		pagination.totalPages = 0;
		pagination.StepForward();
		assertEquals(0, pagination.currentPage);
		// With zero pages, the counter reads "(0/0)" and not "(1/0)".
		assertEquals("(0/0)", pagination.getCounterValue());
	}

	@Test
	public void theCacheKeepsFourPagesAndDropsTheFarthestFromThePageLeft() {
		Pagination pagination = new Pagination();
		pagination.Init();
		pagination.totalPages = 10;
		pagination.setCurrentPage(new Object[] { 0 });
		for (int i = 1; i < 6; i++) {
			pagination.StepForward();
			pagination.setCurrentPage(new Object[] { i });
		}
		// Pages 0 to 5 were set, but only the last four are still cached.
		assertEquals("2345", cached(pagination));
		pagination.currentPage = 3;
		// A cached page gives back the same array that was set for it.
		assertEquals(3, pagination.getCurrentPage()[0]);

		// Pages 0 to 4 around page 2: both ends are as far, so the highest goes.
		pagination.Init();
		for (pagination.currentPage = 0; pagination.currentPage < 5; pagination.currentPage++)
			pagination.setCurrentPage(new Object[0]);
		pagination.currentPage = 2;
		pagination.StepForward();
		// Stepping from 2 to 3 drops page 4.
		assertEquals("0123", cached(pagination));
		pagination.StepBackwar();
		// Stepping from 3 back to 2 drops page 0.
		assertEquals("123", cached(pagination));
		pagination.StepBackwar();
		// Stepping from 2 to 1 drops nothing more, while currentPage still moves.
		assertEquals("123", cached(pagination));
		assertEquals(1, pagination.currentPage);
	}

	@After
	public void backToThisBuild() {
		// The constants are static, so each test ends by restoring the google build's links for
		// the tests that follow.
		GenericConstants.initializeConstants(apkOutputTypes.google);
	}

	@Test
	public void eachStoreBuildLinksToItsOwnStore() {
		apkOutputTypes[] stores = { apkOutputTypes.google, apkOutputTypes.samsung, apkOutputTypes.amazon,
				apkOutputTypes.slideme };
		String[] links = { "market://details?id=", "samsungapps://ProductDetail/", "amzn://apps/android?p=",
				"sam://details?id=" };
		for (int i = 0; i < stores.length; i++) {
			GenericConstants.initializeConstants(stores[i]);
			// Each store's link prefix is joined directly to the package name.
			assertEquals(links[i] + "com.misafen.lite", GenericConstants.MISAFEN_LITE_URI);
			assertEquals(links[i] + "com.misafen.full", GenericConstants.MISAFEN_FULL_URI);
			assertEquals(links[i] + "com.avatardesigner.lite", GenericConstants.AVATARDESIGNER_LITE_URI);
			assertEquals(links[i] + "com.personalcloset.lite", GenericConstants.PERSONAL_CLOSET_LITE_URI);
		}
	}
}
