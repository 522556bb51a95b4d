/*
 * Provides JUnit tests that load properties from a fixed directory once, in a static block when
 * the class loads. Each test calls one dictionary list method with a search word, page size and
 * page number, then prints the total pages, total records and returned entries. The tests make no
 * assertions, and exceptions are only printed, so these tests pass whatever the service returns.
 */
package com.calbedor.webra.actions;

import com.calbedor.webra.beans.DictResultCaller;
import com.calbedor.webra.beans.IDictResultCaller;
import com.calbedor.webra.util.TRSPropertyConfiger;

import java.util.List;

import org.junit.Test;

public class DictResultCallerTest {

	IDictResultCaller dictResultCaller;
	
	public DictResultCallerTest() {
		// JUnit builds a new instance for each test, so each test gets a fresh caller.
		dictResultCaller = new DictResultCaller();
	}
	static{
		TRSPropertyConfiger.Init("d:/");
	}
	@Test
	public void testGetTotalPages() {
		try {
			// The totals are read from the same caller only after a list call on it.
			dictResultCaller.listSynonymyDict("", 100, 1);
			System.out.println(dictResultCaller.getTotalPages());
			System.out.println(dictResultCaller.getTotalRecords());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Test
	public void testListAntonymDict() {
		try {
			List<String> list = dictResultCaller.listAntonymDict("愤怒", 100, 0);
			System.out.println(dictResultCaller.getTotalPages());
			System.out.println(dictResultCaller.getTotalRecords());
			for (int i=0; i<list.size(); i++) {
				System.out.println(list.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Test
	public void testListStopDict() {
		try {
			List<String> list = dictResultCaller.listStopDict("q", 100, 0);
			System.out.println(dictResultCaller.getTotalPages());
			System.out.println(dictResultCaller.getTotalRecords());
			for (int i=0; i<list.size(); i++) {
				System.out.println(list.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Test
	public void testListSynonymyDict() {
		try {
			List<String> list = dictResultCaller.listSynonymyDict("民族团结", 100, 0);
			System.out.println(dictResultCaller.getTotalPages());
			System.out.println(dictResultCaller.getTotalRecords());
			for (int i=0; i<list.size(); i++) {
				System.out.println(list.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
