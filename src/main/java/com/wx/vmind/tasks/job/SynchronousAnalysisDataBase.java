/*
 * Synchronizes analysis databases from the main database in two phases. doIt removes duplicate
 * analysis db links by dbid, skips the main database, and calls two common_pkg procedures on the
 * main database with each link's name. The name can be replaced from BASEDATA group config rows.
 * doDeviceSyn then hands a Runnable to DataFactory.execute. That Runnable copies device types and
 * devices from the main device list into each other configured database, with table triggers
 * disabled during the copy. The static primaryName fields of DeviceType and Device are cleared
 * around inserts and restored in finally blocks.
 */
package com.wx.vmind.tasks.job;

import com.wx.dbm.DbmFactory;
import com.wx.dbm.config.DbResource;
import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.template.DbmDaoTemplate;
import com.wx.vmind.common.DbAppConfig;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.VistaFactory;
import com.wx.vmind.ddbq.DataFactory;
import com.wx.vmind.domain.business.BaseDbGroupConfig;
import com.wx.vmind.domain.business.Device;
import com.wx.vmind.domain.business.DeviceType;
import com.wx.vmind.system.dao.DeviceDao;
import com.wx.vmind.system.domain.DbLinkManageEx;
import com.wx.vmind.system.domain.DeviceEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynchronousAnalysisDataBase extends DbmDaoTemplate implements Dao{

	
	private static final long serialVersionUID = 5879605613468193863L;

	public void doIt() throws Exception {
		UserContext uc = VistaFactory.getUserContext(1, 1);
		List<DbLinkManageEx> list = uc.getUserAllAnalysisDbLink();
		
		String dblink_name = "";
		String procName = "common_pkg.p_time_update_base";
		
		// Drops null entries and entries with dbId 0, and keeps only the first link for each dbId.
		list = parseList(list);
			System.out.println("=========================同步分析库start==========================");
			String sql = "select * from basedbGroupConfig where Upper(basedbGroupName) = 'BASEDATA' order by cityId,dbid";
			String procName2 = "common_pkg.p_update_baseDbGroupConfig";
			List<BaseDbGroupConfig> configList = executeQuery(DbAppConfig.getMainDbId(), BaseDbGroupConfig.class, sql);
			for (DbLinkManageEx dblink : list ) {
				dblink_name = dblink.getDbLinkName();
				//主分析库不更新
				if (dblink.getDbId() == DbAppConfig.getMainDbId()[0] ) {
					continue;
				}
				for ( BaseDbGroupConfig config : configList) {
					if ( dblink.getCityid() == config.getCityId() && dblink.getDbId() != Integer.parseInt(config.getDbId())) {
						dblink_name = "DBLINK" + (config.getCityAnalysisIP().replace(".", "_"));
					}
				}
				// Calls p_time_update_base before p_update_baseDbGroupConfig, both on the main
				// database, for every non-main link.
				executeProcUpdate(DbAppConfig.getMainDbId(), procName, dblink_name);
				executeProcUpdate(DbAppConfig.getMainDbId(), procName2, dblink_name);
			}
			System.out.println("============================同步分析库end=========================");
			//同步devictType、device
			 doDeviceSyn();
	}
	/**
	 * 同步devictType、device表
	 * @throws Exception 
	 */
	public void doDeviceSyn() throws Exception{
		DataFactory.execute( new Runnable() {
	
			public void run() {
				DeviceDao dao = (DeviceDao) VistaFactory.getBean("deviceDao");
				try {
					List deviceList = dao.getAllDevice();
					
					// Keyed by deviceTypeId, so devices sharing a type collapse to one entry, and
					// the last device's type fields win.
					Map<Integer, DeviceType> type = new HashMap<Integer, DeviceType>();
					for (DeviceEx de:(List<DeviceEx>)deviceList){
					
						DeviceType dp = new DeviceType();
						dp.setCityId(de.getCityId());
						dp.setDataSourceId(de.getDataSourceId());
						dp.setDeviceTypeId(de.getDeviceTypeId());
						dp.setName(de.getDeviceTypeName());
						
						type.put(dp.getDeviceTypeId(), dp);
						
					}
					
					
					Map<String, Integer> map = new HashMap<String, Integer>();
					// Targets are keyed by the fourth colon-separated piece of each JDBC URL,
					// minus its first character. Resources that share this key keep only the last
					// dbid. A URL with fewer than four pieces throws, and the outer catch then
					// ends the whole sync.
					String mainurl = DbmFactory.getDbmConfig().getDbResource(DbAppConfig.getMainDbId()[0]).getUrl();
					for(DbResource resources:DbmFactory.getDbmConfig().getDbResources()){
						
						String url = resources.getUrl();
						if (!mainurl.equals(url)){
						String[] urlArr = url.split(":");
							url = urlArr[3].substring(1);
							if (resources.getDbId() != DbAppConfig.getMainDbId()[0]){
								map.put(url, resources.getDbId());
							}
						}
					
					}
					
						// A single one-element array is reused, and overwritten for each target
						// dbid.
						int[] dbids = new int[1];
					for(Integer dbid:map.values()){
						
						dbids[0] = dbid;
						// Triggers are disabled before the try block, so the finally re-enables
						// them even when the copy fails midway.
						executeUpdate(dbids, "alter table devicetype disable all triggers");
						executeUpdate(dbids, "alter table device disable all triggers");
						try {
						
						List<DeviceType> oldTypeList =  executeQuery(dbids,false,DeviceType.class,"select * from devicetype") ;
						List<Device> oldList =  executeQuery(dbids,false,Device.class,"select * from device") ;
						
						for (DeviceType dp : type.values()){
							boolean  update = false;
							for(DeviceType odp:oldTypeList){
							
								// On a matching id, the type is modified only when city, data
								// source or name differs. A null stored name throws
								// NullPointerException.
								if (odp.getDeviceTypeId() == dp.getDeviceTypeId()){
			
									if (odp.getCityId() != dp.getCityId()||odp.getDataSourceId() != dp.getDataSourceId() ||!odp.getName().equals(dp.getName()))
										modifyEntity(dbids, dp);
									update = true;
								break;
								}
							}
							if (!update){
								DeviceType.primaryName = "";
								// The static primaryName is blanked for this insert and restored
								// afterwards. The outer finally restores it again in case
								// createEntities throws.
								createEntities(dbids, new DeviceType[]{dp});
								DeviceType.primaryName = "deviceTypeId";
							}
								
						}
					
						for (DeviceEx de:(List<DeviceEx>)deviceList){
							
							Device dv = new Device();
							dv.setCityId(de.getCityId());
							dv.setDataSourceId(de.getDataSourceId());
							dv.setDeviceTypeId(de.getDeviceTypeId());
							dv.setName(de.getName());
							dv.setIp(de.getIp());
							dv.setAccount(de.getAccount());
							dv.setPassword(de.getPassword());
							dv.setStatus(de.getStatus());
							dv.setDeviceId(de.getDeviceId());
							dv.setLocation(de.getLocation());
							dv.setDescription(de.getDescription());
							boolean update = false;
							for(Device od: oldList){
								if (od.getDeviceId() == dv.getDeviceId()){
									// Only city, data source, name, type, IP and status are
									// compared. Changes to account, password, location or
									// description alone do not cause a modify.
									if (od.getCityId() != dv.getCityId()||
											od.getDataSourceId() != dv.getDataSourceId()||
											!od.getName().equals(dv.getName())||
											od.getDeviceTypeId() != dv.getDeviceTypeId()||
											!od.getIp().equals(dv.getIp())||
											od.getStatus() != dv.getStatus()
															 ){
										modifyEntity(dbids, dv);
										}
									
									update= true;
									break;
									}
							}
							if (!update){
							
								// When no stored device has this id, removeEntities runs first and
								// then the device is inserted with primaryName blanked.
								removeEntities(dbids, new Device[]{dv});
								Device.primaryName = "";
								createEntities(dbids, new Device[]{dv});
								Device.primaryName = "deviceId";
							}
							
							
						
						}
		
						} finally {
							executeUpdate(dbids, "alter table devicetype enable all triggers");
							executeUpdate(dbids, "alter table device enable all triggers");
						}
					}
					
					
		
				} catch (Exception e) {
					// Exceptions are printed and not rethrown, so failures inside run do not reach
					// doDeviceSyn's caller.
					e.printStackTrace();
				}finally{
					Device.primaryName = "deviceId";
					DeviceType.primaryName = "deviceTypeId";
				}
			}
		} );
	}
	
	
	/**
	 * 同步
	 * @throws Exception 
	 */
	public void doUserIdSyn() throws Exception{
		DataFactory.execute(new Runnable() {
			
			public void run() {
			}
		});
	}
	
	/**
	 * Filters out null links and links with dbId 0, then keeps the first link seen for each dbId
	 * in list order. For example, dbIds [5, 0, 7, 5] give [5, 7].
	 */
	private List<DbLinkManageEx> parseList( List<DbLinkManageEx> list){
		List<DbLinkManageEx> outList = new ArrayList<DbLinkManageEx>();
		List<DbLinkManageEx> outList2 = new ArrayList<DbLinkManageEx>();
		Map<Integer,String> map = new HashMap<Integer, String>();
		for(DbLinkManageEx dblink : list){
			if(dblink == null || dblink.getDbId() == 0) continue;
			outList.add(dblink);
		}
		for(int i=0; i < outList.size(); i++){
			if(i == 0){
				map.put(outList.get(i).getDbId(),outList.get(i).getDbLinkName());
				outList2.add(outList.get(0));
			}else{
				DbLinkManageEx tempdbLink = outList.get(i);
				if (map.get(tempdbLink.getDbId()) == null){
					map.put(tempdbLink.getDbId(), tempdbLink.getDbLinkName());
					outList2.add(outList.get(i));
				}
			}
		}
		return outList2;
	}

	@Override
	public <T> T callDao(T t, Object... objects) {
		return null;
	}
	

}
