// Stand-in for com.calbedor.ckm.soap.TrsCkmSoapClient, the client of the CKM text-mining SOAP
// service. It computes its answers in-process from the text it is given (see CkmText). State a
// real CKM server keeps (category models, pinyin dictionaries, clustering jobs) lives in the
// folder <ckm.store.dir>/<server> (system property; default <java.io.tmpdir>/ckm-store).
// Clustering reads the records through the TRS client (com.eprobiti.trs) and groups the records
// that share keywords.
package com.calbedor.ckm.soap;

import com.eprobiti.trs.TRSConnection;
import com.eprobiti.trs.TRSResultSet;

import java.io.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrsCkmSoapClient {
	private static final Pattern ENTITY = Pattern.compile(
			"([\\w.-]+@[\\w-]+(\\.[\\w-]+)+)|((https?://|www\\.)[\\w./?=&%-]+)|(\\b\\d{1,3}(\\.\\d{1,3}){3}\\b)|(\\b\\d{7,12}\\b)");
	private File dir;

	public TrsCkmSoapClient() {
	}

	public TrsCkmSoapClient(String url, String user, String pwd) {
		SetServer(url, user, pwd);
	}

	public void SetServer(String host, String user, String pwd) {
		String d = System.getProperty("ckm.store.dir");
		if (d == null || d.trim().length() == 0)
			d = new File(System.getProperty("java.io.tmpdir"), "ckm-store").getPath();
		dir = new File(d, String.valueOf(host).replaceAll("^\\w+://", "").replaceAll("[^\\w.-]", "_"));
		dir.mkdirs();
	}

	private File dir(String sub) throws CkmSoapException {
		if (dir == null)
			throw new CkmSoapException("没有设定CKM服务器");
		File f = new File(dir, sub);
		f.mkdirs();
		return f;
	}

	public ABSResult ABSText(String text, ABSHold hold) throws CkmSoapException {
		List<String> kw = CkmText.keywords(text, hold.keywords);
		StringBuilder list = new StringBuilder();
		for (String k : kw)
			list.append(list.length() > 0 ? ";" : "").append(k);
		return new ABSResult(CkmText.abstractOf(text, kw, hold.percent, hold.length), list.toString());
	}

	public SimMD5Result SimMD5GenerateTheme(String text) throws CkmSoapException {
		return new SimMD5Result(CkmText.digest(text), "");
	}

	/** The digest of the text; no documents are indexed by digest in the stand-in, so the list is empty. */
	public SimMD5Result SimMD5RetrieveByText(String model, RevHold hold, String text) throws CkmSoapException {
		return new SimMD5Result(CkmText.digest(text), "");
	}

	/** E-mail, web and IP addresses, telephone numbers, then keywords (type 5). */
	public PLOResult[] PLOText(String text, int option) throws CkmSoapException {
		List<PLOResult> list = new ArrayList<PLOResult>();
		Matcher m = ENTITY.matcher(text);
		while (m.find())
			list.add(new PLOResult(m.group(1) != null ? 1 : m.group(3) != null ? 2 : m.group(5) != null ? 3 : 4, m.group()));
		for (String k : CkmText.keywords(text, 10))
			list.add(new PLOResult(5, k));
		return list.toArray(new PLOResult[list.size()]);
	}

	public void CATUploadModel(String name, int option, String path) throws CkmSoapException {
		copy(new File(path), new File(dir("models"), name + ".xml"));
	}

	public void RuleCATUploadModel(String name, int option, String path) throws CkmSoapException {
		CATUploadModel(name, option, path);
	}

	/** A model not uploaded yet is one the server comes with (trs.xml beside this class, the category tree) or none. */
	public CATModelInfo CATGetModelInfo(String name, int option) throws CkmSoapException {
		File f = new File(dir("models"), name + ".xml");
		if (!f.exists() && TrsCkmSoapClient.class.getResource(name + ".xml") != null)
			write(f, read(TrsCkmSoapClient.class.getResourceAsStream(name + ".xml"), "UTF-8"), "UTF-8");
		if (!f.exists())
			throw new CkmSoapException("模板不存在: " + name);
		return new CATModelInfo(read(f, "UTF-8"));
	}

	/** Categories (class name="...") of the model whose names occur in the text, most hits first. */
	public CATRevDetail[] CATClassifyText(String model, String text) throws CkmSoapException {
		final Map<String, Integer> hits = new LinkedHashMap<String, Integer>();
		Matcher m = Pattern.compile("<class\\s+name=\"([^\"]+)\"").matcher(CATGetModelInfo(model, 16).getxmlcatinfo());
		while (m.find()) {
			int n = 0;
			for (int p = text.indexOf(m.group(1)); p >= 0; p = text.indexOf(m.group(1), p + 1))
				n++;
			if (n > 0)
				hits.put(m.group(1), n);
		}
		List<String> names = new ArrayList<String>(hits.keySet());
		Collections.sort(names, new Comparator<String>() {
			public int compare(String a, String b) {
				return hits.get(b) - hits.get(a);
			}
		});
		CATRevDetail[] r = new CATRevDetail[names.size()];
		for (int i = 0; i < r.length; i++)
			r[i] = new CATRevDetail(names.get(i));
		return r;
	}

	private List<String> pyWords(String dict) throws CkmSoapException {
		File f = new File(dir("py"), dict + ".txt");
		List<String> words = new ArrayList<String>();
		if (f.exists())
			for (String w : read(f, "UTF-8").split("\n"))
				if (w.trim().length() > 0)
					words.add(w.trim());
		return words;
	}

	private void savePy(String dict, List<String> words) throws CkmSoapException {
		StringBuilder sb = new StringBuilder();
		for (String w : words)
			sb.append(w).append('\n');
		write(new File(dir("py"), dict + ".txt"), sb.toString(), "UTF-8");
	}

	/** A page (0-based) of the dictionary words matching the pattern (% wildcards). */
	public synchronized PyListWordResult PyListWord(String dict, String pattern, int size, int page, int option)
			throws CkmSoapException {
		String re = ("\\Q" + (pattern == null ? "%" : pattern) + "\\E").replace("%", "\\E.*\\Q");
		List<String> found = new ArrayList<String>();
		for (String w : pyWords(dict))
			if (w.matches(re))
				found.add(w);
		int from = Math.max(0, page * size), to = Math.min(found.size(), from + Math.max(0, size));
		List<String> sub = from < to ? found.subList(from, to) : new ArrayList<String>();
		return new PyListWordResult(found.size(), sub.toArray(new String[sub.size()]));
	}

	public synchronized void PyInsertWord(String dict, String word, int option) throws CkmSoapException {
		List<String> words = pyWords(dict);
		if (words.contains(word.trim()))
			throw new CkmSoapException("词条已存在: " + word);
		words.add(word.trim());
		savePy(dict, words);
	}

	public synchronized void PyDeleteWord(String dict, String word, int option) throws CkmSoapException {
		List<String> words = pyWords(dict);
		if (!words.remove(word.trim()))
			throw new CkmSoapException("词条不存在: " + word);
		savePy(dict, words);
	}

	/** For a word: the word and its pinyin; for pinyin: the words of the dictionary that sound so; null if none. */
	public synchronized String[] PySearch(String word, String dict) throws CkmSoapException {
		List<String> words = pyWords(dict);
		if (words.contains(word))
			return new String[] { word, CkmText.pinyin(word) };
		List<String> found = new ArrayList<String>();
		String py = word.toLowerCase().replaceAll("\\s+", "");
		for (String w : words)
			if (CkmText.pinyin(w).replaceAll("\\s+", "").equalsIgnoreCase(py))
				found.add(w);
		return found.isEmpty() ? null : found.toArray(new String[found.size()]);
	}

	/** Starts the job in the background (status 0: accepted); its state is in clu/<cid>/status.txt. */
	public CluTrsResult ClusterTrsFile(final CluTrsParam p, int option) throws CkmSoapException {
		final File job = dir("clu/" + p.cid);
		write(new File(job, "status.txt"), "1", "UTF-8");
		new Thread("ckm-clustering-" + p.cid) {
			public void run() {
				try {
					String xml = cluster(p);
					if (new File(job, "status.txt").exists() && "1".equals(read(new File(job, "status.txt"), "UTF-8"))) {
						write(new File(job, "result.xml"), xml, "GB18030");
						write(new File(job, "status.txt"), "0", "UTF-8");
					}
				} catch (Exception e) {
					try {
						write(new File(job, "error.txt"), e.toString(), "UTF-8");
						write(new File(job, "status.txt"), "-1", "UTF-8");
					} catch (Exception e1) {
					}
				}
			}
		}.start();
		return new CluTrsResult(0, "");
	}

	/** Groups records greedily: a record joins the first group sharing two of its keywords (one for short texts). */
	private String cluster(CluTrsParam p) throws Exception {
		TRSConnection conn = new TRSConnection();
		conn.connect(p.host, p.port, p.user, p.pwd);
		List<String> ids = new ArrayList<String>();
		List<Set<String>> groupsKw = new ArrayList<Set<String>>();
		List<List<Integer>> groups = new ArrayList<List<Integer>>();
		List<Map<String, Integer>> themes = new ArrayList<Map<String, Integer>>();
		try {
			TRSResultSet rs = conn.executeSelect(p.base, p.where, p.sort, "", "", 1, 115, false);
			for (int i = 0; i < rs.getRecordCount() && i < p.maxcount; i++) {
				rs.moveTo(0, i);
				ids.add(rs.getString(p.idcol));
				List<String> kw = CkmText.keywords(rs.getString(p.titlecol) + " " + rs.getString(p.doccol), 5);
				int g = -1;
				for (int j = 0; j < groups.size() && g < 0; j++) {
					int shared = 0;
					for (String k : kw)
						if (groupsKw.get(j).contains(k))
							shared++;
					if (shared >= Math.min(2, kw.size()) && shared > 0)
						g = j;
				}
				if (g < 0) {
					g = groups.size();
					groups.add(new ArrayList<Integer>());
					groupsKw.add(new HashSet<String>());
					themes.add(new HashMap<String, Integer>());
				}
				groups.get(g).add(i);
				groupsKw.get(g).addAll(kw);
				for (String k : kw)
					themes.get(g).put(k, themes.get(g).containsKey(k) ? themes.get(g).get(k) + 1 : 1);
			}
		} finally {
			conn.close();
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n<clusters>\n");
		for (int j = 0; j < groups.size(); j++) {
			String theme = "";
			int best = 0;
			for (Map.Entry<String, Integer> e : themes.get(j).entrySet())
				if (e.getValue() > best) {
					best = e.getValue();
					theme = e.getKey();
				}
			sb.append("<cluscls><index>").append(j).append("</index><theme>").append(esc(theme))
					.append("</theme><x>").append(j).append("</x><y>").append(groups.get(j).size())
					.append("</y><center>").append(groups.get(j).get(0)).append("</center><item value=\"")
					.append(groups.get(j).size()).append("\"/><doclist>");
			for (Integer i : groups.get(j))
				sb.append("<docID>").append(esc(ids.get(i))).append("</docID>");
			sb.append("</doclist></cluscls>\n");
		}
		return sb.append("</clusters>\n").toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public CluTrsResult ClusterTrsQuery(CluTrsParam p, int option) throws CkmSoapException {
		File status = new File(dir("clu/" + p.cid), "status.txt");
		if (!status.exists())
			return new CluTrsResult(-1, "");
		int s = Integer.parseInt(read(status, "UTF-8").trim());
		File err = new File(status.getParentFile(), "error.txt");
		return new CluTrsResult(s, err.exists() ? read(err, "UTF-8") : "");
	}

	/** Copies the job's result.xml (GB18030) into the folder given. */
	public void ClusterDownloadResult(CluTrsParam p, int option, String toDir) throws CkmSoapException {
		copy(new File(dir("clu/" + p.cid), "result.xml"), new File(toDir, "result.xml"));
	}

	public CluTrsResult ClusterTrsStop(CluTrsParam p, int option) throws CkmSoapException {
		write(new File(dir("clu/" + p.cid), "status.txt"), "-1", "UTF-8");
		return new CluTrsResult(-1, "stopped");
	}

	public CluTrsResult ClusterTrsDel(CluTrsParam p, int option) throws CkmSoapException {
		File job = dir("clu/" + p.cid);
		File[] files = job.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			files[i].delete();
		job.delete();
		return new CluTrsResult(0, "");
	}

	private static String read(File f, String cs) throws CkmSoapException {
		try {
			return read(new FileInputStream(f), cs);
		} catch (IOException e) {
			throw new CkmSoapException(e.toString());
		}
	}

	private static String read(InputStream in, String cs) throws CkmSoapException {
		try {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				return out.toString(cs);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new CkmSoapException(e.toString());
		}
	}

	/** Writes a new file beside f and moves it in place, so a reader never sees a half-written state. */
	private static void write(File f, String text, String cs) throws CkmSoapException {
		try {
			f.getParentFile().mkdirs();
			File part = new File(f.getPath() + ".part");
			OutputStream out = new FileOutputStream(part);
			out.write(text.getBytes(cs));
			out.close();
			java.nio.file.Files.move(part.toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING,
					java.nio.file.StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new CkmSoapException(e.toString());
		}
	}

	private static void copy(File from, File to) throws CkmSoapException {
		if (!from.exists())
			throw new CkmSoapException("文件不存在: " + from);
		try {
			to.getParentFile().mkdirs();
			InputStream in = new FileInputStream(from);
			OutputStream out = new FileOutputStream(to);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			in.close();
			out.close();
		} catch (IOException e) {
			throw new CkmSoapException(e.toString());
		}
	}
}
