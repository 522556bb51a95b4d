package com.wx.vmind.cases.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class DeleteErrorTemplateTest {

	@Test
	public void theErrorFileIsDeletedAfterItsKeepTime() throws Exception {
		File file = File.createTempFile("errorTemplate", ".xls");
		assertTrue(file.exists());
		Thread t = new Thread(new DeleteErrorTemplate(file, 200));
		t.start();
		Thread.sleep(50);
		assertTrue(file.exists());
		t.join(5000);
		assertFalse(file.exists());
	}
}
