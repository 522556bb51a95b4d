/*
 * Reads a protocol XML file with JDOM and turns its elements into domain objects: protocol
 * descriptors, form parameters with their select options, overlap column names and single
 * attributes such as class or table name. Every lookup by id goes through the private
 * getProtocols(location, id), and the parameter builders pass each parameter element to
 * setOptionEx, which merges literal options with protocols fetched from SystemConstants. The
 * static rDocument is shared by all instances. Each method drops it when location differs from
 * xmlPath, otherwise reads from it, and parses the file itself when it is null.
 */
package com.wx.vmind.common;

import com.wx.common.domain.Entity;
import com.wx.dbm.dao.DaoException;
import com.wx.util.ConvertUtils;
import com.wx.util.XmlUtils;
import com.wx.vmind.domain.business.SystemParam;
import com.wx.vmind.extend.domain.OptionEx;
import com.wx.vmind.extend.domain.ParameterEx;
import com.wx.vmind.system.domain.ProtocolEx;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;

public class ProtocolConfig {
	
	/**
	 * Shared by every instance and thread. Only the location constructor fills it, and any method
	 * whose location differs from xmlPath resets it to null.
	 */
	public static Document rDocument=null;
	
	/**
	 * Compared against each location to decide whether rDocument still applies. No method in this
	 * class assigns it, so it keeps its initial empty string unless set from outside.
	 */
	public static String xmlPath="";
	
	/**
	 * Primes rDocument from location. A read failure is swallowed and leaves rDocument null, so
	 * later calls parse the file themselves.
	 */
	public ProtocolConfig(String location){
		//路径变化时丢弃已缓存的document
		if(!xmlPath.equals(location)){
			rDocument=null;
		}
		
		if(rDocument==null){
			try{
				Document tempDocument = XmlUtils.readDocument(location);
				rDocument=tempDocument;
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Leaves rDocument as it is, so methods use whatever document is cached or read location on
	 * their own.
	 */
	public ProtocolConfig(){
		
	}
	
	
	/**
	 * Builds one ParameterEx per parameter child of the protocol whose id matches, in document
	 * order. Returns null, not an empty list, when no protocol matches or it has no parameter
	 * children. The first seven attributes are copied as-is and may be null. The flags below are
	 * copied only when non-empty, and isReadOnly falls back to "0".
	 */
	public List getParameters(String location,String id) throws Exception {
		ParameterEx pe=null;
		
		List listP=null;
		
		Element e=getProtocols(location,id);
		if(e!=null){
			List listParameters = e.getChildren("parameter");
			
			if(listParameters!=null && listParameters.size()>0){
				listP=new ArrayList();
				for (int i = 0; i < listParameters.size(); i++) {
					Element pElement = (Element)(listParameters.get(i));
					pe = new ParameterEx();
					pe.setFormtype(pElement.getAttributeValue("formType"));
					pe.setLable(pElement.getAttributeValue("lable"));
					pe.setName(pElement.getAttributeValue("name"));
					pe.setType(pElement.getAttributeValue("type"));
					pe.setValue(pElement.getAttributeValue("value"));
					pe.setMaxlength(pElement.getAttributeValue("maxlength"));
					pe.setIsEmpty(pElement.getAttributeValue("isEmpty"));
					String isDownLoad=pElement.getAttributeValue("isDownLoad");
					String isShowForList=pElement.getAttributeValue("isShowForList");
					String isSelect=pElement.getAttributeValue("isSelect");
					String isReadOnly=pElement.getAttributeValue("isReadOnly");//是否只读
					String isEncrypt=pElement.getAttributeValue("isEncrypt");//是否加密
					String isOverlap=pElement.getAttributeValue("isOverlap");//是否覆盖库中原有
					String col=pElement.getAttributeValue("col");
					String operate=pElement.getAttributeValue("operate");
					String isCheck=pElement.getAttributeValue("isCheck");
					String dateFormat=pElement.getAttributeValue("dateFormat");
					
					if(isDownLoad!=null && !"".equals(isDownLoad)){
						pe.setIsDownLoad(isDownLoad);
					}
					if(isShowForList!=null && !"".equals(isShowForList)){
						pe.setIsShowForList(isShowForList);
					}
					if(isSelect!=null && !"".equals(isSelect)){
						pe.setIsSelect(isSelect);
					}
					if(isEncrypt!=null && !"".equals(isEncrypt)){
						pe.setIsEncrypt(isEncrypt);
					}
					if(isReadOnly!=null && !"".equals(isReadOnly)){
						pe.setIsReadOnly(isReadOnly);
					} else {
						pe.setIsReadOnly("0");//默认不是只读
					}
					//是否含有选择项
					//如果含有选择项，则创建选择项
					setOptionEx(pe, pElement);
					
					if(isOverlap!=null && !"".equals(isOverlap)){
						pe.setIsOverlap(isOverlap);
					}
					
					if(col!=null && !"".equals(col)){
						pe.setCol(col);
					}
					
					if(operate!=null && !"".equals(operate)){
						pe.setOperate(operate);
					}
					
					if(isCheck!=null && !"".equals(isCheck)){
						pe.setIsCheck(isCheck);
					}
					
					if(dateFormat!=null && !"".equals(dateFormat)){
						pe.setDateFormat(dateFormat);
					}
					
					listP.add(pe);
				}
				
				return listP;
			}
		}
		
		return listP;
	}
	
	/**
	 * 将协议列表转换为选择项列表
	 * @param protocolList
	 * @return
	 */
	private List<OptionEx> getOptionExList(List<ProtocolEx> protocolList){
		List<OptionEx> listOption = new ArrayList<OptionEx>();
		
		if(protocolList != null && protocolList.size()>0){
			for(int i=0; i<protocolList.size(); i++){
				ProtocolEx protocol = protocolList.get(i);
				OptionEx option = new OptionEx();
				option.setName(protocol.getName());
				option.setValue(protocol.getProtocolId()+"");
				option.setTitle(protocol.getDescription());
				listOption.add(option);
			}
			return listOption;
		}else {
			return listOption;
		}
	}
	
	/**
	 * 设置参数的选择项
	 * @param pe
	 * @param pElement
	 */
	private void setOptionEx(ParameterEx pe, Element pElement){
		if("1".equals(pe.getFormtype()) || "5".equals(pe.getFormtype())){
			List listOptions = pElement.getChildren();
			if(listOptions!=null && listOptions.size()>0){
				List listO=new ArrayList();
				for(int j=0;j<listOptions.size();j++){
					Element oElement = (Element)(listOptions.get(j));
					if(oElement.getName().equals("option")){
						OptionEx oe = new OptionEx();
						oe.setTitle(oElement.getAttributeValue("title"));
						oe.setName(oElement.getAttributeValue("name"));
						oe.setValue(oElement.getAttributeValue("value"));
						listO.add(oe);
					}else if(oElement.getName().equals("protocolType")){//协议分类类型  	
						List<ProtocolEx> listProtocol = new ArrayList<ProtocolEx>();
						if(oElement.getAttribute("typeId") != null){
							List<String> ptypeId =new ArrayList<String>();
							// Example: typeId="2,5" gives tokens "2" and "5", and the protocols of
							// type 2 are added before those of type 5.
							StringTokenizer st1 = new StringTokenizer(oElement.getAttributeValue("typeId"), ",");
							
							//分类类型id，(可以有多个，逗号隔开)
							while(st1.hasMoreTokens()){ 
								ptypeId.add(st1.nextToken()); 
							} 
							
							if( ptypeId !=null && ptypeId.size()>0){
								for(int t = 0; t < ptypeId.size(); t++){
									//通过分类id获取协议选择项列表
									listProtocol.addAll(SystemConstants.getProtocolByTypeId(ConvertUtils.toInt(ptypeId.get(t))));
								}
							}
						}
						
						// Exclusion applies only when protocols were found and exclude is a
						// non-empty attribute. Its comma-separated ids are compared with
						// getProtocolId after ConvertUtils.toInt.
						if(listProtocol != null && listProtocol.size()>0 && oElement.getAttribute("exclude") != null && oElement.getAttributeValue("exclude") != null && !"".equals(oElement.getAttributeValue("exclude"))){
								List<String> listExclude = new ArrayList<String>();
								StringTokenizer st = new StringTokenizer(oElement.getAttributeValue("exclude"), ",");//需要剔除的协议
								//需要剔除的协议id
								while(st.hasMoreTokens()){
									listExclude.add(st.nextToken());
								}
								if(listExclude.size()>0){
									for(int ii=0;ii<listExclude.size(); ii++){
										for(int jj=0;jj<listProtocol.size();jj++){
											int protocolId = listProtocol.get(jj).getProtocolId();
											if(protocolId==ConvertUtils.toInt(listExclude.get(ii))){
												listProtocol.remove(jj);
											}
										}
									}
								}
						}
						//获取剔除之后的协议集合
						listO.addAll(getOptionExList(listProtocol));
					}else if(oElement.getName().equals("protocol")){//协议  	
						List<String> listPId =new ArrayList<String>();
						if(oElement.getAttribute("id") != null){
							
							// Each comma-separated id is looked up on its own, and ids with no
							// protocol are skipped. So id="3,9" with only 3 known yields one
							// option.
							StringTokenizer st = new StringTokenizer(oElement.getAttributeValue("id"), ",");
							
							while(st.hasMoreTokens()){	
								listPId.add(st.nextToken()); 
							}
							
							if(listPId != null && listPId.size()>0){
								for(int ii=0; ii<listPId.size(); ii++){
									int protocolId = ConvertUtils.toInt(listPId.get(ii));
									ProtocolEx protocol = SystemConstants.getProtocolById(protocolId);
									if(protocol!=null){
										OptionEx option = new OptionEx();
										option.setName(protocol.getName());
										option.setValue(protocol.getProtocolId()+"");
										option.setTitle(protocol.getDescription());
										listO.add(option);
									}
								}
								
							}
						}
					}
				}
				// Set even when no child matched, in which case the parameter gets an empty option
				// list.
				pe.setOptions(listO);
				return;
			}
		}//选择and多选
		return;
	}
	/**
	 * 获取服务器端配置文件中字段，并且该字段的isDownLoad属性设置为1
	 * @param location
	 * @param id
	 * @throws Exception
	 */
	public List getDownLoadParameters(String location,String id) throws Exception {
		ParameterEx pe=null;
		List listP=null;
		Element e=getProtocols(location,id);
		if(e!=null){
			List listParameters = e.getChildren("parameter");
			if(listParameters!=null && listParameters.size()>0){
				listP=new ArrayList();
				for (int i = 0; i < listParameters.size(); i++) {
					Element pElement = (Element)(listParameters.get(i));
					pe = new ParameterEx();
					pe.setFormtype(pElement.getAttributeValue("formType"));
					pe.setLable(pElement.getAttributeValue("lable"));
					pe.setName(pElement.getAttributeValue("name"));
					pe.setType(pElement.getAttributeValue("type"));
					pe.setValue(pElement.getAttributeValue("value"));
					pe.setMaxlength(pElement.getAttributeValue("maxlength"));
					
					String isDownLoad=pElement.getAttributeValue("isDownLoad");
					String isShowForList=pElement.getAttributeValue("isShowForList");
					String isSelect=pElement.getAttributeValue("isSelect");
					String isReadOnly=pElement.getAttributeValue("isReadOnly");//是否只读
					String isOverlap=pElement.getAttributeValue("isOverlap");//是否覆盖库中原有
					pe.setIsEmpty(pElement.getAttributeValue("isEmpty"));
					if(isDownLoad!=null && !"".equals(isDownLoad)){
						pe.setIsDownLoad(isDownLoad);
					}
					if(isShowForList!=null && !"".equals(isShowForList)){
						pe.setIsShowForList(isShowForList);
					}
					if(isSelect!=null && !"".equals(isSelect)){
						pe.setIsSelect(isSelect);
					}
					if(isReadOnly!=null && !"".equals(isReadOnly)){
						pe.setIsReadOnly(isReadOnly);
					} else {
						pe.setIsReadOnly("0");//默认不是只读
					}
					if(isOverlap!=null && !"".equals(isOverlap)){
						pe.setIsOverlap(isOverlap);
					}
					//如果含有选择项，则创建选择项
					setOptionEx(pe, pElement);
					
					if("1".equals(isDownLoad)){
						listP.add(pe);
					}
				}
				
				return listP;
			}
		}
	
		return listP;
	}
	
	/**
	 * Lists every protocols child of the root as a descriptor with className, description, id and
	 * tempTableName, or an empty list when there are none. The extension ProtocolEx is named in
	 * full because the imported ProtocolEx is a different class.
	 */
	public List getProtocols(String location) throws Exception {
		Document document = null;
		Element rootElement = null;
		
		if(!xmlPath.equals(location)){
			rDocument=null;
		}
		
		if(rDocument==null){
			// A document read here serves this call only; rDocument is not assigned.
			document = XmlUtils.readDocument(location);
			rootElement = document.getRootElement();
		}else{
			rootElement=rDocument.getRootElement();
		}
		
			
		rootElement.getNamespace();
		List protocolList = rootElement.getChildren("protocols");
		List protocolL = new ArrayList();
	
		if(protocolList!=null && protocolList.size()>0){
			for(int i=0;i<protocolList.size();i++){
				com.wx.vmind.extend.domain.ProtocolEx pe= new com.wx.vmind.extend.domain.ProtocolEx();
				Element pElement = (Element)(protocolList.get(i));
				
				pe.setClassName(pElement.getAttributeValue("className"));
				pe.setDescription(pElement.getAttributeValue("description"));
				pe.setId(pElement.getAttributeValue("id"));
				pe.setTempTableName(pElement.getAttributeValue("tempTableName"));
				
				protocolL.add(pe);
			}
			return protocolL;
		}
	
		return protocolL;
	}
	
	/**
	 * Returns the description of the first protocols child whose appName matches, ignoring case,
	 * or "" when none does. appName must be non-null because equalsIgnoreCase is called on it.
	 */
	public String getDescriptionByAppName(String appName,String location)
			throws Exception {
			
		if(!xmlPath.equals(location)){
			rDocument=null;
		}
		Document document = null;
		Element rootElement = null;
		if(rDocument==null){
			document = XmlUtils.readDocument(location);
			rootElement = document.getRootElement();
		}else{
			rootElement=rDocument.getRootElement();
		}
			
		rootElement.getNamespace();
		List protocolList = rootElement.getChildren("protocols");
		
		if(protocolList!=null && protocolList.size()>0){
			for(int i=0;i<protocolList.size();i++){
				com.wx.vmind.extend.domain.ProtocolEx pe= new com.wx.vmind.extend.domain.ProtocolEx();
				Element pElement = (Element)(protocolList.get(i));
	
				if(appName.equalsIgnoreCase(pElement.getAttributeValue("appName"))){
					return pElement.getAttributeValue("description");
				}
			}
			return "";
		}
	
		return "";
	}
	
	/**
	 * Unlike getProtocols(location), this scans every root child whatever its element name and
	 * returns the first whose id attribute equals id. Returns null when id is null, nothing
	 * matches or the root has no children. The getters below use the result directly, so they need
	 * an id present in the file.
	 */
	private Element getProtocols(String location,String id) throws Exception {
		
		if(!xmlPath.equals(location)){
			rDocument=null;
		}
		
		Document document = null;
		Element rootElement = null;
		if(rDocument==null){
			document = XmlUtils.readDocument(location);
			rootElement = document.getRootElement();
		}else{
			rootElement=rDocument.getRootElement();
		}
			
		List protocolList =rootElement.getChildren();
		
	
		if(protocolList!=null && protocolList.size()>0){
			String pid = "";
				
			for(int i=0;i<protocolList.size();i++){
				Element pElement = (Element)(protocolList.get(i));
				
				pid = pElement.getAttributeValue("id");
				if(id!=null && id.equals(pid)){
					return pElement;
				}
			}
			
			return null;
		}
	
		return  null;
	}
	
	/**
	 * Returns a new ParameterEx for the first parameter named pName, or null when none matches.
	 * Options are filled as in getParameters, but col, operate, isCheck and dateFormat are not
	 * read. pName must be non-null and id must match a protocol, since both are used directly.
	 */
	public ParameterEx getParameter(String location,String id,String pName) throws Exception {
		ParameterEx pe=null;
		
		List listParameters =getProtocols(location,id).getChildren("parameter");
		
		if(listParameters!=null && listParameters.size()>0){
			for (int i = 0; i < listParameters.size(); i++) {
				Element pElement = (Element)(listParameters.get(i));
				if(pName.equals(pElement.getAttributeValue("name"))){
					pe = new ParameterEx();
					pe.setFormtype(pElement.getAttributeValue("formType"));
					pe.setLable(pElement.getAttributeValue("lable"));
					pe.setName(pElement.getAttributeValue("name"));
					pe.setType(pElement.getAttributeValue("type"));
					pe.setValue(pElement.getAttributeValue("value"));
					pe.setMaxlength(pElement.getAttributeValue("maxlength"));
					String isDownLoad=pElement.getAttributeValue("isDownLoad");
					String isShowForList=pElement.getAttributeValue("isShowForList");
					String isSelect=pElement.getAttributeValue("isSelect");
					String isReadOnly=pElement.getAttributeValue("isReadOnly");//是否只读
					String isEncrypt=pElement.getAttributeValue("isEncrypt");//是否加密
					String isOverlap=pElement.getAttributeValue("isOverlap");//是否覆盖库中原有
					pe.setIsEmpty(pElement.getAttributeValue("isEmpty"));
					if(isDownLoad!=null && !"".equals(isDownLoad)){
						pe.setIsDownLoad(isDownLoad);
					}
					if(isShowForList!=null && !"".equals(isShowForList)){
						pe.setIsShowForList(isShowForList);
					}
					if(isSelect!=null && !"".equals(isSelect)){
						pe.setIsSelect(isSelect);
					}
					if(isEncrypt!=null && !"".equals(isEncrypt)){
						pe.setIsEncrypt(isEncrypt);
					}
					if(isOverlap!=null && !"".equals(isOverlap)){
						pe.setIsOverlap(isOverlap);
					}
					if(isReadOnly!=null && !"".equals(isReadOnly)){
						pe.setIsReadOnly(isReadOnly);
					} else {
						pe.setIsReadOnly("0");//默认不是只读
					}
					//如果含有选择项，则创建选择项
					setOptionEx(pe, pElement);
					
					
					return pe;
				}
			}
			
			return pe;
		}
	
		return pe;
	}
	
	/**
	 * Reads the className attribute of the protocol matched by id. getEntityClass loads the class
	 * this names.
	 */
	public String getClassName(String location, String id) throws Exception {
		String className=null;
		
		Element e=getProtocols(location,id);
		
		className=e.getAttributeValue("className");
		
		return className;
	}
	
	public String getAppName(String location, String id) throws Exception {
		String appName=null;
		
		Element e=getProtocols(location,id);
		
		appName=e.getAttributeValue("appName");
		
		return appName;
	}
	
	public String getDescription(String location, String id) throws Exception {
		String description=null;
		
		Element e=getProtocols(location,id);
		
		description=e.getAttributeValue("description");
		
		return description;
	}

	public String getTempTableName(String location, String id) throws Exception {
		String tempTableName=null;
		
		Element e=getProtocols(location,id);
		
		tempTableName=e.getAttributeValue("tempTableName");
		
		return tempTableName;
	}
	
	/**
	 * Class.forName throws when the named class cannot be loaded, and the exception reaches the
	 * caller.
	 */
	public Class getEntityClass(String location,String id) throws Exception {
		return Class.forName(getClassName(location,id));
	}
	
	/**
	 * The matched protocol must have a download child. Its fileName attribute is returned, or null
	 * when that attribute is absent.
	 */
	public String getDownloadFileName(String location,String id) throws Exception {
		String fileName=null;
		
		Element pe=getProtocols(location,id);
		
		fileName=pe.getChild("download").getAttributeValue("fileName");
		
		return fileName;
	}
	
	/**
	 * Calls a public no-argument method getPrimaryName on entityClass with a null target, so that
	 * method must be static. Any lookup or invocation failure is rethrown as a DaoException
	 * carrying only the message.
	 */
	public <T extends Entity> String getPrimaryName(Class<T> entityClass) throws DaoException{
	    String method = "getPrimaryName";
	    try { 
		return (String) entityClass.getMethod(method).invoke(null);
	    } catch (Exception e) {
		throw new DaoException(e.getMessage());
	    }
	}
	
	/**
	 * Same reflective call for getSequenceName, with the same static requirement and the same
	 * DaoException wrapping.
	 */
	public <T extends Entity> String getSequenceName(Class<T> entityClass) throws DaoException{
	    String method = "getSequenceName";
	    try { 
		return (String) entityClass.getMethod(method).invoke(null);
	    } catch (Exception e) {
		throw new DaoException(e.getMessage());
	    }
	}
	
	/**
	 * 获取用于覆盖的列名（isOverlap为1的参数），没有则返回null
	 * @param location
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public String[] getOverlaps(String location,String id) throws  Exception{
	
		Element pe=getProtocols(location,id);
		
		List<Element> listParameter=pe.getChildren("parameter");
		List<String> listOverlapColumn= new ArrayList<String>();
		if(listParameter!=null && listParameter.size()>0){
			for(int i=0;i<listParameter.size();i++){
				Element element=listParameter.get(i);
				if((element.getAttribute("isOverlap")!=null) && (element.getAttributeValue("isOverlap")!=null) && ("1".equals(element.getAttributeValue("isOverlap")))){
					listOverlapColumn.add(element.getAttributeValue("name"));
				}
			}
		}
		if(listOverlapColumn!=null && listOverlapColumn.size()>0){
			String[] columns=new String[listOverlapColumn.size()];
			for(int i=0;i<listOverlapColumn.size();i++){
				columns[i]=listOverlapColumn.get(i);
			}
			
			return columns;
		}
		
		return null;
	}
	
	/**
	 * 获取参数的子项列表
	 * @param pe
	 * @param paramKey
	 * @return
	 */
	public List<OptionEx> getSystemParamOption(ParameterEx pe, String paramKey){
		List<OptionEx> oList= new ArrayList<OptionEx>();
		
		List<SystemParam> spList=SystemConstants.getSystemParam(1,paramKey.toUpperCase());
		
		if(spList!=null && spList.size()>0){
			
			for(int i=0;i<spList.size();i++){
				
				SystemParam sp=spList.get(i);
				OptionEx oe = new OptionEx();
				oe.setTitle(sp.getParamName());
				oe.setName(sp.getParamKey());
				oe.setValue(sp.getParamValue());
				oList.add(oe);
			}
			
			return oList;
		}
		
		return oList;
	}

}
