/*
 * Builds display strings that tie clue ids to the cases they belong to. getCasesInseries and
 * getIpCasesInseries read relation rows from CasesRelationDao, gather the rows' comma-separated
 * clue ids into batches, look them up as CaseName records and index those records by clue id. Each
 * row's ids are then mapped back to records in row order and passed to splitList, which gives one
 * joined string, or splitIPList, which gives one IpCasesInseries per case. Both splitters group
 * only runs of adjacent records with the same case id, so record order decides the grouping.
 */
package com.wx.vmind.extend.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.data.dao.CasesDataDao;
import com.wx.vmind.extend.business.CasesRelationService;
import com.wx.vmind.extend.dao.CasesRelationDao;
import com.wx.vmind.extend.domain.CaseName;
import com.wx.vmind.extend.domain.CasesInseries;
import com.wx.vmind.extend.domain.IpCasesInseries;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CasesRelationServiceImpl extends DefaultServiceTemplate implements
		CasesRelationService {

	/**
	 * Stays null until setCasesRelationDao is called; every query method uses it.
	 */
	private CasesRelationDao casesRelationDao = null;	
	
	private CasesDataDao casesDataDao = null;
	
	public void setCasesDataDao(CasesDataDao casesDataDao) {
		this.casesDataDao = casesDataDao;
	}

	public void setCasesRelationDao(CasesRelationDao casesRelationDao) {
		this.casesRelationDao = casesRelationDao;
	}
	
	// 将同一个案件C3，C2，C1拼接  
	public String splitList(List<CaseName> listIn){
    	// A group starts at index i and grows with j while the case id matches; a different id
    	// closes it and the next group starts at j. Each group becomes
    	// "caseName,casesid,name,clueId,name,clueId..." and groups are joined with ";". Example:
    	// (case 1 "K", name a, clue 10), (case 1 "K", b, 11), (case 2 "L", c, 12) gives
    	// "K,1,a,10,b,11;L,2,c,12". The third record is emitted by the last-index branch. An empty
    	// list gives "".
    	List<CasesInseries> listOut=new ArrayList<CasesInseries>();
    	int i=0;
    	while(i<listIn.size()){
    			CaseName caseName=listIn.get(i);
    			// A null entry at the start of a group ends the scan, and the groups already
    			// closed are still returned.
    			if(caseName==null){
    				break;
    			}
    			
    			StringBuffer sbuffer=new StringBuffer();
    			sbuffer.append(caseName.getName()).append(",").append(caseName.getClueId());
    			int j=i+1;
    			while(j<listIn.size()){
        			CaseName caseTemp=listIn.get(j);
        			if(caseTemp==null){
        				break;
        			}
    				if(caseName.getCasesid()==caseTemp.getCasesid()){ 
    					sbuffer.append(",").append(caseTemp.getName());
    					sbuffer.append(",").append(caseTemp.getClueId());
    					// If the match is the last element, the group is emitted here and i jumps
    					// past the end, because nothing is left to scan.
    					if(j==listIn.size()-1){
	    					CasesInseries inseriestemp=new CasesInseries();
	    					String clueNamesStr=caseName.getCaseName()+","+caseName.getCasesid()+","+sbuffer.toString();
	    					inseriestemp.setClueNames(clueNamesStr);
	        				listOut.add(inseriestemp);
	    					i=listIn.size();
	    					break;
    					}
    				}else{	  
    					// A new case id closes the open group under the first record's case name
    					// and id.
    					CasesInseries inseriestemp=new CasesInseries();
    					String clueNamesStr=caseName.getCaseName()+","+caseName.getCasesid()+","+sbuffer.toString();
    					inseriestemp.setClueNames(clueNamesStr);
        				listOut.add(inseriestemp);
        				i=j;
    					break;    					
    				}
    				j++;
    			}
    			// A lone record at the last index never enters the inner loop, so it is emitted
    			// here. This covers a one-element list and a group that closed exactly at j =
    			// size-1.
    			if(i==listIn.size()-1){
    				CasesInseries inseriestemp=new CasesInseries();
        			sbuffer=new StringBuffer();
        			sbuffer.append(listIn.get(i).getName()).append(",").append(listIn.get(i).getClueId());
					String clueNamesStr=listIn.get(i).getCaseName()+","+listIn.get(i).getCasesid()+","+sbuffer.toString();
					inseriestemp.setClueNames(clueNamesStr);
    				listOut.add(inseriestemp);
    				break;
    			}
    	}
    	
    	String finalname="";
        for(int k=0;k<listOut.size();k++){
        	CasesInseries item=listOut.get(k);
           	if(k==0){
           		finalname=item.getClueNames();
           	}else{
           		finalname=finalname+";"+item.getClueNames();
           	}    
        }
    	return finalname;
    }
  
    // 将同一个案件C3，C2，C1拼接  【关联Ip 返回结果】
    public Map<String,IpCasesInseries> splitIPList(IpCasesInseries ipInseries,List<CaseName> listIn,UserContext uc) throws DaoException{
    	// Same grouping as splitList, but each group becomes an IpCasesInseries keyed by its case
    	// id as a string. The entry holds the "name,clueId" pairs, the bare clue ids joined by
    	// commas, the case id and name, and the source IP of ipInseries. A case id that appears in
    	// two separate runs is put twice, so the later run replaces the earlier one. An empty list
    	// gives an empty map.
    	Map<String,IpCasesInseries> resultMap=new HashMap<String, IpCasesInseries>();
    	int i=0;
    	while(i<listIn.size()){
    			CaseName caseName=listIn.get(i);
    			
    			StringBuffer sbuffer=new StringBuffer();
    			StringBuffer sbufferClueId=new StringBuffer();
    			
    			sbuffer.append(caseName.getName()).append(",").append(caseName.getClueId());
    			sbufferClueId.append(caseName.getClueId());
    			int j=i+1;
    			while(j<listIn.size()){
        			CaseName caseTemp=listIn.get(j);
    				
    				if(caseName.getCasesid()==caseTemp.getCasesid()){
    					
    					sbuffer.append(",").append(caseTemp.getName());
    					sbuffer.append(",").append(caseTemp.getClueId());
    					sbufferClueId.append(",").append(caseTemp.getClueId());
    					if(j==listIn.size()-1){
    						IpCasesInseries caseInseries=new IpCasesInseries();
    						caseInseries.setClueNames(sbuffer.toString());
    						caseInseries.setClueIds(sbufferClueId.toString());
    						caseInseries.setCasesId(caseName.getCasesid());
    						caseInseries.setCasesName(caseName.getCaseName());
    						caseInseries.setSrcip(ipInseries.getSrcip());
    						resultMap.put(caseName.getCasesid()+"", caseInseries);
    						i=listIn.size();
	    					break;
    					}
    				}else{	    					
    					IpCasesInseries caseInseries=new IpCasesInseries();
	    				caseInseries.setClueNames(sbuffer.toString());   
						caseInseries.setClueIds(sbufferClueId.toString());
						caseInseries.setCasesId(caseName.getCasesid());
						caseInseries.setCasesName(caseName.getCaseName());
						caseInseries.setSrcip(ipInseries.getSrcip());						
						resultMap.put(caseName.getCasesid()+"", caseInseries);
        				i=j;
    					break;    					
    				}
    				j++;
    			}
    			// Emits the last record when no group has absorbed it, as a one-clue entry, and
    			// then stops the loop.
    			if(i==listIn.size()-1){
        			IpCasesInseries caseInseries=new IpCasesInseries();
        			StringBuffer lastSbuffer=new StringBuffer();
        			CaseName lastCaseName=listIn.get(listIn.size()-1);
        			lastSbuffer.append(lastCaseName.getName()).append(",").append(lastCaseName.getClueId());
        			caseInseries.setClueNames(lastSbuffer.toString());                         
        			caseInseries.setClueIds(lastCaseName.getClueId()+"");
        			caseInseries.setCasesId(lastCaseName.getCasesid());
        			caseInseries.setCasesName(lastCaseName.getCaseName());  
        			caseInseries.setSrcip(ipInseries.getSrcip());
    				resultMap.put(lastCaseName.getCasesid()+"", caseInseries);
    				i=listIn.size();
    				break;
    			}    		
    	}
    	return resultMap;
    }
    
	/**
	 * Loads one page of relation rows, resolves their clue ids to CaseName records, and replaces
	 * each row's clueNames with the splitList string built from that row's own ids. Rows keep
	 * their original order in the returned PageData.
	 */
	@Override
	public PageData getCasesInseries(int type,List groupList,Page page) throws Exception {	
		PageData pd=casesRelationDao.getCasesInseries(type,page);
		
		List listTemp=pd.getList();
		
		List<CasesInseries> list=new ArrayList<CasesInseries>();
		
		// 案件
		Map<String,CaseName> map=new HashMap<String,CaseName>();
		
		String clueIds="";
		
    	List<CaseName> listCaseName=new ArrayList<CaseName>();
    	
		for(int i=0;i<listTemp.size();i++){
			
			if(i==0){
				clueIds=trimComma(((CasesInseries)listTemp.get(i)).getClueIds());
			}else{
				clueIds=clueIds+","+trimComma(((CasesInseries)listTemp.get(i)).getClueIds());
			}
			
			// A batch is sent to getCasesByclueIds once the joined ids reach 1000 characters, or
			// at the last row. The string then restarts as "-1", so the next batch carries -1 as
			// its first id. An empty page makes no lookup at all.
			if(clueIds.length()>=1000){
				String[] clueIdsTemp=clueIds.split(",");
				listCaseName.addAll(casesRelationDao.getCasesByclueIds(clueIdsTemp));
				clueIds="-1";
			}else if(i==listTemp.size()-1){
				String[] clueIdsTemp=clueIds.split(",");
				listCaseName.addAll(casesRelationDao.getCasesByclueIds(clueIdsTemp));
				clueIds="-1";
			}
		}
    	// If a clue id is returned more than once, the last CaseName wins, because put overwrites.
    	for(int i=0;i<listCaseName.size();i++){
			CaseName caseName=listCaseName.get(i);
			map.put(caseName.getClueId()+"", caseName);
		}
		
		for(int i=0;i<listTemp.size();i++){
			CasesInseries inseriestemp=(CasesInseries)listTemp.get(i);	
			String rowClueIds=inseriestemp.getClueIds();
			// Untrimmed ids are split here. An empty token from an edge comma, or an id with no
			// record, fails the null check and is skipped.
			String[] caseclueIds=rowClueIds.split(",");
			List<CaseName> caselist=new ArrayList<CaseName>();
    		for(int j=0;j<caseclueIds.length;j++){	    			
    			if(map.get(caseclueIds[j])!=null)
    			caselist.add(map.get(caseclueIds[j]));
    		}
    		String finalname=splitList(caselist);
    		inseriestemp.setClueNames(finalname);    		
			
			list.add(inseriestemp);
		}		
		return new PageData(page,list);
	}
	
	//去掉的字符串前后逗号
	private String trimComma(String clueIds){
		// Removes at most one leading and one trailing comma: ",3,4," becomes "3,4", but ",,3"
		// becomes ",3".
		String temp=clueIds;
		if(clueIds.startsWith(",")){
			temp=clueIds.substring(1, clueIds.length());
		}
		if(temp.endsWith(",")){
			temp=temp.substring(0, temp.length()-1);
		}
		return temp;
	}

	// 图表分析关联关系 --返回结果
	@Override
	public List getIpCasesInseries(String type, int[] clueIdlist,UserContext uc) throws Exception {	
		// Uses the same batching and lookup as getCasesInseries. Rows come from getIpCasesInseries
		// for the given type and clue ids, and each row becomes one case-id map from splitIPList,
		// added in row order.
		List<Map<String, IpCasesInseries>> resultList=new ArrayList<Map<String, IpCasesInseries>>();
		
		// IP关联--关联关系列表  //MAC关联-- 关联关系列表
		List<IpCasesInseries> listTemp=casesRelationDao.getIpCasesInseries(type,clueIdlist,uc);
		
    	List<CaseName> listCaseName=new ArrayList<CaseName>();
		
    	// 案件
		Map<String,CaseName> map=new HashMap<String,CaseName>();    			
		
		String clueIds="";
		
		for(int i=0;i<listTemp.size();i++){
			if(i==0){
				clueIds=trimComma(listTemp.get(i).getClueIds());
			}else{
				clueIds=clueIds+","+trimComma(listTemp.get(i).getClueIds());
			}
			if(clueIds.length()>=1000){
				String[] clueIdsTemp=clueIds.split(",");
				listCaseName.addAll(casesRelationDao.getCasesByclueIds(clueIdsTemp));
				clueIds="-1";
			}else if(i==listTemp.size()-1){
				String[] clueIdsTemp=clueIds.split(",");
				listCaseName.addAll(casesRelationDao.getCasesByclueIds(clueIdsTemp));
				clueIds="-1";
			}	
		}

    	// A repeated clue id keeps its first CaseName and is skipped; later new ids are still
    	// mapped.
    	for(int i=0;i<listCaseName.size();i++){
			CaseName caseName=listCaseName.get(i);
			if(i==0){
				map.put(caseName.getClueId()+"", caseName);
			}else{
				if(map.get(caseName.getClueId()+"")==null){
					map.put(caseName.getClueId()+"", caseName);
				}else{// 有相同,跳过
					continue;
				}
			}
			
		}
		for(int i=0;i<listTemp.size();i++){			
			IpCasesInseries inseriestemp=listTemp.get(i);	
			String rowClueIds=inseriestemp.getClueIds();
			String[] caseclueIds=rowClueIds.split(",");
			List<CaseName> caselist=new ArrayList<CaseName>();
    		for(int j=0;j<caseclueIds.length;j++){	    			
    			if(map.get(caseclueIds[j])!=null)
    			caselist.add(map.get(caseclueIds[j]));
    		}
    		resultList.add(splitIPList(inseriestemp, caselist,uc));
    		// {clueNames，casesid,casesName,srcip}
		}
		
		return resultList;
	}
	
	/**
	 * Always returns null and ignores both arguments.
	 */
	@Override
	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
