package com.wx.vmind.stat.dao;

import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.UserContext;

import java.sql.Timestamp;
import java.util.List;

/**
 * 统计分析类
 *
 */
public interface TheObjectStatDao {
	/**
	 * 有关联实体的统计分析
	 * 
	 * @param uc 用户上下文
	 * @param objTypeId 主要实体id
	 * @param objId 主要实体的值
	 * @param protocolId 选择的关联实体的父类id
	 * @param protocolChil 选择的关联实体的子类id
	 * @param statType 按什么统计:102表示按照IP统计
	 * @param statCond 统计分析的条件
	 * @param beginTime 开始时间
	 * @param endTime 结束时间
	 * @param statTimes 显示的统计记录数
	 * @return List<统计结果>
	 * @throws DaoException 
	 */
	public List getDataByStat_object_analysis(UserContext uc,int objTypeId,int objId,
			int protocolId,String protocolChil,int statType,String statCond,Timestamp beginTime,
			Timestamp endTime,int statTimes) throws DaoException, Exception;
	
}
