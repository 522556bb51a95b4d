package com.wx.vmind.common;

import com.wx.vmind.domain.business.SystemProtocolSetting;
import com.wx.vmind.system.domain.DeviceEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 为设备生成协议配置文件：&lt;basePath&gt;/protocolConfig/&lt;systemId&gt;/&lt;deviceId&gt;.xml，
 * 内容为该系统各协议的设置项（systemProtocolSetting）
 */
public class VelocityWriter {

	private String basePath;

	/**
	 * basePath：WEB-INF 目录
	 */
	public VelocityWriter(String basePath) {
		this.basePath = basePath;
	}

	public void writeProtocolConfig(int systemId, List<DeviceEx> devices, List<SystemProtocolSetting> settings)
			throws IOException {
		Element root = new Element("protocols");
		root.setAttribute("systemId", String.valueOf(systemId));
		for (SystemProtocolSetting s : settings) {
			Element e = new Element("protocol");
			e.setAttribute("id", String.valueOf(s.getProtocolId()));
			e.setAttribute("name", nvl(s.getProtocolName()));
			e.setAttribute("key", nvl(s.getProtocolKey()));
			e.setAttribute("value", nvl(s.getProtocolValue()));
			e.setAttribute("flag", String.valueOf(s.getFlag()));
			e.setAttribute("viewType", String.valueOf(s.getViewType()));
			e.setAttribute("description", nvl(s.getDescription()));
			root.addContent(e);
		}
		File dir = new File(basePath, "protocolConfig" + File.separator + systemId);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		XMLOutputter out = new XMLOutputter(Format.getPrettyFormat().setEncoding("UTF-8"));
		for (DeviceEx device : devices) {
			Element r = (Element) root.clone();
			r.setAttribute("deviceId", String.valueOf(device.getDeviceId()));
			OutputStream os = new FileOutputStream(new File(dir, device.getDeviceId() + ".xml"));
			try {
				out.output(new Document(r), os);
			} finally {
				os.close();
			}
		}
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}
}
