/*
 * Reads protocol definitions from an XML file and turns them into form-field descriptions,
 * protocol attributes and option lists. Each lookup by location rereads and parses the file there;
 * lookups by id then find a protocol by matching the id attribute of the root's children, and that
 * protocol's parameter children become ParameterEx2 objects. Choice fields get their options from
 * inline option elements or from protocols looked up in SystemConstants by type or by id. Separate
 * helpers read static methods off entity classes by reflection and turn system parameters into
 * options. The class holds no state, so its methods can be called in any order.
 */
package com.wx.vmind.identity.domain;

import com.wx.common.domain.Entity;
import com.wx.dbm.dao.DaoException;
import com.wx.util.ConvertUtils;
import com.wx.util.XmlUtils;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.domain.business.SystemParam;
import com.wx.vmind.extend.domain.OptionEx;
import com.wx.vmind.system.domain.ProtocolEx;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;

public class ProtocolConfig2
{
    /**
     * Maps each parameter child of the protocol with the given id to a ParameterEx2, in document
     * order. Returns null, not an empty list, when no protocol matches or the protocol has no
     * parameter children.
     */
    public List getParameters(String location, String id) 
    throws Exception {
        List listP = null;
        List listParameters;
        ParameterEx2 pe;
        Element pElement;
        // Each call parses the file at location again; nothing is cached between calls.
        Element e = getProtocols(location,id);
        if( e != null ){
            listParameters = e.getChildren("parameter");
            if( listParameters != null && listParameters.size() > 0 ){
                listP = new ArrayList();
                for (int i = 0; i < listParameters.size(); i++) {
                    pElement = (Element) listParameters.get(i);
                    pe = new ParameterEx2();
                    // formType is set before setOptionEx runs below, which relies on it to decide
                    // whether options are built.
                    pe.setFormtype( pElement.getAttributeValue("formType") );
                    pe.setLable( pElement.getAttributeValue("lable") );
                    pe.setName( pElement.getAttributeValue("name") );
                    pe.setType( pElement.getAttributeValue("type") );
                    pe.setValue( pElement.getAttributeValue("value") );
                    pe.setMaxlength(pElement.getAttributeValue("maxlength"));
                    // Copied even when absent, so a missing isEmpty attribute replaces the "0"
                    // default with null.
                    pe.setIsEmpty(pElement.getAttributeValue("isEmpty"));
                    String isDownLoad = pElement.getAttributeValue("isDownLoad");
                    String isShowForList = pElement.getAttributeValue("isShowForList");
                    String isSelect = pElement.getAttributeValue("isSelect");
                    String isReadOnly = pElement.getAttributeValue("isReadOnly");
                    String isEncrypt = pElement.getAttributeValue("isEncrypt");
                    String isOverlap = pElement.getAttributeValue("isOverlap");
                    String col = pElement.getAttributeValue("col");
                    String operate = pElement.getAttributeValue("operate");
                    String isCheck=pElement.getAttributeValue("isCheck");
                    String dateFormat = pElement.getAttributeValue("dateFormat");
                    
                    // Flags are overwritten only by a non-empty attribute, so an absent or empty
                    // attribute leaves the ParameterEx2 default in place, for example "0" for
                    // isDownLoad.
                    if (isDownLoad != null && !"".equals(isDownLoad))
                    {
                        pe.setIsDownLoad(isDownLoad);
                    }
                    if (isShowForList != null && !"".equals(isShowForList))
                    {
                        pe.setIsShowForList(isShowForList);
                    }
                    if (isSelect != null && !"".equals(isSelect) )
                    {
                        pe.setIsSelect(isSelect);
                    }
                    if (isEncrypt != null && !"".equals(isEncrypt) )
                    {
                    	pe.setIsEncrypt(isEncrypt);
                    }
                    // Unlike the other flags, read-only is reset to "0" explicitly when the
                    // attribute is missing or empty.
                    if (isReadOnly != null && !"".equals(isReadOnly) )
                    {
                    	pe.setIsReadOnly(isReadOnly);
                    }else{
                    	pe.setIsReadOnly("0");
                    }
                    // Builds options from this parameter's child elements; only form types "1" and
                    // "5" get any.
                    setOptionEx(pe,pElement);
                    if(isOverlap!=null&&!"".equals(isOverlap)){
                    	pe.setIsOverlap(isOverlap);
                    }
                    if(col!=null&&!"".equals(col)){
                    	pe.setCol(col);
                    }
                    if(operate!=null&&!"".equals(operate)){
                    	pe.setOperate(operate);
                    }
                    if(isCheck!=null&&!"".equals(isCheck)){
                    	pe.setIsCheck(isCheck);
                    }
                    if(dateFormat!=null&&!"".equals(dateFormat)){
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
     * Turns protocols into options, mapping name to name, description to title and protocolId,
     * written as decimal text, to value. Returns an empty list for null or empty input.
     */
    private List<OptionEx> getOptionExList(List<ProtocolEx> protocolList)
    {
    	List<OptionEx> listOption = new ArrayList<OptionEx>();
    	if (protocolList != null && protocolList.size() > 0)
		{
			ProtocolEx protocol = null;
			OptionEx option = null;
			for (int i = 0; i < protocolList.size(); i++)
			{
				protocol = protocolList.get(i);

				option = new OptionEx();
				option.setName(protocol.getName());
				// For protocolId 12 the value becomes "12".
				option.setValue(protocol.getProtocolId() + "");
				option.setTitle(protocol.getDescription());

				listOption.add(option);
			}

			return listOption;
		}
    	else
		{
			return listOption;
		}
    }

    /**
     * For form types "1" and "5", builds the option list from the parameter's children in document
     * order. An option child adds one option from its title, name and value attributes; a
     * protocolType child adds the protocols of the listed type ids after exclusion; a protocol
     * child adds each listed protocol id that SystemConstants knows. Children with other names are
     * ignored, and other form types leave options untouched.
     */
    private void setOptionEx(ParameterEx2 pe,Element pElement) {
        // Because the constants are the receivers of equals, a missing formType simply yields no
        // options.
        if( ("1".equals(pe.getFormtype())) || ("5".equals(pe.getFormtype())) ){
            List listOptions = pElement.getChildren();
            if( listOptions != null && listOptions.size() > 0 ){
                Element oElement;
                List listO = new ArrayList();
                for (int j = 0; j < listOptions.size(); j++) {
                	oElement = (Element) listOptions.get(j);
                    if( oElement.getName().equals("option") ){
                        OptionEx oe = new OptionEx();
                        oe.setTitle( oElement.getAttributeValue("title") );
                        oe.setName( oElement.getAttributeValue("name") );
                        oe.setValue( oElement.getAttributeValue("value") );
                        listO.add(oe);
                    }
                    else if (oElement.getName().equals("protocolType"))
                    {
                    	// Collects protocols for each type id in the comma-separated typeId
                    	// attribute; for example typeId="3,7" adds the protocols of type 3 and
                    	// then those of type 7.
                    	List<ProtocolEx> listProtocol = new ArrayList<ProtocolEx>();
                    	
                    	//依据协议类型获取关联的协议
                    	if (oElement.getAttribute("typeId") != null)
                    	{
                    		List<String> ptypeId = new ArrayList<String>();
                    		// StringTokenizer skips empty tokens, so "3,,7" yields the same two
                    		// ids as "3,7".
                    		StringTokenizer st1 = new StringTokenizer(oElement.getAttributeValue("typeId"), ",");
                    		while(st1.hasMoreTokens())
                    		{
                    			ptypeId.add(st1.nextToken());
                    		}
                    		if (ptypeId != null && ptypeId.size() > 0)
    						{
    							for (int t = 0; t < ptypeId.size(); t++)
    							{
    								// Each token is converted with ConvertUtils.toInt before the
    								// lookup, and results are appended, so a protocol returned for
    								// two types appears twice.
    								listProtocol.addAll(SystemConstants.getProtocolByTypeId(ConvertUtils.toInt(ptypeId.get(t))));
    							}
    						}
                    	}
                    	
                    	//过滤协议
                    	if (listProtocol != null && listProtocol.size() > 0 )
                    	{
                    		// Exclusion runs only when exclude is present and non-empty; its
                    		// comma-separated ids are compared as ints with each protocol's id,
                    		// and matching protocols are removed.
                    		if ((oElement.getAttribute("exclude") != null)
									&& (oElement.getAttributeValue("exclude") != null)
									&& (!"".equals(oElement.getAttributeValue("exclude"))))
							{
                    			List<String> listExclude = new ArrayList<String>();
                    			StringTokenizer st = new StringTokenizer(oElement.getAttributeValue("exclude"), ",");
                    			while (st.hasMoreTokens())
                    			{
                    				listExclude.add(st.nextToken());
                    			}
                    			
                    			if (listExclude.size() > 0)
                    			{
                    				int protocolId;
                    				for (int ii = 0; ii < listExclude.size(); ii++)
                    				{
                    					for (int jj = 0; jj < listProtocol.size(); jj++)
                    					{
                    						protocolId = listProtocol.get(jj).getProtocolId();
                    						if (protocolId == ConvertUtils.toInt(listExclude.get(ii)))
                    						{
                    							listProtocol.remove(jj);
                    						}
                    					}
                    				}
                    			}
							}
                    	}
                    	
                    	//生成列表项
                    	listO.addAll(getOptionExList(listProtocol));
                        
                    }
                    else if (oElement.getName().equals("protocol"))
                    {
                    	// For a protocol child, each comma-separated id in the id attribute is
                    	// looked up in SystemConstants and ids with no protocol are skipped;
                    	// nothing is added when the id attribute is absent.
                    	List<String> listPId = new ArrayList<String>();
                    		if (oElement.getAttribute("id") != null)
                    		{
                    			StringTokenizer st = new StringTokenizer(oElement.getAttributeValue("id"), ",");
                    			while (st.hasMoreTokens())
                    			{
                    				listPId.add(st.nextToken());
                    			}
                    		if (listPId != null && listPId.size() > 0)
							{
								int protocolId;
								ProtocolEx protocol;
								OptionEx option;
								for (int ii = 0; ii < listPId.size(); ii++)
								{
									protocolId = ConvertUtils.toInt(listPId.get(ii));
									protocol = SystemConstants.getProtocolById(protocolId);
									if (protocol != null)
									{
										// Builds the option the same way getOptionExList does:
										// name as name, description as title, id as decimal text.
										option = new OptionEx();
										option.setName(protocol.getName());
										option.setValue(protocol.getProtocolId() + "");
										option.setTitle(protocol.getDescription());
										
										listO.add(option);
									}
								}
							}
                    	}
                    }
                }
                // Set whenever the parameter has any child element, so a choice field whose
                // children produce nothing gets an empty list rather than null.
                pe.setOptions(listO);
            }
        }
    }

	/**
	 * Same mapping as getParameters, but reads fewer attributes (no isEncrypt, col, operate,
	 * isCheck or dateFormat) and keeps only parameters whose isDownLoad attribute is exactly "1".
	 * Returns null if the protocol is missing or has no parameters, and an empty list if it has
	 * parameters but none marked for download.
	 */
	public List getDownLoadParameters(String location, String id) 
    throws Exception {
        List listP = null;
        List listParameters;
        ParameterEx2 pe;
        Element pElement;
        Element e = getProtocols(location,id);
        if( e != null ){
            listParameters = e.getChildren("parameter");
            if( listParameters != null && listParameters.size() > 0 ){
                listP = new ArrayList();
                for (int i = 0; i < listParameters.size(); i++) {
                    pElement = (Element) listParameters.get(i);
                    pe = new ParameterEx2();
                    pe.setFormtype( pElement.getAttributeValue("formType") );
                    pe.setLable( pElement.getAttributeValue("lable") );
                    pe.setName( pElement.getAttributeValue("name") );
                    pe.setType( pElement.getAttributeValue("type") );
                    pe.setValue( pElement.getAttributeValue("value") );
                    pe.setMaxlength(pElement.getAttributeValue("maxlength"));
                    
                    String isDownLoad = pElement.getAttributeValue("isDownLoad");
                    String isShowForList = pElement.getAttributeValue("isShowForList");
                    String isSelect = pElement.getAttributeValue("isSelect");
                    String isReadOnly = pElement.getAttributeValue("isReadOnly");
                    String isOverlap = pElement.getAttributeValue("isOverlap");
                    
                    pe.setIsEmpty(pElement.getAttributeValue("isEmpty"));
                    
                    if (isDownLoad != null && !"".equals(isDownLoad))
                    {
                        pe.setIsDownLoad(isDownLoad);
                    }
                    if (isShowForList != null && !"".equals(isShowForList))
                    {
                        pe.setIsShowForList(isShowForList);
                    }
                    if (isSelect != null && !"".equals(isSelect))
                    {
                        pe.setIsSelect(isSelect);
                    }
                    if (isReadOnly != null && !"".equals(isReadOnly)){
                    	pe.setIsReadOnly(isReadOnly);
                    }else{
                    	pe.setIsReadOnly("0");
                    }
                    if(isOverlap!=null&&!"".equals(isOverlap)){
                    	pe.setIsOverlap(isOverlap);
                    }
                    // Options are still built for parameters that the check below then drops.
                    setOptionEx(pe,pElement);
                    
                    //下载参数
                    if ("1".equals(isDownLoad)){
                    	// The test is an exact match on the raw attribute, so a value such as
                    	// "true" or " 1" leaves the parameter out.
                    	listP.add(pe);
                    }else{
                        continue;
                    }
                }
                return listP;
            }
        }
        return listP;
    }

    /**
     * Lists each child of the root named protocols as an extend.domain ProtocolEx holding
     * className, description, id and tempTableName. Unlike the private lookup by id, this matches
     * only that element name; it returns an empty list when there are none.
     */
    public List getProtocols(String location) 
    throws Exception 
    {
    		Document document = XmlUtils.readDocument(location);
    		Element rootElement = document.getRootElement();
    		rootElement.getNamespace();
    		{
    			List protocolList = rootElement.getChildren("protocols");
    			List protocolL = new ArrayList();
    			com.wx.vmind.extend.domain.ProtocolEx pe;
    			Element pElement;
    			if( protocolList != null && protocolList.size() > 0 ){
    				for (int i = 0; i < protocolList.size(); i++) 
    				{
    					pe = new com.wx.vmind.extend.domain.ProtocolEx();
    					pElement = (Element) protocolList.get(i);
    					pe.setClassName( pElement.getAttributeValue("className") );
    					pe.setDescription( pElement.getAttributeValue("description") );
    					pe.setId( pElement.getAttributeValue("id") );
    					pe.setTempTableName( pElement.getAttributeValue("tempTableName") );
    					protocolL.add(pe);
    				}
    				return protocolL;
    			}
    			return protocolL;
    		}
    }

    /**
     * 根据应用传输的协议返回对应描述
     * @param appName
     * @param location
     * @return
     */
    public String getDescriptionByAppName(String appName,String location)throws Exception{
    	 // Returns the description of the first protocols element whose appName attribute equals
    	 // appName ignoring case, or an empty string when none matches. appName must not be null,
    	 // since equalsIgnoreCase is called on it.
    	 Document document = XmlUtils.readDocument(location);
    	 Element rootElement = document.getRootElement();
    	 rootElement.getNamespace();
    	 {
    		 List protocolList = rootElement.getChildren("protocols");
    		 com.wx.vmind.extend.domain.ProtocolEx pe;
    		 Element pElement;
    		 if( protocolList != null && protocolList.size() > 0 ){
    			 for (int i = 0; i < protocolList.size(); i++) {
    				 pe = new com.wx.vmind.extend.domain.ProtocolEx();
    				 pElement = (Element) protocolList.get(i);
    				 if(appName.equalsIgnoreCase(pElement.getAttributeValue("appName"))){
    					 // Returns on the first match, so later elements with the same appName are
    					 // never consulted.
    					 return pElement.getAttributeValue("description");
    				 }
    			 }
    			 return "";
    		 }
    		 return "";
    	 }
    }
    
    /**
     * Scans each child of the root regardless of element name and returns the first whose id
     * attribute equals id exactly. Returns null when id is null, when nothing matches or when the
     * root has no children; the public callers below that use the result without a check need an
     * existing id.
     */
    private Element getProtocols(String location, String id) 
            throws Exception {
                Document document = XmlUtils.readDocument(location);
                Element rootElement = document.getRootElement();
                List protocolList = rootElement.getChildren();
                if( protocolList != null && protocolList.size() > 0 ){
                    String pid= "";
                    Element pElement;
                    for (int i = 0; i < protocolList.size(); i++) {
                        pElement = (Element) protocolList.get(i);
                        pid= pElement.getAttributeValue("id");
                        if(id != null && id.equals(pid)){
                            return pElement;
                        }
                    }
                    return null;
                }
                return null;
            }

    /**
     * 获取某参数信息
     * @param location
     * @param id
     * @return
     * @throws Exception
     */
    public ParameterEx2 getParameter(String location, String id ,String pName) 
    throws Exception {
        // Builds the ParameterEx2 for the first parameter whose name attribute equals pName, or
        // returns null if none does. pName must be non-null, and the protocol id must exist,
        // because the lookup result is dereferenced directly. col, operate, isCheck and dateFormat
        // are not read here.
        ParameterEx2 pe = null;
        List parameterList = getProtocols(location,id).getChildren("parameter");
        if(parameterList != null && parameterList.size() > 0){
            Element pElement;
            for (int i = 0; i < parameterList.size(); i++) {
                pElement = (Element) parameterList.get(i);
                if(pName.equals( pElement.getAttributeValue("name") )){
                    pe = new ParameterEx2();
                    pe.setFormtype( pElement.getAttributeValue("formType") );
                    pe.setLable( pElement.getAttributeValue("lable") );
                    pe.setName( pElement.getAttributeValue("name") );
                    pe.setType( pElement.getAttributeValue("type") );
                    pe.setValue( pElement.getAttributeValue("value") );
                    pe.setMaxlength(pElement.getAttributeValue("maxlength"));
                    String isDownLoad = pElement.getAttributeValue("isDownLoad");
                    String isShowForList = pElement.getAttributeValue("isShowForList");
                    String isSelect = pElement.getAttributeValue("isSelect");
                    String isReadOnly = pElement.getAttributeValue("isReadOnly");
                    String isEncrypt = pElement.getAttributeValue("isEncrypt");
                    String isOverlap = pElement.getAttributeValue("isOverlap");
                    pe.setIsEmpty(pElement.getAttributeValue("isEmpty"));
                    if (isDownLoad != null && !"".equals(isDownLoad))
                    {
                        pe.setIsDownLoad(isDownLoad);
                    }
                    if (isShowForList != null && !"".equals(isShowForList))
                    {
                        pe.setIsShowForList(isShowForList);
                    }
                    if (isSelect != null && !"".equals(isSelect))
                    {
                        pe.setIsSelect(isSelect);
                    }
                    if (isEncrypt != null && !"".equals(isEncrypt) )
                    {
                    	pe.setIsEncrypt(isEncrypt);
                    }
                    if(isOverlap!=null&&!"".equals(isOverlap)){
                    	pe.setIsOverlap(isOverlap);
                    }
                    if (isReadOnly != null && !"".equals(isReadOnly) )
                    {
                    	pe.setIsReadOnly(isReadOnly);
                    }else{
                    	pe.setIsReadOnly("0");
                    }
                    setOptionEx(pe,pElement);
                    return pe;
                }
            }
            return pe;
        }
        return pe;
    }
    
    /**
     * Reads one attribute of the protocol element found by id; the id must exist, since the
     * element is used without a null check. The same holds for the three readers below.
     */
    public String getClassName(String location, String id) 
    throws Exception {
        String className = null;
        Element e = getProtocols(location,id);
        className = e.getAttributeValue("className");
        return className;
    }
    
    public String getAppName(String location, String id) 
    throws Exception {
        String appName = null;
        Element e = getProtocols(location,id);
        appName = e.getAttributeValue("appName");
        return appName;
    }
    
    
    public String getDescription(String location, String id) 
    throws Exception {
        String description = null;
        Element e = getProtocols(location,id);
        description = e.getAttributeValue("description");
        return description;
    }

    
    public String getTempTableName(String location, String id) 
    throws Exception {
        String tempTableName = null;
        Element e = getProtocols(location,id);
        tempTableName = e.getAttributeValue("tempTableName");
        return tempTableName;
    }

	
    /**
     * Loads the class named by the className attribute through Class.forName; this throws if the
     * attribute is absent or names no loadable class.
     */
    public Class getEntityClass(String location, String id) 
    throws Exception {
        return Class.forName( getClassName(location,id) );
    }

    
    
    /**
     * Reads fileName from the protocol's download child; both the protocol and that child must
     * exist.
     */
    public String getDownloadFileName(String location, String id) 
    throws Exception {
        String fileName = null;
        Element pe = getProtocols(location,id);
        fileName = pe.getChild("download").getAttributeValue("fileName");
        return fileName;
    }

    
    
    /**
     * Calls a public static no-argument method named getPrimaryName on entityClass by reflection
     * and casts its result to String. Any failure, such as a missing method, an exception inside
     * it or a non-String result, is rethrown as a DaoException that carries only the message.
     */
    public <T extends Entity> String getPrimaryName(Class<T> entityClass) 
    throws DaoException {
        String method = "getPrimaryName";
        try {
            return (String)entityClass.getMethod(method).invoke(null);
        } catch (Exception e) {
            throw new DaoException(e.getMessage());
        }
    }
    
    /**
     * Same reflective pattern as getPrimaryName, calling a static getSequenceName instead.
     */
    public <T extends Entity> String getSequenceName(Class<T> entityClass) 
    throws DaoException {
        String method = "getSequenceName";
        try {
            return (String)entityClass.getMethod(method).invoke(null);
        } catch (Exception e) {
            throw new DaoException(e.getMessage());
        }
    }

    /**
     * Collects, in document order, the name attributes of parameters whose isOverlap is exactly
     * "1"; for example, parameters a (1), b (0) and c (1) give {"a", "c"}. Returns null, not an
     * empty array, when none qualify, and the protocol id must exist.
     */
    public String[] getOverlaps(String location,String id) throws Exception{
        Element pe = getProtocols(location,id);
        List <Element> listParameter=pe.getChildren("parameter");
        List<String> listOverlapColumn = new ArrayList();
        String[] columns;
        if(listParameter!=null&&listParameter.size()>0){
            for(int i=0;i<listParameter.size();i++){
                Element element = listParameter.get(i);
                if(element.getAttribute("isOverlap")!=null&&element.getAttributeValue("isOverlap")!=null
                		&&"1".equals(element.getAttributeValue("isOverlap"))){
                    listOverlapColumn.add(element.getAttributeValue("name"));
                }
            }
        }
        if(listOverlapColumn!=null&&listOverlapColumn.size()>0){
        	columns = new String[listOverlapColumn.size()];
            for(int i=0;i<listOverlapColumn.size();i++){
                columns[i]=listOverlapColumn.get(i);
            }
        }else{
            columns = null;
        }
        return columns;
    }

    
    /**
     * 获取系统参数信息
     * @param pe
     * @param paramKey
     * @return
     */
	public List<OptionEx> getSystemParamOption(ParameterEx2 pe, String paramKey)
	{
		// Builds options from the system parameters that SystemConstants returns for paramKey in
		// upper case, mapping paramName to title, paramKey to name and paramValue to value.
		// paramKey must be non-null; an empty list comes back when no parameters are found.
		List<OptionEx> oList = new ArrayList<OptionEx>();

		List<SystemParam> spList = SystemConstants.getSystemParam(
				1,
				paramKey.toUpperCase());

		if (spList != null && spList.size() > 0)
		{
			SystemParam sp;
			OptionEx oe;
			for (int i = 0; i < spList.size(); i++)
			{
				sp = spList.get(i);
				oe = new OptionEx();
				oe.setTitle(sp.getParamName());
				oe.setName(sp.getParamKey());
				oe.setValue(sp.getParamValue());
				oList.add(oe);
			}

			return oList;
		}
		else
		{
			return oList;
		}
	}

}
