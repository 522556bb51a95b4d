/*
 * Declares operations for system parameter settings, word library entries and the alarm card
 * setting. Each modifying call takes a SystemLog first, followed by the record or id list it acts
 * on. Readers return either a Page-driven PageData or whole records, and every method declares
 * Exception.
 */
package com.wx.vmind.system.business;

import com.wx.common.business.Service;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.SystemParamSet;
import com.wx.vmind.domain.business.SystemParamSetting;
import com.wx.vmind.domain.business.WordLib;
import com.wx.vmind.system.domain.AlarmDeviceSetting;

import java.util.List;

public interface SystemService extends Service {
	
	public void createSysParamSetting(SystemLog sla, SystemParamSetting spss) throws Exception;

	public PageData getSysParamSetting( Page page) throws Exception;
	
	public void removeSysParamSetting(SystemLog systemLog, List id) throws Exception;
	
	public void modifySysParamSetting(SystemLog systemLog, SystemParamSetting spss) throws Exception;
	
	/**
	 * Overloaded with the next method: this one returns a single PageData page for the given
	 * WordLib filter, while the other returns a whole raw List.
	 */
	public PageData getWord(Page page, WordLib word) throws Exception;
	
	public List getWord(WordLib word) throws Exception;
	
	public void removeWord(SystemLog systemLog, List id) throws Exception;
	
	public void modifyWord(SystemLog systemLog, WordLib wordLib) throws Exception;
	
	public void modifyWordStatus( SystemLog systemLog, WordLib wordLib ) throws Exception;
	
	public void createWord(SystemLog systemLog, WordLib wordLib) throws Exception;
	
	public WordLib getWordById(String wordId) throws Exception;
	
	public void setAlarmCard(SystemLog systemLog, AlarmDeviceSetting alarmNoteSetting) throws Exception;
	
	public AlarmDeviceSetting getAlarmCard() throws Exception;
	
	/**
	 * These three calls report their outcome as a boolean. The modify variant takes the entry both
	 * before and after the change.
	 */
	public boolean sendWordLibToTrsInsert(WordLib wordLib,String idStr) throws Exception;
	
	public boolean sendWordLibToTrsRemove(WordLib wordLib,String idStr) throws Exception;
	
	public boolean sendWordLibToTrsModify(WordLib wordLibBeforeUpdate,WordLib wordLibAfterUpdate,String idStr) throws Exception;
	
	public SystemParamSet modifySystemParam(SystemLog systemLog, SystemParamSet sps) throws Exception;
}
