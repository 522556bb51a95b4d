package com.wx.vmind.extend.domain;

import static org.junit.Assert.assertEquals;

import com.calbedor.webra.beans.Features;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Source tracing picture: hits are counted per capture day, in date order.
 */
public class SourcePictureTest {

	private static Features hit(String time) {
		Features f = new Features();
		f.setCapturetime(time);
		return f;
	}

	@Test
	public void hitsAreCountedPerDay() {
		List<Features> list = new ArrayList<Features>();
		list.add(hit("2026-03-02 10:00:00"));
		list.add(hit("2026-03-01 09:00:00"));
		list.add(hit("2026-03-02 23:59:59"));
		list.add(hit(null));
		Map<String, Integer> days = new SourcePicture("2026-03-01", "2026-03-02", list).getDayCounts();
		assertEquals(2, days.size());
		assertEquals("2026-03-01", days.keySet().iterator().next());
		assertEquals(Integer.valueOf(2), days.get("2026-03-02"));
	}
}
