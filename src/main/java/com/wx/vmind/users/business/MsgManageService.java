/*
 * Declares the message contract as a Service, built around PromptMassage records and the MsgManage
 * and MsgRelation types. Callers can list messages by page or by relation, fetch one by a string
 * id, and create, modify or remove messages. Every method declares throws Exception.
 */
package com.wx.vmind.users.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.users.domain.MsgManage;
import com.wx.vmind.users.domain.MsgRelation;
import com.wx.vmind.users.domain.PromptMassage;

import java.util.List;

public interface MsgManageService extends Service {
	/**
	 * The page comes with the acting UserContext and a PromptMassage whose fields act as the
	 * filter, and the result is wrapped in PageData.
	 */
	public PageData getMassageList(UserContext user,Page page, PromptMassage promptmessage) throws Exception;
	/**
	 * A single MsgManage and its list of MsgRelation entries travel together, so one message and
	 * all its relations are handed over in one call.
	 */
	public void createMsgMessage(MsgManage msg, List<MsgRelation> list) throws Exception;
	public void modifyMsgMessage(MsgRelation msg) throws Exception;
	public List<PromptMassage> getUserMsgList(MsgRelation msg) throws Exception;
	public void removeMsgMessage(UserContext user, List<MsgRelation> msg)throws Exception;
	public PromptMassage getMsgMessageById(String id)throws Exception;
	/**
	 * Creation variant that also passes an int currentuser and a String type beside the MsgManage
	 * and its relation list.
	 */
	public void createPhoneMsgMessage(MsgManage msg, int currentuser, String type, List<MsgRelation> list) throws Exception;
}
