/*
 * Reads message lists from MsgManageDao and fills in sender and receiver names by matching their
 * ids against the full user list from UsersDao. It also writes a message record and its
 * per-receiver relation rows inside one transaction on the message DAO. The record is inserted
 * before its relations, because each relation is stamped with the id the record holds after
 * insertion. Both DAOs come in through setters and must be set before any call.
 */
package com.wx.vmind.users.business.impl;

import com.wx.dbm.dao.Dao;
import com.wx.vmind.common.BaseService;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.users.business.MsgManageService;
import com.wx.vmind.users.dao.MsgManageDao;
import com.wx.vmind.users.dao.UsersDao;
import com.wx.vmind.users.domain.MsgManage;
import com.wx.vmind.users.domain.MsgRelation;
import com.wx.vmind.users.domain.PromptMassage;
import com.wx.vmind.users.domain.UsersEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgManageServiceImpl extends BaseService implements MsgManageService{
	
	private MsgManageDao msgManageDao;
	private UsersDao usersDao;
	
	public void setMsgManageDao(MsgManageDao msgManageDao) {
		this.msgManageDao = msgManageDao;
	}
	
	public void setUsersDao(UsersDao usersDao) {
		this.usersDao = usersDao;
	}



	@Override
	public PageData getMassageList(UserContext uc, Page page,
			PromptMassage promptMassage) throws Exception {
		List<PromptMassage> list =msgManageDao.getMassageList(uc, page, promptMassage);
		// A null result becomes an empty list below, so the returned page never holds null.
		if(list!=null){
			List<UsersEx> uList =usersDao.getUsers();
			// Every user is checked against every message, so cost grows with users times
			// messages. The null checks keep the first name found, and a receiver match also
			// copies that receiver's policName onto the message.
			for(int j=0;j<uList.size();j++){
				UsersEx usersEx =uList.get(j);
				for(int i=0;i<list.size();i++){
					PromptMassage pMassage = list.get(i);
					if(usersEx.getUsersId()==pMassage.getSenduserid()&&pMassage.getSendusername()==null){
						pMassage.setSendusername(usersEx.getName());
					
					}
					if(usersEx.getUsersId()==pMassage.getReceiveuserid()&&pMassage.getReceiveusername()==null){
						pMassage.setReceiveusername(usersEx.getName());
						pMassage.setPolicName(usersEx.getPolicName());
					}
					
				}
			}
		}else{
			list =new ArrayList<PromptMassage>();
		}
		return new PageData(page,list);
	}
	

	/**
	 * Removes duplicates keyed on title and message id joined by "#", keeping the first message
	 * seen for each key; for example, two messages titled "A" with id 7 give one. The result
	 * follows HashMap order, not input order, and an empty input gives an empty list.
	 */
	public List<PromptMassage> toHeavyList(List<PromptMassage> list) {
		List<PromptMassage> beanList = new ArrayList<PromptMassage>();
	    Map<String, PromptMassage> map = new HashMap<String, PromptMassage>();
	 
	    for (PromptMassage message: list) {
	        if(!map.containsKey(message.getTitle()+"#"+message.getMsgmanageid())) {
	            map.put(message.getTitle()+"#"+message.getMsgmanageid(), message);
	        }
	    }
	    if(map.size() > 0) {
	        for(String key: map.keySet()) {
	            beanList.add(map.get(key));
	        }
	        return  beanList;
	    }
	    return beanList;
	}
	 
 
	@Override
	public void createMsgMessage(MsgManage msgManage,
			List<MsgRelation> relationList) throws Exception {
		Dao[] daos = new Dao[] { (Dao) msgManageDao };
		// A null message or a null or empty relation list makes the call do nothing, without
		// error.
		if(msgManage!=null&&relationList!=null&&relationList.size()>0){		
			try{
				// The finally block ends the transaction even when an insert throws, and commit is
				// reached only after every write succeeded.
				beginTransaction(daos);
				msgManageDao.createMsgManage(msgManage);
				for(int i=0;i<relationList.size();i++){
					MsgRelation msgRelation =relationList.get(i);
					msgRelation.setMsgmanageid(msgManage.getMsgmanageid());
					
				}
				msgManageDao.createMsgRelation(relationList);
				commitTransaction(daos);
			}finally{
				endTransaction(daos);
			}
		}
	}
	
	@Override
	public void createPhoneMsgMessage(MsgManage msgManage, int alarmType, String phone, List<MsgRelation> relationList) throws Exception {
		Dao[] daos = new Dao[] { (Dao) msgManageDao };
		// The relation list is not checked here and must be non-null, since its size is read
		// unconditionally.
		if(msgManage!=null){		
			try{
				beginTransaction(daos);
				msgManageDao.createMsgManage(msgManage);
				// For alarm type 3, the relations are also written once with their incoming
				// status, before the loop below sets them to status 2 and writes them again.
				if(alarmType==3){
					for(int i=0;i<relationList.size();i++){
						MsgRelation msgRelation =relationList.get(i);
						msgRelation.setMsgmanageid(msgManage.getMsgmanageid());		
					}
					msgManageDao.createMsgRelation(relationList);
				}
				for(int i=0;i<relationList.size();i++){
					MsgRelation msgRelation =relationList.get(i);
					msgRelation.setStatus(2);
					msgRelation.setMsgmanageid(msgManage.getMsgmanageid());
				}
				msgManageDao.createMsgRelation(relationList);
				msgManageDao.createPhoneMsgManage(msgManage, phone);
				commitTransaction(daos);
			}finally{
				endTransaction(daos);
			}
		}
	}

	@Override
	public void modifyMsgMessage(MsgRelation msgRelation) throws Exception {
		// -1 marks an unset field. The update runs only when message id, receiver id and status
		// are all set, and otherwise returns silently.
		if(msgRelation.getMsgmanageid()!=-1&&msgRelation.getReceiveuserid()!=-1&&msgRelation.getStatus()!=-1){
			msgManageDao.modifyMsgMessage(msgRelation);
		}
	}

	@Override
	public List<PromptMassage> getUserMsgList(MsgRelation msgRelation)throws Exception {
		List<PromptMassage> list =msgManageDao.getUserMsgList(msgRelation);
		// The DAO result must be non-null here. Names are filled as in getMassageList, except that
		// policName comes from the sender.
		if(list.size()>0){
			List<UsersEx> uList =usersDao.getUsers();
			for(int j=0;j<uList.size();j++){
				UsersEx usersEx =uList.get(j);
				for(int i=0;i<list.size();i++){
					PromptMassage pMassage = list.get(i);
					if(usersEx.getUsersId()==pMassage.getSenduserid()&&pMassage.getSendusername()==null){
						pMassage.setSendusername(usersEx.getName());
						pMassage.setPolicName(usersEx.getPolicName());
					}
					if(usersEx.getUsersId()==pMassage.getReceiveuserid()&&pMassage.getReceiveusername()==null){
						pMassage.setReceiveusername(usersEx.getName());
					}
					
				}
			}
		}
		return list;
	}

	@Override
	public void removeMsgMessage(UserContext uc, List<MsgRelation> msgRelationList)
			throws Exception {
		 msgManageDao.removeMsgMessage(uc, msgRelationList);
	}

	
	@Override
	public PromptMassage getMsgMessageById(String msgManageId) throws Exception {

		return msgManageDao.getMsgMessageById(msgManageId);
	}

	/**
	 * Returns null for any input.
	 */
	@Override
	public <T> T invokeService(T t, Object... objects) {
		
		return null;
	}
}
