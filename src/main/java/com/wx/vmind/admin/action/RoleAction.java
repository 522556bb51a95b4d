/*
 * Struts dispatch actions for role administration: a paged role list, create, edit form, update
 * and delete. The write actions read form fields through DynaBeanWrapper, call RoleService and
 * answer with a JSON object. Its "result" is 0 on failure and 1 on success, and removeRole can
 * also answer 2 to ask for confirmation. A BPException's own message is passed to the client as
 * "reason"; any other exception is logged and replaced by a generic localized message.
 */
package com.wx.vmind.admin.action;

import com.wx.common.struts.BeanMessageUtil;
import com.wx.vmind.admin.business.RoleService;
import com.wx.vmind.common.BaseAction;
import com.wx.vmind.common.DynaBeanWrapper;
import com.wx.vmind.common.Page;
import com.wx.vmind.common.PageData;
import com.wx.vmind.common.PrivilegeUtils;
import com.wx.vmind.common.UserContext;
import com.wx.vmind.common.exception.BPException;
import com.wx.vmind.domain.business.Role;
import com.wx.vmind.domain.business.Users;
import com.wx.vmind.users.business.UsersService;
import com.wx.vmind.users.domain.Privilege;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class RoleAction extends BaseAction{
    protected static Log log = LogFactory.getLog(RoleAction.class);
    private RoleService roleService;
    private UsersService usersService;

    public void setRoleService(RoleService roleService) {
        this.roleService = roleService;
    }


    public void setUsersService(UsersService usersService) {
        this.usersService = usersService;
    }

    /**
     * Reloads the role list only when doSortPageData returns false. The list is wrapped in a
     * PageData built from the request's page number and page size, then stored on the request for
     * the "success" view.
     */
    public ActionForward getRoleList(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
        if (!doSortPageData(request)) {
            UserContext uc = getUserContext(request);
            List<Role> list = roleService.getRoleList(uc);
            Page page = getPage(request);
            PageData pd = new PageData(page.getPage(),page.getPageSize(),list);
            setPageData(request, pd);    
        }
        return mapping.findForward("success");
    }


    /**
     * 根据传入的数据创建角色，结果以JSON返回
     */
    public ActionForward doCreateRole(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response) throws Exception{
        JSONObject json = new JSONObject();
        // Preset to 0 so that any exception thrown below leaves the failure result in place; it
        // becomes 1 only after addRole returns.
        json.put("result", 0);
        try {
            UserContext uc = getUserContext(request);
            DynaBeanWrapper bean = new DynaBeanWrapper(form);
            Role entity = new Role();
            entity.setName(bean.getString("name"));
            entity.setDescription(bean.getString("description"));
            roleService.addRole(uc, entity);
            json.put("result", 1);
        }catch (BPException e) {
            json.put("reason", e.getMessage());
            log.error("doCreateRole", e);
        }catch (Exception e) {
            json.put("reason", BeanMessageUtil.getMessage("vmind.add.role.failed!"));
            log.error("doCreateRole", e);
        }
        return returnJSON(response, json);
    }
	
    public static void main(String[] args){
    	System.out.println(fun(4));
    }
    
    /**
     * Returns 3 times n factorial for n of 2 or more, and 3 for n of 0 or 1. For example, fun(4) =
     * 4*3*2*fun(1) = 4*3*2*3 = 72. n must be non-negative, or the recursion never reaches the base
     * case.
     */
    public static int fun(int n) {// n递减到0或1时有值可以返回
    	int t = 3;
      if (n == 0 || n == 1) {// 递归循环结束返回值
        t = 3;
      } else {
        t = n * fun(n - 1);// 递归表达式
      }

      return t;
    }
    /**
     * 跳转到角色修改页
     */
    public ActionForward modifyRole(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response) throws Exception{
        int roleId = getInt(request, "roleId");
        UserContext uc = getUserContext(request);
        Role entity = roleService.getRole(uc,roleId);        
        // A null role sends the "error" forward with a message attribute; otherwise the role is
        // exposed as "entity" for the edit page.
        if (entity==null){
            request.setAttribute("message", BeanMessageUtil.getMessage("vmind.failed.to.get.the.role,.that.role.may.have.been.deleted!"));
            return mapping.findForward("error");
        }else{
            request.setAttribute("entity", entity);
            return mapping.findForward("success");
        }
    }

    public ActionForward doModifyRole(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response) throws Exception{
        JSONObject json = new JSONObject();
        json.put("result", 0);
        try {
        	UserContext uc =  getUserContext(request);
        	DynaBeanWrapper bean = new DynaBeanWrapper(form);
            Role entity  = new Role();
            // The role id from the form chooses which role updateRole changes; name and
            // description replace the stored values.
            entity.setRoleId(bean.getInt("roleId"));
            entity.setName(bean.getString("name"));
            entity.setDescription(bean.getString("description"));
            roleService.updateRole(uc, entity);
            json.put("result", 1);
        } catch (BPException e) {
            json.put("reason", e.getMessage());
            log.error("doModifyRole", e);
        } catch (Exception e) {
            json.put("reason", BeanMessageUtil.getMessage("vmind.modify.the.role.of.failure!"));
            log.error("doModifyRole", e);
        }
        return returnJSON(response, json);
    }

    /**
     * 删除角色；cmd为checkRoleUse时先检查角色是否已被用户使用，已被使用则返回提示（result=2）
     */
    public ActionForward removeRole(ActionMapping mapping, ActionForm form,
				HttpServletRequest request, HttpServletResponse response) throws Exception{
        JSONObject json = new JSONObject();
        // Here the result codes are strings ("0", "1", "2"), while the other JSON actions put
        // integers.
        json.put("result", "0");
        try {
            int roleId = getInt(request, "roleId");
        	UserContext uc = getUserContext(request);
        	String cmd = getString(request,"cmd") ;
    		// Without this cmd, the role is deleted at once with no usage check.
    		if("checkRoleUse".equals(cmd)){
    			// Finds the distinct users that hold a menu4user privilege whose dataId is this
    			// role. roleId is an int, so only digits go into the SQL text.
    			String sql = "select distinct userId from privilege where rescode=" + PrivilegeUtils.getRescode("menu4user") + " and dataId=" + roleId;
    			Map< String, Object> conditions = new HashMap< String, Object>();
    			conditions.put("sql", sql);
    			List<Privilege> list = PrivilegeUtils.getPrivileges(conditions);
    			
    			if(!list.isEmpty()){
    				StringBuffer sb = new StringBuffer();
    				// count holds the number of names found so far, which is at most 5. Privileges
    				// whose user no longer resolves are skipped and not counted.
    				int count = 0;
    				int i=0;
    				for( i=0;i<list.size();i++){
    					Privilege p = list.get(i);
    	    			Users user = usersService.getUsersById(String.valueOf(p.getUserId()));
    	    			if(user!=null){
    	    				sb.append(",").append(user.getName());
    	    				count++;
    	    				if(count>=5){
    	    					break;
    	    				}
    	    			}
    				}
    				if(count>0){
    					// After the break at the fifth name, i is that row's index, and "etc." is
    					// added only if rows remain after it. For example, with 7 rows that all
    					// resolve, the break comes at i=4, and 4 < 6 adds the suffix. If the loop
    					// ends without a break, i equals list.size(), so no suffix is added.
    					if(i<list.size()-1){
    						sb.append(BeanMessageUtil.getMessage("vmind.etc."));
    					}
    					// substring(1) drops the leading comma of the first name. The early return
    					// answers result 2 and skips deleteRole, so the client must call again
    					// without cmd to delete.
    					String msg = BeanMessageUtil.getMessage("vmind.the.role.has.been.the.user.[")+sb.substring(1)+BeanMessageUtil.getMessage("vmind.].use,.whether.to.delete?");
        				json.put("result", "2");
    					json.put("reason", msg);
    					return returnJSON(response, json);	
    				}
    			}

    		}
            // Reached when cmd is absent or different, when no privileges match, or when none of
            // the matched users resolve.
            roleService.deleteRole(uc, roleId);
            json.put("result", "1");
        }catch (BPException e) {
            json.put("reason", e.getMessage());
            log.error("removeRole", e);
        }catch (Exception e) {
            json.put("reason", BeanMessageUtil.getMessage("vmind.deleting.a.role.failed!"));
            log.error("removeRole", e);
        }
        return returnJSON(response, json);
    }


}
