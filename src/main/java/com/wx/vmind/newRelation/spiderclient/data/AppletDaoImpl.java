/*
 * Client-side data access that turns each AssoDao call into one HTTP round trip to a servlet,
 * exchanging Java-serialized DataCarrier objects. Each method builds the URL from the static
 * hostName, port and context plus a param query value naming the operation. It writes one
 * DataCarrier holding systemId and the call's arguments, flushes it, then reads one DataCarrier
 * back and takes a single field from it. The public static fields are shared, mutable settings for
 * all instances, and getProtocol also caches its result in protocolList. Failures become a
 * fallback value (0, 2, null, an empty string, a blank object or an empty list) instead of an
 * exception.
 */
package com.wx.vmind.newRelation.spiderclient.data;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.newRelation.spiderclient.task.AssociateObject;
import com.wx.vmind.newRelation.spiderclient.task.TaskObject;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every method reads the static fields below, so changing hostName, port
 * or context redirects all instances at once.
 */
public class AppletDaoImpl implements AssoDao {
	/**
	 * Cache of the last protocol list read by getProtocol; it stays null until a getProtocol call
	 * gets a reply.
	 */
	public static List<Protocol> protocolList = null;
	/**
	 * rid and uid are sent as role id and user id with the two protocol lookups and with the add,
	 * modify, delete and deleteAll requests; the other requests carry neither.
	 */
	public static int rid = 8;
	public static int uid = 20;
	public static String graphicSavedPath = "J:\\graphicFile";
	/**
	 * hostName, port and context together form every request URL; with the defaults shown the
	 * request goes to port 85 on the local host, path /spiderServer/servlet/WaitingServlet,
	 * followed by ?param= and the operation name.
	 */
	public static String hostName = "localhost";
	public static int port = 85;
    /**
     * Sent as the system id in every request this class makes.
     */
    public static int systemId = 3;
    public static String context = "/spiderServer";
    public static String os = "linux";
    public static int call = 1;
    public static int enter = 1;
    public static String account = "demo.user@mail.example";
    public static String protocolName = "cga";
    public static String gameServerName = "";
    /**
     * These three arrays start null, so code reading them must handle null until something assigns
     * them.
     */
    public static String[] accountArr = null;
    public static String[] protocolNameArr = null;
    public static String[] gameServerNameArr = null;
    /**
     * Starts with exactly one entry, a message text looked up through BeanMessageUtil once, when
     * the class is initialized.
     */
    public static String[] taskNameArr = new String[]{BeanMessageUtil.getMessage("vmind.Temporary.object")};

	/**
	 * Sends the name and type as paramArr[0] and paramArr[1] under param=getTaskname and returns
	 * the server's success flag unchanged, or 0 when the exchange fails.
	 */
	@Override
	public int checkTaskName(String name, String type) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        // 0 is the fallback: it is returned unchanged when any step in the try block throws.
        int flag=0;
        String[] paramArr = new String[2];
        paramArr[0] = name;
        paramArr[1] = type;
        try{
        	// The param value selects the servlet operation; here it is getTaskname rather than
        	// the method name, so renaming the method leaves the request unchanged.
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=getTaskname");	
            con = url.openConnection();       
            // For an HTTP connection, enabling output turns the request into a POST whose body is
            // the serialized object written next.
            con.setDoOutput(true);        
            // Creating the ObjectOutputStream writes the serialization stream header into the
            // request body immediately.
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setSystemId(systemId);
            dcSend.setParamArr(paramArr);
            // writeObject serializes the whole DataCarrier graph, so every object it holds must be
            // Serializable; otherwise NotSerializableException is thrown and the fallback is
            // returned.
            oos.writeObject(dcSend); 
            oos.flush();
            // getInputStream sends the request and waits for the reply, so the write and flush
            // above must come first; the request body cannot be written after this call.
            objStream = new DataCarrierInputStream(con.getInputStream());
            // A reply that is not a DataCarrier raises ClassCastException, which the catch turns
            // into the 0 fallback.
            DataCarrier dc = (DataCarrier)objStream.readObject();
            flag = dc.getSuccessFlag();        
        }catch(Exception e){
              // Errors are printed to standard output and not rethrown, so callers see only the
              // fallback value.
              e.printStackTrace(System.out);
        }finally{
              // The streams are closed whether the call succeeded or not; an error while closing
              // is printed and does not change the returned flag.
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        return flag;
	}

	/**
	 * Sends the given TaskObject as the carrier's ao under param=getTaskObjectInfoById and returns
	 * the reply's ao cast back to TaskObject.
	 */
	@Override
	public TaskObject getTaskObjectInfoById(TaskObject ao) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        // Starts as a blank TaskObject, so a failed exchange returns that blank object rather than
        // null; a reply whose ao is null still yields null.
        TaskObject to = new TaskObject();
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=getTaskObjectInfoById");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setSystemId(systemId);
            dcSend.setAo(ao);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            // The cast expects the server to put a TaskObject back in ao; any other type throws,
            // and the blank object from above is returned.
            to = (TaskObject)dc.getAo();   
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        return to;
	}

	/**
	 * Fetches the protocol list for the configured uid and rid and stores it in the static
	 * protocolList cache as well as returning it.
	 */
	@Override
	public List<Protocol> getProtocol() {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        // Stays null if the exchange fails, so callers must handle a null return.
        List<Protocol> list = null;
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=getProtocol");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setSystemId(systemId);
            dcSend.setUid(uid);
            dcSend.setRoleId(rid);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            list = dc.getProtocolList();
            // The cache is set only after the reply is read, so a failed call leaves the previous
            // cached list in place, while a successful reply holding a null list overwrites the
            // cache with null.
            protocolList = list;
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        return list;
	}

	/**
	 * Uses the same request fields as getProtocol (systemId, uid, rid) but reads the protocol type
	 * list and caches nothing; it returns null on failure.
	 */
	@Override
	public List<ProtocolType> getProtocolType() {		
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        List<ProtocolType> list = null;
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=getProtocolType");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setSystemId(systemId);
            dcSend.setUid(uid);
            dcSend.setRoleId(rid);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            list = dc.getProtocolTypeList();
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        return list;		
	}

	/**
	 * Sends the AssociateObject as ao and returns the reply's AssoResult list, or null on failure.
	 */
	@Override
	public List<AssoResult> getAssoResult(AssociateObject ao) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        List<AssoResult> list = null;
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=getAssoResult");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setAo(ao);
            dcSend.setSystemId(systemId);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            list = dc.getAssoResultList();        
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        return list;
	}

	/**
	 * Sends the same carrier fields and reads the same getAssoResultList field as getAssoResult;
	 * only the param value getAutoAssoResult differs.
	 */
	@Override
	public List<AssoResult> getAutoAssoResult(AssociateObject ao) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        List<AssoResult> list = null;
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=getAutoAssoResult");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setAo(ao);
            dcSend.setSystemId(systemId);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            list = dc.getAssoResultList();        
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        return list;
	}

	/**
	 * Posts the AssociateObject under param=beginAutoAsso and returns the reply's success flag;
	 * result stays 0 when the exchange fails.
	 */
	@Override
	public int beginAutoAsso(AssociateObject ao) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        int result = 0;
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=beginAutoAsso");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setAo(ao);
            dcSend.setSystemId(systemId);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            result = dc.getSuccessFlag();        
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        return result;
	}

	/**
	 * Sends the object with uid, rid and systemId and returns one of three id fields of the reply.
	 * The field is chosen by the selfType of the ao that comes back. It returns 0 on failure or
	 * for any other selfType.
	 */
	@Override
	public int addAssociateObject(AssociateObject ao) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=addAssociateObject");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setUid(uid);
            dcSend.setRoleId(rid);
            dcSend.setSystemId(systemId);
            dcSend.setAo(ao);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            // The type is read from the reply's ao, not from the argument: Associate_Task returns
            // the task id, Associate_Object the object id, and either graphic type the result id.
            // If the reply's ao is null, getSelfType throws and the method ends at return 0.
            if(dc.getAo().getSelfType() == AssociateObject.Associate_Task){
            	return dc.getAssociateTaskId();
            }else if(dc.getAo().getSelfType() == AssociateObject.Associate_Object){
            	return dc.getAssociateObjectId();
            }else if(dc.getAo().getSelfType() == AssociateObject.Associate_Single_Graphic || dc.getAo().getSelfType() == AssociateObject.Associate_Complicated_Graphic){
            	return dc.getAssociateResultId();
            }
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        // Reached when the selfType matches none of the four types above or when the exchange
        // failed, so 0 does not tell these cases apart.
        return 0;
	}

	/**
	 * Sends the same request fields as addAssociateObject and picks the returned id by the reply's
	 * selfType in the same way, but under param=modifyAssociateObject; 0 again covers failure and
	 * unmatched types.
	 */
	@Override
	public int modifyAssociateObject(AssociateObject ao) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=modifyAssociateObject");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setUid(uid);
            dcSend.setRoleId(rid);
            dcSend.setSystemId(systemId);
            dcSend.setAo(ao);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            if(dc.getAo().getSelfType() == AssociateObject.Associate_Task){
            	return dc.getAssociateTaskId();
            }else if(dc.getAo().getSelfType() == AssociateObject.Associate_Object){
            	return dc.getAssociateObjectId();
            }else if(dc.getAo().getSelfType() == AssociateObject.Associate_Single_Graphic || dc.getAo().getSelfType() == AssociateObject.Associate_Complicated_Graphic){
            	return dc.getAssociateResultId();
            }
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }
        return 0;
	}

	/**
	 * Returns the reply's success flag from inside the try block; the finally block still closes
	 * the streams before the value reaches the caller.
	 */
	@Override
	public int deleteAssociateObject(AssociateObject ao) {		
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=deleteAssociateObject");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setUid(uid);
            dcSend.setRoleId(rid);
            dcSend.setSystemId(systemId);
            dcSend.setAo(ao);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            return dc.getSuccessFlag();         
        }catch(Exception e){
              e.printStackTrace(System.out);
              // A failed exchange also returns 0, so callers cannot tell a server-reported 0 from
              // a transport error.
              return 0;
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }
	}

	/**
	 * Same request as deleteAssociateObject, plus the type argument, which is passed through
	 * unchanged as the carrier's deleteAllType.
	 */
	@Override
	public int deleteAllAssociateObject(AssociateObject ao, int type) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=deleteAllAssociateObject");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setUid(uid);
            dcSend.setRoleId(rid);
            dcSend.setSystemId(systemId);
            dcSend.setAo(ao);
            // The type must be set before writeObject; fields set after serialization would not
            // reach the server.
            dcSend.setDeleteAllType(type);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            return dc.getSuccessFlag();         
        }catch(Exception e){
              e.printStackTrace(System.out);
              return 0;
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }
	}

	/**
	 * Sends a file path as fileFullName under param=getXmlFile and returns the reply's xmlFile
	 * text.
	 */
	@Override
	public String getXmlFile(String filePath) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=getXmlFile");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setFileFullName(filePath);
            dcSend.setSystemId(systemId);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            return dc.getXmlFile();
        }catch(Exception e){
              // A failure here is not printed and simply yields an empty string, so callers cannot
              // tell a failed call from a reply whose xmlFile is empty.
              return "";
        }finally{
              // Errors while closing are swallowed silently here as well.
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
              }
        }
	}

	/**
	 * Returns an untyped list with two elements: index 0 is the success flag and index 1 is the
	 * reply's AssoResult list.
	 */
	@Override
	public List beginDoubleClickAsso(AssociateObject ao) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        int result = 0;
        // The two adds come only after both reply fields are read, so the list has either two
        // elements or none. For example, flag 1 with three results gives [1, list of 3], and a
        // failure gives []; callers must check the size before reading index 0.
        List endList = new ArrayList();
        List<AssoResult> resultList = new ArrayList<AssoResult>();
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=beginDoubleClickAsso");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setAo(ao);
            dcSend.setSystemId(systemId);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            result = dc.getSuccessFlag();
            resultList = dc.getAssoResultList();
            // add(result) autoboxes the int, so callers read element 0 back as an Integer.
            endList.add(result);
            endList.add(resultList);
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        return endList;
	}

	/**
	 * Sends the AssociateObject as ao under param=getAccountOfGroupId and returns the reply's
	 * AssoResult list.
	 */
	@Override
	public List<AssoResult> getAccountOfGroupId(AssociateObject ao) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        // This empty list is what callers get when the exchange fails, unlike the null returned by
        // getAssoResult.
        List<AssoResult> resultList = new ArrayList<AssoResult>();
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=getAccountOfGroupId");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setAo(ao);
            dcSend.setSystemId(systemId);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            resultList = dc.getAssoResultList();
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        return resultList;
	}

	/**
	 * Carries both the AssociateObject and the given AssoResult, as ao and ar, and returns the
	 * reply's list, or an empty list on failure.
	 */
	@Override
	public List<AssoResult> getDetailByAccount(AssociateObject ao, AssoResult ar) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        List<AssoResult> resultList = new ArrayList<AssoResult>();
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=getDetailByAccount");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setAo(ao);
            dcSend.setAr(ar);
            dcSend.setSystemId(systemId);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            resultList = dc.getAssoResultList();
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        return resultList;
	}

	/**
	 * 取得账号集团图数据
	 * */
	@Override
	public List<AssoResult> getAccountOfGroupIdToGroupId(AssociateObject ao) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        List<AssoResult> resultList = new ArrayList<AssoResult>();
        try{
        	// Sends the same carrier fields as getAccountOfGroupId; only the param value differs,
        	// and a failure likewise returns an empty list.
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=getAccountOfGroupIdToGroupId");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setAo(ao);
            dcSend.setSystemId(systemId);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            resultList = dc.getAssoResultList();
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        return resultList;
	}


	/**
	 * 取得新关联业务层产生的taskId
	 * */
	@Override
	public int taskIdOfImportData(AssociateObject ao) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=taskIdOfImportData");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setAo(ao);
            dcSend.setSystemId(systemId);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            // The server's success flag is returned directly as this method's result.
            return dc.getSuccessFlag();
        }catch(Exception e){
              e.printStackTrace(System.out);
              // Failure returns 2 here instead of the 0 used by the other flag-returning methods,
              // so a caller checking for failure has to compare with 2.
              return 2;
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
	}

	/**
	 * 取得该帐号下所有人物数据。
	 * */
	@Override
	public List<AssoResult> getUserDataResult(AssociateObject ao) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        // Null, not an empty list, is returned when the exchange fails, unlike
        // getUserDetailByAccount below.
        List<AssoResult> list = null;
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=getUserDataResult");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setAo(ao);
            dcSend.setSystemId(systemId);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            list = dc.getAssoResultList();        
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        return list;
	}
	
	/**
	 * 根据所选帐号，取得该帐号下的所有人物数据
	 * */
	@Override
	public List<AssoResult> getUserDetailByAccount(AssociateObject ao,
			AssoResult asso) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;
        List<AssoResult> resultList = new ArrayList<AssoResult>();
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=getUserDetailByAccount");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setAo(ao);
            // The given AssoResult travels as ar alongside ao, the same pairing getDetailByAccount
            // uses under a different param value.
            dcSend.setAr(asso);
            dcSend.setSystemId(systemId);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            resultList = dc.getAssoResultList();
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        return resultList;
	}

	/**
	 * Sends personId as the carrier's objectId and returns the reply's currentObjects list of
	 * TaskObject, or an empty list when the exchange fails.
	 */
	public List<TaskObject> getImportPersonAccountArr(String personId) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null;

        List<TaskObject> accountList = new ArrayList<TaskObject>();
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=getImportPersonAccountArr");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setObjectId(personId);
            dcSend.setSystemId(systemId);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            accountList =  dc.getCurrentObjects();
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        return accountList;
	}

	/**
	 * The parameters account and protocolName shadow the static fields with the same names, so the
	 * values passed in, not the static defaults, are sent as paramArr[0] and paramArr[1].
	 */
	public List<Object> getVitalPersonByAccount(String account,String protocolName) {
		URL url = null;
        URLConnection con = null;
        ObjectOutputStream oos=null;
        ObjectInputStream objStream=null; 
        List<Object> personList = new ArrayList<Object>();
        try{
        	url = new URL("http", hostName, port,context+"/servlet/WaitingServlet?param=getVitalPersonByAccount");	
            con = url.openConnection();       
            con.setDoOutput(true);        
            oos = new ObjectOutputStream(con.getOutputStream());
            DataCarrier dcSend = new DataCarrier();
            dcSend.setParamArr(new String[]{account,protocolName});
            dcSend.setSystemId(systemId);
            oos.writeObject(dcSend); 
            oos.flush();
            objStream = new DataCarrierInputStream(con.getInputStream());
            DataCarrier dc = (DataCarrier)objStream.readObject();
            // The reply's returnObjectList holds plain Objects, so callers must cast each element
            // themselves; an empty list comes back on failure.
            personList =  dc.getReturnObjectList();
        }catch(Exception e){
              e.printStackTrace(System.out);
        }finally{
              try{
                  oos.close();
                  objStream.close();
              }catch(Exception e){
                  e.printStackTrace(System.out);
              }
        }	
        return personList;
	}
}
