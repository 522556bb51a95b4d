package com.wx.vmind.newRelation;

import com.wx.util.ConvertUtils;
import com.wx.util.FileUtils;
import com.wx.util.XMLOutputterUtils;
import com.wx.vmind.common.SystemConstants;
import com.wx.vmind.newRelation.spiderclient.data.AppletDaoImpl;
import com.wx.vmind.newRelation.spiderclient.data.AssoResult;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class RelationXmlUtils {

    /**
     * Generates the path itself and creates its directory. Any exception is printed and swallowed,
     * and the path is returned even if nothing was written.
     */
    public static String writeXml(List<AssoResult> list) {
        String path = "";
        try {
            path = getRandomFileName();
            Element root = new Element("Graph");
            Document document = new Document(root);
            getElement(list, root, "", "");
            String dirPath = path.substring(0, path.lastIndexOf("/"));
            FileUtils.mkdirs(dirPath);

            // setFormat below installs a compact format with UTF-8 encoding, and that format
            // governs the text written.
            XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
            FileOutputStream out = new FileOutputStream(path);
            Format newFormat = Format.getCompactFormat();
            newFormat.setEncoding("UTF-8");
            outputter.setFormat(newFormat);

            // Closing pw also closes out, because a PrintWriter closes the stream it wraps.
            PrintWriter pw = new PrintWriter(out);
            outputter.output(document, out);
            pw.flush();
            pw.close();
            out.close();
            System.out.println(document.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }
    
    /**
     * 
     * @param list
     * @param root
     * @param account 具有倒查权限的身份结构体，目标账户
     * @param nodeId 点击节点的编号
     * @throws Exception
     */
    private static void getElement(List<AssoResult> list, Element root, String account, String nodeId) throws Exception {

        // Ids start at 1 and grow by one for each new name. For rows A->B, A->C and B->C, A gets
        // id 1 in fromList, B gets id 2 in toList with from A, and C gets id 3 in toList with from
        // A.
        int index = 1;
        HashMap<String, String> tmpMap = new HashMap<String, String>();
        List<RelationItem> fromList = new ArrayList<RelationItem>();
        List<RelationItem> toList = new ArrayList<RelationItem>();
        List<RelationItem> alltoList = new ArrayList<RelationItem>();

        for (AssoResult asso : list) {
            asso.getTier();
            String from = trimSpecialCode(asso.getFromUserName(), 2);//from姓名
            String to = trimSpecialCode(asso.getToUserName(), 2);//to姓名
            // The protocol comes from the first part of the from name, or from the to name if the
            // from name has fewer than two parts; it is null if neither has two.
            String protocol = trimSpecialCode2(asso.getFromUserName(), asso.getToUserName(), 1);//协议
            String fromIsEntity = trimSpecialCode3(asso.getFromUserName(), 3);
            String toIsEntity = trimSpecialCode3(asso.getToUserName(), 3);
            if (!tmpMap.containsKey(from)) {
                tmpMap.put(from, index + "_" + protocol + "_" + fromIsEntity);
                
                RelationItem fromItem = new RelationItem();
                fromItem.setName(from);
                fromItem.setFrom(from);
                fromItem.setIndex(index);
                fromItem.setTo(to);
                fromItem.setMapKey(from);
                fromList.add(fromItem);
                
                index++;
            }
            if (!tmpMap.containsKey(to)) {
                tmpMap.put(to, index + "_" + protocol + "_" + toIsEntity);
                
                RelationItem toItem = new RelationItem();
                toItem.setName(to);
                toItem.setFrom(from);
                toItem.setIndex(index);
                toItem.setTo(to);
                toItem.setMapKey(to);
                toList.add(toItem);
                
                index++;
            }
            
            // alltoList gets one item per row, duplicates included, so that each sender's "allto"
            // attribute lists every target it has, such as "B;C;" for A in the example above.
            RelationItem alltoItem = new RelationItem();
            alltoItem.setName(to);
            alltoItem.setFrom(from);
            alltoItem.setIndex(index);
            alltoItem.setTo(to);
            alltoItem.setMapKey(to);
            alltoList.add(alltoItem);
            

        }
        
      //去除循环段两头的节点 
        for(int i=0;i<toList.size();i++){
        	RelationItem toItem = toList.get(i);
        	for (int j = 0; j < toList.size(); j++ ) {
        		RelationItem toItemTemp = toList.get(j);
        		if(toItem.getFrom().equals(toItemTemp.getName()) && 
        				toItemTemp.getFrom().equals(toItem.getName())&&
        				!toItem.getName().equals(toItemTemp.getName())){
        			toList.remove(toItem);
        			break;
        		}
        	}
        }
        tmpMap.keySet().iterator();

        for (int i = 0; i < fromList.size(); i++ ) {
        	RelationItem fromItem = fromList.get(i);
            boolean flag = false;
            StringBuffer sb = new StringBuffer("");
            for (int j = 0; j < alltoList.size(); j++ ) {
                RelationItem toItem = alltoList.get(j);
                if (fromItem.getName().equals(toItem.getFrom())) {
                    sb.append(toItem.getName()).append(";");
                }

            }

            // Skips a sender whose name matches the target of a remaining to-item; every other
            // sender becomes a top-level Node at level 1 with pid "0".
            for (int j = 0; j < toList.size(); j++ ) {
                RelationItem toItem = toList.get(j);
                if (fromItem.getFrom().equals(toItem.getTo())) {
                    flag = true;
                    break;
                }
            }

            if (!flag) {
                String key = fromItem.getMapKey();
                Element el = new Element("Node");
                // The map value splits into id, protocol and entity flag at the indexes 0, 1 and
                // 2.
                el.setAttribute("id", tmpMap.get(key).split("_")[0]);
                el.setAttribute("name", key);
                el.setAttribute("protocol", tmpMap.get(key).split("_")[1]);
                el.setAttribute("entity", tmpMap.get(key).split("_")[2]); //根据是否是虚拟实体，区分梯形和圆形
                el.setAttribute("nodeSize", "15");
                el.setAttribute("level", "1");
                el.setAttribute("pid", "0");
                el.setAttribute("isleaf", "true");
                el.setAttribute("to", fromItem.getTo());
                el.setAttribute("allto", sb.toString());

                // 给每一个from节点添加to节点
                fillNode(el, toList, fromItem, tmpMap, 1, tmpMap.get(key).split("_")[0], account, nodeId);
                
                root.addContent(el);
            }
        }

        // Each edge reads fromID and toID from tmpMap, so both names of every row are already
        // keys. Null tier, flag or count values appear as the text "null".
        for (AssoResult asso : list) {
            asso.getTier();
            Element edge = new Element("Edge");
            String from = trimSpecialCode(asso.getFromUserName(), 2);//from姓名
            String to = trimSpecialCode(asso.getToUserName(), 2);//to姓名
            edge.setAttribute("from", from);
            edge.setAttribute("to", to);
            // A from name with no separator comes back whole from trimSpecialCode, so in that case
            // the protocol attribute equals the name itself.
            edge.setAttribute("protocol", trimSpecialCode(asso.getFromUserName(), 1));
            edge.setAttribute("protocolDesc", SystemConstants.getProtocolDescByName(trimSpecialCode(asso.getFromUserName(), 1)));
            edge.setAttribute("tier", asso.getTier() + "");
            edge.setAttribute("aspectFlag", asso.getAspectFlag() + "");
            edge.setAttribute("edgeLabel", asso.getRowcon() + "");

            edge.setAttribute("fromID", tmpMap.get(from).split("_")[0]);
            edge.setAttribute("toID", tmpMap.get(to).split("_")[0]);

            root.addContent(edge);
        }

    }
    /**
     * level is raised before any child is built, so the children of a level-1 root get level 2 and
     * carry the root's id as pid. In the example, A gets B and C as children, and B gets none,
     * because C's from is A. A node is marked as not a leaf as soon as it gets its first child.
     */
    private static void fillNode(Element el, List<RelationItem> toList, RelationItem fromItem, HashMap<String, String> tmpMap, int level, String pid, String account, String nodeId) throws Exception {
        level++ ;
        for (int j = 0; j < toList.size(); j++ ) {
            RelationItem toItem = toList.get(j);
            if (fromItem.getName().equals(toItem.getFrom())) {
                el.removeAttribute("isleaf");
                el.setAttribute("isleaf", "false");

                String key = toItem.getMapKey();
                Element elTo = new Element("Node");
                elTo.setAttribute("id", tmpMap.get(key).split("_")[0]);
                elTo.setAttribute("name", key);
                elTo.setAttribute("protocol", tmpMap.get(key).split("_")[1]);
                elTo.setAttribute("entity", tmpMap.get(key).split("_")[2]); // 根据是否是虚拟实体，区分梯形和圆形
                elTo.setAttribute("nodeSize", "15");
                elTo.setAttribute("level", String.valueOf(level));
                elTo.setAttribute("pid", pid);
                elTo.setAttribute("isleaf", "true");
                elTo.setAttribute("from", toItem.getFrom());
                
                
                fillNode(elTo, toList, toItem, tmpMap, level, tmpMap.get(key).split("_")[0], account, nodeId);
                el.addContent(elTo);
            }
        }
    }



    private static String trimSpecialCode(String s, int position) throws Exception {
        String[] tmp = s.split(" \u222E ");
        if (tmp.length == 1) {
            return tmp[0];
        } else if (tmp.length < position) {
            return null;
        } else {
            return tmp[position - 1];
        }
    }

    /**
     * Falls back to s2 when s1 has fewer than two parts, so the protocol can come from either end
     * of the association.
     */
    private static String trimSpecialCode2(String s1, String s2, int position) {
        String[] tmp = s1.split(" \u222E ");
        if (tmp.length < 2)
            tmp = s2.split(" \u222E ");
        if(tmp.length < 2){
        	return null;
        }
        
        return tmp[position - 1];
    }
    /**
     * Names with fewer than three parts give "false" for the entity flag.
     */
    private static String trimSpecialCode3(String s1, int position) {
        String[] tmp = s1.split(" \u222E ");
        if (tmp.length < position)
            return "false";
        
        return tmp[position - 1];
    }


    /**
     * Both branches use "/" so that writeXml can cut the directory at the last slash. randomStr is
     * one digit from 0 to 9 followed by an unpadded number from 0 to 999, so 7 and 42 give "742".
     * The name joins "S", uid, rid and a yyyyMMddHHmmss timestamp.
     */
    public static String getRandomFileName() {
        String fileName = "";
        String fileSeperator = "";
        if (AppletDaoImpl.os.equals("linux")) {
            fileSeperator = "/";
            String randomStr = String.valueOf((int) (Math.random() * 10)) + String.valueOf((int) (Math.random() * 1000));
            fileName = "/vmind/graphicFile" + fileSeperator + "S" + ConvertUtils.toString(AppletDaoImpl.uid) + ConvertUtils.toString(AppletDaoImpl.rid) + ConvertUtils.toString(new java.util.Date(), "yyyyMMddHHmmss") + randomStr + ".xml";
        } else {
            fileSeperator = "/";
            String randomStr = String.valueOf((int) (Math.random() * 10)) + String.valueOf((int) (Math.random() * 1000));
            fileName = "c:/vmind/graphicFile" + fileSeperator + "S" + ConvertUtils.toString(AppletDaoImpl.uid) + ConvertUtils.toString(AppletDaoImpl.rid) + ConvertUtils.toString(new java.util.Date(), "yyyyMMddHHmmss") + randomStr + ".xml";
        }

        return fileName;
    }

    /**
     * 
     * @param list
     * @param path
     * @return
     * @throws Exception
     */
    public static String writeXml(List<AssoResult> list, String path) throws Exception {
        Element root = new Element("Graph");
        Document document = new Document(root);
        getElement(list, root, "", "");
        //xml 文件路径生成
        String dirPath = path.substring(0, path.lastIndexOf("/"));
        FileUtils.mkdirs(dirPath);
        //生成
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        FileOutputStream out = new FileOutputStream(path);
        Format newFormat = Format.getCompactFormat();
        newFormat.setEncoding("UTF-8");
        outputter.setFormat(newFormat);
        PrintWriter pw = new PrintWriter(out);
        outputter.output(document, out);
        pw.flush();
        pw.close();
        out.close();
        return path;
    }
    
    /**
     * 
     * @param list
     * @param path
     * @param account 图节点的标识，此处为身份结构体中的目标账户
     * @param nodeId 图节点的编号
     * @return
     * @throws Exception
     */
    public static String writeXml(List<AssoResult> list, String path, String account, String nodeId) throws Exception {
        // Works like the two-argument form, but passes account and nodeId on to getElement.
        Element root = new Element("Graph");
        Document document = new Document(root);
        getElement(list, root, account, nodeId);
        //xml 文件路径生成
        String dirPath = path.substring(0, path.lastIndexOf("/"));
        FileUtils.mkdirs(dirPath);//xml path make
        //生成
        XMLOutputter outputter = new XMLOutputterUtils("\t", true, "UTF-8");
        FileOutputStream out = new FileOutputStream(path);
        Format newFormat = Format.getCompactFormat();
        newFormat.setEncoding("UTF-8");
        outputter.setFormat(newFormat);
        PrintWriter pw = new PrintWriter(out);
        outputter.output(document, out);
        pw.flush();
        pw.close();
        out.close();
        return path;
    }

}
