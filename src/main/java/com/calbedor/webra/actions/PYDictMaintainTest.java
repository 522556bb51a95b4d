/*
 * Exercises the pinyin dictionary methods one call each and prints their results. The static block
 * loads properties once when the class loads. The methods carry no test annotations, so they run
 * only when called directly, and exceptions are only printed.
 */
package com.calbedor.webra.actions;

import com.calbedor.webra.beans.IPYDictMaintain;
import com.calbedor.webra.beans.PYDictMaintain;
import com.calbedor.webra.util.TRSPropertyConfiger;

import java.util.List;

public class PYDictMaintainTest {
	IPYDictMaintain pyDictMaintain;
	int pageSize = 100;
	int totalPages = 0;
	
	public PYDictMaintainTest() {
		pyDictMaintain = new PYDictMaintain();
	}
	
	static {
		TRSPropertyConfiger.Init("d:/");	
	}

	public void testGetTotalPage() {
		try {
			System.out.println(pyDictMaintain.getTotalPage(100));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void testPageWords() {
		try {
			// Requests page 1 with the pageSize field, 100.
			List<String[]> list = pyDictMaintain.pageWords(pageSize ,1);
			for (int k = 0; k < list.size(); k++) {
				String[] rets = list.get(k);
				for (int m = 0; m < rets.length; m++) {
					// Separates fields with tabs and leaves no tab after the last field of each
					// row.
					if (m == rets.length - 1)
						System.out.print(rets[m]);
					else
						System.out.print(rets[m] + "\t");
				}
				System.out.println();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void testPyDeleteWord() {
		try {
			pyDictMaintain.pyDeleteWord("哦");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void testPyInsertWord() {
		try {
			pyDictMaintain.pyInsertWord("法轮功");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void testPySearch() {
		try {
			String[] rets = pyDictMaintain.pySearch("法轮功");
			for (int m = 0; m < rets.length; m++) {
				if (m == rets.length - 1)
					System.out.print(rets[m]);
				else
					System.out.print(rets[m] + "\t");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
