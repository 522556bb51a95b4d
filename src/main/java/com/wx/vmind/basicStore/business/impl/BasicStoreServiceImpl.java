package com.wx.vmind.basicStore.business.impl;

import com.wx.common.domain.Entity;
import com.wx.dbm.util.PropertyUtils;
import com.wx.util.ConvertUtils;
import com.wx.util.IPv4;
import com.wx.vmind.basicStore.business.BasicStoreService;
import com.wx.vmind.basicStore.dao.BasicStoreDao;
import com.wx.vmind.basicStore.domain.BasicStoreQuery;
import com.wx.vmind.basicStore.domain.LocationInfo;
import com.wx.vmind.basicStore.domain.SecondIdEntityCard;
import com.wx.vmind.common.BaseService;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.ProtocolConfig;
import com.wx.vmind.common.SystemConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.domain.business.DataSource;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.SystemParam;
import com.wx.vmind.extend.domain.ParameterEx;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.struts.upload.FormFile;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 基础库Service。类别（basicStoreTypeId）的实体类与字段取自 basicStore-config.xml（ProtocolConfig）；
 * 字段 type：0 int，1 long，2 时间，3 字符串，4 IP（数值）。
 */
public class BasicStoreServiceImpl extends BaseService implements BasicStoreService {

	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private BasicStoreDao basicStoreDao = null;

	public void setBasicStoreDao(BasicStoreDao basicStoreDao) {
		this.basicStoreDao = basicStoreDao;
	}

	public <T> T invokeService(T t, Object... objects) {
		return null;
	}

	/**
	 * 调用方传入 (page, uc, 查询实体, 配置文件路径, 类别ID)
	 */
	public PageData getBasicStoreList(Page page, UserContext userContext, Entity searchCondition, String cls,
			String orderBy) throws Exception {
		ProtocolConfig pc = new ProtocolConfig();
		List<ParameterEx> params = pc.getParameters(cls, orderBy);
		List list = basicStoreDao.getBasicStoreList(page, userContext, searchCondition, searchCondition.getClass(), params);
		return new PageData(page, list);
	}

	public String getPrimaryName(Entity clazz) throws Exception {
		return basicStoreDao.getPrimaryName(clazz.getClass());
	}

	public void createBasicStore(UserContext userContext, SystemLog objSystemLog, Entity value) throws Exception {
		try {
			beginTransaction(basicStoreDao, logDao);
			basicStoreDao.createBasicStore(userContext, value);
			logDao.createSystemLog(objSystemLog);
			commitTransaction(basicStoreDao, logDao);
		} finally {
			endTransaction(basicStoreDao, logDao);
		}
	}

	/**
	 * 调用方传入 (uc, 实体, 配置文件路径, 类别ID, create|modify)
	 */
	public boolean checkBasicStore(UserContext userContext, Entity value, String idName, String orgId, String mode)
			throws Exception {
		List<ParameterEx> params = new ProtocolConfig().getParameters(idName, orgId);
		return basicStoreDao.checkBasicStore(userContext, value, params, mode, orgId);
	}

	public void removeBasicStore(UserContext userContext, SystemLog objSystemLog, Class cls, String[] ids)
			throws Exception {
		try {
			beginTransaction(basicStoreDao, logDao);
			basicStoreDao.removeBasicStore(userContext, cls, ids);
			logDao.createSystemLog(objSystemLog);
			commitTransaction(basicStoreDao, logDao);
		} finally {
			endTransaction(basicStoreDao, logDao);
		}
	}

	public Entity getBasicStoreById(UserContext userContext, Class cls, String id) throws Exception {
		return basicStoreDao.getBasicStoreById(userContext, cls, id);
	}

	public Entity getSecondIdEntityCardById(UserContext userContext, String id) throws Exception {
		return basicStoreDao.getSecondIdEntityCardById(userContext, id);
	}

	public void modifyBasicStore(UserContext userContext, SystemLog objSystemLog, Entity value) throws Exception {
		try {
			beginTransaction(basicStoreDao, logDao);
			basicStoreDao.modifyBasicStore(userContext, value);
			logDao.createSystemLog(objSystemLog);
			commitTransaction(basicStoreDao, logDao);
		} finally {
			endTransaction(basicStoreDao, logDao);
		}
	}

	public Entity getBasicStore(UserContext userContext, Entity entity, List<ParameterEx> ex) throws Exception {
		return basicStoreDao.getBasicStore(userContext, entity, ex);
	}

	/**
	 * 输出 dhtmlx 树：根节点 cls，子节点 id 为参数值、text 为参数名
	 */
	public void createSourceTree(List<SystemParam> list, OutputStream out, String cls) throws Exception {
		Element tree = new Element("tree");
		tree.setAttribute("id", "0");
		Element root = new Element("item");
		root.setAttribute("id", "-1");
		root.setAttribute("text", cls == null ? "" : cls);
		root.setAttribute("open", "1");
		tree.addContent(root);
		if (list != null) {
			for (SystemParam sp : list) {
				Element item = new Element("item");
				item.setAttribute("id", sp.getParamValue() == null ? "" : sp.getParamValue());
				item.setAttribute("text", sp.getParamName() == null ? "" : sp.getParamName());
				root.addContent(item);
			}
		}
		new XMLOutputter(Format.getPrettyFormat().setEncoding("UTF-8")).output(new Document(tree), out);
		out.flush();
	}

	/**
	 * 调用方传入 (page, uc, 查询条件, 实体类, 字段, 类别ID)；结果另存入查询条件的 list 供下载
	 */
	public PageData queryBasicStore(Page page, UserContext userContext, BasicStoreQuery searchCondition, Class cls,
			List<ParameterEx> ex, String orderBy) throws Exception {
		List list = basicStoreDao.queryBasicStore(page, userContext, searchCondition, cls, ex, orderBy);
		if (list == null) {
			list = new ArrayList();
		}
		searchCondition.setList(list);
		return new PageData(page, list);
	}

	public void downloadBasicStoreModel(HttpServletResponse response, Class cls, List<ParameterEx> ex)
			throws Exception {
		write(response, cls, columns(ex), new ArrayList());
	}

	public List getBasicStoreByIds(UserContext userContext, Class cls, String... ids) throws Exception {
		return basicStoreDao.getBasicStoreByIds(userContext, cls, ids);
	}

	public void downloadBasicStoreList(HttpServletResponse response, List list, Class cls, List<ParameterEx> ex)
			throws Exception {
		write(response, cls, columns(ex), list);
	}

	/**
	 * 读取导入文件（第一行为标题，按字段的 lable 或 name 对应列），合格的记录批量入库；
	 * 不合格的记录放入请求属性 errList。调用方传入 (request, uc, 日志, 文件, 字段, 实体, 类名, 类别ID, 错误文件路径, 配置文件路径)
	 */
	public void uploadBasicStore(HttpServletRequest request, UserContext userContext, SystemLog objSystemLog,
			FormFile document, List ex, Entity errFile, String errFileId, String errFileName, String errFileRowCount,
			String errFileType) throws Exception {
		List<ParameterEx> params = ex;
		String primary = basicStoreDao.getPrimaryName(errFile.getClass());
		List entities = parseUploadBasicStore(document, params, errFileId);
		List okList = new ArrayList();
		List errList = new ArrayList();
		for (Object o : entities) {
			Entity entity = (Entity) o;
			if (entity.getProperties() == null || entity.getProperties().isEmpty()
					|| !isComplete(entity, params, primary)) {
				errList.add(entity);
				continue;
			}
			PropertyUtils.setProperty(entity, "cityid", userContext.getUsers().getCityId());
			if (basicStoreDao.checkBasicStore(userContext, entity, params, "create", errFileName)) {
				okList.add(entity);
			} else {
				errList.add(entity);
			}
		}
		if (!okList.isEmpty()) {
			try {
				beginTransaction(basicStoreDao, logDao);
				basicStoreDao.batchCreateBasicStore(userContext, okList);
				logDao.createSystemLog(objSystemLog);
				commitTransaction(basicStoreDao, logDao);
			} finally {
				endTransaction(basicStoreDao, logDao);
			}
		}
		request.setAttribute("errList", errList);
	}

	/**
	 * mappingCls 为实体类名
	 */
	public List parseUploadBasicStore(FormFile document, List cls, String mappingCls) throws Exception {
		List<ParameterEx> params = cls;
		List result = new ArrayList();
		Workbook wb = WorkbookFactory.create(document.getInputStream());
		try {
			Sheet sheet = wb.getSheetAt(0);
			DataFormatter df = new DataFormatter();
			Row title = sheet.getRow(sheet.getFirstRowNum());
			if (title == null) {
				return result;
			}
			Map<Integer, ParameterEx> colMap = new HashMap<Integer, ParameterEx>();
			for (int c = 0; c < title.getLastCellNum(); c++) {
				String head = text(df, title.getCell(c));
				for (ParameterEx pe : params) {
					if (head.equals(pe.getLable()) || head.equalsIgnoreCase(pe.getName())) {
						colMap.put(c, pe);
					}
				}
			}
			for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (row == null) {
					continue;
				}
				Entity entity = (Entity) Class.forName(mappingCls).newInstance();
				boolean empty = true;
				for (Map.Entry<Integer, ParameterEx> e : colMap.entrySet()) {
					String v = text(df, row.getCell(e.getKey()));
					if (v.length() == 0) {
						continue;
					}
					empty = false;
					try {
						setValue(entity, e.getValue(), v);
					} catch (Exception ignore) {
						// 值无法转换：该字段留空，记录按不完整处理
					}
				}
				if (!empty) {
					result.add(entity);
				}
			}
		} finally {
			wb.close();
		}
		return result;
	}

	/**
	 * 调用方传入 (request, response, page, uc, 查询条件, 字段, 实体类, 类别ID)：逐页查询后整体导出
	 */
	public void downloadBasicSoteAll(HttpServletRequest request, HttpServletResponse response, Page page,
			UserContext userContext, BasicStoreQuery searchCondition, List<ParameterEx> ex, Class cls, String orderBy)
			throws Exception {
		List all = new ArrayList();
		page.setPage(1);
		page.setPageSize(5000);
		while (true) {
			List list = basicStoreDao.queryBasicStore(page, userContext, searchCondition, cls, ex, orderBy);
			if (list == null || list.isEmpty()) {
				break;
			}
			all.addAll(list);
			if (list.size() < page.getPageSize()) {
				break;
			}
			page.setPage(page.getPage() + 1);
		}
		write(response, cls, columns(ex), all);
	}

	/**
	 * 按数据来源分组的场所
	 */
	public Map<String, List<LocationInfo>> getLocationInfoTree(UserContext userContext) throws Exception {
		Map<String, List<LocationInfo>> map = new LinkedHashMap<String, List<LocationInfo>>();
		for (LocationInfo li : basicStoreDao.getLocationInfoList(userContext)) {
			String key = String.valueOf(li.getDatasource());
			if (!map.containsKey(key)) {
				map.put(key, new ArrayList<LocationInfo>());
			}
			map.get(key).add(li);
		}
		return map;
	}

	public SecondIdEntityCard getSecondPicture(UserContext userContext, SecondIdEntityCard secondCard)
			throws Exception {
		return basicStoreDao.getSecondPicture(userContext, secondCard);
	}

	public List<LocationInfo> getLocationInfoListByDatasource(UserContext userContext, String datasourceid)
			throws Exception {
		return basicStoreDao.getLocationInfoListByDatasource(userContext, datasourceid);
	}

	public List<LocationInfo> getLocationInfoListByCityid(UserContext userContext, String cityid, String sign)
			throws Exception {
		return basicStoreDao.getLocationInfoListByCityid(userContext, cityid, sign);
	}

	/**
	 * 用户有权限的数据来源（paramValue 为数据来源ID，paramName 为名称）
	 */
	public List<SystemParam> getDataSource(UserContext userContext, String datasourceid) throws Exception {
		List<SystemParam> list = new ArrayList<SystemParam>();
		List<DataSource> dsList = userContext.getUserPowerDataSource();
		if (dsList != null) {
			for (DataSource ds : dsList) {
				SystemParam sp = new SystemParam();
				sp.setParamValue(String.valueOf(ds.getDataSourceId()));
				sp.setParamName(ds.getName());
				list.add(sp);
			}
		}
		return list;
	}

	/**
	 * serviceCode 为逗号包围的场所编码串，如 ",17,"
	 */
	public List<LocationInfo> getActivePlaceByServceCode(UserContext userContext, String serviceCode)
			throws Exception {
		return basicStoreDao.getSpecialLocationInfo(userContext, serviceCode);
	}

	private static boolean isComplete(Entity entity, List<ParameterEx> params, String primary) throws Exception {
		for (ParameterEx pe : params) {
			if ("0".equals(pe.getIsEmpty()) && !pe.getName().equalsIgnoreCase(primary)
					&& !entity.getProperties().contains(pe.getName())) {
				return false;
			}
		}
		return true;
	}

	private static void setValue(Entity entity, ParameterEx pe, String v) throws Exception {
		String key = pe.getName();
		String type = pe.getType();
		if ("0".equals(type)) {
			PropertyUtils.setProperty(entity, key, Integer.valueOf(Integer.parseInt(v)));
		} else if ("1".equals(type)) {
			PropertyUtils.setProperty(entity, key, Long.valueOf(Long.parseLong(v)));
		} else if ("2".equals(type)) {
			PropertyUtils.setProperty(entity, key, v.indexOf(":") != -1 ? ConvertUtils.toTimestamp(v)
					: ConvertUtils.toDate(v));
		} else if ("4".equals(type)) {
			PropertyUtils.setProperty(entity, key, Long.valueOf(IPv4.longValue(v)));
		} else {
			PropertyUtils.setProperty(entity, key, v);
		}
	}

	private static String text(DataFormatter df, Cell cell) {
		return cell == null ? "" : df.formatCellValue(cell).trim();
	}

	/**
	 * 导出的列：isDownLoad 为 1 的字段，都未标注时取全部字段
	 */
	private static List<ParameterEx> columns(List<ParameterEx> ex) {
		List<ParameterEx> list = new ArrayList<ParameterEx>();
		if (ex == null) {
			return list;
		}
		for (ParameterEx pe : ex) {
			if ("1".equals(pe.getIsDownLoad())) {
				list.add(pe);
			}
		}
		return list.isEmpty() ? new ArrayList<ParameterEx>(ex) : list;
	}

	private static void write(HttpServletResponse response, Class cls, List<ParameterEx> cols, List list)
			throws Exception {
		boolean xlsx = "xlsx".equalsIgnoreCase(SystemConfig.getValue("EXCEL_PERFIX"));
		Workbook wb = xlsx ? new XSSFWorkbook() : new HSSFWorkbook();
		Sheet sheet = wb.createSheet(cls.getSimpleName());
		Row row = sheet.createRow(0);
		for (int i = 0; i < cols.size(); i++) {
			ParameterEx pe = cols.get(i);
			row.createCell(i).setCellValue(pe.getLable() == null ? pe.getName() : pe.getLable());
		}
		SimpleDateFormat sdf = new SimpleDateFormat(TIME_PATTERN);
		for (int r = 0; r < list.size(); r++) {
			Object entity = list.get(r);
			row = sheet.createRow(r + 1);
			for (int i = 0; i < cols.size(); i++) {
				ParameterEx pe = cols.get(i);
				Object v = null;
				try {
					v = PropertyUtils.getProperty(entity, pe.getName());
				} catch (Exception e) {
					// 实体无此属性：空单元格
				}
				String s;
				if (v == null || "-1".equals(v.toString())) {
					s = "";
				} else if (v instanceof Date) {
					s = sdf.format((Date) v);
				} else if ("4".equals(pe.getType()) && v instanceof Number) {
					s = IPv4.toString(((Number) v).longValue());
				} else {
					s = v.toString();
				}
				row.createCell(i).setCellValue(s);
			}
		}
		response.setContentType("application/octet-stream");
		response.setHeader("Content-disposition", "attachment; filename=" + cls.getSimpleName()
				+ (xlsx ? ".xlsx" : ".xls"));
		OutputStream out = response.getOutputStream();
		wb.write(out);
		out.flush();
	}
}
