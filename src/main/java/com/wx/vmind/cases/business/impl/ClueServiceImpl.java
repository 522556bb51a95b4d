package com.wx.vmind.cases.business.impl;

import com.wx.common.business.DefaultServiceTemplate;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.cases.business.ClueService;
import com.wx.vmind.cases.dao.ClueDao;
import com.wx.vmind.cases.domain.BwFilterEx;
import com.wx.vmind.cases.domain.ClueEx;
import com.wx.vmind.cases.domain.ClueTypeEx;
import com.wx.vmind.cases.domain.QueryClue;
import com.wx.vmind.common.ClueConfig;
import com.wx.vmind.common.Global;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.domain.business.ClueContent;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.SystemProtocolSetting;
import com.wx.vmind.system.dao.DeviceDao;
import com.wx.vmind.system.dao.LogDao;
import com.wx.vmind.system.dao.ProtocolDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 线索服务。下发给采集设备的配置写成 XML 文件:
 * &lt;path&gt;/config/filter_&lt;systemId&gt;.xml(在控线索), device_&lt;systemId&gt;.xml, protocol_&lt;systemId&gt;.xml;
 * 守网("swordNet")设备的写在 &lt;path&gt;/swordNet/ 下, 邮件/网络两类线索按 clue-config 中线索类型的 swordNet 属性(mail/net)
 * 写到 Global.CONFIG_DIR/swordNet/mail.xml、net.xml。
 */
public class ClueServiceImpl extends DefaultServiceTemplate implements ClueService {

	private static final String SWORD_NET = "swordNet";

	private ClueDao clueDao = null;
	private DeviceDao deviceDao = null;
	private LogDao logDao = null;
	private ProtocolDao protocolDao = null;

	public void setClueDao(ClueDao clueDao) {
		this.clueDao = clueDao;
	}

	public void setDeviceDao(DeviceDao deviceDao) {
		this.deviceDao = deviceDao;
	}

	public void setLogDao(LogDao logDao) {
		this.logDao = logDao;
	}

	public void setProtocolDao(ProtocolDao protocolDao) {
		this.protocolDao = protocolDao;
	}

	/**
	 * 线索类型在 clue-config 中的 swordNet 属性; 未配置时为 null
	 */
	private static String getSwordNetType(int clueTypeId) {
		ClueTypeEx type = ClueConfig.getClueConfig(clueTypeId);
		return type == null ? null : type.getSwordNet();
	}

	/**
	 * 在控线索写成 &lt;filter systemId=".."&gt;&lt;clue ...&gt;&lt;content key=".." value=".."/&gt;&lt;/clue&gt;&lt;/filter&gt;;
	 * swordNetType 非 null 时只写该守网类型("" 表示任一守网类型)的线索
	 */
	private Element filterElement(int systemId, String swordNetType) throws DaoException {
		Element root = new Element("filter");
		root.setAttribute("systemId", String.valueOf(systemId));
		for (ClueEx clue : clueDao.getControlClueList(systemId)) {
			if (swordNetType != null) {
				String type = getSwordNetType(clue.getClueTypeId());
				if (type == null || "".equals(type) || !("".equals(swordNetType) || swordNetType.equals(type))) {
					continue;
				}
			}
			Element item = new Element("clue");
			item.setAttribute("id", String.valueOf(clue.getClueId()));
			item.setAttribute("clueTypeId", String.valueOf(clue.getClueTypeId()));
			item.setAttribute("isTrust", String.valueOf(clue.getIsTrust()));
			item.setAttribute("name", clue.getName() == null ? "" : clue.getName());
			if (clue.getContentList() != null) {
				for (Object o : clue.getContentList()) {
					ClueContent content = (ClueContent) o;
					Element c = new Element("content");
					c.setAttribute("key", content.getClueKey() == null ? "" : content.getClueKey());
					c.setAttribute("value", content.getClueValue() == null ? "" : content.getClueValue());
					item.addContent(c);
				}
			}
			root.addContent(item);
		}
		return root;
	}

	private static void write(Element root, File file) throws IOException {
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			new XMLOutputter(Format.getPrettyFormat().setEncoding("UTF-8")).output(new Document(root), out);
		} finally {
			out.close();
		}
	}

	public void writerFilterConfig(UserContext uc, String path) throws Exception {
		int systemId = uc.getSystemId();
		if (path.startsWith(SWORD_NET)) {
			write(filterElement(systemId, ""), new File(path.substring(SWORD_NET.length()), SWORD_NET
					+ "/filter_" + systemId + ".xml"));
		} else {
			write(filterElement(systemId, null), new File(path, "config/filter_" + systemId + ".xml"));
		}
	}

	private void writeSwordNetFile(SystemLog sysLog, UserContext uc, String type) throws DaoException {
		try {
			write(filterElement(uc.getSystemId(), type), new File(Global.CONFIG_DIR, SWORD_NET + "/" + type + ".xml"));
		} catch (IOException e) {
			throw new DaoException(e);
		}
		logDao.createSystemLog(sysLog);
	}

	public void writeSwordNetMailFile(SystemLog sysLog, UserContext uc) throws DaoException {
		writeSwordNetFile(sysLog, uc, "mail");
	}

	public void writeSwordNetNetFile(SystemLog sysLog, UserContext uc) throws DaoException {
		writeSwordNetFile(sysLog, uc, "net");
	}

	/**
	 * 写设备清单后重写线索过滤配置
	 */
	public void writerDeviceConfig(UserContext uc, List deviceList, String path) throws Exception {
		Element root = new Element("devices");
		root.setAttribute("systemId", String.valueOf(uc.getSystemId()));
		if (deviceList != null) {
			for (Object o : deviceList) {
				Device device = (Device) o;
				Element item = new Element("device");
				item.setAttribute("id", String.valueOf(device.getDeviceId()));
				item.setAttribute("ip", device.getIp() == null ? "" : device.getIp());
				item.setAttribute("status", String.valueOf(device.getStatus()));
				item.setAttribute("cityId", String.valueOf(device.getCityId()));
				root.addContent(item);
			}
		}
		write(root, new File(path, "config/device_" + uc.getSystemId() + ".xml"));
		writerFilterConfig(uc, path);
	}

	private List<SystemProtocolSetting> getProtocolSetting(int systemId) throws Exception {
		return protocolDao.getSystemProtocolSetting(systemId);
	}

	public void writerProtocolConfig(int systemId, UserContext uc, String path) throws Exception {
		Element root = new Element("protocols");
		root.setAttribute("systemId", String.valueOf(systemId));
		for (SystemProtocolSetting setting : getProtocolSetting(systemId)) {
			Element item = new Element("protocol");
			item.setAttribute("id", String.valueOf(setting.getProtocolId()));
			item.setAttribute("key", setting.getProtocolKey() == null ? "" : setting.getProtocolKey());
			item.setAttribute("value", setting.getProtocolValue() == null ? "" : setting.getProtocolValue());
			root.addContent(item);
		}
		write(root, new File(path, "config/protocol_" + systemId + ".xml"));
	}

	/**
	 * 协议参数导出为 xls: 协议编号, 协议名称, 参数, 值
	 */
	public void exportProtocol(OutputStream out, String systemId) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		Sheet sheet = wb.createSheet("protocol");
		int r = 0;
		for (SystemProtocolSetting setting : getProtocolSetting(Integer.parseInt(systemId))) {
			Row row = sheet.createRow(r++);
			row.createCell(0).setCellValue(setting.getProtocolId());
			row.createCell(1).setCellValue(setting.getProtocolName());
			row.createCell(2).setCellValue(setting.getProtocolKey());
			row.createCell(3).setCellValue(setting.getProtocolValue());
		}
		wb.write(out);
	}

	/**
	 * 同系统、同类型、同黑白名单、同内容编码的未删除线索(不含自身)已存在
	 */
	public boolean isExistClue(BwFilterEx clue) throws Exception {
		return clueDao.isExistClue(clue.getSystemId(), clue.getClueTypeId(), clue.getIsTrust(), clue.getContentCode(),
				clue.getClueId());
	}

	public List getClueDeviceType(int deviceType, UserContext uc, QueryClue query) throws Exception {
		return deviceDao.getDeviceCategory(deviceType, uc);
	}

	public void removeClue(SystemLog sysLog, QueryClue query, ClueEx[] clues) throws Exception {
		try {
			beginTransaction(clueDao, logDao);
			clueDao.removeClue(clues);
			logDao.createSystemLog(sysLog);
			commitTransaction(clueDao, logDao);
		} finally {
			endTransaction(clueDao, logDao);
		}
	}

	/**
	 * 告警资料在采集库中, 采集库编号取系统 1 的数据库
	 */
	public void setRead(BigDecimal dataId, String tableName) throws Exception {
		clueDao.setRead(VistaFactory.getUserContext(1, 1).getAllSystemTypeDbid(1), dataId, tableName);
	}

	public ClueEx getClueInfo(int clueId) throws Exception {
		return clueDao.getClueInfo(clueId);
	}

	public <T> T invokeService(T t, Object... objects) {
		return null;
	}
}
