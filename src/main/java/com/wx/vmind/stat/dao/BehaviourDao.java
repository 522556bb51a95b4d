package com.wx.vmind.stat.dao;

import com.wx.dbm.dao.Dao;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.stat.domain.BehaviourRule;

/**
 * 综合统计分析数据的DAO<code>BehaviourDao</code> 接口
 */
public interface BehaviourDao extends Dao {

	/**
	 * 查询访问次数
	 * 
	 * @param uc 用户上下文
	 * @param br {@link BehaviourRule} 综合分析规则对象
	 * @return 结果信息集合
	 */
	public PageData queryAccessTimes(UserContext uc, BehaviourRule br) throws Exception;

	/**
	 * 查询时间分布
	 * 
	 * @param uc 用户上下文
	 * @param br {@link BehaviourRule} 综合分析规则对象
	 * @return 结果信息集合
	 */
	public PageData queryTimeDist(UserContext uc, BehaviourRule br) throws Exception;

	/**
	 * 查询协议分布
	 * 
	 * @param uc 用户上下文
	 * @param br {@link BehaviourRule} 综合分析规则对象
	 * @return 结果信息集合
	 */
	public PageData queryProtocolDist(UserContext uc, int[] iprotocolTypeIds,String[] _protocolIds, String[] _protocolTables,BehaviourRule br) throws Exception;
	
	/**
	 * 查询分析规则按字段进行时间分布
	 * 
	 * @param uc 用户上下文
	 * @param br {@link BehaviourRule} 综合分析规则对象
	 * @return 结果信息集合
	 */
	public PageData queryTimeDist2(UserContext uc, BehaviourRule br) throws Exception;
	
	/**
	 * 查询分析规则按协议进行分布
	 * 
	 * @param uc 用户上下文
	 * @param br {@link BehaviourRule} 综合分析规则对象
	 * @return 结果信息集合
	 */
	public PageData queryProtocolDist2(UserContext uc, BehaviourRule br) throws Exception;

}
