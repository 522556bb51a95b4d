package com.wx.vmind.data.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;

import com.wx.vmind.TestDb;
import com.wx.vmind.WebTestClient;
import com.wx.vmind.cases.CasesDb;

/**
 * ClusteringAction: the clustering tasks (create, view, list, remove), the condition page, the result page of a run, the detail of a result record, the filter words kept in the file EXCLUDE_SEARCHWORD_PATH, and the
 * hot words: a submitted ranking gets its result row and is worked out by the hot-spot engine of the search
 * part, after which the period list shows its time sections.
 */
public class ClusteringActionIT {

	@Test
	public void conditionAndFilterWords() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		assertTrue(CasesDb.attr(web.get("getClusteringCondition.do"), "processId").matches("\\d+"));
		assertEquals("p42", CasesDb.attr(web.get("clustering.do?processId=p42"), "processId"));

		String word = "fw" + System.nanoTime();
		// the list page, which makes the missing file, comes before adding words, as in the application
		web.get("getFilterWordList.do");
		assertEquals(200, web.status);
		assertTrue(web.post("createFilterWord.do", "keyword", word + "," + word + "b").contains(word + "b"));
		assertTrue(CasesDb.attr(web.post("createFilterWord.do", "keyword", word), "repeatStr").contains(word));
		assertTrue(web.get("getFilterWordList.do").contains(word));
		String removed = web.post("removeFilterWord.do", "rekeyword", word);
		assertTrue(removed.contains(word + "b") && !removed.contains(word + "<"));
		web.post("removeFilterWord.do", "rekeyword", word + "b");
		assertTrue(!web.get("getFilterWordList.do").contains(word));
	}

	@Test
	public void taskIsCreatedListedAndRemoved() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String name = "ct" + System.nanoTime();
		assertEquals("true", CasesDb.attr(web.post("createClusteringTask.do", "clusteringName", name, "taskType", "24",
				"beginTime", "2026-01-01 00:00:00", "endTime", "2099-01-01 00:00:00", "clusteringRecordNum", "100",
				"clusteringResultHoldDay", "7", "protocolTypeId", "-1", "keyWord", "k", "description", "d"), "reason"));
		String id = TestDb.value("select clusteringTaskId from clusteringTask where clusteringName = ? and `interval` = 24"
				+ " and nextTime > sysdate", name);
		assertTrue(web.get("getClusteringTaskList.do").contains(name));
		assertTrue(web.get("getClusteringTask.do?clusteringTaskId=" + id).contains(name));
		web.post("removeClusteringTask.do", "clusteringTaskIds", id, "clusteringTaskNames", name);
		assertEquals(200, web.status);
		assertEquals(null, TestDb.value("select clusteringName from clusteringTask where clusteringTaskId = ?", id));
	}

	@Test
	public void detailOfAResultRecord() throws Exception {
		String dataId = String.valueOf(System.nanoTime());
		TestDb.update("insert into data_cisponlinelog1AR (dataId, protocolId, status, captureTime, dialAccount) "
				+ "values (?, 9001, 1, sysdate, ?)", dataId, "acc" + dataId);
		WebTestClient web = new WebTestClient();
		web.logon();
		String detail = web.get("clusteringGetDetail.do?actionRelatMenuId=502&id=" + dataId
				+ "&protocolType=DATA_CISPONLINELOG&state=1&captureTime=2026-01-01");
		assertTrue(detail, detail.contains("<td>acc" + dataId + "</td>"));
		// a protocol whose table name ends in a digit (data_a11 + "1AR")
		TestDb.update("insert into data_a111AR (dataId, status, captureTime, dialAccount) values (?, 1, sysdate, ?)", dataId,
				"a11acc" + dataId);
		detail = web.get("clusteringGetDetail.do?actionRelatMenuId=502&id=" + dataId + "&protocolType=DATA_A11&state=1&captureTime=2026-01-01");
		assertTrue(detail, detail.contains("<td>a11acc" + dataId + "</td>"));
	}

	@Test(timeout = 60000)
	public void resultListOfAnEmptyResultTree() throws Exception {
		// a result file (CLUSTERING_RESULT_DIR/<id>/clustering.xml) that holds no clusters
		String id = "empty" + System.nanoTime();
		File dir = new File("target/trs/clustering", id);
		assertTrue(dir.mkdirs());
		FileOutputStream out = new FileOutputStream(new File(dir, "clustering.xml"));
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><clusters/>".getBytes("UTF-8"));
		out.close();
		WebTestClient web = new WebTestClient();
		web.logon();
		web.get("getClusteringResultTree.do?clusteringTaskResultId=" + id);
		assertEquals(200, web.status);
		web.get("getClusteringResultList.do");
		assertEquals(200, web.status);
	}

	@Test
	public void hotWordRanking() throws Exception {
		WebTestClient web = new WebTestClient();
		web.logon();
		String last = TestDb.value("select nvl(max(clusteringTaskResultId), 0) from clusteringTaskResult");
		JSONObject submitted = new JSONObject(web.post("getHotKeyWordList.do", "type", "3", "topNum", "10"));
		assertTrue(submitted.getString("reason").length() > 0);
		String id = TestDb.value("select max(clusteringTaskResultId) from clusteringTaskResult where clusteringTaskId = '1'");
		assertTrue(Long.parseLong(id) > Long.parseLong(last));
		assertEquals("1", TestDb.value("select status from clusteringTaskResult where clusteringTaskResultId = ?", id));

		String page = null;
		for (int i = 0; i < 60 && !"0".equals(TestDb.value(
				"select status from clusteringTaskResult where clusteringTaskResultId = ?", id)); i++) {
			Thread.sleep(1000);
			page = web.post("getHotKeyWordList.do", "type", "2");
		}
		assertEquals("0", TestDb.value("select status from clusteringTaskResult where clusteringTaskResultId = ?", id));
		assertTrue(page, CasesDb.attr(page, "subTimeList").matches("(?s).*\\d{4}/\\d\\d/\\d\\d.*"));
		assertEquals(200, web.status);
		web.post("getHotKeyWordList.do", "type", "1");
		assertEquals(200, web.status);
	}
}
