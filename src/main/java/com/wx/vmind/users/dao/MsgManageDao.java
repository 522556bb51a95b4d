package com.wx.vmind.users.dao;

import com.wx.dbm.dao.Dao;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.users.domain.MsgManage;
import com.wx.vmind.users.domain.MsgRelation;
import com.wx.vmind.users.domain.PromptMassage;

import java.util.List;

/**
 * DAO for prompt messages. A message record is stored once, plus one relation row per recipient
 * user. The relation row carries that user's push state, which modifyMsgMessage and
 * removeMsgMessage change.
 */
public interface MsgManageDao extends Dao
{
	/**
	 * @param uc 用户上下文
	 * @param page 分页信息
	 * @param msg 消息实体类
	 * @return
	 * @throws Exception
	 */
	public List<PromptMassage> getMassageList(UserContext uc,Page page,PromptMassage msg) throws Exception;
	
	/**
	 * 新增推送消息列表
	 */
	public void createMsgManage(MsgManage msg) throws Exception;
	
	/**
	 * 新增每个用户对应的消息推送列表
	 */
	public void createMsgRelation(List<MsgRelation> msgReList) throws Exception;
	
	/**
	 * 修改消息推送状态
	 */
	public void modifyMsgMessage(MsgRelation msgReList) throws Exception;
	
	/**
	 * 根据userId 获取消息列表
	 */
	public List<PromptMassage> getUserMsgList(MsgRelation msgReList) throws Exception;
	
	/**
	 * 今日不再提示
	 *param:@param msgReList
	 *param:@throws Exception
	 * return:void
	 */
	public void removeMsgMessage(UserContext uc, List<MsgRelation> msgReList) throws Exception;
	
	/**
	 * 根据消息id查询消息实体类
	 *param:@param msgId
	 *param:@return
	 *param:@throws Exception
	 * return:PromptMassage
	 */
	public PromptMassage getMsgMessageById(String msgId) throws Exception;
	
	/**
	 * 移动端推送消息
	 */
	public void createPhoneMsgManage(MsgManage msg,String content )throws Exception;

}
