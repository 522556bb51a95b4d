/*
 * Supplies category names. They are refreshed at most every ten minutes from the rule model "trs"
 * on a CKM server, with a fixed built-in list as the fallback. getCats checks the cache age;
 * getCatsfromCKM finds the host, fetches the model XML through CKMModelMaintain and parses it;
 * parseCats flattens nested class elements into names. The cache lives in static fields shared by
 * all callers.
 */
package com.calbedor.webra.beans;

import com.calbedor.webra.util.TRSPropertyConfiger;
import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.TrsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class CategoryInfo {
	/**
	 * The fallback list, returned when the fetched list is null or empty or when the fetch throws.
	 */
	private static ArrayList<String> CATEGORIES=new ArrayList<String>();
	private static ArrayList<String> TMPCATS = null;
	private static long LASTTIME=0;
	/**
	 * 10*60*1000 = 600000 ms. Because LASTTIME starts at 0, the first call always fetches.
	 */
	private static long INTERVAL=10*60*1000;
	static {
		CATEGORIES.add("毒品");
		CATEGORIES.add("赌博");
		CATEGORIES.add("法轮功");
		CATEGORIES.add("禁摩");
		CATEGORIES.add("民运");
		CATEGORIES.add("色情");
		CATEGORIES.add("涉日");
	}
	public static ArrayList<String> getCats(){
		long now=new Date().getTime();
		if(now-LASTTIME>INTERVAL){
			TMPCATS=getCatsfromCKM();
			// LASTTIME is updated even after a failed fetch, so the next attempt waits a full
			// interval.
			LASTTIME=now;
		}
		if(TMPCATS!=null&&TMPCATS.size()>0)return TMPCATS;
		return CATEGORIES;
	}
	private static ArrayList<String> getCatsfromCKM(){
		ByteArrayOutputStream baos = null;
		OutputStreamWriter osw = null;
		ByteArrayInputStream bais = null;
		InputStreamReader isr = null;
		ByteArrayInputStream bai = null;
		try {
			CKMModelMaintain ckm = new CKMModelMaintain();
			String ckm_host = "";
			TrsServer[] trsServers = DbmFactory.getDbmConfig().getTrsServers();
			CKMServer ckmServer=null;
			// With server config present, the last entry named Ckm (in any case) supplies the
			// host, and if there is none ckm_host stays empty. The CkmHost property is used only
			// when getTrsServers returns null.
			if(trsServers != null){
				for(TrsServer ts:trsServers){
					if("Ckm".equalsIgnoreCase(ts.getName()))
						ckm_host = ts.getHost();
				}
			}else{
				ckm_host = TRSPropertyConfiger.getProperty("CkmHost");
			}
			ckmServer = new CKMServer(ckm_host, TRSPropertyConfiger.getProperty("CkmUserName"), TRSPropertyConfiger.getProperty("CkmPassword"));
			String name = "trs";
			String content = ckm.getCKMModelInfo(name,1,ckmServer);
			// An empty reply has no root element, so building throws and the catch returns the
			// fallback list.
			bai = new ByteArrayInputStream(content.getBytes("gb2312"));
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities from the server response
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document document = builder.build(bai);
			Element element = document.getRootElement();
			return parseCats(element);
		} catch (Exception e) {
			e.printStackTrace();
			return CATEGORIES;
		}finally{
			try{
				if(baos != null)baos.close();
				if(osw != null)osw.close();
				if(bais != null)bais.close();
				if(isr != null)isr.close();
				if(bai != null)bai.close();
			}catch(Exception e){
				
			}
		}
	}

	@SuppressWarnings("unchecked")
    private static ArrayList<String> parseCats(Element element) {
		ArrayList<String> cats = new ArrayList<String> ();
		if(element == null)return cats;
		List<Element> list = element.getChildren("class");
		if(list != null && list.size()>0){
			for(int i=0;i<list.size();i++){
				Element tmp = list.get(i);
				cats.add(tmp.getAttributeValue("name"));
				Element el = tmp.getChild("subclass");
				if(el != null){
					cats.addAll(parseCats(el));
				}
			}
		}else{
			return cats;
		}
		return cats;
	}
}
