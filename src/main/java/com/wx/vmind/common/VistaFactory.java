/*
 * Builds user contexts, data-access callers and protocol name strings for the web layer through
 * static methods. The UsersService is injected through an instance setter but kept in a static
 * field, so that setter must run before any method that uses the service, or those methods throw
 * NullPointerException. User and role lookups fill a UserContext. Callers and key-search DTOs are
 * then given the device ids that the service resolves for that context and a tree node. Protocol
 * id lists are turned into display or search names for system 3, and getBean reads beans from the
 * web application context of UserContextFilter.
 */
package com.wx.vmind.common;

import com.calbedor.webra.beans.DataResultCaller;
import com.calbedor.webra.beans.DataResultCaller_001;
import com.calbedor.webra.beans.IDataResultCaller;
import com.calbedor.webra.beans.KeySearchDTO;
import com.calbedor.webra.beans.TRSResultCallerFactory;
import com.wx.common.struts.BeanMessageUtil;
import com.wx.util.ConvertUtils;
import com.wx.vmind.common.exception.VistaException;
import com.wx.vmind.common.filter.UserContextFilter;
import com.wx.vmind.data.domain.DataProtocol;
import com.wx.vmind.users.business.UsersService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class VistaFactory
{


    /**
     * Shared by every static method and every caller; the most recent setUsersService call decides
     * which service is used.
     */
    private static UsersService usersService = null;

    /**
     * Instance method that writes the static field, so whichever instance is configured sets the
     * service for all static callers.
     */
    public void setUsersService(UsersService usersService)
    {
        VistaFactory.usersService = usersService;
    }

    public static UsersService getUsersService()
    {
        return usersService;
    }

    /**
     * 通过指定用户ID和角色ID，封装成一个用户上下文对象。
     */
    public static UserContext getUserContext(int userId, int roleId)
            throws Exception
    {
        UserContext uc = new UserContext(null, new ArrayList(), roleId);
        // Any user other than id 1 is pinned to system 3 before the service fills the context;
        // user 1 keeps whatever system id the constructor leaves.
        if (userId != 1)
            uc.setSystemId(3);
        // Code 2 means the user is missing and code 3 means the role is missing; any other code
        // returns the filled context.
        int errcode = usersService.getUserContext(uc, userId, roleId);
        if (errcode == 2)
            throw new VistaException(BeanMessageUtil
                    .getMessage("vmind.the.user.does.not.exist.or.has.been.removed.(")
                    + userId + ")", 2);
        if (errcode == 3)
            throw new VistaException(BeanMessageUtil.getMessage("vmind.users.(")
                    + userId
                    + BeanMessageUtil.getMessage("vmind.).role.(")
                    + roleId
                    + BeanMessageUtil.getMessage("vmind.).does.not.exist"), 3);
        return uc;
    }

    /**
     * 装载用户指定系统的权限信息
     *
     * @param uc
     * @param systemId
     */
    public static void loadUserRolePower(UserContext uc, int systemId)
            throws Exception
    {
        // The system id is set before the reload so that the powers are loaded for that system.
        uc.setSystemId(systemId);
        usersService.reloadPower(uc, 1);
    }

    /**
     * 返回一个系统的消息接口
     *
     * @param systemId
     */
    public static IDataResultCaller getTRSResultCaller(String systemId)
    {
        IDataResultCaller caller = TRSResultCallerFactory
                .getTRSResultCaller(systemId);
        return caller;
    }

    /**
     * 封装了对数据服务接口返回的消息类处理，用于采集系统获取数据
     *
     * @param uc
     *            用户上下文
     * @param treeId
     *            树节点Id
     * @throws Exception
     */
    public static IDataResultCaller getTRSResultCaller(UserContext uc,
                                                       String treeId) throws Exception
    {
        // The int system id becomes the factory key through string concatenation, for example 3
        // becomes "3".
        IDataResultCaller caller = TRSResultCallerFactory
                .getTRSResultCaller(uc.getSystemId() + "");
        // Limits the caller to the devices this user may see under the given tree node.
        String deviceIds = usersService.getDeviceIdByUser(uc, treeId);
        caller.setDeviceIds(deviceIds);
        return caller;
    }

    /**
     * 封装了对数据服务接口返回的消息类处理，用于分析研判、任务执行等页面获取数据
     *
     * @param uc
     *            用户上下文
     * @param treeId
     *            树节点Id
     * @throws Exception
     */
    public static IDataResultCaller getDataResultCaller(UserContext uc,
                                                        String treeId) throws Exception
    {
        IDataResultCaller drCaller;
        //用于区分是哪个系统自己采集的数据获取
        if (uc.getSystemId() == 3)
        {
            drCaller = new DataResultCaller();
        } else
        {
            drCaller = new DataResultCaller_001();
        }
        drCaller.setDeviceIds(usersService.getDeviceIdByUser(uc, treeId));
        return drCaller;
    }

    /**
     * 封装了对关键字查询接口的设备处理
     *
     * @param uc
     *            用户上下文
     * @param treeId
     *            树节点Id
     * @throws Exception
     */
    public static KeySearchDTO getKeySearchDTO(UserContext uc, String treeId)
            throws Exception
    {
        KeySearchDTO ks = new KeySearchDTO();
        ks.setDeviceIds(usersService.getDeviceIdByUser(uc, treeId));
        return ks;
    }

    public static String getProtocolZName(String protocolIds)
    {
        // "".equals(null) and "-1".equals(null) are both false, so a null argument reaches the
        // third test without error; empty, "-1" and null all mean every protocol.
        if ("".equals(protocolIds) || "-1".equals(protocolIds)
                || protocolIds == null)
            return BeanMessageUtil.getMessage("vmind.entire.agreement");
        StringBuffer sb = new StringBuffer("");
        // 根据SystemId设置为各个地方，在这里写死
        SystemConstants.getDescriptionByProtocol(3);
        // Ids are comma separated and each is parsed with Integer.parseInt, so a non-numeric or
        // space-padded token throws NumberFormatException. Ids with no description are skipped,
        // and the trailing ";" is kept.
        StringTokenizer st = new StringTokenizer(protocolIds, ",");
        while (st != null && st.hasMoreTokens())
        {
            String id = st.nextToken();
            Object desc = SystemConstants.getDescByProtocolId(3, Integer
                    .parseInt(id));
            if (desc != null)
            {
                sb.append(desc);
                sb.append(";");
            }
        }
        return sb.toString();
    }

    public static String getProtocolEName(String protocolIds)
    {
        if ("".equals(protocolIds) || "-1".equals(protocolIds)
                || protocolIds == null)
            return "DATA_ALL";
        StringBuffer sb = new StringBuffer("");
        // 根据SystemId设置为各个地方，在这里写死
        Map protocolMap = SystemConstants.getNamesByProtocol(3);
        StringTokenizer st = new StringTokenizer(protocolIds, ",");
        while (st != null && st.hasMoreTokens())
        {
            String id = st.nextToken();
            // Map lookup is by the raw id string, so "7" and " 7" are different keys and an
            // unmatched id is skipped.
            Object protocolName = protocolMap.get(id);
            if (protocolName != null)
            {
                // A protocol named mail, for example, is appended as "DATA_MAIL;".
                sb.append(("data_" + protocolName).toUpperCase());
                sb.append(";");
            }
        }
        String sbStr = sb.toString();
        // Strips the final separator, so "DATA_A;DATA_B;" becomes "DATA_A;DATA_B". When nothing
        // matched, the result is an empty string.
        int lastSeparator = sbStr.lastIndexOf(";");
        if (lastSeparator >= 0)
            sbStr = sbStr.substring(0, lastSeparator);
        return sbStr;
    }

    /**
     * 把protocolEName中的data_XXX转换成protocol Id
     */
    public static int getProtocolIdByTrsName(String trsProtocolName)
    {
        // The check for "DATA_" is case sensitive; null or any string without it yields 0.
        if (trsProtocolName == null || trsProtocolName.indexOf("DATA_") == -1)
            return 0;
        // Removing semicolons and commas lets a single name from getProtocolEName, such as
        // "DATA_X;", be looked up as "DATA_X".
        trsProtocolName = trsProtocolName.replace(";", "");
        trsProtocolName = trsProtocolName.replace(",", "");
        String result = SystemConstants.getProtocolIdBySearchesName(3,
                trsProtocolName);

        return ConvertUtils.toInt(result);
    }

    /**
     * Returns the first protocol whose type id equals typeId, or null when none matches. Any
     * exception, such as a null protocol list, also yields null.
     */
    public static DataProtocol getUserPowerProtocol(UserContext uc, int typeId)
    {
        try
        {
            List<DataProtocol> protocols = uc.getUserPowerProtocols();
            for (DataProtocol protocol : protocols)
            {
                if (protocol.getProtocolTypeId() == typeId)
                {
                    return protocol;
                }
            }
        } catch (Exception e)
        {
        }
        return null;
    }

    public static Object getBean(String beanName)
    {
        // getRequiredWebApplicationContext throws IllegalStateException when no root web
        // application context is registered for that servlet context.
        WebApplicationContext wc = WebApplicationContextUtils
                .getRequiredWebApplicationContext(UserContextFilter
                        .getContext());
        return wc.getBean(beanName);
    }

}
