package com.wx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Text written by FileUtils and mail files read by MailUtils. */
public class FileUtilsTest {

	@Test
	public void chineseTextWrittenReadsBack() throws Exception {
		File file = File.createTempFile("fileutils", ".txt");
		try {
			assertTrue(FileUtils.writeString(file, "案件 case"));
			assertEquals("案件 case\r\n", FileUtils.readString(file));
		} finally {
			file.delete();
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void missingMailFileIsReported() {
		new MailUtils(new File("target", "no-such-mail.eml").getPath());
	}
}
