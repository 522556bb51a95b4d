/*
 * Acts as one HTTP endpoint whose "param" request value picks an operation, matched without regard
 * to case. Most operations read one Java-serialized DataCarrier from the request body, pass it to
 * a fresh AnalysisManager that fills it in, and write the same carrier back with sendObject. The
 * add, modify and delete operations on associated objects also write an audit record built from
 * the session's UserContext. The export operations send an XLS workbook or re-serialized XML as a
 * download, and a static counter makes them write their audit entry only until the download helper
 * resets it. The import-wait operation blocks until another thread sets the static finish flag
 * through setAssoImport, replies with that value and then resets the flag.
 */
package com.wx.vmind.newRelation.spiderserver.servlet;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.dbm.dao.DaoException;
import com.wx.dbm.util.XMLOutputterUtils;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.newRelation.spiderclient.data.DataCarrier;
import com.wx.vmind.newRelation.spiderclient.data.DataCarrierInputStream;
import com.wx.vmind.newRelation.spiderclient.task.AssociateObject;
import com.wx.vmind.newRelation.spiderclient.task.Task;
import com.wx.vmind.newRelation.spiderclient.task.TaskObject;
import com.wx.vmind.newRelation.spiderclient.task.TaskPic;
import com.wx.vmind.newRelation.spiderserver.manager.AnalysisManager;
import com.wx.vmind.system.dao.impl.DbmLogDaoImpl;
import com.wx.vmind.system.domain.SystemLogEx;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.List;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Its static fields (the thread-local context, the export counter and the import flag) are shared
 * by every request thread served by this class, not by one request.
 */
public class WaitingServlet extends HttpServlet {

	/**
	 * Filled at the start of each doGet with the session's UserContext, so code running later on
	 * the same request thread can read it through WaitingServlet.uc; inside doGet the local
	 * variable uc hides this field.
	 */
	public static final ThreadLocal<UserContext> uc = new ThreadLocal<UserContext>();
	/**
	 * Gates the export audit log: an export branch logs only while it is 0 and then sets it to 1,
	 * and sendXml/sendWb put it back to 0 in their finally blocks.
	 */
	private static int exportCount = 0;
    //任务编号的参数标识
    private static final String ASSO_TASKID = "AssoTaskId";
	
	public void init() throws ServletException {
	}

	// HTTP フラットフォーム用のコール（ブラウザ）
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Every HTTP method is sent straight to doGet, bypassing HttpServlet's own dispatch, so
		// GET and POST requests are handled the same way.
		doGet(request, response);
	}

	/**
	 * <B>Title:</B> doGet<BR>
	 * <B>Description:</B> doGet<BR>
	 * @param request
	 * @param response
	 */
	public void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		
		// Any exception from any branch, including a missing param, a bad cast or a
		// deserialization error, lands in the catch at the end and is only printed, so the client
		// then gets no object from this method.
		try {			
			// Passing true creates a session when none exists; a new session has no "UserContext"
			// attribute, so uc is null in that case.
			HttpSession sessionuc = request.getSession(true);
			UserContext uc = (UserContext)sessionuc.getAttribute("UserContext");
			WaitingServlet.uc.set(uc);
			InputStream in = request.getInputStream();
			String param = request.getParameter("param");
			// Each branch reads at most one object from the body; a param value that matches no
			// branch writes nothing to the response.
			if(param.equalsIgnoreCase("getTaskname")) {
				AnalysisManager am = new AnalysisManager();
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				am.getTaskname(dc);
				sendObject(request, response, dc);
				
			} else if(param.equalsIgnoreCase("getTaskTree")){
				// "enter" is passed through to getTaskTree as a raw string together with the
				// carrier.
				String enter = request.getParameter("enter");
				AnalysisManager am = new AnalysisManager();
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				am.getTaskTree(dc, enter);
				sendObject(request, response, dc);
				
			} else if (param.equalsIgnoreCase("getProtocol")) {
			
				AnalysisManager am = new AnalysisManager();
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				am.getProtocol(dc);
				sendObject(request, response, dc);
			} else if (param.equalsIgnoreCase("getProtocolType")) {	
				AnalysisManager am = new AnalysisManager();
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				am.getProtocolType(dc);
				sendObject(request, response, dc);
			}
			
	        else if (param.equalsIgnoreCase("addAssociateObject")) {	
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				AnalysisManager am = new AnalysisManager();				
				am.addAssociateObject(dc);
				//log「图形关联」
				try {
					// Only DaoException is caught here; a NumberFormatException from parsing the
					// role id or a ClassCastException from the casts below goes to the outer catch
					// and skips the sendObject reply.
					SystemLogEx sysLog = new SystemLogEx();
					sysLog.setUsersId(uc.getUsers().getUsersId());
					sysLog.setLoginIp(uc.getLoginIp());
					sysLog.setLoginMac(uc.getLoginMac());
					// The role id is kept as a string in UserContext and must parse as an int
					// before SystemConstants can map it to a role name.
					int roleId = Integer.parseInt(uc.getRoleId());
					sysLog.setRoleName(SystemConstants.getRolesName(roleId));
					//關連物件
					AssociateObject ao = dc.getAo();
					StringBuffer searchDesc = new StringBuffer("");
					searchDesc.append(BeanMessageUtil
							.getMessage("vmind.1.graphical.correlation.analysis")
							+ ":");
					// The cast on each branch relies on getSelfType agreeing with the concrete
					// class, for example Associate_Task with Task; a type matching none of the
					// three leaves the description as the prefix and colon only.
					if (ao.getSelfType() == AssociateObject.Associate_Task)//Task
						searchDesc.append(BeanMessageUtil.getMessage("vmind.1.add.a.related.task") + "").append(((Task)ao).getTaskName());
					else if (ao.getSelfType() == AssociateObject.Associate_Object)//TaskObject
						searchDesc.append(BeanMessageUtil.getMessage("vmind.1.adding.related.objects") + "").append(((TaskObject)ao).getObjectName());
					else if (ao.getSelfType() == AssociateObject.Associate_Single_Graphic)//TaskPic
						searchDesc.append(BeanMessageUtil.getMessage("vmind.1.adding.relationships") + "").append(((TaskPic)ao).getResultName());
					sysLog.setDescription(searchDesc.toString());
					DbmLogDaoImpl dldi = new DbmLogDaoImpl();
					dldi.createSystemLog(sysLog);
				} catch (DaoException e) {
					e.printStackTrace(System.out);
				}
				// The carrier is sent after logging, so it returns whatever addAssociateObject put
				// into it.
				sendObject(request, response, dc);
			} else if (param.equalsIgnoreCase("modifyAssociateObject")) {	
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				AnalysisManager am = new AnalysisManager();			
				am.modifyAssociateObject(dc);
				//log「图形关联」
				try {
					SystemLogEx sysLog = new SystemLogEx();
					sysLog.setUsersId(uc.getUsers().getUsersId());
					sysLog.setLoginIp(uc.getLoginIp());
					sysLog.setLoginMac(uc.getLoginMac());
					int roleId = Integer.parseInt(uc.getRoleId());
					sysLog.setRoleName(SystemConstants.getRolesName(roleId));
					//關連物件
					AssociateObject ao = dc.getAo();
					StringBuffer searchDesc = new StringBuffer("");
					searchDesc.append(BeanMessageUtil
							.getMessage("vmind.1.graphical.correlation.analysis")
							+ ":");
					// Same description scheme as the add branch, with the labels for a
					// modification; the name comes from the task, object or result according to
					// the self type.
					if (ao.getSelfType() == AssociateObject.Associate_Task)//Task
						searchDesc.append(BeanMessageUtil.getMessage("vmind.1.modified") + "").append(((Task)ao).getTaskName());
					else if (ao.getSelfType() == AssociateObject.Associate_Object)//TaskObject
						searchDesc.append(BeanMessageUtil.getMessage("vmind.1.modify.the.associated.object") + "").append(((TaskObject)ao).getObjectName());
					else if (ao.getSelfType() == AssociateObject.Associate_Single_Graphic)//TaskPic
						searchDesc.append(BeanMessageUtil.getMessage("vmind.1.modify.the.incidence.graph") + "").append(((TaskPic)ao).getResultName());
					sysLog.setDescription(searchDesc.toString());
					DbmLogDaoImpl dldi = new DbmLogDaoImpl();
					dldi.createSystemLog(sysLog);
				} catch (DaoException e) {
					e.printStackTrace(System.out);
				}
				sendObject(request, response, dc);
				
			} else if (param.equalsIgnoreCase("deleteAssociateObject")) {	
				
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				AnalysisManager am = new AnalysisManager();			
				am.deleteAssociateObject(dc);
				//log「图形关联」
				try {
					SystemLogEx sysLog = new SystemLogEx();
					sysLog.setUsersId(uc.getUsers().getUsersId());
					sysLog.setLoginIp(uc.getLoginIp());
					sysLog.setLoginMac(uc.getLoginMac());
					int roleId = Integer.parseInt(uc.getRoleId());
					sysLog.setRoleName(SystemConstants.getRolesName(roleId));
					//關連物件
					AssociateObject ao = dc.getAo();
					StringBuffer searchDesc = new StringBuffer("");
					searchDesc.append(BeanMessageUtil
							.getMessage("vmind.1.graphical.correlation.analysis")
							+ ":");
					// Same scheme again for deletion; the reply is sent only after the log
					// attempt.
					if (ao.getSelfType() == AssociateObject.Associate_Task)//Task
						searchDesc.append(BeanMessageUtil.getMessage("vmind.1.deleted") + "").append(((Task)ao).getTaskName());
					else if (ao.getSelfType() == AssociateObject.Associate_Object)//TaskObject
						searchDesc.append(BeanMessageUtil.getMessage("vmind.1.delete.the.associated.object") + "").append(((TaskObject)ao).getObjectName());
					else if (ao.getSelfType() == AssociateObject.Associate_Single_Graphic)//TaskPic
						searchDesc.append(BeanMessageUtil.getMessage("vmind.delete.all.related.diagram") + "").append(((TaskPic)ao).getResultName());
					sysLog.setDescription(searchDesc.toString());
					DbmLogDaoImpl dldi = new DbmLogDaoImpl();
					dldi.createSystemLog(sysLog);
				} catch (DaoException e) {
					e.printStackTrace(System.out);
				}
				
				sendObject(request, response, dc);
			} else if (param.equalsIgnoreCase("deleteAllAssociateObject")) {	
				
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				AnalysisManager am = new AnalysisManager();			
				// Unlike the single delete, removing all associated objects writes no audit
				// record.
				am.deleteAllAssociateObject(dc);
				sendObject(request, response, dc);
			} else if (param.equalsIgnoreCase("getAssoResult")) {
					
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				AnalysisManager am = new AnalysisManager();			
				am.getAssoResult(dc);
				sendObject(request, response, dc);				
			} else if (param.equalsIgnoreCase("saveGraphic")) {					
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				AnalysisManager am = new AnalysisManager();	
				String type = request.getParameter("type");
				// The "type" request value is turned into an int by ConvertUtils before
				// saveGraphic receives it.
				am.saveGraphic(dc,ConvertUtils.toInt(type));
				sendObject(request, response, dc);				
			} else if (param.equalsIgnoreCase("getXmlFile")) {
				
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				//把参数传递给获取Xml文档方法getXmlFile()
				AnalysisManager am = new AnalysisManager();			
				am.getXmlFile(dc);
				sendObject(request, response, dc);
				
			} else if (param.equalsIgnoreCase("getAutoAssoResult")) {
				
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				
				AnalysisManager am = new AnalysisManager();			
				am.getAutoAssoResult(dc);
				sendObject(request, response, dc);
				
			} else if (param.equalsIgnoreCase("beginAutoAsso")) {
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				AnalysisManager am = new AnalysisManager();			
				boolean flag = true;
				//系统导入用
				if (sessionuc.getAttribute("myClueId") != null && sessionuc.getAttribute("myDeviceId") != null) {
					flag = false;
				}
				//用戶自定義导入用deviceId,clueId
				if (sessionuc.getAttribute("notExistClue") != null) {
					flag = false;
				}
				if (flag) {
					am.beginAutoAsso(uc, dc);
				} else {
					// Defaults for the notExistClue case: an empty clue array and a null device
					// id; with myClueId={3,5} and myDeviceId="d1" and no notExistClue, those
					// session values are passed instead.
					int clueId[] = new int[0];
					String deviceId = null;
					if (sessionuc.getAttribute("notExistClue") == null) {
						clueId = (int[])sessionuc.getAttribute("myClueId");
						deviceId = (String)sessionuc.getAttribute("myDeviceId");
					}
					am.beginAutoAsso(uc, dc, clueId, deviceId);
				}
				sendObject(request, response, dc);
				
			} else if (param.equalsIgnoreCase("getTaskObjectInfoById")) {
				
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				
				AnalysisManager am = new AnalysisManager();			
				am.getTaskObjectInfoById(dc);
				sendObject(request, response, dc);
				
			} else if (param.equalsIgnoreCase("beginDoubleClickAsso")) {
				
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				
				AnalysisManager am = new AnalysisManager();			
				// The whole session is handed to the manager, not only the user context, so it can
				// read or change session attributes.
				am.beginDoubleClickAsso(dc,sessionuc);
				sendObject(request, response, dc);
				
			} else if (param.equalsIgnoreCase("getAccountOfGroupId")) {
				
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				
				AnalysisManager am = new AnalysisManager();			
				am.getAccountOfGroupId(dc);
				sendObject(request, response, dc);
				
			} else if (param.equalsIgnoreCase("getDetailByAccount")) {
				
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				
				AnalysisManager am = new AnalysisManager();	
				am.getDetailByAccount(dc,uc);
				sendObject(request, response, dc);
				
			} else if (param.equalsIgnoreCase("getAccountOfGroupIdToGroupId")) {
				
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				
				AnalysisManager am = new AnalysisManager();			
				am.getAccountOfGroupIdToGroupId(dc);
				sendObject(request, response, dc);
			} else if (param.equalsIgnoreCase("exportXlsData")) {
				String strId = request.getParameter("strId");
				String systemId = request.getParameter("systemId");
				String exportType = request.getParameter("exportType");
				AnalysisManager am = new AnalysisManager();
				// The returned list is read by position: element 0 goes into the audit text and
				// element 1 must be the HSSFWorkbook sent to the client.
				List<Object> list = am.exportXlsData(strId,systemId,exportType);
				// With exportCount at 0 the entry is logged and the counter becomes 1; it drops
				// back to 0 only in sendWb's finally, after the workbook is written.
				if (exportCount == 0) {
                   //图形化关联分析-导出后使图谱关闭
				   try {
						SystemLogEx sysLog = new SystemLogEx();
						//設定使用者ID
						sysLog.setUsersId(uc.getUsers().getUsersId());
						//設定登入Ip
						sysLog.setLoginIp(uc.getLoginIp());
						//設定登入Mac
						sysLog.setLoginMac(uc.getLoginMac());
						//設定角色名稱
						int roleId = Integer.parseInt(uc.getRoleId());
						sysLog.setRoleName(SystemConstants.getRolesName(roleId));
						//設定描述
						StringBuffer searchDesc = new StringBuffer("");
						searchDesc.append(BeanMessageUtil.getMessage("vmind.1.graphical.correlation.analysis.export.to.turn.off.the.map")+"  ").append(list.get(0)).append("  "+BeanMessageUtil.getMessage("vmind.1.xls.files.in.the.detail"));
						sysLog.setDescription(searchDesc.toString());
						DbmLogDaoImpl dldi = new DbmLogDaoImpl();
						dldi.createSystemLog(sysLog);
					} catch (DaoException e) {
						e.printStackTrace(System.out);
					}
					exportCount = exportCount + 1;
				}

				// Position 1 is cast without a check, so a shorter list or another type there goes
				// to the outer catch.
				HSSFWorkbook wb = (HSSFWorkbook)list.get(1);
				sendWb(request, response, wb, exportType);
			} else if (param.equalsIgnoreCase("exportXmlData")) {
				String filePath = request.getParameter("tempPath");
				String exportType = request.getParameter("exportType");
				AnalysisManager am = new AnalysisManager();
				// "tempPath" is passed to exportXmlFile, which returns the XML content as a
				// string, and that same path appears in the audit text.
				String xmlFile = am.exportXmlFile(filePath);
				if (exportCount == 0) {
					 //图形化关联分析-导出
					 try {
							SystemLogEx sysLog = new SystemLogEx();
							//設定使用者ID
							sysLog.setUsersId(uc.getUsers().getUsersId());
							//設定登入Ip
							sysLog.setLoginIp(uc.getLoginIp());
							//設定登入Mac
							sysLog.setLoginMac(uc.getLoginMac());
							//設定角色名稱
							int roleId = Integer.parseInt(uc.getRoleId());
							sysLog.setRoleName(SystemConstants.getRolesName(roleId));
							//設定描述
							StringBuffer searchDesc = new StringBuffer("");
							searchDesc.append(BeanMessageUtil.getMessage("vmind.1.graphical.correlation.analysis.derived")+" ").append(filePath).append(" "+BeanMessageUtil.getMessage("vmind.file"));
							sysLog.setDescription(searchDesc.toString());
							DbmLogDaoImpl dldi = new DbmLogDaoImpl();
							dldi.createSystemLog(sysLog);
						} catch (DaoException e) {
							e.printStackTrace(System.out);
						}
					exportCount = exportCount + 1;
				}
				// sendXml parses this string again, so it must be well-formed XML or nothing is
				// written.
				sendXml(request, response, xmlFile, exportType);
			} else if (param.equalsIgnoreCase("taskIdOfImportData")) {
				      //等待串图结束后返回结果
					  ObjectInputStream ois = new DataCarrierInputStream(in);
					  DataCarrier dc = (DataCarrier)ois.readObject();
					  Task ao = (Task)dc.getAo();
					  HttpSession session = request.getSession();
					  // The associated task id is kept in the session under "AssoTaskId" before
					  // the wait begins.
					  session.setAttribute(ASSO_TASKID, ao.getAssociateTaskId());
					  // The helper thread checks the static flag once a second and leaves its loop
					  // only when the flag is no longer "0"; join below keeps the request thread
					  // blocked until then.
					  Thread th = new Thread() {
			               private boolean flag = true;
			               @Override
						public void run() {
			            	while(flag) {
			            		if (ASSO_IMPORT_fINISH.equals("0")) {
				                   	try {
										// sleep is static and always pauses the calling thread,
										// which here is the polling thread.
										Thread.currentThread().sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace(System.out);
									}
			            		} else {
			            			flag = false;
			            		}
			            	}
						}
					   };
					   th.start();
					   th.join();
					   // The flag is read into a local variable once, so the check, the parse and
					   // the reply all use one value even if another thread changes the field.
					   String finish = ASSO_IMPORT_fINISH;
					   if (!finish.equals("0")) {
						   // The flag must hold an integer string; for example setAssoImport("2")
						   // makes the reply carry success flag 2.
						   dc.setSuccessFlag(Integer.parseInt(finish));
						   sendObject(request, response, dc);
						   // Resetting to "0" after replying means the next import request waits
						   // again for a new setAssoImport call.
						   restoreAssoImport();
					   }
			} else if (param.equalsIgnoreCase("getUserDataResult")) {
				
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				AnalysisManager am = new AnalysisManager();			
				am.getUserDataResult(dc);
				sendObject(request, response, dc);
			} else if (param.equalsIgnoreCase("getUserDetailByAccount")) {
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				AnalysisManager am = new AnalysisManager();	
				am.getUserDetailByAccount(dc);
				sendObject(request, response, dc);
			} else if (param.equalsIgnoreCase("getImportPersonAccountArr")) {
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				AnalysisManager am = new AnalysisManager();	
				// Returns the received carrier unchanged.
				sendObject(request, response, dc);
			} else if (param.equalsIgnoreCase("getVitalPersonByAccount")) {
				ObjectInputStream ois = new DataCarrierInputStream(in);
				DataCarrier dc = (DataCarrier)ois.readObject();
				AnalysisManager am = new AnalysisManager();	
				sendObject(request, response, dc);
			} else if(param.equalsIgnoreCase("getBeanMessageUtil")) {
				// No body is read for this operation; a new carrier holding the message properties
				// is returned so the client can use the same texts.
				Properties appproperties = BeanMessageUtil.getProperties();			
				DataCarrier dc = new DataCarrier();
				dc.setAppproperties(appproperties);
				sendObject(request, response, dc);                     //返回结果数据
		  }
			
		} catch(Exception e) {
			e.printStackTrace(System.out);
		}
		
	}
	
    //用来标识串图结束并获取任务Id的值
    public static volatile String ASSO_IMPORT_fINISH = "0";
    //复位
  	public synchronized void restoreAssoImport() {
  		// This setter locks the servlet instance while setAssoImport locks the class, so it is the
  		// volatile field, not these locks, that makes each write visible to the polling thread.
  		ASSO_IMPORT_fINISH = "0";
  	}
    //赋值
  	public synchronized static void setAssoImport(String type) {
  		// Called from outside this class to end a waiting import; any value other than "0"
  		// releases the loop in taskIdOfImportData.
  		ASSO_IMPORT_fINISH = type;
  	}

	/**
	 * <B>Title:</B> sendXml<BR>
	 * <B>Description:</B>把XML文件作为附件下载到客户机上<BR>
	 * @param request
	 * @param response
	 * @param xmlContent
	 * @param exportType
	 */
	private void sendXml(HttpServletRequest request,
			HttpServletResponse response, String xmlContent, String exportType) {
		//指定下载的文件被浏览器的处理格式，支持各种文件的下载
		response.setContentType("application/x-msdownload");
		//电子名片导出
		int type = Integer.parseInt(exportType);
		// exportType picks the attachment name: 0 gives systemSingle.xml, 1 gives
		// combinationData.xml and any other number gives userData.xml; a non-numeric value throws
		// before any header is set.
		if (type == 0) {
			response.setHeader("content-disposition","attachment; filename=systemSingle.xml");
		} else if (type == 1) {
			response.setHeader("content-disposition","attachment; filename=combinationData.xml");
		} else {
			response.setHeader("content-disposition","attachment; filename=userData.xml");
		}
		// The headers are already set before this check, so null or empty content gives a download
		// response with no body.
		OutputStream os = null;
		//内容为空时不输出
		if (xmlContent != null && xmlContent.length() != 0) {
			Document document = null;
			// The string is parsed into a JDOM document and written out again instead of being
			// copied as is, so the file gets the formatting and encoding set below.
			StringReader sr = new StringReader(xmlContent);
			try {
				os = response.getOutputStream();
				SAXBuilder builder = new SAXBuilder();
				//不解析外部实体
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				document = builder.build(sr);
				//设置字符编码格式
				XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
				outputter.output(document, os);
			} catch (JDOMException e) {
				e.printStackTrace(System.out);
			} catch (IOException ex) {
				ex.printStackTrace(System.out);
			} finally {
				// Resetting here, after the write succeeded or failed, lets the next export write
				// its audit entry again.
				exportCount = 0;
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void sendWb(HttpServletRequest request,
			HttpServletResponse response, Object obj, String exportType) {
		//指定下载的文件被浏览器的处理格式，支持各种文件的下载
		response.setContentType("application/x-msdownload");
        //电子名片导出的组合数据导出和用户自定义数据导出
		int type = Integer.parseInt(exportType);
		// Same naming rule as sendXml with an .xls extension: 0 gives systemSingle.xls, 1 gives
		// combinationData.xls and any other number gives userData.xls.
		if (type == 0) {
			response.setHeader("content-disposition","attachment; filename=systemSingle.xls");
		} else if (type == 1) {
			response.setHeader("content-disposition","attachment; filename=combinationData.xls");
		} else {
			response.setHeader("content-disposition","attachment; filename=userData.xls");
		}
		// The workbook is written directly into the servlet output stream, and the stream is
		// closed in finally after the counter is reset.
		OutputStream os = null;
		try {
			os = response.getOutputStream();
			((HSSFWorkbook)obj).write(os);
		} catch (IOException e) {
			e.printStackTrace(System.out);
		} finally {
			// The counter goes back to 0 whether or not the write succeeded, so each finished
			// export allows one more audit entry.
			exportCount = 0;
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	// HTTP POSTでの処理
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Because service already sends every request to doGet, this method is reached only when
		// it is called directly.
		doGet(request, response);
	}
	
	// サーバを終了するとき処理
	@Override
	public void destroy() {
	}
	
	public void sendObject(HttpServletRequest request,
			HttpServletResponse response, Object o)
			throws ServletException, IOException {
		// Each call wraps the response stream in a new ObjectOutputStream, which writes its own
		// stream header, so the client must read the reply with Java deserialization, one object
		// per response.
		OutputStream out = response.getOutputStream();
		ObjectOutputStream objStream = new ObjectOutputStream(out);
		objStream.writeObject(o);
	}
	
	/**
	 * Forwards to the given JSP path through the servlet context and sends 204 No Content when no
	 * dispatcher is found; any exception only has its message printed.
	 */
	private void redirect(HttpServletRequest request,
			HttpServletResponse response, String jspName) {
		
		try {
			ServletContext context = this.getServletContext();
			
			RequestDispatcher dispatcher = context
					.getRequestDispatcher(jspName);
			if (dispatcher == null) {
				response.sendError(HttpServletResponse.SC_NO_CONTENT);
			} else {
				dispatcher.forward(request, response);
			}
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}
}
