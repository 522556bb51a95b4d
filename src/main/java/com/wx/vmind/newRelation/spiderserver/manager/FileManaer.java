/*
 * Writes an association graph held in a DataCarrier to an XML file, or deletes such a file, acting
 * only on paths inside the folder checked by inGraphFolder. saveXmlFile builds a JDOM tree under a
 * relation root with four sections in order: conditions from the current task objects, vertices,
 * virtuals and edges. As it writes vertices it numbers them and fills two maps from id to value
 * and from id to protocol name. The virtuals and edges sections then look ids up in those maps, so
 * vertices must be built first.
 */
package com.wx.vmind.newRelation.spiderserver.manager;

import com.wx.util.ConvertUtils;
import com.wx.util.FileUtils;
import com.wx.util.XMLOutputterUtils;
import com.wx.vmind.newRelation.RelationXmlUtils;
import com.wx.vmind.newRelation.spiderclient.data.AssoEdge;
import com.wx.vmind.newRelation.spiderclient.data.AssoResult;
import com.wx.vmind.newRelation.spiderclient.data.AssoVertex;
import com.wx.vmind.newRelation.spiderclient.data.DataCarrier;
import com.wx.vmind.newRelation.spiderclient.data.UserObject;
import com.wx.vmind.newRelation.spiderclient.task.TaskObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Holds only static methods and no fields, so calls share nothing except the files they touch.
 */
public class FileManaer 
{
	/*
	 * Whether file lies in the folder the program writes graph files into (that of RelationXmlUtils.getRandomFileName)
	 */
	static boolean inGraphFolder(String file) throws IOException
	{
		// Canonical paths resolve "." and ".." segments, so a name like graphDir/../other.xml is
		// compared by the folder it really lands in.
		String dir = new File(RelationXmlUtils.getRandomFileName()).getParentFile().getCanonicalPath();
		// The appended separator makes the file lie strictly below the folder: with dir
		// /data/graph, /data/graph/a.xml passes but /data/graphx/a.xml and /data/graph itself
		// fail.
		return new File(file).getCanonicalPath().startsWith(dir + File.separator);
	}

	/*
	 * 删除.xml文件
	 */
	public static void delXmlFile(String file) throws IOException
	{
		// The path is printed on every call, including calls that then delete nothing.
		System.out.println("file="+file);
		File f = new File(file);
		// A missing file or one outside the graph folder is skipped silently, and the caller is
		// not told which case occurred.
		if(f.exists() && inGraphFolder(file))
		{
			f.delete();
		}
	}
	
	/**
	 * Returns 0 without touching the disk when the target path is outside the graph folder.
	 * Returns 1 once the XML has been written. Any exception is thrown to the caller rather than
	 * turned into 0.
	 */
	public static int saveXmlFile(DataCarrier dc) throws Exception
	{
		int flag = 0;// 0--失败 1--成功
		if (!inGraphFolder(dc.getFileFullName()))
			return flag;

		List<AssoVertex> vertexList = dc.getSaveVertexList();
		List<AssoEdge> edgeList = dc.getSaveEdgeList();
		List<TaskObject> cuurentObjects = dc.getCurrentObjects();
		
		Element root = new Element("relation");
		Document document = new Document(root);
		
		Element conditions = new Element("conditions");
		// Each task object becomes one protocol element with its children in a fixed order. An
		// empty list leaves conditions empty but still present.
		for(TaskObject to : cuurentObjects)
		{
			Element protocol = null;
			Element name = null;
			Element account = null;
			Element ranklow = null;
			Element rankhigh = null;
			Element start = null;
			Element end = null;
			Element associateValve = null;
			Element vIdentityCount = null;
			Element mutiprotocolName = null;
			Element importDataFlag = null;
			
			protocol = new Element("protocol");
			name = new Element("name");
			
			account = new Element("account");
			ranklow = new Element("ranklow");
			rankhigh = new Element("rankhigh");
			start = new Element("start");
			end = new Element("end");
			associateValve = new Element("associateValve");
			vIdentityCount = new Element("vIdentityCount");
			mutiprotocolName = new Element("mutiprotocolName");
			
			importDataFlag = new Element("importDataFlag");
			name.setText(to.getProtocolName());			
			
			
			account.setText(to.getAccount());
			// The begin and end frequencies are stored as ranklow and rankhigh.
			ranklow.setText(ConvertUtils.toString(to.getBegFrequency()));
			rankhigh.setText(ConvertUtils.toString(to.getEndFrequency()));
			start.setText(to.getBegTime());
			end.setText(to.getEndTime());
			importDataFlag.setText(ConvertUtils.toString(to.getImportDataFlag()));
			
			associateValve.setText(ConvertUtils.toString(to.getAssociateValve()));


			vIdentityCount.setText(ConvertUtils.toString(to.getVIdentityCount()));
			mutiprotocolName.setText(new String(ConvertUtils.toString(to.getMutiprotocolName()).getBytes("UTF-8"), "UTF-8"));


			protocol.addContent(name);
			
			
			protocol.addContent(account);
			protocol.addContent(ranklow);
			protocol.addContent(rankhigh);
			protocol.addContent(start);
			protocol.addContent(end);
			protocol.addContent(importDataFlag);
			
			protocol.addContent(associateValve);
			
			
			protocol.addContent(vIdentityCount);
			protocol.addContent(mutiprotocolName);
			
			conditions.addContent(protocol);
		}
		root.addContent(conditions);
		Element vertices = new Element("vertices");
		root.addContent(vertices);
		
		// Ids are handed out in list order: one for a single vertex and one per content entry of a
		// complicated vertex. For example, [single, complicated with 2 contents, single] gets ids
		// 1, 2, 3, 4.
		int count = 1;
		// Both maps are keyed by the id text, so they hold exactly one entry per vertex element
		// written.
		HashMap hm = new HashMap(); // vertexId, account
		HashMap hm2 = new HashMap(); // vertexId, protocolName
		for(AssoVertex av : vertexList)
		{
			// Vertices of any other type are left out and use no id, and the virtuals loop below
			// skips them in the same way.
			if(av.getType() == UserObject.vertex_type_single)
			{
				Element vertex = new Element("vertex");
				Element protocol = null;
				Element id = null;
				Element value = null;
				
				Element multiAccount = null;
				Element multiProtocol = null;
				Element multiFlag = null;
				Element ifGroup = null;
				
				
				protocol = new Element("protocol");
				id = new Element("id");
				value = new Element("value");
				
				multiAccount = new Element("multiAccount");
				multiProtocol = new Element("multiProtocol");
				multiFlag = new Element("multiFlag");
				ifGroup = new Element("ifGroup");
				
				protocol.setText(new String(ConvertUtils.toString(av.getProtocolName()).getBytes("UTF-8"), "UTF-8"));
				id.setText(ConvertUtils.toString(count++));
				value.setText(new String(ConvertUtils.toString(av.getContent()).getBytes("UTF-8"), "UTF-8"));
				
				multiAccount.setText(new String(av.getMultiAccount().getBytes("UTF-8"), "UTF-8"));
				
				multiProtocol.setText(new String(av.getMultiProtocol().getBytes("UTF-8"), "UTF-8"));
				multiFlag.setText(new String(av.getMultiFlag().getBytes("UTF-8"), "UTF-8"));
				// The value no marks a standalone vertex, and the complicated branch writes yes
				// for each of its members.
				ifGroup.setText("no");
				
				
				
				
				vertex.addContent(protocol);
				vertex.addContent(id);
				vertex.addContent(value);
				
				vertex.addContent(multiAccount);
				vertex.addContent(multiProtocol);
				vertex.addContent(multiFlag);
				vertex.addContent(ifGroup);
				
				
				
				vertices.addContent(vertex);
				
				hm.put(id.getText(), value.getText());
				hm2.put(id.getText(), protocol.getText());
			}
			else if(av.getType() == UserObject.vertex_type_complicated)
			{
				// The five lists are read in parallel by index i, so each must hold at least as
				// many entries as contents.
				List contents = av.getContentArray();
				List protocolNames = av.getProtocolNameArray();
				List multiProtocols = av.getMultiProtocolArray();
				List multiAccounts = av.getMultiAccountArray();
				List multiFlags = av.getMultiFlagArray();
				for(int i=0; i<contents.size(); i++)
				{
					Element multiAccount = new Element("multiAccount");
					Element multiProtocol = new Element("multiProtocol");
					Element multiFlag = new Element("multiFlag");
					
					multiAccount.setText(new String(((String)multiAccounts.get(i)).getBytes("UTF-8"), "UTF-8"));
					
					multiProtocol.setText(new String(((String)multiProtocols.get(i)).getBytes("UTF-8"), "UTF-8"));
					multiFlag.setText(new String(((String)multiFlags.get(i)).getBytes("UTF-8"), "UTF-8"));
					
					Element vertex = new Element("vertex");
					Element protocol = null;
					Element id = null;
					Element value = null;
					Element ifGroup = null;
					protocol = new Element("protocol");
					id = new Element("id");
					value = new Element("value");
					ifGroup = new Element("ifGroup");
					ifGroup.setText("yes");
					
					protocol.setText(new String(ConvertUtils.toString(protocolNames.get(i)).getBytes("UTF-8"), "UTF-8"));
					id.setText(ConvertUtils.toString(count++));
					value.setText(new String(ConvertUtils.toString(contents.get(i)).getBytes("UTF-8"), "UTF-8"));
					
					
					vertex.addContent(protocol);
					vertex.addContent(id);
					vertex.addContent(value);
					
					vertex.addContent(multiAccount);
					vertex.addContent(multiProtocol);
					vertex.addContent(multiFlag);
					vertex.addContent(ifGroup);
					
					
					
					vertices.addContent(vertex);

					hm.put(id.getText(), value.getText());
					hm2.put(id.getText(), protocol.getText());
				}
			}
		}
		Element virtuals = new Element("virtuals");
		root.addContent(virtuals);
		
		// Virtual ids form their own sequence starting again at 1, one per complicated vertex.
		count = 1;
		String vidText = "";
		// vidStart follows the same steps as count did above, so at each complicated vertex it
		// equals the id given to that vertex's first content entry.
		int vidStart = 1; // first vertexId of the current group
		for(AssoVertex av : vertexList)
		{
			if(av.getType() == UserObject.vertex_type_single)
			{
				// A single vertex took one id above, so the start moves past it.
				vidStart++;
			}
			else if(av.getType() == UserObject.vertex_type_complicated)
			{
				List contents = av.getContentArray();
				List protocolNames = av.getProtocolNameArray();
				
				Element virtual = new Element("virtual");
				Element vid = null;
				Element groupName = null;
				
				Element id = null;
				Element status = null;
				
				
				id = new Element("id");
				id.setText(ConvertUtils.toString(count++));
				
				StringBuffer sb = new StringBuffer("");
				for(int i=0; i<contents.size(); i++)
				{
					// For entry i, the id vidStart+i is collected only if the protocol stored for
					// it also equals protocolNames[i].
					for(Iterator it=hm.keySet().iterator(); it.hasNext();)
					{
						String tmp = ConvertUtils.toString(it.next());
						if(ConvertUtils.toString(protocolNames.get(i)).equals(new String(((String)hm2.get(tmp)).getBytes("UTF-8"), "UTF-8"))
								&& tmp.equals(ConvertUtils.toString(vidStart + i)))
						{
							sb.append(tmp + ",");
						}
					}
					String tmp = sb.toString();
					// The trailing comma is dropped. With ids 2 and 3 collected, sb holds "2,3,"
					// and vidText becomes "2,3".
					vidText = tmp.substring(0, tmp.length()-1);
				}
				// Advancing by the group size keeps vidStart in step for the next vertex. In the
				// example it goes from 2 to 4.
				vidStart += contents.size();
				vid = new Element("vid");
				vid.setText(vidText);
				
				status = new Element("status");
				status.setText(ConvertUtils.toString(av.getStatus()));
				
				groupName = new Element("groupName");
				groupName.setText(ConvertUtils.toString(av.getGroupName()));
				
				
				
				virtual.addContent(id);
				virtual.addContent(vid);
				virtual.addContent(status);
				virtuals.addContent(virtual);
				
				// groupName is added after virtual is already attached to virtuals, but it still
				// becomes the last child of that virtual, after status.
				virtual.addContent(groupName);
			}
		}
		
		Element edges = new Element("edges");
		root.addContent(edges);
		// Every edge gets type, direction, source and target in that order. Source and target are
		// filled by type below, and unknown types keep them empty.
		for(AssoEdge singleEdge : edgeList)
		{
			Element edge = new Element("edge");
			
			Element type = new Element("type");
			Element direction = new Element("direction");
			type.setText(ConvertUtils.toString(singleEdge.getType()));
			direction.setText(ConvertUtils.toString(singleEdge.getDirection()));
			
			Element source = new Element("source");
			Element target = new Element("target");
			
			edge.addContent(type);
			edge.addContent(direction);
			edge.addContent(source);
			edge.addContent(target);

			// An automatic edge also carries eaccount, rowcon and protocolName, added in that
			// order after target.
			if(singleEdge.getType() == UserObject.edge_create_auto)
			{
				Element rowcon = new Element("rowcon");
				Element eaccount = new Element("eaccount");
				List<AssoResult> ls = singleEdge.getAccountInfo();
				StringBuffer sb = new StringBuffer();
				for(AssoResult result: ls)
				{
					sb.append(result.getProtocolName()+" \u222e ");
					sb.append(result.getFromUserName()+" \u222e ");
					sb.append(result.getToUserName()+" \u222e ");
					sb.append(result.getGameServerName()+" \u222e ");
					sb.append(result.getRowcon()+" $ ");
				}
				// This cuts off only the final separator. Two results give "p ∮ a ∮ b ∮ s ∮ r1 $ p
				// ∮ c ∮ d ∮ s ∮ r2".
				String str = sb.toString().substring(0, sb.toString().lastIndexOf(" $ "));
				eaccount.setText(new String(ConvertUtils.toString(str).getBytes("UTF-8"), "UTF-8"));
				edge.addContent(eaccount);
				
				
				
				AssoResult ar = singleEdge.getAr();
				
				String sourceId = "";
				String targetId = "";
				// The ends are found by protocol name alone. A vertex matching the from-protocol
				// becomes the source, and only otherwise can it become the target. When several
				// vertices match, the one visited last in HashMap order wins. With no match, the
				// end stays empty.
				for(Iterator it=hm.keySet().iterator(); it.hasNext();)
				{
					String tmp = ConvertUtils.toString(it.next());
					if(ConvertUtils.toString(new String(ar.getFromProtocolName().getBytes("UTF-8"), "UTF-8")).equals(hm2.get(tmp)))
					{
						sourceId = tmp;
					}
					else if(ConvertUtils.toString(new String(ar.getToProtocolName().getBytes("UTF-8"), "UTF-8")).equals(hm2.get(tmp)))
					{
						targetId = tmp;
					}
				}
				source.setText(sourceId);
				target.setText(targetId);
				rowcon.setText(ConvertUtils.toString(ar.getRowcon()));
				edge.addContent(rowcon);
				
				
				Element protocolName = new Element("protocolName");
				protocolName.setText(ConvertUtils.toString(ar.getProtocolName()));
				edge.addContent(protocolName);
			}
			else if(singleEdge.getType() == UserObject.edge_create_manual)
			{
				AssoResult ar = singleEdge.getAr();
				
				String sourceId = "";
				String targetId = "";
				// A manual edge matches its ends on the vertex value against the from and to user
				// names, with the same last-match-wins rule.
				for(Iterator it=hm.keySet().iterator(); it.hasNext();)
				{
					String tmp = ConvertUtils.toString(it.next());
					if(ConvertUtils.toString(ar.getFromUserName()).equals(hm.get(tmp)))
					{
						sourceId = tmp;
					}
					else if(ConvertUtils.toString(ar.getToUserName()).equals(hm.get(tmp)))
					{
						targetId = tmp;
					}
				}
				source.setText(sourceId);
				target.setText(targetId);
			}
			else if(singleEdge.getType() == UserObject.edge_create_merge)
			{
				AssoResult ar = singleEdge.getAr();
				
				String sourceId = "";
				String targetId = "";
				// A merge edge needs both the value and the protocol name of a vertex to match
				// before that vertex is taken as an end.
				for(Iterator it=hm.keySet().iterator(); it.hasNext();)
				{
					String tmp = ConvertUtils.toString(it.next());
					if((ConvertUtils.toString(ar.getFromUserName()).equals(hm.get(tmp))) && 
							(ConvertUtils.toString(ar.getFromProtocolName()).equals(hm2.get(tmp))))
					{
						sourceId = tmp;
					}
					else if(ConvertUtils.toString(ar.getToUserName()).equals(hm.get(tmp)) && 
							(ConvertUtils.toString(ar.getToProtocolName()).equals(hm2.get(tmp))))
					{
						targetId = tmp;
					}
				}
				source.setText(sourceId);
				target.setText(targetId);
			}
			edges.addContent(edge);
		}

		// The directory is taken up to the last forward slash, so /data/graph/a.xml gives
		// /data/graph. That path is passed to FileUtils.mkdirs before the file is opened.
		String dirPath = dc.getFileFullName().substring(0,dc.getFileFullName().lastIndexOf("/"));
		FileUtils.mkdirs(dirPath);

		XMLOutputter outputter =  new XMLOutputterUtils("\t",true,"UTF-8");
		FileOutputStream out = new FileOutputStream(dc.getFileFullName());
		 
		// JDOM's compact format is set with its encoding as UTF-8, so the written declaration
		// names UTF-8.
		Format newFormat = Format.getCompactFormat();
		newFormat.setEncoding("UTF-8");
		outputter.setFormat(newFormat);
		// write with the same charset the XML declaration announces
		PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
		outputter.output(document, pw);
		pw.flush();
		pw.close();
		out.close();
		
		// The success flag is set only after the writer has been flushed and closed.
		flag = 1;
		return flag;
	}
	
	
	
	
	
	
	public static void main(String[] args)
	{
		
	}
}
