/*
 * Declares storage for system parameter settings, a word library and an alarm card setting. It
 * covers create, modify and remove calls, paged and plain reads, and counts. Every method throws
 * DaoException.
 */
package com.wx.vmind.system.dao;

import com.wx.dbm.dao.Dao;
import com.wx.dbm.dao.DaoException;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.domain.business.SystemLog;
import com.wx.vmind.domain.business.SystemParamSet;
import com.wx.vmind.domain.business.SystemParamSetting;
import com.wx.vmind.domain.business.WordLib;
import com.wx.vmind.system.domain.AlarmDeviceSetting;
import com.wx.vmind.system.domain.WordLibEx;

import java.util.List;

public interface SystemDao extends Dao
{
  public void createSysParamSetting(SystemParamSetting p_systemParamSetting) throws DaoException;

  public PageData getSysParamSetting(Page page) throws DaoException;

  public void removeSysParamSetting(List sysParamSettingIdList) throws DaoException;

  public void modifySysParamSetting(SystemParamSetting p_systemParamSetting) throws DaoException;

  /**
   * Overloaded with the List removal below; a bare null literal matches both, so it does not
   * compile.
   */
  public void removeWord(String id) throws DaoException;
  
  public void removeWord(List wordIdList) throws DaoException;
  
  /**
   * The paged form takes a WordLib as its query argument; getWordCount and the List form of
   * getWord take the same kind of argument.
   */
  public PageData getWord(Page page, WordLib p_wordLib) throws DaoException;
  
  public void createWord(WordLib p_wordLib) throws DaoException;
  
  public void modifyWord(WordLib p_wordLib) throws DaoException;
  
  public void modifyWordStatus(WordLib p_wordLib) throws DaoException;
  
  public int getSystemParamCount() throws DaoException;
  
  public int getWordCount(WordLib p_wordLib) throws DaoException;
  
  public List getWord(WordLib p_wordLib) throws DaoException;

  public WordLib getWordById(String id) throws DaoException;
  
  public List<WordLibEx> getWordList() throws DaoException;
  
  public List<WordLibEx> getWordListForQT() throws DaoException;

  /**
   * Takes both a SystemLog and the AlarmDeviceSetting in one call.
   */
  public void setAlarmCard(SystemLog p_systemLog, AlarmDeviceSetting p_alarmDeviceSetting) throws DaoException;
  
  // 获取报警设置信息
  public AlarmDeviceSetting getAlarmCard() throws DaoException; 

  public List<WordLib> getWordList2() throws DaoException;
  
  public List<WordLib> getWordAliasList(WordLib p_wordLib) throws DaoException;
  
  public boolean onlyOne(String p_singleKey) throws DaoException;
  
  /**
   * Unlike the other modify methods, this one returns a SystemParamSet rather than void.
   */
  public SystemParamSet modifySystemParam(SystemParamSet systemParamSet) throws DaoException;
}
